/*
 * Starts the stub HTTPS server once for the class, sends it requests shaped like the app's own and
 * checks the JSON and cookie it returns. login lays out the eleven positional form fields, and
 * send builds the URL, attaches the session cookie, posts the fields and parses the reply into a
 * Reply. The two tests cover a sign-in that yields a usable session and a refused one that yields
 * none. Both read the server's recorded calls or its session through the shared static server.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login request built the way ApiRequests.login builds it reaches the stand-in over HTTPS
 * (host name from the hosts file, certificate from the trust store) and gets the answer shape
 * the app reads: {"ms_response": user + session} with the session cookie, or {"ms_errors": ...}.
 */
public class LoginRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // an app test run before in this JVM may leave its cookie handler, which hides Set-Cookie from the reply
        java.net.CookieHandler.setDefault(null);
        // Tests use the host name and URL parts the running server reports, so server must be set
        // before any test runs.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void rightPasswordSignsIn() throws IOException {
        Reply reply = login("alice", "Wonderland-1");

        assertEquals(200, reply.status);
        // The cookie doubles as the failure message, so a wrong prefix shows the whole header; a
        // missing header fails with a NullPointerException instead.
        assertTrue(reply.cookie, reply.cookie.startsWith(StubServer.SESSION_COOKIE + "="));
        Map<?, ?> user = (Map<?, ?>) reply.json.get("ms_response");
        assertEquals(Integer.valueOf(101), user.get("id"));
        assertEquals("Alice Archer", user.get("name"));
        assertEquals("D", user.get("landing_page"));
        String sessionId = (String) user.get("session_id");
        // Everything before the first ';' (the cookie's attributes follow it) must be exactly the
        // session id the body returned.
        assertEquals(StubServer.SESSION_COOKIE + "=" + sessionId, reply.cookie.substring(0, reply.cookie.indexOf(';')));
        // the server got the password Base64-encoded, in the fourth place
        List<StubServer.Call> calls = server.calls();
        // The last recorded call is this login, since the server records each request in order.
        assertEquals(base64("Wonderland-1"), calls.get(calls.size() - 1).param(3));

        // Reusing the returned session id as the cookie shows the server accepts the session it
        // just issued.
        Reply config = send("GET", "configuration.json", sessionId, new String[0]);
        assertEquals("13.0", ((Map<?, ?>) config.json.get("ms_response")).get("mangoapps_current_version"));
    }

    @Test
    public void wrongPasswordGetsTheErrorShape() throws IOException {
        // Only the first letter's case differs from the working password, so the check is
        // case-sensitive.
        Reply reply = login("alice", "wonderland-1");

        assertNull(reply.cookie);
        assertFalse(reply.json.containsKey("ms_response"));
        Map<?, ?> error = (Map<?, ?>) ((Map<?, ?>) reply.json.get("ms_errors")).get("error");
        assertEquals("INVALID_CREDENTIALS", error.get("code"));
        assertEquals("INVALID_CREDENTIALS", reply.json.get("CO"));
        assertNotNull(error.get("message"));

        // With no cookie at all, an endpoint that needs a session answers with the error shape
        // rather than data.
        Reply config = send("GET", "configuration.json", null, new String[0]);
        assertEquals("INVALID_SESSION", ((Map<?, ?>) ((Map<?, ?>) config.json.get("ms_errors")).get("error")).get("code"));
    }

    /** ApiRequests.login: the same positional params, the password Base64 NO_WRAP encoded. */
    private static Reply login(String userName, String password) throws IOException {
        // java.util.Base64's basic encoder never inserts line breaks, so its output already
        // matches NO_WRAP and trim changes nothing.
        String[] params = new String[]{"MangoMobile", userName, "robolectric", base64(password).trim(), "device-1",
                "push-token-1", "android", "1.0", "true", "Android", "14"};
        return send("POST", "login.json", null, params);
    }

    /** https://<domain>.<server_url>/api/<path>, params as p0, p1 ..., session as the cookie. */
    private static Reply send(String method, String path, String sessionId, String[] params) throws IOException {
        URL url = new URL("https://" + server.domain() + "." + server.serverUrl() + "/api/" + path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (sessionId != null)
            connection.setRequestProperty("Cookie", StubServer.SESSION_COOKIE + "=" + sessionId);
        // A request with no params sends no body and no Content-Type.
        if (params.length > 0) {
            StringBuilder form = new StringBuilder();
            // Fields are named by position from p0, each value URL-encoded: {"a", "b c"} gives
            // "p0=a&p1=b+c".
            for (int i = 0; i < params.length; i++)
                form.append(i == 0 ? "" : "&").append("p").append(i).append('=')
                        .append(URLEncoder.encode(params[i], "UTF-8"));
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        Reply reply = new Reply();
        reply.status = connection.getResponseCode();
        reply.cookie = connection.getHeaderField("Set-Cookie");
        // HttpURLConnection throws from getInputStream for a status of 400 or more, so an error
        // body is read from the error stream.
        InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            body.write(buffer, 0, n);
        in.close();
        // The body must be a JSON object; any other top-level value fails this cast.
        reply.json = (Map<?, ?>) Json.parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
        return reply;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * status, the Set-Cookie header (null when absent) and the parsed body of one response.
     */
    private static final class Reply {
        int status;
        String cookie;
        Map<?, ?> json;
    }
}
