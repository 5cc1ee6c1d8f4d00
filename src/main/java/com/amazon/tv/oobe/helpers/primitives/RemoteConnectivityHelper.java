/*
 * Reports whether a remote counts as connected for this public JSModule. A remote counts if the
 * auto-pair connectivity object records one, or if the device model info service says the default
 * remote type is infrared. The constructor only stores its three collaborators, and
 * isRemoteConnected combines the auto-pair state with isDefaultRemoteTypeIr.
 */
package com.amazon.tv.oobe.helpers.primitives;

import android.content.Context;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class RemoteConnectivityHelper {
  public static final int REMOTE_TYPE_IR = 1;
  public final Context mContext;
  public final AutoPairConnectivity mAutoPairConnectivity;
  public final SystemCapabilityWrapper mSystemCapabilityWrapper;

  public RemoteConnectivityHelper(
      Context context,
      AutoPairConnectivity autoPairConnectivity,
      SystemCapabilityWrapper systemCapabilityWrapper) {
    mContext = context;
    mAutoPairConnectivity = autoPairConnectivity;
    mSystemCapabilityWrapper = systemCapabilityWrapper;
  }

  /**
   * Requires both the feature and its version 2 before calling getSystemService, so the cast and
   * getRemoteType only run where the device model info service is declared. Otherwise it answers
   * false.
   */
  public boolean isDefaultRemoteTypeIr() {
    if (mSystemCapabilityWrapper.hasSystemFeature(
            "com.fireos.sdk.device_model_info")
        && mSystemCapabilityWrapper.hasSystemFeatureWithVersion(
            "com.fireos.sdk.device_model_info", 2)) {
      DeviceModelInfoManager deviceModelInfoManager =
          (DeviceModelInfoManager) mContext.getSystemService("devicemodelinfo");
      return deviceModelInfoManager.getRemoteType() == REMOTE_TYPE_IR;
    }
    return false;
  }

  public boolean isRemoteConnected() {
    // Short-circuit evaluation means the IR check, which queries system features, runs only when
    // neither auto-pair field shows a connected remote.
    return mAutoPairConnectivity.mConnectedDeviceCategory != null ||
            mAutoPairConnectivity.mHasConnectedRemotes || isDefaultRemoteTypeIr();
  }
}
