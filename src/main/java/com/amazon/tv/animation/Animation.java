package com.amazon.tv.animation;

import com.amazon.tv.util.FrameTime;
import com.amazon.tv.util.Releasable;

import java.util.concurrent.TimeUnit;

/**
 * An abstract base class for animations driven by an interpolator
 */
public abstract class Animation implements Releasable {

    /**
     * Number of nanoseconds in a second.
     */
    public static final long NANOS_PER_SEC = TimeUnit.SECONDS.toNanos(1);

    /**
     * Maximum time in nanoseconds to step by at a time.
     */
    public static final long MAX_UPDATE_TIMESTEP_NS = Math.round(NANOS_PER_SEC * .1);

    /**
     * Nanoseconds to adjust animation time stamp by between updates.
     */
    public static final long FRAME_UPDATE_TIME_NS = Math.round(NANOS_PER_SEC / 60.0);

    /** Forces frame locking for all animations */
    public static boolean DEBUG_FORCE_FRAME_LOCK = false;

    /** Interpolator describing the position of the object or screen */
    public IInterpolator mInterpolator;

    /** Time of update in nanoseconds. */
    public long mAnimTimeNs;

    /** Adjusted frame time in nanoseconds. */
    public long mFrameTimeNs;

    /** Raw time of the last update in nanoseconds. */
    public long mRawTimeNs;

    /** The total time of the animation in nanoseconds */
    public long mDurationNs;

    /** Whether animation should use frame lock rather than real time. */
    public boolean mFrameLock;

    /**
     * Construct from an interpolator, a duration in seconds and whether to use frame lock
     */
    public Animation(
            final IInterpolator interpolator,
            final float durationSeconds,
            final boolean frameLock) {
        mInterpolator = interpolator;
        // Truncates toward zero, e.g. 0.25 s gives 250,000,000 ns. A negative duration never
        // completes (see isComplete).
        mDurationNs = (long) (durationSeconds * NANOS_PER_SEC);
        mAnimTimeNs = 0;
        mFrameTimeNs = 0;
        mRawTimeNs = rawTimeNs();
        mFrameLock = frameLock;
    }

    /**
     * Leaves mInterpolator null and mFrameLock false. Callers must set mInterpolator and
     * mDurationNs and call reset() before update(), as Arrive.transition does.
     */
    public Animation() {}


    /**
     * Determines the initial velocity of other Animation.
     *
     * @param animation Animation to get velocity from
     *
     * @return Initial velocity of animation if animation on null otherwise 0
     */
    public static float initialVelocity(final Animation animation) {
        // A null animation counts as starting from rest.
        return (animation == null ? 0 : animation.initialVelocity());
    }


    /**
     * Returns the time in nanoseconds.  If framelock is enabled, this returns
     * a clock that counts for each animation frame, otherwise returns uncapped
     * true raw clock.
     */
    public final long rawTimeNs() {
        // Under frame lock the clock is mFrameTimeNs. update() advances it by exactly 16,666,667
        // ns per call, so time follows the frame count, not wall time.
        return ((mFrameLock || DEBUG_FORCE_FRAME_LOCK) ? mFrameTimeNs : FrameTime.getNanos());
    }


    /**
     * Returns the position of the object at the current animation time
     *
     * @return the current position.
     */
    public float initialPosition() {
        // Evaluated at the current animation time, not time 0, so a transition started mid-flight
        // continues from where this one is now.
        return (float) mInterpolator.position(mAnimTimeNs / (double) NANOS_PER_SEC);
    }


    /**
     * Returns the velocity of the object at the current animation time
     *
     * @return the current velocity.
     */
    public float initialVelocity() {
        // Velocity at the current animation time, for the same reason.
        return (float) mInterpolator.velocity(mAnimTimeNs / (double) NANOS_PER_SEC);
    }


    /**
     * Calculate the current position.
     *
     * @return current position.
     */
    public float update() {
        // Advance the frame time stamp for the next animation frame.
        mFrameTimeNs += FRAME_UPDATE_TIME_NS;

        // Advance the current animation time based on the elapsed time since the last update.
        final long rawTimeNs = rawTimeNs();
        // mFrameTimeNs was advanced first, so a frame-locked animation sees rawDt of one frame
        // here.
        final long rawDt = rawTimeNs - mRawTimeNs;
        mRawTimeNs += rawDt;

        // Step by at most the maximum time step, clamp to the duration and query the position.
        mAnimTimeNs += Math.min(rawDt, MAX_UPDATE_TIMESTEP_NS);
        // The step above caps a stall: a 0.5 s gap advances only 0.1 s. Clamping to mDurationNs
        // stops at the curve's end and lets isComplete become true.
        mAnimTimeNs = Math.min(mAnimTimeNs, mDurationNs);
        return (float) mInterpolator.position(mAnimTimeNs / (double) NANOS_PER_SEC);
    }


    /**
     * Called whenever the Animation instance is removed from use. Subclasses may return
     * the instance to a pool so it can be "re-transitioned" later. Does nothing by default.
     */
    @Override
    public void release() {}


    /** Returns true if the animation has completed */
    public boolean isComplete() {
        // A zero duration counts as complete before any update.
        if (mDurationNs < 0) {
            return false;
        }
        return (mAnimTimeNs >= mDurationNs);
    }


    /**
     * Resets the animation to pre-update state
     */
    public void reset() {
        mAnimTimeNs = 0;
        mFrameTimeNs = 0;
        // Re-reading the clock keeps time spent before the reset out of the next step. Under frame
        // lock this reads the just-zeroed mFrameTimeNs.
        mRawTimeNs = rawTimeNs();
    }


    /**
     * If the class ever needed static initialization, that would happen in here.
     */
    public static void init() {

    }
}
