// Stand-in for the wallpaper API server that ApiRest talks to; serves stubs/api/wallpapers.json on 127.0.0.1 only.
package stubs.wallpaperapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class WallpaperApiServer {
    private static final int PAGE_SIZE = 10;
    private static final int PREMIUM_CATEGORY = 27;
    /** RGB by colour id as the app sends it (1 Red .. 13 Brown); 0 and 6 are unused. */
    private static final int[] RGB = {0x808080, 0xE53935, 0xFDD835, 0x43A047, 0x111111, 0xFAFAFA, 0x808080,
            0xEC407A, 0x00BCD4, 0xFB8C00, 0x9E9E9E, 0x8E24AA, 0x1E88E5, 0x6D4C41};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> wallpapers = new ArrayList<>();
    private final List<JsonObject> randomOrder;
    private final HttpServer server;
    private final ExecutorService executor;

    /** Loads stubs/api/wallpapers.json relative to the working directory. */
    public static WallpaperApiServer start(int port) throws IOException {
        return new WallpaperApiServer(port, Path.of("stubs/api/wallpapers.json"));
    }

    private WallpaperApiServer(int port, Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject root = gson.fromJson(in, JsonObject.class);
            root.getAsJsonArray("categories").forEach(e -> categories.add(e.getAsJsonObject()));
            root.getAsJsonArray("wallpapers").forEach(e -> wallpapers.add(e.getAsJsonObject()));
        }
        randomOrder = new ArrayList<>(wallpapers);
        Collections.shuffle(randomOrder, new Random(20240601L));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "wallpaper-api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String[] s = path.split("/", -1);
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && s.length >= 2 && s[0].equals("images")) {
                byte[] png = image(s);
                if (png != null) send(ex, 200, "image/png", png);
                else send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            List<?> body = get ? json(s) : null;
            if (body == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Segments end with two free ones (API key, purchase code) and an empty one from the trailing slash. */
    private List<?> json(String[] s) {
        int n = s.length - 3;
        if (n < 2 || !s[s.length - 1].isEmpty() || Arrays.stream(s, 0, s.length - 1).anyMatch(String::isEmpty)) return null;
        String route = s[0] + "/" + s[1] + "/" + n;
        try {
            switch (route) {
                case "category/all/2":
                    return categories.stream().map(this::category).collect(Collectors.toList());
                case "wallpaper/all/4": {
                    Comparator<JsonObject> order = Comparator.comparingInt(w -> w.get("id").getAsInt());
                    if (s[2].equals("created")) order = Comparator.<JsonObject, String>comparing(w -> w.get("created").getAsString()).reversed().thenComparing(order);
                    else if (s[2].equals("downloads")) order = Comparator.<JsonObject>comparingInt(w -> w.get("downloads").getAsInt()).reversed().thenComparing(order);
                    return page(wallpapers.stream().sorted(order).collect(Collectors.toList()), s[3]);
                }
                case "wallpaper/random/3":
                    return page(randomOrder, s[2]);
                case "wallpaper/category/4":
                    return page(filter("category", Integer.parseInt(s[3])), s[2]);
                case "wallpaper/color/4":
                    return page(filter("color", Integer.parseInt(s[3])), s[2]);
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<JsonObject> filter(String field, int value) {
        return wallpapers.stream().filter(w -> w.get(field).getAsInt() == value).collect(Collectors.toList());
    }

    private List<Map<String, Object>> page(List<JsonObject> all, String pageText) {
        int page = Integer.parseInt(pageText);
        if (page < 0) throw new NumberFormatException(pageText);
        return all.stream().skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).map(this::wallpaper).collect(Collectors.toList());
    }

    private Map<String, Object> wallpaper(JsonObject w) {
        int id = w.get("id").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        for (String k : new String[]{"title", "tags"}) m.put(k, w.get(k).getAsString());
        m.put("downloads", w.get("downloads").getAsInt());
        m.put("premium", w.get("category").getAsInt() == PREMIUM_CATEGORY);
        m.put("resolution", w.get("resolution").getAsString());
        m.put("image", baseUrl() + "images/" + id + ".png");
        m.put("original", m.get("image"));
        m.put("thumbnail", baseUrl() + "images/thumb/" + id + ".png");
        m.put("created", w.get("created").getAsString());
        m.put("size", w.get("size").getAsString());
        return m;
    }

    private Map<String, Object> category(JsonObject c) {
        Map<String, Object> m = new LinkedHashMap<>();
        int id = c.get("id").getAsInt();
        m.put("id", id);
        m.put("title", c.get("title").getAsString());
        m.put("image", baseUrl() + "images/category/" + id + ".png");
        return m;
    }

    /** images/{id}.png (360x640), images/thumb/{id}.png (90x160), images/category/{id}.png (360x640). */
    private byte[] image(String[] s) throws IOException {
        String kind = s.length == 3 ? s[1] : s.length == 2 ? "" : null;
        String file = s[s.length - 1];
        if (kind == null || !file.matches("\\d{1,9}\\.png")) return null;
        int id = Integer.parseInt(file.substring(0, file.length() - 4));
        List<JsonObject> source = kind.equals("category") ? categories : kind.isEmpty() || kind.equals("thumb") ? wallpapers : null;
        if (source == null) return null;
        for (JsonObject o : source) {
            if (o.get("id").getAsInt() != id) continue;
            int colour = o.get("color").getAsInt();
            int rgb = colour >= 0 && colour < RGB.length ? RGB[colour] : RGB[0];
            return kind.equals("thumb") ? png(90, 160, rgb) : png(360, 640, rgb);
        }
        return null;
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        Arrays.fill(row, rgb);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
