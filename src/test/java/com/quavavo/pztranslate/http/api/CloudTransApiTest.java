package com.quavavo.pztranslate.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.quavavo.pztranslate.http.model.RequestHandler;
import com.quavavo.pztranslate.http.model.RequestServer;
import com.quavavo.pztranslate.http.model.TransTextBean;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A text translation request (CloudTransApi) through the EasyHttp stand-in and the app's RequestHandler against a
 * loopback server: its fields arrive as the form the server reads, the reply fills TransTextBean, and a server
 * failure reaches onHttpFail with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTransApiTest {

    private HttpServer server;
    /**
     * Written by the server thread and the callbacks, and read by the test thread after translate
     * returns.
     */
    private final Map<String, String> form = new HashMap<>();
    private TransTextBean bean;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the client's URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/cloud/translate", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Pairs are split on the first "=" only, so a value that contains "=" stays whole
            // before URL decoding.
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            String text = form.get("original_text");
            // Empty text gets code 4001 with an error message; other text is echoed back with its
            // upper case as the result, so "hello" gives "HELLO".
            String reply = text.isEmpty() ? "{\"code\":4001,\"message\":\"翻译内容不能为空\"}"
                    : "{\"code\":0,\"message\":\"ok\",\"translation\":{\"from_lan\":\"" + form.get("from_lan")
                    + "\",\"original_text\":\"" + text + "\",\"result\":\"" + text.toUpperCase() + "\",\"to_speak\":true}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The byte length is known in advance, so the body is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The client is configured after start, so the URL uses the port that is actually bound.
        EasyConfig.with(new OkHttpClient())
                .setServer(new RequestServer("http://127.0.0.1:" + server.getAddress().getPort() + "/"))
                .setHandler(new RequestHandler())
                .into();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private void translate(String text) throws InterruptedException {
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new CloudTransApi().setFrom("en").setTo("zh-CHS").setText(text).setType("1"))
                .request(new OnHttpListener<TransTextBean>() {
                    @Override
                    public void onHttpSuccess(TransTextBean result) {
                        bean = result;
                    }

                    @Override
                    public void onHttpFail(Throwable e) {
                        failure = e;
                    }
                });
        // Polls every 10 ms for up to 10 seconds, idling the main looper each time so that
        // callbacks posted there run; on timeout it returns with both fields still null.
        for (long end = System.currentTimeMillis() + 10_000; bean == null && failure == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheFormAndFillsTheModel() throws Exception {
        translate("hello");

        assertNull(failure);
        assertEquals("en", form.get("from_lan"));
        assertEquals("zh-CHS", form.get("to_lan"));
        assertEquals("1", form.get("type"));
        // Fields not set on the API are left out of the form.
        assertFalse(form.containsKey("id"));
        assertFalse(form.containsKey("asr_channel"));
        assertEquals("HELLO", bean.getTranslation().getResult());
        assertEquals("hello", bean.getTranslation().getOriginalText());
        assertEquals(0, bean.getCode());
    }

    @Test
    public void serverFailureReachesOnHttpFailWithItsMessage() throws Exception {
        // Empty text makes the server answer code 4001 inside an HTTP 200 reply, and
        // RequestHandler turns that into onHttpFail with the server's message.
        translate("");

        assertNull(bean);
        assertEquals("翻译内容不能为空", failure.getMessage());
    }
}
