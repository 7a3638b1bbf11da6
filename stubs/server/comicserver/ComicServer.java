/*
 * Stand-in for the comic server the app talks to (http://api.comic.example/api.php?f=..., the image
 * hosts and the web pages). A small HTTP server on the loopback address, port 80, that computes each
 * api.php answer from the data set in the folder of system property comic.data (default stubs/data):
 * books.json (books with their sources, chapters and page counts) and site.json (categories, topics,
 * banners, sections, the find page, hot words). Any other path is served as a file under <data>/www,
 * whatever the host (covers, page images, web pages). stubs/hosts points the app's hosts here.
 */
package comicserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ComicServer {
    /** Books per page of categoryDetail and searchBook; page.total is the number of pages. */
    public static final int PAGE_SIZE = 6;

    private static ComicServer running;
    private final File dir = new File(System.getProperty("comic.data", "stubs/data"));
    private final JsonArray books;
    private final JsonObject site;
    // Robolectric loads test classes once per sandbox, so this class may be loaded more than once
    // per JVM; the server, the revision and the request log live in a JDK object shared by all.
    private final Object[] shared;

    private ComicServer(Object[] shared) throws IOException {
        this.shared = shared;
        Gson gson = new Gson();
        books = gson.fromJson(read("books.json"), JsonArray.class);
        site = gson.fromJson(read("site.json"), JsonObject.class);
    }

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized ComicServer start() {
        if (running != null) return running;
        Object[] shared = (Object[]) System.getProperties().computeIfAbsent("comicserver.shared",
                k -> new Object[]{new AtomicInteger(), Collections.synchronizedList(new ArrayList<String[]>()), null});
        try {
            running = new ComicServer(shared);
            synchronized (shared) {
                if (shared[2] == null) {
                    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
                    server.createContext("/", running::handle);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "comic-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                    shared[2] = server;
                }
            }
        } catch (IOException e) {
            running = null;
            throw new UncheckedIOException(e);
        }
        return running;
    }

    /** Changes what listAd and listSection answer: the banners and each section's books are rotated by it. */
    public void setRevision(int revision) {
        ((AtomicInteger) shared[0]).set(revision);
    }

    /** The requests received so far, oldest first: {path?query as sent, X-Session header or null, Host header}. */
    @SuppressWarnings("unchecked")
    public List<String[]> requests() {
        List<String[]> log = (List<String[]>) shared[1];
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("comic server on port 80, data " + running.dir.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
        ((List<String[]>) shared[1]).add(new String[]{query == null ? path : path + "?" + query,
                ex.getRequestHeaders().getFirst("X-Session"), ex.getRequestHeaders().getFirst("Host")});
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.endsWith("/api.php")) {
                body = api(params(query)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(dir, "www" + path);
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
                } else {
                    code = 404;
                    body = failure("no file " + path).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            body = failure(e.toString()).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private JsonObject api(Map<String, String> p) {
        String f = p.getOrDefault("f", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        JsonObject data = new JsonObject();
        switch (f) {
            case "autoLogin":
                data.addProperty("session", "s-" + UUID.nameUUIDFromBytes(p.getOrDefault("device_id", "").getBytes(StandardCharsets.UTF_8)));
                break;
            case "listAd":
                reply.add("data", rotate(site.getAsJsonArray("ads")));
                return reply;
            case "listSection": {
                JsonArray sections = new JsonArray();
                for (JsonElement e : site.getAsJsonArray("sections")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    JsonElement topicBooks = s.remove("topic_books");
                    if (topicBooks != null && topicBooks.getAsBoolean()) {
                        s.add("book_list", rotate(bookList(byId(site.getAsJsonArray("topics"), s.get("primary_id").getAsInt()).getAsJsonArray("books"))));
                    }
                    sections.add(s);
                }
                reply.add("data", sections);
                return reply;
            }
            case "listCategory": {
                JsonArray list = new JsonArray();
                for (JsonElement c : site.getAsJsonArray("categories")) list.add(pick(c.getAsJsonObject(), "id", "name", "cover"));
                reply.add("data", list);
                return reply;
            }
            case "seeMore":
                data.add("link_list", site.getAsJsonObject("see_more").get("link_list"));
                data.add("book_list", bookList(site.getAsJsonObject("see_more").getAsJsonArray("books")));
                break;
            case "hotWords":
                reply.add("data", site.get("hot_words"));
                return reply;
            case "categoryDetail": {
                int id = number(p, "category_id");
                JsonObject category = byId(site.getAsJsonArray("categories"), id);
                JsonArray hits = new JsonArray();
                for (JsonElement b : books) {
                    for (JsonElement c : b.getAsJsonObject().getAsJsonArray("categories")) if (c.getAsInt() == id) hits.add(b.getAsJsonObject().get("id"));
                }
                data.add("detail", pick(category == null ? new JsonObject() : category, "name", "cover"));
                data.add("books", page(bookList(hits), number(p, "at")));
                data.add("page", total(hits.size()));
                if (category == null) notFound(reply, "category " + id);
                break;
            }
            case "searchBook": {
                String key = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                JsonArray hits = new JsonArray();
                for (JsonElement e : books) {
                    JsonObject b = e.getAsJsonObject();
                    String text = b.get("title").getAsString() + "\n" + b.get("author").getAsString();
                    for (JsonElement t : b.getAsJsonArray("tags")) text += "\n" + t.getAsString();
                    if (!key.isEmpty() && text.toLowerCase(Locale.ROOT).contains(key)) hits.add(b.get("id"));
                }
                reply.add("page", total(hits.size()));
                reply.add("data", page(bookList(hits), number(p, "at")));
                return reply;
            }
            case "topicDetail": {
                int id = number(p, "topic_id");
                JsonObject topic = byId(site.getAsJsonArray("topics"), id);
                data.add("detail", pick(topic == null ? new JsonObject() : topic, "name", "cover"));
                data.add("books", bookList(topic == null ? new JsonArray() : topic.getAsJsonArray("books")));
                if (topic == null) notFound(reply, "topic " + id);
                break;
            }
            case "listBookDetail": {
                int id = number(p, "book_id");
                JsonObject book = byId(books, id);
                if (book == null) {
                    notFound(reply, "book " + id);
                    book = new JsonObject();
                    book.add("sources", new JsonArray());
                    book.add("tags", new JsonArray());
                }
                data = pick(book, "title", "author", "cover", "description");
                JsonArray sources = book.getAsJsonArray("sources"), sourceList = new JsonArray(), chapterList = new JsonArray();
                JsonObject source = sources.size() > 0 ? sources.get(0).getAsJsonObject() : null;
                for (JsonElement s : sources) {
                    sourceList.add(pick(s.getAsJsonObject(), "id", "source_name"));
                    if (p.containsKey("source_id") && s.getAsJsonObject().get("id").getAsInt() == number(p, "source_id")) source = s.getAsJsonObject();
                }
                if (source != null) {
                    for (JsonElement c : source.getAsJsonArray("chapters")) chapterList.add(pick(c.getAsJsonObject(), "id", "name"));
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = chapterList.size() - 1; i >= 0; i--) newestFirst.add(chapterList.get(i));
                data.addProperty("chapter_count", newestFirst.size());
                data.add("chapter_list", newestFirst);
                data.add("source_list", sourceList);
                data.add("tag_list", book.get("tags"));
                break;
            }
            case "listChapterDetail": {
                int id = number(p, "chapter_id");
                JsonArray urls = new JsonArray();
                for (JsonElement b : books) {
                    for (JsonElement s : b.getAsJsonObject().getAsJsonArray("sources")) {
                        JsonObject chapter = byId(s.getAsJsonObject().getAsJsonArray("chapters"), id);
                        for (int i = 1; chapter != null && i <= chapter.get("pages").getAsInt(); i++) {
                            urls.add(String.format(site.get("page_url").getAsString(), id, i));
                        }
                    }
                }
                if (urls.size() == 0) notFound(reply, "chapter " + id);
                reply.add("data", urls);
                return reply;
            }
            default:
                return failure("unknown function " + f);
        }
        reply.add("data", data);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        notFound(reply, message);
        reply.add("data", new JsonArray());
        return reply;
    }

    private static void notFound(JsonObject reply, String message) {
        reply.addProperty("status", 0);
        reply.addProperty("message", message);
    }

    private static int number(Map<String, String> p, String key) {
        return p.containsKey(key) ? (int) Double.parseDouble(p.get(key)) : 0;
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** A copy of the named members; a missing one is "" so the app never meets a null text. */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.has(k) ? from.get(k) : new JsonPrimitive(""));
        return o;
    }

    /** The books of these ids as list items: id, title, cover, author, description. */
    private JsonArray bookList(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) list.add(pick(byId(books, id.getAsInt()), "id", "title", "cover", "author", "description"));
        return list;
    }

    private static JsonArray page(JsonArray all, int at) {
        JsonArray list = new JsonArray();
        for (int i = at * PAGE_SIZE; i >= 0 && i < all.size() && i < (at + 1) * PAGE_SIZE; i++) list.add(all.get(i));
        return list;
    }

    private static JsonObject total(int count) {
        JsonObject o = new JsonObject();
        o.addProperty("total", (count + PAGE_SIZE - 1) / PAGE_SIZE);
        return o;
    }

    private JsonArray rotate(JsonArray list) {
        JsonArray out = new JsonArray();
        int shift = ((AtomicInteger) shared[0]).get();
        for (int i = 0; i < list.size(); i++) out.add(list.get(Math.floorMod(i + shift, list.size())));
        return out;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }
}
