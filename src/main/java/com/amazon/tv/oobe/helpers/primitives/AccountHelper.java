package com.amazon.tv.oobe.helpers.primitives;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import com.amazon.tv.util.UserLocationManager;

/**
 * Wrapper that abstracts the implementations to get the current account.
 */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class AccountHelper {

    public final MAPAccountManager mMapAccountManager;
    public final PrimeStatusQueryHandler mPrimeStatusQueryHandler;

    public AccountHelper(final MAPAccountManager mapAccountManager, final PrimeStatusQueryHandler primeStatusQueryHandler) {
        this.mMapAccountManager = mapAccountManager;
        this.mPrimeStatusQueryHandler = primeStatusQueryHandler;
    }

    /**
     * Returns the current account.
     */
    public String getAccount() {
        return mMapAccountManager.getAccount();
    }

    public String getCountryOfResidence() {
        return UserLocationManager.getCountryOfResidence();
    }

    public String getPreferredMarketplace() {
        return UserLocationManager.getPreferredMarketplace();
    }

    /**
     * Only a confirmed member (1) gives true. Unknown (0) and non-member (2) both give false,
     * including before the status query has finished.
     */
    public boolean isPrimeCustomer() {
        return mPrimeStatusQueryHandler.mPrimeStatus == 1;
    }

    /**
     * Checks to see if the device has already been registered.
     * @return true if the device has a registered account
     */
    public boolean isRegistered() {
        return mMapAccountManager.getAccount() != null;
    }
}
