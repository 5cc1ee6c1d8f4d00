/*
 * Drives frame-by-frame animation from Android's Choreographer through a shared static instance.
 * Each frame callback turns the gap since the last tick into seconds and, once that gap reaches
 * mFrameLimitMs, runs tick. A tick first steps each action sequence through its action list, then
 * advances every active handle and pushes its frame and weight to its host. After that, hosts
 * evaluate, progress and completion callbacks fire, finished handles, sequences and hosts are
 * dropped, and deferred runnables run. The callback reposts itself only while some active list is
 * non-empty, and handles enter through queueAnimation.
 */
package com.amazon.evrotra.animation;

import Evrotra.Data.AnimationMarker;

import android.view.Choreographer;

import java.util.ArrayList;

// Manages running animations in active views
public class AnimationCoordinator implements Choreographer.FrameCallback
{
    /**
     * Bit flags OR'ed into m_params; with NoChoreographer set, doFrame does not repost itself, so
     * something else must call it each frame.
     */
    public static enum Params
    {
        NoChoreographer(1);

        private Params(int value)
        {
            Value = value;
        }

        public final int Value;
    }

    /**
     * Minimum gap in milliseconds between ticks; 0 ticks on every callback. With 33 and 16.7 ms
     * frames, m_lastFrame is not advanced on skipped frames, so the gap accumulates and every
     * second frame ticks with dt of about 0.0334 s.
     */
    public float mFrameLimitMs = 0.0f;

    public static AnimationCoordinator s_instance = new AnimationCoordinator();
    /**
     * Guards against posting the callback twice; it also marks when timing must restart.
     */
    public boolean m_queued = false;

    public ArrayList<AnimationHandle> m_activeAnims = new ArrayList<AnimationHandle>();
    public ArrayList<AnimationHost> m_activeHosts = new ArrayList<AnimationHost>();
    public ArrayList<ActionSequence> m_activeSequences = new ArrayList<ActionSequence>();
    /**
     * Runnables run at the very end of a tick, then cleared.
     */
    public ArrayList<Runnable> m_deferred = new ArrayList<Runnable>();
    /**
     * Nanosecond time of the last ticked frame; 0 makes the next frame start with dt 0 instead of
     * a huge jump.
     */
    public long m_lastFrame = 0;

    public int m_params = 0;

    /**
     * Runs under the instance lock, so list changes made from other threads that also synchronize
     * on the coordinator cannot interleave with a tick.
     */
    @Override
    public void doFrame(long frameTimeNanos)
    {
        synchronized (this)
        {
            // Bring us up to speed
            if (m_lastFrame == 0)
                m_lastFrame = frameTimeNanos;

            // Nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.01667.
            float dt = (frameTimeNanos - m_lastFrame) / 1000000.0f / 1000.0f;
            // Clamps a frame time earlier than m_lastFrame to zero.
            dt = Math.max(dt, 0.0f);

            if( dt * 1000.0f >= mFrameLimitMs )
            {
                m_lastFrame = frameTimeNanos;
                tick(dt);
            }

            // Keeps the callback alive only while there is work; otherwise clearing m_queued lets
            // the next queue call reset timing and repost.
            if (m_activeAnims.size() > 0 || m_activeSequences.size() > 0 || m_activeHosts.size() > 0)
            {
                if ((m_params & Params.NoChoreographer.Value) != Params.NoChoreographer.Value)
                    Choreographer.getInstance().postFrameCallback(this);
                m_queued = true;
            }
            else
            {
                m_queued = false;
            }
        }
    }

    /**
     * Called when a handle becomes active; posts the callback only if none is pending. The
     * contains checks keep each handle and host listed once. A host's block gets
     * queuePausedAnimations only on the first add.
     */
    public void queueAnimation(AnimationHandle handle)
    {
        if (!m_queued)
        {
            m_lastFrame = 0;
            Choreographer.getInstance().postFrameCallback(this);
            m_queued = true;
        }

        if (!m_activeAnims.contains(handle))
            m_activeAnims.add(handle);

        if (!m_activeHosts.contains(handle.m_host))
        {
            m_activeHosts.add(handle.m_host);
            handle.m_host.getBlock().queuePausedAnimations();
        }
    }

    /**
     * Same posting and timing reset as queueAnimation, without adding a handle, so work placed
     * directly in the lists gets ticked.
     */
    public final void queueCoordinator()
    {
        if (!m_queued)
        {
            m_lastFrame = 0;
            Choreographer.getInstance().postFrameCallback(this);
            m_queued = true;
        }
    }

    /**
     * The order matters: sequences change weights and states before handles read them, frames are
     * queued before hosts evaluate, and deferred runnables see the pruned lists.
     */
    public void tick(float dt)
    {
        // Tick action sequences
        for (int idx = 0; idx < m_activeSequences.size(); ++idx)
        {
            ActionSequence as = m_activeSequences.get(idx);
            // Empty sequences are skipped here and removed later in the tick.
            if (as.mActions.isEmpty())
                continue;

            // The first action is activated lazily on the first tick; later actions are activated
            // as their predecessor completes.
            if (as.mFirstTick)
            {
                as.mActions.get(0).activate(as.mAnims);
                as.mFirstTick = false;
            }

            // Only the first action in the list receives this tick's time. After a completion it
            // drops to 0, so following actions start with no time but can still finish immediately
            // within the same tick.
            float localDt = dt;
            boolean complete = true;
            while (!as.mActions.isEmpty() && complete)
            {
                complete = false;
                ActionElement top = as.mActions.get(0);
                AnimationBlock anims = as.mAnims;

                top.mElapsed += localDt;

                // Dispatch on the ordinal of the action type
                switch (top.mType.ordinal())
                {
                    case 0:
                    case 1:
                    case 3: {
                        // Done once the animation is no longer playing
                        complete = !anims.acquireAnimation(top.mAnimation).isPlaying();
                        break;
                    }

                    case 7: {
                        // Done once the wait time has elapsed
                        complete = top.mElapsed > top.mFArg1;
                        break;
                    }

                    // Waits for another target to complete, then releases one reference to it
                    // exactly once, because the action is then removed.
                    case 9: {
                        if( top.mTarget.mCompleted )
                        {
                            top.mTarget.mRefCount--;
                            complete = true;
                        }
                        else
                        {
                            complete = false;
                        }
                        break;
                    }

                    // Blends the handle's weight toward mFArg1 over mFArg2 seconds; a time of 0
                    // sets it instantly. For example, mFArg2 = 0.5 gives a rate of 2 weight per
                    // second.
                    case 10: {
                        AnimationHandle handle = anims.acquireAnimation(top.mAnimation);
                        float time = top.mFArg2;
                        if (time == 0.0f)
                        {
                            handle.m_weight = top.mFArg1;
                            complete = true;
                            break;
                        }
                        float rate = 1.0f / time;
                        float targetWeight = top.mFArg1;
                        complete = top.blend(handle, rate, targetWeight, localDt);
                        break;
                    }

                    // Crossfades over mFArg1 seconds, with primary going to 0 and the other
                    // animation to 1. A non-looping target must also have stopped playing before
                    // the action completes.
                    case 11: {
                        float rate = 1.0f / top.mFArg1;

                        AnimationHandle primary = anims.acquireAnimation(top.mAnimation);
                        AnimationHandle secondary = anims.acquireAnimation(top.mOtherAnim);

                        boolean primaryDone = top.blend(primary, rate, 0.0f, localDt);
                        boolean secondaryDone = top.blend(secondary, rate, 1.0f, localDt);

                        if (secondary.m_repeat == AnimationHandle.RepeatMode.Repeat)
                            complete = primaryDone && secondaryDone;
                        else
                            complete = primaryDone && secondaryDone && !secondary.isPlaying();
                        break;
                    }

                    // Every interrupted handle must reach weight 0, and the primary must reach
                    // full weight and stop playing. Handles fully out are moved to Stopped by
                    // enable(false).
                    case 12:
                    case 13: {
                        float rate = 1.0f / top.mFArg1;

                        // Blend out every interrupted animation, disabling those that are fully out
                        complete = true;
                        for (int idx2 = 0; idx2 < top.mInterruptedAnims.size(); ++idx2)
                        {
                            AnimationHandle interrupt = top.mInterruptedAnims.get(idx2);
                            boolean interruptComplete = top.blend(interrupt, rate, 0.0f, localDt);
                            complete = complete && interruptComplete;
                            if( interruptComplete )
                                interrupt.enable(false);
                        }

                        AnimationHandle primary = anims.acquireAnimation(top.mAnimation);
                        boolean primaryDone = top.blend(primary, rate, 1.0f, localDt);

                        complete = complete && primaryDone && !primary.isPlaying();
                        break;
                    }

                    default: {
                        complete = true;
                        break;
                    }
                }

                if( complete )
                {
                    // Moves the finished element to the sequence's free list for reuse.
                    if( as.mActions.size() > 0 )
                    {
                        ActionElement element = as.mActions.remove(0);
                        as.mFreeList.add(element);
                    }
                    localDt = 0.0f;
                    if (!as.mActions.isEmpty())
                    {
                        as.mActions.get(0).activate(as.mAnims);
                    }
                }
            }
        }

        // Duration is in seconds: a 60-frame marker at 30 fps lasts 2.0.
        for (int idx = 0 ; idx < m_activeAnims.size() ; ++idx)
        {
            AnimationHandle handle = m_activeAnims.get(idx);
            boolean completed = false;
            AnimationBlock block = handle.m_host.getBlock();
            float fr = block.getFramerate();
            float duration = block.getMarkerDuration(handle.m_markerIdx) / fr;

            switch (handle.m_state)
            {
                case Playing:
                    // A negative m_rate plays backwards, which is why both ends are checked.
                    handle.m_position += handle.m_rate * dt;
                    if (handle.m_position > duration) {
                        if (handle.m_repeat == AnimationHandle.RepeatMode.Repeat)
                            handle.m_position = Math.min(Math.max(0.0f, handle.m_position - duration), duration);
                        else
                            handle.m_position = duration;
                        completed = true;
                    }
                    else if (handle.m_position < 0.0f) {
                        if (handle.m_repeat == AnimationHandle.RepeatMode.Repeat)
                            handle.m_position = Math.min(Math.max(0.0f, handle.m_position + duration), duration);
                        else
                            handle.m_position = 0.0f;
                        completed = true;
                    }
                    // Recorded so the notification pass below can report completion after hosts
                    // have evaluated.
                    handle.m_wasComplete = completed;
                    // fallthrough
                case Paused:
                case TickOnce:
                    // Paused and TickOnce handles still push their frame, so the host keeps the
                    // current pose; the flag drives the progress callback.
                    handle.m_wasTicked = true;
                    float offset = 0;
                    if (handle.m_markerIdx < block.m_markers.size()) {
                        // Start frame of the marker (flatbuffer field at vtable offset 6)
                        AnimationMarker marker = block.m_markers.get(handle.m_markerIdx);
                        int fieldOffset = marker.__offset(6);
                        offset = fieldOffset != 0 ? marker.bb.getInt(fieldOffset + marker.bb_pos) : 0;
                    }
                    // Converts seconds to an absolute frame: with a marker starting at 120,
                    // position 0.5 s at 30 fps gives frame 135.
                    float adjustedFrame = offset + handle.m_position * fr;
                    handle.m_host.queueFrame(adjustedFrame, handle.m_weight);
                    break;
                case Stopped:
                    break;
            }

            // TickOnce lasts exactly one tick; switching from TickOnce to Paused needs no further
            // conversion in setState.
            if (handle.m_state == AnimationHandle.State.TickOnce)
                handle.setState(AnimationHandle.State.Paused);

            // Since the state is still Playing, setState turns this into TickOnce, so the final
            // frame is pushed once more on the next tick before the handle settles in Paused.
            if (completed && handle.m_repeat == AnimationHandle.RepeatMode.Single) {
                handle.setState(AnimationHandle.State.Paused);
            }
        }

        // Notify complete/progress
        for(int idx = 0 ; idx < m_activeHosts.size() ; ++idx)
            m_activeHosts.get(idx).evaluateAnimations();
        // Index advances only when nothing is removed, because removal shifts later elements down.
        for (int idx = 0 ; idx < m_activeAnims.size() ; )
        {
            AnimationHandle handle = m_activeAnims.get(idx);
            if (handle.m_wasTicked) {
                handle.m_host.animationProgress(handle.m_name, handle.m_position, handle.getDuration());
                if (handle.m_wasComplete) {
                    handle.m_host.animationComplete(handle.m_name, handle.m_repeat == AnimationHandle.RepeatMode.Repeat);
                }
                handle.m_wasTicked = false;
                handle.m_wasComplete = false;
            }

            // A paused handle stays listed while any animation in its block still plays.
            boolean noPlaying = handle.m_state == AnimationHandle.State.Paused && !handle.m_host.getBlock().hasPlayingAnimations();
            boolean stopped = handle.m_state == AnimationHandle.State.Stopped;

            if (noPlaying || stopped)
            {
                m_activeAnims.remove(handle);
            }
            else
            {
                ++idx;
            }
        }

        // Remove finished action sequences
        for (int idx = 0 ; idx < m_activeSequences.size() ;)
        {
            ActionSequence as = m_activeSequences.get(idx);
            // A sequence leaves the list once its last action has completed.
            if( as.mActions.size() == 0 )
            {
                m_activeSequences.remove(idx);
            }
            else
            {
                ++idx;
            }
        }

        // Remove any inactive hosts
        for (int idx = 0 ; idx < m_activeHosts.size() ;)
        {
            AnimationHost host = m_activeHosts.get(idx);
            // A host is dropped when its block has no playing animations; queueAnimation re-adds
            // it later.
            if( !host.getBlock().hasPlayingAnimations() )
            {
                m_activeHosts.remove(idx);
            }
            else
            {
                ++idx;
            }
        }

        // Handle deferred (queued) actions
        for( int idx = 0 ; idx < m_deferred.size() ; ++idx )
        {
            Runnable run = m_deferred.get(idx);
            run.run();
        }
        m_deferred.clear();
    }
}
