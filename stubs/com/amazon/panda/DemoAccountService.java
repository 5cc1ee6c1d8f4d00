// Stand-in for the account service that creates the demo list's account (PandaManager posts to it; the
// real one is not reachable off-device). A plain stand-in, not rebuilt: a small local HTTPS service that
// creates an account from each POST /auth/create/account (JSON "email", "password", "full_name"), keeps the
// accounts while it runs and answers the new account's "customer_id" and "access_token". A request without
// one of those fields is refused (400), and so is an e-mail address that already has an account (409).
// The app's client speaks only HTTPS, so the service makes a certificate for 127.0.0.1 when it starts and
// this machine's HttpsURLConnection then trusts that certificate, as a device trusts the real service's.
// The host starts it when -Dpanda.endpoint names a port on this machine (https://127.0.0.1:PORT).
package com.amazon.panda;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class DemoAccountService {
    private static final String TAG = "DemoAccountStandIn";
    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpsServer sServer;

    /** The customer id of each account, by e-mail address. */
    private final Map<String, String> mAccounts = new ConcurrentHashMap<>();

    /**
     * Starts the service on the port the endpoint names (0: a free one) when the endpoint is on this machine and the
     * service does not run yet; returns the endpoint it serves at, or the one given.
     */
    public static synchronized String serveAt(String endpoint) {
        URI uri = endpoint == null ? null : URI.create(endpoint);
        if (uri == null || !("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()))) {
            return endpoint;
        }
        if (!"https".equals(uri.getScheme())) {
            throw new IllegalArgumentException("the demo-account service speaks HTTPS only: " + endpoint);
        }
        if (sServer == null || (uri.getPort() != 0 && uri.getPort() != sServer.getAddress().getPort())) {
            if (sServer != null) {
                sServer.stop(0);
            }
            try {
                sServer = start(uri.getPort());
            } catch (Exception e) {
                throw new IllegalStateException("cannot serve the demo-account service at " + endpoint, e);
            }
        }
        return "https://127.0.0.1:" + sServer.getAddress().getPort();
    }

    private static HttpsServer start(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keys = generator.generateKeyPair();
        X509Certificate certificate = selfSigned(keys);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("service", keys.getPrivate(), KEY_PASSWORD, new X509Certificate[] {certificate});
        store.setCertificateEntry("trusted", certificate);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, KEY_PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/auth/create/account", new DemoAccountService()::handle);
        server.start();
        Log.i(TAG, "serving at https://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** A certificate for 127.0.0.1 and localhost, signed with its own key, valid for a day. */
    private static X509Certificate selfSigned(KeyPair keys) throws Exception {
        X500Name name = new X500Name("CN=127.0.0.1");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        long now = System.currentTimeMillis();
        V3TBSCertificateGenerator fields = new V3TBSCertificateGenerator();
        fields.setSerialNumber(new ASN1Integer(now));
        fields.setIssuer(name);
        fields.setSubject(name);
        fields.setStartDate(new Time(new Date(now - 60_000L)));
        fields.setEndDate(new Time(new Date(now + 24 * 3_600_000L)));
        fields.setSignature(algorithm);
        fields.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        fields.setExtensions(new Extensions(new Extension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName[] {new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                        new GeneralName(GeneralName.dNSName, "localhost")}).getEncoded(ASN1Encoding.DER))));
        TBSCertificate tbs = fields.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(keys.getPrivate());
        signature.update(tbs.getEncoded(ASN1Encoding.DER));
        byte[] der = new DERSequence(new ASN1Encodable[] {tbs, algorithm, new DERBitString(signature.sign())})
                .getEncoded(ASN1Encoding.DER);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject answer = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String email = request.optString("email").trim().toLowerCase();
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (email.isEmpty() || request.optString("password").isEmpty()
                    || request.optString("full_name").isEmpty()) {
                status = 400;
                answer.put("message", "email, password and full_name are required");
            } else {
                String customerId = "C" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
                if (mAccounts.putIfAbsent(email, customerId) != null) {
                    status = 409;
                    answer.put("message", "an account with this e-mail address exists");
                } else {
                    byte[] token = new byte[32];
                    RANDOM.nextBytes(token);
                    answer.put("customer_id", customerId).put("access_token", HexFormat.of().formatHex(token));
                    status = 200;
                    Log.i(TAG, "created account " + customerId + " for " + request.optString("full_name"));
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
