/*
 * Reads one scene node: its name, dimension and position, a content table, property tables, and
 * int vectors of mask sizes and effects. Accessors that take an object move it onto the field and
 * return it. They return null when the field is absent, so callers check for null before use.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public class SceneNode extends Table {

  /**
   * Points this node at position _i in _bb, so one instance can be reused for many nodes.
   */
  public SceneNode __init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
    return this;
  }

  public Content content(Content obj) {
    int o = __offset(10);
    if (o != 0) {
      obj.bb_pos = __indirect(o + bb_pos);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public Dimension dimension() {
    // Allocates a new Dimension on each call; returns null when field 1 is absent.
    return dimension(new Dimension());
  }

  public int maskSizes(int j) {
    int o = __offset(14);
    return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
  }

  public int maskSizesLength() {
    int o = __offset(14);
    return o != 0 ? __vector_len(o) : 0;
  }

  public Vector2 position(Vector2 obj) {
    int o = __offset(8);
    if (o != 0) {
      // Structs are stored inline in the table, so the position is o + bb_pos with no __indirect,
      // unlike content.
      obj.bb_pos = o + bb_pos;
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public Property properties(Property obj, int j) {
    int o = __offset(12);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int propertiesLength() {
    int o = __offset(12);
    return o != 0 ? __vector_len(o) : 0;
  }

  public Dimension dimension(Dimension obj) {
    int o = __offset(6);
    if (o != 0) {
      obj.bb_pos = o + bb_pos;
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public String name() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  /**
   * Indexes into the scene's effects vector; an absent vector yields 0 for every j.
   */
  public int effects(int j) {
    int o = __offset(16);
    return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
  }

  public int effectsLength() {
    int o = __offset(16);
    return o != 0 ? __vector_len(o) : 0;
  }
}
