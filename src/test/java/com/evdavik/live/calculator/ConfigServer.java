package com.evdavik.live.calculator;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ad config server: a plain HTTP server on this machine, at the address the app's
 * setting ads_config_url names, serving the config text a test gives it.
 */
final class ConfigServer {
    private final HttpServer server;
    volatile String text;

    ConfigServer(String address, String text) throws IOException {
        URL url = new URL(address);
        this.text = text;
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = this.text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    void stop() {
        server.stop(0);
    }
}
