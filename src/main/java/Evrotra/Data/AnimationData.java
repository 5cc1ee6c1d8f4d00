/*
 * Reads two vectors of AnimationSet tables, animated data at field 1 and initial data at field 2;
 * a length reads 0 and an accessor returns null when its vector is absent.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class AnimationData extends Table {

  public AnimationSet animatedData(AnimationSet obj, int j) {
    int o = __offset(6);
    if (o != 0) {
      // Each slot holds a 4-byte offset, so j * 4 finds element j's slot and __indirect follows it
      // to the table.
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int animatedDataLength() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }

  public AnimationSet initialData(AnimationSet obj, int j) {
    int o = __offset(8);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int initialDataLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }
}
