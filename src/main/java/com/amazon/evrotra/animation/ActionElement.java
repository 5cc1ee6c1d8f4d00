package com.amazon.evrotra.animation;

import android.view.View;

import java.util.ArrayList;

public class ActionElement {

    public enum Type {
        Play,               // Play one animation, and cancel all others
        PlayReverse,        // Play an animation in reverse
        PlayLoop,           // Continuously loop an animation, replacing the last played one
        PlayAndHold,        // Play an animation once
        SetPosition,        // Set a given animation's position
        Cancel,             // Cancel a single animation
        CancelAll,          // Cancel all animations
        Delay,
        Notify,             // Issue a notification callback
        WaitFor,            // Register as waiting on the target element
        Blend,
        CrossFade,
        PlayInterruptive,   // Play an animation interrupting all others
        PlayInterruptiveReverse,
        Show,
        Hide
    }

    public Type mType; // type of action
    public String mAnimation; // associated animation to the action
    public String mOtherAnim; // optional secondary animation
    public boolean mCompleted; // set once the action has been activated
    public ActionSequence mParent; // sequence owning the action
    public ActionElement mTarget; // element this one waits for
    public int mRefCount; // how many elements are waiting on this
    public float mFArg1; // optional/multi-use float argument
    public float mFArg2; // optional/multi-use float argument
    public float mElapsed; // time elapsed
    public Runnable mNotify; // callback if needed
    public ArrayList<AnimationHandle> mInterruptedAnims;

    /**
     * Every branch falls through to mark the element completed, including the no-op types Delay,
     * CrossFade and Blend.
     */
    public void activate(AnimationBlock anims) {
        switch (mType) {
            // Stops everything else first, then records the animation so a later PlayLoop can
            // disable it. The rate is taken from mFArg1.
            case Play:
                anims.cancelAllAnimations();
                mParent.mLastPlayedAnim = mAnimation;
                anims.acquireAnimation(mAnimation).m_repeat = AnimationHandle.RepeatMode.Single;
                anims.acquireAnimation(mAnimation).play();
                anims.acquireAnimation(mAnimation).m_rate = mFArg1;
                break;
            case PlayLoop:
                // Only the last played animation is disabled; others keep running. If it is the
                // same animation, the acquire below re-enables it.
                if (mParent.mLastPlayedAnim != null)
                    anims.acquireAnimation(mParent.mLastPlayedAnim).enable(false);
                mParent.mLastPlayedAnim = mAnimation;
                anims.acquireAnimation(mAnimation).m_repeat = AnimationHandle.RepeatMode.Repeat;
                anims.acquireAnimation(mAnimation).play();
                break;
            // Starts at the end of the animation in the Playing state. A negative mFArg1 replaces
            // the default reverse rate of -1.
            case PlayReverse: {
                anims.cancelAllAnimations();
                mParent.mLastPlayedAnim = mAnimation;
                anims.acquireAnimation(mAnimation).m_repeat = AnimationHandle.RepeatMode.Single;
                AnimationHandle anim = anims.acquireAnimation(mAnimation);
                anim.m_position = anim.getDuration();
                anim.m_rate = -1;
                anim.setState(AnimationHandle.State.Playing);
                if (mFArg1 < 0)
                    anims.acquireAnimation(mAnimation).m_rate = mFArg1;
            }
            break;
            case PlayInterruptive: {
                playInterruptiveAnim(anims, false);
            }
            break;
            case PlayInterruptiveReverse: {
                playInterruptiveAnim(anims, true);
            }
            break;
            case PlayAndHold:
                anims.acquireAnimation(mAnimation).m_repeat = AnimationHandle.RepeatMode.Single;
                anims.acquireAnimation(mAnimation).play();
                break;
            case Cancel:
                anims.acquireAnimation(mAnimation).enable(false);
                break;
            case CancelAll:
                anims.cancelAllAnimations();
                break;
            case SetPosition: {
                AnimationHandle anim = anims.acquireAnimation(mAnimation);
                // mFArg1 is a fraction of the duration, e.g. 0.5 on a 2.0 duration gives position
                // 1.0. forceTick applies it at once.
                anim.m_position = anim.getDuration() * mFArg1;
                anim.forceTick();
            }
            break;
            case Delay:
                break;
            case Notify:
                if (mNotify != null) {
                    mNotify.run();
                    // Cleared after running so a second activation does not call it again.
                    mNotify = null;
                }
                break;
            case WaitFor:
                // mTarget must be set for WaitFor. This records one more element waiting on it.
                mTarget.mRefCount++;
                break;
            case CrossFade:
                break;
            case Blend:
                break;
            case Show:
                mParent.mView.setVisibility(View.VISIBLE);
                break;
            case Hide:
                // GONE also removes the view from layout, unlike INVISIBLE.
                mParent.mView.setVisibility(View.GONE);
                break;
        }
        mCompleted = true;
    }

    /**
     * Moves the weight toward endValue by deltaTime * scale, clamped so it never overshoots. For
     * example, weight 0.2, delta 0.1 and scale 5 give 0.7, then 1.0 on the next step with endValue
     * 1. Returns true once the clamp lands exactly on endValue.
     */
    public final boolean blend(AnimationHandle animation, float deltaTime, float endValue, float scale) {
        final float currentValue = animation.m_weight;
        final boolean increaseValue = endValue >= currentValue;
        float newValue;
        if (increaseValue)
            newValue = Math.min(currentValue + (deltaTime * scale), endValue);
        else
            newValue = Math.max(currentValue - (deltaTime * scale), endValue);
        animation.m_weight = newValue;
        return newValue == endValue;
    }

    /**
     * mInterruptedAnims must be non-null; it is appended to and never cleared here.
     */
    public final void playInterruptiveAnim(AnimationBlock anims, boolean reverse) {
        // remember other playing animations, stop and reset the rest
        for (int i = 0; i < anims.m_markers.size(); i++) {
            final String animName = anims.getMarkerName(i);
            // Acquiring here takes a handle for every marker in the scene.
            AnimationHandle anim = anims.acquireAnimation(animName);
            if (!anim.m_name.equals(mAnimation) && anim.isPlaying()) {
                mInterruptedAnims.add(anim);
            } else {
                // The target animation also lands here, but it is acquired and enabled again
                // below.
                anim.enable(false);
                anim.m_weight = 1;
            }
        }
        AnimationHandle anim = anims.acquireAnimation(mAnimation);
        if (mInterruptedAnims.size() > 0)
            anim.m_weight = 0;
        anim.m_repeat = AnimationHandle.RepeatMode.Single;
        if (reverse) {
            anim.m_position = anim.getDuration();
            anim.m_rate = -1;
            anim.setState(AnimationHandle.State.Playing);
        } else {
            anim.play();
        }
    }
}
