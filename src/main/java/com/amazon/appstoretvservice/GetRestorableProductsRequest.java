/*
 * Adds a customer, device details, a source device entry and a traffic type string to what
 * ClientRequest already carries. equals checks ClientRequest and then the four fields, and
 * hashCode combines the superclass hash, the class constant and the same four fields in the same
 * order. Fields start null and are stored exactly as set.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class GetRestorableProductsRequest extends ClientRequest implements ClientOutput, ClientInput {
   public static final int classNameHashCode;
   public CustomerInfo customer;
   public DeviceInfo deviceInfo;
   /**
    * Uses the same device type that GetRestorableProductsAvailabilityResponse returns in its list,
    * so an entry from that list can be set here directly.
    */
   public RestorableDevice sourceDevice;
   /**
    * A free-form string with no validation or fixed set of allowed values in this code.
    */
   public String trafficType;

   static {
      classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetRestorableProductsRequest"});
   }

   public GetRestorableProductsRequest() {
   }

   /**
    * Null or another type fails the instanceof test. After that, every check runs only when the
    * earlier ones matched.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetRestorableProductsRequest;
      boolean result = false;
      if(isSameType) {
         GetRestorableProductsRequest request = (GetRestorableProductsRequest)obj;
         result = false;
         // The inherited state is compared through ClientRequest's equals before customer,
         // deviceInfo, sourceDevice and trafficType.
         if(super.equals(obj)) {
            boolean customerEqual = BundleCompat$BundleCompatBaseImpl.equals(this.customer, request.customer);
            result = false;
            if(customerEqual) {
               boolean deviceInfoEqual = BundleCompat$BundleCompatBaseImpl.equals(this.deviceInfo, request.deviceInfo);
               result = false;
               if(deviceInfoEqual) {
                  boolean sourceDeviceEqual = BundleCompat$BundleCompatBaseImpl.equals(this.sourceDevice, request.sourceDevice);
                  result = false;
                  if(sourceDeviceEqual) {
                     boolean trafficTypeEqual = BundleCompat$BundleCompatBaseImpl.equals(this.trafficType, request.trafficType);
                     result = false;
                     if(trafficTypeEqual) {
                        result = true;
                     }
                  }
               }
            }
         }
      }

      return result;
   }

   public CustomerInfo getCustomer() {
      return this.customer;
   }

   public DeviceInfo getDeviceInfo() {
      return this.deviceInfo;
   }

   public RestorableDevice getSourceDevice() {
      return this.sourceDevice;
   }

   public String getTrafficType() {
      return this.trafficType;
   }

   /**
    * With superHash s, class constant c and all four fields null, the result is ((31 + s) * 31 +
    * c) * 31^4, wrapped to int.
    */
   public int hashCode() {
      int superHash = super.hashCode();
      int classHash = classNameHashCode;
      CustomerInfo customer = this.customer;
      DeviceInfo deviceInfo = this.deviceInfo;
      RestorableDevice sourceDevice = this.sourceDevice;
      String trafficType = this.trafficType;
      return Arrays.hashCode(new Object[]{Integer.valueOf(superHash), Integer.valueOf(classHash), customer, deviceInfo, sourceDevice, trafficType});
   }

   public void setCustomer(CustomerInfo customer) {
      this.customer = customer;
   }

   public void setDeviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
   }

   public void setSourceDevice(RestorableDevice sourceDevice) {
      this.sourceDevice = sourceDevice;
   }

   public void setTrafficType(String trafficType) {
      this.trafficType = trafficType;
   }
}
