/*
 * Holds one flow as read by Jackson: the "flow" map from module id to ModuleConfig, the
 * "startingModule" id and an optional experimentation config. @Data supplies getStartModuleId,
 * equals, hashCode and toString. The generated getters for the map and the experimentation config
 * are suppressed in favor of the hand-written methods.
 */
package com.amazon.tv.ftvmoduleflowcontroller.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class FlowConfig {
    @Getter(AccessLevel.NONE)
    public final Map<String, ModuleConfig> mModuleConfigMap;
    public final String mStartModuleId;
    @Getter(AccessLevel.NONE)
    public final FlowExperimentationConfig mFlowExperimentationConfig;

    @JsonCreator
    public FlowConfig(@JsonProperty("flow") Map<String, ModuleConfig> moduleConfigMap,
                      @JsonProperty("startingModule") String startModuleId,
                      @JsonProperty("flowExperimentationConfig") FlowExperimentationConfig flowExperimentationConfig) {
        mModuleConfigMap = moduleConfigMap;
        mStartModuleId = startModuleId;
        mFlowExperimentationConfig = flowExperimentationConfig;
    }

    /**
     * Returns null when moduleName is not a key of the flow map.
     */
    public ModuleConfig getModuleConfig(String moduleName) {
        return mModuleConfigMap.get(moduleName);
    }

    public FlowExperimentationConfig getFlowExperimentationConfig() {
        return mFlowExperimentationConfig;
    }
}
