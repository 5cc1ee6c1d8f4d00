/*
 * Hands out one shared DeviceProfile per process: a Naatyam-backed profile when the device reports
 * both required system features, otherwise a profile for devices without Naatyam. The chosen
 * instance is cached in a static field, so later calls skip the feature check.
 */
package com.amazon.tv.oobe.profile;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.naatyam.Naatyam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceProfileFactory {

  public static volatile DeviceProfile sDeviceProfileInstance;

  public static DeviceProfile getDeviceProfile(final Context context) {
    if (sDeviceProfileInstance != null) {
      return sDeviceProfileInstance;
    }

    final PackageManager packageManager = context.getApplicationContext().getPackageManager();
    final boolean isNaatyamLibPresent = packageManager.hasSystemFeature("com.fireos.sdk.naatyamlib");
    final boolean isJacksonPresent = packageManager.hasSystemFeature("com.fireos.sdk.jackson");
    // Both features must be present; if either is missing, the non-Naatyam profile is cached
    // instead.
    if (isNaatyamLibPresent && isJacksonPresent) {
      return createNaatyamDeviceProfile(context);
    }
    sDeviceProfileInstance = new NoNaatyamAvailableDeviceProfile();
    return sDeviceProfileInstance;
  }

  public static DeviceProfile createNaatyamDeviceProfile(final Context context) {
    if (sDeviceProfileInstance == null) {
      synchronized (DeviceProfileFactory.class) {
        // The second null check inside the lock keeps two threads from each building a Naatyam
        // profile with its own single-thread executor, and volatile makes the published instance
        // visible to other threads.
        if (sDeviceProfileInstance == null) {
          Naatyam naatyam = Naatyam.getInstance(context);
          NaatyamWrapper naatyamWrapper = new NaatyamWrapper(naatyam);
          ExecutorService executorService = Executors.newSingleThreadExecutor();
          sDeviceProfileInstance = new NaatyamDeviceProfile(naatyamWrapper, executorService);
        }
      }
    }
    return sDeviceProfileInstance;
  }
}
