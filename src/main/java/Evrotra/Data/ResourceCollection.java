/*
 * Indexes the resource vectors of one FlatBuffers table: images, solids, fonts, audio files and
 * localized resources at fields 0 to 4. Each typed accessor has a form that takes an object, moves
 * it onto element j and returns it. Images, solids, fonts and audio files also have a form that
 * allocates a new object on each call. A length reads 0 and an accessor returns null when its
 * vector is absent.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class ResourceCollection extends Table {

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

  public ImageResource images(int j) {
    // Allocates a new ImageResource on each call; a loop over many elements can pass one object to
    // the two-argument form instead.
    return images(new ImageResource(), j);
  }

  public ImageResource images(ImageResource obj, int j) {
    int o = __offset(4);
    if (o != 0) {
      // The vector holds 4-byte offsets, so element j's slot is at j * 4 and __indirect turns it
      // into the table's position; j is expected to stay below imagesLength().
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int imagesLength() {
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }

  public SolidResource solids(int j) {
    return solids(new SolidResource(), j);
  }

  public SolidResource solids(SolidResource obj, int j) {
    int o = __offset(6);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int solidsLength() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FontResource fonts(int j) {
    return fonts(new FontResource(), j);
  }

  public FontResource fonts(FontResource obj, int j) {
    int o = __offset(8);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int fontsLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public AudioResource audioFiles(int j) {
    return audioFiles(new AudioResource(), j);
  }

  public AudioResource audioFiles(AudioResource obj, int j) {
    int o = __offset(10);
    if (o != 0) {
      obj.bb_pos = __indirect(__vector(o) + j * 4);
      obj.bb = bb;
      return obj;
    }
    return null;
  }

  public int audioFilesLength() {
    int o = __offset(10);
    return o != 0 ? __vector_len(o) : 0;
  }

  /**
   * Same vector as localizedResources.
   */
  public int localizationsLength() {
    return localizedResourcesLength();
  }
}
