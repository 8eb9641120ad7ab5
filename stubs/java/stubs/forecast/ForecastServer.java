// Stand-in for the five-day forecast server the app calls (base https://api.forecast.example/,
// weather/forecast/RetrofitClient), which cannot be reached here. Serves its one path,
// GET weather_fiveday_data?lat=<double>&lon=<double>, on 127.0.0.1, answering the JSON the City,
// Weather and Temperature beans read: { "weathers": [ { "date", "temperature": { "lowest",
// "highest" }, "weather": { "main" } } ] }, five days from today. The forecasts come from
// stubs/data/forecast.tsv (place, latitude, longitude, day, weather group, lowest and highest in
// °C, sent as they are), for the place nearest the coordinates. Missing or bad coordinates answer
// 400. Point the app at it with -Dremind.forecast.url=<url()>.
package stubs.forecast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.StubServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForecastServer extends StubServer {
    private final List<String[]> rows = new ArrayList<>();

    private ForecastServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/data/forecast.tsv"), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (cols.length == 7 && !line.startsWith("#")) {
                rows.add(cols);
            }
        }
        listen(port);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ForecastServer start(int port) throws IOException {
        return new ForecastServer(port);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())
                || !exchange.getRequestURI().getPath().equals("/weather_fiveday_data")) {
            sendJson(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        Map<String, String> query = query(exchange);
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "{\"error\":\"lat and lon must be numbers\"}");
            return;
        }
        // The nearest place: squared distance in degrees, longitude shrunk by the latitude.
        String place = null;
        double best = Double.MAX_VALUE;
        for (String[] row : rows) {
            double dLat = Double.parseDouble(row[1]) - lat;
            double dLon = (Double.parseDouble(row[2]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                place = row[0];
            }
        }
        JsonArray weathers = new JsonArray();
        LocalDate today = LocalDate.now();
        for (String[] row : rows) {
            if (row[0].equals(place)) {
                JsonObject temperature = new JsonObject();
                temperature.addProperty("lowest", row[5]);
                temperature.addProperty("highest", row[6]);
                JsonObject condition = new JsonObject();
                condition.addProperty("main", row[4]);
                JsonObject weather = new JsonObject();
                weather.addProperty("date", today.plusDays(Integer.parseInt(row[3])).toString());
                weather.add("temperature", temperature);
                weather.add("weather", condition);
                weathers.add(weather);
            }
        }
        JsonObject body = new JsonObject();
        body.add("weathers", weathers);
        sendJson(exchange, 200, body.toString());
    }
}
