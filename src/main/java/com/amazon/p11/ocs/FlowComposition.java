/*
 * Mutable data holder for one flow composition: expiresAt, flowCompositionConfig,
 * flowCompositionId and flowName. Each value is both a public field and a getter/setter pair, and
 * the class is marked as both ClientInput and ClientOutput for the Coral client. equals compares
 * the four fields through a shared two-argument equals helper, boxing expiresAt to Long first.
 * hashCode hashes the same four fields behind a per-class constant. Because the fields are public
 * and settable, changing one after the object is placed in a hash-based collection changes its
 * hash.
 */
package com.amazon.p11.ocs;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class FlowComposition implements ClientOutput, ClientInput {
    /**
     * No unit is stated for this long here. It is 0 until it is set.
     */
    public long expiresAt;

    /**
     * Returns the field {@code expiresAt}
     *
     * @return the field {@code expiresAt}
     */
    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(final long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String flowCompositionConfig;

    /**
     * Returns the field {@code flowCompositionConfig}
     *
     * @return the field {@code flowCompositionConfig}
     */
    public String getFlowCompositionConfig() {
        return flowCompositionConfig;
    }

    public void setFlowCompositionConfig(final String flowCompositionConfig) {
        this.flowCompositionConfig = flowCompositionConfig;
    }

    public String flowCompositionId;

    /**
     * Returns the field {@code flowCompositionId}
     *
     * @return the field {@code flowCompositionId}
     */
    public String getFlowCompositionId() {
        return flowCompositionId;
    }

    public void setFlowCompositionId(final String flowCompositionId) {
        this.flowCompositionId = flowCompositionId;
    }

    public String flowName;

    /**
     * Returns the field {@code flowName}
     *
     * @return the field {@code flowName}
     */
    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(final String flowName) {
        this.flowName = flowName;
    }

    @Override
    public boolean equals(final Object object) {
        // instanceof rejects null, so equals(null) returns false. It also accepts subclasses.
        if (!(object instanceof FlowComposition)) {
            return false;
        }

        final FlowComposition flowComposition = (FlowComposition) object;

        // The checks are joined with &&, so comparison stops at the first field that differs, in
        // declaration order.
        return android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(Long.valueOf(this.expiresAt), Long.valueOf(flowComposition.expiresAt)) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.flowCompositionConfig, flowComposition.flowCompositionConfig) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.flowCompositionId, flowComposition.flowCompositionId) &&
                android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(this.flowName, flowComposition.flowName);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode takes null entries as 0, so unset String fields do not throw here.
        return Arrays.hashCode(
                new Object[] {
                        classNameHashCode,
                        Long.valueOf(expiresAt),
                        flowCompositionConfig,
                        flowCompositionId,
                        flowName
                });
    }

    /**
     * This is a fixed per-class seed. Arrays.hashCode of a one-element array is 31 plus the
     * class-name string's hashCode, computed once when the class loads.
     */
    public static final int classNameHashCode =
            Arrays.hashCode(new Object[] {"com.amazon.p11.ocs.FlowComposition"});
}
