package com.amazon.evrotra.animation.eval;

import Evrotra.Data.AnimationData;
import Evrotra.Data.AnimationSet;

/**
 * Collection of computed key values from evaluating the AnimationSets of an AnimationData, with the offsets,
 * strides and search hints of each set.
 */
public class ComputedKeyset
{
	/**
	 * The computed values saved from evaluating each AnimationSet.
	 */
	public final float[] mComputedKeys;

	/**
	 * A map from the index of an AnimationSet to the starting offset in mComputedKeys of the values that
	 * correspond to it.
	 */
	public final int[] mAnimSetOffsets;

	/**
	 * The number of values each AnimationSet occupies in mComputedKeys.
	 */
	public final int[] mAnimSetStrides;

	/**
	 * Saved hints for the start search position when evaluating, per queued frame. Defaults to 0 on construction.
	 */
	public final int[][] mAnimSetHints;

	/**
	 * Create a ComputedKeyset for an AnimationData instance.
	 *
	 * @param ad The instance of AnimationData to base off. The offsets are based on the count of values, not the
	 * count of elements in AnimationData.
	 * @param strategy If the value is 1, this instance holds the animated values; otherwise it holds the
	 * values of the initial state.
	 */
	public ComputedKeyset(AnimationData ad, int strategy)
	{
		int keyCount = 0;

		// Strategy 1 reads animated data and anything else initial data; the set lookup below uses
		// the same test.
		int numElements = strategy == 1 ? ad.animatedDataLength() : ad.initialDataLength();
		mAnimSetOffsets = new int[numElements];
		mAnimSetStrides = new int[numElements];
		mAnimSetHints = new int[numElements][];

		for (int i = 0; i < numElements; i++)
		{
			AnimationSet animSet = strategy == 1 ? ad.animatedData(sCachedAnimSet, i) : ad.initialData(sCachedAnimSet, i);

			// Offsets are running totals of the earlier sets' sizes. Example: 2 nodes by stride 3,
			// then 4 nodes by stride 2, give offsets 0 and 6, strides 6 and 8, and 14 values in
			// all.
			mAnimSetOffsets[i] = keyCount;
			mAnimSetStrides[i] = animSet.nodesLength() * animSet.stride();
			// Eight hints, one per QueuedFrames slot.
			mAnimSetHints[i] = new int[8];

			keyCount += animSet.nodesLength() * animSet.stride();
		}

		mComputedKeys = new float[keyCount];
	}

	public static final AnimationSet sCachedAnimSet = new AnimationSet();
}
