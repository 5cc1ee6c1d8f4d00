package com.amazon.tv.animation;

/**
 * The interface that an interpolator must implement
 */
public interface IInterpolator {
    /**
     * API for position at time t.
     *
     * @param t time at which to calculate position in seconds
     *
     * @return position given time.
     */
    public float position(final double t);

    /**
     * API for velocity at time t
     *
     * @param t time at which to calculate velocity in seconds
     *
     * @return velocity given time
     */
    public float velocity(final double t);
}
