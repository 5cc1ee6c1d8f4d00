// Stand-in for the flow configuration service (OCS), which is not reachable off-device. A small
// local HTTP server that answers GetFlowComposition: for each flow the request names it serves the
// flow file <folder>/<flow>.json (a flow configuration as the bundled ones are written:
// startingModule and flow). A request naming a flow it has no file for gets no answer (404): the
// app's client takes an answer as holding every flow it asked for (it caches them one by one and
// starts a flow from the answer), and on a failed request it falls back to its bundled flow configs.
// The start host runs it when -Docs.flows=<folder> is given and points the app at it (ocs.endpoint).
package com.amazon.p11.ocs.standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FlowServiceStandIn {
    /** The setting that names the folder of flow files. */
    public static final String FOLDER_PROPERTY = "ocs.flows";
    /** How long a served flow may be kept, in seconds. */
    private static final long LIFETIME = 3600;

    private final HttpServer mServer;

    /** Serves the flow files of the folder on a free port of this machine. */
    public FlowServiceStandIn(final File folder) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            final byte[] body;
            try {
                final JSONObject request = new JSONObject(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                final JSONArray flows = request.optJSONArray("flows");
                final JSONArray compositions = new JSONArray();
                for (int i = 0; flows != null && i < flows.length(); i++) {
                    final File file = new File(folder, flows.getString(i) + ".json");
                    if (!file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    compositions.put(new JSONObject().put("flowName", flows.getString(i))
                            .put("flowCompositionConfig", new String(Files.readAllBytes(file.toPath()),
                                    StandardCharsets.UTF_8))
                            .put("expiresAt", System.currentTimeMillis() / 1000 + LIFETIME));
                }
                body = new JSONObject().put("flowCompositions", compositions).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }
}
