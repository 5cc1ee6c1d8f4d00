/*
 * A mutable value holder that adds six public fields to whatever ClientRequest already carries,
 * each read and written through a plain getter and setter with no checks. equals and hashCode both
 * fold in the superclass result first and then take the six fields in the same order, so two
 * instances match only when the superclass agrees and every field pair passes. Nothing here copies
 * or validates a value, so any field may be null, and the list is shared with whoever supplied it.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetContentWizardProductsRequest extends ClientRequest implements ClientOutput, ClientInput {
   /**
    * Set once when the class is initialised and mixed into every hashCode, so the type itself adds
    * to the hash as well as the field values.
    */
   public static final int classNameHashCode;
   public CustomerInfo customer;
   public DeviceInfo deviceInfo;
   public String deviceInfoForAd;
   /**
    * An optional list of strings held by reference; null and an empty list are kept as given.
    */
   public List<String> excludeAsins;
   public String identifierForAd;
   public String requestVersion;

   static {
      // Arrays.hashCode over a one-element array gives 31 plus the string's hash, with int
      // overflow wrapping. The value depends only on this literal, so renaming the class without
      // editing the string leaves it unchanged.
      classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetContentWizardProductsRequest"});
   }

   public GetContentWizardProductsRequest() {
   }

   /**
    * The instanceof test rejects null and unrelated types but admits subclasses. Each later test
    * runs only when the one before it passed, so the check stops at the first mismatch and result
    * keeps its false default.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetContentWizardProductsRequest;
      boolean result = false;
      if(isSameType) {
         GetContentWizardProductsRequest request = (GetContentWizardProductsRequest)obj;
         result = false;
         // The inherited state is checked through ClientRequest's equals before any field of this
         // class, and its answer gates every comparison below it.
         if(super.equals(obj)) {
            // Each field pair goes through BundleCompat$BundleCompatBaseImpl.equals in the same
            // order that hashCode lists them: customer, deviceInfo, deviceInfoForAd, excludeAsins,
            // identifierForAd, requestVersion.
            boolean customerEqual = BundleCompat$BundleCompatBaseImpl.equals(this.customer, request.customer);
            result = false;
            if(customerEqual) {
               boolean deviceInfoEqual = BundleCompat$BundleCompatBaseImpl.equals(this.deviceInfo, request.deviceInfo);
               result = false;
               if(deviceInfoEqual) {
                  boolean deviceInfoForAdEqual = BundleCompat$BundleCompatBaseImpl.equals(this.deviceInfoForAd, request.deviceInfoForAd);
                  result = false;
                  if(deviceInfoForAdEqual) {
                     boolean excludeAsinsEqual = BundleCompat$BundleCompatBaseImpl.equals(this.excludeAsins, request.excludeAsins);
                     result = false;
                     if(excludeAsinsEqual) {
                        boolean identifierForAdEqual = BundleCompat$BundleCompatBaseImpl.equals(this.identifierForAd, request.identifierForAd);
                        result = false;
                        if(identifierForAdEqual) {
                           boolean requestVersionEqual = BundleCompat$BundleCompatBaseImpl.equals(this.requestVersion, request.requestVersion);
                           result = false;
                           if(requestVersionEqual) {
                              result = true;
                           }
                        }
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

   public String getDeviceInfoForAd() {
      return this.deviceInfoForAd;
   }

   /**
    * Returns the stored list itself, not a copy, so a caller that adds or removes entries also
    * changes this request's equals and hashCode results.
    */
   public List<String> getExcludeAsins() {
      return this.excludeAsins;
   }

   public String getIdentifierForAd() {
      return this.identifierForAd;
   }

   public String getRequestVersion() {
      return this.requestVersion;
   }

   /**
    * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
    * hash, with null counting as 0. A boxed Integer hashes to its own value. With superHash s, the
    * class constant c and every field null, the result is ((31 + s) * 31 + c) * 31^6, wrapped to
    * int.
    */
   public int hashCode() {
      int superHash = super.hashCode();
      int classHash = classNameHashCode;
      CustomerInfo customer = this.customer;
      DeviceInfo deviceInfo = this.deviceInfo;
      String deviceInfoForAd = this.deviceInfoForAd;
      List<String> excludeAsins = this.excludeAsins;
      String identifierForAd = this.identifierForAd;
      String requestVersion = this.requestVersion;
      return Arrays.hashCode(new Object[]{Integer.valueOf(superHash), Integer.valueOf(classHash), customer, deviceInfo, deviceInfoForAd, excludeAsins, identifierForAd, requestVersion});
   }

   public void setCustomer(CustomerInfo customer) {
      this.customer = customer;
   }

   public void setDeviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
   }

   public void setDeviceInfoForAd(String deviceInfoForAd) {
      this.deviceInfoForAd = deviceInfoForAd;
   }

   /**
    * Stores the caller's list reference unchanged. Mutating that list later changes this object's
    * hash, so it must not change while the object is a HashMap key or in a HashSet.
    */
   public void setExcludeAsins(List<String> excludeAsins) {
      this.excludeAsins = excludeAsins;
   }

   public void setIdentifierForAd(String identifierForAd) {
      this.identifierForAd = identifierForAd;
   }

   public void setRequestVersion(String requestVersion) {
      this.requestVersion = requestVersion;
   }
}
