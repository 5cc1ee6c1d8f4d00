package com.amazon.whisperjoin.provisionableSDK.controller;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler;
import com.amazon.whisperjoin.provisionableSDK.assistants.CBLRegistrationAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.ConfigurationAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult;
import org.apache.commons.lang.Validate;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.concurrent.TimeUnit;

/**
 * Wraps the provisioning assistants' work in deferred Rx sources.
 */
public class ProvisioningController
{
    /** Tag used for logging. */
    public static final String TAG = ProvisioningController.class.getSimpleName();

    /** Timeout for the verify provisioning done step, in seconds. */
    public static final long VERIFY_PROVISIONING_DONE_TIME_SEC = 90L;


    /**
     * This method is utilized to handle connecting the accessory to the configured WLAN
     *
     * @param wifiUtility The Wifi Assistant used to connect to the configured network
     * @return A Completable that connects when subscribed
     */
    public Completable connectToWifi(final WifiAssistant wifiUtility)
    {
        // A null assistant is rejected here, when the Completable is built, rather than later at
        // subscription.
        Validate.notNull(wifiUtility, "Wifi Assistant can't be null");
        // Deferring makes the connect run once per subscription, on the subscribing thread.
        // Nothing happens before then, and re-subscribing connects again. An exception from the
        // assistant reaches the subscriber as an error.
        return Completable.defer(new Supplier<CompletableSource>()
        {
            @Override
            public CompletableSource get() throws Exception
            {
                WJLog.i(TAG, "Provisioning Controller - connectToWifi");
                wifiUtility.connectToConfiguredNetwork();
                return Completable.complete();
            }
        });
    }

    /**
     * This method handles the device registration through the device registration assistant
     *
     * @param cblRegistrationAssistant The device registration assistant
     * @return A Single emitting the registration details when subscribed
     */
    public Single<CBLRegistrationDetails> registerDevice(final CBLRegistrationAssistant cblRegistrationAssistant)
    {
        Validate.notNull(cblRegistrationAssistant, "CBLRegistration Assistant can't be null");
        return Single.defer(new Supplier<Single<CBLRegistrationDetails>>()
        {
            @Override
            public Single<CBLRegistrationDetails> get() throws Exception
            {
                WJLog.i(TAG, "Provisioning Controller - registerDevice");
                // Registration runs synchronously inside the supplier. If it returns null,
                // Single.just throws a NullPointerException, which the subscriber receives as an
                // error.
                return Single.just(cblRegistrationAssistant.handleDeviceRegistration());
            }
        });
    }

    /**
     * This method sets the configuration in the data map through the configuration assistant.
     *
     * @param configurationAssistant The configuration assistant
     * @return A Completable that sets the configuration when subscribed
     */
    public Completable setConfiguration(ConfigurationAssistant configurationAssistant)
    {
        Validate.notNull(configurationAssistant, "Configuration Assistant can't be null.");
        // As with connectToWifi, the data map is written only when subscribed, and again on each
        // re-subscription.
        return Completable.defer(new Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() throws Exception
            {
                WJLog.i(TAG, "Provisioning Controller - setConfigurationInDataMap");
                configurationAssistant.setConfigurationInDataMap();
                return Completable.complete();
            }
        });
    }

    /**
     * Verify if the provisioning is successfully finished, timing out after
     * {@link #VERIFY_PROVISIONING_DONE_TIME_SEC} seconds
     *
     * @param handler the handler used to retrieve the result from client
     * @return the result of provisioning
     */
    public Single<ProvisioningDoneResult> verifyProvisioningDone(ClientProvisioningConfigurationHandler handler)
    {
        // The timeout clock starts at subscription and covers the handler call made inside defer.
        // If no result arrives within 90 seconds, the Single fails with a TimeoutException. A null
        // result fails with a NullPointerException.
        return Single.defer(new Supplier<Single<ProvisioningDoneResult>>() {
            @Override
            public Single<ProvisioningDoneResult> get() throws Exception
            {
                WJLog.d(TAG, "Requesting client verify provisioning done");
                return Single.just(handler.verifyProvisioningDone());
            }
        })
        .timeout(VERIFY_PROVISIONING_DONE_TIME_SEC, TimeUnit.SECONDS);
    }
}
