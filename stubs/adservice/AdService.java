/*
 * Stand-in for the ad service that the mobi ad SDK and the meltefen reports talk to; the real
 * service is not rebuilt. A small HTTP server on loopback (the JDK's com.sun.net.httpserver),
 * started with the ad senses and the app key it accepts, answering from those and from each
 * request:
 *   POST /rocad-api/neomobi/api/init        the activation: its own base URL as interfaceUrl and
 *                                           reportUrl, a token and the ad senses; an error for
 *                                           another app key
 *   POST /rocad-api/neomobi/api/getAdsense  the ad senses, for the token of an activation
 *   GET  /video/<name>                      the file <name> of the video folder, else 404
 *   POST /api/report, /api/wrong            kept for reading with posted(path); answers success
 * An ad's video URL that starts with "/" is answered under the server's own base URL.
 */
package adservice;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdService {

    private final HttpServer server;
    private final String appKey;
    private final List<AdSense> adSenses;
    private final File videoDir;
    private final String token = UUID.randomUUID().toString();
    private final Map<String, List<String>> posted = new ConcurrentHashMap<>();

    public AdService(String appKey, List<AdSense> adSenses, File videoDir) throws IOException {
        this.appKey = appKey;
        this.adSenses = adSenses;
        this.videoDir = videoDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, such as http://127.0.0.1:40000. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The bodies posted to the path, oldest first. */
    public List<String> posted(String path) {
        return posted.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/video/")) {
            File video = new File(videoDir, path.substring("/video/".length()));
            if (!video.isFile()) {
                answer(exchange, 404, new byte[0]);
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                neo_do.neo_do.neo_do.b.b.a(new FileInputStream(video), bytes);
                answer(exchange, 200, bytes.toByteArray());
            }
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        neo_do.neo_do.neo_do.b.b.a(exchange.getRequestBody(), body);
        try {
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            JSONObject answer = new JSONObject();
            if (path.equals("/rocad-api/neomobi/api/init") && appKey.equals(request.optString("appkey"))) {
                answer.put("code", 200).put("appkey", appKey).put("token", token).put("debug", "1")
                        .put("interfaceUrl", url()).put("reportUrl", url()).put("adsenses", adSenses());
            } else if (path.equals("/rocad-api/neomobi/api/init")) {
                answer.put("code", 403).put("message", "appkey 无效");
            } else if (path.equals("/rocad-api/neomobi/api/getAdsense") && token.equals(request.optString("token"))) {
                answer.put("code", 200).put("adsenses", adSenses());
            } else if (path.equals("/rocad-api/neomobi/api/getAdsense")) {
                answer.put("code", 403).put("message", "token 无效");
            } else if (path.equals("/api/report") || path.equals("/api/wrong")) {
                posted(path).add(request.toString());
                answer.put("code", 200).put("message", "success");
            } else {
                answer(exchange, 404, new byte[0]);
                return;
            }
            answer(exchange, 200, answer.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            answer(exchange, 400, e.toString().getBytes("UTF-8"));
        }
    }

    private JSONArray adSenses() throws JSONException {
        JSONArray array = new JSONArray();
        for (AdSense adSense : adSenses) {
            JSONArray ads = new JSONArray();
            for (Ad ad : adSense.getAdList()) {
                String video = ad.getVedioUrl().startsWith("/") ? url() + ad.getVedioUrl() : ad.getVedioUrl();
                ads.put(new JSONObject().put("id", ad.getId()).put("playerTimes", ad.getPlayerTimes())
                        .put("vedioUrl", video));
            }
            array.put(new JSONObject().put("adsenseid", adSense.getAdsenseid()).put("ads", ads));
        }
        return array;
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
