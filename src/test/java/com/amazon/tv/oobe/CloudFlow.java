package com.amazon.tv.oobe;

import android.content.Intent;

import com.amazon.p11.ocs.standin.FlowServiceStandIn;
import com.amazon.tv.oobe.host.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;

/**
 * The pages that no bundled flow configuration lists reach a device through the cloud: with a network and a
 * signed-in account, FlowConfigHandler asks the config service (P11OCSClient; here the service stand-in that the
 * host runs with the ocs.flows setting) for the flow. This serves DemoSetupActivity's "DemoFlow" composed of the
 * given modules, one after the other, and starts the activity on a smart TV.
 */
final class CloudFlow {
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
        Host.signedIn("acct1");
        // the flow service the host runs serves the flow file
        File flows = new File("target/cloudflow");
        flows.mkdirs();
        Files.write(new File(flows, "DemoFlow.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("src/test/resources/flows/NetworkErrorFlow.json").toPath(),
                new File(flows, "NetworkErrorFlow.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(FlowServiceStandIn.FOLDER_PROPERTY, flows.getPath());
        Host.feature("com.amazon.hardware.tv_screen");
        OOBEMultipageActivity activity = (OOBEMultipageActivity) Host.start("DemoSetupActivity", new Intent());
        FlowWait.started(activity);
        return activity;
    }

    /** A module of a flow: never skipped, going on to the given modules (or FINISH_FLOW, NOT_ALLOWED). */
    static JSONObject module(String next, String prev) throws Exception {
        return new JSONObject().put("forwardSkipCondition", "false").put("rewoundSkipCondition", "false")
                .put("nextModule", "'" + next + "'").put("prevModule", "'" + prev + "'");
    }

    /** A service on this machine (127.0.0.1, any free port) answering each request path with the given JSON (null: 404). */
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
            if (body == null) { // nothing kept under that path
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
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
        System.clearProperty(FlowServiceStandIn.FOLDER_PROPERTY);
        Host.reset();
    }
}
