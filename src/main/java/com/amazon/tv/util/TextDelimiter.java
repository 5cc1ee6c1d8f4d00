package com.amazon.tv.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.config.DeviceInfo;

import java.util.Map;

/**
 * This enum is used by methods in this package for text substitution when
 * a string contains one or more instances of delimiters (tokens) to replace
 * with values. For example, calling TextDelimiter.performReplacements(text)
 * replaces "${ABC}" with "abc" if there is an entry in DELIMITER_LIST with
 * ABC keyed to a value of abc.
 */
public enum TextDelimiter {
    PAIRING_TIMEOUT("pairingTimeout"),  // value replaces ${pairingTimeout}
    PRODUCT_NAME("productName");        // value replaces ${productName}

    /**
     * Filled only by init. Before init runs, no token is replaced and text comes back with its
     * tokens intact.
     */
    public static final Map<String, CharSequence> DELIMITER_LIST =
            new ArrayMap<String, CharSequence>(TextDelimiter.values().length);

    public final String mDelimiter;

    private TextDelimiter(String delimiter) {
        mDelimiter = delimiter;
    }

    /**
     * Calling this again overwrites both values with fresh ones.
     */
    public static void init(Context context) {
        // Add the product name
        DELIMITER_LIST.put(PRODUCT_NAME.mDelimiter,
                context.getResources().getText(ProductNameFormat.Type.LONG.getNameResId()));

        // Add the pairing timeout
        DELIMITER_LIST.put(PAIRING_TIMEOUT.mDelimiter,
                String.valueOf(DeviceInfo.getInstance().getPairingTimeout()));
    }

    /**
     * This method refers to the DELIMITER_LIST map to perform string substitution
     * for any tokens found in the string.
     *
     * @param text is a CharSequence that optionally contains one or more tokens
     *      to be replaced.
     * @return the original sequence if it is empty, otherwise a new sequence
     *      with the known tokens replaced.
     */
    public static CharSequence performReplacements(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // new string that can have replacements made
        SpannableStringBuilder finalString = new SpannableStringBuilder(text);
        int replacelocation;
        int keyStart;
        int endOfDelimiter;
        int length = text.length();
        // length tracks the builder as replacements change its size. Unknown keys, and a "${" with
        // no closing brace, are left as written.
        for (int i = 0; i < length; i++) {
            if (finalString.charAt(i) == '$'
                    && (i + 1) < finalString.length() && finalString.charAt(i + 1) == '{') {
                replacelocation = i;
                keyStart = i + 2; // the key starts past the found "${"
                endOfDelimiter = -1;
                // The key ends at the first closing brace after "${".
                for (int j = keyStart; j < finalString.length(); j++) {
                    if (finalString.charAt(j) == '}') {
                        endOfDelimiter = j;
                        break;
                    }
                }
                if (endOfDelimiter != -1) {
                    // Found the opening and ending delimiter
                    char[] dest = new char[endOfDelimiter - keyStart];
                    finalString.getChars(keyStart, endOfDelimiter, dest, 0);
                    final String key = new String(dest);
                    final CharSequence replacement = DELIMITER_LIST.get(key);
                    if (replacement != null) {
                        // A token is its key length plus 3 characters, so "${abc}" is 6. A
                        // 7-character replacement grows the text by 1. Inserted text is skipped,
                        // never rescanned for tokens.
                        finalString.replace(replacelocation, endOfDelimiter + 1, replacement);
                        // continue with the first character after the replacement
                        i += replacement.length() - 1;
                        // update the length in case the replacement different length than
                        // the delimiter key
                        length +=  replacement.length() - (dest.length + 3);
                    }
                }
            }
        }
        return finalString;
    }
}
