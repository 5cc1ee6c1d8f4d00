package com.amazon.tv.animation;

/**
 * The SimpleMotion Interpolate
 */
public class SimpleMotion implements IInterpolator {
    /** The starting position of the Interpolator */
    public final float s0;

    /** The starting velocity of the Interpolator */
    public final float v0;

    /** The constant acceleration of the Interpolator */
    public final float a;


    /**
     * Constructs a {@link SimpleMotion Interpolate}
     */
    public SimpleMotion(final float s0,
                        final float v0,
                        final float a) {
        this.s0 = s0;
        this.v0 = v0;
        this.a = a;
    }

    @Override
    public float position(final double t) {
        // Constant acceleration. E.g. s0 = 0, v0 = 20, a = -2 gives 100 at t = 10.
        return (float) (s0 + v0 * t + 0.5 * a * t * t);
    }

    @Override
    public float velocity(final double t) {
        // The derivative of position; the same example gives 0 at t = 10.
        return (float) (v0 + a * t);
    }
}
