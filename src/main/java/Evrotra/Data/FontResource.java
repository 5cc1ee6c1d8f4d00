package Evrotra.Data;

import com.google.flatbuffers.Table;

/**
 * No accessors are declared; only Table's inherited state is carried here.
 */
public class FontResource extends Table {
}
