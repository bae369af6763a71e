package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data: one company, its users and teams, read from the seed file (seed.json) and
 * kept in memory while the server runs. The mutable fields of User hold what earlier calls stored.
 */
public final class Seed {

    public final String domain;
    public final String companyName;
    public final String serverVersion;
    public final String landingPage;
    public final String appVersion;
    public final Map<String, Object> termsOfService;
    public final Map<String, Object> privacyPolicy;
    public final Map<String, Object> labels;
    /** The company's feature flags (enable_wiki_module ...): the configuration answer carries them as they are. */
    public final Map<String, Object> features;
    /** The modules the company has on, in drawer order: code (the app's landing-page code), name, label, icon. */
    public final List<Map<String, Object>> modules = new ArrayList<Map<String, Object>>();
    public final List<User> users = new ArrayList<User>();
    public final List<Team> teams = new ArrayList<Team>();

    /** One person of the company; the password is kept in plain text, it is test data. */
    public static final class User {
        public final int id;
        public final String login;
        public final String email;
        /** Changed by api/users/change_password.json. */
        public String password;
        public final String firstName;
        public final String lastName;
        public final String title;
        public final String userType;
        public final String employeeId;
        public final String mobile;
        public final String aboutMe;
        /** "A" active, "D" disabled: a disabled user's sign-in is refused with an access status. */
        public final String status;
        /** Cleared once the user has set a password of their own. */
        public boolean firstLogin;
        // state changed by calls
        public boolean loggedInBefore;
        public boolean tosAccepted;
        public boolean privacyAccepted;
        public int unreadNotifications;
        public int passwordResets;
        public final Map<String, Map<String, Object>> devices = new LinkedHashMap<String, Map<String, Object>>();

        User(Map<String, Object> m) {
            id = ((Number) m.get("id")).intValue();
            login = str(m, "login", "");
            email = str(m, "email", "");
            password = str(m, "password", "");
            firstName = str(m, "first_name", "");
            lastName = str(m, "last_name", "");
            title = str(m, "title", "");
            userType = str(m, "user_type", "U");
            employeeId = str(m, "employee_id", "");
            mobile = str(m, "mobile", "");
            aboutMe = str(m, "about_me", "");
            status = str(m, "status", "A");
            firstLogin = bool(m, "first_login", false);
            loggedInBefore = bool(m, "already_logged_in", true);
            tosAccepted = bool(m, "tos_accepted", false);
            privacyAccepted = bool(m, "privacy_accepted", false);
            unreadNotifications = m.get("unread_notifications") == null ? 0
                    : ((Number) m.get("unread_notifications")).intValue();
        }

        public String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    /** A project (PRJ), group (GRP) or department (DEP) and the ids of its members. */
    public static final class Team {
        public final int id;
        public final String name;
        public final String type;
        public final List<Integer> members = new ArrayList<Integer>();

        Team(Map<String, Object> m) {
            id = ((Number) m.get("id")).intValue();
            name = str(m, "name", "");
            type = str(m, "type", "PRJ");
            List<?> ids = m.get("members") == null ? Collections.emptyList() : (List<?>) m.get("members");
            for (Object o : ids)
                members.add(((Number) o).intValue());
        }
    }

    @SuppressWarnings("unchecked")
    Seed(String json) {
        Map<String, Object> root = (Map<String, Object>) Json.parse(json);
        Map<String, Object> company = (Map<String, Object>) root.get("company");
        domain = str(company, "domain", "acme");
        companyName = str(company, "name", domain);
        serverVersion = str(company, "server_version", "13.0");
        landingPage = str(company, "landing_page", "D");
        appVersion = str(company, "app_version", "");
        termsOfService = map(company.get("terms_of_service"));
        privacyPolicy = map(company.get("privacy_policy"));
        labels = map(company.get("labels"));
        features = map(company.get("features"));
        if (company.get("modules") != null)
            for (Object o : (List<Object>) company.get("modules"))
                modules.add(map(o));
        for (Object u : (List<Object>) root.get("users"))
            users.add(new User((Map<String, Object>) u));
        if (root.get("teams") != null)
            for (Object t : (List<Object>) root.get("teams"))
                teams.add(new Team((Map<String, Object>) t));
    }

    /** The user whose login name or e-mail address is given, ignoring case, or null. */
    public User findUser(String loginOrEmail) {
        if (loginOrEmail == null)
            return null;
        String key = loginOrEmail.trim();
        for (User u : users)
            if (u.login.equalsIgnoreCase(key) || u.email.equalsIgnoreCase(key))
                return u;
        return null;
    }

    public User findUser(int id) {
        for (User u : users)
            if (u.id == id)
                return u;
        return null;
    }

    public List<Team> teamsOf(User user) {
        List<Team> result = new ArrayList<Team>();
        for (Team t : teams)
            if (t.members.contains(user.id))
                result.add(t);
        return result;
    }

    static String str(Map<String, Object> m, String key, String def) {
        Object v = m == null ? null : m.get(key);
        return v == null ? def : v.toString();
    }

    static boolean bool(Map<String, Object> m, String key, boolean def) {
        Object v = m.get(key);
        return v == null ? def : Boolean.parseBoolean(v.toString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) o;
    }
}
