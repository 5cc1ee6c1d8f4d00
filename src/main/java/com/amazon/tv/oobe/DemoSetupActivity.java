/*
 * Runs the demo setup flow as a multi-page setup activity. onCreate fills the inherited helper
 * fields from the dependency-injection component, builds a DemoSetupFlowEventHandler, then calls
 * the base onCreate and either restores or starts "DemoFlow" depending on the launch action.
 * onNewIntent can restore the flow again when the activity is brought back with the restore
 * action. A demo-flag observer is registered in onCreate and removed in onDestroy; while it is
 * registered, the flag turning on ends the activity. The nested handler finishes the activity when
 * the flow completes in either direction.
 */
package com.amazon.tv.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amazon.kor.demo.lib.DemoFlagObserver;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.di.NavigationModule_ProvideMASClientOOBEListenerFactory;
import com.amazon.tv.oobe.di.OobeHelpersModule_ProvideMainThreadHandlerFactory;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;
import com.amazon.tv.oobe.navigation.OOBENavigationEventsHandler;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import lombok.NonNull;

public class DemoSetupActivity extends OOBEMultipageActivity
{
    public final static String TAG = Utils.getSafeTag(DemoSetupActivity.class);

    /**
     * Null until onCreate builds it, which happens before super.onCreate. onCreate and onNewIntent
     * pass this same instance to every startNavigation and handleOobeRestore call.
     */
    public DemoSetupFlowEventHandler demoSetupFlowEventHandler;


    /**
     * Only a change to enabled acts, by calling finish(false); a change to disabled is ignored. It
     * only receives changes between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    public final DemoFlagObserver mDemoFlagObserver = new DemoFlagObserver()
    {
        @Override
        public void demoFlagChanged(final boolean enabled)
        {
            if (enabled)
            {
                finish(false);
            }
        }
    };


    public DemoSetupActivity()
    {
        super(new PageHolder("demoSetupActivityPageHolder"));
    }

    @Override
    public List<String> getFlows()
    {
        // "DemoFlow" is the flow that onCreate and onNewIntent start or restore. The list from
        // Arrays.asList is fixed-size, so callers cannot add to or remove from it.
        return Arrays.asList(
                "DemoFlow",
                "NetworkErrorFlow"
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // Every injected field below is assigned before super.onCreate, so all of them already
        // hold values when the base class's onCreate runs. The casts require the application
        // component to be the generated DaggerOobeApplicationComponent and will throw
        // ClassCastException otherwise.
        this.mOobeActivitiesComponent =
                ((DaggerOobeApplicationComponent.OobeActivitiesComponentFactory)
                        ((DaggerOobeApplicationComponent) (mOobeApplicationComponent))
                                .oobeActivityComponent()).create(this);
        final DaggerOobeApplicationComponent.OobeActivitiesComponentImpl activitiesComponent =
                (DaggerOobeApplicationComponent.OobeActivitiesComponentImpl) this.mOobeActivitiesComponent;

        activitiesComponent.oobeApplicationComponent.oOBEDeviceInfoHelperProvider.get();
        mAccountHelper = activitiesComponent.oobeApplicationComponent.accountHelperProvider.get();
        mDemoManager = activitiesComponent.oobeApplicationComponent.provideDemoManagerProvider.get();
        mDeviceInfo = activitiesComponent.oobeApplicationComponent.provideDeviceInfoProvider.get();
        activitiesComponent.oobeApplicationComponent.rSEHelperProvider.get();
        mDeviceContextBuilder = activitiesComponent.oobeApplicationComponent.deviceContextBuilderProvider.get();
        mNavigationController = activitiesComponent.provideNavigationControllerProvider.get();
        mPageDataManager = activitiesComponent.oobeApplicationComponent.providePageDataManagerProvider.get();
        mOobePageTransitionPolicy = activitiesComponent.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get();
        mMASClientOOBELifecycleListener = NavigationModule_ProvideMASClientOOBEListenerFactory.provideMASClientOOBEListener();
        mOOBEPageInitializer = activitiesComponent.oOBEPageInitializer();
        mExperimentationController = activitiesComponent.provideExperimentationControllerProvider.get();
        mMetricsClient = activitiesComponent.oobeApplicationComponent.provideMetricsClientProvider.get();

        // Built from the same activities component as the fields above. It must exist before
        // navigation starts, because both branches below pass it in.
        demoSetupFlowEventHandler = new DemoSetupFlowEventHandler(
                activitiesComponent.mapOfStringAndProviderOfPage(),
                activitiesComponent.oobeApplicationComponent.providePageDataManagerProvider.get(),
                activitiesComponent.oobeActivity,
                OobeHelpersModule_ProvideMainThreadHandlerFactory.provideMainThreadHandler(activitiesComponent.oobeApplicationComponent.oobeHelpersModule),
                activitiesComponent.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get(),
                activitiesComponent.secondPartyAppLaunchFactoryProvider.get());

        // Runs after injection and before any navigation or restore call.
        super.onCreate(savedInstanceState);

        final Intent oobeActivityIntent = getIntent();
        final String action = oobeActivityIntent.getAction();
        Log.i(TAG, "Action: " + action);

        /*
         * If this instance of the Demo Setup Activity is launched with the restore action,
         * restore the partially-completed Demo Setup to its prior state.
         */
        if ("com.amazon.tv.oobe.action.RESTORE_DEMO_SETUP_ACTIVITY".equals(action))
        {
            // A restore launch resumes the partially completed "DemoFlow" from the state carried
            // in the intent, instead of starting it fresh.
            handleOobeRestore(oobeActivityIntent, "DemoFlow", demoSetupFlowEventHandler);
        }
        else
        {
            // Any other action, including a null action, starts "DemoFlow" from its beginning.
            startNavigation("DemoFlow", demoSetupFlowEventHandler);
        }

        // Disable powering off from a short power press
        Utils.disableDeviceShortPowerPress(TAG, this);

        // Paired with the unregister call in onDestroy, so each onCreate adds exactly one
        // registration of this observer.
        mDemoManager.registerDemoFlagObserver(this.mDemoFlagObserver);

        // Restrict remote buttons during demo setup
        Utils.restrictRemoteButtons(this);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the same observer instance that onCreate registered.
        mDemoManager.unregisterDemoFlagObserver(this.mDemoFlagObserver);
    }

    /**
     * onNewIntent will be called instead of onCreate when Demo Setup Activity
     * is brought to foreground. Restores the Demo Setup if the intent carries
     * the restore action.
     * @param intent
     */
    @Override
    public void onNewIntent(@NonNull final Intent intent)
    {
        super.onNewIntent(intent);

        final String action = intent.getAction();

        Log.i(TAG, "onNewIntent. Intent action : " + action);

        // Only the restore action acts on a new intent. Any other action is logged and leaves the
        // current navigation untouched.
        if ("com.amazon.tv.oobe.action.RESTORE_DEMO_SETUP_ACTIVITY".equals(action))
        {
            handleOobeRestore(intent, "DemoFlow", demoSetupFlowEventHandler);
        }
    }

    /**
     * Uses the base navigation handler unchanged except for flow completion, where the activity
     * passed in as mOOBEActivity is finished.
     */
    public static class DemoSetupFlowEventHandler extends OOBENavigationEventsHandler
    {
        public DemoSetupFlowEventHandler(@NonNull final Map<String, Provider<Page>> mPageMap,
                @NonNull final PageDataManager pageDataManager,
                @NonNull final OOBEMultipageActivity mOOBEActivity,
                @NonNull final Handler mHandler,
                @NonNull final OOBEPageTransitionPolicy oobePageTransitionPolicy,
                @NonNull final SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory secondPartyAppLaunchFactory)
        {
            super(mPageMap, pageDataManager, mOOBEActivity, mHandler, oobePageTransitionPolicy, secondPartyAppLaunchFactory);
        }

        @Override
        public void onFlowCompletedInForwardFlow(Bundle resultBundle)
        {
            // The result bundle is ignored. Completing the flow going forward simply closes the
            // activity.
            this.mOOBEActivity.finish();
        }

        @Override
        public void onFlowCompletedInRewindFlow(final Bundle resultBundle)
        {
            // Completing the flow while rewinding closes the activity in the same way as a forward
            // completion.
            this.mOOBEActivity.finish();
        }
    }
}
