package com.amazon.evrotra.animation.eval;

import Evrotra.Data.AnimationData;
import Evrotra.Data.AnimationSet;
import Evrotra.Data.Effect;

import com.amazon.evrotra.effect.EffectChannel;
import com.amazon.evrotra.scene.Node;

import java.util.ArrayList;

/**
 * Animation data for an animated object, together with the node sets, computed keys, queued frames and
 * effects used while playing it back.
 */
public class AnimationContext
{
	/**
	 * The animation data to be evaluated.
	 */
	public AnimationData mAnimData;

	/**
	 * Frames and weights queued for the next evaluation.
	 */
	public QueuedFrames mFrames;

	/**
	 * Values computed from the initial data. These are always evaluated at frame zero.
	 */
	public ComputedKeyset mInitialValues;

	/**
	 * Values computed from the animated data.
	 */
	public ComputedKeyset mAnimatedValues;

	/**
	 * Nodes controlled by each initial and animated AnimationSet. The index in each array is the same index
	 * that would be found in the AnimationData's initialData or animatedData, respectively.
	 */
	public AnimationNodeSet[] mInitialNodeSets;
	public AnimationNodeSet[] mAnimatedNodeSets;

	/**
	 * Effects applied on top of the results of playing back this animation data.
	 */
	public com.amazon.evrotra.effect.Effect[] mEffects;

	/**
	 * Only the frame queue is created here; the data, keysets, node sets and effects stay null
	 * until assigned.
	 */
	public AnimationContext()
	{
		mFrames = new QueuedFrames();
	}

	/**
	 * Return an array of node sets, one per AnimationSet of the chosen data, listing the nodes each set controls.
	 *
	 * @param nodeType 2 builds node sets for the initial data, any other value for the animated data.
	 * @param rootNodes Nodes that the AnimationSet node indices refer to.
	 */
	public final AnimationNodeSet[] calculateNodeSet(int nodeType, ArrayList<Node> rootNodes)
	{
		// 2 selects the initial data and any other value the animated data. The same test picks
		// each set below, so the count and the contents always come from the same list.
		int count = (nodeType == 2) ? mAnimData.initialDataLength() : mAnimData.animatedDataLength();

		AnimationNodeSet[] result = new AnimationNodeSet[count];

		for (int i = 0; i < count; i++)
		{
			AnimationSet animDataSet = (nodeType == 2) ? mAnimData.initialData(new AnimationSet(), i) : mAnimData.animatedData(new AnimationSet(), i);
			result[i] = new AnimationNodeSet(animDataSet, rootNodes);
		}

		return result;
	}

	public static final AnimationSet sCachedAnimSet = new AnimationSet();
	public static final Effect sCachedEffect = new Effect();

	/**
	 * Return the value of an effect channel from the raw effect data.
	 *
	 * @param ec The effect channel to query.
	 * @param effectData The raw effect data to get the value from.
	 * @param baseOffset The base offset into the effect data.
	 * @param componentOffset The offset of the component being queried.
	 */
	public float getEffectValue(EffectChannel ec, float[] effectData, int baseOffset, int componentOffset)
	{
		// The channel index sits between the base and the component. Example: base 40, channel
		// index 3 and component 1 read element 44.
		return effectData[baseOffset + ec.m_index + componentOffset];
	}
}
