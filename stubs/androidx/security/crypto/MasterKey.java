// Stand-in for androidx.security:security-crypto (not served here). A small working replacement: the
// master key is an AES-256 key made with javax.crypto. Off-device there is no Android Keystore, so the key
// is kept (Base64) in a private SharedPreferences file of the app. Only the members the project uses.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class MasterKey {
    public static final String DEFAULT_MASTER_KEY_ALIAS = "_androidx_security_master_key_";

    /** Private file that holds the key material in place of the Android Keystore. */
    static final String KEYSTORE_PREFS_NAME = "__androidx_security_crypto_keystore__";

    public enum KeyScheme {
        AES256_GCM
    }

    final String mKeyAlias;
    final SecretKey mSecretKey;

    MasterKey(String keyAlias, SecretKey secretKey) {
        mKeyAlias = keyAlias;
        mSecretKey = secretKey;
    }

    public static final class Builder {
        final Context mContext;
        final String mKeyAlias;
        KeyScheme mKeyScheme;

        public Builder(Context context) {
            this(context, DEFAULT_MASTER_KEY_ALIAS);
        }

        public Builder(Context context, String keyAlias) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mKeyAlias = keyAlias;
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            mKeyScheme = keyScheme;
            return this;
        }

        /**
         * Loads the key under this alias, creating and storing a new random AES-256 key the first time.
         */
        public MasterKey build() throws GeneralSecurityException, IOException {
            if (mKeyScheme == null) {
                throw new IllegalArgumentException("build() called before setKeyScheme");
            }
            SharedPreferences store = mContext.getSharedPreferences(KEYSTORE_PREFS_NAME, Context.MODE_PRIVATE);
            synchronized (MasterKey.class) {
                String encoded = store.getString(mKeyAlias, null);
                if (encoded != null) {
                    return new MasterKey(mKeyAlias, new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES"));
                }
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                SecretKey key = generator.generateKey();
                if (!store.edit().putString(mKeyAlias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit()) {
                    throw new IOException("Unable to store master key " + mKeyAlias);
                }
                return new MasterKey(mKeyAlias, key);
            }
        }
    }
}
