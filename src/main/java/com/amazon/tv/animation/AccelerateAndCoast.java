package com.amazon.tv.animation;

/**
 * Accelerates, then switches once to a Coast that keeps the velocity reached.
 */
public class AccelerateAndCoast extends Animation {

    public Animation mCurrentAnimation;
    public final float mCoastDuration;
    public boolean mSteadyState = false;

    /**
     * Constructs and initializes acceleration and coasting animation for accelerates to given
     * distance and coasts for given duration with the final velocity remaining constant.
     *
     * @param accelDuration duration of accelerating in seconds
     * @param displacement displacement over duration in screen pixels
     * @param coastDuration coast time in seconds
     * @param previousInterpolator the previous Animation to get initial conditions from
     */
    public AccelerateAndCoast(final float accelDuration,
                              final float displacement,
                              final float coastDuration,
                              final Animation previousInterpolator) {
        // There is no base interpolator; every base method that would read mInterpolator is
        // overridden to use mCurrentAnimation.
        super(null, 0, false);

        mCurrentAnimation = Accelerate.transition(accelDuration, displacement,
                previousInterpolator);
        mCoastDuration = coastDuration;
    }

    @Override
    public boolean isComplete() {
        // Before the switch this reports the acceleration; after it, the coast.
        return mCurrentAnimation.isComplete();
    }


    @Override
    public float initialPosition() {
        return mCurrentAnimation.initialPosition();
    }

    @Override
    public float initialVelocity() {
        return mCurrentAnimation.initialVelocity();
    }

    @Override
    public float update() {
        // Position is taken before the switch, so the frame that finishes accelerating returns its
        // final position.
        final float position =  mCurrentAnimation.update();

        // When the acceleration completes, continue with a coasting animation attached to it.
        if (!mSteadyState && mCurrentAnimation.isComplete()) {
            mSteadyState = true;
            mCurrentAnimation = Coast.transition(mCoastDuration, mCurrentAnimation);
        }
        return position;
    }
}
