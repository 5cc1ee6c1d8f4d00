package com.amazon.tv.util;

public final class ImageURLHelper {

    /**
     * Returns a URL instruction for image dimensions.
     *
     * @param maxWidth  the width of the image in pixels
     * @param maxHeight the height of the image in pixels
     * @param maximum   selects the "SY" (true) or "UY" (false) height specifier
     * @return the URL-specifier string for the image dimensions
     * <p>
     * IMPORTANT: the parameters MUST be between 0 and 2048
     */

    public static String getDimensionInstruction(final int maxWidth, final int maxHeight, final boolean maximum) {
        // Both bounds are inclusive, so 0 and 2048 are accepted. Any other value throws before a
        // string is built.
        if (maxWidth > 2048 || maxWidth < 0 || maxHeight > 2048 || maxHeight < 0) {
            throw new RuntimeException("Invalid image dimensions supplied for url.");
        }
        String widthStr = Integer.toString(maxWidth);
        String heightStr = Integer.toString(maxHeight);
        String maxOrMin = maximum ? "SY" : "UY";

        // The extra 4 accounts for the "SX" prefix and the two underscores.
        final StringBuilder instruction = new StringBuilder(widthStr.length() + maxOrMin.length()
                + heightStr.length() + 4);
        // For example, (300, 200, true) gives "SX300_SY200_" and (300, 200, false) gives
        // "SX300_UY200_".
        instruction.append("SX")
                .append(widthStr)
                .append("_")
                .append(maxOrMin)
                .append(heightStr)
                .append("_");
        return instruction.toString();
    }

}
