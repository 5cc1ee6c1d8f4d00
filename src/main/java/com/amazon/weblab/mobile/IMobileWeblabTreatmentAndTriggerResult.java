package com.amazon.weblab.mobile;

/**
 * This interface wraps around both a treatment and
 * the result of recording its trigger.
 */
public interface IMobileWeblabTreatmentAndTriggerResult {
}
