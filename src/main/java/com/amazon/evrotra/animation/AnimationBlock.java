package com.amazon.evrotra.animation;

import Evrotra.Data.AnimationMarker;
import Evrotra.Data.Scene;

import android.util.Log;

import java.util.ArrayList;

public class AnimationBlock {
    public AnimationCoordinator m_coordinator =  AnimationCoordinator.s_instance;
    public ArrayList< AnimationMarker> m_markers = new ArrayList();
    public ArrayList<String> m_markerNames = new ArrayList();
    public ArrayList<AnimationHandle> m_animHandles = new ArrayList();
    public Scene m_scene;

    public final AnimationHost m_host;

    public AnimationBlock(AnimationHost host){

        m_host = host;

        // preallocate a number of animation handles
        for (int i = 0; i < 8; i++) {
            m_animHandles.add(new AnimationHandle(m_host));
        }
    }

    // Get or create a handle for an animation, and ensure it's enabled
    public AnimationHandle acquireAnimation(String animName) {
        // find the index of the named animation marker
        int iMarkerIdx = 0;
        while (iMarkerIdx < m_markerNames.size() && !m_markerNames.get(iMarkerIdx).equals(animName))
            iMarkerIdx++;

        // An unknown name leaves the index equal to the marker count. m_scene must be set for this
        // log.
        if (iMarkerIdx == m_markerNames.size())
            Log.e("Evrotra", "Unable to find marker " + animName + " in scene " + m_scene.name());

        // Try to find the named/indexed marker in the existing animation handles
        int iNull = 0;
        // Searching stops at the first unused handle, so in-use handles are expected to sit before
        // any free one.
        while (iNull < m_animHandles.size()) {
            AnimationHandle handle = m_animHandles.get(iNull);
            if (handle.m_name.equals(animName))
                return handle;
            // All unknown names share whichever handle holds the out-of-range index.
            if (iMarkerIdx >= m_markerNames.size() && handle.m_markerIdx == iMarkerIdx)
                return handle;
            if (!handle.m_inUse)
                break;
            iNull++;
        }
        // allocate another if necessary
        if (iNull == m_animHandles.size()) {
            iNull = m_animHandles.size();
            m_animHandles.add(new AnimationHandle(m_host));
        }
        m_animHandles.get(iNull).acquire(iMarkerIdx);
        m_animHandles.get(iNull).enable(true);
        return m_animHandles.get(iNull);
    }

    // Disable all animations
    public void cancelAllAnimations() {
        for (int i = 0; i < m_animHandles.size(); i++)
            m_animHandles.get(i).enable(false);
    }

    // animation framerate
    public float getFramerate() {
        return m_scene.frameRate();
    }

    // Duration of the marker at the given index, or 0 if out of range
    public float getMarkerDuration(int iMarkerIdx) {
        // Only the upper bound is checked; a negative index throws.
        return iMarkerIdx < m_markers.size() ? m_markers.get(iMarkerIdx).duration() : 0.0f;
    }

    // Retrieves the animation name from a scene's marker names
    public String getMarkerName(int iMarkerIdx) {
        return iMarkerIdx < m_markerNames.size() ? m_markerNames.get(iMarkerIdx) : "Invalid";
    }

    public boolean hasPlayingAnimations() {
        for (int i = 0; i < m_animHandles.size(); i++) {
            AnimationHandle handle = m_animHandles.get(i);
            // Counts any state other than Stopped or Paused, including handles not in use.
            if (handle.m_state != AnimationHandle.State.Stopped && handle.m_state != AnimationHandle.State.Paused)
                return true;
        }
        return false;
    }

    public void queuePausedAnimations() {
        for (int i = 0; i < m_animHandles.size(); i++) {
            AnimationHandle handle = m_animHandles.get(i);
            // Only handles in use are queued; paused free handles are skipped.
            if (handle.m_inUse && handle.m_state == AnimationHandle.State.Paused)
                m_coordinator.queueAnimation(handle);
        }
    }
}
