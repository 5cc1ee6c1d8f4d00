package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * Declares no accessors beyond what Table itself already provides here.
 */
public class AudioResource extends Table {
}
