package com.amazon.tv.oobe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.amazon.tv.ocs.client.interceptor.HostSelectionInterceptor;
import com.amazon.tv.oobe.host.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The pages that no bundled flow configuration lists reach a device through the cloud: with a network and a
 * signed-in account, FlowConfigHandler asks the config service (P11OCSClient, pointed here at a local server by
 * the ocs.endpoint property) for the flow. This serves DemoSetupActivity's "DemoFlow" composed of the given
 * modules, one after the other, and starts the activity on a smart TV.
 */
final class CloudFlow {
    private static HttpServer sServer;

    private CloudFlow() {
    }

    /** Starts DemoSetupActivity with "DemoFlow" made of the given modules in turn, the last one finishing it. */
    static OOBEMultipageActivity start(String... modules) throws Exception {
        final JSONObject flow = new JSONObject();
        for (int i = 0; i < modules.length; i++) {
            flow.put(modules[i], module(i + 1 < modules.length ? modules[i + 1] : "FINISH_FLOW",
                    i > 0 ? modules[i - 1] : "NOT_ALLOWED"));
        }
        return start(new JSONObject().put("startingModule", modules[0]).put("flow", flow));
    }

    /** Starts DemoSetupActivity with the given "DemoFlow" configuration. */
    static OOBEMultipageActivity start(JSONObject config) throws Exception {
        Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit().putString("primary", "acct1")
                .putStringSet("accounts", new HashSet<>(Collections.singleton("acct1")))
                .putString("token.acct1", "tok").putString("attr.acct1.isAnonymous", "false").commit();
        final byte[] body = new JSONObject().put("flowCompositions", new JSONArray().put(new JSONObject()
                .put("flowName", "DemoFlow").put("flowCompositionConfig", config.toString())
                .put("expiresAt", System.currentTimeMillis() / 1000 + 3600))).toString()
                .getBytes(StandardCharsets.UTF_8);
        sServer = serve(path -> body);
        System.setProperty(HostSelectionInterceptor.ENDPOINT_PROPERTY,
                "http://127.0.0.1:" + sServer.getAddress().getPort());
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        // animated scenes loop: let frames come with the clock
        ShadowChoreographer.setPaused(true);
        OOBEMultipageActivity activity = (OOBEMultipageActivity) Host.start("DemoSetupActivity", new Intent());
        FlowWait.started(activity);
        return activity;
    }

    /** A module of a flow: never skipped, going on to the given modules (or FINISH_FLOW, NOT_ALLOWED). */
    static JSONObject module(String next, String prev) throws Exception {
        return new JSONObject().put("forwardSkipCondition", "false").put("rewoundSkipCondition", "false")
                .put("nextModule", "'" + next + "'").put("prevModule", "'" + prev + "'");
    }

    /** A service on this machine (127.0.0.1, any free port) answering each request path with the given JSON. */
    static HttpServer serve(Answers answers) throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            final byte[] body;
            try {
                body = answers.answer(exchange.getRequestURI().getPath());
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** What a service answers to a request path. */
    interface Answers {
        byte[] answer(String path) throws Exception;
    }

    /** Stops the config service and resets the host. */
    static void stop() throws Exception {
        System.clearProperty(HostSelectionInterceptor.ENDPOINT_PROPERTY);
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
        Host.reset();
    }
}
