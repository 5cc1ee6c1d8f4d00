/*
 * Pairs a flow type, fixed at construction, with a mutable current module id; equality compares
 * both fields.
 */
package com.amazon.tv.ftvmoduleflowcontroller.flow;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

@EqualsAndHashCode
@RequiredArgsConstructor
public class FlowState {
    public final String mFlowType;
    public String mCurrentModuleId;
}
