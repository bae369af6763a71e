package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (not the real server) for the server's calls of the content screens: posts, wikis,
 * company pages and news. Its data comes from
 * seed-content.json next to the main seed.
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(StubServer server) {
        Map<String, Object> seed = load();
        // Each post's comment thread is an item of the feed's, found by the post's id.
        for (Object o : (List<?>) seed.get("posts")) {
            Map<String, Object> thread = StubServer.map("id", String.valueOf(((Map<?, ?>) o).get("id")));
            thread.put("from", ((Map<?, ?>) o).get("author"));
            thread.put("text", ((Map<?, ?>) o).get("title"));
            server.feed.others.add(thread);
        }
        // The company news: the intranet post feeds, newest first, ten a page from offset.
        server.route("GET", "/api/posts/get_post_feeds\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            int offset = parseInt(call.fields.get("offset"));
            List<Object> feeds = new ArrayList<Object>();
            List<?> news = (List<?>) seed.get("news");
            for (int i = offset; i < news.size() && feeds.size() < 10; i++)
                feeds.add(newsFeed(server, (Map<?, ?>) news.get(i)));
            Map<String, Object> data = StubServer.map("FEED_LIST", feeds);
            data.put("total_entries", news.size());
            return StubServer.ok(data);
        });
        // The wikis: the company's wiki tree, its top wikis (in no team, under no wiki), limit a page from offset.
        server.route("GET", "/api/v2/wikis/conversation_for_tree\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            int offset = parseInt(call.fields.get("offset"));
            int limit = call.fields.containsKey("limit") ? parseInt(call.fields.get("limit")) : 20;
            List<Object> wikis = new ArrayList<Object>();
            for (Object o : (List<?>) seed.get("wikis"))
                if (!((Map<?, ?>) o).containsKey("project_id") && isTop((Map<?, ?>) o))
                    wikis.add(withChildren(seed, (Map<?, ?>) o));
            List<Object> page = new ArrayList<Object>();
            for (int i = offset; i < wikis.size() && page.size() < limit; i++)
                page.add(wikis.get(i));
            Map<String, Object> data = StubServer.map("wikis", page);
            data.put("total_entries", wikis.size());
            return StubServer.ok(data);
        });
        // The wikis of a tab: recently updated first, the user's own ("my") or all (of a team: project_id, its top wikis), limit a page from offset.
        server.route("GET", "/api/v2/wikis\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            String mode = call.fields.getOrDefault("mode", "recent");
            int offset = parseInt(call.fields.get("offset"));
            int limit = call.fields.containsKey("limit") ? parseInt(call.fields.get("limit")) : 20;
            List<Map<?, ?>> wikis = new ArrayList<Map<?, ?>>();
            String team = call.fields.get("project_id");
            for (Object o : (List<?>) seed.get("wikis"))
                if ((!"my".equals(mode) || String.valueOf(session.user.id).equals(String.valueOf(((Map<?, ?>) o).get("owner_id"))))
                        && (team == null || team.equals(String.valueOf(((Map<?, ?>) o).get("project_id"))) && isTop((Map<?, ?>) o)))
                    wikis.add(withChildren(seed, (Map<?, ?>) o));
            if ("recent".equals(mode))
                wikis.sort((a, b) -> Long.compare(((Number) b.get("updated_at")).longValue(), ((Number) a.get("updated_at")).longValue()));
            List<Object> page = new ArrayList<Object>(wikis.subList(Math.min(offset, wikis.size()), Math.min(offset + limit, wikis.size())));
            Map<String, Object> data = StubServer.map("wikis", page);
            data.put("total_entries", wikis.size());
            return StubServer.ok(data);
        });
        // The wikis right under a wiki (parent_id).
        server.route("GET", "/api/v2/wikis/get_children_wikis\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            List<Object> wikis = new ArrayList<Object>();
            for (Object o : children(seed, "wikis", String.valueOf(call.fields.get("parent_id"))))
                wikis.add(withChildren(seed, (Map<?, ?>) o));
            Map<String, Object> data = StubServer.map("wikis", wikis);
            data.put("total_entries", wikis.size());
            return StubServer.ok(data);
        });
        // A wiki (the v2 path on servers from 13.02): its name, the address of its mobile page, its language and its feed.
        server.route("GET", "/api/(?:v2/)?wikis/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            for (Object o : (List<?>) seed.get("wikis"))
                if (m.group(1).equals(String.valueOf(((Map<?, ?>) o).get("id"))))
                    return StubServer.ok(StubServer.map("wiki", page(call, "wikis", (Map<?, ?>) o)));
            return StubServer.error(200, "WIKI_NOT_FOUND", "This wiki is no longer available.");
        });
        // What the user may do with a wiki: its owner may manage (rename, move, delete) it.
        server.route("GET", "/api/v2/wikis/get_permissions\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<?, ?> wiki = find(seed, "wikis", call.fields.get("wiki_id"));
            if (wiki == null)
                return StubServer.error(200, "WIKI_NOT_FOUND", "This wiki is no longer available.");
            boolean owner = String.valueOf(session.user.id).equals(String.valueOf(wiki.get("owner_id")));
            Map<String, Object> data = StubServer.map("is_manageable", owner);
            for (String key : new String[] {"can_rename", "can_move", "can_delete"})
                data.put(key, owner);
            return StubServer.ok(data);
        });
        // params: the wiki, its new parent wiki (may be empty) and the team it moves to; only its owner may move it.
        server.route("PUT", "/api/v2/wikis/move_wiki_page\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> wiki = (Map<String, Object>) find(seed, "wikis", call.param(0));
            Seed.Team team = null;
            for (Seed.Team t : server.seed().teams)
                if (String.valueOf(t.id).equals(call.param(2)))
                    team = t;
            boolean underWiki = call.param(1) != null && !call.param(1).isEmpty();
            if (wiki == null || team == null || underWiki && find(seed, "wikis", call.param(1)) == null)
                return StubServer.error(200, "INVALID_REQUEST", "Choose a wiki and the team to move it to.");
            if (!String.valueOf(session.user.id).equals(String.valueOf(wiki.get("owner_id"))))
                return StubServer.error(200, "NOT_ALLOWED", "Only the wiki's owner can move it.");
            wiki.put("project_id", team.id);
            wiki.put("parent_id", underWiki ? call.param(1) : "");
            return StubServer.ok(StubServer.map("message", wiki.get("name") + " was moved to " + team.name + "."));
        });
        // params: the wiki to copy; the copy is the user's, in the same team and under the same wiki, updated now.
        server.route("POST", "/api/v2/wikis/create_duplicate_wiki\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<?, ?> wiki = find(seed, "wikis", call.param(0));
            if (wiki == null)
                return StubServer.error(200, "WIKI_NOT_FOUND", "This wiki is no longer available.");
            @SuppressWarnings("unchecked")
            List<Object> wikis = (List<Object>) seed.get("wikis");
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : wiki.entrySet())
                copy.put(String.valueOf(e.getKey()), e.getValue());
            long id = 0;
            for (Object o : wikis)
                id = Math.max(id, ((Number) ((Map<?, ?>) o).get("id")).longValue());
            copy.put("id", id + 1);
            copy.put("name", "Copy of " + wiki.get("name"));
            copy.put("owner_id", session.user.id);
            copy.put("updated_at", System.currentTimeMillis());
            wikis.add(copy);
            Map<String, Object> data = StubServer.map("message", wiki.get("name") + " was duplicated.");
            data.put("id", String.valueOf(id + 1));
            data.put("title", copy.get("name"));
            return StubServer.ok(data);
        });
        // params: the wiki and its new name; a wiki's owner may rename it, and delete it.
        server.route("PUT", "/api/v2/wikis/rename\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> wiki = (Map<String, Object>) find(seed, "wikis", call.param(0));
            if (wiki == null || !String.valueOf(session.user.id).equals(String.valueOf(wiki.get("owner_id"))))
                return StubServer.error(200, "NOT_ALLOWED", "Only the wiki's owner can rename it.");
            wiki.put("name", call.param(1));
            return StubServer.ok(StubServer.map("message", "The wiki was renamed."));
        });
        server.route("DELETE", "/api/v2/wikis/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<?, ?> wiki = find(seed, "wikis", m.group(1));
            if (wiki == null || !String.valueOf(session.user.id).equals(String.valueOf(wiki.get("owner_id"))))
                return StubServer.error(200, "NOT_ALLOWED", "Only the wiki's owner can delete it.");
            ((List<?>) seed.get("wikis")).remove(wiki);
            return StubServer.ok(StubServer.map("message", wiki.get("name") + " was deleted."));
        });
        // The company pages: the intranet's top pages, and a page's sub-pages.
        server.route("GET", "/api/intranet\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> StubServer.ok(StubServer.map("pages", children(seed, "site_pages", "0"))));
        // A page (a company page, or a post, a team's post or a news item read as its page) with its sub-pages.
        server.route("GET", "/api/site_pages/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> data = StubServer.map("pages", children(seed, "site_pages", m.group(1)));
            for (String kind : new String[] {"site_pages", "posts", "news", "team_posts"})
                for (Object o : (List<?>) seed.get(kind))
                    if (m.group(1).equals(String.valueOf(((Map<?, ?>) o).get("id"))))
                        data.put("page", page(call, kind.replace("team_", ""), (Map<?, ?>) o));
            return data.containsKey("page") ? StubServer.ok(data) : StubServer.error(200, "PAGE_NOT_FOUND", "This page is no longer available.");
        });
        // A company page's mobile page, which its web view loads with the session: a plain page with its name.
        server.route("GET", "/mobile/site_pages/(\\d+)", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<?, ?> sitePage = find(seed, "site_pages", m.group(1));
            if (sitePage == null)
                return StubServer.error(404, "404", "This page is no longer available.");
            StubServer.Answer page = new StubServer.Answer(200);
            page.html = "<html><head><title>" + sitePage.get("name") + "</title></head><body><h1>" + sitePage.get("name") + "</h1></body></html>";
            return page;
        });
        // params: files, title, text, team, comments (Y/N), must read (Y/N) and its kind (ACK, STD), announcement (Y/N),
        // expiry (C with its date, N), tags, category, post voice (1/0), Published or Scheduled with its date and time.
        // The post heads the company posts (a team's, its posts) with its settings; a scheduled one waits; a Draft
        // heads the user's drafts. PUT posts/{id}.json: the user's draft of that id saved again, or posted.
        final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger(7400 + ((List<?>) seed.get("posts")).size() + ((List<?>) seed.get("team_posts")).size());
        StubServer.Handler write = (call, session, m) -> {
            if (call.param(2) == null || call.param(2).trim().isEmpty())
                return StubServer.error(200, "INVALID_REQUEST", "Please write your post.");
            Map<?, ?> draft = m.groupCount() > 0 ? draft(seed, session, m.group(1)) : null;
            if (m.groupCount() > 0 && draft == null)
                return StubServer.error(404, "404", "This post is no longer available.");
            ((List<?>) seed.get("post_drafts")).remove(draft);
            Map<String, Object> post = StubServer.map("id", draft != null ? draft.get("id") : ids.getAndIncrement());
            post.put("title", call.param(1).isEmpty() ? call.param(2).trim().split("\n")[0] : call.param(1));
            post.put("text", call.param(2).trim());
            post.put("author", session.user.id);
            post.put("created_at", System.currentTimeMillis());
            post.put("allow_comments", "Y".equals(call.param(4)));
            post.put("must_read", "Y".equals(call.param(5)));
            post.put("ack_required", "Y".equals(call.param(5)) && "ACK".equals(call.param(6)));
            post.put("announcements", "Y".equals(call.param(7)));
            post.put("expires_on", "C".equals(call.param(8)) ? call.param(9) : "");
            post.put("post_voice", "1".equals(call.param(12)));
            post.put("status", call.param(13) != null && !call.param(13).isEmpty() ? call.param(13) : "Published");
            post.put("scheduled_at", "Scheduled".equals(post.get("status")) ? call.param(14) + " " + call.param(15) : "");
            post.put("conversation_id", call.param(3).isEmpty() ? null : Integer.valueOf(call.param(3)));
            @SuppressWarnings("unchecked")
            List<Object> posts = (List<Object>) seed.get("Draft".equals(post.get("status")) ? "post_drafts" : call.param(3).isEmpty() ? "posts" : "team_posts");
            posts.add(0, post);
            if (posts != seed.get("post_drafts")) {
                Map<String, Object> thread = StubServer.map("id", String.valueOf(post.get("id")));
                thread.put("from", session.user.id);
                thread.put("text", post.get("title"));
                server.feed.others.add(thread);
            }
            return StubServer.ok(StubServer.map("post", StubServer.map("id", String.valueOf(post.get("id")))));
        };
        server.route("POST", "/api/posts\\.json", StubServer.SIGNED_IN, write);
        server.route("PUT", "/api/posts/(\\d+)\\.json", StubServer.SIGNED_IN, write);
        // The company posts: all, announcements or must-read, ten a page from offset (a scheduled post not yet).
        server.route("GET", "/api/posts/get_all_posts\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            String filter = call.fields.getOrDefault("filter_by", "all");
            int offset = parseInt(call.fields.get("offset"));
            List<Object> feeds = new ArrayList<Object>();
            int skipped = 0;
            for (Object o : (List<?>) seed.get("posts")) {
                Map<?, ?> post = (Map<?, ?>) o;
                if (!"all".equals(filter) && !Boolean.TRUE.equals(post.get(filter)) || "Scheduled".equals(post.get("status")))
                    continue;
                if (skipped++ < offset || feeds.size() >= 10)
                    continue;
                feeds.add(newsFeed(server, post));
            }
            return StubServer.ok(StubServer.map("FEED_LIST", feeds));
        });
        // The user's draft posts, twenty a page from offset; a draft's text; a draft discarded.
        server.route("GET", "/api/posts/get_drafts\\.json", StubServer.SIGNED_IN, (call, session, m) -> postList(call, session, drafts(seed, session)));
        // The user's scheduled posts, twenty a page from offset.
        server.route("GET", "/api/posts/scheduled_posts\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            List<Map<?, ?>> mine = new ArrayList<Map<?, ?>>();
            for (Object o : (List<?>) seed.get("posts"))
                if ("Scheduled".equals(((Map<?, ?>) o).get("status")) && String.valueOf(session.user.id).equals(String.valueOf(((Map<?, ?>) o).get("author"))))
                    mine.add((Map<?, ?>) o);
            return postList(call, session, mine);
        });
        server.route("GET", "/api/posts/(\\d+)/get_description\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<?, ?> draft = draft(seed, session, m.group(1));
            return draft != null ? StubServer.ok(StubServer.map("description", String.valueOf(draft.get("text"))))
                    : StubServer.error(404, "404", "This post is no longer available.");
        });
        server.route("POST", "/api/posts/(\\d+)/discard_draft\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<?, ?> draft = draft(seed, session, m.group(1));
            if (draft == null)
                return StubServer.error(404, "404", "This post is no longer available.");
            ((List<?>) seed.get("post_drafts")).remove(draft);
            return StubServer.ok(StubServer.map("message", "Draft discarded."));
        });
        // A team's posts (conversation_id), newest first, limit a page from page 1.
        server.route("GET", "/api/posts\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            int limit = call.fields.containsKey("limit") ? parseInt(call.fields.get("limit")) : 10;
            int offset = (Math.max(1, parseInt(call.fields.get("page"))) - 1) * limit;
            List<Map<?, ?>> mine = new ArrayList<Map<?, ?>>();
            for (Object o : (List<?>) seed.get("team_posts"))
                if (String.valueOf(((Map<?, ?>) o).get("conversation_id")).equals(call.fields.get("conversation_id")))
                    mine.add((Map<?, ?>) o);
            mine.sort((a, b) -> Long.compare(((Number) b.get("created_at")).longValue(), ((Number) a.get("created_at")).longValue()));
            List<Object> posts = new ArrayList<Object>();
            for (int i = offset; i < mine.size() && posts.size() < limit; i++) {
                Map<String, Object> post = StubServer.map("id", String.valueOf(mine.get(i).get("id")));
                post.put("title", mine.get(i).get("title"));
                post.put("author_name", user(server, ((Number) mine.get(i).get("author")).intValue()).name());
                post.put("created_at", String.valueOf(mine.get(i).get("created_at")));
                posts.add(post);
            }
            Map<String, Object> data = StubServer.map("posts", posts);
            data.put("total_entries", mine.size());
            return StubServer.ok(data);
        });
    }

    /** A news post as a feed entry, in the short keys the app's feed item reads. */
    private static Map<String, Object> newsFeed(StubServer server, Map<?, ?> post) {
        Seed.User author = user(server, ((Number) post.get("author")).intValue());
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("HI", String.valueOf(post.get("id")));
        f.put("HT", "ALL");
        f.put("ME", author.name());
        f.put("MX", String.valueOf(post.get("text")));
        f.put("FD", String.valueOf(author.id));
        f.put("FTG", "");
        f.put("SB", String.valueOf(post.get("created_at")));
        f.put("IZ", "N");
        f.put("TE", "P");
        f.put("LC", "0");
        f.put("ILC", "N");
        f.put("company_news_header", String.valueOf(post.get("title")));
        // The post's own page, whose last part is the id the app opens it by.
        f.put("URL", "posts/" + post.get("id"));
        return f;
    }

    /** A page's details: its name, the address of its mobile page on this host, its language and its feed. */
    private static Map<String, Object> page(StubServer.Call call, String kind, Map<?, ?> item) {
        Map<String, Object> p = StubServer.map("id", String.valueOf(item.get("id")));
        p.put("name", String.valueOf(item.containsKey("name") ? item.get("name") : item.get("title")));
        p.put("mobile_url", "https://" + call.host + "/mobile/" + kind + "/" + item.get("id"));
        p.put("language", "en");
        p.put("assoc_feed_id", String.valueOf(item.get("id")));
        p.put("allow_comments", !"site_pages".equals(kind) && !Boolean.FALSE.equals(item.get("allow_comments")));
        p.put("is_location", Boolean.TRUE.equals(item.get("is_location")));
        return p;
    }

    /** Whether the wiki stands under no other wiki. */
    private static boolean isTop(Map<?, ?> wiki) {
        return wiki.get("parent_id") == null || "".equals(wiki.get("parent_id"));
    }

    /** A wiki as a list answers it: with the number of wikis right under it. */
    private static Map<String, Object> withChildren(Map<String, Object> seed, Map<?, ?> wiki) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : wiki.entrySet())
            out.put(String.valueOf(e.getKey()), e.getValue());
        out.put("children_count", children(seed, "wikis", String.valueOf(wiki.get("id"))).size());
        return out;
    }

    /** The signed-in user's draft posts. */
    private static List<Map<?, ?>> drafts(Map<String, Object> seed, StubServer.Session session) {
        List<Map<?, ?>> mine = new ArrayList<Map<?, ?>>();
        for (Object o : (List<?>) seed.get("post_drafts"))
            if (String.valueOf(session.user.id).equals(String.valueOf(((Map<?, ?>) o).get("author"))))
                mine.add((Map<?, ?>) o);
        return mine;
    }

    /** The signed-in user's own draft post of the given id, or null. */
    private static Map<?, ?> draft(Map<String, Object> seed, StubServer.Session session, String id) {
        Map<?, ?> draft = find(seed, "post_drafts", id);
        return draft != null && String.valueOf(session.user.id).equals(String.valueOf(draft.get("author"))) ? draft : null;
    }

    /** A page of the user's own posts (twenty from offset) as the drafts and scheduled lists answer them: {"posts": [{id, title, author_name, created_at}]}. */
    private static StubServer.Answer postList(StubServer.Call call, StubServer.Session session, List<Map<?, ?>> mine) {
        int offset = parseInt(call.fields.get("offset"));
        List<Object> posts = new ArrayList<Object>();
        for (Map<?, ?> item : mine) {
            if (offset-- > 0 || posts.size() >= 20)
                continue;
            Map<String, Object> post = StubServer.map("id", String.valueOf(item.get("id")));
            post.put("title", item.get("title"));
            post.put("author_name", session.user.name());
            post.put("created_at", String.valueOf(item.get("created_at")));
            posts.add(post);
        }
        return StubServer.ok(StubServer.map("posts", posts));
    }

    /** The seed item of the given kind with the given id, or null. */
    private static Map<?, ?> find(Map<String, Object> seed, String kind, String id) {
        for (Object o : (List<?>) seed.get(kind))
            if (String.valueOf(((Map<?, ?>) o).get("id")).equals(id))
                return (Map<?, ?>) o;
        return null;
    }

    /** The seed folders or files whose parent folder is the given one. */
    private static List<Object> children(Map<String, Object> seed, String kind, String parent) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : (List<?>) seed.get(kind))
            if (parent.equals(String.valueOf(((Map<?, ?>) o).get("parent_id"))))
                out.add(o);
        return out;
    }

    private static Seed.User user(StubServer server, int id) {
        for (Seed.User u : server.seed().users)
            if (u.id == id)
                return u;
        throw new IllegalStateException("no seed user " + id);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load() {
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-content.json");
        try {
            return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
