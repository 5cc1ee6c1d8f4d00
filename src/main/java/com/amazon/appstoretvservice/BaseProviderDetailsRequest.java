package com.amazon.appstoretvservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Common base of GetProviderDetailsRequest and GetProviderDetailsListRequest. It adds no fields to
 * ClientRequest; equality and hash pass through to the ClientRequest part.
 */
public class BaseProviderDetailsRequest extends ClientRequest implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.BaseProviderDetailsRequest"});

   public BaseProviderDetailsRequest() {
   }

   public boolean equals(Object obj) {
      return obj instanceof BaseProviderDetailsRequest && super.equals(obj);
   }

   public int hashCode() {
      return Arrays.hashCode(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode)});
   }
}
