package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * name (field 0) and start frame (field 1) are read by offset where used; duration is field 2.
 */
public class AnimationMarker extends Table {

  public int duration() {
    int o = __offset(8);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }
}
