package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * Declares no accessors; only Table's inherited buffer and position apply.
 */
public class SceneContext extends Table {
}
