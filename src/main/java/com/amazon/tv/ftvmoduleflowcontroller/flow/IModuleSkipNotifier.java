package com.amazon.tv.ftvmoduleflowcontroller.flow;

/**
 * To notify any other component of forward/rewound flow skipping a page.
 * This is helpful for example to generate any events needed towards the end of the flow.
 */
public interface IModuleSkipNotifier {
    void skippedOnForwardFlow(String flowType, String currentModule);
}
