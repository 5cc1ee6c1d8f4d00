/*
 * Single-method interface; each implementer decides what release frees.
 */
package com.amazon.tv.util;

public interface Releasable {
    void release();
}
