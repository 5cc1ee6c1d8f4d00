/*
 * Reads a one-byte type and a string value; an absent field gives 0 or null.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class Content extends Table {

  public byte type() {
    int o = __offset(4);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  public String value() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }
}
