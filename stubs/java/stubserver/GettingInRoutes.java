package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (not the real server): the stand-in server's calls of the settings screens a signed-in
 * user changes: notification settings, the language, and the failed PIN attempts the app reports.
 * What a call stores is kept per user and sent back in the answer. It also stands in for the
 * outside verification service (under /okta) of users whose sign-in needs a code
 * (seed-getting-in.json): their password answers a state token and their factor, the code sent
 * with the state token answers a session token, and that token opens the session. The single
 * sign-on providers' own sign-in pages (outside services) are stood in for by a plain form that
 * opens a session and hands it to the app's web view as a cookie.
 */
final class GettingInRoutes {

    /** Per user id: the notification settings last saved. */
    private final Map<Integer, Map<String, Object>> notificationSettings = new HashMap<Integer, Map<String, Object>>();
    /** The notification settings of a user who has saved none (seed-getting-in.json). */
    private Map<String, Object> notificationDefaults;
    /** Per user id: the language (locale) last chosen. */
    private final Map<Integer, String> languages = new HashMap<Integer, String>();
    /** Per user id: the failed PIN attempts last reported. */
    private final Map<Integer, Integer> pinAttempts = new HashMap<Integer, Integer>();

    /** Per login: the factors (id, type, code, phone) of a user whose sign-in needs verification. */
    private final Map<String, List<Map<String, Object>>> factors = new HashMap<String, List<Map<String, Object>>>();
    /** The factor ids whose code was sent by text, and whose push the user's phone approved. */
    private final java.util.Set<String> textsSent = new java.util.HashSet<String>(), pushesApproved = new java.util.HashSet<String>();
    /** State tokens given at sign-in and session tokens given after the code: the user each is for. */
    private final Map<String, Seed.User> stateTokens = new HashMap<String, Seed.User>();
    private final Map<String, Seed.User> sessionTokens = new HashMap<String, Seed.User>();
    /** The company's single sign-on providers: sso_key, name, path of its sign-in page. */
    private final List<Map<String, Object>> ssoProviders = new java.util.ArrayList<Map<String, Object>>();
    private final StubServer server;

    private GettingInRoutes(StubServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer server) {
        GettingInRoutes g = new GettingInRoutes(server);
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-getting-in.json");
        try {
            Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            for (Object o : (List<Object>) seed.get("verification"))
                g.factors.computeIfAbsent(String.valueOf(((Map<String, Object>) o).get("login")), k -> new java.util.ArrayList<Map<String, Object>>())
                        .add((Map<String, Object>) o);
            for (Object o : (List<Object>) seed.get("sso_providers"))
                g.ssoProviders.add((Map<String, Object>) o);
            g.notificationDefaults = (Map<String, Object>) seed.get("notification_defaults");
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot read " + file, e);
        }
        server.route("GET", "/mangosso\\.json", StubServer.PUBLIC, (call, s, m) -> g.providers());
        server.route("GET", "/sso/([a-z]+)", StubServer.PUBLIC, (call, s, m) -> g.providerPage(m.group(1), null));
        server.route("POST", "/sso/([a-z]+)", StubServer.PUBLIC, (call, s, m) -> g.providerSignIn(call, m.group(1)));
        server.route("GET", "/sso/([a-z]+)/signed_in", StubServer.PUBLIC, (call, s, m) -> g.providerPage(m.group(1), "You are signed in."));
        // the app's own way to a provider (its sign-on screen): the company host's sign-in start page of that kind
        server.route("POST", "/(adfs|saml)/init", StubServer.OPEN, (call, s, m) -> g.startPage(m.group(1)));
        server.route("POST", "/gapps", StubServer.OPEN, (call, s, m) -> g.startPage("G"));
        server.verification = g::challenge;
        server.route("POST", "/okta/api/v1/authn/factors/([^/]+)/verify(/resend)?", StubServer.PUBLIC, (call, s, m) -> g.verify(call, m.group(1)));
        server.route("POST", "/okta/push/([^/]+)/approve", StubServer.PUBLIC, (call, s, m) -> g.approvePush(m.group(1)));
        server.route("GET", "/okta/login/sessionCookieRedirect", StubServer.PUBLIC, (call, s, m) -> g.openSession(call));
        server.route("POST", "/api/v2/users/notifications/save_settings\\.json", StubServer.SIGNED_IN, (call, s, m) -> g.saveNotifications(call, s));
        server.route("POST", "/api/users/notifications/save_settings\\.json", StubServer.SIGNED_IN, (call, s, m) -> g.notificationsOf(s));
        server.route("POST", "/api/v2/users/notifications/get_settings\\.json", StubServer.SIGNED_IN, (call, s, m) -> g.notificationsOf(s));
        server.route("POST", "/api/users/language_settings\\.json", StubServer.SIGNED_IN, (call, s, m) -> g.saveLanguage(call, s));
        server.route("POST", "/api/v2/users/(\\d+)/mpin_attempt\\.json", StubServer.SIGNED_IN, (call, s, m) -> g.pinAttempt(call, s, m.group(1)));
    }

    /**
     * params: api key, session, device id, the notification level (EVERYTHING, IMPORTANT or
     * NOTHING), reminders on, one-to-one chats on, team chats on, push on.
     */
    private StubServer.Answer saveNotifications(StubServer.Call call, StubServer.Session session) {
        String level = call.param(3);
        if (level == null || !level.matches("EVERYTHING|IMPORTANT|NOTHING"))
            return StubServer.error(200, "INVALID_REQUEST", "Choose which notifications you want.");
        Map<String, Object> settings = new LinkedHashMap<String, Object>();
        settings.put("notify_option", level);
        settings.put("reminder_notifications", Boolean.valueOf(call.param(4)));
        settings.put("one_to_one_chat_notifications", Boolean.valueOf(call.param(5)));
        settings.put("team_chat_notifications", Boolean.valueOf(call.param(6)));
        settings.put("push_notifications", Boolean.valueOf(call.param(7)));
        notificationSettings.put(session.user.id, settings);
        return StubServer.ok(new LinkedHashMap<String, Object>(settings));
    }

    /** Answers the user's notification settings as last saved, or the defaults if he saved none. */
    private StubServer.Answer notificationsOf(StubServer.Session session) {
        return StubServer.ok(new LinkedHashMap<String, Object>(notificationSettings.getOrDefault(session.user.id, notificationDefaults)));
    }

    /** param: the locale chosen, e.g. nl or en_US. */
    private StubServer.Answer saveLanguage(StubServer.Call call, StubServer.Session session) {
        String locale = call.param(0);
        if (locale == null || !locale.matches("[a-z]{2}([_-][A-Za-z]{2})?"))
            return StubServer.error(200, "INVALID_REQUEST", "Choose a language.");
        languages.put(session.user.id, locale);
        return StubServer.ok(StubServer.map("language", locale));
    }

    /** The user's own id in the path; the count of failed attempts in attempt_count. */
    private StubServer.Answer pinAttempt(StubServer.Call call, StubServer.Session session, String userId) {
        if (!String.valueOf(session.user.id).equals(userId))
            return StubServer.error(200, "ACCESS_DENIED", "You can only report your own PIN attempts.");
        int count;
        try {
            count = Integer.parseInt(call.fields.get("attempt_count"));
        } catch (NumberFormatException e) {
            return StubServer.error(200, "INVALID_REQUEST", "No attempt count was sent.");
        }
        pinAttempts.put(session.user.id, count);
        return StubServer.ok(StubServer.map("attempt_count", count));
    }

    /** The company's single sign-on providers, each with the address of its sign-in page. */
    private StubServer.Answer providers() {
        List<Object> out = new java.util.ArrayList<Object>();
        for (Map<String, Object> p : ssoProviders) {
            Map<String, Object> provider = StubServer.map("sso_key", p.get("sso_key"));
            provider.put("name", p.get("name"));
            provider.put("url", "https://" + server.seed().domain + "." + server.serverUrl() + p.get("path"));
            out.add(provider);
        }
        return StubServer.ok(StubServer.map("providers", out));
    }

    /** A provider's own sign-in page (an outside service): a form for the login and password, or a message. */
    private StubServer.Answer providerPage(String key, String message) {
        Map<String, Object> provider = null;
        for (Map<String, Object> p : ssoProviders)
            if (("/sso/" + key).equals(p.get("path")))
                provider = p;
        if (provider == null)
            return StubServer.error(404, "wrong_url", "No sign-in provider " + key + ".");
        if (Boolean.TRUE.equals(provider.get("moved")) && message == null) {
            // a provider whose page is no longer there: the page a browser shows for that (its form, which the company
            // serves, still answers)
            StubServer.Answer missing = new StubServer.Answer(404);
            missing.html = "<html><head><title>404 error: Page doesn't exist</title></head><body></body></html>";
            return missing;
        }
        return providerForm(provider, key, message);
    }

    /**
     * The company host's sign-in start of a kind (adfs, saml; G for Google Apps): the form of its provider of that
     * sso_key (ADFS, SAML, G), which the company serves though that provider's own page moved.
     */
    private StubServer.Answer startPage(String kind) {
        for (Map<String, Object> p : ssoProviders)
            if (kind.equalsIgnoreCase(String.valueOf(p.get("sso_key"))))
                return providerForm(p, String.valueOf(p.get("path")).substring("/sso/".length()), null);
        return StubServer.error(404, "wrong_url", "No " + kind + " sign-in.");
    }

    /** A provider's sign-in form, sent to sso/{key}, under the message if there is one. */
    private static StubServer.Answer providerForm(Map<String, Object> provider, String key, String message) {
        StubServer.Answer page = new StubServer.Answer(200);
        page.html = "<html><head><title>" + provider.get("name") + "</title></head><body>"
                + (message == null ? "" : "<p>" + message + "</p>")
                + "<form method=\"post\" action=\"/sso/" + key + "\"><input name=\"login\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
        return page;
    }

    /**
     * The provider's form sent: a right login and password open a session, given to the app's web
     * view as the cookie user_session (login, session, company host, expiry; comma-separated, URL-encoded)
     * with a redirect to the signed-in page; a wrong one shows the form again with the reason.
     */
    private StubServer.Answer providerSignIn(StubServer.Call call, String key) {
        Seed.User user = server.seed().findUser(String.valueOf(call.fields.get("login")));
        if (user == null || !user.password.equals(call.fields.get("password")))
            return providerPage(key, "Invalid user name or password.");
        StubServer.Session session = server.openSession(user);
        String expiry = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).plusDays(1)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + " -0000";
        String value = String.join(",", user.login, session.id, server.seed().domain + "." + StubServer.BASE_HOST, expiry);
        StubServer.Answer signedIn = new StubServer.Answer(302);
        signedIn.html = "";
        signedIn.location = "https://" + server.seed().domain + "." + server.serverUrl() + "/sso/" + key + "/signed_in";
        try {
            signedIn.cookie = "user_session=" + java.net.URLEncoder.encode(value, "UTF-8") + "; Path=/";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return signedIn;
    }

    /** The sign-in answer of a user with verification factors: a state token, the factors, where to verify. */
    private StubServer.Answer challenge(Seed.User user, StubServer.Call call) {
        List<Map<String, Object>> own = factors.get(user.login);
        if (own == null)
            return null;
        String state = server.token();
        stateTokens.put(state, user);
        List<Object> offered = new java.util.ArrayList<Object>();
        for (Map<String, Object> factor : own) {
            Map<String, Object> f = StubServer.map("id", factor.get("factor_id"));
            f.put("factorType", factor.containsKey("type") ? factor.get("type") : "token:software:totp");
            f.put("provider", "OKTA");
            f.put("vendorName", "OKTA");
            if (factor.get("phone") != null)
                f.put("profile", StubServer.map("phoneNumber", factor.get("phone")));
            offered.add(f);
        }
        Map<String, Object> embedded = StubServer.map("factors", offered);
        embedded.put("policy", StubServer.map("allowRememberDevice", false));
        Map<String, Object> data = StubServer.map("status", "MFA_REQUIRED");
        data.put("stateToken", state);
        data.put("okta_url", "https://" + server.seed().domain + "." + server.serverUrl() + "/okta");
        data.put("_embedded", embedded);
        return StubServer.ok(data);
    }

    /**
     * JSON body: stateToken, passCode. A right code answers a session token, a wrong one the reason.
     * An SMS factor without a code sends the code by text; a push factor is waiting until the
     * user's phone approves it, then answers a session token.
     */
    private StubServer.Answer verify(StubServer.Call call, String factorId) {
        String state = jsonField(call.body, "stateToken"), code = jsonField(call.body, "passCode");
        Seed.User user = state == null ? null : stateTokens.get(state);
        Map<String, Object> factor = null;
        for (Map<String, Object> f : user == null ? new java.util.ArrayList<Map<String, Object>>() : factors.get(user.login))
            if (factorId.equals(f.get("factor_id")))
                factor = f;
        StubServer.Answer answer = new StubServer.Answer(200);
        boolean push = factor != null && "push".equals(factor.get("type"));
        if (factor != null && "sms".equals(factor.get("type")) && code == null) {
            textsSent.add(factorId);
            answer.body.put("status", "MFA_CHALLENGE");
            answer.body.put("stateToken", state);
            return answer;
        }
        if (push && !pushesApproved.contains(factorId)) {
            answer.body.put("status", "MFA_CHALLENGE");
            answer.body.put("factorResult", "WAITING");
            answer.body.put("stateToken", state);
            return answer;
        }
        if (factor == null) {
            answer.body.put("errorSummary", "Your sign-in has expired. Please sign in again.");
            answer.body.put("errorCauses", StubServer.list(StubServer.map("errorSummary", "Your sign-in has expired. Please sign in again.")));
        } else if (!push && ("sms".equals(factor.get("type")) && !textsSent.contains(factorId) || !String.valueOf(factor.get("code")).equals(code))) {
            answer.body.put("errorSummary", "Invalid Passcode/Answer");
            answer.body.put("errorCauses", StubServer.list(StubServer.map("errorSummary", "Your code doesn't match our records. Please try again.")));
        } else {
            stateTokens.remove(state);
            textsSent.remove(factorId);
            pushesApproved.remove(factorId);
            String token = server.token();
            sessionTokens.put(token, user);
            answer.body.put("status", "SUCCESS");
            answer.body.put("sessionToken", token);
        }
        return answer;
    }

    /** The user's phone approves the push of that factor (an outside app; the test sends it as the phone would). */
    private StubServer.Answer approvePush(String factorId) {
        pushesApproved.add(factorId);
        return StubServer.ok(StubServer.map("factorResult", "SUCCESS"));
    }

    /** query: token, the session token of a verified sign-in; answers as a sign-in does. */
    private StubServer.Answer openSession(StubServer.Call call) {
        Seed.User user = sessionTokens.remove(String.valueOf(call.fields.get("token")));
        if (user == null)
            return StubServer.error(200, "INVALID_TOKEN", "Your sign-in has expired. Please sign in again.");
        return server.startSession(user, call);
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    private static String jsonField(String json, String key) {
        Object parsed = Json.parse(json == null || json.isEmpty() ? "{}" : json);
        Object value = parsed instanceof Map ? ((Map<?, ?>) parsed).get(key) : null;
        return value == null ? null : String.valueOf(value);
    }
}
