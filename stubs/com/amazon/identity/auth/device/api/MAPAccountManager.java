// Stand-in for the device sign-in service's account manager (MAP), which is not available off the
// device. Plain stand-in with kept state (see MapStore for the SharedPreferences keys): one
// registered (primary) account per device, with its country of residence (COR) and that
// country's marketplace (PFM). Registering with a user name and password signs that
// user in; a device secret, a link code or a pre-authorised link code sign in only when the host
// has provided what the real service would know (the device's own account, or the code the user
// confirmed elsewhere); otherwise the request fails as the service would. Deregistering removes
// the accounts. Requests need a connected network, else they fail with NETWORK_FAILURE.
// The stand-in answers at once: the Callback runs on the calling thread before the call returns,
// and the returned MAPFuture is already complete.
package com.amazon.identity.auth.device.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.tv.ocs.client.constants.AmazonMarketplace;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * registerAccount first checks the network, then turns each registration type into a user name,
 * failing early on missing or unknown input; only after that does it refuse a second primary
 * account, unless "deregisterall_register_this_as_primary" asks it to clear the existing ones. A
 * new account's COR comes from "account_cor" or, failing that, the default locale's country. Its
 * PFM comes from marketplace(), which matches that country against AmazonMarketplace names, with
 * GB read as UK and JP as JA, and falls back to the US. Link codes are kept in MapStore as
 * "linkcode.<code>", holding an expiry time in ms (by default 600000 ms after generation).
 * Pre-authorised codes are kept as "preauth.<code>", holding the account id. Sign-in with a plain
 * link code also needs an "authorized_link_code.<code>" entry, which this class reads but never
 * writes. When the network state cannot be read, requests go ahead as if connected.
 */
public class MAPAccountManager {
    private static final String TAG = "MAPStandIn";

    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    static final String KEY_ACCOUNT_ID = "com.amazon.dcp.sso.property.account.acctId";
    static final String KEY_USERNAME = "com.amazon.dcp.sso.property.username";

    /** Link codes live this long unless the request names a lifetime (ms). */
    private static final long DEFAULT_LINK_CODE_EXPIRY_MS = 10 * 60 * 1000L;
    /** How often the app should poll a link code (seconds). */
    private static final long LINK_CODE_POLLING_INTERVAL_S = 5L;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context mContext;
    private final MapStore mStore;

    public MAPAccountManager(final Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStore = MapStore.get(mContext);
    }

    /** The directed id of the registered (primary) account, or null. */
    public String getAccount() {
        return mStore.getPrimary();
    }

    public Set<String> getAccounts() {
        return mStore.getAccounts();
    }

    public MAPFuture<Bundle> registerAccount(final RegistrationType type, final Bundle options,
            final Callback callback) {
        final Bundle opts = options != null ? options : new Bundle();
        Log.i(TAG, "registerAccount " + type);
        if (!isNetworkConnected()) {
            return fail(RegistrationError.NETWORK_FAILURE, "No network connection", callback);
        }

        final String userName;
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("isAnonymous", "false");
        switch (type) {
            case WITH_LOGIN_CREDENTIALS: {
                final String name = opts.getString(AccountManager.KEY_ACCOUNT_NAME);
                final String password = opts.getString(AccountManager.KEY_PASSWORD);
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    return fail(RegistrationError.AUTHENTICATION_FAILED,
                            "User name and password are required", callback);
                }
                userName = name.trim();
                break;
            }
            case WITH_DEVICE_SECRET: {
                userName = mStore.getString("device_secret_account");
                if (TextUtils.isEmpty(userName)) {
                    return fail(RegistrationError.BAD_SECRET,
                            "This device holds no device secret", callback);
                }
                break;
            }
            case WITH_LINK_CODE: {
                final String preAuthCode = opts.getString("pre_authorized_link_code");
                if (!TextUtils.isEmpty(preAuthCode)) {
                    final String ownerId = mStore.getString("preauth." + preAuthCode);
                    final String owner = ownerId == null ? null : mStore.getAttribute(ownerId, KEY_USERNAME);
                    if (TextUtils.isEmpty(owner)) {
                        return fail(RegistrationError.AUTHENTICATION_FAILED,
                                "Unknown pre-authorized link code", callback);
                    }
                    userName = owner;
                } else {
                    final String code = opts.getString("link_code");
                    if (TextUtils.isEmpty(code)) {
                        return fail(RegistrationError.BAD_REQUEST, "No link code given", callback);
                    }
                    final long expiry = mStore.getLong("linkcode." + code);
                    if (expiry == 0L || System.currentTimeMillis() > expiry) {
                        return fail(RegistrationError.AUTHENTICATION_FAILED,
                                "Unknown or expired link code", callback);
                    }
                    final String confirmed = mStore.getString("authorized_link_code." + code);
                    if (TextUtils.isEmpty(confirmed)) {
                        return fail(RegistrationError.AUTHENTICATION_FAILED,
                                "Link code not yet confirmed", callback);
                    }
                    userName = confirmed;
                }
                break;
            }
            case FROM_ACCESS_TOKEN: {
                final String token = opts.getString("com.amazon.dcp.sso.AddAccount.options.AccessToken");
                final String accountId = opts.getString(KEY_ACCOUNT_ID);
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(accountId)) {
                    return fail(RegistrationError.BAD_REQUEST,
                            "Access token and account id are required", callback);
                }
                userName = accountId;
                break;
            }
            case ANONYMOUS: {
                userName = "anonymous-" + UUID.randomUUID();
                attributes.put("isAnonymous", "true");
                break;
            }
            default:
                return fail(RegistrationError.BAD_REQUEST, "Unsupported registration type", callback);
        }

        if (mStore.getPrimary() != null) {
            if (!opts.getBoolean("deregisterall_register_this_as_primary", false)) {
                return fail(RegistrationError.ACCOUNT_ALREADY_EXISTS,
                        "An account is already registered", callback);
            }
            mStore.removeAllAccounts();
        }

        final String cor = opts.getString("account_cor");
        attributes.put("COR", !TextUtils.isEmpty(cor) ? cor : Locale.getDefault().getCountry());
        attributes.put("PFM", marketplace(attributes.get("COR")));
        final String directedId = mStore.addAccount(userName, attributes);
        Log.i(TAG, "Registered account " + directedId);
        final Bundle result = new Bundle();
        result.putString(KEY_ACCOUNT_ID, directedId);
        result.putString(KEY_USERNAME, userName);
        return MapResult.success(result, callback);
    }

    /** An account's preferred marketplace is its country's (the US one where its country has none). */
    private static String marketplace(final String country) {
        final String name = "GB".equals(country) ? "UK" : "JP".equals(country) ? "JA" : country;
        for (AmazonMarketplace marketplace : AmazonMarketplace.values()) {
            if (marketplace.name().equals(name)) {
                return marketplace.mPfm;
            }
        }
        return AmazonMarketplace.US.mPfm;
    }

    public MAPFuture<Bundle> deregisterDevice(final Callback callback) {
        return deregisterDevice(callback, null);
    }

    public MAPFuture<Bundle> deregisterDevice(final Callback callback, final Bundle options) {
        Log.i(TAG, "deregisterDevice " + (options != null ? options : ""));
        mStore.removeAllAccounts();
        return MapResult.success(new Bundle(), callback);
    }

    /** A new code-based-linking code, valid for the lifetime the request names (ms). */
    public MAPFuture<Bundle> generateLinkCode(final Bundle options, final Callback callback) {
        if (!isNetworkConnected()) {
            return fail(RegistrationError.NETWORK_FAILURE, "No network connection", callback);
        }
        final long requested = options != null ? options.getLong("link_code_expiry", 0L) : 0L;
        final long expiryMs = requested > 0 ? requested : DEFAULT_LINK_CODE_EXPIRY_MS;
        final String code = newCode(6);
        mStore.putLong("linkcode." + code, System.currentTimeMillis() + expiryMs);
        final Bundle result = new Bundle();
        result.putString("link_code", code);
        result.putLong("link_code_expiry", expiryMs);
        result.putLong("link_code_polling_interval", LINK_CODE_POLLING_INTERVAL_S);
        return MapResult.success(result, callback);
    }

    /** A code that signs another device in to the registered account named in the options. */
    public MAPFuture<Bundle> generatePreAuthorizedLinkCode(final Bundle options, final Callback callback) {
        final String accountId = options != null ? options.getString(KEY_ACCOUNT_ID) : null;
        if (!mStore.isRegistered(accountId)) {
            return fail(RegistrationError.BAD_REQUEST, "Account is not registered", callback);
        }
        if (!isNetworkConnected()) {
            return fail(RegistrationError.NETWORK_FAILURE, "No network connection", callback);
        }
        final String code = newCode(12);
        mStore.putString("preauth." + code, accountId);
        final Bundle result = new Bundle();
        result.putString("pre_authorized_link_code", code);
        return MapResult.success(result, callback);
    }

    private static String newCode(final int length) {
        final StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        }
        return sb.toString();
    }

    private boolean isNetworkConnected() {
        try {
            final ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unable to read the network state", e);
            return true;
        }
    }

    private static MapResult fail(final RegistrationError error, final String message,
            final Callback callback) {
        Log.w(TAG, "request failed: " + error + " " + message);
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, error.value());
        bundle.putString(KEY_ERROR_MESSAGE, message);
        return MapResult.error(bundle, callback);
    }

    /** Error codes reported under "com.amazon.dcp.sso.ErrorCode". */
    public enum RegistrationError {
        NETWORK_FAILURE(1),
        AUTHENTICATION_FAILED(2),
        AUTHENTICATION_CHALLENGED(3),
        BAD_REQUEST(4),
        BAD_SECRET(5),
        ACCOUNT_ALREADY_EXISTS(6);

        private final int mValue;

        RegistrationError(final int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        public static RegistrationError fromValue(final int value) {
            return fromValue(value, null);
        }

        public static RegistrationError fromValue(final int value, final RegistrationError defaultError) {
            for (RegistrationError e : values()) {
                if (e.mValue == value) {
                    return e;
                }
            }
            return defaultError;
        }
    }
}
