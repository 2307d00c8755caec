package com.evdavik.live.calculator;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the ad config server: a plain HTTP server on this machine, at the address the app's
 * setting ads_config_url names, serving the config text a test gives it, or, started on its own,
 * the file named on the command line.
 */
final class ConfigServer {
    private final HttpServer server;
    volatile String text;

    ConfigServer(String address, String text) throws IOException {
        URL url = new URL(address);
        this.text = text;
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            System.out.println("Served " + exchange.getRequestURI() + " to " + exchange.getRemoteAddress());
            byte[] body = this.text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves the file args[0] at the build value of ads_config_url until the process is stopped. */
    public static void main(String[] args) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        String address = "http://127.0.0.1:47321/dlcalculator.txt";
        new ConfigServer(address, text);
        System.out.println("Serving " + args[0] + " at " + address);
    }

    void stop() {
        server.stop(0);
    }
}
