/*
 * Reads one animation set: type, type index and stride as ints, plus frame and float data vectors.
 * Absent fields read as 0, and only the length of the node vector is exposed.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class AnimationSet extends Table {

  public float data(int j) {
    int o = __offset(14);
    // Floats sit inline in the vector, so j * 4 is a direct byte offset with no __indirect.
    return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0;
  }

  public int frames(int j) {
    int o = __offset(12);
    return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
  }

  public int framesLength() {
    int o = __offset(12);
    return o != 0 ? __vector_len(o) : 0;
  }

  public int nodesLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public int stride() {
    int o = __offset(10);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public int type() {
    int o = __offset(4);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public int typeIndex() {
    int o = __offset(6);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }
}
