package com.melraria.payserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the game's pay server, on 127.0.0.1: a GET whose query names a sku gets a new
 * 36-character authority, as the gateway issues; one without gets an error status.
 */
public final class PayServer {
    private PayServer() {
    }

    /** Starts a server on a free port and gives its pay URL, to which "?sku=..." is added. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pay", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean named = query != null && query.matches("(.*&)?sku=[^&]+.*");
            byte[] body = (named ? UUID.randomUUID().toString() : "no sku").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(named ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
    }
}
