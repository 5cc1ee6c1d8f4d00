/*
 * Runs the FrozenModeTransitionFlow page flow that takes a device out of frozen mode, and finishes
 * at once on devices that are not smart TVs. onCreate first copies dependencies from a Dagger
 * activity component into inherited fields and builds a FrozenModeFlowEventHandler. It then calls
 * super.onCreate, checks the device, may switch the Ethernet interface, and either restores a
 * saved flow or starts a new one before restricting the remote and power buttons. The nested
 * handler ends the activity when the flow completes going forward. onNewIntent flags an OTA check
 * and re-enters the flow on restore actions.
 */
package com.amazon.tv.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.di.NavigationModule_ProvideMASClientOOBEListenerFactory;
import com.amazon.tv.oobe.di.OobeHelpersModule_ProvideMainThreadHandlerFactory;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBENavigationEventsHandler;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

public class FrozenModeTransitionActivity extends OOBEMultipageActivity {

    public static final String TAG = Utils.getSafeTag(FrozenModeTransitionActivity.class);
    public OOBEDeviceInfoHelper mFeatureStateHelper;

    public FrozenModeTransitionActivity() {
        super(new PageHolder("frozenModeTransitionActivityPageHolder"));
    }

    @Override
    public List<String> getFlows() {
        // Declares the flows this activity works with; only FrozenModeTransitionFlow is started or
        // restored in this class.
        return Arrays.asList("FrozenModeTransitionFlow", "NetworkErrorFlow");
    }

    public static class FrozenModeFlowEventHandler extends OOBENavigationEventsHandler {
        public FrozenModeFlowEventHandler(final Map<String, Provider<Page>> pageProvider,
                                   final PageDataManager pageDataManager,
                                   final OOBEMultipageActivity oobeActivity,
                                   final Handler uiHandler,
                                   final INavigationController navigationController,
                                   final OOBEPageTransitionPolicy oobePageTransitionPolicy,
                                   final SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory secondPartyAppLaunchFactory) {
            super(pageProvider, pageDataManager, oobeActivity, uiHandler, oobePageTransitionPolicy, secondPartyAppLaunchFactory);
        }

        @Override
        public void onFlowCompletedInForwardFlow(final Bundle admData) {
            // Completing the flow forward just finishes the hosting activity rather than launching
            // anything.
            mOOBEActivity.finish();
        }
    }
    
    public FrozenModeFlowEventHandler mFrozenModeFlowEventHandler;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Every injected field and the event handler are assigned before super.onCreate, so they
        // are already in place when the superclass's onCreate runs.
        mOobeActivitiesComponent = ((DaggerOobeApplicationComponent.OobeActivitiesComponentFactory) ((DaggerOobeApplicationComponent) mOobeApplicationComponent)
                .oobeActivityComponent()).create(this);
        DaggerOobeApplicationComponent.OobeActivitiesComponentImpl activitiesComponent = (DaggerOobeApplicationComponent.OobeActivitiesComponentImpl) mOobeActivitiesComponent;
        OOBEDeviceInfoHelper featureHelper = activitiesComponent.oobeApplicationComponent.oOBEDeviceInfoHelperProvider.get();
        mAccountHelper = activitiesComponent.oobeApplicationComponent.accountHelperProvider.get();
        mDemoManager = activitiesComponent.oobeApplicationComponent.provideDemoManagerProvider.get();
        mDeviceInfo = activitiesComponent.oobeApplicationComponent.provideDeviceInfoProvider.get();
        RSEHelper rseHelper = activitiesComponent.oobeApplicationComponent.rSEHelperProvider.get();
        mDeviceContextBuilder = activitiesComponent.oobeApplicationComponent.deviceContextBuilderProvider.get();
        mNavigationController = activitiesComponent.provideNavigationControllerProvider.get();
        mPageDataManager = activitiesComponent.oobeApplicationComponent.providePageDataManagerProvider.get();
        mOobePageTransitionPolicy = activitiesComponent.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get();
        // This listener comes from a static factory method, not from the component.
        mMASClientOOBELifecycleListener = NavigationModule_ProvideMASClientOOBEListenerFactory.provideMASClientOOBEListener();
        mOOBEPageInitializer = activitiesComponent.oOBEPageInitializer();
        mExperimentationController = activitiesComponent.provideExperimentationControllerProvider.get();
        mMetricsClient = activitiesComponent.oobeApplicationComponent.provideMetricsClientProvider.get();
        mFeatureStateHelper = activitiesComponent.oobeApplicationComponent.oOBEDeviceInfoHelperProvider.get();
        mFrozenModeFlowEventHandler = new FrozenModeFlowEventHandler(activitiesComponent.mapOfStringAndProviderOfPage(), activitiesComponent.oobeApplicationComponent.providePageDataManagerProvider.get(), activitiesComponent.oobeActivity, OobeHelpersModule_ProvideMainThreadHandlerFactory.provideMainThreadHandler(activitiesComponent.oobeApplicationComponent.oobeHelpersModule), activitiesComponent.provideNavigationControllerProvider.get(), activitiesComponent.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get(), activitiesComponent.secondPartyAppLaunchFactoryProvider.get());
        super.onCreate(savedInstanceState);

        // On a device that is not a smart TV the activity finishes and returns, so no flow starts
        // and no buttons are restricted.
        if (!mFeatureStateHelper.isSmartTV()) {
            Log.w(TAG, "Transitioning out of frozen mode is not supported on this device.");
            finish();
            return;
        }

        // The Ethernet interface is switched, with true, only when connected frozen mode is
        // unsupported and eco design is not supported.
        if (Utils.isConnectedFrozenModeUnsupported(getApplicationContext()) && !DeviceInfo.getInstance().isEcoDesignSupported()) {
            Utils.switchEthernetInterface(getApplicationContext(), true);
        }

        final Intent startingIntent = getIntent();
        final String action = startingIntent.getAction();
        Log.i(TAG, "Action: " + action);
        // Either restore action resumes the saved flow through handleOobeRestore. Any other
        // action, including a null one (the constants call equals), starts the flow from its
        // beginning.
        if ("com.amazon.tv.oobe.action.RESTORE_OOBE".equals(action) || "com.amazon.tv.oobe.action.RESTORE_FROZEN_MODE_TRANSITION_ACTIVITY".equals(action)) {
            handleOobeRestore(startingIntent, "FrozenModeTransitionFlow", mFrozenModeFlowEventHandler);
        } else {
            startNavigation("FrozenModeTransitionFlow", mFrozenModeFlowEventHandler);
        }

        // Disable Home Long Press, restrict remote buttons and disable physical
        // power button short press with power manager
        Utils.disableHomeLongPress(TAG, this);
        Utils.restrictRemoteButtons(this);
        Utils.disableDeviceShortPowerPress(TAG,this);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        OOBEApplication app = OOBEApplication.getInstance();
        // Every new intent flags an OTA check as required, whatever its action. Only the two
        // restore actions re-enter the flow; other actions change nothing else here.
        app.setOtaCheckRequired(true);
        final String action = intent.getAction();
        Log.i(TAG, "onNewIntent. Intent action : " + action);
        if ("com.amazon.tv.oobe.action.RESTORE_OOBE".equals(action) || "com.amazon.tv.oobe.action.RESTORE_FROZEN_MODE_TRANSITION_ACTIVITY".equals(action)) {
            handleOobeRestore(intent, "FrozenModeTransitionFlow", mFrozenModeFlowEventHandler);
        }
    }
}
