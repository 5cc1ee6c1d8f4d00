/*
 * Exposes only the length of the vector at field 1, or 0 when that vector is absent.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class LocalizedResource extends Table {

  public int valueLength() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }
}
