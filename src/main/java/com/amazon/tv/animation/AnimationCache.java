/*
 * Keeps a pool of animations made by a factory. The constructor prefills a free list, and
 * checkoutAnimation hands one out and records it as in use. Release logic such as Arrive.release
 * later moves an animation from the used set back to the free list.
 */
package com.amazon.tv.animation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** A pool of preallocated animations that tracks which ones are in use */
public class AnimationCache<T extends Animation> {
    public interface AnimationFactory<T extends Animation> {
        /** Implementations should return new Animation objects of template type when asked */
        T create();
    }
    public final Set<T> mUsedAnimations;
    public final ArrayList<T> mFreeAnimations;
    public final AnimationFactory<T> mAnimationFactory;
    /**
     * Arrive compares this class with the class of a previous animation to decide whether to reuse
     * that animation directly.
     */
    public final Class mGenericType;
    public final int mDesiredSize;

    public AnimationCache(
            final Class<T> genericType,
            final int reserveSize,
            final AnimationFactory<T> animationFactory) {
        mUsedAnimations = new HashSet<>();
        mAnimationFactory = animationFactory;
        // Prefill cache with animations.
        mFreeAnimations = new ArrayList<>(reserveSize);
        for (int i = 0; i < reserveSize; ++i) {
            mFreeAnimations.add(mAnimationFactory.create());
        }
        mDesiredSize = reserveSize;
        mGenericType = genericType;
    }

    public final T checkoutAnimation() {
        final T animation;
        if (mFreeAnimations.isEmpty()) {
            animation = mAnimationFactory.create();
        } else {
            // Removing from the end of the list avoids shifting elements; when the list is empty,
            // a new object comes from the factory instead.
            animation = mFreeAnimations.remove(mFreeAnimations.size() - 1);
        }
        mUsedAnimations.add(animation);
        return animation;
    }
}
