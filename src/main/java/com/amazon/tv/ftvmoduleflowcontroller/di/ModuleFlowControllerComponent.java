package com.amazon.tv.ftvmoduleflowcontroller.di;

/**
 * Marker type for the component; it declares no members, so callers reach the graph through the
 * implementing class's public fields.
 */
public interface ModuleFlowControllerComponent {
}
