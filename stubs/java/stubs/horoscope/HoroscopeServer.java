// Stand-in for the daily horoscope service the app calls (base http://theastrologer-api.herokuapp.com/,
// horoscope/model/HoroscopeApiClient), which cannot be reached here. Serves its one path,
// GET api/horoscope/{sign}/today, on 127.0.0.1, answering the JSON the Horoscope bean reads
// (horoscope, sunsign, date, credit, an empty meta) with today's date; the texts per sign come
// from stubs/data/horoscope.tsv (sign, text; several rows per sign, one picked per day).
// An unknown sign answers 404. Point the app at it with -Dremind.horoscope.url=<url()>.
package stubs.horoscope;

import com.google.gson.JsonObject;
import stubs.StubServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HoroscopeServer extends StubServer {

    private static final Pattern PATH = Pattern.compile("/api/horoscope/([^/]+)/today/?");

    /** Lower-case sign name to its rows (sign, text). */
    private final Map<String, List<String[]>> texts = new LinkedHashMap<>();

    private HoroscopeServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/data/horoscope.tsv"), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (cols.length == 2 && !line.startsWith("#")) {
                texts.computeIfAbsent(cols[0].toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(cols);
            }
        }
        listen(port);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static HoroscopeServer start(int port) throws IOException {
        return new HoroscopeServer(port);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
            sendJson(exchange, 404, error("not found"));
            return;
        }
        List<String[]> rows = texts.get(m.group(1).toLowerCase(Locale.ROOT));
        if (rows == null) {
            sendJson(exchange, 404, error("unknown sunsign " + m.group(1)));
            return;
        }
        LocalDate today = LocalDate.now();
        String[] row = rows.get(today.getDayOfYear() % rows.size());
        JsonObject body = new JsonObject();
        body.addProperty("horoscope", row[1]);
        body.addProperty("sunsign", row[0]);
        body.addProperty("date", today.toString());
        body.addProperty("credit", "Stand-in horoscope server");
        body.add("meta", new JsonObject());
        sendJson(exchange, 200, body.toString());
    }

    private static String error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body.toString();
    }
}
