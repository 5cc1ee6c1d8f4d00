/*
 * FlatBuffers struct that adds no accessors to Struct.
 */
package Evrotra.Data;

import com.google.flatbuffers.Struct;

public class Color extends Struct {}
