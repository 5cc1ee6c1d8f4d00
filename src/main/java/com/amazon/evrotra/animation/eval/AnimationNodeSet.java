package com.amazon.evrotra.animation.eval;

import Evrotra.Data.AnimationSet;

import com.amazon.evrotra.scene.Node;

import java.util.ArrayList;

/**
 * Lists all the nodes that an AnimationSet controls as values are being updated. The index of the list matches
 * the node index of the AnimationSet.
 */
public class AnimationNodeSet
{
	public ArrayList<Node> mNodes = new ArrayList<>();

	/**
	 * Initialize with the nodes referenced by the AnimationSet, in the order the set stores them.
	 */
	public AnimationNodeSet(AnimationSet animSet, ArrayList<Node> rootNodes)
	{
		int nodeCount = animSet.nodesLength();
		mNodes.ensureCapacity(nodeCount);
		for (int i = 0; i < nodeCount; i++)
		{
			// Read the i-th entry of the nodes vector; a missing vector yields index 0.
			int vectorOffset = animSet.__offset(8);
			// Entries are 4-byte ints; an index outside rootNodes makes get throw.
			int nodeIndex = vectorOffset != 0 ? animSet.bb.getInt(i * 4 + animSet.__vector(vectorOffset)) : 0;
			mNodes.add(rootNodes.get(nodeIndex));
		}

	}

	/**
	 * Returns the list itself, so changes to it show up in this node set.
	 */
	public ArrayList<Node> getNodes()
	{
		return mNodes;
	}
}
