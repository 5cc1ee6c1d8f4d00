package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * Declares nothing beyond Table; only the inherited buffer state is held.
 */
public class SolidResource extends Table {
}
