package com.amazon.tv.animation;

/**
 * Changes velocity with constant acceleration between two positions.
 */
public class Decelerate extends Animation {
    /** Duration in seconds of this animation */
    public final float mDuration;

    /** Instantiates Decelerate animation from static constructor */
    public Decelerate(final IInterpolator interpolator, final float durationSeconds) {
        super(interpolator, durationSeconds, false);
        // Kept in seconds alongside the base class's mDurationNs.
        mDuration = durationSeconds;
    }

    /**
     * Constructs and initializes decelerating animation that comes to a halt at the
     * final position, starting with the velocity of the previous Animation.
     *
     * @param initialPosition initial position to start transition from
     * @param finalPosition position at the end of the transition
     * @param previous the previous Animation to get initial conditions from
     * @return initialized Decelerate Animation
     */
    public static Decelerate transition(final float initialPosition,
                                        final float finalPosition,
                                        final Animation previous) {

        // Ends at rest: final velocity 0.
        return transition(
                initialPosition,
                finalPosition,
                initialVelocity(previous),
                0);
    }

    /**
     * Constructs and initializes decelerating animation.
     *
     * @param initialPosition initial position to start transition from
     * @param finalPosition position at the end of the transition
     * @param initialVelocity initial velocity to start transition from
     * @param finalVelocity velocity at the end of the transition
     * @return initialized Decelerate Animation
     */
    public static Decelerate transition(final float initialPosition,
                                        final float finalPosition,
                                        final float initialVelocity,
                                        final float finalVelocity) {

        final float duration;
        final float acceleration;

        //Avoid divide by 0 error
        if (Math.abs(finalPosition - initialPosition) > 0.000001f) {
            // From v_f^2 = v_0^2 + 2ad. E.g. x_0 = 0, x_f = 100, v_0 = 20, v_f = 0 gives a = -400
            // / 200 = -2 and a duration of -20 / -2 = 10 s.
            acceleration = (finalVelocity * finalVelocity - initialVelocity * initialVelocity)
                    / (2 * (finalPosition - initialPosition));
            duration = ((finalVelocity - initialVelocity) / acceleration);
        }
        else {
            // When start and end lie within 1e-6 there is no motion and the duration is zero, so
            // the animation is complete at once.
            acceleration = 0;
            duration = 0;
        }

        // Reaches x_f exactly at the duration: in the example, 20·10 - 0.5·2·100 = 100.
        final IInterpolator simpleMotion = new SimpleMotion(
                initialPosition, initialVelocity, acceleration);

        return new Decelerate(simpleMotion, duration);
    }
}
