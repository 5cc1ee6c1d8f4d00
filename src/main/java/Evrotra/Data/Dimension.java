/*
 * Inline struct read at fixed offsets: width first, then height four bytes after it.
 */
package Evrotra.Data;

import com.google.flatbuffers.Struct;

public class Dimension extends Struct {

  public int height() {
    return bb.getInt(bb_pos + 4);
  }

  public int width() {
    return bb.getInt(bb_pos + 0);
  }
}
