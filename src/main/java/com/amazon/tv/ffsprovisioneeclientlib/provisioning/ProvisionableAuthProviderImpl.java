/*
 * Acts as the device-attestation auth provider handed to the provisioning service. It reports the
 * DHA version, returns the certificate chain and public key, and signs payloads. Each of these
 * delegates to the one FireOsDha instance created at construction.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import amazon.security.FireOsDha;

import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ProvisionableAuthProviderImpl extends ProvisionableAuthProvider.Stub {
    public static final String TAG = Utils.getSafeTag(ProvisionableAuthProviderImpl.class.getSimpleName());

    public final FireOsDha mFireOsDha;

    public ProvisionableAuthProviderImpl() {
        this.mFireOsDha = FireOsDha.createInstance();
    }

    @Override
    public int getDHAVersion() throws RemoteException {
        // Below API level 24 the FireOsDha instance is never asked, and version 1 is reported. For
        // example, SDK_INT 23 returns 1.
        int dhaVersionCode = 1;
        if (Build.VERSION.SDK_INT >= 24) {
            dhaVersionCode = mFireOsDha.getVersion();
        }
        Log.i(TAG, "DHA version = " + dhaVersionCode);
        return dhaVersionCode;
    }

    @Override
    public String getPemCertificateChain() throws RemoteException {
        // The certificate bytes are decoded with the platform default charset, not a fixed
        // charset.
        return new String(mFireOsDha.getCertificateChain(), Charset.defaultCharset());
    }

    @Override
    public byte[] getPublicKeyEncoded() throws RemoteException {
        try {
            // Any failure is logged and becomes a null return, so callers must handle null instead
            // of an exception.
            return mFireOsDha.getPubKey();
        } catch (Exception e) {
            Log.e(TAG, "Unable to retrieve DHA Public key for the device.", e);
            return null;
        }
    }

    @Override
    public byte[] sign(byte[] pw) throws RemoteException {
        try {
            // The payload itself is not signed. It is first hashed with SHA-256, so the signature
            // covers the 32-byte digest. A missing algorithm or a signing error is logged and
            // yields null.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] pwDigest = md.digest(pw);
            return mFireOsDha.sign(pwDigest);
        } catch (Exception e) {
            Log.e(TAG, "Unable to the sign the payload.", e);
            return null;
        }
    }

    @Override
    public String getBarcodePin() throws RemoteException {
        return null;
    }
}
