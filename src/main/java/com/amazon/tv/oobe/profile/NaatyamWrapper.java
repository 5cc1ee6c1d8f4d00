/*
 * Holds the Naatyam instance that NaatyamDeviceProfile reaches through mNaatyam.
 */
package com.amazon.tv.oobe.profile;

import com.amazon.naatyam.Naatyam;

public class NaatyamWrapper {

  public final Naatyam mNaatyam;

  public NaatyamWrapper(Naatyam naatyam) {
    this.mNaatyam = naatyam;
  }
}
