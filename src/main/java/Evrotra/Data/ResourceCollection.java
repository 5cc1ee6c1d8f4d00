package Evrotra.Data;

import com.google.flatbuffers.Table;

public class ResourceCollection extends Table {

  /**
   * Repoints obj; j must be below localizedResourcesLength(). Returns null if the vector is
   * absent.
   */
  public LocalizedResources localizedResources(LocalizedResources obj, int j) {
    int o = __offset(12);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int localizedResourcesLength() {
    int o = __offset(12);
    return o != 0 ? __vector_len(o) : 0;
  }
}
