/*
 * Adds one optional provider string to BaseProviderDetailsRequest. equals and hashCode defer to
 * the superclass before looking at this field, so inherited values and the string both decide the
 * result.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class GetProviderDetailsRequest extends BaseProviderDetailsRequest implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetProviderDetailsRequest"});
   /**
    * Stored as given, so null and an empty string stay distinct values with no normalising.
    */
   public String provider;

   public GetProviderDetailsRequest() {
   }

   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetProviderDetailsRequest;
      boolean result = false;
      if(isSameType) {
         GetProviderDetailsRequest request = (GetProviderDetailsRequest)obj;
         result = false;
         // The superclass's equals has to agree first, and only then is the provider string
         // compared.
         if(super.equals(obj)) {
            boolean providerEqual = BundleCompat$BundleCompatBaseImpl.equals(this.provider, request.provider);
            result = false;
            if(providerEqual) {
               result = true;
            }
         }
      }

      return result;
   }

   public String getProvider() {
      return this.provider;
   }

   /**
    * With superHash s, class constant c and provider "a" (hash 97), the result is ((31 + s) * 31 +
    * c) * 31 + 97, wrapped to int.
    */
   public int hashCode() {
      int superHash = super.hashCode();
      int classHash = classNameHashCode;
      String provider = this.provider;
      return Arrays.hashCode(new Object[]{Integer.valueOf(superHash), Integer.valueOf(classHash), provider});
   }

   public void setProvider(String provider) {
      this.provider = provider;
   }
}
