package com.amazon.evrotra.animation.eval;

/**
 * Lists the set of frames that are currently being evaluated by an active animation.
 */
public class QueuedFrames
{
	public int mNumQueuedFrames = 0; //< The number of elements valid in mQueuedFrames.

	public final float mQueuedFrames[]; //< Frames that the current animation has been asked to evaluate.
	public final float mQueuedWeights[]; //< Corresponding weight value per entry in mQueuedFrames

	public QueuedFrames()
	{
		// Eight slots; the evaluator's scratch arrays and the per-set hints are sized to match.
		mQueuedFrames = new float[8];
		mQueuedWeights = new float[8];
	}
}
