package com.amazon.appstoretvservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * App-store side state of one app, held by DeviceAppState and DeviceDetails. No field of it is
 * read by this app, so it holds none; all instances compare equal.
 */
public class AppstoreAppState implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.AppstoreAppState"});

   public AppstoreAppState() {
   }

   public boolean equals(Object obj) {
      return obj instanceof AppstoreAppState;
   }

   public int hashCode() {
      return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode)});
   }
}
