package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * Declares no accessors; only the buffer position inherited from Table is available.
 */
public class AnimationMarker extends Table {
}
