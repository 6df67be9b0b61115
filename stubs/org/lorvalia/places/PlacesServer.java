// Stands in for Google's Places, Geocoding REST service (maps.googleapis.com), which these machines
// can't reach: a small HTTP server on loopback that answers place autocomplete, place details and
// reverse geocoding out of the list of places it holds. Autocomplete lists the places whose name or
// address holds every typed word; details give a place's coordinates by its reference; reverse
// geocoding gives the address of the place nearest to a point (within about a kilometre). Point the
// app at url() through the preference NetworkModule::PLACES_URL_KEY.
package org.lorvalia.places;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlacesServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final double NEAR_DEGREES = 0.01;

    /** A place: its name, the rest of its address and its coordinates. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final double lat;
        public final double lng;

        public Place(String id, String name, String address, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }

        String description() {
            return name + ", " + address;
        }
    }

    private final List<Place> places = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public PlacesServer add(String name, String address, double lat, double lng) {
        places.add(new Place("place-" + (places.size() + 1), name, address, lat, lng));
        return this;
    }

    public List<Place> places() {
        return places;
    }

    /** Starts on a free port of 127.0.0.1. */
    public synchronized PlacesServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Unlike Google's service, no API key is required or checked here: a request without a
            // key is answered like any other, where Google would answer REQUEST_DENIED.
            server.createContext("/maps/api/place/autocomplete/json", exchange -> answer(exchange, autocomplete(query(exchange))));
            server.createContext("/maps/api/place/details/json", exchange -> answer(exchange, details(query(exchange))));
            server.createContext("/maps/api/geocode/json", exchange -> answer(exchange, geocode(query(exchange))));
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The host, e.g. http://127.0.0.1:PORT/; only valid once started. */
    public synchronized String url() {
        if (server == null) {
            throw new IllegalStateException("places server not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private JsonObject autocomplete(Map<String, String> query) {
        String[] words = query.getOrDefault("input", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonArray predictions = new JsonArray();
        for (Place place : places) {
            String text = place.description().toLowerCase(Locale.ROOT);
            // Matching is a case-insensitive substring test of each typed word against name plus
            // address, in insertion order with no ranking, and a blank input gives ZERO_RESULTS;
            // Google's predictions also carry place_id, types and match offsets, which this stub
            // leaves out.
            boolean matches = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                JsonObject formatting = new JsonObject();
                formatting.addProperty("main_text", place.name);
                formatting.addProperty("secondary_text", place.address);
                JsonObject prediction = new JsonObject();
                prediction.addProperty("reference", place.id);
                prediction.addProperty("description", place.description());
                prediction.add("structured_formatting", formatting);
                predictions.add(prediction);
            }
        }
        JsonObject body = new JsonObject();
        body.add("predictions", predictions);
        body.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return body;
    }

    private JsonObject details(Map<String, String> query) {
        JsonObject body = new JsonObject();
        for (Place place : places) {
            if (place.id.equals(query.get("reference"))) {
                JsonObject location = new JsonObject();
                location.addProperty("lat", place.lat);
                location.addProperty("lng", place.lng);
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.addProperty("name", place.name);
                result.addProperty("formatted_address", place.description());
                result.add("geometry", geometry);
                body.add("result", result);
                body.addProperty("status", "OK");
                return body;
            }
        }
        body.addProperty("status", "NOT_FOUND");
        return body;
    }

    private JsonObject geocode(Map<String, String> query) {
        JsonArray results = new JsonArray();
        String[] parts = query.getOrDefault("latlng", "").split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                Place nearest = null;
                // Only one result ever comes back: the place nearest by straight-line distance in
                // degrees, if within 0.01, with ties going to the later place since the test is
                // <=; Google's reverse geocoding instead lists several address results with
                // components and geometry.
                double best = NEAR_DEGREES;
                for (Place place : places) {
                    double distance = Math.hypot(place.lat - lat, place.lng - lng);
                    if (distance <= best) {
                        best = distance;
                        nearest = place;
                    }
                }
                if (nearest != null) {
                    JsonObject result = new JsonObject();
                    result.addProperty("formatted_address", nearest.description());
                    results.add(result);
                }
            } catch (NumberFormatException ignored) {
                // Not a point: no results.
            }
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        body.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return body;
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private void answer(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
