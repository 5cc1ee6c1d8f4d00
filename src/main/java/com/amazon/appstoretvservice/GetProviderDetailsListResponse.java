/*
 * Wraps a list of per-provider responses of the type defined in GetProviderDetailsResponse.
 * Equality and hashing rest entirely on that one list plus the class constant.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetProviderDetailsListResponse implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetProviderDetailsListResponse"});
   /**
    * Element hashes come from GetProviderDetailsResponse.hashCode through the List hash contract,
    * so changing any nested response changes this hash too.
    */
   public List<GetProviderDetailsResponse> providers;

   public GetProviderDetailsListResponse() {
   }

   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetProviderDetailsListResponse;
      boolean result = false;
      if(isSameType) {
         GetProviderDetailsListResponse response = (GetProviderDetailsListResponse)obj;
         // The whole result hinges on this single list comparison, and null or another type fails
         // the instanceof test first.
         boolean providersEqual = BundleCompat$BundleCompatBaseImpl.equals(this.providers, response.providers);
         result = false;
         if(providersEqual) {
            result = true;
         }
      }

      return result;
   }

   public List<GetProviderDetailsResponse> getProviders() {
      return this.providers;
   }

   /**
    * With a null list this yields (31 + classHash) * 31, and a non-null list adds its
    * List.hashCode in place of the trailing 0.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      List<GetProviderDetailsResponse> providers = this.providers;
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), providers});
   }

   public void setProviders(List<GetProviderDetailsResponse> providers) {
      this.providers = providers;
   }
}
