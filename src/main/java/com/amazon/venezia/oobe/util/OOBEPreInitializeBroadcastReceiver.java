package com.amazon.venezia.oobe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.appstoretvservice.GetContentWizardProductsRequest;
import com.amazon.appstoretvservice.api.AppstoreTVServiceClientImp;
import com.amazon.ftvxp.appstoretvservice.client.AppstoreTVServiceClient;
import com.amazon.ftvxp.appstoretvservice.client.EndpointSelector;
import com.amazon.ftvxp.appstoretvservice.client.OAuthHttpURLConnectionFactory;
import com.amazon.ftvxp.appstoretvservice.client.map.LocationAuthority;

/**
 * Told (local broadcast) when the account page of setup is done: from then on the account is
 * known, so the app store's setup content (the content wizard) is fetched in the background into
 * OOBEDataCache, ready before its pages come up.
 */
public class OOBEPreInitializeBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "AmazonAppstore.OOBE." + OOBEPreInitializeBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, "Account page done (" + intent.getAction() + "); fetching app store setup content");
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final AppstoreTVServiceClient client = createClient(appContext);
                    OOBEDataCache.getInstance().setContentWizard(
                            client.getContentWizardProducts(new GetContentWizardProductsRequest()));
                    Log.i(TAG, "Content wizard panels: "
                            + OOBEDataCache.getInstance().getPanelList().size());
                } catch (Exception e) {
                    Log.e(TAG, "Could not fetch the content wizard", e);
                    OOBEDataCache.getInstance().setContentWizard(null);
                }
            }
        }, "OOBEPreInitialize").start();
    }

    /**
     * A client of the app store's TV service, signed in with the device account and sent to the
     * endpoint of the account's marketplace.
     */
    public static AppstoreTVServiceClient createClient(final Context context) {
        return new AppstoreTVServiceClient(new AppstoreTVServiceClientImp(),
                new OAuthHttpURLConnectionFactory(context),
                new EndpointSelector(LocationAuthority.getInstance(context)));
    }
}
