/*
 * Plays a cached audio clip through the shared SoundPool while the node is active, and drives
 * stream volume from evaluated opacity. The clip id is resolved once at construction. Activation
 * starts one playback at full volume and deactivation stops that stream. Opacity reaches the pool
 * only while the clip is playing.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.SceneNode;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.audio.AudioCoordinator;
import com.amazon.evrotra.resource.ResourceCache;
import com.amazon.evrotra.util.ResourceVisitor;

public class AudioNode extends Node {
    public int mStreamId = 0;
    public int mClipId = 0;
    public boolean mWasActive = false;
    public float mLastVolume = 0;

    public AudioNode(SceneNode node, GroupNode parent, AnimationContext ctx, ResourceCache cache) {
        super(node, parent, ctx);
        mClipId = cache.getAudioResource(mDataNode.content(sCachedContent).value());
    }

    @Override
    public void activeStateChanged(boolean active) {
        mActive = active;
        if (active) {
            if (!mWasActive) {
                mWasActive = true;
                mLastVolume = 1;
                // The arguments are left and right volume 1, priority 0, loop 0 (play once) and
                // normal rate 1.
                mStreamId = AudioCoordinator.sInstance.getSoundPool().play(mClipId, 1, 1, 0, 0, 1);
            }
        }
        else {
            if (!active && mWasActive) {
                mWasActive = false;
                AudioCoordinator.sInstance.getSoundPool().stop(mStreamId);
            }
        }
    }

    @Override
    public void onOpacityEvaluated(float opacity) {
        if (mWasActive) {
            // Skips the pool call when opacity is unchanged, so repeated frames at 0.5 set the
            // volume only once.
            if (opacity != mLastVolume) {
                AudioCoordinator.sInstance.getSoundPool().setVolume(mStreamId, opacity, opacity);
                mLastVolume = opacity;
            }
        }
    }

    @Override
    public void visitResources(ResourceVisitor visitor) {
        mDataNode.content(sCachedContent).value();
        visitor.onAudio();
    }
}
