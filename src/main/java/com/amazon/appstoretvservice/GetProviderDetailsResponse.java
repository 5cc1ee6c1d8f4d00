/*
 * A mutable holder for one provider's details: a boxed Long, two strings and four nested detail
 * objects. Instances also serve as the element type of GetProviderDetailsListResponse's list, so
 * this hashCode feeds that list's hash. equals compares all seven fields in declaration order, and
 * hashCode combines the same seven after the class constant. Any field may be null, and setters
 * take values as given.
 */
package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class GetProviderDetailsResponse implements ClientOutput, ClientInput {
   /**
    * Computed once at class initialisation from the fully qualified name string, and the same for
    * every instance.
    */
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.GetProviderDetailsResponse"});
   /**
    * A boxed Long, so an absent value is null rather than 0. Unboxing it to a primitive long in a
    * caller throws NullPointerException when it is null.
    */
   public Long cacheTtlMs;
   public D12Details d12Details;
   public String displayName;
   public MLPDetails mlpDetails;
   public String provider;
   public ProviderMetadata providerMetadata;
   public YACDetails yacDetails;

   public GetProviderDetailsResponse() {
   }

   /**
    * Null and unrelated types fail the instanceof test. Subclass instances pass and are compared
    * on these seven fields alone.
    */
   public boolean equals(Object obj) {
      boolean isSameType = obj instanceof GetProviderDetailsResponse;
      boolean result = false;
      if(isSameType) {
         GetProviderDetailsResponse response = (GetProviderDetailsResponse)obj;
         // Order is cacheTtlMs, d12Details, displayName, mlpDetails, provider, providerMetadata,
         // yacDetails. Each step runs only when the earlier ones matched, so a mismatch in the
         // first field skips the nested comparisons.
         boolean cacheTtlEqual = BundleCompat$BundleCompatBaseImpl.equals(this.cacheTtlMs, response.cacheTtlMs);
         result = false;
         if(cacheTtlEqual) {
            boolean d12DetailsEqual = BundleCompat$BundleCompatBaseImpl.equals(this.d12Details, response.d12Details);
            result = false;
            if(d12DetailsEqual) {
               boolean displayNameEqual = BundleCompat$BundleCompatBaseImpl.equals(this.displayName, response.displayName);
               result = false;
               if(displayNameEqual) {
                  boolean mlpDetailsEqual = BundleCompat$BundleCompatBaseImpl.equals(this.mlpDetails, response.mlpDetails);
                  result = false;
                  if(mlpDetailsEqual) {
                     boolean providerEqual = BundleCompat$BundleCompatBaseImpl.equals(this.provider, response.provider);
                     result = false;
                     if(providerEqual) {
                        boolean providerMetadataEqual = BundleCompat$BundleCompatBaseImpl.equals(this.providerMetadata, response.providerMetadata);
                        result = false;
                        if(providerMetadataEqual) {
                           boolean yacDetailsEqual = BundleCompat$BundleCompatBaseImpl.equals(this.yacDetails, response.yacDetails);
                           result = false;
                           if(yacDetailsEqual) {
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

   /**
    * Returns the boxed value, which may be null, unchanged.
    */
   public Long getCacheTtlMs() {
      return this.cacheTtlMs;
   }

   public D12Details getD12Details() {
      return this.d12Details;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public MLPDetails getMlpDetails() {
      return this.mlpDetails;
   }

   public String getProvider() {
      return this.provider;
   }

   public ProviderMetadata getProviderMetadata() {
      return this.providerMetadata;
   }

   public YACDetails getYacDetails() {
      return this.yacDetails;
   }

   /**
    * A Long hashes to (int)(v ^ (v >>> 32)), which is just v for small positive values. With only
    * cacheTtlMs set to 60000 and class constant c, the result is ((31 + c) * 31 + 60000) * 31^6,
    * wrapped to int.
    */
   public int hashCode() {
      int classHash = classNameHashCode;
      Long cacheTtlMs = this.cacheTtlMs;
      D12Details d12Details = this.d12Details;
      String displayName = this.displayName;
      MLPDetails mlpDetails = this.mlpDetails;
      String provider = this.provider;
      ProviderMetadata providerMetadata = this.providerMetadata;
      YACDetails yacDetails = this.yacDetails;
      // The nested objects add whatever their own hashCode returns, so a nested value that changes
      // after this object is stored in a hash-based collection shifts this hash too.
      return Arrays.hashCode(new Object[]{Integer.valueOf(classHash), cacheTtlMs, d12Details, displayName, mlpDetails, provider, providerMetadata, yacDetails});
   }

   public void setCacheTtlMs(Long cacheTtlMs) {
      this.cacheTtlMs = cacheTtlMs;
   }

   public void setD12Details(D12Details d12Details) {
      this.d12Details = d12Details;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public void setMlpDetails(MLPDetails mlpDetails) {
      this.mlpDetails = mlpDetails;
   }

   public void setProvider(String provider) {
      this.provider = provider;
   }

   public void setProviderMetadata(ProviderMetadata providerMetadata) {
      this.providerMetadata = providerMetadata;
   }

   public void setYacDetails(YACDetails yacDetails) {
      this.yacDetails = yacDetails;
   }
}
