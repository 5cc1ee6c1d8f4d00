package com.amazon.tv.animation;

/**
 * Coasting animation.
 */
public class Coast extends Animation {

    /**
     * Coast constructor
     *
     * @param interpolator interpolator describing the coasting motion
     * @param durationSec length in seconds of coast
     * @param frameLock whether to use frame lock rather than real time
     */
    public Coast(final IInterpolator interpolator,
                 final float durationSec,
                 final boolean frameLock) {
        super(interpolator, durationSec, frameLock);
    }

    /**
     * Constructs and initializes coasting animation.
     *
     * @param duration coast time in seconds
     * @param previous the previous Animation to get initial conditions from
     * @return initialized Coast Animation
     */
    public static Coast transition(final float duration, final Animation previous) {
        // Continues from previous's current velocity and position; a null previous gives 0 for
        // both. Uses real time, not frame lock.
        return new Coast(
                new Linear(initialVelocity(previous), (previous == null ? 0 : previous.initialPosition())),
                duration);
    }

    /** Coast constructor using real time */
    public Coast(final IInterpolator interpolator, final float durationSec) {
        super(interpolator, durationSec, false);
    }
}
