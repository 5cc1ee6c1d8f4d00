// Stand-in helper for the sign-in service (MAP): the kept state behind the account manager, the
// token store and the customer attribute store, in the SharedPreferences file "map_standin".
// Keys: "primary" (directed id of the registered account), "accounts" (all directed ids),
// "attr.<directedId>.<key>" (customer attributes), "token.<directedId>" (access token),
// "linkcode.<code>" (expiry of a generated link code), "preauth.<code>" (account a
// pre-authorised link code signs in to). Each registered account is also in Android's account list
// (type "com.amazon.account"), as the service keeps it there.
// Set by the host, not by the app: "authorized_link_code.<code>" = account name (the user
// confirmed that code on another screen), "device_secret_account" = account name the device's
// secret belongs to.
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

final class MapStore {
    static final String PREFS = "map_standin";
    /** The type of the accounts the service keeps in Android's account list. */
    static final String ACCOUNT_TYPE = "com.amazon.account";

    private static MapStore sInstance;
    /** The applications that have had a store. */
    private static final Map<Context, Boolean> sApps = new WeakHashMap<>();

    private final Context mApp;
    private final SharedPreferences mPrefs;

    private MapStore(final Context app) {
        mApp = app;
        mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One store per application: a new application, e.g. in a new test, gets a new store. A thread
     * of an earlier application (of an earlier test) gets a store of its own and leaves the current
     * application's store in place.
     */
    static synchronized MapStore get(final Context context) {
        final Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (sInstance != null && sInstance.mApp == app) {
            return sInstance;
        }
        if (sApps.put(app, Boolean.TRUE) != null) {
            return new MapStore(app);
        }
        sInstance = new MapStore(app);
        return sInstance;
    }

    SharedPreferences prefs() {
        return mPrefs;
    }

    synchronized String getPrimary() {
        return mPrefs.getString("primary", null);
    }

    synchronized Set<String> getAccounts() {
        return new HashSet<>(mPrefs.getStringSet("accounts", new HashSet<String>()));
    }

    /** Adds an account for the user name and makes it primary; returns its directed id. */
    synchronized String addAccount(final String userName, final Map<String, String> attributes) {
        final String directedId = "standin." + UUID.nameUUIDFromBytes(
                userName.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        final Set<String> accounts = getAccounts();
        accounts.add(directedId);
        final SharedPreferences.Editor e = mPrefs.edit();
        e.putStringSet("accounts", accounts);
        e.putString("primary", directedId);
        e.putString("token." + directedId, UUID.randomUUID().toString());
        e.putString("attr." + directedId + ".com.amazon.dcp.sso.property.username", userName);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (entry.getValue() != null) {
                e.putString("attr." + directedId + "." + entry.getKey(), entry.getValue());
            }
        }
        e.commit();
        // the service also keeps the account in Android's account list, under its own account type
        AccountManager.get(mApp).addAccountExplicitly(new Account(userName, ACCOUNT_TYPE), null, null);
        return directedId;
    }

    /** Removes every account of the device, with their tokens and attributes. */
    synchronized void removeAllAccounts() {
        final SharedPreferences.Editor e = mPrefs.edit();
        for (String id : getAccounts()) {
            e.remove("token." + id);
            for (String key : mPrefs.getAll().keySet()) {
                if (key.startsWith("attr." + id + ".")) {
                    e.remove(key);
                }
            }
            for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
                if (entry.getKey().startsWith("preauth.") && id.equals(entry.getValue())) {
                    e.remove(entry.getKey());
                }
            }
        }
        e.remove("accounts");
        e.remove("primary");
        e.commit();
        for (Account account : AccountManager.get(mApp).getAccountsByType(ACCOUNT_TYPE)) {
            AccountManager.get(mApp).removeAccountExplicitly(account);
        }
    }

    synchronized boolean isRegistered(final String directedId) {
        return !TextUtils.isEmpty(directedId) && getAccounts().contains(directedId);
    }

    synchronized String getAttribute(final String directedId, final String key) {
        return mPrefs.getString("attr." + directedId + "." + key, null);
    }

    synchronized String getToken(final String directedId) {
        return mPrefs.getString("token." + directedId, null);
    }

    synchronized String getString(final String key) {
        return mPrefs.getString(key, null);
    }

    synchronized void putString(final String key, final String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    synchronized void putLong(final String key, final long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    synchronized long getLong(final String key) {
        return mPrefs.getLong(key, 0L);
    }

    synchronized void remove(final String key) {
        mPrefs.edit().remove(key).commit();
    }
}
