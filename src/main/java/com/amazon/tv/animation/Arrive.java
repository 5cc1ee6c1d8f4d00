package com.amazon.tv.animation;

import android.graphics.Matrix;

/**
 * An Arrive object defines a smooth interpolation from one position to
 * another that ends at rest with 0 acceleration at the end of the animation.
 * The initial velocity can be taken from a previous animation.
 */
public class Arrive extends Animation {
    /** Arrive preallocates a number of instances in a cache. */
    private static final AnimationCache.AnimationFactory<Arrive> sAnimationFactory =
            new AnimationCache.AnimationFactory<Arrive>() {
                @Override
                public Arrive create() {
                    return new Arrive();
                }
            };

    /**
     * 25 instances are created when the class initializes.
     */
    public static final AnimationCache<Arrive> sAnimationCache =
            new AnimationCache<>(Arrive.class, 25, sAnimationFactory);

    // NOTE: Arrive is not thread-safe and needs separate synchronization.
    public static final Vec3 sVec3 = new Vec3(0, 0, 0);
    /**
     * Scratch state that every transition() call overwrites.
     */
    public static final Matrix sMatrix = new Matrix();
    public static final float[] sMatrixValues = new float[9];

    /**
     * Used by the cache factory. transition() sets the interpolator and duration before use.
     */
    public Arrive() {}

    /**
     * Returns an Arrive Animation object previously retired from use if possible.
     *
     * @param duration time for animation to complete in seconds
     * @param initialPosition position of animation starting point in screen pixels
     * @param finalPosition position of animation end point in screen pixels
     * @param previous previous Animation, reused if it is an Arrive, otherwise released
     * @return initialized Arrive Animation
     */
    public static Arrive transition(final float duration,
                                    final float initialPosition,
                                    final float finalPosition,
                                    final Animation previous) {
        // Starts from rest, with initial velocity 0.
        return transition(duration, initialPosition, finalPosition, 0, previous);
    }

    /**
     * Returns this instance to the cache's free list if it was checked out and the free list
     * is not over its desired size.
     */
    @Override
    public void release() {
        // Only instances currently checked out are returned, so a second release does nothing. The
        // size check runs before the add, so the free list can reach mDesiredSize + 1: 25 free
        // plus one gives 26.
        if (sAnimationCache.mUsedAnimations.remove(this)
                && sAnimationCache.mFreeAnimations.size() <= sAnimationCache.mDesiredSize) {
            sAnimationCache.mFreeAnimations.add(this);
        }
    }

    /**
     * Returns an Arrive animation following a quartic that ends at rest with zero acceleration
     *
     * @param duration time for animation to complete in seconds
     * @param initialPosition position of animation starting point in screen pixels
     * @param finalPosition position of animation end point in screen pixels
     * @param initialVelocity velocity of animation starting point in screen pixels / s
     * @param previousInterpolator previous animation (null for none), reused if it is an
     *                             Arrive, otherwise released
     * @return an arrive animation
     */
    public static Arrive transition(final float duration,
                                    final float initialPosition,
                                    final float finalPosition,
                                    final float initialVelocity,
                                    final Animation previousInterpolator) {
        // Solve M * (X, Y, Z) = (-v_0, 0, x_f - x_0 - v_0 t) where
        //     |   t^3,     t^2,     t     |
        // M = |  3t^2,     2t,      1     |
        //     | t^4/4,   t^3/3,   t^2/2   |
        // With position(t) = X/4 t^4 + Y/3 t^3 + Z/2 t^2 + v_0 t + x_0 the rows give
        // zero velocity, zero acceleration and the final position at time t.

        sVec3.x = 0 - initialVelocity;
        sVec3.y = 0;
        sVec3.z = finalPosition - initialPosition - (initialVelocity * duration);

        sMatrix.reset();
        sMatrixValues[0] = duration * duration * duration;
        sMatrixValues[1] = duration * duration;
        sMatrixValues[2] = duration;

        sMatrixValues[3] = 3 * duration * duration;
        sMatrixValues[4] = 2 * duration;
        sMatrixValues[5] = 1;

        sMatrixValues[6] = duration * duration * duration * duration / 4;
        sMatrixValues[7] = duration * duration * duration / 3;
        sMatrixValues[8] = duration * duration / 2;

        sMatrix.setValues(sMatrixValues);
        // The determinant is -t^6/12, so any nonzero duration inverts. E.g. t = 1, x_0 = 0, x_f =
        // 100, v_0 = 0 gives (X, Y, Z) = (1200, -2400, 1200). Position is then 300t^4 - 800t^3 +
        // 600t^2: 100 at t = 1, with zero velocity and acceleration.
        sMatrix.invert(sMatrix);

        sVec3.multiplyInPlace(sMatrix);

        // The divisions turn X, Y, Z into the t^4, t^3 and t^2 coefficients of position.
        final IInterpolator quartic = new Quartic(
                sVec3.x / 4, sVec3.y / 3, sVec3.z / 2, initialVelocity, initialPosition);

        // Reuse the previous animation if it is an Arrive, otherwise check one out of the cache.
        final Animation animation;
        if (previousInterpolator != null) {
            // On an exact class match the previous Arrive is reused in place and stays in
            // mUsedAnimations.
            if (sAnimationCache.mGenericType.equals(previousInterpolator.getClass())) {
                animation = previousInterpolator;
            } else {
                // Animation.release does nothing by default; only pooled types act on this call.
                previousInterpolator.release();
                animation = sAnimationCache.checkoutAnimation();
            }
        } else {
            animation = sAnimationCache.checkoutAnimation();
        }
        animation.mInterpolator = quartic;
        animation.mDurationNs = (long) (duration * NANOS_PER_SEC);
        // Restarts animation time at 0 and re-reads the clock, so the new curve starts now.
        animation.reset();

        // The cast holds because the instance is either exactly Arrive or came from the Arrive
        // cache.
        return (Arrive) animation;
    }

    /**
     * Returns an Arrive animation following a quartic that ends at rest with zero acceleration
     *
     * @param duration time for animation to complete in seconds
     * @param initialPosition position of animation starting point in screen pixels
     * @param finalPosition position of animation end point in screen pixels
     * @param previous the previous Animation to continue motion from; released if different
     *                 than transition.
     * @param transition an animation to reuse if it is an Arrive, otherwise released
     * @return an arrive animation
     */
    public static Arrive transition(final float duration,
                                    final float initialPosition,
                                    final float finalPosition,
                                    final Animation previous,
                                    final Animation transition) {
        // Return animation to cache if different
        if (previous != transition && previous != null) {
            // release appends previous to the free list, and checkout takes from the end, so the
            // call below may hand the same instance straight back.
            previous.release();
        }

        // Read after release but before the call below can reuse the instance. Arrive.release
        // leaves fields intact, so this is still previous's velocity.
        final float initialVelocity = initialVelocity(previous);
        return transition(duration, initialPosition, finalPosition, initialVelocity, transition);
    }
}
