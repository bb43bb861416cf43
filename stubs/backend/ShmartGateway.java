// Stand-in for the Shmart payment gateway (not available) that com.utils.API_Call and com.garlerix.Merchant_Order / Pay_Order talk to: it takes orders but can take no money, so every payment page answers unpaid.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * On 127.0.0.1 under /pay/ (the path the app appends to its gateway setting ourconfidant.shmart.url):
 * POST mobilesdk/v1/createorder keeps an order sent with Basic credentials and answers its status;
 * GET iframe/pay/initiate/<merchant id>/<merchant_refID> is the payment page, which sends the browser
 * on to the MOBILESDK_CHECKOUT address with status=Failed and the order's fields in the order
 * Pay_Order reads them.
 */
public class ShmartGateway {

    private final HttpServer mServer;
    /**
     * Orders live only in this in-memory map and are lost when the server stops, whereas the real
     * gateway keeps its orders after the app's session ends.
     */
    private final Map<String, JsonObject> mOrders = new ConcurrentHashMap<>();

    private ShmartGateway(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/pay/", this::handle);
        mServer.start();
    }

    public static ShmartGateway start(int port) {
        try {
            return new ShmartGateway(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The value for ourconfidant.shmart.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/pay/".length());
        if (path.equals("mobilesdk/v1/createorder")) {
            JsonObject in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject out = new JsonObject();
            // Only the form of the Authorization header is checked here, so any Basic credentials
            // are accepted, whereas the real gateway rejects an order sent with wrong merchant
            // credentials.
            if (auth == null || !auth.startsWith("Basic ") || !in.has("merchant_refID") || !in.has("total_amount")) {
                out.addProperty("status", "Failed");
                out.addProperty("status_msg", "The order is incomplete");
            } else {
                mOrders.put(in.get("merchant_refID").getAsString(), in);
                out.addProperty("status", "Success");
                out.addProperty("merchant_refID", in.get("merchant_refID").getAsString());
                out.addProperty("total_amount", in.get("total_amount").getAsString());
            }
            send(ex, 200, out.toString());
        } else if (path.startsWith("iframe/pay/initiate/")) {
            String[] ids = path.substring("iframe/pay/initiate/".length()).split("/");
            JsonObject order = ids.length == 2 ? mOrders.get(ids[1]) : null;
            if (order == null) {
                send(ex, 404, "Unknown order");
                return;
            }
            String[][] fields = {{"status", "Failed"}, {"shmart_refID", "SH" + Math.abs(ids[1].hashCode())},
                    {"status_msg", "The payment could not be taken"}, {"trans_completedTime", ""}, {"total_amount", s(order, "total_amount")},
                    {"merchant_checksum", ""}, {"transaction_mode", ""}, {"email", s(order, "email")}, {"trans_amount_pg", "0"}, {"app_used", ""},
                    {"merchant_refID", ids[1]}, {"merchant_id", ids[0]}, {"checksum_method", ""}, {"mobileNo", s(order, "mobileNo")},
                    {"cardType", ""}, {"cardProvider", ""}};
            StringBuilder checkout = new StringBuilder(getBaseUrl() + "/pay/MOBILESDK_CHECKOUT?");
            for (String[] field : fields) {
                checkout.append(checkout.charAt(checkout.length() - 1) == '?' ? "" : "&").append(field[0]).append('=')
                        .append(URLEncoder.encode(field[1], "UTF-8"));
            }
            ex.getResponseHeaders().set("Location", checkout.toString());
            send(ex, 302, "");
        } else if (path.equals("MOBILESDK_CHECKOUT")) {
            send(ex, 200, "<html><body>Payment failed</body></html>");
        } else {
            send(ex, 404, "Not found");
        }
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
