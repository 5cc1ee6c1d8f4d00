package com.amazon.venezia.oobe.easyupgrade;

import android.content.Context;
import android.util.Log;

import com.amazon.appstoretvservice.GetRestorableProductsRequest;
import com.amazon.appstoretvservice.GetRestorableProductsResponse;
import com.amazon.appstoretvservice.Product;
import com.amazon.appstoretvservice.RestorableDevice;
import com.amazon.tv.easyupgradeclientlib.model.DeviceInfo;
import com.amazon.tv.easyupgradeclientlib.restore.RestoreCallback;
import com.amazon.tv.easyupgradeclientlib.restore.RestoreHandler;
import com.amazon.venezia.oobe.util.OOBEPreInitializeBroadcastReceiver;

import java.util.Collections;
import java.util.List;

/**
 * Restores the apps of the device a customer upgrades from (Easy Upgrade): asks the app store's
 * TV service which of that device's products can be restored here.
 */
public class AppsRestoreHandler implements RestoreHandler {

    public static final String TAG = "AmazonAppstore.OOBE." + AppsRestoreHandler.class.getSimpleName();

    public final Context mContext;

    /**
     * Set by the restoration service for each restore request.
     */
    public RestoreCallback easyUpgradeRestoreCallback;

    /**
     * The products found restorable by the last restore.
     */
    public volatile List<Product> mRestorableProducts = Collections.emptyList();

    public AppsRestoreHandler(final Context context) {
        mContext = context;
    }

    /**
     * Runs on the restoration service's worker thread.
     */
    public void restoreDevice(final DeviceInfo deviceInfo) {
        Log.i(TAG, "Restoring apps of device " + deviceInfo.dsn);
        final RestorableDevice sourceDevice = new RestorableDevice();
        sourceDevice.setDeviceIdentifier(deviceInfo.dsn);
        final GetRestorableProductsRequest request = new GetRestorableProductsRequest();
        request.setSourceDevice(sourceDevice);
        try {
            final GetRestorableProductsResponse response =
                    OOBEPreInitializeBroadcastReceiver.createClient(mContext).getRestorableProducts(request);
            final List<Product> products = response == null ? null : response.productList;
            mRestorableProducts = products == null ? Collections.<Product>emptyList() : products;
            Log.i(TAG, "Restorable products: " + mRestorableProducts.size());
        } catch (Exception e) {
            Log.e(TAG, "Could not get the restorable products", e);
            mRestorableProducts = Collections.<Product>emptyList();
        }
    }
}
