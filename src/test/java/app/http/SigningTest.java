/*
 * Verifies the request signing done by the HTTP client that HttpClientHolder builds. Each request
 * that reaches the API server replacement must carry the fixed device and app fields plus a
 * signature that sign() can recompute from the other parameters. The tests cover form POSTs, GET
 * queries, a PUT with a JSON body, the sign-string format, the server's check, a truncated
 * response, and ParamsBuilder.parseQuery.
 */
package app.http;

import static org.junit.Assert.*;

import apiserver.ApiServer;
import app.api.*;
import app.http.request.*;
import app.sdk.codec.CodecUtils;
import b.v.t.AppTestSupport;
import com.alibaba.fastjson.JSON;
import java.io.*;
import java.net.*;
import java.util.*;
import okhttp3.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    static String sign(HashMap<String, String> p) {
        // Signature: build the sorted sign string, Base64 it, MD5 it to 32 hex chars, and keep the
        // 16 chars at indices 5 to 20.
        return CodecUtils.md5Hex(CodecUtils.encodeBase64(new ParamsBuilder().buildSignString(p))).substring(5, 21);
    }

    static Map<String, String> signed(List<ApiServer.Received> got, String path) {
        // Only the most recent request is checked, so callers must assert right after the call
        // they made.
        ApiServer.Received r = got.get(got.size() - 1);
        assertEquals(path, r.path);
        for (String k : "package_name app_name device_id equipment app_version sys_version timestamp once_code".split(" "))
            assertFalse(k, r.params.get(k).isEmpty());
        HashMap<String, String> q = new HashMap<>(r.params);
        // The signature is removed from the copy before it is recomputed, because it is not part
        // of its own input. The returned map still contains it.
        assertEquals(q.remove("signature"), sign(q));
        return r.params;
    }

    @Test
    public void postFormAndGetQueryAreSigned() throws Exception {
        ApiServer server = DataRepositoryTest.start(100);
        // fetchUserInfo starts a guest_login POST in the background, and the await waits until the
        // server has recorded it.
        DataRepository.fetchUserInfo(null);
        AppTestSupport.await(() -> !server.received.isEmpty());
        assertEquals("0", signed(server.received, "/api/user/guest_login").get("emulator"));
        Request get = new Request.Builder().url("https://" + server.getHost() + "/api/check?game=1").build();
        // A plain GET with its own query gets the signed fields added too, and the existing game=1
        // survives.
        HttpClientHolder.getInstance().buildClient(5).newCall(get).execute().close();
        assertEquals("1", signed(server.received, "/api/check").get("game"));
    }

    @Test
    public void valuesMethodsAndBodiesReachTheServerUnchanged() throws Exception {
        ApiServer server = DataRepositoryTest.start(100);
        OkHttpClient client = HttpClientHolder.getInstance().buildClient(5);
        HttpUrl url = HttpUrl.get("https://" + server.getHost() + "/api/check");
        // The value mixes a space, '&', '=', '+' and a non-ASCII character, all of which form and
        // query encoding escape. It must come back decoded to exactly the same text.
        String value = "a b&c=d+中";
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("game", value).build()).build()).execute().close();
        assertEquals(value, signed(server.received, "/api/check").get("game"));
        client.newCall(new Request.Builder().url(url.newBuilder().addQueryParameter("game", value).build()).build()).execute().close();
        assertEquals(value, signed(server.received, "/api/check").get("game"));
        // A PUT with a JSON body is still signed, and its method and body must arrive untouched.
        client.newCall(new Request.Builder().url(url).put(RequestBody.create(MediaType.get("application/json"), "{\"a\":1}")).build()).execute().close();
        signed(server.received, "/api/check");
        ApiServer.Received r = server.received.get(server.received.size() - 1);
        assertEquals("PUT {\"a\":1}", r.method + " " + r.body);
    }

    @Test(expected = IOException.class)
    public void cutBodyFailsTheCall() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                while (!in.readLine().isEmpty()) ;
                // Content-Length promises 99 bytes, but only one is sent before the socket closes.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 99\r\n\r\n{".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        // The expected IOException must come from execute itself, so the test relies on the client
        // reading the body during the call. The truncated body makes that read fail.
        HttpClientHolder.getInstance().buildClient(5).newCall(new Request.Builder().url("http://127.0.0.1:" + socket.getLocalPort() + "/").build()).execute();
    }

    @Test
    public void signatureKnownVector() {
        HashMap<String, String> p = new HashMap<>();
        p.put("b", "a b");
        p.put("a", "中");
        p.put("c", "");
        p.put("d e", "x&y");
        assertEquals("559d4e6556421803", sign(p));
        // Keys are sorted and the empty value for c is dropped. Keys and values are URL-encoded,
        // with a space written as '+', '&' as %26 and UTF-8 bytes percent-encoded.
        assertEquals("a=%E4%B8%AD&b=a+b&d+e=x%26y", new ParamsBuilder().buildSignString(p));
    }

    @Test
    public void serverRefusesChangedField() throws Exception {
        ApiServer server = DataRepositoryTest.start(100);
        // buildParams signs emulator=0 once. The loop then sends those same params with emulator
        // set to 0 and then to 1, without re-signing.
        HashMap<String, String> p = new SignedRequestEncoder().buildParams(Collections.singletonMap("emulator", "0"));
        for (String v : "0 1".split(" ")) {
            p.put("emulator", v);
            FormBody.Builder form = new FormBody.Builder();
            for (String k : p.keySet()) form.add(k, p.get(k));
            Request r = new Request.Builder().url("https://" + server.getHost() + "/api/user/guest_login").post(form.build()).build();
            // A bare OkHttpClient is used so no client-side signing rewrites the fields. The
            // server answers code 1 for the untouched form and code 0 once emulator has been
            // changed.
            assertEquals(v.equals("0") ? 1 : 0, JSON.parseObject(new OkHttpClient().newCall(r).execute().body().string()).getIntValue("code"));
        }
    }

    @Test
    public void parseQuery() {
        ParamsBuilder b = new ParamsBuilder();
        assertNull(b.parseQuery(""));
        assertNull(b.parseQuery(null));
        // Empty or null input gives null. A pair with an empty key or without '=' is dropped,
        // while "b=" keeps an empty value. The TreeMap fixes the print order.
        assertEquals("{a=1, b=}", new TreeMap<>(b.parseQuery("a=1&b=&=x&c")).toString());
    }
}
