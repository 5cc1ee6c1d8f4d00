/*
 * Marker interface with no methods, implemented by FlowController.
 */
package com.amazon.tv.ftvmoduleflowcontroller.flow;

public interface IFlowController {
}
