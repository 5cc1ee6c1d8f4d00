package com.amazon.tv.oobe;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Holds the id of a page.
 */
public class PageHolder {

    public String mId;

    public PageHolder(final String id) {
        new LinkedList<>();
        new HashMap<>();
        // Stores the given id unchanged. Null is accepted.
        this.mId = id;
    }
}
