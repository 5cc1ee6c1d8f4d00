/*
 * Exposes one eagerly built shared instance holding a public, reassignable image loader.
 */
package com.amazon.evrotra;

import com.amazon.evrotra.resource.AOSPImageLoader;

public class GlobalConfiguration {
    public static final GlobalConfiguration Instance = new GlobalConfiguration();

    public AOSPImageLoader mImageLoader = new AOSPImageLoader();
}
