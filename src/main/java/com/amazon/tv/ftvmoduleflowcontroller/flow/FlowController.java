/*
 * Picks the next or previous module of a named flow by evaluating condition expressions from that
 * flow's configuration, and collects each flow's experimentation settings. getModule evaluates the
 * current module's next or previous condition to get a candidate, then evaluates the candidate's
 * forward or rewound skip condition. A skipped candidate is reported to the skip notifier when
 * moving forward, or has its page rewound when moving backward, and the search then continues from
 * that candidate. mFlowConfigContainer and mModuleSkipNotifier are not set by the constructor and
 * must be assigned before either method runs.
 */
package com.amazon.tv.ftvmoduleflowcontroller.flow;

import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.ftvmoduleflowcontroller.evaluator.IExpressionEvaluator;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.QuickJSExpressionEvaluator;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfig;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowExperimentationConfig;
import com.amazon.tv.ftvmoduleflowcontroller.model.ModuleConfig;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.ftvmoduleflowcontroller.utils.ALog;
import com.amazon.tv.oobe.navigation.OOBENavigationEventsHandler;

import java.util.HashMap;
import java.util.Map;

public class FlowController implements IFlowController {
    /**
     * @see IModuleSkipNotifier
     */
    public IModuleSkipNotifier mModuleSkipNotifier;

    /**
     * Holds every flow configuration, keyed by flow type, and is read directly by both methods.
     */
    public FlowConfigContainer mFlowConfigContainer;
    /**
     * getModule casts this to QuickJSExpressionEvaluator, so the injected evaluator must be of
     * that class.
     */
    public final IExpressionEvaluator mExpressionEvaluator;

    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(FlowController.class);

    public FlowController(IExpressionEvaluator expressionEvaluator) {
        mExpressionEvaluator = expressionEvaluator;
    }

    /**
     * Builds a new map from flow type to experimentation config on each call and leaves out flows
     * whose config is null, so the result is empty when no flow has one.
     */
    public Map<String, FlowExperimentationConfig> getExperimentationConfigs() {
        Map<String, FlowExperimentationConfig> experimentationConfigs = new HashMap<>();
        for (Map.Entry<String, FlowConfig> config : mFlowConfigContainer.mFlowConfigMap.entrySet()) {
            FlowExperimentationConfig experimentationConfig = config.getValue().getFlowExperimentationConfig();
            if (experimentationConfig != null) {
                experimentationConfigs.put(config.getKey(),experimentationConfig);
            }
        }

        return experimentationConfigs;
    }

    /**
     * Returns the first module in the given direction whose skip condition is false, or
     * FINISH_FLOW or NOT_ALLOWED as soon as a condition evaluates to either one. flowType must be
     * a key of the container map, and every id reached must have a ModuleConfig, or the lookup
     * yields null.
     */
    public final String getModule(String flowType, String currentModuleId, boolean directionForward) {
        // First we evaluate the nextModule/prevModule; we need that to evaluate whether current module should be skipped or not.
        FlowConfig flowConfig = mFlowConfigContainer.mFlowConfigMap.get(flowType);

        String nextModuleId = null;
        // Starts as true only so that the loop body runs; each pass overwrites it with the
        // candidate's skip result.
        boolean moduleShouldBeSkipped = true;

        do {
            ModuleConfig moduleConfig = flowConfig.getModuleConfig(currentModuleId);
            if (directionForward) {
                // The second argument is a label built from the module id and the condition name,
                // so module "A" gives "A_nextModuleCondition".
                nextModuleId = ((QuickJSExpressionEvaluator) mExpressionEvaluator).evaluateToString(moduleConfig.getNextModuleCondition(), currentModuleId + "_nextModuleCondition");
            } else {
                nextModuleId = ((QuickJSExpressionEvaluator) mExpressionEvaluator).evaluateToString(moduleConfig.getPrevModuleCondition(), currentModuleId + "_prevModuleCondition");
            }
            ALog.i(TAG, "Evaluated module is " + nextModuleId);
            // These two markers end the search before any skip check because they name no module
            // to look up.
            if ("FINISH_FLOW".equals(nextModuleId) || "NOT_ALLOWED".equals(nextModuleId)) {
                return nextModuleId;
            } else {
                currentModuleId = nextModuleId;
            }

            moduleConfig = flowConfig.getModuleConfig(currentModuleId);
            if (directionForward) {
                moduleShouldBeSkipped = ((QuickJSExpressionEvaluator) mExpressionEvaluator).evaluateToBoolean(moduleConfig.getForwardSkipCondition(), currentModuleId + "_forwardSkipCondition");
            } else {
                moduleShouldBeSkipped = ((QuickJSExpressionEvaluator) mExpressionEvaluator).evaluateToBoolean(moduleConfig.getRewoundSkipCondition(), currentModuleId + "_rewoundSkipCondition");
            }

            ALog.i(TAG, "Should skip module status for " + currentModuleId + "is " + moduleShouldBeSkipped);

            // Forward example: starting from A, A's next condition gives B and B's forward skip is
            // true, so B is reported and the loop runs again from B. B's next condition then gives
            // C, C's skip is false, and C is returned.
            if (moduleShouldBeSkipped) {
                // At this point nextModuleId equals currentModuleId, so the notifier receives the
                // id of the skipped module.
                if (directionForward) {
                    ((NavigationController) mModuleSkipNotifier).skippedOnForwardFlow(flowType, nextModuleId);
                } else {
                    // Backward skips require the notifier to be a NavigationController whose
                    // listener for this flow is an OOBENavigationEventsHandler. The skipped
                    // module's page is rewound using that module's extra info and the handler's
                    // activity.
                    NavigationController navigationController = (NavigationController) mModuleSkipNotifier;
                    Object navigationEventListener = navigationController.mNavigationEventListenerMap.get(flowType);
                    Bundle moduleExtraInfo = navigationController.getModuleExtraInfo(flowType, currentModuleId);
                    OOBENavigationEventsHandler eventsHandler = (OOBENavigationEventsHandler) navigationEventListener;
                    eventsHandler.getPage(currentModuleId, moduleExtraInfo).onRewind(eventsHandler.mOOBEActivity);
                }
            }
        } while (moduleShouldBeSkipped);

        return nextModuleId;
    }
}
