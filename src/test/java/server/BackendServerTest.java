/*
 * Starts a fresh BackendServer before each test and drives it over real HTTP connections, checking
 * its answers to a wrong login code, an unknown sid, language detection, OCR of a drawn image and
 * the payment flow. Every test sends the sid obtained in setUp, or a user sid derived from it, as
 * a request header. post() form-encodes alternating key/value strings and hands them to call(),
 * which sets the header and content type, writes the body and parses the reply as a JSON object.
 * Refusals are read from the reply's code and message fields, with a nonzero code meaning failure.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend stand-in's rules, through HTTP as the app sends them (form posts, multipart, sid header). */
public class BackendServerTest {
    private BackendServer server;
    private String sid;

    @Before
    public void setUp() throws Exception {
        // Set before any image is drawn, so the OCR test can create fonts and graphics on a
        // machine with no display.
        System.setProperty("java.awt.headless", "true");
        server = BackendServer.start();
        // Device activation is sent without a sid header, and the sid it returns is what every
        // other call in these tests starts from.
        sid = post("api/devices/active", null, "dno", "test-device").get("sid").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codeThatDoesNotMatchIsRefused() throws Exception {
        // send_auth returns the sms_token that login must echo back with the same mobile, so only
        // the auth code differs from a valid login.
        String token = post("api/users/send_auth", sid, "mobile", "13800138000").get("sms_token").getAsString();
        JsonObject login = post("api/users/login", sid, "mobile", "13800138000", "sms_token", token, "auth_code", "12ab");
        assertNotEquals(0, login.get("code").getAsInt());
        assertEquals("验证码错误", login.get("message").getAsString());
    }

    @Test
    public void unknownSidIsRefused() throws Exception {
        // The refusal must arrive with a success status, because call() reads getInputStream,
        // which throws on an HTTP error status.
        JsonObject r = call("GET", "api/users/info", "nope", null, null);
        assertNotEquals(0, r.get("code").getAsInt());
        assertTrue(r.get("message").getAsString().contains("sid"));
    }

    @Test
    public void langDetectGoesByScript() throws Exception {
        // from_lan says English in both calls, yet the answer follows the text itself: Han
        // characters give zh-CHS and Cyrillic gives ru.
        assertEquals("zh-CHS", post("api/cloud/lang_detect", sid, "text", "早上好", "from_lan", "en").get("lang").getAsString());
        assertEquals("ru", post("api/cloud/lang_detect", sid, "text", "привет", "from_lan", "en").get("lang").getAsString());
    }

    @Test
    public void ocrGivesABoxPerLine() throws Exception {
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 240);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        // The baselines are 100 px apart (80 and 180) with 48 px text, so the two strings cannot
        // share a line and OCR should report two.
        g.drawString("HELLO WORLD", 40, 80);
        g.drawString("GOOD MORNING", 40, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // The multipart body is built by hand: each part opens with "--" plus the boundary, then
        // its headers, a blank line and its content, and the closing delimiter ends with an extra
        // "--".
        String b = "----b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"from_lan\"\r\n\r\nen\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"to_lan\"\r\n\r\nzh-CHS\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"image_file\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        // The CRLF before the closing delimiter belongs to the delimiter, so the image part ends
        // exactly at the last PNG byte.
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        JsonObject r = call("POST", "api/cloud/image_ocr", sid, "multipart/form-data; boundary=" + b, body.toByteArray());
        JsonArray lines = new JsonArray();
        // Lines from all regions are collected in order, so the count and order checked below do
        // not depend on how the server groups lines into regions.
        r.getAsJsonObject("ocr_result").getAsJsonArray("regions").forEach(g2 -> lines.addAll(g2.getAsJsonObject().getAsJsonArray("lines")));
        assertEquals(2, lines.size());
        String[] first = lines.get(0).getAsJsonObject().get("boundingBox").getAsString().split(",");
        String[] second = lines.get(1).getAsJsonObject().get("boundingBox").getAsString().split(",");
        assertEquals(8, first.length);
        // Index 1 of the second box must exceed index 5 of the first, so the second drawn string
        // has to be reported below the first.
        assertTrue(Integer.parseInt(second[1]) > Integer.parseInt(first[5]));
        // Only the first line's translation is checked, against to_lan zh-CHS sent in the form
        // part.
        assertEquals("你好世界", lines.get(0).getAsJsonObject().get("trans_text").getAsString());
    }

    @Test
    public void orderStaysUnpaidUntilTheTestMarksIt() throws Exception {
        // A WeChat login returns a new sid, and the payment and info calls below use it in place
        // of the device sid.
        String user = post("api/users/weixin_login", sid, "wx_code", "code-1").get("sid").getAsString();
        String order = post("api/payments/create_app", user, "payment_channel_id", "1", "product_id", "2").get("payment_id").getAsString();
        assertEquals(0, post("api/payments/result", user, "payment_id", order).get("pay_status").getAsInt());
        assertEquals(0, call("GET", "api/users/info", user, null, null).get("is_member").getAsInt());
        // The paid state is set through a direct method on the server object, not over HTTP; the
        // asserts after it show that both the order status and membership change.
        server.markOrderPaid(order);
        assertEquals(1, post("api/payments/result", user, "payment_id", order).get("pay_status").getAsInt());
        assertEquals(1, call("GET", "api/users/info", user, null, null).get("is_member").getAsInt());
    }

    private JsonObject post(String path, String sid, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv holds alternating keys and values, so an odd count throws at kv[i + 1]; only values
        // are URL-encoded, e.g. ("a", "x y", "b", "1") gives "a=x+y&b=1".
        for (int i = 0; i < kv.length; i += 2)
            form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return call("POST", path, sid, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(String method, String path, String sid, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        // The header is left off when sid is null, as for device activation.
        if (sid != null) c.setRequestProperty("sid", sid);
        if (body != null) {
            // GETs pass a null body, so they send no Content-Type and never open the output
            // stream; setDoOutput has to come before getOutputStream.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        // The reply is read whole as UTF-8 and must be a JSON object, otherwise getAsJsonObject
        // throws.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
