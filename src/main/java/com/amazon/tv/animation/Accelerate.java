package com.amazon.tv.animation;

import android.graphics.Matrix;

/**
 * Starts at relative position 0 and ends with zero acceleration, continuing the previous
 * animation's velocity.
 */
public class Accelerate extends Animation {

    public Accelerate(final IInterpolator interpolator, final float duration) {
        super(interpolator, duration, false);
    }

    /**
     * Constructs and initializes animation from the given parameters
     *
     * @param duration duration of Accelerate in seconds
     * @param displacement displacement over duration in screen pixels
     * @param previousInterpolator the previous Animation to get initial conditions from
     * @return initialized Accelerate Animation
     */
    public static Accelerate transition(
            final float duration,
            final float displacement,
            final Animation previousInterpolator) {

        // A null previous animation starts from rest, velocity 0.
        final float initialVelocity = initialVelocity(previousInterpolator);

        // Solve M * (X, Y, Z) = (displacement - v_0, 0, 0) where
        //     |  t^2,  t,  0 |
        // M = |  2t,   1,  0 |
        //     |   0,   0,  1 |
        // X and Y give the cubic and quadratic coefficients.
        final Vec3 vec3 = new Vec3(displacement - initialVelocity, 0, 0);

        // Row one sets the end velocity X t^2 + Y t + v_0 to the displacement argument; row two
        // sets the end acceleration 2Xt + Y to 0. The determinant is -t^2, so any nonzero duration
        // inverts.
        final Matrix matrix = new Matrix();
        matrix.setValues(new float[] {
                duration * duration,
                duration,
                0,
                2 * duration,
                1,
                0,
                0, 0, 1});
        // The third row and column are identity, so Z stays 0.
        matrix.invert(matrix);
        vec3.multiplyInPlace(matrix);

        // e = 0, so positions are relative to the start; d keeps the previous velocity at t = 0.
        final Quartic quartic = new Quartic(
                0, vec3.x / 3, vec3.y / 2, initialVelocity, 0);

        return new Accelerate(quartic, duration);
    }
}
