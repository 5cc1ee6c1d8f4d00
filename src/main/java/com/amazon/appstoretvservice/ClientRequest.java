package com.amazon.appstoretvservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Common base of the service's request types. It carries no fields of its own, so two requests
 * compare equal here whenever both are ClientRequests; subclasses add their fields on top through
 * super.equals and super.hashCode.
 */
public class ClientRequest implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.ClientRequest"});

   public ClientRequest() {
   }

   public boolean equals(Object obj) {
      return obj instanceof ClientRequest;
   }

   public int hashCode() {
      return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode)});
   }
}
