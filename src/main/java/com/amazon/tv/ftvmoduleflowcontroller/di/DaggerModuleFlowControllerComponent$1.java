package com.amazon.tv.ftvmoduleflowcontroller.di;

/**
 * Marker type of the component's constructor's last parameter; callers pass null.
 */
public class DaggerModuleFlowControllerComponent$1 {
}
