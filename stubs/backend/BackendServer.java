// Stand-in for the app's backend (not available): a small HTTP server on 127.0.0.1 for com.jaltanex.web.DigiMedServices, the files it hands out under RepositoryPath, and the geocoding lookup AddressNewActivity makes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the API at /ServiceAPI/API/Values/<Endpoint> (JSON bodies, query strings for the GETs,
 * multipart for the uploads), the seed's pictures and uploaded files at /files/<name>, and
 * /maps/api/geocode/json from the seed's pincode table. All state lives in memory; the reference
 * data comes from the seed file (system property backend.seed, default stubs/backend/seed.json).
 */
public class BackendServer {

    private static final String API = "/ServiceAPI/API/Values/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final Endpoints mEndpoints;
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private int mFileCount = 0;
    private final Map<String, List<String>> mInbox = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(
                Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("Files").entrySet()) {
            mFiles.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // The pictures the seed names: placeholders kept in stubs/backend/files under the same names.
        try (DirectoryStream<Path> pictures = Files.newDirectoryStream(Paths.get("stubs/backend/files"))) {
            for (Path picture : pictures) {
                mFiles.put(picture.getFileName().toString(), Files.readAllBytes(picture));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mEndpoints = new Endpoints(seed, this);
        mServer.createContext(API, this::handleApi);
        mServer.createContext("/files/", this::handleFile);
        mServer.createContext("/maps/api/geocode/json", this::handleGeocode);
        mServer.start();
    }

    /** Starts the server; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API;
    }

    /** The RepositoryPath handed out at login: every image and document path is relative to it. */
    String getFilesUrl() {
        return "http://127.0.0.1:" + getPort() + "/files/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getBaseUrl());
    }

    /** Keeps an uploaded file and returns its name under the files URL. */
    synchronized String keepFile(String originalName, byte[] bytes) {
        String ext = originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
        String name = "upload_" + (++mFileCount) + ext;
        mFiles.put(name, bytes);
        return name;
    }

    private void handleApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(API.length());
        JsonObject in = new JsonObject();
        int code = 200;
        JsonElement out;
        try {
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                in = queryParams(query);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                in = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    in = parsed.getAsJsonObject();
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && !auth.equals(mEndpoints.getToken())) {
                throw new Endpoints.HttpError(401);
            }
            synchronized (mEndpoints) {
                out = mEndpoints.call(name, in);
            }
        } catch (Endpoints.HttpError e) {
            code = e.code;
            out = Endpoints.o("Message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = Endpoints.o("Message", String.valueOf(e));
        }
        log(ex.getRequestMethod() + " " + name + " -> " + code);
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getPath().substring("/files/".length()), "UTF-8");
        byte[] bytes = mFiles.get(name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    /**
     * Answers like Google's geocoding API for components=postal_code:<pin>: the first result's
     * address_components are postal code, locality (city), administrative_area_level_1 (state) and
     * country; an unknown pincode gives status ZERO_RESULTS.
     */
    private void handleGeocode(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String components = query == null ? "" : Endpoints.s(queryParams(query), "components");
        JsonObject row = mEndpoints.pincode(components.substring(components.indexOf(':') + 1).trim());
        JsonArray results = new JsonArray();
        if (row != null) {
            JsonArray parts = new JsonArray();
            String[][] values = {{"Pincode", "postal_code"}, {"City", "locality"}, {"State", "administrative_area_level_1"}};
            for (String[] value : values) {
                parts.add(Endpoints.o("long_name", Endpoints.s(row, value[0]), "short_name", Endpoints.s(row, value[0]), "types", Arrays.asList(value[1])));
            }
            parts.add(Endpoints.o("long_name", "India", "short_name", "IN", "types", Arrays.asList("country")));
            results.add(Endpoints.o("address_components", parts, "types", Arrays.asList("postal_code")));
        }
        JsonObject out = Endpoints.o("results", results, "status", row == null ? "ZERO_RESULTS" : "OK");
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject queryParams(String query) throws IOException {
        JsonObject in = new JsonObject();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                in.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return in;
    }

    /**
     * Reads multipart/form-data: each text part holds a JSON object whose members go into the
     * request; each file part is kept and its name listed under Endpoints.FILES.
     */
    private JsonObject multipart(byte[] body, String boundary) {
        JsonObject in = new JsonObject();
        JsonArray files = new JsonArray();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            int fileAt = headers.indexOf("filename=\"");
            if (fileAt >= 0) {
                files.add(keepFile(headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10)), content));
            } else {
                JsonElement value = JsonParser.parseString(new String(content, StandardCharsets.UTF_8));
                if (value.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> member : value.getAsJsonObject().entrySet()) {
                        in.add(member.getKey(), member.getValue());
                    }
                }
            }
            start = next;
        }
        in.add(Endpoints.FILES, files);
        return in;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int n = from; n <= data.length - target.length; n++) {
            for (int k = 0; k < target.length; k++) {
                if (data[n + k] != target[k]) {
                    continue outer;
                }
            }
            return n;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Stands in for sending an SMS: logs it and keeps it in the number's inbox. */
    synchronized void sms(String number, String text) {
        mInbox.computeIfAbsent(number, k -> new ArrayList<>()).add(text);
        log("SMS to " + number + ": " + text);
    }

    /** The SMSes sent to a number ("+91 9876543210"), oldest first: the phone's inbox. */
    public synchronized List<String> inbox(String number) {
        return new ArrayList<>(mInbox.getOrDefault(number, Collections.emptyList()));
    }

    /** The server's log; it also carries what would go out by SMS or push. */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
