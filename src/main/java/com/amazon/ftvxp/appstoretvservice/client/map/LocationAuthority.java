/*
 * Caches the signed-in account's PFM and COR attributes in private SharedPreferences and fetches
 * them from CustomerAttributeStore only when the cache is stale. The cache holds both values, the
 * account ID they were loaded for and a changed flag, with every key and value passed through the
 * Base64 encrypt and decrypt helpers. getPfm and getCor check needReload before reading, and load
 * refreshes the entries. corPfmChanged, driven by the broadcast receiver, marks the cache stale
 * for the matching account, and shared access goes through the synchronized getInstance singleton.
 */
package com.amazon.ftvxp.appstoretvservice.client.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;

import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LocationAuthority {

  public static final String TAG =
      "AmazonAppstore." + LocationAuthority.class.getSimpleName();
  public static final String SHARED_PREF_NAME = LocationAuthority.class.getName();
  public static final Charset CHARATER_SET = Charset.defaultCharset();

  public final CustomerAttributeStore customerAttributeStore;
  public final MAPAccountManager mapAcctManager;
  public final SharedPreferences sp;

  /**
   * Created lazily by getInstance and held in a static field; later getInstance calls ignore the
   * context they pass.
   */
  public static LocationAuthority instance = null;

  public LocationAuthority(final Context context) {
    this.mapAcctManager = new MAPAccountManager(context);
    this.customerAttributeStore = CustomerAttributeStore.getInstance(context);
    this.sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }

  @SuppressWarnings("PMD.NonThreadSafeSingleton")
  public static synchronized LocationAuthority getInstance(final Context context) {
    if (instance == null) {
      instance = new LocationAuthority(context);
    }
    return instance;
  }

  /**
   * Sets the changed flag only when accountId equals the cached account ID; for any other account,
   * needReload already reports stale on an account mismatch. A null accountId throws
   * NullPointerException.
   */
  public synchronized void corPfmChanged(final String accountId) {
    if (accountId == null) {
      throw new NullPointerException();
    }
    String accountIdFromSP =
        decrypt(sp.getString(encrypt("com.amazon.ftvxp.appstoretvservice.client.accountId"), null));
    if (accountId.equals(accountIdFromSP)) {
      Log.d(TAG, "cor pfm changed setting changed flag to true");
      sp.edit()
          .putBoolean(encrypt("com.amazon.ftvxp.appstoretvservice.client.corPfmChanged"), true)
          .apply();
    }
  }

  /**
   * Base64 decoding with the default charset; null or empty input gives null, which is how a
   * missing preference reads back as null.
   */
  public final String decrypt(final String encrypted) {
    if (TextUtils.isEmpty(encrypted)) {
      return null;
    }
    return new String(Base64.decode(encrypted, Base64.DEFAULT), CHARATER_SET);
  }

  /**
   * Base64 encoding used for both preference keys and values; the same input always yields the
   * same key, so writes and reads address the same entry.
   */
  public final String encrypt(final String plain) {
    if (TextUtils.isEmpty(plain)) {
      return null;
    }

    return Base64.encodeToString(plain.getBytes(CHARATER_SET), Base64.DEFAULT);
  }

  /**
   * Returns the cached COR, reloading first when needReload reports the cache stale; if loading
   * fails, the older cached value, or null, is returned.
   */
  public synchronized String getCor() {
    final String directedId = mapAcctManager.getAccount();

    // With no account signed in there is nothing to load, so the cached value, if any, is read.
    if (directedId != null && needReload(directedId)) {
      load(directedId);
    }
    String corEncrypted =
        sp.getString(encrypt("com.amazon.ftvxp.appstoretvservice.client.cor"), null);
    return decrypt(corEncrypted);
  }

  public synchronized String getPfm() {
    final String directedId = mapAcctManager.getAccount();

    // Same flow as getCor for the PFM entry; EndpointSelector handles the null or empty result
    // this gives when nothing has been loaded yet.
    if (directedId != null && needReload(directedId)) {
      load(directedId);
    }
    String pfmEncrypted =
        sp.getString(encrypt("com.amazon.ftvxp.appstoretvservice.client.pfm"), null);
    return decrypt(pfmEncrypted);
  }

  /**
   * Fetches PFM then COR, waiting at most one minute each, and an empty value leaves the cached
   * one in place. The account ID and the cleared flag are written only after both fetches return,
   * so any exception leaves needReload true and the next getter call tries again. A PFM fetched
   * before a failing COR fetch is already stored, though.
   */
  public final void load(final String directedId) {
    if (directedId == null) {
      throw new NullPointerException();
    }
    Log.d(TAG, "loading new values from MAP client");
    try {
      Bundle bundle =
          customerAttributeStore
              .getAttribute(
                  directedId,
                  "PFM",
                  null,
                  EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class))
              .get(1, TimeUnit.MINUTES);
      final String pfmValue = CustomerAttributeStore.getValueOrAttributeDefault(bundle);
      if (!TextUtils.isEmpty(pfmValue)) {
        sp.edit()
            .putString(encrypt("com.amazon.ftvxp.appstoretvservice.client.pfm"), encrypt(pfmValue))
            .apply();
      }

      bundle =
          customerAttributeStore
              .getAttribute(
                  directedId,
                  "COR",
                  null,
                  EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class))
              .get(1, TimeUnit.MINUTES);
      final String corValue = CustomerAttributeStore.getValueOrAttributeDefault(bundle);
      if (!TextUtils.isEmpty(corValue)) {
        sp.edit()
            .putString(encrypt("com.amazon.ftvxp.appstoretvservice.client.cor"), encrypt(corValue))
            .apply();
      }
      sp.edit()
          .putString(
              encrypt("com.amazon.ftvxp.appstoretvservice.client.accountId"), encrypt(directedId))
          .apply();
      sp.edit()
          .putBoolean(encrypt("com.amazon.ftvxp.appstoretvservice.client.corPfmChanged"), false)
          .apply();
    } catch (final MAPCallbackErrorException e) {
      final int errorCode = e.getErrorBundle().getInt("error_code_key");
      Log.e(TAG, String.format(Locale.US, "MAP exception code: %d", errorCode), e);
    } catch (final ExecutionException e) {
      Log.e(TAG, "Failure to execute get values from MAP", e);
    } catch (final InterruptedException e) {
      Log.e(TAG, "Interrupted while getting values from MAP", e);
      // Restores the interrupt status cleared by catching InterruptedException, so code further up
      // can still see it.
      Thread.currentThread().interrupt();
    } catch (final TimeoutException e) {
      Log.e(TAG, "Timed out getting values from MAP", e);
    }
  }

  /**
   * Stale when no account is cached, the cached account differs from directedId, or the changed
   * flag is set. E.g. with cached "A" and flag false, directedId "A" gives false and "B" gives
   * true.
   */
  public final boolean needReload(final String directedId) {
    if (directedId == null) {
      throw new NullPointerException();
    }

    String accountIdFromSP =
        decrypt(sp.getString(encrypt("com.amazon.ftvxp.appstoretvservice.client.accountId"), null));
    final boolean isChangedSetToTrue =
        sp.getBoolean(encrypt("com.amazon.ftvxp.appstoretvservice.client.corPfmChanged"), false);

    return TextUtils.isEmpty(accountIdFromSP)
        || !directedId.equals(accountIdFromSP)
        || isChangedSetToTrue;
  }
}
