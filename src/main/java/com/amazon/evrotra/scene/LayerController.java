/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.amazon.evrotra.scene;

public abstract class LayerController {
}
