/*
 * Assembles a DeviceContext describing the current device from three helpers and the app Context.
 * Each call to buildRequestContext reads every value fresh, so a locale change made since the last
 * call shows up in the next context.
 */
package com.amazon.tv.oobe;

import android.content.Context;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.context.DeviceContext;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;

public class DeviceContextBuilder
{
    public final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper;
    public final DeviceInfo mDeviceInfo;
    public final Context mContext;
    public final SystemCapabilityWrapper mSystemCapabilityWrapper;

    public DeviceContextBuilder(OOBEDeviceInfoHelper oOBEDeviceInfoHelper, DeviceInfo deviceInfo,
            Context context, SystemCapabilityWrapper systemCapabilityWrapper)
    {
        mOOBEDeviceInfoHelper = oOBEDeviceInfoHelper;
        mDeviceInfo = deviceInfo;
        mContext = context;
        mSystemCapabilityWrapper = systemCapabilityWrapper;
    }

    public DeviceContext buildRequestContext()
    {
        // Calls equals on the returned value, so getDeviceType() must not return null here.
        final boolean isMargo =
                mDeviceInfo.getDeviceType().equals(DeviceInfo.DeviceType.MARGO);

        final DeviceContext.DeviceContextBuilder builder = new DeviceContext.DeviceContextBuilder();
        builder.mIsSmartTv = mOOBEDeviceInfoHelper.isSmartTV();
        builder.mIsRse = mDeviceInfo.isRSEDevice();
        builder.mIsCube = mDeviceInfo.isCubeDevice();
        builder.mIsMargo = isMargo;
        builder.mIsNonMemberSupported = mDeviceInfo.isNonMemberModeSupported();
        builder.mOobeSwVersion = mSystemCapabilityWrapper.getVersionCode();
        builder.mCop = mOOBEDeviceInfoHelper.getCountryOfPurchase();
        // Locale.toString gives values such as "en_US". If the configuration's locale is null,
        // String.valueOf turns it into the text "null".
        builder.mLocale = String.valueOf(mContext.getResources().getConfiguration().locale);
        // The interface version is fixed at 1 and does not depend on the device.
        builder.mApiInterfaceVersion = 1L;
        return new DeviceContext(builder);
    }
}
