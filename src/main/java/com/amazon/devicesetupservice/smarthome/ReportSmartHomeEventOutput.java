/*
 * Empty result of reporting a smart-home event. With no fields, equals is true for any two
 * instances, and hashCode always returns 31 plus classNameHashCode, the value of a one-element
 * Arrays.hashCode.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class ReportSmartHomeEventOutput implements ClientOutput, ClientInput {
  public ReportSmartHomeEventOutput() {}

  @Override
  public boolean equals(Object rhs) {
    if (!(rhs instanceof ReportSmartHomeEventOutput)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { Integer.valueOf(classNameHashCode) });
  }

  public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.smarthome.ReportSmartHomeEventOutput" });
}
