// Stand-in for OpenWeatherMap's server (see README): live weather can't be had here. A small HTTP
// server on 127.0.0.1 that answers the current-weather call (/data/2.5/weather?lat=&lon=&units=)
// in OpenWeatherMap's JSON shape, with the weather of the place in its table nearest the asked
// coordinates.
package openweather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gives the weather of whichever of its five places is nearest the coordinates, however far off
 * they are, with only a few of OpenWeatherMap's JSON fields. Missing or unparsable coordinates
 * give a 400 with a geocode message.
 */
public final class WeatherServer {
    public static final String PATH = "/data/2.5/weather";

    // name, latitude, longitude, temperature in °C, condition
    private static final Object[][] PLACES = {
            {"London", 51.51, -0.13, 11.5, "Clouds"},
            {"Madrid", 40.42, -3.70, 24.0, "Clear"},
            {"Oslo", 59.91, 10.75, -3.0, "Snow"},
            {"Singapore", 1.29, 103.85, 30.5, "Rain"},
            {"Sydney", -33.87, 151.21, 19.0, "Drizzle"},
    };

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static WeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, WeatherServer::answer);
        server.start();
        return new WeatherServer(server);
    }

    /** The address of the current-weather call, for the openweather.url property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // Only lat, lon and units are read; other parameters, an API key among them, are ignored.
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        int code = 200;
        String body;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            Object[] place = PLACES[0];
            for (Object[] candidate : PLACES) {
                if (distance(candidate, lat, lon) < distance(place, lat, lon)) {
                    place = candidate;
                }
            }
            double celsius = (Double) place[3];
            String units = query.getOrDefault("units", "standard");
            double temp = units.equals("metric") ? celsius
                    : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
            body = String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},"
                            + "\"weather\":[{\"main\":\"%s\"}],\"main\":{\"temp\":%.2f},\"name\":\"%s\",\"cod\":200}",
                    place[2], place[1], place[4], temp, place[0]);
        } catch (NullPointerException | NumberFormatException e) {
            code = 400;
            body = "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double distance(Object[] place, double lat, double lon) {
        double dLat = (Double) place[1] - lat;
        double dLon = (Double) place[2] - lon;
        return dLat * dLat + dLon * dLon;
    }
}
