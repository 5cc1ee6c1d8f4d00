/*
 * Reads a scene: its name at field 0, frame rate at field 1, node tables at field 4 and an
 * animation table at field 6. Absent fields give null or 0.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class Scene extends Table {

  public AnimationData animations() {
    // A new AnimationData is allocated on every call, even when field 6 is absent and null is
    // returned.
    AnimationData obj = new AnimationData();
    int o = __offset(16);
    if (o != 0) {
      // A nested table is stored as an offset, so __indirect follows it instead of reading in
      // place.
      obj.bb_pos = __indirect(o + bb_pos);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public String name() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public SceneNode nodes(int j) {
    return nodes(new SceneNode(), j);
  }

  public SceneNode nodes(SceneNode obj, int j) {
    int o = __offset(12);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  /**
   * Field 1; 0 when absent.
   */
  public float frameRate() {
    int o = __offset(6);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }
}
