/*
 * A marker type with no methods, used as the observer argument of bindImage and unbindImage.
 */
package com.amazon.tv.sics;

public interface ImageManagerObserver {
}
