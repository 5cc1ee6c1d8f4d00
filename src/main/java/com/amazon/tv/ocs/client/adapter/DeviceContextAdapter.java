/*
 * Copies device fields from a DeviceContext onto an OcsRequest and maps the device-type flags to a
 * single category string.
 */
package com.amazon.tv.ocs.client.adapter;

import com.amazon.p11.ocs.OcsRequest;
import com.amazon.tv.oobe.context.DeviceContext;

public class DeviceContextAdapter {
    public void adapt(final DeviceContext deviceContext, final OcsRequest output) {
        output.setCop(deviceContext.mCop);
        output.setLocale(deviceContext.mLocale);
        output.setIsNonMemberModeSupported(deviceContext.mIsNonMemberSupported);
        output.setOobeSwVersion(deviceContext.mOobeSwVersion);
        final String deviceCategory;
        // The checks run in order, so the first true flag wins. With mIsRse false and both
        // mIsSmartTv and mIsCube true, the category is FTVE; if all three are false, it is SMP.
        if (deviceContext.mIsRse) {
            deviceCategory = "RSE";
        } else if (deviceContext.mIsSmartTv) {
            deviceCategory = "FTVE";
        } else if (deviceContext.mIsCube) {
            deviceCategory = "CUBE";
        } else {
            deviceCategory = "SMP";
        }
        output.setDeviceCategory(deviceCategory);
        output.setApiInterfaceVersion(deviceContext.mApiInterfaceVersion);
    }
}
