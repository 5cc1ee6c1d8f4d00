/*
 * Reads four single-byte fields: two language bytes at fields 0 and 1 and two country bytes at
 * fields 2 and 3. Each reads 0 when absent.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class LocalizedResources extends Table {

  public byte Country0() {
    int o = __offset(8);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  public byte Country1() {
    int o = __offset(10);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  public byte Lang0() {
    int o = __offset(4);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  public byte Lang1() {
    int o = __offset(6);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }
}
