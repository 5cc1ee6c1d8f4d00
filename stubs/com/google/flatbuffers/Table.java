// Stand-in for the FlatBuffers runtime's Table as the app carried it inside its own build, where the
// shrinker had widened its members to public: the generated Evrotra.Data tables and the evrotra scene
// code read bb, bb_pos, __offset, __indirect, __string, __vector and __vector_len of other tables.
// No flatbuffers-java release on Maven Central has them public (all are protected), so this class
// shadows com.google.flatbuffers.Table of the served flatbuffers-java jar (which still supplies
// FlatBufferBuilder and the rest). Same format and behaviour as the library; only the members used.
package com.google.flatbuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Table {
  /** Position of this table in bb. */
  public int bb_pos;
  /** The buffer holding this table. */
  public ByteBuffer bb;

  /** Looks a field up in the vtable: an offset into the table, or 0 when the field is absent. */
  public int __offset(int vtable_offset) {
    int vtable = bb_pos - bb.getInt(bb_pos);
    return vtable_offset < bb.getShort(vtable) ? bb.getShort(vtable + vtable_offset) : 0;
  }

  /** Follows the relative offset stored at offset. */
  public int __indirect(int offset) {
    return offset + bb.getInt(offset);
  }

  /** Reads the UTF-8 string whose relative offset is stored at offset. */
  public String __string(int offset) {
    offset += bb.getInt(offset);
    int length = bb.getInt(offset);
    ByteBuffer src = bb.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    src.position(offset + Constants.SIZEOF_INT);
    src.limit(offset + Constants.SIZEOF_INT + length);
    return StandardCharsets.UTF_8.decode(src).toString();
  }

  /** Length of the vector whose offset is stored at the table field offset. */
  public int __vector_len(int offset) {
    offset += bb_pos;
    offset += bb.getInt(offset);
    return bb.getInt(offset);
  }

  /** Start of the data of the vector whose offset is stored at the table field offset. */
  public int __vector(int offset) {
    offset += bb_pos;
    return offset + bb.getInt(offset) + Constants.SIZEOF_INT;
  }

  public void __reset() {
    bb = null;
    bb_pos = 0;
  }
}
