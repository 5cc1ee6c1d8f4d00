package com.amazon.tv.oobe;

/**
 * Declares no methods, so implementers take on no contract here.
 */
public interface IOOBELifecycleNotifier {
}
