/*
 * Creates a demo account for the device and registers the device with it. A user name, password
 * and email address are derived from the device serial, the build type and the eth0 MAC address,
 * then sent to PandaManager.createAccount on a background thread. When the reply holds a customer
 * id and an access token, the device is registered through MAPAccountManager with that token. The
 * caller's callback gets onError on the main thread when creation fails; on success the callback
 * is handed to registerAccount.
 */
package com.amazon.tv.oobe.fragments.account;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.oobe.OOBEApplication;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class DemoAccountManager {
    private static final String TAG = DemoAccountManager.class.getSimpleName();
    private static final String AT_SIGN = "@";
    private static final String EMAIL_DOMAIN = "accounts.example";
    private static final String UNDERSCORE = "_";
    private static final String HYPHEN = "-";
    private static final String DEVICE_TYPE_NAME = "FireTV";
    private static final String DEBUG_BUILD_SUFFIX = "Dbg";
    private static final String BASE_USER_NAME = "Demo";

    /**
     * Builds Demo_FireTV_<serial> and adds -Dbg unless Build.TYPE is "user"; serial ABC123 on an
     * eng build gives Demo_FireTV_ABC123-Dbg.
     */
    private static String generateDemoUserName() {
        String userName = BASE_USER_NAME + UNDERSCORE + DEVICE_TYPE_NAME + UNDERSCORE
                + Build.SERIAL;
        boolean shouldBeUser = "user".equals(Build.TYPE);
        if (!shouldBeUser) {
            userName += HYPHEN + DEBUG_BUILD_SUFFIX;
        }
        return userName;
    }

    /**
     * Returns the eth0 hardware address as lowercase hex without separators, so 00:11:22:aa:bb:cc
     * gives 001122aabbcc. Returns an empty string when there is no eth0 interface or the lookup
     * throws a SocketException.
     */
    private static String getEthernetMacAddress() {
        String macAddress = "";
        try {
            NetworkInterface networkInterfacesEthernet = NetworkInterface.getByName("eth0");
            if (networkInterfacesEthernet != null) {
                byte[] rawMac = networkInterfacesEthernet.getHardwareAddress();
                char[] hexMac = Hex.encodeHex(rawMac);
                macAddress = new String(hexMac);
            }
        } catch (SocketException e) {
            Log.e(TAG, "Error ", e);
        }
        return macAddress;
    }

    /**
     * The result is 40 lowercase hex characters, because SHA-1 gives 20 bytes. With no eth0 the
     * MAC part is empty, and only the serial and the fixed suffix are hashed. Returns null if
     * SHA-1 or UTF-8 is unavailable.
     */
    private static String generateDemoUserPassword() {
        String demoUserPassword = null;
        try {
            String serialNumber = Build.SERIAL;
            String macAddress = getEthernetMacAddress();
            if ((macAddress != null) && (serialNumber != null)) {
                // The password is the SHA-1 of the serial number, the MAC address and a fixed salt.
                String seedString = serialNumber + macAddress
                        + "DEMO_PASSWORD_SALT_PLACEHOLDER";
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] bytes_to_hash = seedString.getBytes("UTF-8");
                digest.update(bytes_to_hash, 0, bytes_to_hash.length);
                char[] hexDigest = Hex.encodeHex(digest.digest());
                demoUserPassword = new String(hexDigest);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Failed to generate a demo password: " + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Failed to generate a demo password: " + e);
        }
        return demoUserPassword;
    }

    private static String generateDemoEmailAddress(String demoUserName) {
        return demoUserName + AT_SIGN + EMAIL_DOMAIN;
    }

    /**
     * Registers with RegistrationType.FROM_ACCESS_TOKEN, passing the token and the customer id
     * from the Panda reply in the options bundle. MAPAccountManager reports the outcome to the
     * given callback.
     */
    private static void registerDeviceWithAccessToken(MAPAccountManager accountManager,
            String customerId, String accessToken, Callback registerAccountCallback) {
        Bundle optionsBundle = new Bundle();
        optionsBundle.putString("com.amazon.dcp.sso.AddAccount.options.AccessToken", accessToken);
        optionsBundle.putString("com.amazon.dcp.sso.property.account.acctId", customerId);
        accountManager.registerAccount(RegistrationType.FROM_ACCESS_TOKEN, optionsBundle,
                registerAccountCallback);
    }

    public static void createDemoAccountAndRegisterDevice(final MAPAccountManager accountManager,
            final Callback registerAccountCallback) {
        // We need to make sure this is done on a background thread
        new AsyncTask<Void, Void, Void>() {
            private final Callback mRegisterAccountCallback = registerAccountCallback;
            // Set on the worker thread in doInBackground and read in onPostExecute. It is true
            // only when the account was created and both the customer id and the access token were
            // present.
            private boolean mAccountCreated = false;

            @Override
            protected Void doInBackground(Void... params) {
                PandaManager pandaMgr = OOBEApplication.getInstance().getPandaManager();
                String userName = generateDemoUserName();
                String userPassword = generateDemoUserPassword();
                String emailAddress = generateDemoEmailAddress(userName);
                // Create the demo account with Panda
                mAccountCreated = pandaMgr.createAccount(userName, userPassword, emailAddress);
                if (mAccountCreated) {
                    String customerId = pandaMgr.getAccountCustomerId();
                    String accessToken = pandaMgr.getAccountAccessToken();
                    if ((customerId != null) && (accessToken != null)) {
                        // Register directly/silently
                        registerDeviceWithAccessToken(accountManager, customerId, accessToken,
                                registerAccountCallback);
                    } else {
                        // Counted as a failure so that onPostExecute reports onError, because
                        // registration cannot start without both values.
                        mAccountCreated = false;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground. The callback gets onError when
                // account creation failed or the reply lacked a customer id or access token.
                if (!mAccountCreated && (mRegisterAccountCallback != null)) {
                    // There is no error bundle to pass, so pass null.
                    mRegisterAccountCallback.onError(null);
                }
            }

        }.execute();
    }
}
