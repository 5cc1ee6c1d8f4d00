// Stand-in for the remote services behind the Coral client (the app-store TV service and the
// like), which are not reachable off-device. A tiny local HTTP server that answers every
// operation with an empty JSON object: no products, nothing restorable, nothing bought or paid.
// Start it and point the client at it with -Dcoral.endpoint=http://127.0.0.1:<port>/ .
package com.amazon.CoralAndroidClient.StandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmptyServiceStandIn {

    public final HttpServer mServer;
    /** The X-Amz-Target of every request received, in order. */
    public final List<String> mReceivedTargets = new CopyOnWriteArrayList<String>();

    /** @param port 0 picks a free port */
    public EmptyServiceStandIn(final int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    while (in.read() != -1) {
                        // drain the request body
                    }
                }
                mReceivedTargets.add(String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target")));
                final byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
    }

    public EmptyServiceStandIn start() {
        mServer.start();
        return this;
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(final String[] args) throws IOException {
        final EmptyServiceStandIn standIn = new EmptyServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Empty service stand-in listening at " + standIn.getEndpoint());
    }
}
