package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company social and intranet server that the app is a client of: sign-in,
 * session, configuration and the calls the app makes right after sign-in, answered over HTTPS on
 * loopback from the seed file and from what earlier calls stored. The package comment
 * (package-info.java) and stubs/README.md give the wire contract.
 *
 * <pre>
 * StubServer server = StubServer.start();          // seed stubs/java/stubserver/seed.json, free port
 * prefs PULSE_PREF: domain = server.domain(), server_url = server.serverUrl()
 * ... https://acme.engage.test:&lt;port&gt;/api/login.json ...
 * server.stop();
 * </pre>
 */
public final class StubServer {

    public static final String SESSION_COOKIE = "_felix_session_id";
    /** Host name that the company sub-domain goes in front of; the port follows it. */
    public static final String BASE_HOST = "engage.test";
    public static final String DEFAULT_SEED = "stubs/java/stubserver/seed.json";
    public static final String DEFAULT_KEYSTORE = "target/stubserver/stubserver.p12";
    public static final String DEFAULT_PASSWORD = "stubserver";

    private final Seed seed;
    private final HttpsServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<Route>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final List<Call> calls = new ArrayList<Call>();
    private final SecureRandom random = new SecureRandom();

    /** One request as the server received it; kept so tests can check what the app sent. */
    public static final class Call {
        public final String method;
        /** The path without the query, e.g. /api/login.json. */
        public final String path;
        /** The Host header, with the port. */
        public final String host;
        /** The session cookie (or _felix_session_id query value) sent, or null. */
        public final String sessionId;
        /** Form fields of the query and the body. */
        public final Map<String, String> fields;
        /** The positional parameters p0, p1 ... in order; null where one was not sent. */
        public final List<String> params;
        public final String body;
        /** The body's bytes as they came (a multipart file's, which the text of body does not keep). */
        public final byte[] bytes;

        Call(String method, String path, String host, String sessionId, Map<String, String> fields,
             List<String> params, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.sessionId = sessionId;
            this.fields = Collections.unmodifiableMap(fields);
            this.params = Collections.unmodifiableList(params);
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }

        public String param(int index) {
            return index < params.size() ? params.get(index) : null;
        }

        /** The first label of the host name: the company sub-domain the call was addressed to. */
        public String company() {
            String h = host;
            int colon = h.lastIndexOf(':');
            if (colon > 0)
                h = h.substring(0, colon);
            int dot = h.indexOf('.');
            return dot > 0 ? h.substring(0, dot) : "";
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    static final class Session {
        final String id;
        final String authToken;
        final Seed.User user;
        String deviceId;
        String accessStatus;

        Session(String id, String authToken, Seed.User user) {
            this.id = id;
            this.authToken = authToken;
            this.user = user;
        }
    }

    static final class Answer {
        final int status;
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        String cookie;
        /** A web page to answer instead of the JSON body (an outside sign-in page), and where it redirects. */
        String html, location;
        /** A file's bytes to answer instead, of that content type. */
        byte[] bytes;
        String type;

        Answer(int status) {
            this.status = status;
        }
    }

    static final int PUBLIC = 0, OPEN = 1, SIGNED_IN = 2;

    /**
     * Set by an area that stores more about users (PeopleRoutes: follow state, renamed names):
     * the profile of a user as the signed-in user of the session sees it. Null: profileOf.
     */
    java.util.function.BiFunction<Seed.User, Session, Map<String, Object>> profiles;

    /**
     * Set by GettingInRoutes: for a user whose sign-in needs a second step, the answer that asks
     * for it (the password was right, no session yet); null to sign the user in at once.
     */
    java.util.function.BiFunction<Seed.User, Call, Answer> verification;

    /** Set by FeedRoutes: the feed items it holds, for the area that answers from them too (PostingRoutes). */
    FeedRoutes feed;
    /** Set by DocsRoutes: a stored file (an upload) by its id, or null; a post names its uploaded files by id. */
    java.util.function.Function<String, Map<String, Object>> files;
    /** Set by PeopleRoutes: the session's user leaves the team of that id; whether they were one of its members. */
    java.util.function.BiPredicate<String, Session> leaveTeam;
    /** The push socket (push_url, push_port) that chat messages reach the app's open session by. */
    final PushSocket push;

    interface Handler {
        Answer handle(Call call, Session session, Matcher path);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        /** PUBLIC: any host, no session; OPEN: the company host, no session; SIGNED_IN: both. */
        final int access;
        final Handler handler;

        Route(String method, String path, int access, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.access = access;
            this.handler = handler;
        }
    }

    private StubServer(Seed seed, int port) throws IOException {
        this.seed = seed;
        route("POST", "/api/login\\.json", OPEN, this::login);
        route("POST", "/api/forgot_password\\.json", OPEN, this::forgotPassword);
        route("POST", "/api/v2/find_your_domain\\.json", PUBLIC, this::findYourDomain);
        route("GET", "/api/configuration\\.json", SIGNED_IN, this::configuration);
        route("PUT", "/api/access\\.json", SIGNED_IN, this::access);
        route("PUT", "/api/users/update_mobile_device\\.json", SIGNED_IN, this::updateMobileDevice);
        route("PUT", "/api/users/tos\\.json", SIGNED_IN, this::acceptTerms);
        route("PUT", "/api/users/accept_privacy_policy\\.json", SIGNED_IN, this::acceptPrivacyPolicy);
        route("GET", "/api/(?:v2/)?users/(\\d+)\\.json", SIGNED_IN, this::profile);
        route("GET", "/api/v2/users/notifications/check_bell_notification\\.json", SIGNED_IN, this::bellCount);
        route("POST", "/api/logout\\.json", SIGNED_IN, this::logout);
        route("PUT", "/api/users/change_password\\.json", SIGNED_IN, this::changePassword);
        // The calls of the other screens, one class an area.
        FeedRoutes.register(this);
        PeopleRoutes.register(this);
        ChatRoutes.register(this);
        ContentRoutes.register(this);
        DocsRoutes.register(this);
        WorkRoutes.register(this);
        GettingInRoutes.register(this);
        PostingRoutes.register(this);
        push = new PushSocket(this);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts on a free port with the seed file named by -Dstubserver.seed or DEFAULT_SEED. */
    public static StubServer start() throws IOException {
        return start(Paths.get(System.getProperty("stubserver.seed", DEFAULT_SEED)), 0);
    }

    public static StubServer start(Path seedFile) throws IOException {
        return start(seedFile, 0);
    }

    /** Port 0 picks a free port; port() tells which. */
    public static StubServer start(Path seedFile, int port) throws IOException {
        return new StubServer(new Seed(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)), port);
    }

    public static StubServer start(InputStream seedJson, int port) throws IOException {
        return new StubServer(new Seed(new String(readAll(seedJson), StandardCharsets.UTF_8)), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The company sub-domain: the value of the PULSE_PREF preference "domain". */
    public String domain() {
        return seed.domain;
    }

    /** The value of the PULSE_PREF preference "server_url": host name and port. */
    public String serverUrl() {
        return BASE_HOST + ":" + port();
    }

    /** What AppConstants.apiBaseUrl becomes with those two preferences. */
    public String apiBaseUrl() {
        return "https://" + domain() + "." + serverUrl() + "/api/";
    }

    public Seed seed() {
        return seed;
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<Call>(calls);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        push.close();
    }

    /** The value of the PULSE_PREF preference "push_port" (push_url is the company host). */
    public int pushPort() {
        return push.port();
    }

    /** How many subscribes of live sessions the push socket has had. */
    public int pushSubscribes() {
        return push.subscribes;
    }

    /** The live session of this auth token (a push socket's subscribe carries it), or null. */
    synchronized Session sessionOfToken(String authToken) {
        for (Session session : sessions.values())
            if (session.authToken.equals(authToken))
                return session;
        return null;
    }

    /** The README's start command: java stubserver.StubServer [seed.json] [port]. */
    public static void main(String[] args) throws IOException {
        Path seedFile = Paths.get(args.length > 0 ? args[0] : System.getProperty("stubserver.seed", DEFAULT_SEED));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.port", 0);
        final StubServer server = start(seedFile, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stubserver: listening on https://127.0.0.1:" + server.port()
                + " as " + server.apiBaseUrl());
        System.out.println("stubserver: PULSE_PREF domain=" + server.domain()
                + " server_url=" + server.serverUrl() + " push_url=" + server.domain() + "." + BASE_HOST
                + " push_port=" + server.pushPort());
    }

    void route(String method, String path, int access, Handler handler) {
        routes.add(new Route(method, path, access, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Call call = readCall(ex);
            synchronized (this) {
                calls.add(call);
                answer = answer(call);
            }
        } catch (RuntimeException e) {
            answer = error(500, "SERVER_ERROR", String.valueOf(e));
        }
        byte[] bytes = answer.bytes != null ? answer.bytes : (answer.html != null ? answer.html : Json.write(answer.body)).getBytes(StandardCharsets.UTF_8);
        Headers headers = ex.getResponseHeaders();
        headers.set("Content-Type", answer.bytes != null ? answer.type : (answer.html != null ? "text/html" : "application/json") + "; charset=utf-8");
        if (answer.cookie != null)
            headers.add("Set-Cookie", answer.cookie);
        if (answer.location != null)
            headers.set("Location", answer.location);
        ex.sendResponseHeaders(answer.status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Finds the route; a known call needs the company host, and most need a live session. */
    private Answer answer(Call call) {
        for (Route r : routes) {
            Matcher m = r.path.matcher(call.path);
            if (!r.method.equals(call.method) || !m.matches())
                continue;
            if (r.access != PUBLIC && !seed.domain.equalsIgnoreCase(call.company()))
                return error(200, "DOMAIN_NOT_FOUND", "No company is registered at " + call.host + ".");
            Session session = call.sessionId == null ? null : sessions.get(call.sessionId);
            if (r.access == SIGNED_IN && session == null)
                return error(200, "INVALID_SESSION", "Your session has expired. Please sign in again.");
            Answer answer = r.handler.handle(call, session, m);
            if (answer != null)   // null: not this route's, the next may know it
                return answer;
        }
        return error(404, "wrong_url", "The page " + call.path + " does not exist.");
    }

    // ---- the calls ----

    /** params: app name, user name, device name, Base64 password, device id, push token, ... */
    private Answer login(Call call, Session unused, Matcher m) {
        String userName = call.param(1);
        String encoded = call.param(3);
        // no name and password: the session a single sign-on provider opened, if it is live
        Session opened = call.sessionId == null ? null : sessions.get(call.sessionId);
        if (isEmpty(userName) && isEmpty(encoded) && opened != null)
            return sessionAnswer(opened, call);
        if (isEmpty(userName) || isEmpty(encoded))
            return error(200, "INVALID_REQUEST", "Please enter your user name and password.");
        Seed.User user = seed.findUser(userName);
        String password;
        try {
            // Base64 has no spaces: a '+' that arrived unencoded became one
            password = new String(Base64.getDecoder().decode(encoded.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            password = null;
        }
        if (user == null || !user.password.equals(password))
            return error(200, "INVALID_CREDENTIALS", "Invalid user name or password.");
        if ("D".equals(user.status)) {
            Answer refused = error(200, "ACCOUNT_DISABLED", "Your account has been disabled. Please contact your administrator.");
            refused.body.put("access", map("status", user.status));
            return refused;
        }
        Answer challenge = verification != null ? verification.apply(user, call) : null;
        return challenge != null ? challenge : startSession(user, call);
    }

    /** A new session for the user, answered with the user's profile and the session's ids. */
    Answer startSession(Seed.User user, Call call) {
        return sessionAnswer(openSession(user), call);
    }

    /** A new live session for the user. */
    Session openSession(Seed.User user) {
        Session session = new Session(token(), token(), user);
        sessions.put(session.id, session);
        return session;
    }

    /** The sign-in answer for a live session: the user's profile and the session's ids. */
    private Answer sessionAnswer(Session session, Call call) {
        Seed.User user = session.user;
        session.deviceId = call.param(4);
        if (!isEmpty(session.deviceId))
            user.devices.put(session.deviceId, device(call.param(0), call.param(7), session.deviceId,
                    call.param(5), call.param(6), call.param(8), call.param(10)));

        Map<String, Object> data = profileFor(user, session);
        data.put("session_id", session.id);
        data.put("felix_id", String.valueOf(user.id));
        data.put("auth_token", session.authToken);
        data.put("domain", seed.domain);
        data.put("server_url", serverUrl());
        data.put("company_name", seed.companyName);
        data.put("first_login", user.firstLogin);
        data.put("user_already_logged_in", user.loggedInBefore);
        data.put("mangoapps_current_version", seed.serverVersion);
        data.put("terms_of_service_accept", user.tosAccepted);
        data.put("is_privacy_policy_of_service_accept", user.privacyAccepted);
        // the landing page asks for the policy's acceptance by its title before the configuration comes
        data.put("privacy_policy_title", Seed.str(seed.privacyPolicy, "title", ""));
        user.loggedInBefore = true;
        Answer ok = ok(data);
        ok.cookie = SESSION_COOKIE + "=" + session.id + "; Path=/; Secure; HttpOnly";
        return ok;
    }

    /**
     * params: tenant, Base64 old password, Base64 new password. The old one must match; the new
     * one needs 8 characters with a letter and a digit. The first-login flag is cleared.
     */
    private Answer changePassword(Call call, Session session, Matcher m) {
        String old = decode(call.param(1)), fresh = decode(call.param(2));
        if (fresh == null || fresh.isEmpty())
            return error(200, "INVALID_REQUEST", "Please enter a new password.");
        if (old == null || !old.equals(session.user.password))
            return error(200, "INVALID_PASSWORD", "Your current password is not correct.");
        if (fresh.length() < 8 || !fresh.matches(".*[A-Za-z].*") || !fresh.matches(".*\\d.*")) {
            Answer refused = error(200, "PASSWORD_POLICY", "The password needs at least 8 characters with letters and digits.");
            // the policy goes with the error object, which the app reads as "error"
            @SuppressWarnings("unchecked")
            Map<String, Object> policy = (Map<String, Object>) ((Map<String, Object>) refused.body.get("ms_errors")).get("error");
            policy.put("status", "policy");
            policy.put("min_password_length", "8");
            policy.put("password_complexity", "AN");
            return refused;
        }
        session.user.password = fresh;
        session.user.firstLogin = false;
        return ok(map("success", map("message", "Your password has been changed.")));
    }

    private static String decode(String base64) {
        if (base64 == null)
            return null;
        try {
            return new String(Base64.getDecoder().decode(base64.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Answer logout(Call call, Session session, Matcher m) {
        sessions.remove(session.id);
        Answer ok = ok(map("message", "You have been signed out."));
        ok.cookie = SESSION_COOKIE + "=; Path=/; Max-Age=0; Secure; HttpOnly";
        return ok;
    }

    private Answer configuration(Call call, Session session, Matcher m) {
        Seed.User user = session.user;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("mangoapps_current_version", seed.serverVersion);
        data.put("domain", seed.domain);
        data.put("company_name", seed.companyName);
        data.put("domain_landing_page", seed.landingPage);
        data.put("app_version", seed.appVersion);
        data.put("is_mandatory_upgrade", false);
        data.put("last_mandatory_version", "");
        data.put("download_url", "");
        data.put("release_notes", "");
        if (!seed.termsOfService.isEmpty()) {
            data.put("terms_of_service_title", Seed.str(seed.termsOfService, "title", ""));
            data.put("terms_of_service_content", Seed.str(seed.termsOfService, "content", ""));
            data.put("terms_of_service_acceptance_text", Seed.str(seed.termsOfService, "acceptance_text", ""));
            data.put("terms_of_service_acceptance_needed", Boolean.valueOf(Seed.str(seed.termsOfService, "acceptance_needed", "true")));
        }
        data.put("terms_of_service_accept", user.tosAccepted);
        if (!seed.privacyPolicy.isEmpty()) {
            data.put("privacy_policy_title", Seed.str(seed.privacyPolicy, "title", ""));
            data.put("privacy_policy_content", Seed.str(seed.privacyPolicy, "content", ""));
            data.put("privacy_policy_acceptance_text", Seed.str(seed.privacyPolicy, "acceptance_text", ""));
            data.put("privacy_policy_acceptance_needed", Boolean.valueOf(Seed.str(seed.privacyPolicy, "acceptance_needed", "true")));
        }
        data.put("is_privacy_policy_of_service_accept", user.privacyAccepted);
        data.put("labels", new LinkedHashMap<String, Object>(seed.labels));
        // the module switches SettingsStore.restoreSettings reads into FeatureFlags
        data.putAll(seed.features);
        // the drawer and bottom bar entries, in order (EngageUtils.handleSettingsResponse)
        List<Object> modules = new ArrayList<Object>();
        for (Map<String, Object> module : seed.modules)
            modules.add(new LinkedHashMap<String, Object>(module));
        data.put("modules", modules);
        return ok(data);
    }

    /** params: device id, access status (e.g. WO when the device was wiped), domain; or the XML body. */
    private Answer access(Call call, Session session, Matcher m) {
        String status = call.param(1);
        int start = call.body.indexOf("<status>");
        if (status == null && start >= 0 && call.body.indexOf("</status>") > start)
            status = call.body.substring(start + 8, call.body.indexOf("</status>")).trim();
        if (isEmpty(status))
            return error(200, "INVALID_REQUEST", "No access status was sent.");
        session.accessStatus = status;
        String deviceId = call.param(0) != null ? call.param(0) : session.deviceId;
        Map<String, Object> access = map("status", status);
        access.put("device_id", deviceId);
        return ok(map("access", access));
    }

    /** params: app name, app version, device id, device token, platform, notifications on, OS version. */
    private Answer updateMobileDevice(Call call, Session session, Matcher m) {
        String deviceId = call.param(2);
        if (isEmpty(deviceId))
            return error(200, "INVALID_REQUEST", "No device id was sent.");
        Map<String, Object> device = device(call.param(0), call.param(1), deviceId, call.param(3),
                call.param(4), call.param(5), call.param(6));
        session.user.devices.put(deviceId, device);
        session.deviceId = deviceId;
        Map<String, Object> data = map("message", "Device updated.");
        data.put("device", device);
        return ok(data);
    }

    private Answer acceptTerms(Call call, Session session, Matcher m) {
        session.user.tosAccepted = !"false".equalsIgnoreCase(call.param(0));
        return ok(map("terms_of_service_accept", session.user.tosAccepted));
    }

    private Answer acceptPrivacyPolicy(Call call, Session session, Matcher m) {
        session.user.privacyAccepted = !"false".equalsIgnoreCase(call.param(0));
        return ok(map("is_privacy_policy_of_service_accept", session.user.privacyAccepted));
    }

    private Answer profile(Call call, Session session, Matcher m) {
        Seed.User user = seed.findUser(Integer.parseInt(m.group(1)));
        if (user == null)
            return error(200, "USER_NOT_FOUND", "No user has the id " + m.group(1) + ".");
        Map<String, Object> profile = profileFor(user, session);
        // the user's own carries the feed tab order saved in the feed settings
        if (user == session.user)
            profile.put("feeds_tab_orders", feed.settingsOf(user.id).get("feeds_tab_orders"));
        return ok(profile);
    }

    /** profileOf, with what the area that set profiles stores about the user. */
    private Map<String, Object> profileFor(Seed.User user, Session session) {
        return profiles != null ? profiles.apply(user, session) : profileOf(user);
    }

    private Answer bellCount(Call call, Session session, Matcher m) {
        return ok(map("unread_notification_count", session.user.unreadNotifications));
    }

    /** param: the e-mail address; answers the companies where it has an account. */
    private Answer findYourDomain(Call call, Session unused, Matcher m) {
        String email = call.param(0);
        if (isEmpty(email))
            return error(200, "INVALID_REQUEST", "Please enter your e-mail address.");
        Seed.User user = seed.findUser(email);
        if (user == null || !user.email.equalsIgnoreCase(email.trim()))
            return error(200, "EMAIL_NOT_FOUND", "No company has an account for " + email + ".");
        Map<String, Object> domain = map("name", seed.companyName);
        domain.put("domain", seed.domain);
        domain.put("server_url", serverUrl());
        domain.put("domain_url", seed.domain + "." + serverUrl());
        List<Object> domains = new ArrayList<Object>();
        domains.add(domain);
        Map<String, Object> data = map("email", user.email);
        data.put("domains", domains);
        return ok(data);
    }

    /**
     * param: a login id or an e-mail address. A login id answers the account's first name and
     * e-mail for the app's confirm step; the e-mail address then requests the reset.
     */
    private Answer forgotPassword(Call call, Session unused, Matcher m) {
        String id = call.param(0);
        if (isEmpty(id))
            return error(200, "INVALID_REQUEST", "Please enter your login id or e-mail address.");
        Seed.User user = seed.findUser(id);
        if (user == null)
            return error(200, "USER_NOT_FOUND", "No account matches " + id + ".");
        if (!user.email.equalsIgnoreCase(id.trim())) {
            Map<String, Object> data = map("first_name", user.firstName);
            data.put("email", user.email);
            return ok(data);
        }
        user.passwordResets++;
        return ok(map("success", map("message", "Password reset instructions have been sent to " + user.email + ".")));
    }

    // ---- shapes ----

    /** The user map that ColleagueCache.mergeColleagueModel and mergeSelfColleague read. */
    Map<String, Object> profileOf(Seed.User user) {
        boolean online = false;
        for (Session s : sessions.values())
            online |= s.user == user;
        String photo = "https://" + seed.domain + "." + serverUrl() + "/images/default_user_photo.png";
        Map<String, Object> p = map("id", user.id);
        p.put("name", user.name());
        p.put("first_name", user.firstName);
        p.put("last_name", user.lastName);
        p.put("email", user.email);
        p.put("login", user.login);
        p.put("user_type", user.userType);
        p.put("employee_id", user.employeeId);
        p.put("title", user.title);
        p.put("about_me", user.aboutMe);
        p.put("expertise", "");
        p.put("aka", "");
        p.put("user_mention", user.login);
        p.put("human_mention", user.name());
        p.put("photo", photo);
        p.put("image_url", photo);
        p.put("has_default_photo", "true");
        p.put("following_me", "false");
        p.put("is_following", "false");
        p.put("followers", 0);
        p.put("following", 0);
        p.put("presence_option_id", online ? 1 : 2);
        p.put("presence_string", online ? "Online" : "Offline");
        p.put("email_addresses", map("email_address", list(address(user.email))));
        if (!user.mobile.isEmpty()) {
            Map<String, Object> phone = map("landline_number", "");
            phone.put("mobile_number", user.mobile);
            phone.put("location", "WORK");
            phone.put("fax", "");
            p.put("phone_numbers", map("phone_number", list(phone)));
        }
        p.put("can_upload_photo", "true");
        p.put("allow_name_change", "true");
        p.put("landing_page", seed.landingPage);
        List<Object> teams = new ArrayList<Object>();
        for (Seed.Team t : seed.teamsOf(user)) {
            Map<String, Object> team = map("id", t.id);
            team.put("name", t.name);
            team.put("type", t.type);
            teams.add(team);
        }
        p.put("teams", teams);
        return p;
    }

    private static Map<String, Object> address(String email) {
        Map<String, Object> a = map("address", email);
        a.put("location", "WORK");
        return a;
    }

    private static Map<String, Object> device(String appName, String appVersion, String deviceId,
                                              String pushToken, String platform, String pushEnabled,
                                              String osVersion) {
        Map<String, Object> d = map("device_id", deviceId);
        d.put("app_name", appName);
        d.put("app_version", appVersion);
        d.put("device_token", pushToken);
        d.put("platform", platform);
        d.put("push_enabled", !"false".equalsIgnoreCase(pushEnabled));
        d.put("os_version", osVersion);
        return d;
    }

    /** {"ms_response": data} */
    static Answer ok(Map<String, Object> data) {
        Answer a = new Answer(200);
        a.body.put("ms_response", data);
        return a;
    }

    /** {"ms_errors": {"error": {"code": code, "message": message}}, "CO": code} */
    static Answer error(int status, String code, String message) {
        Map<String, Object> error = map("code", code);
        error.put("message", message);
        Answer a = new Answer(status);
        a.body.put("ms_errors", map("error", error));
        // the screens look for the code as the header "CO"
        a.body.put("CO", code);
        return a;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    static List<Object> list(Object item) {
        List<Object> l = new ArrayList<Object>();
        l.add(item);
        return l;
    }

    // ---- transport ----

    private Call readCall(HttpExchange ex) throws IOException {
        byte[] bytes = readAll(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        // a multipart upload's body is the file's, not a form (DocsRoutes reads it as it came)
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!body.trim().startsWith("<") && (type == null || !type.startsWith("multipart/")))
            parseForm(body, fields);
        int count = 0;
        for (String key : fields.keySet())
            if (key.matches("p\\d+"))
                count = Math.max(count, Integer.parseInt(key.substring(1)) + 1);
        List<String> params = new ArrayList<String>();
        for (int i = 0; i < count; i++)
            params.add(fields.get("p" + i));

        String sessionId = fields.get(SESSION_COOKIE);
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null)
            for (String header : cookies)
                for (String cookie : header.split(";")) {
                    String c = cookie.trim();
                    if (c.startsWith(SESSION_COOKIE + "=") && c.length() > SESSION_COOKIE.length() + 1)
                        sessionId = c.substring(SESSION_COOKIE.length() + 1);
                }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = "127.0.0.1:" + port();
        return new Call(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(), host, sessionId,
                fields, params, bytes);
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0)
                continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Keystore from -Dstubserver.keystore / -Dstubserver.keystore.password (PKCS12). */
    private static SSLContext sslContext() throws IOException {
        File file = new File(System.getProperty("stubserver.keystore", DEFAULT_KEYSTORE));
        char[] password = System.getProperty("stubserver.keystore.password", DEFAULT_PASSWORD).toCharArray();
        if (!file.isFile())
            throw new FileNotFoundException("stubserver: no keystore at " + file.getAbsolutePath()
                    + "; the build makes it with keytool (stubs/README.md)");
        InputStream in = new FileInputStream(file);
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context;
            try {
                // the JDK's own TLS, even where a test has put another provider first
                context = SSLContext.getInstance("TLS", "SunJSSE");
            } catch (NoSuchProviderException e) {
                context = SSLContext.getInstance("TLS");
            }
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("stubserver: can't use keystore " + file, e);
        } finally {
            in.close();
        }
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
