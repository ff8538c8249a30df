/*
 * Replacement for the remote config server, which can't be had here. It answers each POSTed
 * request from a properties data file, by the request's configKey: a key found gives
 * {"code":200,"data":{"status":<key>.status,"configValue":<key>.configValue}}, an unknown key
 * {"code":404}. The file is read again for every request.
 * Start: java stubs/com/xmhy/server/ConfigServer.java [port] [data file]
 */
package com.xmhy.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServer {
    private static final Pattern CONFIG_KEY = Pattern.compile("\"configKey\"\\s*:\\s*\"([^\"]*)\"");

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Properties data = new Properties();
            try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                data.load(reader);
            }
            Matcher matcher = CONFIG_KEY.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String key = matcher.find() ? matcher.group(1) : "";
            String value = data.getProperty(key + ".configValue");
            String body = value == null ? "{\"code\":404,\"msg\":\"unknown configKey\"}"
                    : "{\"code\":200,\"data\":{\"status\":" + data.getProperty(key + ".status", "1")
                    + ",\"configValue\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/config-server.properties");
        start(port, file);
        System.out.println("Config server on http://127.0.0.1:" + port + "/, answering from " + file);
    }
}
