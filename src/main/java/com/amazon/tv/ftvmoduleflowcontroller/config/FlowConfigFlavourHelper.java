package com.amazon.tv.ftvmoduleflowcontroller.config;

import com.amazon.tv.oobe.context.DeviceContext;

/**
 * This helper class is used to get the flavour for a given device context.
 */
public class FlowConfigFlavourHelper {

    /**
     * This returns a string which represents the device flavour.
     */
    public String getFlavour(final DeviceContext deviceContext) {
        // Order matters: rse wins over smart TV, which wins over cube, and margo is checked before
        // non-member support. A device matching none of these is "smp".
        if (deviceContext.mIsRse)
            return "rse";

        if (deviceContext.mIsSmartTv)
            return deviceContext.mIsMargo
                    ? "margo"
                    : deviceContext.mIsNonMemberSupported
                        ? "smartTvNonMember"
                        : "smartTv";

        if (deviceContext.mIsCube)
            return "cube";

        return "smp";
    }
}
