/*
 * Reads a key and a value stored as a string, an int or a float at fields 1 to 3. An absent string
 * gives null and an absent number gives 0.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class Property extends Table {

  public String key() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public String strValue() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public int value() {
    int o = __offset(8);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public float floatValue() {
    int o = __offset(10);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }
}
