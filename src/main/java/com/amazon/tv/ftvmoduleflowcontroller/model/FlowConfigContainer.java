/*
 * Wraps the map from flow type to FlowConfig; @Data generates a constructor taking that map but no
 * getter for it.
 */
package com.amazon.tv.ftvmoduleflowcontroller.model;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

@Data
public class FlowConfigContainer {
    @Getter(AccessLevel.NONE)
    public final Map<String, FlowConfig> mFlowConfigMap;
}
