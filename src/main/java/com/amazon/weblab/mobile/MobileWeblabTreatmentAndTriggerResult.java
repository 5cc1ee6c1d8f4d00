/*
 * Pairs a treatment string with the future result of recording its trigger, and rejects null for
 * either one when it is constructed.
 */
package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;

/**
 * This class wraps around both a treatment and
 * the result of recording its trigger.
 */
public class MobileWeblabTreatmentAndTriggerResult implements IMobileWeblabTreatmentAndTriggerResult {

    public String mTreatment;

    /**
     * Completes with the trigger outcome, or fails with the error raised while recording it.
     */
    public Future<MobileWeblabTriggerResult> mMaybeTriggerResult;

    public MobileWeblabTreatmentAndTriggerResult(String treatment, Future<MobileWeblabTriggerResult> maybeTriggerResult)
        throws IllegalArgumentException{
        if(treatment==null){
            throw new IllegalArgumentException("treatment can't be null");
        }
        if(maybeTriggerResult==null){
            throw new IllegalArgumentException("trigger can't be null");
        }

        this.mTreatment = treatment;
        this.mMaybeTriggerResult = maybeTriggerResult;
    }


}
