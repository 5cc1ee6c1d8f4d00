/*
 * Builds a signup web address once, at construction, by appending query parameters to a base URL
 * and storing the finished string in mUrl. It adds base64-encoded return and cancel markers, the
 * device type id, the ref tag, the locale, and, only when present and non-empty, a benefit id, the
 * device serial and a profile id.
 */
package com.amazon.tv.offers;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.amazon.tv.config.DeviceInfo;

import java.util.Locale;

public class SubscriptionSignupUrlProvider  {
   public final String mUrl;

   public SubscriptionSignupUrlProvider(final String baseUrl, final String refTag, final String benefitId, final String deviceProfileId)
   {
      final String deviceId = DeviceInfo.getInstance().getEncryptedDeviceTypeId();
      final Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
      builder.appendQueryParameter("return_url", Base64.encodeToString("signupComplete".getBytes(), Base64.DEFAULT));
      builder.appendQueryParameter("cancel_url", Base64.encodeToString("webViewCancel".getBytes(), Base64.DEFAULT));
      builder.appendQueryParameter("deviceTypeId",deviceId);
      builder.appendQueryParameter("ref",refTag);
      if (benefitId != null && !benefitId.isEmpty()) {
         builder.appendQueryParameter("benefitID", benefitId);
      }
      String serial = null;
      // From Android O the serial comes from getSerial, which can throw SecurityException without
      // permission; older releases read the Build.SERIAL field instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         try {
            serial = Build.getSerial();
         } catch (SecurityException e) {
            // Serial is not readable without permission; leave it out.
         }
      } else {
         serial = Build.SERIAL;
      }
      if (serial != null && !serial.isEmpty()) {
         builder.appendQueryParameter("dsn", serial);
      }
      if (deviceProfileId != null && !deviceProfileId.isEmpty()) {
         builder.appendQueryParameter("deviceProfileId", deviceProfileId);
      }
      // Locale.toString gives forms such as en_US.
      builder.appendQueryParameter("language", Locale.getDefault().toString());
      mUrl = builder.build().toString();
   }
}
