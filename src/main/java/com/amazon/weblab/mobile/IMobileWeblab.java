package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * A single weblab: its treatment and the recording of its trigger.
 */
public interface IMobileWeblab {

    /**
     * Return the treatment to this weblab.
     */
    public abstract String getTreatmentAssignment();

    /**
     * Returns the treatment and records the trigger
     * right after it.
     *@throws RejectedExecutionException If there aren't anymore tasks
     * left in the executor's queue.
     * You should call update()
     */
    IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException;

    /**
     * Records the trigger in the backend for this specified weblab
     * @return A future containing the result. It might succeed or fail depending on the
     * state returned from the Weblab Service.
     * @throws RejectedExecutionException if the executor has no more spaces left in the queue.
     *            The user should then call update() and try again to call this method.
     */
    Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException;
}
