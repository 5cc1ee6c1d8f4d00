package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * Both strings return null when the field is absent: id at field 0, file at field 1.
 */
public class AudioResource extends Table {

  public String id() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public String file() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }
}
