/*
 * Request body asking for flow compositions. It extends OcsRequest with flowConfigVersion and a
 * list of flow names, and inherits the common request fields. equals first applies OcsRequest's
 * field checks through super.equals and then compares the two added fields. hashCode folds
 * super.hashCode into its array together with this class's seed and both fields.
 */
package com.amazon.p11.ocs;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

public class GetFlowCompositionRequest extends OcsRequest implements ClientOutput, ClientInput {
    public long flowConfigVersion;

    /**
     * Returns the field {@code flowConfigVersion}
     *
     * @return the field {@code flowConfigVersion}
     */
    public long getFlowConfigVersion() {
        return flowConfigVersion;
    }

    public void setFlowConfigVersion(final long flowConfigVersion) {
        this.flowConfigVersion = flowConfigVersion;
    }

    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * up in this request and in its hash.
     */
    public List<String> flows;

    /**
     * Returns the field {@code flows}
     *
     * @return the field {@code flows}
     */
    public List<String> getFlows() {
        return flows;
    }

    public void setFlows(final List<String> flows) {
        this.flows = flows;
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof GetFlowCompositionRequest)) {
            return false;
        }

        final GetFlowCompositionRequest getFlowCompositionRequest = (GetFlowCompositionRequest) object;
        // super.equals only requires an OcsRequest, so the instanceof test above is what keeps a
        // plain OcsRequest from matching. Both the inherited fields and the two fields here must
        // match.
        return super.equals(object) && android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(Long.valueOf(this.flowConfigVersion), Long.valueOf(getFlowCompositionRequest.flowConfigVersion)) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.flows, getFlowCompositionRequest.flows);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
                new Object[] {
                        Integer.valueOf(super.hashCode()),
                        classNameHashCode,
                        Long.valueOf(flowConfigVersion),
                        flows
                });
    }

    /**
     * This seed differs in input from OcsRequest's seed, which is also part of the hash through
     * super.hashCode.
     */
    public static final int classNameHashCode =
            Arrays.hashCode(new Object[] {"com.amazon.p11.ocs.GetFlowCompositionRequest"});
}
