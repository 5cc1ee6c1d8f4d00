/*
 * A parental-controls page for the account promotion flow that adds no behavior of its own. Its
 * constructor forwards all seven dependencies unchanged and in the same order to
 * ParentalControlPage.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.util.Utils;

public class AccountPromotionParentalControlPage extends ParentalControlPage {
    static {
        // Calls Utils.safeTag with the class name but discards the result, so the class keeps no
        // tag field.
        Utils.safeTag(AccountPromotionParentalControlPage.class.getSimpleName());
    }

    public AccountPromotionParentalControlPage(INavigationController navigationController, IPageHelpers pageHelpers, boolean isRseDevice, OOBEDeviceInfoHelper oobeDeviceInfoHelper, AmazonKidsConfigHelper amazonKidsConfigHelper, NetworkErrorHandler networkErrorHandler, DeviceExperienceHelper deviceExperienceHelper) {
        super(navigationController, pageHelpers, isRseDevice, oobeDeviceInfoHelper, amazonKidsConfigHelper, networkErrorHandler, deviceExperienceHelper);
    }
}
