/*
 * Implements a single weblab on top of a treatment assignment. The treatment is read straight from
 * the assignment, and the trigger is recorded asynchronously on the supplied executor, where
 * recordTriggerImpl picks one of three outcomes and logs a metric for each. The constructor
 * rejects null arguments, an executor that is already shut down and an empty client id, so later
 * calls use the fields without checks. getTreatmentAndRecordTrigger reads the treatment before it
 * submits the trigger and returns both together.
 */
package com.amazon.weblab.mobile;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * An implementation of IMobileWeblab backed by a treatment assignment. Triggers are recorded
 * through the service proxy on the given executor.
 */
public class WeblabBase implements IMobileWeblab
{

    public TreatmentAssignment mTreatment;

    public SessionInfo mSessionInfo;

    public CustomerInfo mCustomerInfo;

    public ExecutorService mExecutor;

    public IServiceProxy mProxy;

    public String mClientIdentifier;

    /**
     * Construct a WeblabBase object. This is a rather simple weblab container.
     *
     * @param treatment
     *            the treatment object
     * @param session
     *            the SessionInfo object
     * @param customer
     *            the customer info object
     * @param executor
     *            the executor that should be used to service this object
     * @param proxy
     *            the proxy that should be used by the executor to run record trigger
     * @param clientId
     *            the clientIdentifier for this client
     */
    public WeblabBase(TreatmentAssignment treatment, SessionInfo session, CustomerInfo customer,
                      ExecutorService executor, IServiceProxy proxy, String clientId)
    {
        if (treatment == null)
        {
            throw new IllegalArgumentException("treatment can't be null");
        }
        if (session == null)
        {
            throw new IllegalArgumentException("session can't be null");
        }
        if (customer == null)
        {
            throw new IllegalArgumentException("customer can't be null");
        }
        if (executor == null)
        {
            throw new IllegalArgumentException("executor can't be null");
        }
        // Checked only at construction. If the executor is shut down later, submit in
        // recordTrigger can throw RejectedExecutionException.
        if(executor.isShutdown()){
            throw new IllegalArgumentException("executor can't be shut down");
        }
        if (proxy == null)
        {
            throw new IllegalArgumentException("proxy can't be null");
        }
        if (clientId == null || clientId.isEmpty())
        {
            throw new IllegalArgumentException("clientIdentifier can't be null nor empty");
        }

        mTreatment = treatment;
        mSessionInfo = session;
        mCustomerInfo = customer;
        mExecutor = executor;
        mProxy = proxy;
        mClientIdentifier = clientId;
    }

    @Override
    public String getTreatmentAssignment()
    {
        return mTreatment.getTreatment();
    }

    @Override
    public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException
    {
        // Returns at once. The future completes with the result of recordTriggerImpl, or holds its
        // MobileWeblabException, which get rethrows wrapped in an ExecutionException.
        return mExecutor.submit(new Callable<MobileWeblabTriggerResult>()
        {
            @Override
            public MobileWeblabTriggerResult call() throws Exception
            {
                return recordTriggerImpl();
            }
        });
    }

    public final MobileWeblabTriggerResult recordTriggerImpl() throws MobileWeblabException
    {
        MobileWeblabTriggerResult triggerResult;
        try
        {
            // A locked assignment is handled before canTrigger is checked, so a treatment that is
            // locked and also cannot trigger reports OVERRIDDEN_LOCALLY.
            if (mTreatment.isLocked())
            {
                BundleCompat$BundleCompatBaseImpl.logMetric("WeblabBaseRecordTriggerOverridenLocally", mClientIdentifier);
                triggerResult = MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY;
            }
            else if (!mTreatment.canTrigger())
            {
                // Counts each trigger skipped because the assignment cannot trigger, as a periodic
                // metric increment of 1.
                BundleCompat$BundleCompatBaseImpl.incrementPeriodicMetric("WeblabBaseRecordTriggerOverriden", mClientIdentifier, 1.0);
                triggerResult = MobileWeblabTriggerResult.OVERRIDDEN; // Shortcut: no trigger needed
            }
            else
            {
                // Only this branch calls the service. The proxy receives a new CustomerInfo built
                // only from the directed id of the stored customer.
                triggerResult = mProxy.recordTrigger(mTreatment, mSessionInfo, new CustomerInfo(mCustomerInfo.mDirectedId));
                BundleCompat$BundleCompatBaseImpl.incrementPeriodicMetric("PeriodicWeblabBaseRecordTriggerSuccess", mClientIdentifier, 1.0);
            }
            return triggerResult;
        } catch(MobileWeblabException mobileWeblabException)
        {
            // The failure is logged as an error metric and rethrown unchanged, so the future from
            // recordTrigger fails with this same exception.
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("WeblabBaseRecordTriggerFailure", mobileWeblabException.getMessage(), mClientIdentifier);
            throw mobileWeblabException;
        }
    }

    @Override
    public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException {
        String treatment = mTreatment.getTreatment();
        // Can throw RejectedExecutionException from the executor before any result object is
        // built.
        Future<MobileWeblabTriggerResult> trigger = recordTrigger();
        IMobileWeblabTreatmentAndTriggerResult treatmentAndTriggerResult = new MobileWeblabTreatmentAndTriggerResult(treatment, trigger);
        return treatmentAndTriggerResult;
    }
}
