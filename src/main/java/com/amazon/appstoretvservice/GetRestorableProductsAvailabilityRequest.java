/*
 * Adds a customer value and a device value to what ClientRequest already carries. Both equals and
 * hashCode consult ClientRequest first, then these two fields in the same order.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class GetRestorableProductsAvailabilityRequest extends ClientRequest implements ClientOutput, ClientInput {
   public static final int classNameHashCode;
   public CustomerInfo customer;
   public DeviceInfo deviceInfo;

   static {
      // Runs once at class initialisation. It gives 31 plus the hash of the name literal, which
      // stays fixed for every instance.
      classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetRestorableProductsAvailabilityRequest"});
   }

   public GetRestorableProductsAvailabilityRequest() {
   }

   /**
    * The result stays false unless the type check, the superclass comparison, customer and
    * deviceInfo all pass in that order.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetRestorableProductsAvailabilityRequest;
      boolean result = false;
      if(isSameType) {
         GetRestorableProductsAvailabilityRequest request = (GetRestorableProductsAvailabilityRequest)obj;
         result = false;
         if(super.equals(obj)) {
            boolean customerEqual = BundleCompat$BundleCompatBaseImpl.equals(this.customer, request.customer);
            result = false;
            if(customerEqual) {
               boolean deviceInfoEqual = BundleCompat$BundleCompatBaseImpl.equals(this.deviceInfo, request.deviceInfo);
               result = false;
               if(deviceInfoEqual) {
                  result = true;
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

   /**
    * With superHash s, class constant c and both fields null, the result is ((31 + s) * 31 + c) *
    * 961, since each null adds 0 after a multiply by 31.
    */
   public int hashCode() {
      int superHash = super.hashCode();
      int classHash = classNameHashCode;
      CustomerInfo customer = this.customer;
      DeviceInfo deviceInfo = this.deviceInfo;
      return Arrays.hashCode(new Object[]{Integer.valueOf(superHash), Integer.valueOf(classHash), customer, deviceInfo});
   }

   public void setCustomer(CustomerInfo customer) {
      this.customer = customer;
   }

   public void setDeviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
   }
}
