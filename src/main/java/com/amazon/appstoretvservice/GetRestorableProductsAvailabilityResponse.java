/*
 * Holds one list of device entries, and equality and hashing depend only on that list and the
 * class constant. The same device type also appears as the sourceDevice field of
 * GetRestorableProductsRequest.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetRestorableProductsAvailabilityResponse implements ClientOutput, ClientInput {
   public static final int classNameHashCode;
   /**
    * Held by reference with no copy. A null list and an empty list are kept as different values.
    */
   public List<RestorableDevice> restorableDeviceList;

   static {
      classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetRestorableProductsAvailabilityResponse"});
   }

   public GetRestorableProductsAvailabilityResponse() {
   }

   /**
    * Everything turns on the single list comparison after the instanceof test, which rejects null.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetRestorableProductsAvailabilityResponse;
      boolean result = false;
      if(isSameType) {
         GetRestorableProductsAvailabilityResponse response = (GetRestorableProductsAvailabilityResponse)obj;
         boolean deviceListEqual = BundleCompat$BundleCompatBaseImpl.equals(this.restorableDeviceList, response.restorableDeviceList);
         result = false;
         if(deviceListEqual) {
            result = true;
         }
      }

      return result;
   }

   public List<RestorableDevice> getRestorableDeviceList() {
      return this.restorableDeviceList;
   }

   /**
    * With a null list this yields (31 + classHash) * 31. Otherwise the list's own hashCode takes
    * the place of the final 0.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      List<RestorableDevice> restorableDeviceList = this.restorableDeviceList;
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), restorableDeviceList});
   }

   public void setRestorableDeviceList(List<RestorableDevice> restorableDeviceList) {
      this.restorableDeviceList = restorableDeviceList;
   }
}
