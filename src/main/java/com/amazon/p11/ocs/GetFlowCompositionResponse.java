/*
 * Response holding the list of FlowComposition objects returned for a flow composition request,
 * usable as Coral client input or output. equals compares the two lists through the shared equals
 * helper. hashCode combines this class's seed with the list's own hashCode, which under the List
 * contract is built from each FlowComposition's hashCode.
 */
package com.amazon.p11.ocs;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetFlowCompositionResponse implements ClientOutput, ClientInput {
    /**
     * The list can be null until it is set. Arrays.hashCode then counts it as 0 instead of
     * throwing.
     */
    public List<FlowComposition> flowCompositions;

    /**
     * Returns the field {@code flowCompositions}
     *
     * @return the field {@code flowCompositions}
     */
    public List<FlowComposition> getFlowCompositions() {
        return flowCompositions;
    }

    public void setFlowCompositions(final List<FlowComposition> flowCompositions) {
        this.flowCompositions = flowCompositions;
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof GetFlowCompositionResponse)) {
            return false;
        }

        final GetFlowCompositionResponse getFlowCompositionResponse = (GetFlowCompositionResponse) object;

        return android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.flowCompositions, getFlowCompositionResponse.flowCompositions);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
                new Object[] {
                        classNameHashCode,
                        flowCompositions
                });
    }

    /**
     * The single-element seed is 31 plus the class-name string's hashCode, and it is fixed when
     * the class loads.
     */
    public static final int classNameHashCode =
            Arrays.hashCode(new Object[] {"com.amazon.p11.ocs.GetFlowCompositionResponse"});
}
