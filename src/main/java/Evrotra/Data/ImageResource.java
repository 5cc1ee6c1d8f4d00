package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * Adds nothing to Table; only its inherited buffer and position remain.
 */
public class ImageResource extends Table {
}
