// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. Key and certificate conversions over java.security and
// bcprov's ASN.1 classes.
package com.amazon.whispercloak;

import com.amazon.whispercloak.random.SecureRandomProvider;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class KeyUtils {

    static SecureRandom getSecureRandom() {
        if (SecureRandomProvider.mInstance == null) {
            SecureRandomProvider.mInstance = new SecureRandomProvider();
        }
        return SecureRandomProvider.mInstance.mSecureRandom;
    }

    /** An EC public key from its X.509 SubjectPublicKeyInfo DER encoding. */
    public PublicKey getPublicKeyFromDerEncodedByteArray(final byte[] derEncodedPublicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (derEncodedPublicKey == null) {
            throw new InvalidKeySpecException("Public key is null");
        }
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(derEncodedPublicKey));
    }

    /** The key's SubjectPublicKeyInfo, to be written into a DER sequence. */
    public SubjectPublicKeyInfo getDerPublicKeyInfo(final PublicKey publicKey) {
        return SubjectPublicKeyInfo.getInstance(publicKey.getEncoded());
    }

    /** A DER public key as PEM text ("-----BEGIN PUBLIC KEY-----"). */
    public String getPemEncodedPublicKey(final byte[] derEncodedPublicKey) {
        return toPem("PUBLIC KEY", derEncodedPublicKey);
    }

    /** All certificates of a PEM chain, in the order they appear. */
    public List<X509Certificate> getX509CertificateChainFromPemString(final String pemCertificateChain) {
        if (pemCertificateChain == null) {
            throw new IllegalArgumentException("Certificate chain is null");
        }
        try {
            final CertificateFactory factory = CertificateFactory.getInstance("X.509");
            final List<X509Certificate> chain = new ArrayList<>();
            for (final Certificate certificate : factory.generateCertificates(
                    new ByteArrayInputStream(pemCertificateChain.getBytes(StandardCharsets.US_ASCII)))) {
                chain.add((X509Certificate) certificate);
            }
            if (chain.isEmpty()) {
                throw new IllegalArgumentException("Certificate chain holds no certificate");
            }
            return chain;
        } catch (CertificateException e) {
            throw new IllegalArgumentException("Certificate chain cannot be parsed", e);
        }
    }

    /**
     * The leaf of a chain: the certificate that issued no other certificate of the chain.
     */
    public X509Certificate getLeafCertificate(final List<X509Certificate> chain) {
        for (final X509Certificate candidate : chain) {
            boolean isIssuer = false;
            for (final X509Certificate other : chain) {
                if (other != candidate
                        && other.getIssuerX500Principal().equals(candidate.getSubjectX500Principal())) {
                    isIssuer = true;
                    break;
                }
            }
            if (!isIssuer) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Certificate chain has no leaf certificate");
    }

    public String getPemEncodedX509Certificate(final X509Certificate certificate) {
        try {
            return toPem("CERTIFICATE", certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            throw new IllegalArgumentException("Certificate cannot be encoded", e);
        }
    }

    private static String toPem(final String type, final byte[] der) {
        final String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der);
        return "-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n";
    }
}
