package com.amazon.tv.oobe.profile;

import com.amazon.naatyam.SignInRestrictions;
import com.amazon.naatyam.ValidateDeviceAccountLimitResult;

/**
 * Device profile queries whose results come back through the callback each method takes, not
 * through a return value.
 */
public interface DeviceProfile {

  void getPartnerId(PartnerIdCallback callback);

  void getPolicyValue(final String policyKey, final PolicyValueCallback callback);

  void getSignInRestrictions(final SignInRestrictionsCallback callback);

  void validateDeviceLimit(final ValidateDeviceLimitCallback callback);

  /**
   * Reasons passed to onFetchFailed. In NaatyamDeviceProfile, UNKNOWN_ERROR covers any unexpected
   * Throwable and also a null result from sign-in restrictions or device limit validation.
   */
  enum DeviceProfileErrorCode {
    SYNC_DEVICE_PROFILE_FAILED,
    PARTNER_MANAGED_POLICY_EXCEPTION,
    VALIDATE_DEVICE_LIMIT_EXCEPTION,
    SIGN_IN_RESTRICTIONS_EXCEPTION,
    UNKNOWN_ERROR
  }

  /**
   * In NaatyamDeviceProfile, onFetchSucceeded receives null when the device is not partner
   * managed. Only a sync failure or a thrown error reaches onFetchFailed.
   */
  interface PartnerIdCallback {

    /**
     * Called when partner id is fetched.
     *
     * @param partnerId The partnerId fetched.
     */
    void onFetchSucceeded(final String partnerId);

    /**
     * Called when there is an error in fetching the partner id.
     *
     * @param errorCode The reason for the error.
     */
    void onFetchFailed(final DeviceProfileErrorCode errorCode);
  }

  /**
   * A null policyValue on success means no value: the device is not partner managed, it has no
   * policy, or the key is absent. It is not a failure.
   */
  interface PolicyValueCallback {

    /**
     * Called when policy value is fetched.
     *
     * @param policyKey   The key to fetch.
     * @param policyValue The policyValue fetched.
     */
    void onFetchSucceeded(final String policyKey, final String policyValue);

    /**
     * Called when there is an error in fetching the policy value.
     *
     * @param policyKey The policy key for which fetching failed.
     * @param errorCode The reason for the error.
     */
    void onFetchFailed(final String policyKey, final DeviceProfileErrorCode errorCode);
  }

  interface SignInRestrictionsCallback {

    /**
     * Called when sign in restrictions are fetched.
     *
     * @param signInRestrictions The SignInRestrictions fetched.
     */
    void onFetchSucceeded(final SignInRestrictions signInRestrictions);

    /**
     * Called when there is an error in fetching sign-in restrictions.
     *
     * @param errorCode The reason for the error.
     */
    void onFetchFailed(final DeviceProfileErrorCode errorCode);
  }

  interface ValidateDeviceLimitCallback {

    /**
     * Called when validating device limit succeeds.
     *
     * @param result The result of this operation.
     */
    void onFetchSucceeded(final ValidateDeviceAccountLimitResult result);

    /**
     * Called when there is an error in validating the device account limit.
     *
     * @param errorCode The reason for the error.
     */
    void onFetchFailed(final DeviceProfileErrorCode errorCode);
  }

}
