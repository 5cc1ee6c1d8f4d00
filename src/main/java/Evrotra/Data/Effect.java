/*
 * Table type that adds no accessors to Table.
 */
package Evrotra.Data;

import com.google.flatbuffers.Table;

public class Effect extends Table {
}
