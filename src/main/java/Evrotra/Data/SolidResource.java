package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * id at field 0; the color struct (field 1) and the attach flag (field 2) are read by offset where used.
 */
public class SolidResource extends Table {

  public String id() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }
}
