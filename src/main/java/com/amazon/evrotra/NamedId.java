/*
 * Pairs a name with a CRC32 of its default-charset bytes, cast to int so large checksums turn
 * negative.
 */
package com.amazon.evrotra;

import java.util.zip.CRC32;

public class NamedId {
    public final String m_name;
    public final int m_crcHash;

    public NamedId(String name) {
        CRC32 crc = new CRC32();
        crc.update(name.getBytes());

        m_crcHash = (int) crc.getValue();
        m_name = name;
    }

    /**
     * Compares hashes only, so two different names whose checksums collide still match.
     */
    public final boolean matches(NamedId other) {
        return this.m_crcHash == other.m_crcHash;
    }
}
