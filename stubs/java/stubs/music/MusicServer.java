// Stand-in for the music catalogue server (http://www.music-api.example/, music/model/ApiClientFactory):
// the three paths the app calls (music_category_data, music_classify_data, search), answered from the
// catalogue stubs/data/music.json (property remind.music.data), plus the covers (plain PNGs) and songs
// (one-second WAV tones) the answers name, all made here. Point the app at it with remind.music.url=url().
package stubs.music;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import stubs.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

public class MusicServer extends StubServer {
    private final JsonObject catalogue;

    private MusicServer(int port) throws IOException {
        try (Reader r = new FileReader(System.getProperty("remind.music.data", "stubs/data/music.json"))) {
            catalogue = new Gson().fromJson(r, JsonObject.class);
        }
        listen(port);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static MusicServer start(int port) throws IOException {
        return new MusicServer(port);
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(ex);
        try {
            if (path.equals("music_category_data") && q.containsKey("country") && q.containsKey("lang")) {
                JsonArray list = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", c.get("id").getAsString());
                    o.addProperty("name", c.get("name").getAsString());
                    o.addProperty("preview", url() + "covers/" + c.get("cover").getAsString() + ".png");
                    list.add(o);
                }
                json(ex, "categories", list, null);
            } else if (path.equals("music_classify_data") && q.containsKey("id") && q.containsKey("country")
                    && q.containsKey("language")) {
                json(ex, "music", songs("category", q.get("id")), null);
            } else if (path.equals("search") && q.containsKey("search") && q.containsKey("country")
                    && q.containsKey("lang")) {
                json(ex, "results", songs(null, q.get("search").toLowerCase()), q.get("search"));
            } else if (path.startsWith("covers/") && path.endsWith(".png")) {
                BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                int rgb = path.hashCode() & 0xFFFFFF;
                for (int i = 0; i < 32 * 32; i++) {
                    img.setRGB(i % 32, i / 32, rgb);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                send(ex, 200, "image/png", out.toByteArray());
            } else if (path.startsWith("songs/") && path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", tone(300 + Math.abs(path.hashCode() % 600)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Songs whose category is value (field "category"), or whose name or artist contains value (field null). */
    private JsonArray songs(String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            String name = s.get("name").getAsString(), artist = s.get("artist").getAsString();
            boolean match = field != null ? s.get(field).getAsString().equals(value)
                    : name.toLowerCase().contains(value) || artist.toLowerCase().contains(value);
            if (match) {
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                o.addProperty("artist", artist);
                o.addProperty("preview", url() + "covers/" + s.get("cover").getAsString() + ".png");
                o.addProperty("media", url() + "songs/" + s.get("file").getAsString() + ".wav");
                list.add(o);
            }
        }
        return list;
    }

    private void json(HttpExchange ex, String key, JsonArray list, String search) throws IOException {
        JsonObject o = new JsonObject();
        if (search != null) {
            o.addProperty("search", search);
            o.addProperty("type", "music");
        }
        o.add(key, list);
        sendJson(ex, 200, o.toString());
    }

    /** One second of a sine tone, 8 kHz 16-bit mono WAV. */
    private static byte[] tone(int hz) {
        int n = 8000, len = n * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + len).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + len).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(len);
        for (int i = 0; i < n; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        }
        return b.array();
    }
}
