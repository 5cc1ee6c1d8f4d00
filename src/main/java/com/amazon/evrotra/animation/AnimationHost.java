/*
 * Callbacks a view implements so the coordinator can push frames, trigger evaluation and report
 * progress and completion.
 */
package com.amazon.evrotra.animation;

public interface AnimationHost
{
    AnimationBlock getBlock();
    void queueFrame(float pos, float weight);
    void evaluateAnimations();
    void animationProgress(String name, float position, float duration);
    void animationComplete(String name, boolean looping);
}
