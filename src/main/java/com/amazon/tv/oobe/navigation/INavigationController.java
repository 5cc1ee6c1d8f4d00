package com.amazon.tv.oobe.navigation;

import com.amazon.tv.oobe.context.DeviceContext;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Moves an activity through the modules (pages) of a flow. Implemented by
 * com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController.
 */
public interface INavigationController {

    /**
     * The module on screen is done; show the next one of the top flow.
     */
    void onModuleFinished();

    /**
     * Go back to the previous module of the top flow.
     */
    void onModuleRewound();

    /**
     * Jump to the given module of the top flow.
     */
    void showModule(String moduleId);

    /**
     * Start the named flow; its events go to the given listener.
     */
    void startNavigation(String flowType, INavigationEventsListener navigationEventListener);

    /**
     * Fetch the configuration of the given flows again for this device.
     */
    ListenableFuture<Void> updateConfig(List<String> flowTypes, DeviceContext deviceContext);
}
