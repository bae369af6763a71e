package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (not the app's server): the stand-in server's calls of the feed screens: the news
 * feed, feed items, posting, search, watched items, tabs, questions, greetings, recognition,
 * stories, surveys. Feed items come from seed-feed.json next to the main seed and what the app
 * posts; a page is {"FEED_LIST": [item ...]}, each item in the keys the app's FeedItem(HashMap)
 * reads (HI id, HT kind, MX text, TE type code, FD sender id, UU sender photo, SB body, LC like count ...).
 */
final class FeedRoutes {

    /** The feed items, newest first: the seed's, then what was posted. */
    final List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
    /** Items other screens' routes hand in (a post's comment thread): found by id, listed in no feed. */
    final List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
    private final StubServer server;
    private int nextComment = 1;
    private int nextFeed = 600;
    /** user id -> feed id -> bookmark category */
    final Map<Integer, Map<String, String>> bookmarks = new LinkedHashMap<Integer, Map<String, String>>();
    /** user id -> ids of the items the user has read (seed read_by, then mark_all_as_read) */
    private final Map<Integer, Set<String>> reads = new LinkedHashMap<Integer, Set<String>>();

    /** The feed settings a user starts with (seed), and each user's own once asked for or changed. */
    private Map<String, Object> settingsSeed;
    private final Map<Integer, Map<String, Object>> settings = new LinkedHashMap<Integer, Map<String, Object>>();
    /** user id -> the changes made to the user's settings: {session id, what changed}, in order */
    private final Map<Integer, List<String[]>> settingChanges = new LinkedHashMap<Integer, List<String[]>>();
    /** session id -> how many of its user's changes it had seen when it last asked for the settings */
    private final Map<String, Integer> settingsSeen = new LinkedHashMap<String, Integer>();

    private FeedRoutes(StubServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer server) {
        FeedRoutes routes = new FeedRoutes(server);
        server.feed = routes;
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-feed.json");
        try {
            Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            routes.settingsSeed = (Map<String, Object>) seed.get("feed_settings");
            for (Object feed : (List<Object>) seed.get("feeds")) {
                routes.feeds.add(new LinkedHashMap<String, Object>((Map<String, Object>) feed));
                if (((Map<String, Object>) feed).get("read_by") != null)
                    for (Object user : (List<Object>) ((Map<String, Object>) feed).get("read_by"))
                        routes.readBy(((Number) user).intValue()).add(String.valueOf(((Map<String, Object>) feed).get("id")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: can't read " + file, e);
        }
        server.route("GET", "/api/feeds\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.page(call, session));
        server.route("GET", "/api/(projects|groups|departments)/(\\d+)/wall(/mentions|/pinned|/unread)?\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.wall(call, session, m.group(2), m.group(3)));
        server.route("GET", "/api/feeds/mentions\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.mentions(call, session));
        server.route("GET", "/api/feeds/whats_new\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.unread(call, session));
        for (String method : new String[] {"GET", "PUT"})
            server.route(method, "/api/feeds/mark_all_as_read\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.markRead(call, session));
        server.route("GET", "/api/feeds/search\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.search(call));
        server.route("POST", "/api/feeds/(\\d+)/bookmark_feed\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.bookmark(call, session, m.group(1), true));
        server.route("DELETE", "/api/feeds/(\\d+)/bookmark\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.bookmark(call, session, m.group(1), false));
        server.route("GET", "/api/feeds/watched\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.watched(call, session));
        server.route("POST", "/api/feeds\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.post(call, session));
        server.route("POST", "/api/feeds/(\\d+)/comment\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.comment(call, session, m.group(1)));
        server.route("GET", "/api/feeds/(\\d+)/comments\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.comments(m.group(1)));
        server.route("PUT", "/api/comments/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.editComment(call, session, m.group(1)));
        server.route("GET", "/api/comments/(\\d+)/dislike\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.downvotes(session, m.group(1), true));
        server.route("GET", "/api/comments/(\\d+)/dislikes\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.downvotes(session, m.group(1), false));
        server.route("POST", "/api/feeds/(\\d+)/like\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.react(call, session, m.group(1)));
        server.route("POST", "/api/feeds/(\\d+)/undo_reaction\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.undoReaction(session, m.group(1)));
        server.route("GET", "/api/feeds/(\\d+)/likes\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.reactors(call, m.group(1)));
        server.route("GET", "/api/v2/recognitions/get_award_feeds\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.flagged(call, "award"));
        server.route("GET", "/api/v2/greetings/get_greeting_feeds\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.flagged(call, "greeting"));
        server.route("GET", "/api/feeds/get_questions\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.questions(call));
        server.route("POST", "/api/events/(\\d+)/rsvp\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.rsvp(call, session, m.group(1)));
        server.route("GET", "/api/v2/feeds/get_settings\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.settings(session));
        server.route("PUT", "/api/v2/feeds/rename_tab\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.renameTabs(call, session));
        server.route("POST", "/api/v2/feeds/save_settings\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.saveSettings(call, session));
        server.route("GET", "/api/feeds/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.details(m.group(1), session));
        server.route("POST", "/api/v2/recognitions/award_request_approved\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.approve(call, session));
    }

    Map<String, Object> settingsOf(int user) {
        Map<String, Object> mine = settings.get(user);
        if (mine == null)
            settings.put(user, mine = new LinkedHashMap<String, Object>(settingsSeed));
        return mine;
    }

    /** The user's feed settings; isServerMadeDirty and serverChangeList: what other sessions changed since this one last asked. */
    private StubServer.Answer settings(StubServer.Session session) {
        List<String[]> changes = settingChanges.containsKey(session.user.id) ? settingChanges.get(session.user.id) : new ArrayList<String[]>();
        List<Object> changed = new ArrayList<Object>();
        Integer seen = settingsSeen.get(session.id);
        for (int i = seen == null ? changes.size() : seen; i < changes.size(); i++)
            if (!changes.get(i)[0].equals(session.id) && !changed.contains(changes.get(i)[1]))
                changed.add(changes.get(i)[1]);
        settingsSeen.put(session.id, changes.size());
        StubServer.Answer answer = StubServer.ok(new LinkedHashMap<String, Object>(settingsOf(session.user.id)));
        answer.body.put("isServerMadeDirty", !changed.isEmpty());
        answer.body.put("serverChangeList", changed);
        return answer;
    }

    private void settingChanged(StubServer.Session session, String what) {
        if (!settingChanges.containsKey(session.user.id))
            settingChanges.put(session.user.id, new ArrayList<String[]>());
        settingChanges.get(session.user.id).add(new String[] {session.id, what});
    }

    /** params: MY_FEEDS (one tab) or PRIMARY_SECONDARY, then the my-feeds, primary and secondary tab names. */
    private StubServer.Answer renameTabs(StubServer.Call call, StubServer.Session session) {
        boolean single = "MY_FEEDS".equals(call.param(0));
        String[] names = {call.param(1), call.param(2), call.param(3)};
        if ((single && (names[0] == null || names[0].trim().isEmpty())) || (!single && (names[1] == null || names[1].trim().isEmpty() || names[2] == null || names[2].trim().isEmpty())))
            return StubServer.error(200, "INVALID_REQUEST", "Enter a name for each tab.");
        Map<String, Object> mine = settingsOf(session.user.id);
        if (!Boolean.valueOf(single).equals(mine.put("single_feed_tab", single)))
            settingChanged(session, "SingleTab");
        String[] keys = {"my_feeds_label", "primary_feed_label", "secondary_feed_label"};
        for (int i = 0; i < 3; i++)
            if (names[i] != null && !names[i].trim().isEmpty())
                mine.put(keys[i], names[i].trim());
        return StubServer.ok(new LinkedHashMap<String, Object>(mine));
    }

    /**
     * params: whether the my-feeds, primary, secondary, unread, mentions, pinned and activities tabs
     * are on, the tab order (comma separated), whether the team filter is on; or the team filter alone; or the feed
     * filter screen's seven switches, the team filter first, kept as sent (feed_preferences).
     */
    private StubServer.Answer saveSettings(StubServer.Call call, StubServer.Session session) {
        Map<String, Object> mine = settingsOf(session.user.id);
        String filter = call.params.size() >= 9 ? call.param(8) : call.param(0);
        if (call.params.size() >= 9) {
            String[] tabs = {null, null, "secondary_tab", "unread_tab", "mentions_tab", "pinned_tab", "activities_tab"};
            for (int i = 2; i < tabs.length; i++)
                mine.put(tabs[i], "true".equals(call.param(i)));
            List<Object> order = new ArrayList<Object>(java.util.Arrays.asList(call.param(7).split(",")));
            if (!order.equals(mine.put("feeds_tab_orders", order)))
                settingChanged(session, "tabOrderChange");
        }
        if (call.params.size() == 7)
            mine.put("feed_preferences", new ArrayList<Object>(call.params));
        if (!Boolean.valueOf("true".equals(filter)).equals(mine.put("news_feed_filter", "true".equals(filter))))
            settingChanged(session, "teamFilterChange");
        return StubServer.ok(new LinkedHashMap<String, Object>(mine));
    }

    /** A page of 20 from the offset asked for; feed_status_type S: the secondary items (followed discussions), else the primary ones. */
    private StubServer.Answer page(StubServer.Call call, StubServer.Session session) {
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        boolean secondary = "S".equals(call.fields.get("feed_status_type"));
        List<Object> page = new ArrayList<Object>();
        int seen = 0;
        for (Map<String, Object> feed : feeds)
            if (Boolean.TRUE.equals(feed.get("secondary")) == secondary && seen++ >= offset && page.size() < 20)
                page.add(item(feed, session));
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /** The items whose text names the signed-in user (@login), newest first, a page of 20 from the offset; filter unread: those the user has not read. */
    private StubServer.Answer mentions(StubServer.Call call, StubServer.Session session) {
        boolean unread = "unread".equals(call.fields.get("filter"));
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        int seen = 0;
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> feed : feeds)
            if (String.valueOf(feed.get("text")).contains("@" + session.user.login) && !(unread && readBy(session.user.id).contains(String.valueOf(feed.get("id"))))
                    && seen++ >= offset && page.size() < 20)
                page.add(item(feed, session));
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    private Set<String> readBy(int user) {
        Set<String> read = reads.get(user);
        if (read == null)
            reads.put(user, read = new LinkedHashSet<String>());
        return read;
    }

    /** What's new: the items the user has not read, newest first, primary and secondary; feed_status_type P or S keeps one kind. */
    private StubServer.Answer unread(StubServer.Call call, StubServer.Session session) {
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        String kind = call.fields.get("feed_status_type");
        List<Object> page = new ArrayList<Object>();
        int seen = 0;
        for (Map<String, Object> feed : feeds)
            if (!readBy(session.user.id).contains(String.valueOf(feed.get("id"))) && (kind == null || kind.equals(Boolean.TRUE.equals(feed.get("secondary")) ? "S" : "P"))
                    && seen++ >= offset && page.size() < 20)
                page.add(item(feed, session));
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /** ids: the items (comma separated) the user has read; kept per user. */
    private StubServer.Answer markRead(StubServer.Call call, StubServer.Session session) {
        String ids = call.fields.get("ids") == null ? "" : call.fields.get("ids");
        List<Object> marked = new ArrayList<Object>();
        for (String id : ids.split(","))
            if (find(id.trim()) != null && readBy(session.user.id).add(id.trim()))
                marked.add(id.trim());
        return StubServer.ok(StubServer.map("feed_ids", marked));
    }

    /** type: the reaction (Like, SuperLike, Haha, Wow, Yay, Sad; none means Like); one per user, kept by the item. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer react(StubServer.Call call, StubServer.Session session, String id) {
        Map<String, Object> feed = find(id);
        if (feed == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        Map<String, Object> reactions = (Map<String, Object>) feed.get("reactions");
        if (reactions == null)
            feed.put("reactions", reactions = new LinkedHashMap<String, Object>());
        String type = call.fields.get("type") == null || call.fields.get("type").isEmpty() ? "Like" : call.fields.get("type");
        if (reactions.put(String.valueOf(session.user.id), type) == null)
            feed.put("likes", ((Number) feed.get("likes")).intValue() + 1);
        Map<String, Object> data = StubServer.map("feed_id", id);
        data.put("LC", likeCount(feed));
        data.put("type", type);
        return StubServer.ok(data);
    }

    /** Takes back the user's reaction kept by the item. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer undoReaction(StubServer.Session session, String id) {
        Map<String, Object> feed = find(id);
        if (feed == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        if (feed.get("reactions") != null && ((Map<String, Object>) feed.get("reactions")).remove(String.valueOf(session.user.id)) != null)
            feed.put("likes", ((Number) feed.get("likes")).intValue() - 1);
        Map<String, Object> data = StubServer.map("feed_id", id);
        data.put("LC", likeCount(feed));
        return StubServer.ok(data);
    }

    /** LC, the item's Likes as the app reads it (its like picture's count): every reaction less those kept as another kind. */
    @SuppressWarnings("unchecked")
    private static String likeCount(Map<String, Object> feed) {
        int others = 0;
        if (feed.get("reactions") != null)
            for (Object r : ((Map<String, Object>) feed.get("reactions")).values())
                others += "Like".equals(r) ? 0 : 1;
        return String.valueOf(((Number) feed.get("likes")).intValue() - others);
    }

    /**
     * Who reacted, a list of users a reaction (liked_list, superlike_list, haha_list, yay_list, wow_list, sad_list):
     * the seed's liked_by, then the reactions kept; type (a reaction) asks for its list alone.
     */
    @SuppressWarnings("unchecked")
    private StubServer.Answer reactors(StubServer.Call call, String id) {
        Map<String, Object> feed = find(id);
        if (feed == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        Map<String, Object> reactions = new LinkedHashMap<String, Object>();
        for (Object user : feed.get("liked_by") == null ? new ArrayList<Object>() : (List<Object>) feed.get("liked_by"))
            reactions.put(String.valueOf(user), "Like");
        if (feed.get("reactions") != null)
            reactions.putAll((Map<String, Object>) feed.get("reactions"));
        String type = call.fields.get("type") == null || call.fields.get("type").equals("ALL") ? "" : call.fields.get("type");
        Map<String, Object> lists = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> r : reactions.entrySet()) {
            if (!type.isEmpty() && !type.equals(r.getValue()))
                continue;
            String key = "Like".equals(r.getValue()) ? "liked_list" : String.valueOf(r.getValue()).toLowerCase() + "_list";
            if (!lists.containsKey(key))
                lists.put(key, new ArrayList<Object>());
            ((List<Object>) lists.get(key)).add(server.profileOf(server.seed().findUser(Integer.parseInt(r.getKey()))));
        }
        return StubServer.ok(lists);
    }

    /** The items marked with the flag (award ...), newest first; limit and offset page them. */
    private StubServer.Answer flagged(StubServer.Call call, String flag) {
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        int limit = call.fields.containsKey("limit") ? Integer.parseInt(call.fields.get("limit")) : 20;
        List<Object> page = new ArrayList<Object>();
        int seen = 0;
        for (Map<String, Object> feed : feeds)
            if (Boolean.TRUE.equals(feed.get(flag)) && seen++ >= offset && page.size() < limit)
                page.add(item(feed));
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /** The items asked as questions; filter ANSWERED_QUES / UNANSWERED_QUES picks by whether one is answered. */
    private StubServer.Answer questions(StubServer.Call call) {
        String filter = call.fields.get("filter");
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> feed : feeds) {
            boolean answered = Boolean.TRUE.equals(feed.get("answered"));
            if (Boolean.TRUE.equals(feed.get("question")) && !("ANSWERED_QUES".equals(filter) && !answered)
                    && !("UNANSWERED_QUES".equals(filter) && answered) && !"PINNED_QUES".equals(filter))
                page.add(item(feed));
        }
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /** params: user id, feed id, watch status, category (U, I, F, R; N to remove). Kept per user. */
    private StubServer.Answer bookmark(StubServer.Call call, StubServer.Session session, String id, boolean add) {
        if (find(id) == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        Map<String, String> mine = bookmarks.get(session.user.id);
        if (mine == null)
            bookmarks.put(session.user.id, mine = new LinkedHashMap<String, String>());
        String category = call.param(3) == null || call.param(3).isEmpty() ? "U" : call.param(3);
        if (add && !"N".equalsIgnoreCase(category))
            mine.put(id, category);
        else
            mine.remove(id);
        Map<String, Object> data = StubServer.map("feed_id", id);
        data.put("marked_as", mine.containsKey(id) ? mine.get(id) : "N");
        return StubServer.ok(data);
    }

    /** The user's bookmarked items, newest first, a page of 20 from the offset; marked_as picks one category. */
    private StubServer.Answer watched(StubServer.Call call, StubServer.Session session) {
        Map<String, String> mine = bookmarks.get(session.user.id);
        String category = call.fields.get("marked_as");
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        int seen = 0;
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> feed : feeds) {
            String marked = mine == null ? null : mine.get(String.valueOf(feed.get("id")));
            if (marked != null && (category == null || category.equalsIgnoreCase(marked)) && seen++ >= offset && page.size() < 20) {
                page.add(item(feed, session));   // with its BUK
            }
        }
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /**
     * A team's wall: the items posted to that team (their "teams" list its id), newest first, a page of 20 from the offset;
     * its tab /mentions keeps those naming the user (@login), /pinned those pinned on the wall, /unread those the user has not read.
     */
    private StubServer.Answer wall(StubServer.Call call, StubServer.Session session, String team, String tab) {
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        int seen = 0;
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> feed : feeds) {
            boolean onTab = tab == null || (tab.equals("/mentions") ? String.valueOf(feed.get("text")).contains("@" + session.user.login)
                    : tab.equals("/pinned") ? Boolean.TRUE.equals(feed.get("pinned")) : !readBy(session.user.id).contains(String.valueOf(feed.get("id"))));
            if (java.util.Arrays.asList(String.valueOf(feed.get("teams")).split(",")).contains(team) && onTab && seen++ >= offset && page.size() < 20)
                page.add(item(feed));
        }
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /** query: words that all must be in an item's text (case ignored); limit and page (from 1). */
    private StubServer.Answer search(StubServer.Call call) {
        String query = call.fields.containsKey("query") ? call.fields.get("query").trim().toLowerCase() : "";
        int limit = call.fields.containsKey("limit") ? Integer.parseInt(call.fields.get("limit")) : 10;
        int page = call.fields.containsKey("page") ? Math.max(1, Integer.parseInt(call.fields.get("page"))) : 1;
        List<Object> found = new ArrayList<Object>();
        for (Map<String, Object> feed : feeds) {
            boolean all = !query.isEmpty();
            for (String word : query.split("\\s+"))
                all &= String.valueOf(feed.get("text")).toLowerCase().contains(word);
            if (all)
                found.add(item(feed));
        }
        List<Object> pageItems = new ArrayList<Object>();
        for (int i = (page - 1) * limit; i < found.size() && pageItems.size() < limit; i++)
            pageItems.add(found.get(i));
        return StubServer.ok(StubServer.map("FEED_LIST", pageItems));
    }

    /**
     * params: the poster's id, the kind ("status"), the text, team ids to copy to; or for kind
     * "project" (a team post): the id, "project", the team ids, the feed type, the text. The new item goes on top.
     */
    private StubServer.Answer post(StubServer.Call call, StubServer.Session session) {
        boolean team = "project".equals(call.param(1));
        String text = call.param(team ? 4 : 2);
        if (text == null || text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please write something to share.");
        Map<String, Object> feed = newItem(session, text, call.param(team ? 2 : 3));
        attach(feed, call);
        return StubServer.ok(StubServer.map("feed", item(feed)));
    }

    /**
     * A post sent once its files were uploaded (the app's upload handler) names their ids in p0, a
     * JSON list: those stored files go with the item, in the keys of the app's FileItem(HashMap)
     * (IN id, FQ name, SZ size, AU address).
     */
    void attach(Map<String, Object> feed, StubServer.Call call) {
        String ids = call.param(0);
        if (ids == null || !ids.startsWith("[") || server.files == null)
            return;
        List<Object> attached = new ArrayList<Object>();
        for (Object id : (List<?>) Json.parse(ids)) {
            Map<String, Object> file = server.files.apply(String.valueOf(id));
            if (file == null)
                continue;
            Map<String, Object> a = StubServer.map("IN", String.valueOf(file.get("id")));
            a.put("FQ", String.valueOf(file.get("name")));
            a.put("SZ", String.valueOf(file.get("size")));
            a.put("AU", "https://" + call.host + "/api/files/download/" + Integer.toHexString(((Number) file.get("id")).intValue()));
            attached.add(a);
        }
        feed.put("attachments", attached);
    }

    /** A new item by the session's user, with its text and the team ids it is sent to, put on top of the feed. */
    Map<String, Object> newItem(StubServer.Session session, String text, String teams) {
        Map<String, Object> feed = StubServer.map("id", String.valueOf(nextFeed++));
        feed.put("from", session.user.id);
        feed.put("kind", "ALL");
        feed.put("type", "E");
        feed.put("text", text);
        feed.put("created_at", System.currentTimeMillis() / 1000);
        feed.put("likes", 0);
        feed.put("liked_by", new ArrayList<Object>());
        feed.put("teams", teams == null ? "" : teams);
        feeds.add(0, feed);
        return feed;
    }

    /** params: mentioned user ids, the comment text, level (C comment, A answer), attachment id, format. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer comment(StubServer.Call call, StubServer.Session session, String id) {
        Map<String, Object> feed = find(id);
        if (feed == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        String text = call.param(1);
        if (text == null || text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please write a comment.");
        List<Object> comments = (List<Object>) feed.get("comments");
        if (comments == null)
            feed.put("comments", comments = new ArrayList<Object>());
        Map<String, Object> comment = StubServer.map("id", String.valueOf(90000 + nextComment++));
        comment.put("feed_id", id);
        comment.put("from", session.user.id);
        comment.put("from_name", session.user.name());
        comment.put("text", text);
        comment.put("level", call.param(2));
        comment.put("created_at", System.currentTimeMillis() / 1000);
        if ("O".equals(feed.get("type"))) {
            // on a poll the comment is the user's vote (the option numbers, 1 to 3), which replaces an earlier one
            if (!text.trim().matches("[1-3](,[1-3])*"))
                return StubServer.error(200, "INVALID_REQUEST", "Choose an option to vote for.");
            comments.removeIf(c -> ((Map<String, Object>) c).get("votes") != null && session.user.id == ((Number) ((Map<String, Object>) c).get("from")).intValue());
            comment.put("votes", text.trim());
            comment.put("text", "");
        }
        comments.add(comment);
        return StubServer.ok(StubServer.map("comment", comment));
    }

    /** The comment of an item, by its id, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> findComment(String id) {
        for (Map<String, Object> feed : feeds)
            for (Object c : feed.get("comments") == null ? new ArrayList<Object>() : (List<Object>) feed.get("comments"))
                if (id.equals(String.valueOf(((Map<String, Object>) c).get("id"))))
                    return (Map<String, Object>) c;
        return null;
    }

    /** An item's comment edited by its sender (p0 the new text); null when no item holds it (a file's comment). */
    private StubServer.Answer editComment(StubServer.Call call, StubServer.Session session, String id) {
        Map<String, Object> c = findComment(id);
        if (c == null)
            return null;
        if (session.user.id != ((Number) c.get("from")).intValue())
            return StubServer.error(200, "ACCESS_DENIED", "You can edit only your own comments.");
        c.put("text", call.param(0));
        return StubServer.ok(StubServer.map("comment", comment(c)));
    }

    /** A comment's downvote by the user (kept once), or who downvoted it: {"liked_list": [profile ...]}, as the voters' list reads it. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer downvotes(StubServer.Session session, String id, boolean vote) {
        Map<String, Object> c = findComment(id);
        if (c == null)
            return StubServer.error(200, "COMMENT_NOT_FOUND", "This comment is no longer available.");
        if (c.get("downvoted_by") == null)
            c.put("downvoted_by", new ArrayList<Object>());
        List<Object> by = (List<Object>) c.get("downvoted_by");
        if (vote && !by.contains(session.user.id))
            by.add(session.user.id);
        if (vote)
            return StubServer.ok(StubServer.map("comment", comment(c)));
        List<Object> users = new ArrayList<Object>();
        for (Object user : by)
            users.add(server.profileOf(server.seed().findUser(((Number) user).intValue())));
        return StubServer.ok(StubServer.map("liked_list", users));
    }

    Map<String, Object> find(String id) {
        for (Map<String, Object> feed : feeds)
            if (id.equals(String.valueOf(feed.get("id"))))
                return feed;
        for (Map<String, Object> feed : others)
            if (id.equals(String.valueOf(feed.get("id"))))
                return feed;
        return null;
    }

    /** An item's comments, oldest first: {"COMMENT_LIST": [comment ...]}. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer comments(String id) {
        Map<String, Object> feed = find(id);
        if (feed == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        List<Object> list = new ArrayList<Object>();
        if (feed.get("comments") != null)
            for (Object c : (List<?>) feed.get("comments"))
                list.add(comment((Map<String, Object>) c));
        return StubServer.ok(StubServer.map("COMMENT_LIST", list));
    }

    /** One item, as a page of one. */
    private StubServer.Answer details(String id, StubServer.Session session) {
        for (Map<String, Object> feed : feeds)
            if (id.equals(String.valueOf(feed.get("id"))))
                return StubServer.ok(StubServer.map("FEED_LIST", StubServer.list(item(feed, session))));
        return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
    }

    /** One item as the viewer sees it: the viewer's bookmark (BUK: U, I, F or R), an event (TE V) the viewer's answer (ER: Y, N or blank). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> item(Map<String, Object> feed, StubServer.Session viewer) {
        Map<String, Object> i = item(feed);
        Map<String, String> marked = bookmarks.get(viewer.user.id);
        if (marked != null && marked.containsKey(String.valueOf(feed.get("id"))))
            i.put("BUK", marked.get(String.valueOf(feed.get("id"))));
        if ("V".equals(feed.get("type"))) {
            Map<String, Object> rsvps = (Map<String, Object>) feed.get("rsvps");
            Object mine = rsvps == null ? null : rsvps.get(String.valueOf(viewer.user.id));
            i.put("ER", mine == null ? "" : String.valueOf(mine));
            i.put("ES", String.valueOf(feed.get("starts_at")));
            i.put("ED", String.valueOf(feed.get("ends_at")));
            i.put("EL", String.valueOf(feed.get("place")));
            i.put("EI", String.valueOf(feed.get("event_id")));
        }
        return i;
    }

    /** params: the user's id, the answer (Y attending, N not), a note, the feed id; one answer per user, kept by the event's item. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer rsvp(StubServer.Call call, StubServer.Session session, String eventId) {
        Map<String, Object> event = null;
        for (Map<String, Object> feed : feeds)
            if (eventId.equals(String.valueOf(feed.get("event_id"))))
                event = feed;
        if (event == null)
            return StubServer.error(200, "EVENT_NOT_FOUND", "This event is no longer available.");
        String answer = call.param(1) == null ? "" : call.param(1).trim().toUpperCase();
        if (!answer.equals("Y") && !answer.equals("N"))
            return StubServer.error(200, "INVALID_REQUEST", "Choose whether you attend.");
        Map<String, Object> rsvps = (Map<String, Object>) event.get("rsvps");
        if (rsvps == null)
            event.put("rsvps", rsvps = new LinkedHashMap<String, Object>());
        rsvps.put(String.valueOf(session.user.id), answer);
        Map<String, Object> data = StubServer.map("event_id", eventId);
        data.put("rsvp_status", answer);
        data.put("feed", item(event, session));
        return StubServer.ok(data);
    }

    /** id: an item asking for approval (an award request); one it is sent to approves it: its state becomes approve, dated now. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer approve(StubServer.Call call, StubServer.Session session) {
        Map<String, Object> feed = find(String.valueOf(call.fields.get("id")));
        if (feed == null || feed.get("approval") == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This request is no longer available.");
        Map<String, Object> state = (Map<String, Object>) feed.get("approval");
        if (!((List<?>) feed.get("to")).contains(String.valueOf(session.user.id)) || !"request".equals(state.get("status")))
            return StubServer.error(200, "INVALID_REQUEST", "This request is not waiting for your approval.");
        state.put("status", "approve");
        state.put("status_date", String.valueOf(System.currentTimeMillis() / 1000));
        state.put("possible_actions", new ArrayList<Object>());
        Map<String, Object> data = StubServer.map("success", true);
        data.put("message", "The award request is approved.");
        data.put("feed", item(feed, session));
        return StubServer.ok(data);
    }

    /** One item in the app's keys; every value a string, as the app casts them. */
    @SuppressWarnings("unchecked")
    Map<String, Object> item(Map<String, Object> feed) {
        Seed.User from = server.seed().findUser(((Number) feed.get("from")).intValue());
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("HI", String.valueOf(feed.get("id")));
        i.put("HT", String.valueOf(feed.get("kind")));
        i.put("ME", from != null ? from.name() : "");
        i.put("MX", String.valueOf(feed.get("text")));
        i.put("OI", String.valueOf(feed.get("from")));
        i.put("ON", "");
        i.put("FD", String.valueOf(feed.get("from")));
        i.put("UU", "https://" + server.domain() + "." + server.serverUrl() + "/images/default_user_photo.png");
        i.put("HO", "");
        i.put("PF", "");
        i.put("SB", String.valueOf(feed.get("created_at")));
        i.put("IZ", "N");
        i.put("TE", String.valueOf(feed.get("type")));
        i.put("FTG", "");
        if (feed.get("title") != null)
            i.put("title", String.valueOf(feed.get("title")));
        i.put("LC", likeCount(feed));
        i.put("CT", String.valueOf(feed.get("created_at")));
        i.put("CNT", String.valueOf(feed.get("comments") == null ? 0 : ((List<?>) feed.get("comments")).size()));
        List<Object> comments = new ArrayList<Object>();
        if (feed.get("comments") != null)
            for (Object c : (List<?>) feed.get("comments"))
                comments.add(comment((Map<String, Object>) c));
        i.put("COMMENT_LIST", comments);
        if ("O".equals(feed.get("type")))
            for (int n = 1; n <= ((List<?>) feed.get("options")).size(); n++)
                i.put("label" + n, String.valueOf(((List<?>) feed.get("options")).get(n - 1)));
        if (feed.get("stories") != null)
            PostingRoutes.storyKeys(feed, i);
        if (feed.get("quiz_id") != null) {
            i.put("quiz_id", String.valueOf(feed.get("quiz_id")));
            i.put("is_quiz_enabled", "Y");
        }
        if (feed.get("attachments") != null)
            i.put("ATTACHMENT_LIST", feed.get("attachments"));
        if (feed.get("approval") != null) {
            i.put("TU", new ArrayList<Object>((List<?>) feed.get("to")));
            i.put("member_state", new LinkedHashMap<String, Object>((Map<String, Object>) feed.get("approval")));
        }
        return i;
    }

    /** One comment in the keys of the app's MailThread(HashMap): NI id, MX text, ME sender's name, FD sender's id, SB time. */
    Map<String, Object> comment(Map<String, Object> c) {
        Seed.User from = server.seed().findUser(((Number) c.get("from")).intValue());
        Map<String, Object> m = StubServer.map("NI", String.valueOf(c.get("id")));
        m.put("MX", String.valueOf(c.get("text")));
        m.put("ME", from != null ? from.name() : "");
        m.put("FD", String.valueOf(c.get("from")));
        m.put("PF", "web");
        m.put("SB", String.valueOf(c.get("created_at")));
        m.put("LC", "0");
        m.put("comment_type", "A".equals(c.get("level")) ? "A" : "C");
        m.put("is_accepted_answer", String.valueOf(Boolean.TRUE.equals(c.get("accepted"))));
        if (c.get("votes") != null)
            m.put("OZ", String.valueOf(c.get("votes")));
        return m;
    }
}
