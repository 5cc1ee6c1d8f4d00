/*
 * Exposes device checks and actions for the setup flow, with methods marked @JSMethod exported
 * through the JSModule annotation, and sends the setup state to a companion package. Capability
 * checks test whether the current device type is in one of the RseCaps sets. Seat checks compare
 * the address read from one fixed network interface against literal strings. Wi-Fi credentials for
 * the state broadcast come from the in-memory access point held by OOBEApplication, or, when that
 * is gone, from a preferences cache that cacheAccessPoint fills and getAndClearRseWiFiData
 * empties. The vehicle country and the renamed flag sit in the app's regular preferences, where
 * later calls read them back.
 */
package com.amazon.tv.oobe.helpers.specifics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.account.LinkCodeGenerator;
import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;
import com.amazon.tv.oobe.model.PeerOobeConfig;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.rsecapabilities.RseCaps;
import com.amazon.tv.systeminfo.SystemInfoContracts;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class RSEHelper {

    public static final String TAG = Utils.getSafeTag(RSEHelper.class);

    /**
     * Static memo for hasRseSystemFeature, so every instance shares it for the life of the
     * process. mHasRseSystemFeature is only meaningful once mIsRseFeatureChecked is true.
     */
    public static boolean mIsRseFeatureChecked = false;
    public static boolean mHasRseSystemFeature = false;

    public static final String MEXICO_CODE = "MX";
    public static final String CANADA_CODE = "CA";
    public static final String US_CODE = "US";

    /**
     * Passed as the timeout argument to generatePreAuthorizedLinkCode when the credentials
     * broadcast is built.
     */
    public static final int DEFAULT_LINK_CODE_TIMEOUT = 3600;

    /**
     * Key in the regular app preferences. getRsePartnerData writes it and requiresDemoVideo reads
     * it.
     */
    private static final String RSE_VEHICLE_COUNTRY_KEY = "RSE_VEHICLE_COUNTRY_KEY";
    private static final String RSE_RENAMED_KEY = "rse_renamed_key";
    /**
     * These three keys live in the preferences returned by getEncryptedSharedPrefs.
     * cacheAccessPoint writes all three together and getAndClearRseWiFiData removes all three
     * together.
     */
    private static final String RSE_NETWORK_NAME_KEY = "RSE_NETWORK_NAME_KEY";
    private static final String RSE_NETWORK_PASS_KEY = "RSE_NETWORK_PASS_KEY";
    private static final String RSE_NETWORK_SECURITY_KEY = "RSE_NETWORK_SECURITY_KEY";
    private static final String SAVE_WIFI_ENCRYPTED_SHARED_PREFS_NAME = "RSE_SECURED_SHARED_PREFS";

    /**
     * The seat position of the RSE.
     */
    public enum Position {
        UNDEFINED,
        LEFT,
        RIGHT,
    }

    /**
     * The OOBE states broadcast to the companion service.
     */
    public enum State {
        /**
         * isPeerOobeStateClear compares the peer state against CLEAR. The name() of whichever
         * constant is broadcast becomes the STATE extra's value.
         */
        CLEAR,
        STARTED,
        COMPLETED
    }

    /**
     * The first call asks the package manager and stores the answer in the static fields. Later
     * calls on any instance return the stored value without asking again.
     */
    public boolean hasRseSystemFeature() {
        if (mIsRseFeatureChecked) {
            return mHasRseSystemFeature;
        }
        mHasRseSystemFeature = OOBEApplication.getInstance()
                .getApplicationContext()
                .getPackageManager()
                .hasSystemFeature("com.amazon.hardware.automotive_rear_mode");

        mIsRseFeatureChecked = true;

        Log.i(TAG, "This device is RSE: " + mHasRseSystemFeature);

        return mHasRseSystemFeature;
    }

    @JSMethod
    public boolean isLeftRSE() {
        // True only when getLocalIpAddress returns exactly this literal. A null result, from a
        // missing or down interface, gives false because equals is called on the literal.
        return "192.168.2.127".equals(getLocalIpAddress());
    }

    @JSMethod
    public boolean isRightRSE() {
        // Same test as isLeftRSE against a different literal, so at most one of the two can be
        // true for a given address.
        return "192.168.2.172".equals(getLocalIpAddress());
    }

    /**
     * Returns the first non-loopback IPv4 address found on interface net0.2. It returns null when
     * the interface is missing or down, when it has only loopback or IPv6 addresses, or when the
     * lookup throws SocketException.
     */
    public String getLocalIpAddress() {
        String ip = null;
        try {
            NetworkInterface intf = NetworkInterface.getByName("net0.2");
            if (intf != null && intf.isUp()) {
                Enumeration<InetAddress> addresses = intf.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        // IPv6 addresses are skipped, so callers only ever compare dotted-quad
                        // strings.
                        if (address instanceof Inet4Address) {
                            ip = address.getHostAddress();
                            Log.i(TAG, "IP Address: " + ip);
                            return ip;
                        }
                    }
                }
            } else {
                Log.e(TAG, "Cannot find or access Network Interface: net0.2");
            }
        } catch (SocketException e) {
            Log.e(TAG, "Error finding Network Interface or IP address: " + e.getMessage());
        }
        return ip;
    }

    public String getWirelessIpAddress(Context context){
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The address comes back packed in an int with its first octet in the low byte, and is 0
        // when there is no connection.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ip = Formatter.formatIpAddress(ipAddress);
        return ip;
    }

    /**
     * @return whether the device targets separate screens
     */
    @JSMethod
    public boolean targetsSeparateScreens() {
        return RseCaps.targetsSeparateScreens();
    }

    /**
     * @return whether this device type pairs to a controller
     */
    @JSMethod
    public boolean pairsToController() {
        // True when the current device type is in PAIRED_CONTROLLER_DEVICES.
        return RseCaps.PAIRED_CONTROLLER_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
    }

    // updates the first-time connection setting on a background thread
    public void registerFirstTimeOobe(Context mContext) {
        // Each call creates a fresh single-thread executor. Calling shutdown right after execute
        // still lets the queued task finish, and the thread ends afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new RegisterFirstTimeOobeRunnable((mContext)));
        executor.shutdown();
    }

    /**
     * Does nothing when no account is registered. Otherwise the result arrives later through the
     * callback, which passes success or the error code to the peer rename listener if one is set.
     */
    public void renameRSE(Context context, String deviceName) {
        String directedId = new MAPAccountManager(context).getAccount();
        if (!TextUtils.isEmpty(directedId)) {
            CustomerAttributeStore.getInstance(context)
                    .renameDevice(directedId, deviceName, null,
                            new Callback() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    // A missing key gives an empty name, which is still logged and
                                    // written to the global setting.
                                    String newName = bundle.getString("new_device_name", "");
                                    Log.i(TAG, "Device rename success. New name: " + newName);

                                    PeerOobeStateProvider.RseRenameRequestListener listener = OOBEApplication
                                            .getInstance()
                                            .getPeerOobeStateProvider()
                                            .mRseRenameRequestListener;
                                    // The listener is told of success before the global setting
                                    // below is written.
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }

                                    // Stores the name reported in the result bundle, not the
                                    // deviceName that was requested.
                                    Settings.Global.putString(context.getContentResolver(), "com.amazon.tv.rse.name", newName);
                                }

                                @Override
                                public void onError(Bundle bundle) {
                                    // getInt returns 0 when the code is absent. Any code that
                                    // cannot be mapped falls back to INTERNAL_ERROR.
                                    MAPError error = MAPError.getErrorFromValue(bundle.getInt("com.amazon.map.error.errorCode"), MAPError.CommonError.INTERNAL_ERROR);
                                    Log.e(TAG, "MAP error: " + error.getErrorMessage()
                                            + "\nCode: " + error.getErrorCode()
                                            + "\nType: " + error.getErrorType());

                                    int errorCode = error.getErrorCode();

                                    PeerOobeStateProvider.RseRenameRequestListener listener = OOBEApplication
                                            .getInstance()
                                            .getPeerOobeStateProvider()
                                            .mRseRenameRequestListener;
                                    if (listener != null) {
                                        listener.onError(errorCode);
                                    }
                                }
                            });
        }
    }

    public static class RegisterFirstTimeOobeRunnable implements Runnable {

        public final Context mContext;

        public RegisterFirstTimeOobeRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // Reads the flag with a default of 1 and writes 1 back only when it reads 1. An absent
            // setting therefore becomes an explicit 1, and any other stored value is left
            // unchanged.
            if (android.provider.Settings.Global.getInt(mContext.getContentResolver(), "com.amazon.tv.oobe.oobe_first_time_connection", 1) == 1) {
                android.provider.Settings.Global.putInt(mContext.getContentResolver(), "com.amazon.tv.oobe.oobe_first_time_connection", 1);
            }
        }
    }

    /**
     * Reads the first row of the system locale provider and keeps only its country. Language is
     * only logged. The stored country is what requiresDemoVideo checks later.
     */
    public void getRsePartnerData(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SystemInfoContracts.Locale.CONTENT_URI, SystemInfoContracts.Locale.Columns.LIST.toArray(new String[0]), null, null, null);
            // moveToNext on a fresh cursor moves to the first row. An empty result leaves any
            // previously stored country untouched.
            if (cursor != null && cursor.moveToNext()) {
                String language = cursor.getString(cursor.getColumnIndex("language"));
                String country = cursor.getString(cursor.getColumnIndex("country"));
                Log.i(TAG, "Vehicle provided country: " + country);
                Log.i(TAG, "Locale based on partner info: " + language + "_" + country);

                SharedPreferences.Editor editor = OOBEApplication.getInstance().getPrefs().edit();
                // A null or empty country is not written, so an earlier stored value survives.
                if (!TextUtils.isEmpty(country)) {
                    editor.putString(RSE_VEHICLE_COUNTRY_KEY, country);
                    editor.apply();
                }

            }
        } catch (Exception e) {
            // Any failure, including a missing column, is logged and swallowed. The finally block
            // still closes the cursor.
            Log.i(TAG, "Error getting RSE partner data: " + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * @return whether the device should play the demo video or not
     */
    @JSMethod
    public boolean requiresDemoVideo() {
        // The demo plays only for device types in DEMO_REQUIRED_DEVICES, and only when the stored
        // vehicle country is one of the three codes.
        boolean generatesDemoVideo = RseCaps.DEMO_REQUIRED_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
        if (generatesDemoVideo) {
            String country = OOBEApplication.getInstance().getPrefs().getString(RSE_VEHICLE_COUNTRY_KEY, null);
            if (TextUtils.isEmpty(country)) {
                return false;
            }
            // The match ignores case, so a stored "mx" passes like "MX". A stored "GB", or no
            // stored country, gives false.
            return country.equalsIgnoreCase(US_CODE) || country.equalsIgnoreCase(MEXICO_CODE) || country.equalsIgnoreCase(CANADA_CODE);
        }

        return false;
    }

    @JSMethod
    public boolean getRseRenamedAndClear() {
        SharedPreferences sharedPreferences = OOBEApplication.getInstance().getPrefs();
        boolean hasBeenRenamed = sharedPreferences.getBoolean(RSE_RENAMED_KEY, false);
        sharedPreferences.edit().remove(RSE_RENAMED_KEY).apply();
        return hasBeenRenamed;
    }

    public void setRseRenamed() {
        OOBEApplication.getInstance().getPrefs().edit().putBoolean(RSE_RENAMED_KEY, true).apply();
    }

    @JSMethod
    public boolean detectsLocaleAutomatically() {
        return RseCaps.LOCALE_AUTO_DETECTION_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
    }

    @JSMethod
    public boolean connectsToWireless() {
        return RseCaps.DIRECT_WIRELESS_CONNECTION_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
    }

    @JSMethod
    public boolean isNetworkSettingsDisabled() {
        // Devices that Utils does not treat as this device kind always get false, whatever their
        // device type.
        if (Utils.isRseDevice()) {
            return RseCaps.NETWORK_SETTINGS_DISABLED_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
        }

        return false;
    }

    @JSMethod
    public boolean isPeerOobeStateClear() {
        // Reads the state field straight from the shared PeerOobeStateProvider.
        if (OOBEApplication.getInstance().getPeerOobeStateProvider().mPeerState == State.CLEAR) {
            return true;
        }
        return false;
    }

    /**
     * setPackage limits the broadcast to receivers in that one package.
     */
    public Intent generateOobeStateIntent(RSEHelper.State state) {
        Intent intent = new Intent("com.amazon.tv.oobe.action.OOBE_STATE_TO_SERVICE");
        intent.putExtra("com.amazon.tv.oobe.extras.STATE", state.name());
        intent.setPackage("com.amazon.tv.lagunaservice");
        return intent;
    }

    /**
     * Adds SSID, security type and, when present, password extras. The persisted copy is read and
     * cleared on every call, even when the in-memory access point is used, so the cache serves at
     * most one broadcast.
     */
    private Intent addingWifiCredentials(Intent intent) {
        AccessPoint accessPoint = OOBEApplication.getInstance().getAccessPoint();

        PeerOobeConfig cachedData = getAndClearRseWiFiData();
        if (accessPoint != null) {
            Log.i(TAG, "Putting Wifi info into intent");
            String ssid = accessPoint.mName;
            int security = accessPoint.mSecurityType;
            String password = null;

            // 0 is WEP; 1, 2 and 3 are the pre-shared key types
            if (security == 0) {
                // Picks the password the same way cacheAccessPoint does, so the live and cached
                // paths send matching values.
                password = accessPoint.mWifiConfig.wepKeys[0];
            } else if (security == 1
                    || security == 2
                    || security == 3) {
                password = accessPoint.mWifiConfig.preSharedKey;
            }
            intent.putExtra("com.amazon.tv.oobe.extras.WIFI_NAME", ssid);
            intent.putExtra("com.amazon.tv.oobe.extras.WIFI_SECURITY", security);
            Log.i(TAG, "Putting Wifi name into intent: " + ssid);
            Log.i(TAG, "Putting Wifi security into intent: " + security);

            // The password extra is omitted when empty. A fully quoted value is unwrapped, so
            // "\"abc\"" becomes "abc", while an unquoted value passes through unchanged.
            if (!TextUtils.isEmpty(password)) {
                if (password.matches("\".*\"")) {
                    Log.i(TAG, "Password stored with double quotes, trimming out");
                    password = password.substring(1, password.length() - 1);
                }
                intent.putExtra("com.amazon.tv.oobe.extras.WIFI_PASS", password);
            }
        } else {
            // When nothing was cached, the name and password are null and the security is -1, and
            // these go into the intent as they are.
            Log.i(TAG, "Putting WiFi data from persistent cache, as memorized data is missing - presumably due to a reboot");

            intent.putExtra("com.amazon.tv.oobe.extras.WIFI_NAME", cachedData.mWifiSsid);
            intent.putExtra("com.amazon.tv.oobe.extras.WIFI_SECURITY", cachedData.mWifiSecurity);
            intent.putExtra("com.amazon.tv.oobe.extras.WIFI_PASS", cachedData.mWifiPassword);
        }

        return intent;
    }

    public void broadcastOobeState(Context context, State state) {
        // A null context logs the problem and returns without broadcasting.
        if (null == context) {
            Log.e(TAG, "Context is null");
            return;
        }
        Log.i(TAG, "Broadcasting OOBE state as: " + state.name());

        context.sendBroadcast(generateOobeStateIntent(state));
    }

    public void broadcastOobeStateWithCredentials(Context context, State state) {
        if (!Utils.isRseDevice()) {
            Log.w(TAG, "Not designed for broadcasting OOBE state for non-RSE devices");
            return;
        }
        // The intent is built and sent on a new thread, so this method returns before the
        // broadcast goes out.
        Log.i(TAG, "Start prepare for broadcasting OOBE State");

        // Created on the calling thread, which therefore needs a Looper. The worker thread hands
        // it to LinkCodeGenerator.
        final Handler handler = new Handler();

        try {
            new Thread(() -> {
                Intent intent = generateOobeStateIntent(state);

                intent = addingWifiCredentials(intent);

                // Adds the seat position from OOBECache as the enum constant's name.
                String oobePosition = OOBECache.getInstance().getRsePosition().name();
                Log.i(TAG, "Putting RSE position into intent as: " + oobePosition);
                intent.putExtra("com.amazon.tv.oobe.extras.RSE_POSITION", oobePosition);

                try {
                    MAPAccountManager mapAccountManager = OOBEApplication.getInstance().getMapAccountManager();
                    LinkCodeGenerator linkCodeGenerator = new LinkCodeGenerator(mapAccountManager, handler);
                    // Any exception from link code generation is caught just below. The broadcast
                    // then still goes out, only without PRE_AUTH_LINK.
                    String generatedPreAuthorizedLink = linkCodeGenerator.generatePreAuthorizedLinkCode(DEFAULT_LINK_CODE_TIMEOUT);

                    if (!TextUtils.isEmpty(generatedPreAuthorizedLink)) {
                        Log.i(TAG, "Putting link code into intent");
                        intent.putExtra("com.amazon.tv.oobe.extras.PRE_AUTH_LINK", generatedPreAuthorizedLink);
                    }

                    Log.i(TAG, "Sending intent for OOBE state changes: " + intent.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Error while generating link code " + e.getMessage());
                }

                Log.i(TAG, "Sending intent for OOBE state changes." + "Broadcasting OOBE state as: " + state.name());
                // Reached whether or not a link code was added.
                context.sendBroadcast(intent);
            }).start();
        } catch (Exception e) {
            // Only covers creating and starting the thread. Errors inside the thread body are
            // handled there, or not at all outside the link code block.
            Log.e(TAG, "Error while sending broadcast " + e.getMessage());
        }
    }

    /**
     * Saves the access point's credentials so addingWifiCredentials can still send them when the
     * in-memory access point is gone. Each call overwrites the previous values.
     */
    public void cacheAccessPoint(AccessPoint accessPoint) {
        String ssid = accessPoint.mName;
        int security = accessPoint.mSecurityType;
        String password = null;

        // 0 is WEP; 1, 2 and 3 are the pre-shared key types
        if (security == 0) {
            password = accessPoint.mWifiConfig.wepKeys[0];
        } else if (security == 1
                || security == 2
                || security == 3) {
            password = accessPoint.mWifiConfig.preSharedKey;
        }

        // Only a value with a quote at both ends is trimmed, for example "\"abc\"" becomes "abc".
        if (!TextUtils.isEmpty(password)) {
            if (password.matches("\".*\"")) {
                Log.i(TAG, "Password stored with double quotes, trimming out");
                password = password.substring(1, password.length() - 1);
            }
        }

        SharedPreferences.Editor editor = getEncryptedSharedPrefs().edit();
        editor.putString(RSE_NETWORK_NAME_KEY, ssid);
        // The password is null for security types other than 0 to 3. SharedPreferences treats a
        // null string as removing the key, so a later read returns null.
        editor.putString(RSE_NETWORK_PASS_KEY, password);
        editor.putInt(RSE_NETWORK_SECURITY_KEY, security);

        editor.apply();
    }

    /**
     * Fetches and clears RSE Wifi data stored in persistent Shared Preferences.
     */
    public PeerOobeConfig getAndClearRseWiFiData() {
        SharedPreferences encryptedSharedPrefs = getEncryptedSharedPrefs();

        // Absent keys give null strings and a security of -1.
        String ssid = encryptedSharedPrefs.getString(RSE_NETWORK_NAME_KEY, null);
        String pass = encryptedSharedPrefs.getString(RSE_NETWORK_PASS_KEY, null);
        int security = encryptedSharedPrefs.getInt(RSE_NETWORK_SECURITY_KEY, -1);
        // The last two fields are always null on this path.
        PeerOobeConfig cachedData = new PeerOobeConfig(ssid, pass, security, null, null);

        // clear the data as we have already fetched it at this point
        SharedPreferences.Editor editor = encryptedSharedPrefs.edit();
        // apply() updates the in-memory view at once, so a second call straight after this one
        // already sees empty values.
        editor.remove(RSE_NETWORK_NAME_KEY);
        editor.remove(RSE_NETWORK_PASS_KEY);
        editor.remove(RSE_NETWORK_SECURITY_KEY);
        editor.apply();

        return cachedData;
    }

    /**
     * Instantiates EncryptedSharedPreferences for RSE, falling back to the default prefs on failure.
     */
    private SharedPreferences getEncryptedSharedPrefs() {
        // A master key and a preferences instance are built on every call. Nothing is kept between
        // calls.
        SharedPreferences encryptedPrefs;
        try {
            MasterKey.Builder builder = new MasterKey.Builder(OOBEApplication.getInstance().getApplicationContext());
            builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            MasterKey key = builder.build();
            encryptedPrefs = EncryptedSharedPreferences.create(
                    OOBEApplication.getInstance().getApplicationContext(),
                    SAVE_WIFI_ENCRYPTED_SHARED_PREFS_NAME,
                    key,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException ex) {
            Log.i(TAG, "Failed to setup EncryptedSharedPreferences: " + ex.getMessage());
            // On failure the Wi-Fi keys are written to and read from the regular app preferences
            // instead.
            encryptedPrefs = OOBEApplication.getInstance().getPrefs();
        }
        return encryptedPrefs;
    }
}
