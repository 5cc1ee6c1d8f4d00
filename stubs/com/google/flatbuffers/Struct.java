// Stand-in for the FlatBuffers runtime's Struct as the app carried it inside its own build, where the
// shrinker had widened bb and bb_pos to public (the evrotra scene code and the generated Evrotra.Data
// tables set them on structs they do not derive from). No flatbuffers-java release on Maven Central has
// them public, so this class shadows com.google.flatbuffers.Struct of the served jar. Only the members used.
package com.google.flatbuffers;

import java.nio.ByteBuffer;

public class Struct {
  /** Position of this struct in bb (structs sit inline in their table). */
  public int bb_pos;
  /** The buffer holding this struct. */
  public ByteBuffer bb;

  public void __reset() {
    bb = null;
    bb_pos = 0;
  }
}
