/*
 * Implements DeviceProfile over the Naatyam library by wrapping each request in a Runnable posted
 * to the injected Executor, so callers return at once and results arrive through their callback on
 * the executor's thread. Each runnable records failure in its own mErrorCode and, in a finally
 * block, calls one of onFetchSucceeded or onFetchFailed, chosen by whether that code stayed null.
 * Partner id and policy lookups sync the device profile first; the sign-in restriction and
 * device-limit calls go to Naatyam directly. With the single-thread executor from
 * DeviceProfileFactory, requests run one at a time in submission order.
 */
package com.amazon.tv.oobe.profile;

import android.util.Log;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.naatyam.PartnerManagementPolicyException;
import com.amazon.naatyam.Policy;
import com.amazon.naatyam.SignInRestrictions;
import com.amazon.naatyam.SignInRestrictionsException;
import com.amazon.naatyam.ValidateDeviceAccountLimitException;
import com.amazon.naatyam.ValidateDeviceAccountLimitResult;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.util.OLog;
import com.amazon.tv.oobe.util.Utils;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executor;

public class NaatyamDeviceProfile implements DeviceProfile {

  public static final String TAG = Utils.getSafeTag(NaatyamDeviceProfile.class);
  public final NaatyamWrapper mNaatyamWrapper;
  /**
   * Runs every request, so its threading decides which thread the callbacks run on.
   */
  public final Executor mExecutor;

  public NaatyamDeviceProfile(NaatyamWrapper naatyamWrapper, Executor executor) {
    mNaatyamWrapper = naatyamWrapper;
    mExecutor = executor;
  }

  @Override
  public void getPartnerId(final PartnerIdCallback callback) {
    final GetPartnerIdRunnable getPartnerIdRunnable = new GetPartnerIdRunnable(callback);
    OLog.i(TAG, "Fetching partner id");
    mExecutor.execute(getPartnerIdRunnable);
  }

  @Override
  public void getPolicyValue(final String policyKey, final PolicyValueCallback callback) {
    final GetPolicyValueRunnable getPolicyValueRunnable = new GetPolicyValueRunnable(policyKey, callback);
    OLog.i(TAG, "Fetching policy key: " + policyKey);
    mExecutor.execute(getPolicyValueRunnable);
  }

  @Override
  public void getSignInRestrictions(SignInRestrictionsCallback callback) {
    final SignInRestrictionsRunnable signInRestrictionsRunner = new SignInRestrictionsRunnable(callback);
    OLog.i(TAG, "Fetching sign-in restrictions");
    mExecutor.execute(signInRestrictionsRunner);
  }

  @Override
  public void validateDeviceLimit(ValidateDeviceLimitCallback callback) {
    final ValidateDeviceLimitRunnable validateDeviceLimitRunnable = new ValidateDeviceLimitRunnable(callback);
    OLog.i(TAG, "Validating device limit");
    mExecutor.execute(validateDeviceLimitRunnable);
  }

  public class GetPartnerIdRunnable implements Runnable {
    /**
     * Stays null unless a step fails; the finally block uses it alone to pick the callback.
     */
    public DeviceProfileErrorCode mErrorCode;
    public final PartnerIdCallback mPartnerIdCallback;

    public GetPartnerIdRunnable(final PartnerIdCallback callback) {
      mPartnerIdCallback = callback;
    }

    @Override
    public void run() {
      String partnerId = null;
      try {
        if (mNaatyamWrapper.mNaatyam.syncDeviceProfile()) {
          OLog.i(TAG, "Device profile synced successfully.");
          // A device that is not partner managed counts as success with a null partner id, not as
          // a failure.
          if (!mNaatyamWrapper.mNaatyam.isPartnerManagedDevice()) {
            OLog.i(TAG, "Not a partner managed device.");
          } else {
            partnerId = mNaatyamWrapper.mNaatyam.getPartnerId();
          }
        } else {

          // When the sync fails, Naatyam is never asked for the id and the callback gets
          // SYNC_DEVICE_PROFILE_FAILED.
          mErrorCode = DeviceProfileErrorCode.SYNC_DEVICE_PROFILE_FAILED;
          if (OLog.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, "Unable to get partner id because syncing of device profile failed.");
          }
        }
      } catch (Throwable e) {
        // Catching Throwable maps any exception or error from Naatyam to UNKNOWN_ERROR, so the
        // callback still fires.
        mErrorCode = DeviceProfileErrorCode.UNKNOWN_ERROR;
        OLog.wtf(TAG, "Unable to get partner id because of an error.", e);
      } finally {
        // A null partnerId with no error code still goes to onFetchSucceeded.
        if (mErrorCode == null) {
          mPartnerIdCallback.onFetchSucceeded(partnerId);
        } else {
          mPartnerIdCallback.onFetchFailed(mErrorCode);
        }
      }
    }
  }

  public class GetPolicyValueRunnable implements Runnable {
    public DeviceProfileErrorCode mErrorCode;
    public final PolicyValueCallback mPolicyValueCallback;
    public final String mPolicyKey;

    public GetPolicyValueRunnable(final String policyKey, final PolicyValueCallback callback) {
      mPolicyKey = policyKey;
      mPolicyValueCallback = callback;
    }

    /**
     * Returns null both for a device that is not partner managed and for a missing policy, which
     * run then reports as success; only a PartnerManagementPolicyException sets an error code and
     * turns the result into a failure.
     */
    public final String fetchPolicyValue() {
      if (!mNaatyamWrapper.mNaatyam.isPartnerManagedDevice()) {
        OLog.i(TAG, "Not a partner managed device.");
        return null;
      }
      Policy policy;
      try {
        policy = mNaatyamWrapper.mNaatyam.getPolicy();
      } catch (PartnerManagementPolicyException e) {
        OLog.e(TAG, "Unable to fetch value due to an error in getting policy from Naatyam", e);
        mErrorCode = DeviceProfileErrorCode.PARTNER_MANAGED_POLICY_EXCEPTION;
        return null;
      }
      if (policy == null) {
        OLog.i(TAG, "No policy associated with our package.");
        return null;
      }

      Map<String, ?> policyValues = policy.getKeyValues();
      // A missing key yields null; a value that is not a String throws ClassCastException, which
      // run catches and reports as UNKNOWN_ERROR.
      return (String) policyValues.get(mPolicyKey);
    }

    @Override
    public void run() {
      String policyValue = null;
      try {
        // Policy values are read only after a successful sync.
        if (mNaatyamWrapper.mNaatyam.syncDeviceProfile()) {
            policyValue = fetchPolicyValue();
            OLog.i(TAG, "Fetch completed for key: " + mPolicyKey);
          } else {

            mErrorCode = DeviceProfileErrorCode.SYNC_DEVICE_PROFILE_FAILED;
            if (OLog.isLoggable(TAG, Log.ERROR)) {
              Log.e(TAG, "Unable to fetch policy because syncing of device profile failed.");
            }
        }
      } catch (Throwable e) {
        mErrorCode = DeviceProfileErrorCode.UNKNOWN_ERROR;
        OLog.wtf(TAG, "Unable to fetch policy because of an error.", e);
      } finally {
        if (mErrorCode == null) {
          mPolicyValueCallback.onFetchSucceeded(mPolicyKey, policyValue);
        } else {
          mPolicyValueCallback.onFetchFailed(mPolicyKey, mErrorCode);
        }
      }
    }
  }

  public class SignInRestrictionsRunnable implements Runnable {
    public DeviceProfileErrorCode mErrorCode;
    public final SignInRestrictionsCallback mSignInRestrictionsCallback;

    public SignInRestrictionsRunnable(final SignInRestrictionsCallback callback) {
      mSignInRestrictionsCallback = callback;
    }

    @Override
    public void run() {
      SignInRestrictions signInRestrictions = null;
        // The start time is taken before the try, so the measured duration covers failed fetches
        // as well.
        final long startTime = Calendar.getInstance().getTimeInMillis();
      try {
        signInRestrictions = mNaatyamWrapper.mNaatyam.getSignInRestrictions();
        // A null result with no exception is treated as UNKNOWN_ERROR, so callers never get a null
        // on success.
        if(signInRestrictions == null) {
            mErrorCode = DeviceProfileErrorCode.UNKNOWN_ERROR;
        }
      } catch (SignInRestrictionsException e) {
        OLog.e(TAG, "Error occurred while fetching sign in restrictions",e);
        mErrorCode = DeviceProfileErrorCode.SIGN_IN_RESTRICTIONS_EXCEPTION;
      } catch (Throwable e) {
        mErrorCode = DeviceProfileErrorCode.UNKNOWN_ERROR;
          OLog.wtf(TAG, "Unknown error occurred while fetching sign-in restrictions.", e);
      } finally {
        // Success needs both a non-null result and no error code; every other case reports the
        // stored error code.
        if(signInRestrictions != null  && mErrorCode == null) {
          mSignInRestrictionsCallback.onFetchSucceeded(signInRestrictions);
        } else {
          mSignInRestrictionsCallback.onFetchFailed(mErrorCode);
        }
          // The end time is taken after the callback has returned, so the recorded duration
          // includes the time the callback itself spends.
          final long endTime = Calendar.getInstance().getTimeInMillis();
          final long duration = endTime - startTime;
          final OOBEApplication oobeApplication = OOBEApplication.getInstance();
          final MetricsFactory factory = oobeApplication.getMetricsFactory();
          // The event is tagged BuellerOOBE and the runnable's simple class name, and it carries
          // the duration in milliseconds as the SignInRestrictionsFetchDuration timer.
          final MetricEvent metricEvent = factory.createMetricEvent("BuellerOOBE",
                  SignInRestrictionsRunnable.class.getSimpleName());
          metricEvent.addTimer("SignInRestrictionsFetchDuration", duration);
          factory.record(metricEvent);
          OLog.i(TAG, "Fetch Time for SignInRestriction: " + duration + " ms.");
      }
    }
  }

  public class ValidateDeviceLimitRunnable implements Runnable {
    public DeviceProfileErrorCode mErrorCode;
    public final ValidateDeviceLimitCallback mValidateDeviceLimitCallback;

    public ValidateDeviceLimitRunnable(final ValidateDeviceLimitCallback callback) {
      mValidateDeviceLimitCallback = callback;
    }

    @Override
    public void run() {
      ValidateDeviceAccountLimitResult result = null;
      try {
        // Unlike the partner id and policy paths, no device profile sync happens before this call.
        result = mNaatyamWrapper.mNaatyam.validatePartnerDeviceAccountLimit();
        // As with sign-in restrictions, a null result without an exception is reported as
        // UNKNOWN_ERROR.
        if(result == null) {
          mErrorCode = DeviceProfileErrorCode.UNKNOWN_ERROR;
        }
      } catch (ValidateDeviceAccountLimitException e) {
        OLog.e(TAG, "Error occurred while validating partner device account limit", e);
        // A ValidateDeviceAccountLimitException gets its own error code; any other Throwable falls
        // through to UNKNOWN_ERROR below.
        mErrorCode = DeviceProfileErrorCode.VALIDATE_DEVICE_LIMIT_EXCEPTION;
      } catch (Throwable e) {
        mErrorCode = DeviceProfileErrorCode.UNKNOWN_ERROR;
        OLog.wtf(TAG, "Unknown error occurred while validating partner device account limit.", e);
      } finally {
        if (result != null && mErrorCode == null) {
          mValidateDeviceLimitCallback.onFetchSucceeded(result);
        } else {
            mValidateDeviceLimitCallback.onFetchFailed(mErrorCode);
        }
      }
    }
  }
}
