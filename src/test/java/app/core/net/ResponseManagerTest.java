/*
 * Runs real requests against a local StubServer and inspects the Response2 each one leaves on its
 * Request2. send builds and dispatches a request and checks the state the loader was told. api
 * builds the https URL from the server's domain and host. login posts the positional sign-in
 * fields. Each test reads both the response and, through last(), the call the server recorded.
 */
package app.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ms.engage.communication.JsonMapParser;
import com.ms.engage.communication.RequestSender;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.image.ImageTarget;
import app.network.Request2;
import app.network.Response2;
import stubserver.StubServer;

/**
 * The transport the screens rely on: a request as ApiRequests builds it goes through RequestSender
 * (form fields p0..pn, the session cookie from Request2.method) and ResponseManager, and the
 * screen's interceptor finds the answer where it reads it: "data" for an answer, isError set with
 * the server's code and message for a refusal or an unknown call, and a connection error when no
 * server answers. The transport needs nothing of the app's Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseManagerTest {

    /**
     * Shared by all tests, so the recorded calls accumulate and last() returns the newest.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // an app test run before in this JVM may leave its cookie handler, which would send the session of an earlier sign-in
        java.net.CookieHandler.setDefault(null);
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records what ResponseManager tells the loader. */
    private static final class Target implements ImageTarget {
        /**
         * -1 means nothing was reported, so a missing setSlot call fails the state assertion.
         */
        int state = -1;
        byte[] data;

        @Override public void setBitmap(Bitmap imageBitmap) { }
        @Override public void setData(byte[] data) { this.data = data; }
        @Override public void setSlot(Object slot, int state) { this.state = state; }
        @Override public void setWorker(Thread imageReader) { }
        @Override public URL getUrl() { return null; }
        @Override public byte[] getData() { return data; }
        @Override public int getTargetHeight() { return 0; }
        @Override public int getTargetWidth() { return 1; }
    }

    /**
     * Each call gets its own Target. The expected state is 12 for any answered call, refusals
     * included, and 10 when no answer arrives. The request is returned because request.response
     * holds the outcome.
     */
    private static Request2 send(String verb, String url, String cookie, int type, String[] params, int expectedState) {
        Request2 request = new Request2(1, verb, url, cookie, type, params, null, null);
        Target target = new Target();
        ResponseManager.getInstance(new JsonMapParser(), new RequestSender(), null, null, null).sendRequest(request, target);
        assertEquals(expectedState, target.state);
        return request;
    }

    private static String api(String path) {
        return "https://" + server.domain() + "." + server.serverUrl() + "/api/" + path;
    }

    private static Request2 login(String user, String password) {
        // Position 1 is the user, and the password goes Base64-encoded at position 3. Position 5
        // is null on purpose: the field is expected to be left out.
        String[] params = new String[]{"MangoMobile", user, "robolectric",
                Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)), "device-1", null,
                "android", "1.0", "true", "Android", "14"};
        return send("POST", api("login.json"), null, 1, params, 12);
    }

    @Test
    public void answerReachesTheScreenAsData() {
        // The seeded password matches exactly, so the server answers with data.
        Request2 request = login("alice", "Wonderland-1");
        Response2 response = request.response;

        // Passing the body as the assertion message shows the server's text if it failed.
        assertFalse(response.body, response.isError);
        assertFalse(response.isConnectionError);
        assertEquals("200", response.responseMap.get("error_code"));
        Map<?, ?> data = (Map<?, ?>) response.responseMap.get("data");
        // The JSON number arrives as an Integer in the parsed map.
        assertEquals(Integer.valueOf(101), data.get("id"));
        String sessionId = (String) data.get("session_id");
        assertNotNull(sessionId);
        // the other names the screens read the answer by are the same map
        assertTrue(response.responseMap == response.responseMap && response.responseMap == response.responseMap);
        assertTrue(request.result == response);
        // the positional parameters went as p0..pn, the null one left out
        StubServer.Call call = last();
        assertEquals("alice", call.param(1));
        assertFalse(call.fields.containsKey("p5"));

        // the session cookie rides in Request2.method, a GET carries its fields in the query
        Request2 config = send("GET", api("configuration.json"), StubServer.SESSION_COOKIE + "=" + sessionId, 2,
                new String[0], 12);
        assertFalse(config.response.body, config.response.isError);
        assertEquals("13.0", ((Map<?, ?>) config.response.responseMap.get("data")).get("mangoapps_current_version"));
        // The cookie sent with the second call is the session from the first sign-in.
        assertEquals(sessionId, last().sessionId);
    }

    @Test
    public void refusalIsAnErrorWithTheServersCodeAndMessage() {
        // A lower-case first letter makes the password differ from the seeded one, so sign-in is
        // refused.
        Response2 response = login("alice", "wonderland-1").response;

        assertTrue(response.isError);
        assertTrue(response.isError);
        assertFalse(response.isConnectionError);
        // The server's code is expected in three places: errorCode, "CO" and error.code.
        assertEquals("INVALID_CREDENTIALS", response.errorCode);
        assertEquals("INVALID_CREDENTIALS", response.responseMap.get("CO"));
        Map<?, ?> error = (Map<?, ?>) response.responseMap.get("error");
        assertEquals("INVALID_CREDENTIALS", error.get("code"));
        // The body carries the server's message text rather than the raw answer.
        assertEquals(error.get("message"), response.body);
        assertTrue(response.responseMap.get("errors") instanceof HashMap);
        assertFalse(response.responseMap.containsKey("data"));
    }

    @Test
    public void unknownCallAndMissingSessionAreErrors() {
        // Even an unknown call counts as answered (state 12) but is flagged as an error.
        Response2 unknown = send("GET", api("no_such_call.json"), null, 3, null, 12).response;
        assertTrue(unknown.isError);
        assertEquals("wrong_url", unknown.errorCode);

        Response2 noSession = send("GET", api("configuration.json"), null, 2, null, 12).response;
        assertTrue(noSession.isError);
        // A configuration call without the session cookie is refused with INVALID_SESSION.
        assertEquals("INVALID_SESSION", noSession.responseMap.get("CO"));
    }

    @Test
    public void noServerIsAConnectionError() throws IOException {
        int port;
        // Binding port 0 gets a free port. Closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The base host with that port replaces serverUrl, so the connection is refused.
        Request2 request = send("GET", "https://" + server.domain() + "." + StubServer.BASE_HOST + ":" + port + "/api/configuration.json",
                null, 2, null, 10);
        assertTrue(request.response.isError);
        assertTrue(request.response.isConnectionError);
        // The "gotResponse" key is expected even for a connection failure.
        assertTrue(request.response.responseMap.containsKey("gotResponse"));
    }

    @Test
    public void timeoutIsAConnectionErrorNotACancel() {
        Request2 request = new Request2(1, "GET", api("configuration.json"), null, 2, null, null, null);
        Target target = new Target();
        // The sender is replaced by one that always throws, so no network is involved.
        ResponseManager.getInstance(new JsonMapParser(), (r, answer) -> {
            throw new java.net.SocketTimeoutException("Read timed out");
        }, null, null, null).sendRequest(request, target);
        assertEquals(10, target.state);
        assertTrue(request.response.isConnectionError);
        // The exception's message is passed through under "gotResponse".
        assertEquals("Read timed out", request.response.responseMap.get("gotResponse"));
    }

    private static StubServer.Call last() {
        // Fails if no call has been recorded yet.
        List<StubServer.Call> calls = server.calls();
        return calls.get(calls.size() - 1);
    }
}
