/*
 * Empty class with no fields or methods.
 */
package com.amazon.tv.oobe;

public class LocaleManager {
}
