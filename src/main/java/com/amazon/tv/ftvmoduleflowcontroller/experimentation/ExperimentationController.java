package com.amazon.tv.ftvmoduleflowcontroller.experimentation;

import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowExperimentationConfig;
import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;

import dagger.Lazy;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>A predicates module that exposes APIs that are used in Flow configurations for experimentation.
 * </p>
 * <p>The methods in this module can be invoked from a Flow configuration's predicate expressions
 * but MUST be exposed by this module using the {@link JSMethod} annotation
 * </p>
 */
@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class ExperimentationController {

    /**
     * The FlowController is resolved on first use, not when this controller is built.
     */
    public final Lazy<FlowController> mFlowControllerLazy;

    /**
     * <p>Constructor for the Experimentation Controller class.
     * </p>
     * @param flowControllerLazy the lazily instantiated flow controller.
     */
    public ExperimentationController(Lazy<FlowController> flowControllerLazy) {
        mFlowControllerLazy = flowControllerLazy;
    }

    /**
     * Not marked with JSMethod, so an ANNOTATED discoverer never exports it to JavaScript.
     * Duplicate IDs across configs collapse into one set entry. Configs with null weblab lists add
     * nothing.
     */
    public Set<String> getFlowWeblabs() {
        Set<String> weblabs = new HashSet<>();
        Map<String, FlowExperimentationConfig> experimentationConfigs = mFlowControllerLazy.get().getExperimentationConfigs();
        for(Map.Entry<String, FlowExperimentationConfig> experimentationConfig : experimentationConfigs.entrySet()) {
            List<String> weblabIds = experimentationConfig.getValue().getWeblabIds();
            if (weblabIds != null) {
                weblabs.addAll(weblabIds);
            }
        }

        return weblabs;
    }

    /**
     * <p>Looks up whether a customer is present in a certain Bullseye segment.
     * </p>
     * <p>The result of this method relates to the Bullseye segments contained within the
     * experimentation configs of the flow controller.
     * </p>
     * @param segmentName The name of the experiment segment that is being looked up.
     * @return A boolean that indicates whether the customer is in the specified Bullseye segment.
     */
    @JSMethod
    public boolean isCustomerPresentInSegment(String segmentName) {
        // Walk the map of flow experimentation configs and evaluate whether this segment is present
        Map<String, FlowExperimentationConfig> experimentationConfigs = mFlowControllerLazy.get().getExperimentationConfigs();
        // The first config in the map's iteration order that knows the segment decides the result.
        for (Map.Entry<String, FlowExperimentationConfig> experimentationConfig : experimentationConfigs.entrySet()) {
            Map<String, Boolean> bullsEyeSegments = experimentationConfig.getValue().getBullsEyeSegments();
            if (bullsEyeSegments != null && bullsEyeSegments.containsKey(segmentName)) {
                // Segment is known; return its stored value.
                return bullsEyeSegments.get(segmentName);
            }
        }
        // A segment that no config lists counts as absent.
        return false;
    }
}
