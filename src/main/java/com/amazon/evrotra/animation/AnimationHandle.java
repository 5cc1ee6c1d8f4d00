/*
 * Holds one marker-bound animation for a host and its state machine. acquire binds a marker and
 * resets playback values, while play, stop, enable and forceTick move the handle through State via
 * setState. setState registers the handle with the shared coordinator whenever it goes from
 * inactive to Playing or TickOnce. The coordinator then advances m_position in seconds using
 * m_rate and m_repeat, sends m_weight to the host, and uses the was-flags to report progress.
 */
package com.amazon.evrotra.animation;

public class AnimationHandle
{
    public static enum RepeatMode
    {
        Single,
        Repeat,
    };

    public static enum State
    {
        Playing,
        Paused,
        TickOnce,
        Stopped
    };

    public AnimationHost m_host;
    public int m_markerIdx = 0;
    public boolean m_inUse = false;
    public State m_state = State.Stopped;

    public float m_position = 0.0f;
    public float m_weight = 1.0f;
    public float m_rate = 1.0f;
    public RepeatMode m_repeat = RepeatMode.Single;
    public String m_name = "";

    public boolean m_wasComplete = false;
    public boolean m_wasTicked = false;

    public AnimationCoordinator m_coordinator = AnimationCoordinator.s_instance;

    public AnimationHandle(AnimationHost host)
    {
        m_host = host;
    }

    /**
     * Resets position, weight, rate and repeat to defaults but leaves m_state as it was.
     */
    public void acquire(int markerIdx)
    {
        m_markerIdx = markerIdx;
        m_name = m_host.getBlock().getMarkerName(m_markerIdx);
        m_inUse = true;

        m_position = 0.0f;
        m_weight = 1.0f;
        m_rate = 1.0f;
        m_repeat = RepeatMode.Single;
    }

    /**
     * false stops the handle; true pauses it, which first passes through one final tick.
     */
    public void enable(boolean shouldPause)
    {
        if (shouldPause)
            setState(State.Paused);
        else
            setState(State.Stopped);
    }

    public boolean isPlaying()
    {
        return m_state == State.Playing;
    }

    public boolean isStopped()
    {
        return m_state == State.Stopped;
    }

    /**
     * For example, Playing or Stopped to Paused becomes TickOnce, and Stopped to TickOnce queues
     * the handle, while TickOnce to Paused applies directly.
     */
    public final void setState(State state) {

        if (state == m_state)
            return;
        // Pausing an animation that isn't already ticking once ticks it one more time first
        if (state == State.Paused && m_state != State.Paused)
        {
            if (m_state != State.TickOnce)
            {
                state = State.TickOnce;
            }
        }
        boolean newActive = state == State.Playing || state == State.TickOnce;
        boolean oldActive = m_state == State.Playing || m_state == State.TickOnce;
        if (!oldActive && newActive)
        {
            m_coordinator.queueAnimation(this);
        }
        m_state = state;
    }

    /**
     * Seconds, computed the same way the coordinator's tick computes it.
     */
    public float getDuration()
    {
        return m_host.getBlock().getMarkerDuration(m_markerIdx) / m_host.getBlock().getFramerate();
    }

    /**
     * Always restarts from 0 at normal speed, even if already playing.
     */
    public void play() {
        m_position = 0.0f;
        m_rate = 1.0f;
        setState(State.Playing);
    }

    public void stop()
    {
        setState(State.Stopped);
        m_position = 0;
    }

    /**
     * Makes a paused or stopped handle push its current frame on the next tick without playing.
     */
    public void forceTick()
    {
        if (m_state == State.Playing || m_state == State.TickOnce)
            return;
        if (m_state == State.Paused || m_state == State.Stopped)
            setState(State.TickOnce);
        else
            throw new RuntimeException("Trying to force a tick on an animation that isn't playing!");
    }
}
