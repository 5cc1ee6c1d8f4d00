package com.amazon.tv.oobe.navigation;

import android.os.Bundle;

/**
 * Told when a flow started through {@link INavigationController#startNavigation} ends.
 */
public interface INavigationEventsListener {

    /**
     * The last module of the flow finished going forward.
     */
    void onFlowCompletedInForwardFlow(Bundle bundle);

    /**
     * The flow was rewound past its first module.
     */
    void onFlowCompletedInRewindFlow(Bundle bundle);
}
