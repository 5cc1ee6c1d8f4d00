// Stand-in for the device platform's system-information provider contract (not available
// off-device): the locale table's address and columns. No provider answers on this host unless
// one is registered under the authority below.
package com.amazon.tv.systeminfo;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SystemInfoContracts {
    public static final String AUTHORITY = "com.amazon.tv.systeminfo";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private SystemInfoContracts() {
    }

    public static final class Locale {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "locale");

        private Locale() {
        }

        public static final class Columns {
            public static final String LANGUAGE = "language";
            public static final String COUNTRY = "country";
            public static final List<String> LIST =
                    Collections.unmodifiableList(Arrays.asList(LANGUAGE, COUNTRY));

            private Columns() {
            }
        }
    }
}
