/*
 * Renders bytes as upper-case hex text, two digits per byte; a null input gives null.
 */
package com.amazon.whisperjoin.common.sharedtypes.utility;

/**
 * Converts bytes to their upper-case hexadecimal text, two characters per byte.
 */
public final class HexStringConverter {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private HexStringConverter() {
    }

    public static String byteArrayToString(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            // The 0x0F masks undo sign extension. For example, byte -1 shifted right by 4 is still
            // -1, which masks to 15, and -1 itself also masks to 15, giving "FF".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
