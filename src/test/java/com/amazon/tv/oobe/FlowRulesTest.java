/*
 * Runs the flow controller that AccountPromotionActivity builds against a loopback HTTP server.
 * Every request to the server gets one flow composition for FLOW whose config string is whatever
 * mCloudConfig holds when the request arrives. setUp points the ocs.endpoint system property at
 * the server, then starts the activity and waits for its flow. The tests reach into package
 * fields: fetchConfig on the navigation controller's config handler for the cloud rules, and
 * getModule on its flow controller after a parsed config is injected under "TestFlow". A test must
 * set mCloudConfig, and sign in where needed, before it fetches.
 */
package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.ftvmoduleflowcontroller.config.OobeFlowConfigProvider;
import com.amazon.tv.ftvmoduleflowcontroller.config.ResourceConfigFetcher;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfig;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.host.Host;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hippo.quickjs.android.JSDataException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * L1, L2: rules of the flow controller as AccountPromotionActivity wires it. Skip conditions must evaluate to a JS
 * boolean and next/previous modules to a JS string (anything else is an error); 'FINISH_FLOW' ends the search
 * before the skip condition of a next module is looked at; online with an account the flow
 * config comes from OCS (here a local endpoint via -Docs.endpoint), and a config with an unknown key is refused,
 * so the offline asset config is used instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {
    /**
     * Must match both the flowName the server answers with and the key the tests read from
     * mFlowConfigMap.
     */
    private static final String FLOW = "AccountPromotionFlow";
    private HttpServer mServer;
    /**
     * Written on the test thread and read on the server's handler thread at each request, so a
     * test can change the answer between fetches.
     */
    private volatile String mCloudConfig;
    private NavigationController mController;
    private AccountPromotionActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // The flow config is sent as a JSON string inside the composition, so it goes through
            // quote rather than being inserted as raw JSON.
            String composition = "{\"flowName\":\"" + FLOW + "\",\"flowCompositionId\":\"t\",\"expiresAt\":0,"
                    + "\"flowCompositionConfig\":" + quote(mCloudConfig) + "}";
            byte[] body = ("{\"flowCompositions\":[" + composition + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        System.setProperty("ocs.endpoint", "http://127.0.0.1:" + mServer.getAddress().getPort());
        mActivity = (AccountPromotionActivity) Host.start("AccountPromotionActivity",
                new Intent("com.amazon.tv.oobe.PROMOTE_ACTION"));
        FlowWait.started(mActivity);
        // The cast gives access to the controller's package fields, mFlowConfigHandler and
        // mFlowController.
        mController = (NavigationController) mActivity.mNavigationController;
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop(0);
        // Clearing the property keeps the endpoint from leaking into later tests.
        System.clearProperty("ocs.endpoint");
        Host.reset();
    }

    /**
     * Backslashes are escaped before quotes. For example, a"b becomes "a\"b". The other order
     * would double the backslash just added for the quote.
     */
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String config(String startModule, String extra) {
        return "{\"startingModule\":\"" + startModule + "\"," + extra + "\"flow\":{\"" + startModule + "\":{"
                + "\"forwardSkipCondition\":\"false\",\"rewoundSkipCondition\":\"false\","
                + "\"nextModule\":\"'FINISH_FLOW'\",\"prevModule\":\"'FINISH_FLOW'\"}}}";
    }

    /**
     * Fetches again on each call with the activity's current request context, so signing in
     * between two calls can change which config wins.
     */
    private String startModuleFetched() {
        List<String> flows = Collections.singletonList(FLOW);
        FlowConfigContainer container = mController.mFlowConfigHandler.fetchConfig(flows,
                mActivity.mDeviceContextBuilder.buildRequestContext());
        return container.mFlowConfigMap.get(FLOW).getStartModuleId();
    }

    private void signIn() {
        Bundle credentials = new Bundle();
        credentials.putString(AccountManager.KEY_ACCOUNT_NAME, "user@example.com");
        credentials.putString(AccountManager.KEY_PASSWORD, "secret");
        new MAPAccountManager(Host.app()).registerAccount(RegistrationType.WITH_LOGIN_CREDENTIALS, credentials, null);
        assertTrue(new MAPAccountManager(Host.app()).getAccount() != null);
    }

    /** The first module's next module is the second; the conditions are the given expressions. */
    private String moduleAfterStart(String next, String secondSkip) throws Exception {
        String first = "native_accountPromotionSplashScreen";
        String second = "accountPromotion_accountPage";
        String json = "{\"startingModule\":\"" + first + "\",\"flow\":{"
                + "\"" + first + "\":{\"forwardSkipCondition\":\"false\",\"rewoundSkipCondition\":\"false\","
                + "\"nextModule\":" + quote(next) + ",\"prevModule\":\"'FINISH_FLOW'\"},"
                + "\"" + second + "\":{\"forwardSkipCondition\":" + quote(secondSkip)
                + ",\"rewoundSkipCondition\":\"false\",\"nextModule\":\"'FINISH_FLOW'\","
                + "\"prevModule\":\"'FINISH_FLOW'\"}}}";
        // Reuses the offline fetcher's own ObjectMapper, so the test JSON is parsed with the same
        // settings as the asset configs.
        ObjectMapper mapper = ((ResourceConfigFetcher) ((OobeFlowConfigProvider)
                mController.mFlowConfigHandler.mConfigProvider).mOfflineConfigFetcher).mObjectMapper;
        FlowController flows = mController.mFlowController;
        // put replaces any earlier "TestFlow", so each call sees only its own config.
        flows.mFlowConfigContainer.mFlowConfigMap.put("TestFlow", mapper.readValue(json, FlowConfig.class));
        return flows.getModule("TestFlow", first, true);
    }

    @Test
    public void skipConditionMustBeBooleanAndNextModuleString() throws Exception {
        assertEquals("accountPromotion_accountPage",
                moduleAfterStart("'accountPromotion_accountPage'", "PageDataManager.getBoolean('unset')"));
        // 'yes' is not a boolean, yet no error is raised: 'FINISH_FLOW' ends the search before the
        // second module's skip condition is evaluated.
        assertEquals("FINISH_FLOW", moduleAfterStart("'FINISH_FLOW'", "'yes'"));
        // A JS string 'true' and a JS number 1 must both raise JSDataException rather than be
        // taken as booleans.
        for (String notBoolean : new String[] {"'true'", "1"}) {
            try {
                moduleAfterStart("'accountPromotion_accountPage'", notBoolean);
                fail(notBoolean + " accepted as a skip condition");
            } catch (JSDataException expected) {
            }
        }
        try {
            // Here the next module evaluates to a JS boolean, which must be refused in the same
            // way.
            moduleAfterStart("true", "false");
            fail("a boolean accepted as a module id");
        } catch (JSDataException expected) {
        }
    }

    @Test
    public void cloudConfigIsUsedOnlineWithAnAccount() {
        mCloudConfig = config("accountPromotion_accountPage", "");
        // Before sign-in the assets config is used, even though the server offers another start
        // module.
        assertEquals("native_accountPromotionSplashScreen", startModuleFetched()); // no account: assets
        signIn();
        assertEquals("accountPromotion_accountPage", startModuleFetched());
    }

    @Test
    public void cloudConfigWithUnknownKeyIsRefused() {
        signIn();
        // "startModule" is not a key the config knows, so the cloud config is refused and the
        // assets start module is expected even with an account.
        mCloudConfig = config("accountPromotion_accountPage", "\"startModule\":\"x\",");
        assertEquals("native_accountPromotionSplashScreen", startModuleFetched());
    }
}
