// Stand-in for the app's server and for Google's Directions service, neither of which can be
// reached from here. It serves the files of a data folder (places.json, lost.json, found.json and
// the photos beside them) and answers Directions with the straight line between the two points.
// Start it with: java stubs/server/StubServer.java PORT DATA_FOLDER (port 0 takes a free one); it
// prints the port it listens on, on this machine's loopback address.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double SPEED_METRES_PER_SECOND = 30 / 3.6;

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serveFile(exchange, data));
        server.createContext("/maps/api/directions/json", StubServer::directions);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    /** A file of the data folder; in JSON, an imgurl that is a path in the folder becomes its URL. */
    private static void serveFile(HttpExchange exchange, Path data) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (file.toString().endsWith(".json")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String json = Files.readString(file).replaceAll("(\"imgurl\"\\s*:\\s*\")(?!https?:)", "$1" + base);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
        }
    }

    /** One route from origin to destination: the straight line, with its length and driving time. */
    private static void directions(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        double[] from = point(query.get("origin"));
        double[] to = point(query.get("destination"));
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to[0]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        long metres = Math.round(2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h)));
        long seconds = Math.round(metres / SPEED_METRES_PER_SECOND);
        String distance = metres < 1000 ? metres + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000.0);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String duration = minutes + (minutes == 1 ? " min" : " mins");
        String polyline = (encode(from[0], 0) + encode(from[1], 0) + encode(to[0], from[0]) + encode(to[1], from[1]))
                .replace("\\", "\\\\");
        String json = String.format(Locale.ROOT, "{\"status\":\"OK\",\"geocoded_waypoints\":[%s,%s],\"routes\":[{"
                        + "\"summary\":\"straight line\",\"legs\":[{\"distance\":{\"text\":\"%s\",\"value\":%d},"
                        + "\"duration\":{\"text\":\"%s\",\"value\":%d},\"start_address\":\"%s\",\"end_address\":\"%s\","
                        + "\"start_location\":%s,\"end_location\":%s,\"steps\":[]}],"
                        + "\"overview_polyline\":{\"points\":\"%s\"},\"warnings\":[],\"waypoint_order\":[]}]}",
                waypoint(query.get("origin")), waypoint(query.get("destination")), distance, metres, duration, seconds,
                query.get("origin"), query.get("destination"), location(from), location(to), polyline);
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static String location(double[] point) {
        return String.format(Locale.ROOT, "{\"lat\":%.6f,\"lng\":%.6f}", point[0], point[1]);
    }

    private static String waypoint(String latLng) {
        return "{\"geocoder_status\":\"OK\",\"place_id\":\"" + latLng + "\",\"types\":[\"street_address\"]}";
    }

    /** One value of the polyline format: the change from the previous one, in 1e-5 degrees. */
    private static String encode(double value, double previous) {
        long delta = Math.round(value * 1e5) - Math.round(previous * 1e5);
        long bits = delta < 0 ? ~(delta << 1) : delta << 1;
        StringBuilder out = new StringBuilder();
        while (bits >= 0x20) {
            out.append((char) ((0x20 | (bits & 0x1f)) + 63));
            bits >>= 5;
        }
        return out.append((char) (bits + 63)).toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
