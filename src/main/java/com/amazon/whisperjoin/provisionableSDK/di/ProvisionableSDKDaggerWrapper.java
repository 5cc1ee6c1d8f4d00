/*
 * Holds one process-wide MainComponent in a static field: initializeMainComponent builds it from
 * an Android Context and getMainComponent hands it out, so initialization must come first or
 * callers get an IllegalStateException.
 */
package com.amazon.whisperjoin.provisionableSDK.di;

import android.content.Context;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules.ContextModule;
import com.amazon.whisperjoin.provisionableSDK.di.component.DaggerMainComponent;
import com.amazon.whisperjoin.provisionableSDK.di.component.MainComponent;

public class ProvisionableSDKDaggerWrapper
{
    public static final String TAG = ProvisionableSDKDaggerWrapper.class.getSimpleName();
    public static MainComponent sMainComponent;

    public static MainComponent getMainComponent()
    {
        if (sMainComponent == null)
        {
            WJLog.e(TAG, "Main Component not initialized");
            throw new IllegalStateException("Main Component is not initialized");
        }
        return sMainComponent;
    }

    /**
     * Calling this again builds a brand-new component, so objects memoized by the old component
     * are not shared with the new one.
     */
    public static void initializeMainComponent(Context context)
    {
        if (sMainComponent != null)
        {
            // An existing component is replaced by the new one below
            WJLog.w(TAG, "Main Component already initialized");
        }
        sMainComponent = DaggerMainComponent.builder().contextModule(new ContextModule(context)).build();
    }
}
