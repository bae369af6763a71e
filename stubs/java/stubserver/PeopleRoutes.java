package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (not part of the app): the stand-in server's calls of the people and team screens:
 * directory, profiles, follow, status, invitations, groups, projects, departments, team pages.
 * Who follows whom starts from seed-people.json (next to the main seed) and changes with the
 * app's follow and unfollow calls.
 */
final class PeopleRoutes {

    /** The e-mail addresses invited to the company, in order. */
    final List<String> invited = new ArrayList<String>();
    /** team id -> the e-mail addresses invited to it as guests. */
    final Map<Integer, List<String>> guests = new LinkedHashMap<Integer, List<String>>();
    /** user id -> the ids of the users that user follows. */
    private final Map<Integer, Set<Integer>> follows = new LinkedHashMap<Integer, Set<Integer>>();
    private final StubServer server;
    /** user id -> the name the user gave themselves with update_profile: first and last name. */
    private final Map<Integer, String[]> names = new LinkedHashMap<Integer, String[]>();
    /** user id -> the custom status the user set: emoji, status_message, do_not_disturb, clear_after. */
    private final Map<Integer, Map<String, Object>> statuses = new LinkedHashMap<Integer, Map<String, Object>>();
    /** user id -> the profile photo the user uploaded: its file name, content and upload number. */
    private final Map<Integer, String[]> photos = new LinkedHashMap<Integer, String[]>();
    private int uploads;
    /** The company's skills (id, name), from seed-people.json. */
    private final List<Object> skills = new ArrayList<Object>();
    /** user id -> the sections of the profile (key, label, fields: name, label, value, type), from seed-people.json. */
    private final Map<Integer, List<?>> sections = new LinkedHashMap<Integer, List<?>>();
    /** team id -> its summary: description, owner (a user id), created_at (seconds), from seed-people.json or its creation. */
    private final Map<Integer, Map<String, Object>> summaries = new LinkedHashMap<Integer, Map<String, Object>>();
    /** "team id:user id" -> what the user is notified of in the team (0 everything, 1 important items, 2 nothing, 3 admin items). */
    private final Map<String, Integer> notifySettings = new LinkedHashMap<String, Integer>();
    /** The modules a team may have (key, name, description), from seed-people.json. */
    private final List<Map<String, Object>> teamModules = new ArrayList<Map<String, Object>>();
    /** team id -> the keys of the modules turned on for it; a team not held has them all. */
    private final Map<Integer, Set<String>> modulesOn = new LinkedHashMap<Integer, Set<String>>();
    /** user id -> the id of the office location the user works at, from seed-people.json. */
    private final Map<Integer, String> offices = new java.util.HashMap<Integer, String>();
    /** The seed's teams and those of seed-people.json. */
    private final List<Seed.Team> teams = new ArrayList<Seed.Team>();

    private PeopleRoutes(StubServer server) {
        this.server = server;
        teams.addAll(server.seed().teams);
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-people.json");
        if (!Files.isRegularFile(file))
            return;
        try {
            Map<String, Object> root = cast(Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            Map<String, Object> seeded = cast(root.get("follows"));
            if (root.get("sections") != null)
                for (Map.Entry<String, Object> e : cast(root.get("sections")).entrySet())
                    sections.put(Integer.parseInt(e.getKey()), (List<?>) e.getValue());
            if (root.get("skills") != null)
                skills.addAll((List<?>) root.get("skills"));
            if (root.get("teams") != null)
                for (Object t : (List<?>) root.get("teams"))
                    teams.add(new Seed.Team(cast(t)));
            if (root.get("team_summaries") != null)
                for (Map.Entry<String, Object> e : cast(root.get("team_summaries")).entrySet())
                    summaries.put(Integer.parseInt(e.getKey()), cast(e.getValue()));
            if (root.get("offices") != null)
                for (Map.Entry<String, Object> e : cast(root.get("offices")).entrySet())
                    offices.put(Integer.parseInt(e.getKey()), String.valueOf(e.getValue()));
            if (root.get("team_modules") != null)
                for (Object o : (List<?>) root.get("team_modules"))
                    teamModules.add(cast(o));
            if (seeded != null)
                for (Map.Entry<String, Object> e : seeded.entrySet())
                    for (Object id : (List<?>) e.getValue())
                        followsOf(Integer.parseInt(e.getKey())).add(((Number) id).intValue());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(StubServer server) {
        PeopleRoutes people = new PeopleRoutes(server);
        server.profiles = people::profile;
        server.leaveTeam = (id, session) -> {
            Seed.Team team = people.find(Integer.parseInt(id));
            return team != null && team.members.remove(Integer.valueOf(session.user.id));
        };
        server.route("GET", "/api/users/colleagues\\.json", StubServer.SIGNED_IN, people::colleagues);
        server.route("GET", "/api/users\\.json", StubServer.SIGNED_IN, people::colleagues);
        server.route("GET", "/api/users/following\\.json", StubServer.SIGNED_IN, people::following);
        server.route("GET", "/api/users/followers\\.json", StubServer.SIGNED_IN, people::followers);
        server.route("GET", "/(un)?follow", StubServer.SIGNED_IN, people::follow);
        server.route("PUT", "/api/v2/users/(\\d+)/update_profile\\.json", StubServer.SIGNED_IN, people::updateProfile);
        server.route("GET", "/api/v2/skills/get_skills\\.json", StubServer.SIGNED_IN, people::skills);
        server.route("POST", "/api/fileupload", StubServer.SIGNED_IN, people::uploadPhoto);
        server.route("GET", "/images/users/(\\d+)/photo/(\\d+)", StubServer.SIGNED_IN, people::photo);
        for (String method : new String[]{"GET", "POST", "DELETE"})
            server.route(method, "/api/v2/custom_status(\\.json)?", StubServer.SIGNED_IN, people::customStatus);
        server.route("POST", "/api/users\\.json", StubServer.SIGNED_IN, people::invite);
        server.route("PUT", "/api/(projects|groups|departments)/(\\d+)/members/manage\\.json", StubServer.SIGNED_IN, people::inviteGuests);
        server.route("GET", "/api/(projects|groups|departments)/(\\d+)/members\\.json", StubServer.SIGNED_IN, people::members);
        server.route("GET", "/api/teams/get_all_teams\\.json", StubServer.SIGNED_IN, people::allTeams);
        server.route("GET", "/api/teams\\.json", StubServer.SIGNED_IN, people::myTeams);
        server.route("GET", "/api/teams/(\\d+)\\.json", StubServer.SIGNED_IN, people::teamDetails);
        server.route("POST", "/api/(projects|groups|departments)\\.json", StubServer.SIGNED_IN, people::createTeam);
        server.route("PUT", "/api/(projects|groups|departments)/(\\d+)\\.json", StubServer.SIGNED_IN, people::updateTeam);
        server.route("GET", "/api/(projects|groups|departments)/(\\d+)/modules\\.json", StubServer.SIGNED_IN, people::modules);
        server.route("POST", "/api/teams/(\\d+)/create_notification_setting_for_user\\.json", StubServer.SIGNED_IN, people::notificationSetting);
        server.route("PUT", "/api/(projects|groups|departments)/(\\d+)/manage_modules\\.json", StubServer.SIGNED_IN, people::manageModules);
    }

    private Set<Integer> followsOf(int userId) {
        Set<Integer> set = follows.get(userId);
        if (set == null)
            follows.put(userId, set = new LinkedHashSet<Integer>());
        return set;
    }

    /** The profile map of a user as the signed-in user sees it: whether each follows the other. */
    private Map<String, Object> profile(Seed.User user, StubServer.Session session) {
        Map<String, Object> p = server.profileOf(user);
        String[] name = names.get(user.id);
        if (name != null) {
            p.put("first_name", name[0]);
            p.put("last_name", name[1]);
            p.put("name", (name[0] + " " + name[1]).trim());
            p.put("human_mention", p.get("name"));
        }
        if (photos.containsKey(user.id)) {
            p.put("photo", photoUrl(user.id));
            p.put("image_url", photoUrl(user.id));
            p.put("has_default_photo", "false");
        }
        p.put("is_following", String.valueOf(followsOf(session.user.id).contains(user.id)));
        p.put("following_me", String.valueOf(followsOf(user.id).contains(session.user.id)));
        int followers = 0;
        for (Set<Integer> s : follows.values())
            if (s.contains(user.id))
                followers++;
        p.put("followers", followers);
        p.put("following", followsOf(user.id).size());
        if (sections.containsKey(user.id))
            p.put("sections", sections.get(user.id));
        // a custom status set stands first in the first section, shown at the top of the profile
        if (statuses.containsKey(user.id) && sections.containsKey(user.id)) {
            List<Object> withStatus = new ArrayList<Object>(sections.get(user.id));
            Map<String, Object> first = new LinkedHashMap<String, Object>(cast(withStatus.get(0)));
            List<Object> fields = new ArrayList<Object>((List<?>) first.get("fields"));
            Map<String, Object> status = StubServer.map("name", "user_custom_status");
            status.put("label", "Status");
            status.put("value", statuses.get(user.id).get("status_message"));
            status.put("visible", false);
            fields.add(0, status);
            first.put("fields", fields);
            withStatus.set(0, first);
            p.put("sections", withStatus);
        }
        return p;
    }

    /** query: limit, offset (and query, a name filter): the company's active users but the caller, by name. */
    private StubServer.Answer colleagues(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        int limit = number(call.fields.get("limit"), 1000);
        int offset = number(call.fields.get("offset"), 0);
        String query = call.fields.get("query");
        // users.json: only those at the office locations named (filter_by_location, their ids comma-joined)
        List<String> at = call.fields.get("filter_by_location") == null ? null : java.util.Arrays.asList(call.fields.get("filter_by_location").split(","));
        List<Seed.User> matching = new ArrayList<Seed.User>();
        for (Seed.User u : server.seed().users)
            if (u != session.user && !"D".equals(u.status) && (at == null || at.contains(offices.get(u.id)))
                    && (query == null || u.name().toLowerCase().contains(query.trim().toLowerCase())))
                matching.add(u);
        matching.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        List<Object> users = new ArrayList<Object>();
        for (int i = offset; i < matching.size() && i < offset + limit; i++)
            users.add(profile(matching.get(i), session));
        Map<String, Object> data = StubServer.map("users", users);
        data.put("total_count", matching.size());
        return StubServer.ok(data);
    }

    /** The users the caller follows. */
    private StubServer.Answer following(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        List<Object> users = new ArrayList<Object>();
        for (int id : followsOf(session.user.id)) {
            Seed.User u = server.seed().findUser(id);
            if (u != null)
                users.add(profile(u, session));
        }
        return StubServer.ok(StubServer.map("users", users));
    }

    /** The users who follow the caller. */
    private StubServer.Answer followers(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        List<Object> users = new ArrayList<Object>();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            Seed.User u = server.seed().findUser(e.getKey());
            if (u != null && e.getValue().contains(session.user.id))
                users.add(profile(u, session));
        }
        return StubServer.ok(StubServer.map("users", users));
    }

    /** /follow or /unfollow ?follower_id=: the caller starts or stops following that user. */
    private StubServer.Answer follow(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.User user = server.seed().findUser(number(call.fields.get("follower_id"), -1));
        if (user == null || user == session.user)
            return StubServer.error(200, "USER_NOT_FOUND", "No colleague has the id " + call.fields.get("follower_id") + ".");
        boolean follow = m.group(1) == null;
        if (follow)
            followsOf(session.user.id).add(user.id);
        else
            followsOf(session.user.id).remove(user.id);
        return StubServer.ok(StubServer.map("message", (follow ? "You are now following " : "You no longer follow ") + user.name() + "."));
    }

    /**
     * params: the new full name, "yes": the caller renames themselves (first word first name, the rest
     * last name); or a section's key and its changed fields: the caller's section takes their values.
     */
    private StubServer.Answer updateProfile(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        if (Integer.parseInt(m.group(1)) != session.user.id)
            return StubServer.error(200, "NOT_AUTHORIZED", "You can only change your own profile.");
        for (Object section : sections.getOrDefault(session.user.id, new ArrayList<Object>()))
            if (cast(section).get("key").equals(call.param(0)) && cast(section).get("entries") != null) {
                // params: the section's key, its entries ({"name": {"value": ...}, ...}) joined by ','
                List<?> template = (List<?>) ((List<?>) cast(section).get("entries")).get(0);
                List<Object> entries = new ArrayList<Object>();
                for (Object e : (List<?>) Json.parse("[" + call.param(1) + "]")) {
                    List<Object> entry = new ArrayList<Object>();
                    for (Object field : template) {
                        Map<String, Object> copy = new LinkedHashMap<String, Object>(cast(field));
                        Object sent = cast(e).get(copy.get("name"));
                        copy.put("value", sent == null ? "" : cast(sent).get("value"));
                        entry.add(copy);
                    }
                    entries.add(entry);
                }
                cast(section).put("entries", entries);
                return StubServer.ok(profile(session.user, session));
            } else if (cast(section).get("key").equals(call.param(0))) {
                // params: the section's key, its fields as "name": {"value": ...} joined by ','
                Map<String, Object> sent = cast(Json.parse("{" + call.param(1) + "}"));
                for (Object field : (List<?>) cast(section).get("fields"))
                    if (sent.get(cast(field).get("name")) != null)
                        cast(field).put("value", skillNames(cast(field).get("name"), cast(sent.get(cast(field).get("name"))).get("value")));
                return StubServer.ok(profile(session.user, session));
            }
        String name = call.param(0) == null ? "" : call.param(0).trim();
        int space = name.indexOf(' ');
        if (space <= 0)
            return StubServer.error(200, "INVALID_REQUEST", "Please enter your first and last name.");
        names.put(session.user.id, new String[]{name.substring(0, space), name.substring(space + 1).trim()});
        return StubServer.ok(profile(session.user, session));
    }

    /**
     * GET: the caller's custom status ({"custom_status": {emoji, status_message, do_not_disturb,
     * clear_after}}, or null when none is set); POST params emoji, text, do-not-disturb, clear-after
     * key: the caller sets it; DELETE: the caller clears it.
     */
    private StubServer.Answer customStatus(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        if (call.method.equals("POST")) {
            String text = call.param(1) == null ? "" : call.param(1).trim();
            if (text.isEmpty())
                return StubServer.error(200, "INVALID_REQUEST", "Please enter a status.");
            Map<String, Object> status = StubServer.map("emoji", call.param(0));
            status.put("status_message", text);
            status.put("do_not_disturb", Boolean.parseBoolean(call.param(2)));
            status.put("clear_after", number(call.param(3), 4));
            statuses.put(session.user.id, status);
        } else if (call.method.equals("DELETE")) {
            if (statuses.remove(session.user.id) == null)
                return StubServer.error(200, "NOT_FOUND", "You have no status to clear.");
            return StubServer.ok(StubServer.map("message", "Your status is cleared."));
        }
        return StubServer.ok(StubServer.map("custom_status", statuses.get(session.user.id)));
    }

    /** query: limit, offset: a page of the company's skills. */
    private StubServer.Answer skills(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        int offset = number(call.fields.get("offset"), 0);
        int limit = number(call.fields.get("limit"), 20);
        return StubServer.ok(StubServer.map("skills", new ArrayList<Object>(skills.subList(Math.min(offset, skills.size()), Math.min(offset + limit, skills.size())))));
    }

    /** A skill field's value as the profile shows it: the names of the skill ids sent; any other value as sent. */
    private Object skillNames(Object field, Object value) {
        if (!"skill".equals(field) || value == null)
            return value;
        List<String> names = new ArrayList<String>();
        for (String id : value.toString().split(","))
            for (Object skill : skills)
                if (String.valueOf(cast(skill).get("id")).equals(id.trim()))
                    names.add(String.valueOf(cast(skill).get("name")));
        return String.join(",", names);
    }

    /** Where a user's uploaded photo is served: each upload at an address of its own (an image cache holds an address's first photo). */
    private String photoUrl(int userId) {
        return "https://" + server.seed().domain + "." + server.serverUrl() + "/images/users/" + userId + "/photo/" + photos.get(userId)[2];
    }

    /**
     * query upload_type=UUP, felix_id, user_name; the multipart body's file (userfile): the caller's
     * profile photo, answered as {"profile_image_url"} (not wrapped, as the upload reads it).
     */
    private StubServer.Answer uploadPhoto(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"\r\n[^\r]*\r\n\r\n(.*)\r\n--[^\r]*--", java.util.regex.Pattern.DOTALL).matcher(new String(call.bytes, StandardCharsets.ISO_8859_1));
        if (!"UUP".equals(call.fields.get("upload_type")) || !part.find() || part.group(1).isEmpty())
            return StubServer.error(422, "422", "No photo sent");
        photos.put(session.user.id, new String[]{part.group(1), part.group(2), String.valueOf(++uploads)});
        StubServer.Answer answer = new StubServer.Answer(200);
        answer.body.put("profile_image_url", photoUrl(session.user.id));
        return answer;
    }

    /** The photo a user uploaded, as it was sent. */
    private StubServer.Answer photo(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        String[] photo = photos.get(Integer.parseInt(m.group(1)));
        if (photo == null || !photo[2].equals(m.group(2)))
            return StubServer.error(404, "404", "No such photo");
        StubServer.Answer answer = new StubServer.Answer(200);
        answer.bytes = photo[1].getBytes(StandardCharsets.ISO_8859_1);
        answer.type = "image/jpeg";
        return answer;
    }

    /** The addresses of a list (separated by sep), each checked: null when one is not an address. */
    private static List<String> addresses(String list, String sep) {
        List<String> out = new ArrayList<String>();
        for (String a : (list == null ? "" : list).split(sep))
            if (a.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                out.add(a.trim());
            else if (!a.trim().isEmpty())
                return null;
        return out;
    }

    /** params: name, the addresses to invite joined by ':': each is invited to the company. */
    private StubServer.Answer invite(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        List<String> to = addresses(call.param(1), ":");
        if (to == null || to.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please enter valid e-mail addresses.");
        invited.addAll(to);
        return StubServer.ok(StubServer.map("message", "Invitations sent to " + String.join(", ", to) + "."));
    }

    /**
     * params: addresses joined by ',', "invite_guest", whether to announce: guests invited to the team;
     * or the caller's id and "join": the caller joins the team. The team is one of the path's kind.
     */
    private StubServer.Answer inviteGuests(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.Team t = find(Integer.parseInt(m.group(2)));
        if (t == null || !t.type.equals(m.group(1).equals("groups") ? "GRP" : m.group(1).equals("departments") ? "DEP" : "PRJ"))
            return StubServer.error(200, "TEAM_NOT_FOUND", "No " + m.group(1) + " team has the id " + m.group(2) + ".");
        if ("join".equals(call.param(1))) {
            if (!t.members.contains(session.user.id))
                t.members.add(session.user.id);
            return StubServer.ok(StubServer.map("message", "You have joined " + t.name + "."));
        }
        List<String> to = addresses(call.param(0), ",");
        if (!"invite_guest".equals(call.param(1)) || to == null || to.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please enter valid e-mail addresses.");
        if (!guests.containsKey(t.id))
            guests.put(t.id, new ArrayList<String>());
        guests.get(t.id).addAll(to);
        return StubServer.ok(StubServer.map("message", to.size() + " guests invited."));
    }

    /** The team map the team lists read: id, name, type (PRJ, GRP, DEP), whether the caller is a member. */
    private static Map<String, Object> team(Seed.Team t, StubServer.Session session) {
        Map<String, Object> m = StubServer.map("id", t.id);
        m.put("name", t.name);
        m.put("type", t.type);
        m.put("is_member", t.members.contains(session.user.id));
        m.put("members_count", t.members.size());
        m.put("allows_join", true);
        return m;
    }

    /** query: conv_sub_type (projects, groups, depts), limit, page: the company's teams of that kind, by name. */
    private StubServer.Answer allTeams(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        String kind = String.valueOf(call.fields.get("conv_sub_type"));
        String type = kind.equals("groups") ? "GRP" : kind.equals("depts") ? "DEP" : kind.equals("projects") ? "PRJ" : null;
        int limit = number(call.fields.get("limit"), 1000);
        int page = Math.max(1, number(call.fields.get("page"), 1));
        List<Seed.Team> matching = new ArrayList<Seed.Team>();
        for (Seed.Team t : teams)
            if (type == null || type.equals(t.type))
                matching.add(t);
        matching.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        List<Object> out = new ArrayList<Object>();
        for (int i = (page - 1) * limit; i < matching.size() && i < page * limit; i++)
            out.add(team(matching.get(i), session));
        Map<String, Object> data = StubServer.map("teams", out);
        data.put("total_count", matching.size());
        return StubServer.ok(data);
    }

    /** query: category_id (ignored, the seed has no categories), show_by=group (a 13.01 app's: the same flat list, which its parser reads): the caller's own teams, by name. */
    private StubServer.Answer myTeams(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        List<Seed.Team> mine = new ArrayList<Seed.Team>();
        for (Seed.Team t : teams)
            if (t.members.contains(session.user.id))
                mine.add(t);
        mine.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        List<Object> out = new ArrayList<Object>();
        for (Seed.Team t : mine)
            out.add(team(t, session));
        Map<String, Object> data = StubServer.map("teams", out);
        data.put("total_count", mine.size());
        return StubServer.ok(data);
    }

    /** A team page: {"team": the team map, with its members' profiles}. */
    private StubServer.Answer teamDetails(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        for (Seed.Team t : teams)
            if (t.id == Integer.parseInt(m.group(1))) {
                Map<String, Object> team = team(t, session);
                List<Object> members = new ArrayList<Object>();
                for (int id : t.members)
                    if (server.seed().findUser(id) != null)
                        members.add(profile(server.seed().findUser(id), session));
                team.put("members", members);
                // the modules turned on for it, by key in lower case (wikis, calendars); a team not held has them all and names none
                if (modulesOn.containsKey(t.id)) {
                    List<Object> on = new ArrayList<Object>();
                    for (Map<String, Object> module : teamModules)
                        if (modulesOn.get(t.id).contains(module.get("key")))
                            on.add(String.valueOf(module.get("key")).toLowerCase());
                    team.put("modules", on);
                }
                Map<String, Object> summary = summaries.get(t.id);
                team.put("owner_id", summary == null ? null : String.valueOf(summary.get("owner")));
                if (summary != null) {
                    team.put("description", summary.get("description"));
                    Seed.User owner = server.seed().findUser(((Number) summary.get("owner")).intValue());
                    team.put("owner_name", owner == null ? null : owner.name());
                    team.put("created_at", summary.get("created_at"));
                    team.put("landing_tab", summary.get("landing_tab"));
                }
                // who may add members: M any member, A the admins
                team.put("membership_type", summary == null || summary.get("membership") == null ? "M" : summary.get("membership"));
                return StubServer.ok(StubServer.map("team", team));
            }
        return StubServer.error(200, "TEAM_NOT_FOUND", "No team has the id " + m.group(1) + ".");
    }

    private Seed.Team find(int id) {
        for (Seed.Team t : teams)
            if (t.id == id)
                return t;
        return null;
    }

    /** query: limit, offset: the team's members, as their profiles, by name. */
    private StubServer.Answer members(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.Team t = find(Integer.parseInt(m.group(2)));
        if (t == null)
            return StubServer.error(200, "TEAM_NOT_FOUND", "No team has the id " + m.group(2) + ".");
        List<Seed.User> users = new ArrayList<Seed.User>();
        for (int id : t.members)
            if (server.seed().findUser(id) != null)
                users.add(server.seed().findUser(id));
        users.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        int limit = number(call.fields.get("limit"), 1000);
        int offset = Math.max(0, number(call.fields.get("offset"), 0));
        List<Object> out = new ArrayList<Object>();
        for (int i = offset; i < users.size() && i < offset + limit; i++)
            out.add(profile(users.get(i), session));
        Map<String, Object> data = StubServer.map("members", out);
        data.put("total_count", users.size());
        return StubServer.ok(data);
    }

    /** params: kind, name, description, image, permission, membership...: a new team with the caller its member. */
    private StubServer.Answer createTeam(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        String name = call.param(1) == null ? "" : call.param(1).trim();
        if (name.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please enter a name.");
        int id = 200;
        for (Seed.Team t : teams)
            id = Math.max(id, t.id);
        Map<String, Object> fields = StubServer.map("id", id + 1);
        fields.put("name", name);
        fields.put("type", m.group(1).equals("groups") ? "GRP" : m.group(1).equals("departments") ? "DEP" : "PRJ");
        fields.put("members", new ArrayList<Object>(java.util.Collections.singletonList(session.user.id)));
        Seed.Team team = new Seed.Team(fields);
        teams.add(team);
        Map<String, Object> summary = StubServer.map("description", call.param(2) == null ? "" : call.param(2).trim());
        summary.put("owner", session.user.id);
        summary.put("created_at", System.currentTimeMillis() / 1000);
        summary.put("membership", "A".equals(call.param(5)) ? "A" : "M");
        summaries.put(team.id, summary);
        // a new team starts with no modules on; the creator picks them in the next step
        modulesOn.put(team.id, new LinkedHashSet<String>());
        return StubServer.ok(StubServer.map("teams", team(team, session)));
    }

    /** params: kind, name, description, image, permission, membership (M or A)...: the team's owner renames it and changes its description and who adds members. */
    private StubServer.Answer updateTeam(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.Team t = find(Integer.parseInt(m.group(2)));
        Map<String, Object> summary = t == null ? null : summaries.get(t.id);
        if (summary == null || ((Number) summary.get("owner")).intValue() != session.user.id)
            return StubServer.error(200, "NOT_AUTHORIZED", "Only the team's owner can edit it.");
        String name = call.param(1) == null ? "" : call.param(1).trim();
        if (name.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please enter a name.");
        Map<String, Object> fields = StubServer.map("id", t.id);
        fields.put("name", name);
        fields.put("type", t.type);
        fields.put("members", new ArrayList<Object>(t.members));
        Seed.Team renamed = new Seed.Team(fields);
        teams.set(teams.indexOf(t), renamed);
        summary.put("description", call.param(2) == null ? "" : call.param(2).trim());
        summary.put("membership", "A".equals(call.param(5)) ? "A" : "M");
        return StubServer.ok(StubServer.map("teams", team(renamed, session)));
    }

    /** params: the option (0 everything, 1 important items, 2 nothing, 3 admin items): the caller's notifications in the team. */
    private StubServer.Answer notificationSetting(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.Team t = find(Integer.parseInt(m.group(1)));
        int option = number(call.param(0), -1);
        if (t == null || !t.members.contains(session.user.id))
            return StubServer.error(200, "NOT_AUTHORIZED", "Only the team's members have notification settings.");
        if (option < 0 || option > 3)
            return StubServer.error(200, "INVALID_REQUEST", "Choose what to be notified of.");
        notifySettings.put(t.id + ":" + session.user.id, option);
        return StubServer.ok(StubServer.map("notification_setting", option));
    }

    /** The modules a team may have, each with whether it is on for the team. */
    private StubServer.Answer modules(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.Team t = find(Integer.parseInt(m.group(2)));
        if (t == null)
            return StubServer.error(200, "TEAM_NOT_FOUND", "No team has the id " + m.group(2) + ".");
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> module : teamModules) {
            Map<String, Object> entry = new LinkedHashMap<String, Object>(module);
            entry.put("enabled", true);
            entry.put("enabled_at_team_level", !modulesOn.containsKey(t.id) || modulesOn.get(t.id).contains(module.get("key")));
            out.add(entry);
        }
        return StubServer.ok(StubServer.map("modules", out));
    }

    /** params: one {"module_key", "enabled_at_team_level"} object each: the team's modules on and off, as sent. */
    private StubServer.Answer manageModules(StubServer.Call call, StubServer.Session session, java.util.regex.Matcher m) {
        Seed.Team t = find(Integer.parseInt(m.group(2)));
        if (t == null || !t.members.contains(session.user.id))
            return StubServer.error(200, "NOT_AUTHORIZED", "Only the team's members can change its modules.");
        Set<String> on = new LinkedHashSet<String>();
        for (String param : call.params) {
            Map<String, Object> module = cast(Json.parse(param));
            if ("true".equals(String.valueOf(module.get("enabled_at_team_level"))))
                on.add(String.valueOf(module.get("module_key")));
        }
        modulesOn.put(t.id, on);
        return StubServer.ok(StubServer.map("message", "Modules updated."));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
