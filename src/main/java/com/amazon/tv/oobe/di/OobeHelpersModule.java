/*
 * Supplies the OOBE app's helper objects, one provide method per type, for the Dagger factories in
 * this package to call. The stored Context is passed to the helpers that need it. Device info,
 * Ceviche metrics, the FFS client library, the Prime status handler and the OOBE application come
 * from their getInstance accessors. Nothing is cached in the module itself, so how often each
 * object is rebuilt depends on how often its factory is asked. Some methods take the output of
 * others: provideNetworkHelper takes the flag from provideIsRSE, which reads the DeviceInfo from
 * provideDeviceInfo.
 */
package com.amazon.tv.oobe.di;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.kor.demo.lib.DemoManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.IProvisioningController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.IPageTransitionPolicyHelper;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.PageHelpersImpl;
import com.amazon.tv.oobe.analytics.CevicheMetrics;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.OobeMetricsClient;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;

import java.lang.ref.WeakReference;

/**
 * Module to Provide helper classes and internal OOBE classes to be used throughout the app
 */
public class OobeHelpersModule {

    /**
     * Context given to the constructor. It is passed as-is to DemoManager, MAPAccountManager,
     * AutoPairConnectivity, Ceviche loading and FFS initialization, and the channel scan factory
     * reads it directly.
     */
    public final Context mContext;

    public OobeHelpersModule(Context context) {
        mContext = context;
    }

    public boolean provideIsRSE(DeviceInfo deviceInfo) {
        return deviceInfo.isRSEDevice();
    }

    public IPageHelpers providePageHelpers(CevicheMetricsHelper cevicheMetricsHelper,
            PageDataManager pageDataManager, IPageTransitionPolicyHelper navigationPolicyHelper,
            IMetricsClient metricsClient) {
        return new PageHelpersImpl(cevicheMetricsHelper, pageDataManager, navigationPolicyHelper,
                metricsClient);
    }

    public DeviceInfo provideDeviceInfo() {
        return DeviceInfo.getInstance();
    }

    public IPageTransitionPolicyHelper provideNavigationPolicyHelper(
            OOBEPageTransitionPolicy oobePageTransitionPolicy) {
        return oobePageTransitionPolicy;
    }

    /**
     * Builds a new Handler on each call, bound to the main looper, so anything posted through it
     * runs on the main thread.
     */
    public Handler provideMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public CevicheMetricsHelper provideCevicheMetricsHelper() {
        CevicheMetrics cevicheMetrics = CevicheMetrics.getInstance();
        // Loads Ceviche into the metrics singleton on every call, replacing any earlier value,
        // before the helper singleton is returned.
        cevicheMetrics.mCeviche = cevicheMetrics.loadCeviche(mContext);
        return CevicheMetricsHelper.getInstance();
    }

    public PageDataManager providePageDataManager(Bundle args) {
        return new PageDataManager(args);
    }

    public IProvisioningController provideProvisioningController() {
        FFSClientLib ffsClientLibInstance = FFSClientLib.getInstance();
        // Initialization runs on every call, and the controller field is read only afterwards. If
        // the field is still null, the exception stops injection rather than handing out null.
        ffsClientLibInstance.initializeFFSClientLib(mContext);
        IProvisioningController provisioningController =
          ffsClientLibInstance.mIProvisioningController;
        if (provisioningController == null) {
            throw new IllegalStateException("FFSClientLib not initialized");
        }
        return provisioningController;
    }

    public PartnerInfoPageDataProvider providePartnerInfoPageData() {
        return new PartnerInfoPageDataProvider();
    }

    public PrimeStatusQueryHandler providePrimeStatusQueryHandler(ContentResolver contentResolver) {
        return PrimeStatusQueryHandler.getInstance(contentResolver);
    }

    public DemoManager provideDemoManager() {
        return new DemoManager(mContext);
    }

    public NetworkHelper provideNetworkHelper(boolean isRSE) {
        // The weak reference lets the Context be garbage-collected even while the NetworkHelper is
        // still alive.
        return new NetworkHelper(new WeakReference<>(mContext), isRSE);
    }

    public IMetricsClient provideMetricsClient() {
        // Uses the application context from the OOBEApplication singleton rather than mContext,
        // together with a fixed client name and the DCM and Minerva attribute sets from
        // MetricInfo.
        return new OobeMetricsClient(OOBEApplication.getInstance().getApplicationContext(),
                "BuellerOOBE", MetricInfo.getDCMAttributes(),
                MetricInfo.getMinervaAttributes());
    }

    public MAPAccountManager provideMapAccountManager() {
        return new MAPAccountManager(mContext);
    }

    public AutoPairConnectivity provideAutoPairConnectivity() {
        return new AutoPairConnectivity(mContext);
    }
}
