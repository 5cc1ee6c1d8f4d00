/*
 * Runs P11OCSClient.fetchConfig against a local HTTP server whose handler counts each request and
 * fails the first mFailuresBeforeSuccess of them. Failed requests get 503 with an empty JSON
 * object, and later ones get 200 with one "oobe" flow composition. setUp starts the server and
 * sets the endpoint property. Each test sets the failure count before calling fetch, then checks
 * how many calls reached the server. tearDown clears the property, stops the server and resets the
 * host.
 */
package com.amazon.tv.ocs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.amazon.tv.ftvmoduleflowcontroller.di.ConfigModule_ProvideP11OCSClientFactory;
import com.amazon.tv.ocs.client.client.P11OCSClient;
import com.amazon.tv.ocs.client.exception.OCSException;
import com.amazon.tv.ocs.client.interceptor.HostSelectionInterceptor;
import com.amazon.tv.ocs.client.model.OCSFlowConfig;
import com.amazon.tv.oobe.context.DeviceContext;
import com.amazon.tv.oobe.host.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L2 (P11OCSClient.fetchConfig) with the retry strategies it is wired with (100 ms, 1000 ms,
 * 3 retries): a failing answer is retried and a later success is returned; when every answer fails
 * the call gives up after 1 + 3 attempts with OCSException. The client is built by the program's
 * own DI factory and pointed at a local server through the ocs.endpoint property.
 */
@RunWith(RobolectricTestRunner.class)
public class OcsFetchRetryTest {
    /**
     * Bound to the loopback address on port 0, so the system picks a free port, which is read back
     * when the endpoint property is set.
     */
    private HttpServer mServer;
    /**
     * The handler runs on the server's threads, so the counter is atomic; the tests read it after
     * fetch returns.
     */
    private final AtomicInteger mCalls = new AtomicInteger();
    /**
     * Written by the test thread and read by the handler thread.
     */
    private volatile int mFailuresBeforeSuccess;

    @Before
    public void setUp() throws Exception {
        // A signed-in account, so the token interceptor lets requests out.
        Host.signedIn("acct1");

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            final int call = mCalls.incrementAndGet();
            // With a failure count of 2, calls 1 and 2 fail and call 3 succeeds.
            final boolean ok = call > mFailuresBeforeSuccess;
            // expiresAt is in epoch seconds, one hour after now.
            final long expires = System.currentTimeMillis() / 1000 + 3600;
            final byte[] body = (ok
                    ? "{\"flowCompositions\":[{\"flowName\":\"oobe\",\"flowCompositionConfig\":\"cfg\",\"expiresAt\":" + expires + "}]}"
                    : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(ok ? 200 : 503, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        // The client is built inside fetch, after this property is set.
        System.setProperty(HostSelectionInterceptor.ENDPOINT_PROPERTY,
                "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests do not reach this server's port.
        System.clearProperty(HostSelectionInterceptor.ENDPOINT_PROPERTY);
        mServer.stop(0);
        Host.reset();
    }

    private List<OCSFlowConfig> fetch() throws OCSException {
        // A new client is made on each fetch by the program's DI factory, given the host's
        // application as Context.
        final P11OCSClient client = new ConfigModule_ProvideP11OCSClientFactory(() -> (Context) Host.app()).get();
        final DeviceContext.DeviceContextBuilder builder = new DeviceContext.DeviceContextBuilder();
        builder.mCop = "US";
        builder.mLocale = "en-US";
        builder.mIsSmartTv = true;
        return client.fetchConfig(Collections.singletonList("oobe"), new DeviceContext(builder), 1L);
    }

    @Test
    public void failedAnswersAreRetriedUntilOneSucceeds() throws Exception {
        mFailuresBeforeSuccess = 2;
        final List<OCSFlowConfig> configs = fetch();
        assertEquals(3, mCalls.get());
        assertEquals(1, configs.size());
        assertEquals("cfg", configs.get(0).mFlowCompositionConfig);
    }

    @Test
    public void givesUpAfterTheRetryBudget() throws Exception {
        // The check call > MAX_VALUE never holds, so every answer is a 503.
        mFailuresBeforeSuccess = Integer.MAX_VALUE;
        try {
            fetch();
            fail("an always-failing service must end in OCSException");
        } catch (OCSException expected) {
            // The first attempt plus three retries gives 4.
            assertEquals(4, mCalls.get());
        }
    }
}
