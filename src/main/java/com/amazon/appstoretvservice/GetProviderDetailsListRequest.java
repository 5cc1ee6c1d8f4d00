/*
 * Adds an optional list of strings to what BaseProviderDetailsRequest already holds. The
 * superclass's equals and hashCode run first, then this list is folded in, so two requests match
 * only when both levels agree.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetProviderDetailsListRequest extends BaseProviderDetailsRequest implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetProviderDetailsListRequest"});
   /**
    * Held by reference with no copy, so changes to the caller's list show up here and shift the
    * hash.
    */
   public List<String> providers;

   public GetProviderDetailsListRequest() {
   }

   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetProviderDetailsListRequest;
      boolean result = false;
      if(isSameType) {
         GetProviderDetailsListRequest request = (GetProviderDetailsListRequest)obj;
         result = false;
         // If the superclass comparison fails, the list is never looked at and the result stays
         // false.
         if(super.equals(obj)) {
            boolean providersEqual = BundleCompat$BundleCompatBaseImpl.equals(this.providers, request.providers);
            result = false;
            if(providersEqual) {
               result = true;
            }
         }
      }

      return result;
   }

   public List<String> getProviders() {
      return this.providers;
   }

   /**
    * With superHash s, class constant c and a null list, the result is ((31 + s) * 31 + c) * 31. A
    * non-null list adds its List.hashCode at the last step instead of 0.
    */
   public int hashCode() {
      int superHash = super.hashCode();
      int classHash = classNameHashCode;
      List<String> providers = this.providers;
      return Arrays.hashCode(new Object[]{Integer.valueOf(superHash), Integer.valueOf(classHash), providers});
   }

   public void setProviders(List<String> providers) {
      this.providers = providers;
   }
}
