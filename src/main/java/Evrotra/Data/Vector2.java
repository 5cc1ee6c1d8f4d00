package Evrotra.Data;

import com.google.flatbuffers.Struct;

/**
 * Two floats inline with no vtable: x at byte 0, y at byte 4 (see the Position struct that
 * ListNode writes for a list item).
 */
public class Vector2 extends Struct {

  public float x() {
    return bb.getFloat(bb_pos + 0);
  }

  public float y() {
    return bb.getFloat(bb_pos + 4);
  }
}
