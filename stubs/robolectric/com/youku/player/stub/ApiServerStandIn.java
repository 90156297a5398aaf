/*
 * One handler answers every request. The raw query is split into a map: a pair with no '=' or an
 * empty key is dropped, and a repeated key keeps its last value. A path that matches a pause
 * advert's image URL is served first. Otherwise the path picks the section, and any path or id
 * with no answer gets the 404 body. The catalogue is read once in the constructor, and start must
 * follow before requests are served. Video, live and pause-advert entries are deep-copied, and
 * {host} and {lang} are replaced across the whole serialised answer.
 */
package com.youku.player.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video API server, which can't be had here. An HTTP server on 127.0.0.1 that
 * answers the requests YoukuPlayerClient builds (video detail, live detail, device config, pause
 * advert) from its catalogue, api-catalogue.json beside this class. A video is answered in the
 * language asked for, or its first one; an id the catalogue lacks gets the API's error answer,
 * HTTP 404 with {"error":{"code":404,"description":..}}. The image URLs of the catalogue's pause
 * adverts are answered with pause-advert.png, also beside this class.
 */
public class ApiServerStandIn {

    private final JsonObject catalogue;

    private final HttpServer server;

    /**
     * Port 0 takes any free port.
     */
    public ApiServerStandIn(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                ApiServerStandIn.class.getResourceAsStream("api-catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT", the value for ReleaseConfig.PLAYER_SDK_HOST_CIBN.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        for (JsonElement pauseAd : catalogue.getAsJsonObject("pause_ads").asMap().values()) {
            if (pauseAd.getAsJsonObject().get("url").getAsString().equals("{host}" + path)) {
                try (InputStream image = ApiServerStandIn.class.getResourceAsStream("pause-advert.png")) {
                    send(exchange, 200, "image/png", image.readAllBytes());
                }
                return;
            }
        }
        String lang = "";
        JsonObject answer = null;
        if (path.equals("/player/video")) {
            JsonObject video = entry("videos", query.get("vid"));
            if (video != null) {
                answer = success(null);
                answer.addProperty("videoid", query.get("vid"));
                for (Map.Entry<String, JsonElement> field : video.entrySet()) {
                    answer.add(field.getKey(), field.getValue());
                }
                JsonObject byLang = (JsonObject) answer.remove("by_lang");
                if (byLang != null) {
                    lang = byLang.has(query.get("lang")) ? query.get("lang") : byLang.keySet().iterator().next();
                    for (Map.Entry<String, JsonElement> field : byLang.getAsJsonObject(lang).entrySet()) {
                        answer.add(field.getKey(), field.getValue());
                    }
                }
            }
        } else if (path.equals("/player/live")) {
            JsonObject live = entry("lives", query.get("live_id"));
            if (live != null) {
                answer = success(null);
                answer.add("live_code", live.get("live_code"));
                answer.add("results", live.get("results"));
            }
        } else if (path.equals("/player/config")) {
            answer = success(catalogue.get("config"));
        } else if (path.equals("/player/pause_ad")) {
            answer = entry("pause_ads", query.get("vid"));
        }

        int status = 200;
        if (answer == null) {
            status = 404;
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("description", "nothing at " + exchange.getRequestURI());
            answer = new JsonObject();
            answer.add("error", error);
        }
        send(exchange, status, "application/json; charset=utf-8",
                answer.toString().replace("{host}", getBaseUrl()).replace("{lang}", lang).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A copy of the catalogue's entry, or null when the id is missing or unknown.
     */
    private JsonObject entry(String section, String id) {
        JsonObject found = id == null ? null : catalogue.getAsJsonObject(section).getAsJsonObject(id);
        return found == null ? null : found.deepCopy();
    }

    private static JsonObject success(JsonElement results) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("code", 200);
        if (results != null) {
            answer.add("results", results);
        }
        return answer;
    }
}
