/*
 * Hosts a multipage activity that drives the account promotion flow, with a nested events handler
 * deciding what happens when that flow ends. onCreate pulls its collaborators from the activity
 * component before calling super.onCreate, builds the flow handler, and then either restores an
 * interrupted flow or starts a fresh one depending on the intent action. onStart turns the
 * launching intent's extras, data URI or cs_refmarker query parameter into a Bundle for the page
 * data manager. Forward completion reports RESULT_OK, stops home-key interception and restores
 * remote and home-long-press behavior; rewind completion clears the OOBE cache; both finish the
 * activity.
 */
package com.amazon.tv.oobe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.di.NavigationModule_ProvideMASClientOOBEListenerFactory;
import com.amazon.tv.oobe.di.OobeHelpersModule_ProvideMainThreadHandlerFactory;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.OOBENavigationEventsHandler;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

public class AccountPromotionActivity extends OOBEMultipageActivity {

    public static class AccountPromotionFlowEventHandler extends OOBENavigationEventsHandler {

        public final AccountPromotionHomeKeyInterceptor mAccountPromotionHomeKeyInterceptor;

        public AccountPromotionFlowEventHandler(Map<String, Provider<Page>> pageProvider,
                PageDataManager pageDataManager,
                OOBEMultipageActivity oobeActivity,
                Handler mainThreadHandler,
                AccountPromotionHomeKeyInterceptor accountPromotionHomeKeyInterceptor,
                OOBEPageTransitionPolicy pageTransitionPolicy,
                SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory secondPartyAppLaunchFactory) {
            super(pageProvider,
                    pageDataManager,
                    oobeActivity,
                    mainThreadHandler,
                    pageTransitionPolicy,
                    secondPartyAppLaunchFactory);
            mAccountPromotionHomeKeyInterceptor = accountPromotionHomeKeyInterceptor;
        }

        /**
         * The result is set before finish so the caller receives RESULT_OK; stopping the
         * interceptor disables the home alias component before the activity closes.
         */
        @Override
        public void onFlowCompletedInForwardFlow(Bundle data) {
            mOOBEActivity.setResult(RESULT_OK);
            mAccountPromotionHomeKeyInterceptor.stop();

            Context context = mOOBEActivity.getApplicationContext();
            Utils.enableHomeLongPress(AccountPromotionActivity.TAG, context);
            Utils.permitRemoteButtons(context);

            mOOBEActivity.finish();
        }

        /**
         * Leaves the RESULT_CANCELED set in onCreate in place, so a rewound flow reports
         * cancellation to the caller.
         */
        @Override
        public void onFlowCompletedInRewindFlow(Bundle data) {
            OOBECache.clearInstance();
            mOOBEActivity.finish();
        }
    }

    public static final String TAG = Utils.getSafeTag(AccountPromotionActivity.class);

    public AccountPromotionHomeKeyInterceptor mHomeKeyInterceptor;
    public Drawable mBackground;
    public AccountPromotionFlowEventHandler mAccountPromotionFlowEventHandler;
    /**
     * Hides the superclass field of the same name; onCreate fills both from
     * providePageDataManagerProvider, and onStart writes only through this one.
     */
    public PageDataManager mPageDataManager;
    public MigrationManager mMigrationManager;

    public AccountPromotionActivity() {
        super(new PageHolder("accountPromotionActivityPageHolder"));
    }

    public Drawable getBackground() {
        return mBackground;
    }

    /**
     * Names of the flows this activity can navigate; onCreate starts or restores only
     * AccountPromotionFlow.
     */
    @Override
    public List<String> getFlows() {
        return Arrays.asList(
                "AccountPromotionFlow",
                "NetworkErrorFlow"
        );
    }

    public AccountPromotionHomeKeyInterceptor getHomeKeyInterceptor() {
        return mHomeKeyInterceptor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // All dependencies are resolved before super.onCreate, and the flow handler is built
        // before startNavigation or handleOobeRestore receive it.
        mOobeActivitiesComponent = ((DaggerOobeApplicationComponent.OobeActivitiesComponentFactory)
                (((DaggerOobeApplicationComponent) mOobeApplicationComponent)).oobeActivityComponent())
                .create(this);
        DaggerOobeApplicationComponent.OobeActivitiesComponentImpl component =
                (DaggerOobeApplicationComponent.OobeActivitiesComponentImpl) mOobeActivitiesComponent;

        OOBEDeviceInfoHelper deviceInfoHelper =
                component.oobeApplicationComponent.oOBEDeviceInfoHelperProvider.get();
        mAccountHelper = component.oobeApplicationComponent.accountHelperProvider.get();
        mDemoManager = component.oobeApplicationComponent.provideDemoManagerProvider.get();
        mDeviceInfo = component.oobeApplicationComponent.provideDeviceInfoProvider.get();
        RSEHelper rseHelper = component.oobeApplicationComponent.rSEHelperProvider.get();
        mDeviceContextBuilder = component.oobeApplicationComponent.deviceContextBuilderProvider.get();
        mNavigationController = component.provideNavigationControllerProvider.get();
        super.mPageDataManager = component.oobeApplicationComponent.providePageDataManagerProvider.get();
        mOobePageTransitionPolicy =
                component.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get();
        mMASClientOOBELifecycleListener =
                NavigationModule_ProvideMASClientOOBEListenerFactory.provideMASClientOOBEListener();
        mOOBEPageInitializer = component.oOBEPageInitializer();
        mExperimentationController = component.provideExperimentationControllerProvider.get();
        mMetricsClient = component.oobeApplicationComponent.provideMetricsClientProvider.get();

        mMigrationManager = component.migrationManagerProvider.get();
        // The handler below receives the interceptor from a separate
        // accountPromotionHomeKeyInterceptor() call rather than this field.
        mHomeKeyInterceptor = component.accountPromotionHomeKeyInterceptor();

        mPageDataManager = component.oobeApplicationComponent.providePageDataManagerProvider.get();

        mAccountPromotionFlowEventHandler = new AccountPromotionFlowEventHandler(
                component.mapOfStringAndProviderOfPage(),
                component.oobeApplicationComponent.providePageDataManagerProvider.get(),
                component.oobeActivity,
                OobeHelpersModule_ProvideMainThreadHandlerFactory.provideMainThreadHandler(
                        component.oobeApplicationComponent.oobeHelpersModule),
                component.accountPromotionHomeKeyInterceptor(),
                component.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get(),
                component.secondPartyAppLaunchFactoryProvider.get());

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        Log.i(TAG, "Action: " + action);
        // A restore action resumes the existing flow instead of starting a new one.
        if ("com.amazon.tv.oobe.action.RESTORE_ACCOUNT_PROMOTION_ACTIVITY".equals(action)) {
            handleOobeRestore(intent, "AccountPromotionFlow",
                    mAccountPromotionFlowEventHandler);
        } else {
            startNavigation("AccountPromotionFlow",
                    mAccountPromotionFlowEventHandler);
        }

        // Default result for every exit; only onFlowCompletedInForwardFlow overwrites it with
        // RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Migration is stopped after the base class has finished its own teardown.
        mMigrationManager.stopMigration();
    }

    /**
     * Handles intents delivered to the running activity; only the restore action changes
     * navigation, while Home and other actions are just logged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            Log.i(TAG, "Home captured.");
        }
        String action = intent.getAction();
        Log.i(TAG, "onNewIntent. Intent action : " + action);
        if ("com.amazon.tv.oobe.action.RESTORE_ACCOUNT_PROMOTION_ACTIVITY".equals(action)) {
            handleOobeRestore(intent, "AccountPromotionFlow",
                    mAccountPromotionFlowEventHandler);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the page data manager receives a fresh Bundle each time the
        // activity becomes visible.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        Bundle data = new Bundle();
        // PROMOTE_ACTION copies all extras and stores the data URI as the background image; any
        // other intent with a URI keeps only its cs_refmarker parameter, which is null when the
        // query lacks it.
        if ("com.amazon.tv.oobe.PROMOTE_ACTION".equals(intent.getAction())) {
            Log.i(TAG, "Customizable version of the activity started");
            if (intent.getExtras() != null) {
                data.putAll(intent.getExtras());
            }
            if (intent.getData() != null) {
                data.putParcelable("com.amazon.tv.oobe.IMG_BACKGROUND",
                        intent.getData());
            }
        } else if (uri != null) {
            Log.i(TAG, "URI version of the activity started");
            data.putString("com.amazon.tv.oobe.CS_REFMARKER",
                    uri.getQueryParameter("cs_refmarker"));
        } else {
            Log.i(TAG, "URI or valid action not detected, launching with defaults");
        }
        // Without a matching action or URI, an empty Bundle is still passed on.
        mPageDataManager.addData(data);
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }
}
