package com.amazon.tv.animation;

/**
 * The Linear Interpolate: constant velocity from a starting position.
 */
public class Linear implements IInterpolator {
    /** The constant velocity of the Interpolator */
    public final float v0;

    /** The starting position of the Interpolator */
    public final float s0;


    /**
     * Constructs a {@link Linear Interpolate} from a velocity and a starting position
     */
    public Linear(final float v0,
                  final float s0) {
        this.v0 = v0;
        this.s0 = s0;
    }

    @Override
    public float position(final double t) {
        // E.g. v0 = 20, s0 = 5 gives 205 at t = 10.
        return (float) (s0 + v0 * t);
    }

    @Override
    public float velocity(final double t) {
        return v0;
    }
}
