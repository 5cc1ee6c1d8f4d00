package com.amazon.evrotra.animation.eval;

import Evrotra.Data.AnimationData;
import Evrotra.Data.AnimationSet;

/**
 * A collection of static methods used to evaluate animation data against a specific set of fractional frames.
 */
public class AnimationEvaluator
{
	// Scratch space for the keyframe calculation. Integer pairs for all the necessary frames to evaluate (two per
	// queued frame), and their corresponding blend weight value.
	public static final int sCalculatedFrames[] = new int[16];
	/**
	 * Sized for the eight frames QueuedFrames can hold: two key indices and one blend weight per
	 * queued frame.
	 */
	public static final float sCalculatedWeight[] = new float[8];

	/**
	 * This one instance is handed to every set lookup in this class.
	 */
	public static final AnimationSet sCachedAnimSet = new AnimationSet();

	/**
	 * Copy the initial data into the computed values.
	 *
	 * @param ad An instance of AnimationData.
	 * @param computedKeyset An instance of ComputedKeyset, corresponding to the ad parameter value.
	 */
	public static void CopyInitialKey(AnimationData ad, ComputedKeyset computedKeyset)
	{
		int numAnims = ad.initialDataLength();
		for (int i = 0; i < numAnims; i++)
		{
			AnimationSet set = ad.initialData(sCachedAnimSet, i);

			// Key 0 at full weight, so the initial values are the first key of each set copied as
			// stored.
			WriteKeyframe(set, 0, 0, 0.0f, 1.0f, computedKeyset.mComputedKeys, computedKeyset.mAnimSetOffsets[i]);
		}
	}

	/**
	 * Evaluate the animated AnimationSets at the queued fractional frames, and store the weighted results
	 * in the computed keyset. Clears the queued frames afterwards.
	 *
	 * @param ad An instance of AnimationData.
	 * @param frames The queued frames and weights to evaluate.
	 * @param computedKeyset An instance of ComputedKeyset, corresponding to the ad parameter value.
	 */
	public static void Evalulate(AnimationData ad, QueuedFrames frames, ComputedKeyset computedKeyset)
	{
		int numAnims = ad.animatedDataLength();
		for (int i = 0; i < numAnims; i++)
		{
			AnimationSet set = ad.animatedData(sCachedAnimSet, i);

			final int offset = computedKeyset.mAnimSetOffsets[i];
			final float[] computedKeys = computedKeyset.mComputedKeys;

			int numFrames = frames.mNumQueuedFrames;
			for (int fx = 0; fx < numFrames; fx++)
			{
				float time = frames.mQueuedFrames[fx];
				// Hints are kept per set and per queued frame slot, so each slot resumes its own
				// search.
				int hint = computedKeyset.mAnimSetHints[i][fx];

				// Search starts at the key found in the previous evaluation.
				boolean success = false;
				int a, b;

				int key_time = set.frames(hint);
				// Key times are ints and the requested time is a float; an equal time only matches
				// a whole frame.
				if (key_time>time)
				{
					// The hint is past the requested time, so search from the start.
					hint = 0;
				}
				int numKeys = set.framesLength();
				// Stops one short of the last key because each step reads the pair j and j + 1.
				for (int j = hint; j < numKeys - 1; j++)
				{
					int t0 = set.frames(j);
					int t1 = set.frames(j + 1);

					if (t0 < time)
					{
						if (t1 > time)
						{
							a = j;
							b = j + 1;
							hint = j;
							sCalculatedFrames[2 * fx + 0] = a;
							sCalculatedFrames[2 * fx + 1] = b;
							// Fraction of the way from t0 to t1. Example: keys at 10 and 20 with
							// time 12.5 give 0.25.
							sCalculatedWeight[fx] = (float) (time - t0) / (float) (t1 - t0);

							success = true;
							break;
						}
					}
					else if (t0 == time)
					{
						a = j;
						b = j;
						hint = j;
						sCalculatedFrames[2 * fx + 0] = a;
						sCalculatedFrames[2 * fx + 1] = b;
						sCalculatedWeight[fx] = 0.0f;

						success = true;
						break;
					}
					else if (t1 == time)
					{
						a = j + 1;
						b = j + 1;
						hint = j + 1;
						sCalculatedFrames[2 * fx + 0] = a;
						sCalculatedFrames[2 * fx + 1] = b;
						sCalculatedWeight[fx] = 0.0f;

						success = true;
						break;
					}
				}

				if (!success)
				{
					// No further matches found, just set ourselves to the end frame.
					int end = set.framesLength() - 1;
					// Times past the last key, and sets holding a single key, end here.
					sCalculatedFrames[2 * fx + 0] = end;
					sCalculatedFrames[2 * fx + 1] = end;
					sCalculatedWeight[fx] = 0.0f;
				}
				// The first key index found becomes the start of the next search for this slot.
				computedKeyset.mAnimSetHints[i][fx] = sCalculatedFrames[2 * fx + 0];
			}

			// Sets of type 1 write the first queued frame and sum the remaining frames on top of it.
			boolean sumKeys = (set.type() == 1);

			if (!sumKeys)
			{
				float weight = frames.mQueuedWeights[0];
				// A lone frame at weight 1 leaves no weight for key 0, so the base pass is
				// skipped.
				if (numFrames == 1 && weight == 1.0f)
				{
					// A single, fully weighted frame.
					WriteKeyframe(
							set,
							sCalculatedFrames[0],
							sCalculatedFrames[1],
							sCalculatedWeight[0], weight,
							computedKeys, offset);
				}
				else
				{
					// Blend the queued frames on top of the first key, weighted by what the queued
					// weights leave over.
					float base_weight = 1.0f;

					// Key 0 takes whatever weight the queued frames leave. Example: weights 0.3
					// and 0.5 leave 0.2; weights summing above 1 make it negative.
					for (int fx = 0; fx < numFrames; fx++)
					{
						base_weight -= frames.mQueuedWeights[fx];
					}
					// Written first so the sums below add onto this set's fresh values rather than
					// onto the previous results.
					WriteKeyframe(set, 0, 0, 0.0f, base_weight, computedKeys, offset);

					for (int fx = 0; fx < numFrames; fx++)
					{
						SumKeyframe(
							set,
							sCalculatedFrames[2 * fx + 0],
							sCalculatedFrames[2 * fx + 1],
							sCalculatedWeight[fx],
							frames.mQueuedWeights[fx],
							computedKeys, offset);
					}
				}
			}
			else
			{
				// The first frame overwrites; every later frame is added on top of it.
				WriteKeyframe(
						set,
						sCalculatedFrames[0],
						sCalculatedFrames[1],
						sCalculatedWeight[0],
						frames.mQueuedWeights[0],
						computedKeys, offset);
				for (int fx = 1; fx < numFrames; fx++)
				{
					SumKeyframe(
						set,
						sCalculatedFrames[2 * fx + 0],
						sCalculatedFrames[2 * fx + 1],
						sCalculatedWeight[fx],
						frames.mQueuedWeights[fx],
						computedKeys, offset);
				}
			}
		}

		// Cleared only after every set, because all sets read the same queued frames.
		frames.mNumQueuedFrames = 0;
	}

	/**
	 * Blends the values produced by evaluating two frames of animation data, and adds the results into the
	 * ComputedKeyset.
	 *
	 * @param set The data to be sampled.
	 * @param a The first frame.
	 * @param b The second frame.
	 * @param t The blend factor between the two frames.
	 * @param weight The weight to apply to the keyframe.
	 * @param computedKeyset The computed keyset buffer to be written into.
	 * @param offset The offset in the computed keyset buffer to write at.
	 */
	public static void SumKeyframe(AnimationSet set, int a, int b, float t, float weight, float[] computedKeyset, int offset)
	{
		int keyPerNode = set.stride();
		int numKeys = set.nodesLength();
		if (a == b)
		{
			int numComponents = keyPerNode * numKeys;
			// Each key stores stride values for every node in one run. Example: stride 3 and 4
			// nodes give 12 values per key, so key 2 starts at 24.
			int startKey = a * numComponents;
			for (int k = 0; k < numComponents; k++)
			{
				// Adds to the existing contents, so this range must already hold a written value.
				computedKeyset[offset + k] += set.data(startKey + k) * weight;
			}
		}
		else
		{
			int numComponents = keyPerNode * numKeys;
			int aKey = a * numComponents;
			int bKey = b * numComponents;
			for (int k = 0; k < numComponents; k++)
			{
				float x0 = set.data(aKey + k);
				float x1 = set.data(bKey + k);
				// Linear interpolation: t of 0 gives key a and t of 1 gives key b.
				x0 = (x1 - x0) * t + x0;
				computedKeyset[offset + k] += x0 * weight;
			}
		}

	}

	/**
	 * Evaluates two keyframes of data, lerps them via the blend parameter, weights the result, and overwrites the
	 * contents of the computed keyset at the specified offset.
	 *
	 * @param set The data to be sampled.
	 * @param a The first frame.
	 * @param b The second frame.
	 * @param t The blend factor between the two frames.
	 * @param weight The weight to apply to the keyframe.
	 * @param computedKeyset The computed keyset buffer to be written into.
	 * @param offset The offset in the computed keyset buffer to write at.
	 */
	public static void WriteKeyframe(AnimationSet set, int a, int b, float t, float weight, float[] computedKeyset, int offset)
	{
		final int keyPerNode = set.stride();
		final int numKeys = set.nodesLength();

		if (a == b)
		{
			final int numComponents = keyPerNode * numKeys;
			final int startKey = a * numComponents;
			for (int k = 0; k < numComponents; k++)
			{
				// Overwrites any earlier result for this set.
				computedKeyset[offset + k] = set.data(startKey + k) * weight;
			}
		}
		else
		{
			final int numComponents = keyPerNode * numKeys;
			final int aKey = a * numComponents;
			final int bKey = b * numComponents;

			for (int k = 0; k < numComponents; k++)
			{
				float x0 = set.data(aKey + k);
				float x1 = set.data(bKey + k);
				x0 = (x1 - x0) * t + x0;
				computedKeyset[offset + k] = x0 * weight;
			}
		}
	}
}
