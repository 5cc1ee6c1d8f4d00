package com.amazon.tv.animation;

/**
 * The Quartic Interpolate
 */
public class Quartic implements IInterpolator {
    /** The coefficient of t^4 */
    public final float a;

    /** The coefficient of t^3 */
    public final float b;

    /** The coefficient of t^2 */
    public final float c;

    /** The initial velocity of the <code>Interpolate</code> */
    public final float d;

    /** the initial position of the <code>Interpolate</code>*/
    public final float e;


    /**
     * Constructs a {@link Quartic Interpolate}
     */
    public Quartic(final float a, final float b,
                   final float c, final float d,
                   final float e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public float position(final double t) {
        // At t = 0 this is e. E.g. (300, -800, 600, 0, 0) gives 100 at t = 1.
        return (float) (a * t * t * t * t + b * t * t * t
                + c * t * t + d * t + e);
    }

    @Override
    public float velocity(final double t) {
        // The derivative of position, so at t = 0 this is d. The same example gives 0 at t = 1.
        return (float) (a * 4 * t * t * t + b * 3 * t * t
                + c * 2 * t + d);
    }
}
