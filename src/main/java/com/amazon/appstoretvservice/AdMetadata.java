package com.amazon.appstoretvservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * Advertising data attached to a ContentWizardProduct. No field of it is read by this app, so it
 * holds none; all instances compare equal.
 */
public class AdMetadata implements ClientOutput, ClientInput {
   public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.appstoretvservice.AdMetadata"});

   public AdMetadata() {
   }

   public boolean equals(Object obj) {
      return obj instanceof AdMetadata;
   }

   public int hashCode() {
      return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode)});
   }
}
