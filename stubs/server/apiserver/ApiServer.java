// Stands in for the app's API server (the real backend is not available): a small working
// server on 127.0.0.1 over TLS, started by the tests and the run. Its key is the build's test
// certificate, the one the tests' trust store holds. Every reply is computed from the request
// and the server's state.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    public static class Received {
        public String method, path, body;
        public Map<String, String> params;
    }

    public boolean echoHost;
    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    public final Map<String, List<Map<String, String>>> reports =
            Collections.synchronizedMap(new LinkedHashMap<String, List<Map<String, String>>>());

    private final int adLimit;
    private final Map<String, JSONObject> users = new HashMap<>();
    private int nextUserId = 10001;
    private HttpsServer server;
    private ExecutorService executor;

    public ApiServer(int adLimit) {
        this.adLimit = adLimit;
    }

    public void start() {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IllegalStateException("cannot serve TLS on 127.0.0.1", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().contains("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Received r = new Received();
            r.method = method;
            r.path = path;
            r.params = params;
            r.body = body;
            received.add(r);

            if ("GET".equals(method) && "/api/check".equals(path)) {
                String host = ex.getRequestHeaders().getFirst("Host");
                reply(ex, 200, 1, "", echoHost ? "host " + host : "ok");
            } else if ("POST".equals(method) && "/api/user/guest_login".equals(path)) {
                if (!signatureOk(params)) {
                    reply(ex, 200, 0, "签名错误", null);
                } else {
                    reply(ex, 200, 1, "", guestUser(params.get("device_id")));
                }
            } else if ("POST".equals(method) && "/api/content/report_data".equals(path)) {
                if (!signatureOk(params)) {
                    reply(ex, 200, 0, "签名错误", null);
                } else {
                    JSONObject data = new JSONObject(true);
                    data.put("limit_ad", recordReport(params) > adLimit ? "1" : "0");
                    reply(ex, 200, 1, "", data);
                }
            } else {
                reply(ex, 404, 0, "not found: " + method + " " + path, null);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject guestUser(String deviceId) {
        JSONObject user = users.get(deviceId);
        if (user == null) {
            int id = nextUserId++;
            user = new JSONObject(true);
            user.put("user_id", String.valueOf(id));
            user.put("user_name", "游客" + id);
            user.put("token", UUID.randomUUID().toString());
            user.put("avatar", "avatar.png");
            JSONObject settings = new JSONObject(true);
            settings.put("auto_play_video", "0");
            user.put("settings", settings);
            users.put(deviceId, user);
        }
        return user;
    }

    private int recordReport(Map<String, String> params) {
        String deviceId = params.get("device_id");
        synchronized (reports) {
            List<Map<String, String>> list = reports.get(deviceId);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Map<String, String>>());
                reports.put(deviceId, list);
            }
            list.add(new LinkedHashMap<>(params));
            return list.size();
        }
    }

    /** Same scheme as the app's ParamsBuilder: md5(base64(sorted k=v&k=v)).substring(5, 21). */
    static String sign(Map<String, String> params) throws Exception {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"signature".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                keys.add(e.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(params.get(k), "UTF-8"));
        }
        String b64 = Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(b64.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02x", b & 0xff));
        return hex.substring(5, 21);
    }

    private static boolean signatureOk(Map<String, String> params) {
        String given = params.get("signature");
        try {
            return given != null && given.equals(sign(params));
        } catch (Exception e) {
            return false;
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String part : text.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, int code, String message, Object data) throws IOException {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        json.put("data", data);
        byte[] bytes = JSON.toJSONString(json, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
