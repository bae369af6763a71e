package stubserver;

import java.io.IOException;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (not the real server): the server's calls of the messaging screens, chat list,
 * conversations and direct messages, answered from seed-chat.json (next to the main seed) and from
 * what earlier calls stored in memory. conversationBetween gives a user profile's one-to-one chat
 * id ("OI"), opening an empty conversation for a pair that has none.
 *
 * <ul>
 * <li>GET feeds/direct_messages.json (offset, filter U: received only): the caller's direct
 * messages as {"FEED_LIST": [feed item with "TU" the recipients]}, newest first; POST
 * feeds/direct_messages.json (p1 recipients, p3 text; p0 its files' ids, a JSON list) sends one, with its files, or
 * with p6 Draft keeps it in the sender's drafts (filter D); PUT feeds/direct_messages/{id}/send_or_draft_msg.json
 * saves that draft again or sends it. PUT
 * feeds/direct_messages/archived_msg.json and mute_my_msg.json (feed_id; archive_me, mute_me)
 * archive or mute one for the caller; one is pinned as a feed item is bookmarked (FeedRoutes).</li>
 * <li>GET conversations.json, conversations/unread.json: {"conversations": [{id, name, is_group,
 * other_user_id, unread, unread_count, member_count, updated_at, image_url, is_mute (the caller's), and while it mutes
 * for a time mute_end_time and time_zone_offset (as the mute sent them, p1 and p2), last_message {id, text, sender_id,
 * sender_name, created_at}}]} (ConversationCache.parseConversations), newest first; unread.json
 * only those with messages the caller has not read.</li>
 * <li>POST httpsMessaging: the messaging channel's HTTPS fallback. A chat message comes as p2, the
 * XML stanza {@code <message to="conv" ... id="msg"><mstag jid=".." userName=".."/><body>text</body></message>}
 * (XmlRequestEncoder -210), with p3 the conversation and p4 the message id; it is stored in the
 * conversation and pushed over the push socket (PushSocket) to the other members' open sessions.
 * Presence and error reports (no message stanza) are just acknowledged.</li>
 * <li>POST /fu?conversation_id (a multipart file, as DocsRoutes.storeUpload reads it): a file sent
 * into a chat, stored; a message of the sender naming the file joins the conversation and is
 * pushed as a chat message is; {CONTENT_ID, msgID, info: [{fileName, contentType}]}.</li>
 * <li>GET chats/get_history.json?conversation_id&amp;created_at&amp;limit=-n: the n messages
 * before created_at, {"conversation_id", "messages": [{id, text, sender_id, sender_name, created_at}]}.</li>
 * <li>GET conversations/get_teams_colleagues.json: {"colleagues": [profiles], "teams": [{OI, ON,
 * im_permission}]}, the other users and the caller's teams; a team with a chat (seed-chat.json's
 * team_chats: the team's conversation, of its id, name and members) names who may write in it.</li>
 * <li>POST conversations.json (p0 user ids, comma or colon separated, p1 name, or p5 when eight values come): a new group conversation, or with one user
 * and no name the one-to-one chat; {"conversation": {id, name, is_group, member_count, image_url}}.</li>
 * <li>POST groups/rename.json (p0 the new name, p1 the conversation): a group conversation renamed,
 * its members told by a rename push (msgSubType CRN, convName); {"success": {"message"}}.</li>
 * <li>A message sent with is_ack_required="true" keeps its ack_type; POST workflows/acknowledge_message.json
 * (p0 the message, p3 the conversation) records the caller's acknowledgement and pushes the sender
 * the count so far (pushType 12: to, from, msgID, count), and GET
 * workflows/get_acknowledge_report.json?conversation_msg_id answers {acknowledge_users: [{id, name, photo,
 * acknowledged_at}], not_acknowledge_users: [the other members]}.</li>
 * <li>conversations/{id}/manage.json POST (p0 ids to add, p1 ids to remove),
 * members.json and settings.json GET, leave.json DELETE (on a team's id the caller also leaves the team), mute.json and unmute.json POST: the
 * conversation with its members (profiles) and the caller's "muted".</li>
 * <li>A stand-in of the outside GIF search (the app's gif_url setting, any host): GET v1/trending
 * and v1/search (tag: words matched against a GIF's title and tags; limit, pos the offset) page the
 * GIFs of seed-chat.json ("gifs": id, title, tags, color): {"results": [{id, title, media: [{gif:
 * {url}, nanogif: {url}}]}], "next"}; GET v1/gifs/{id}.gif and {id}-nano.gif draw the GIF, a
 * picture of its colour.</li>
 * </ul>
 */
final class ChatRoutes {

    private ChatRoutes() {
    }

    /** One conversation: its members (user ids), its messages in time order, who has not read it. */
    static final class Conversation {
        final String id;
        String name;
        final boolean group;
        final List<Integer> members = new ArrayList<Integer>();
        final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
        final Set<Integer> unreadFor = new LinkedHashSet<Integer>();
        /** Each muting user's mute end and its time zone offset, as the mute sent them (the end empty until unmuted). */
        final Map<Integer, String[]> mutedFor = new LinkedHashMap<Integer, String[]>();
        /** A team's chat: who may write in it (B everyone, G the team's admins), else null. */
        String imPermission;

        Conversation(String id, String name, boolean group) {
            this.id = id;
            this.name = name;
            this.group = group;
        }

        long updatedAt() {
            return messages.isEmpty() ? 0L : ((Number) messages.get(messages.size() - 1).get("at")).longValue();
        }
    }

    /** Each running stand-in's conversations, by id. */
    private static final Map<StubServer, Map<String, Conversation>> STORES = new java.util.WeakHashMap<StubServer, Map<String, Conversation>>();

    /**
     * The id of the one-to-one conversation of two users, the "OI" of a user's profile as the other
     * sees it. A pair without one gets a new, empty conversation, listed once it has a message.
     */
    static synchronized String conversationBetween(StubServer server, int viewer, int other) {
        Map<String, Conversation> conversations = STORES.get(server);
        if (conversations == null || viewer == other)
            return null;
        int next = 500;
        for (Conversation c : conversations.values()) {
            if (!c.group && c.members.contains(viewer) && c.members.contains(other))
                return c.id;
            next = Math.max(next, Integer.parseInt(c.id));
        }
        Conversation fresh = new Conversation(String.valueOf(next + 1), null, false);
        fresh.members.add(viewer);
        fresh.members.add(other);
        conversations.put(fresh.id, fresh);
        return fresh.id;
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer server) {
        final Map<String, Conversation> conversations = load(server);
        final List<Map<String, Object>> directMessages = directMessages();
        server.route("GET", "/api/feeds/direct_messages\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> inbox(server, directMessages, call, session));
        server.route("POST", "/api/feeds/direct_messages\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> sendDirect(server, directMessages, call, session, null));
        server.route("PUT", "/api/feeds/direct_messages/(\\d+)/send_or_draft_msg\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> sendDirect(server, directMessages, call, session, m.group(1)));
        // a direct message is pinned as a feed item is bookmarked (FeedRoutes), found among its other items
        server.feed.others.addAll(directMessages);
        server.route("PUT", "/api/feeds/direct_messages/(archived_msg|mute_my_msg)\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> mark(directMessages, call, session, m.group(1).equals("archived_msg") ? "archived_for" : "muted_for"));
        synchronized (ChatRoutes.class) {
            STORES.put(server, conversations);
        }
        // a colleague's profile (as the areas registered before this one make it) carries the
        // viewer's one-to-one chat with them as "OI"
        final java.util.function.BiFunction<Seed.User, StubServer.Session, Map<String, Object>> before = server.profiles;
        server.profiles = (user, session) -> {
            Map<String, Object> profile = before != null ? before.apply(user, session) : server.profileOf(user);
            String chat = session == null ? null : conversationBetween(server, session.user.id, user.id);
            if (chat != null)
                profile.put("OI", chat);
            return profile;
        };

        server.route("GET", "/api/conversations\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> StubServer.ok(list(server, conversations, session.user, false)));
        server.route("GET", "/api/conversations/unread\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> StubServer.ok(list(server, conversations, session.user, true)));
        server.route("POST", "/api/httpsMessaging", StubServer.SIGNED_IN,
                (call, session, m) -> message(server, conversations, call, session));
        server.route("GET", "/v1/(trending|search)", StubServer.PUBLIC, (call, session, m) -> gifs(call, m.group(1).equals("search")));
        server.route("GET", "/v1/gifs/([\\w-]+?)(-nano)?\\.gif", StubServer.PUBLIC, (call, session, m) -> gif(m.group(1), m.group(2) != null));
        final Map<String, Object> uploads = StubServer.map("files", new ArrayList<Object>());
        server.route("POST", "/fu", StubServer.SIGNED_IN,
                (call, session, m) -> attach(server, conversations, DocsRoutes.storeUpload(uploads, call, session, ""), call, session));
        server.route("GET", "/api/chats/get_history\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> history(server, conversations, call, session));
        server.route("GET", "/api/conversations/get_teams_colleagues\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> teamsAndColleagues(server, conversations, session));
        server.route("POST", "/api/conversations\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> create(server, conversations, call, session));
        server.route("POST", "/api/conversations/(\\d+)/manage\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> manage(server, conversations, call, session, m.group(1)));
        server.route("POST", "/api/groups/rename\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> {
                    Conversation conv = member(conversations, session, String.valueOf(call.param(1)));
                    if (conv == null || !conv.group)
                        return notFound(call.param(1));
                    String name = unescape(String.valueOf(call.param(0))).trim();
                    if (name.isEmpty())
                        return StubServer.error(200, "INVALID_REQUEST", "Enter a name for the conversation.");
                    conv.name = name;
                    // the members' open apps learn the new name by a rename push (msgSubType CRN)
                    String notice = "<message pushType=\"7\" msgSubType=\"CRN\" type=\"groupchat\" to=\"" + conv.id + "\" userId=\"" + session.user.id
                            + "\" msgID=\"" + System.currentTimeMillis() + "\" userName=\"" + escape(session.user.name()) + "\" convName=\"" + escape(name)
                            + "\"><body>" + escape(session.user.name() + " renamed the conversation to " + name) + "</body></message>";
                    for (Integer member : conv.members)
                        server.push.push(member, notice);
                    return StubServer.ok(StubServer.map("success", StubServer.map("message", "The conversation is now called " + name + ".")));
                });
        server.route("GET", "/api/conversations/(\\d+)/(members|settings)\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> member(conversations, session, m.group(1)) == null ? notFound(m.group(1))
                        : StubServer.ok(details(server, member(conversations, session, m.group(1)), session.user)));
        server.route("DELETE", "/api/conversations/(\\d+)/leave\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> {
                    Conversation conv = member(conversations, session, m.group(1));
                    // a team's conversation is the team: its member leaves the team
                    boolean team = server.leaveTeam.test(m.group(1), session);
                    if (conv == null && !team)
                        return notFound(m.group(1));
                    if (conv != null)
                        conv.members.remove(Integer.valueOf(session.user.id));
                    return StubServer.ok(StubServer.map("conversation_id", m.group(1)));
                });
        server.route("POST", "/api/workflows/acknowledge_message\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> stored = asksAck(conversations, session, call.param(0));
            if (stored == null)
                return StubServer.error(200, "INVALID_MESSAGE", "This message asks for no acknowledgement.");
            Map<Integer, Long> acked = (Map<Integer, Long>) stored.get("acked");
            acked.putIfAbsent(session.user.id, System.currentTimeMillis());
            // the sender's app learns how many have acknowledged it (a count push, pushType 12)
            server.push.push(((Number) stored.get("from")).intValue(), "<message pushType=\"12\" to=\"" + stored.get("conversation") + "\" from=\""
                    + session.user.id + "\" msgID=\"" + stored.get("id") + "\" count=\"" + acked.size() + "\"><body>" + escape(String.valueOf(stored.get("text"))) + "</body></message>");
            return StubServer.ok(StubServer.map("msg_id", stored.get("id")));
        });
        server.route("GET", "/api/workflows/get_acknowledge_report\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> stored = asksAck(conversations, session, call.fields.get("conversation_msg_id"));
            if (stored == null)
                return StubServer.error(200, "INVALID_MESSAGE", "This message asks for no acknowledgement.");
            Map<Integer, Long> acked = (Map<Integer, Long>) stored.get("acked");
            List<Object> done = new ArrayList<Object>(), notYet = new ArrayList<Object>();
            for (Integer member : conversations.get(stored.get("conversation")).members) {
                Seed.User found = server.seed().findUser(member);
                if (member != ((Number) stored.get("from")).intValue() && found != null) {
                    Map<String, Object> user = StubServer.map("id", String.valueOf(member));
                    user.put("name", found.name());
                    user.put("photo", server.profileOf(found).get("photo"));
                    user.put("acknowledged_at", acked.get(member));
                    (acked.containsKey(member) ? done : notYet).add(user);
                }
            }
            Map<String, Object> data = StubServer.map("acknowledge_users", done);
            data.put("not_acknowledge_users", notYet);
            return StubServer.ok(data);
        });
        server.route("POST", "/api/conversations/(\\d+)/(mute|unmute)\\.json", StubServer.SIGNED_IN,
                (call, session, m) -> {
                    Conversation conv = member(conversations, session, m.group(1));
                    if (conv == null)
                        return notFound(m.group(1));
                    if (m.group(2).equals("mute"))
                        conv.mutedFor.put(session.user.id, new String[]{call.param(1), call.param(2)});
                    else
                        conv.mutedFor.remove(Integer.valueOf(session.user.id));
                    return StubServer.ok(details(server, conv, session.user));
                });
    }

    /** The message of this id that asks for an acknowledgement, in a conversation of the caller's, or null. */
    private static Map<String, Object> asksAck(Map<String, Conversation> conversations, StubServer.Session session, String id) {
        for (Conversation conv : conversations.values())
            for (Map<String, Object> stored : conv.messages)
                if (conv.members.contains(session.user.id) && String.valueOf(stored.get("id")).equals(id) && stored.containsKey("acked"))
                    return stored;
        return null;
    }

    private static Conversation member(Map<String, Conversation> conversations, StubServer.Session session, String id) {
        Conversation conv = conversations.get(id);
        return conv != null && conv.members.contains(session.user.id) ? conv : null;
    }

    private static StubServer.Answer notFound(String id) {
        return StubServer.error(200, "CONVERSATION_NOT_FOUND", "No conversation has the id " + id + ".");
    }

    /** A conversation with its members (profiles) and whether the caller muted it. */
    private static Map<String, Object> details(StubServer server, Conversation conv, Seed.User viewer) {
        Map<String, Object> data = summary(server, conv, viewer);
        List<Object> members = new ArrayList<Object>();
        for (Integer id : conv.members)
            if (server.seed().findUser(id) != null)
                members.add(server.profileOf(server.seed().findUser(id)));
        data.put("members", members);
        data.put("muted", conv.mutedFor.containsKey(viewer.id));
        return data;
    }

    /** Managing a conversation's members: p0 and p1 the user ids to add and to remove (comma separated). */
    private static StubServer.Answer manage(StubServer server, Map<String, Conversation> conversations, StubServer.Call call, StubServer.Session session, String id) {
        Conversation conv = member(conversations, session, id);
        if (conv == null)
            return notFound(id);
        for (String add : String.valueOf(call.param(0)).split("[,:]"))
            if (add.trim().matches("\\d+") && server.seed().findUser(Integer.parseInt(add.trim())) != null && !conv.members.contains(Integer.parseInt(add.trim())))
                conv.members.add(Integer.parseInt(add.trim()));
        for (String remove : String.valueOf(call.param(1)).split("[,:]"))
            if (remove.trim().matches("\\d+"))
                conv.members.remove(Integer.valueOf(remove.trim()));
        return StubServer.ok(details(server, conv, session.user));
    }

    /** The colleagues (as their profiles) and the caller's teams ({OI, ON}) one may chat with or share to. */
    private static StubServer.Answer teamsAndColleagues(StubServer server, Map<String, Conversation> conversations, StubServer.Session session) {
        List<Object> colleagues = new ArrayList<Object>();
        for (Seed.User user : server.seed().users)
            if (user.id != session.user.id)
                colleagues.add(server.profiles != null ? server.profiles.apply(user, session) : server.profileOf(user));
        List<Object> teams = new ArrayList<Object>();
        for (Seed.Team team : server.seed().teams)
            if (team.members.contains(session.user.id)) {
                Map<String, Object> t = StubServer.map("OI", String.valueOf(team.id));
                t.put("ON", team.name);
                if (conversations.containsKey(t.get("OI")) && conversations.get(t.get("OI")).imPermission != null)
                    t.put("im_permission", conversations.get(t.get("OI")).imPermission);
                teams.add(t);
            }
        Map<String, Object> data = StubServer.map("colleagues", colleagues);
        data.put("teams", teams);
        return StubServer.ok(data);
    }

    /**
     * A new conversation of the caller with the users of p0 (ids, comma separated), named p1: with
     * one other user and no name, their one-to-one chat (made if missing).
     */
    private static StubServer.Answer create(StubServer server, Map<String, Conversation> conversations, StubServer.Call call, StubServer.Session session) {
        List<Integer> others = new ArrayList<Integer>();
        for (String id : String.valueOf(call.param(0)).split("[,:]"))
            if (id.trim().matches("\\d+") && server.seed().findUser(Integer.parseInt(id.trim())) != null && Integer.parseInt(id.trim()) != session.user.id)
                others.add(Integer.parseInt(id.trim()));
        if (others.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Pick at least one colleague.");
        // the short form (p1 the name) or the long one (p1 outside e-mails, p5 the name)
        String given = call.params.size() >= 8 ? call.param(5) : call.param(1);
        String name = given == null || given.trim().isEmpty() ? null : given.trim();
        Conversation conv;
        synchronized (ChatRoutes.class) {
            if (others.size() == 1 && name == null) {
                conv = conversations.get(conversationBetween(server, session.user.id, others.get(0)));
            } else {
                int next = 500;
                for (String id : conversations.keySet())
                    next = Math.max(next, Integer.parseInt(id));
                conv = new Conversation(String.valueOf(next + 1), name != null ? name : "", true);
                conv.members.add(session.user.id);
                conv.members.addAll(others);
                conversations.put(conv.id, conv);
            }
        }
        Map<String, Object> data = StubServer.map("id", conv.id);
        data.put("name", conv.name);
        data.put("is_group", conv.group);
        data.put("member_count", conv.members.size());
        data.put("image_url", summary(server, conv, session.user).get("image_url"));
        return StubServer.ok(StubServer.map("conversation", data));
    }

    /** The direct messages of seed-chat.json ("direct_messages": id, from, to, text, created_at in s), oldest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> directMessages() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Object items = seed().get("direct_messages");
        if (items instanceof List)
            for (Object o : (List<Object>) items)
                result.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
        return result;
    }

    /**
     * The caller's inbox, newest first: the direct messages sent to or by them and not archived, each a feed item
     * with its recipients ("TU"), 20 from offset; filter U only those sent to them, P those they
     * pinned (bookmarked), R those they archived, D their drafts (listed under no other filter). Approvals (AR) hold none.
     */
    @SuppressWarnings("unchecked")
    private static StubServer.Answer inbox(StubServer server, List<Map<String, Object>> directMessages, StubServer.Call call, StubServer.Session session) {
        String filter = call.fields.get("filter");
        int offset = (int) parseLong(call.fields.get("offset"), 0);
        List<Object> page = new ArrayList<Object>();
        int seen = 0;
        for (int i = directMessages.size() - 1; i >= 0 && page.size() < 20; i--) {
            Map<String, Object> dm = directMessages.get(i);
            List<String> to = (List<String>) dm.get("to");
            boolean received = to.contains(String.valueOf(session.user.id));
            boolean sent = ((Number) dm.get("from")).intValue() == session.user.id;
            boolean archived = mine(dm, "archived_for").contains(session.user.id);
            boolean draft = Boolean.TRUE.equals(dm.get("draft"));
            Map<String, String> pinned = server.feed.bookmarks.get(session.user.id);
            boolean listed = "D".equals(filter) || draft ? "D".equals(filter) && draft && sent : filter == null ? (received || sent) && !archived : filter.equals("U") ? received
                    : filter.equals("P") ? pinned != null && pinned.containsKey(String.valueOf(dm.get("id"))) : filter.equals("R") && archived;
            if ((received || sent) && listed && seen++ >= offset) {
                Map<String, Object> item = server.feed.item(dm);
                item.put("TU", new ArrayList<Object>(to));
                page.add(item);
            }
        }
        return StubServer.ok(StubServer.map("FEED_LIST", page));
    }

    /**
     * A direct message: p0 its uploaded files' ids (a JSON list) when it has files, p1 the recipients' ids (colon separated), p3 the text,
     * p6 Draft when kept as the sender's draft; stored and answered as its feed item. With draftId, the sender's draft of that id takes it.
     */
    private static StubServer.Answer sendDirect(StubServer server, List<Map<String, Object>> directMessages, StubServer.Call call, StubServer.Session session, String draftId) {
        List<String> to = new ArrayList<String>();
        for (String id : String.valueOf(call.param(1)).split("[,:]"))
            if (id.trim().matches("\\d+") && server.seed().findUser(Integer.parseInt(id.trim())) != null)
                to.add(id.trim());
        String text = call.param(3) == null ? "" : call.param(3).trim();
        if (to.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Pick at least one colleague.");
        if (text.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Write a message.");
        Map<String, Object> dm = StubServer.map("id", String.valueOf(700 + directMessages.size() + 1));
        for (Map<String, Object> kept : directMessages)
            if (String.valueOf(kept.get("id")).equals(draftId) && Boolean.TRUE.equals(kept.get("draft")) && ((Number) kept.get("from")).intValue() == session.user.id)
                dm = kept;
        if (draftId != null && !dm.containsKey("draft"))
            return StubServer.error(200, "FEED_NOT_FOUND", "This message is no longer available.");
        directMessages.remove(dm);
        server.feed.others.remove(dm);
        dm.put("draft", "Draft".equals(call.param(6)));
        dm.put("from", session.user.id);
        dm.put("to", to);
        dm.put("kind", "ALL");
        dm.put("type", "E");
        dm.put("text", text);
        dm.put("likes", 0);
        dm.put("created_at", System.currentTimeMillis() / 1000);
        server.feed.attach(dm, call);   // p0 a JSON list of uploaded files' ids: they go with the message
        directMessages.add(dm);
        server.feed.others.add(dm);
        Map<String, Object> item = server.feed.item(dm);
        item.put("TU", new ArrayList<Object>(to));
        return StubServer.ok(StubServer.map("feed", item));
    }

    /** The users (ids) a direct message is archived or muted for (its key archived_for, muted_for). */
    @SuppressWarnings("unchecked")
    private static Set<Integer> mine(Map<String, Object> dm, String key) {
        if (!(dm.get(key) instanceof Set))
            dm.put(key, new LinkedHashSet<Integer>());
        return (Set<Integer>) dm.get(key);
    }

    /**
     * A direct message archived or muted for the caller, or no longer (feed_id; archive_me Archived
     * or Unarchived, mute_me Mute or Unmute); {"feed_id", "archived" or "muted"}.
     */
    private static StubServer.Answer mark(List<Map<String, Object>> directMessages, StubServer.Call call, StubServer.Session session, String key) {
        String value = call.fields.containsKey("archive_me") ? call.fields.get("archive_me") : String.valueOf(call.fields.get("mute_me"));
        for (Map<String, Object> dm : directMessages)
            if (String.valueOf(dm.get("id")).equals(call.fields.get("feed_id"))) {
                if (value.equals("Archived") || value.equals("Mute"))
                    mine(dm, key).add(session.user.id);
                else
                    mine(dm, key).remove(session.user.id);
                Map<String, Object> data = StubServer.map("feed_id", dm.get("id"));
                data.put(key.substring(0, key.indexOf('_')), mine(dm, key).contains(session.user.id));
                return StubServer.ok(data);
            }
        return StubServer.error(200, "FEED_NOT_FOUND", "This message is no longer available.");
    }

    /** seed-chat.json, next to the main seed (empty when there is none). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed() {
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-chat.json");
        if (!Files.isRegularFile(file))
            return new LinkedHashMap<String, Object>();
        try {
            return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: can't read " + file, e);
        }
    }

    /** The conversations of seed-chat.json, by id. */
    @SuppressWarnings("unchecked")
    private static Map<String, Conversation> load(StubServer server) {
        Map<String, Conversation> result = new LinkedHashMap<String, Conversation>();
        Map<String, Object> root = seed();
        Object items = root.get("conversations");
        if (items instanceof List)
            for (Object o : (List<Object>) items) {
                Map<String, Object> c = (Map<String, Object>) o;
                Conversation conv = new Conversation(String.valueOf(c.get("id")), (String) c.get("name"), c.get("name") != null);
                for (Object id : (List<Object>) c.get("members"))
                    conv.members.add(((Number) id).intValue());
                if (c.get("unread_for") instanceof List)
                    for (Object id : (List<Object>) c.get("unread_for"))
                        conv.unreadFor.add(((Number) id).intValue());
                if (c.get("messages") instanceof List)
                    for (Object msg : (List<Object>) c.get("messages"))
                        conv.messages.add(new LinkedHashMap<String, Object>((Map<String, Object>) msg));
                result.put(conv.id, conv);
            }
        // a team's chat: its conversation is the team (its id, name and members)
        if (root.get("team_chats") instanceof List)
            for (Object o : (List<Object>) root.get("team_chats"))
                for (Seed.Team team : server.seed().teams)
                    if (team.id == ((Number) ((Map<String, Object>) o).get("team")).intValue()) {
                        Conversation conv = new Conversation(String.valueOf(team.id), team.name, true);
                        conv.members.addAll(team.members);
                        conv.imPermission = (String) ((Map<String, Object>) o).get("im_permission");
                        result.put(conv.id, conv);
                    }
        return result;
    }

    private static Map<String, Object> list(StubServer server, Map<String, Conversation> conversations, Seed.User user, boolean unreadOnly) {
        List<Conversation> mine = new ArrayList<Conversation>();
        for (Conversation c : conversations.values())
            if (c.members.contains(user.id) && !c.messages.isEmpty() && (!unreadOnly || c.unreadFor.contains(user.id)))
                mine.add(c);
        mine.sort((a, b) -> Long.compare(b.updatedAt(), a.updatedAt()));
        List<Object> items = new ArrayList<Object>();
        for (Conversation c : mine)
            items.add(summary(server, c, user));
        return StubServer.map("conversations", items);
    }

    /** A conversation as the caller sees it: a one-to-one chat is named after the other member. */
    private static Map<String, Object> summary(StubServer server, Conversation c, Seed.User viewer) {
        Map<String, Object> s = StubServer.map("id", c.id);
        Seed.User other = null;
        if (!c.group)
            for (Integer id : c.members)
                if (id != viewer.id)
                    other = server.seed().findUser(id);
        s.put("name", c.group ? c.name : other != null ? other.name() : "");
        s.put("is_group", c.group);
        if (other != null)
            s.put("other_user_id", String.valueOf(other.id));
        s.put("unread", c.unreadFor.contains(viewer.id));
        s.put("unread_count", c.unreadFor.contains(viewer.id) ? 1 : 0);
        s.put("member_count", c.members.size());
        s.put("updated_at", c.updatedAt());
        s.put("image_url", "https://" + server.domain() + "." + server.serverUrl() + "/images/default_user_photo.png");
        String[] end = c.mutedFor.get(viewer.id);
        s.put("is_mute", end != null);
        if (end != null && end[0] != null && !end[0].isEmpty()) {
            s.put("mute_end_time", end[0]);
            s.put("time_zone_offset", end[1]);
        }
        if (!c.messages.isEmpty())
            s.put("last_message", message(server, c.messages.get(c.messages.size() - 1)));
        return s;
    }

    private static Map<String, Object> message(StubServer server, Map<String, Object> stored) {
        Map<String, Object> msg = StubServer.map("id", stored.get("id"));
        msg.put("text", stored.get("text"));
        int from = ((Number) stored.get("from")).intValue();
        Seed.User sender = server.seed().findUser(from);
        msg.put("sender_id", String.valueOf(from));
        msg.put("sender_name", sender != null ? sender.name() : "");
        msg.put("created_at", stored.get("at"));
        return msg;
    }

    private static final Pattern STANZA = Pattern.compile("<message\\b([^>]*)>.*?<body>(.*?)</body>", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:]+)=\"([^\"]*)\"");

    /** The messaging fallback: a chat message stanza is stored in its conversation. */
    private static StubServer.Answer message(StubServer server, Map<String, Conversation> conversations, StubServer.Call call, StubServer.Session session) {
        String stanza = call.param(2) != null ? call.param(2) : "";
        Matcher m = STANZA.matcher(stanza);
        if (!m.find())
            return StubServer.ok(StubServer.map("status", "ok"));
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        Matcher a = ATTRIBUTE.matcher(m.group(1));
        while (a.find())
            attributes.put(a.group(1), unescape(a.group(2)));
        String convId = attributes.containsKey("to") ? attributes.get("to") : call.param(3);
        Conversation conv = conversations.get(convId);
        if (conv == null || !conv.members.contains(session.user.id))
            return StubServer.error(200, "CONVERSATION_NOT_FOUND", "No conversation has the id " + convId + ".");
        String text = unescape(m.group(2));
        if (text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "The message is empty.");
        Map<String, Object> stored = StubServer.map("id", attributes.containsKey("id") ? attributes.get("id") : call.param(4));
        stored.put("from", session.user.id);
        stored.put("text", text);
        stored.put("at", System.currentTimeMillis());
        // the sender's platform, as its stanza's mstag names it
        Matcher platform = Pattern.compile("platform=\"(\\d+)\"").matcher(stanza);
        stored.put("platform", platform.find() ? platform.group(1) : "0");
        if ("true".equals(attributes.get("is_ack_required"))) {
            stored.put("ack_type", attributes.get("ack_type"));
            stored.put("conversation", conv.id);
            stored.put("acked", new LinkedHashMap<Integer, Long>());
        }
        // a special effect (anim) and a GIF (the mstag's msgSubType) go on to the other members
        Matcher subType = Pattern.compile("msgSubType=\"(\\w+)\"").matcher(stanza);
        if (attributes.containsKey("anim") && !attributes.get("anim").isEmpty())
            stored.put("anim", attributes.get("anim"));
        if (subType.find())
            stored.put("msgSubType", subType.group(1));
        keep(server, conv, stored, session.user);
        // the sender's app learns the server has it: a delivery status (pushType 9, H) of the message
        server.push.push(session.user.id, "<message pushType=\"9\" id=\"" + stored.get("id") + "\" message_id=\"" + stored.get("id")
                + "\" type=\"H\" conversation_id=\"" + conv.id + "\"><body></body></message>");
        Map<String, Object> data = StubServer.map("conversation_id", conv.id);
        data.put("message", message(server, stored));
        return StubServer.ok(data);
    }

    /** A message joins its conversation, unread by the other members, and is pushed to them. */
    private static void keep(StubServer server, Conversation conv, Map<String, Object> stored, Seed.User sender) {
        conv.messages.add(stored);
        conv.unreadFor.clear();
        for (Integer member : conv.members)
            if (member != sender.id)
                conv.unreadFor.add(member);
        for (Integer member : conv.members)
            if (member != sender.id)
                server.push.push(member, push(conv, stored, sender, STORES.get(server).values().stream().filter(c -> c.unreadFor.contains(member)).count()));
    }

    /**
     * A file sent into a chat (/fu, the multipart body's file; conversation_id the chat): stored, and
     * with a conversation a message of the sender naming the file joins it. The answer names the
     * message (msgID) and the file (CONTENT_ID; info: fileName, contentType).
     */
    private static StubServer.Answer attach(StubServer server, Map<String, Conversation> conversations, Map<String, Object> file, StubServer.Call call, StubServer.Session session) {
        String convId = call.fields.get("conversation_id");
        Conversation conv = convId == null ? null : member(conversations, session, convId);
        if (file == null)
            return StubServer.error(422, "422", "No file sent");
        if (convId != null && conv == null)
            return notFound(convId);
        String name = String.valueOf(file.get("name"));
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        Map<String, Object> stored = StubServer.map("id", String.valueOf(System.currentTimeMillis()));
        stored.put("from", session.user.id);
        stored.put("text", name);
        stored.put("at", System.currentTimeMillis());
        stored.put("platform", "0");
        if (conv != null)
            keep(server, conv, stored, session.user);
        Map<String, Object> info = StubServer.map("fileName", name);
        info.put("contentType", type != null ? type : "application/octet-stream");
        StubServer.Answer answer = new StubServer.Answer(200);
        answer.body.put("CONTENT_ID", String.valueOf(file.get("id")));
        answer.body.put("msgID", stored.get("id"));
        answer.body.put("info", StubServer.list(info));
        return answer;
    }

    /**
     * A stored message as the push socket hands it to the other members: a chat push (pushType 7)
     * of the conversation ("to"), its sender ("from", "userName", "platform"), a numeric msgID, the
     * body and the member's count of unread conversations ("count").
     */
    private static String push(Conversation conv, Map<String, Object> stored, Seed.User sender, long count) {
        String id = String.valueOf(stored.get("id"));
        return "<message pushType=\"7\" type=\"" + (conv.group ? "groupchat" : "chat") + "\" to=\"" + conv.id + "\" count=\"" + count
                + "\" from=\"" + sender.id + "\" msgID=\"" + (id.matches("\\d+") ? id : String.valueOf(stored.get("at")))
                + "\" platform=\"" + stored.get("platform") + (stored.get("anim") != null ? "\" anim=\"" + stored.get("anim") : "")
                + (stored.get("msgSubType") != null ? "\" msgSubType=\"" + stored.get("msgSubType") : "") + "\" userName=\"" + escape(sender.name()) + "\"><body>" + escape(String.valueOf(stored.get("text"))) + "</body></message>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The page of messages before created_at (ms), oldest first; the caller has read the conversation. */
    private static StubServer.Answer history(StubServer server, Map<String, Conversation> conversations, StubServer.Call call, StubServer.Session session) {
        Conversation conv = conversations.get(call.fields.get("conversation_id"));
        if (conv == null || !conv.members.contains(session.user.id))
            return StubServer.error(200, "CONVERSATION_NOT_FOUND", "No conversation has the id " + call.fields.get("conversation_id") + ".");
        long before = parseLong(call.fields.get("created_at"), Long.MAX_VALUE);
        int limit = (int) Math.abs(parseLong(call.fields.get("limit"), 30));
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> stored : conv.messages)
            if (((Number) stored.get("at")).longValue() < before)
                page.add(message(server, stored));
        if (page.size() > limit)
            page = new ArrayList<Object>(page.subList(page.size() - limit, page.size()));
        conv.unreadFor.remove(session.user.id);
        Map<String, Object> data = StubServer.map("conversation_id", conv.id);
        data.put("messages", page);
        return StubServer.ok(data);
    }

    /** A page of the GIFs (all, or those whose title or tags hold a word of tag) from pos, limit of them. */
    @SuppressWarnings("unchecked")
    private static StubServer.Answer gifs(StubServer.Call call, boolean search) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Object o : seed().get("gifs") instanceof List ? (List<Object>) seed().get("gifs") : new ArrayList<Object>()) {
            Map<String, Object> gif = (Map<String, Object>) o;
            String words = (gif.get("title") + " " + gif.get("tags")).toLowerCase();
            boolean matches = !search;
            for (String word : String.valueOf(call.fields.get("tag")).toLowerCase().split("\\s+"))
                matches |= !word.isEmpty() && words.contains(word);
            if (matches)
                found.add(gif);
        }
        int from = (int) Math.min(parseLong(call.fields.get("pos"), 0), found.size());
        int to = (int) Math.min(found.size(), from + parseLong(call.fields.get("limit"), 48));
        List<Object> results = new ArrayList<Object>();
        for (Map<String, Object> gif : found.subList(from, to)) {
            String url = "https://" + call.host + "/v1/gifs/" + gif.get("id");
            Map<String, Object> media = StubServer.map("gif", StubServer.map("url", url + ".gif"));
            media.put("nanogif", StubServer.map("url", url + "-nano.gif"));
            Map<String, Object> result = StubServer.map("id", gif.get("id"));
            result.put("title", gif.get("title"));
            result.put("media", StubServer.list(media));
            results.add(result);
        }
        StubServer.Answer answer = new StubServer.Answer(200);
        answer.body.put("results", results);
        answer.body.put("next", String.valueOf(to));
        return answer;
    }

    /** A seed GIF drawn: a picture of its colour, 120 pixels square (40 the nano one). */
    @SuppressWarnings("unchecked")
    private static StubServer.Answer gif(String id, boolean nano) {
        for (Object o : seed().get("gifs") instanceof List ? (List<Object>) seed().get("gifs") : new ArrayList<Object>()) {
            Map<String, Object> gif = (Map<String, Object>) o;
            if (!id.equals(gif.get("id")))
                continue;
            int size = nano ? 40 : 120;
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = picture.createGraphics();
            g.setColor(java.awt.Color.decode(String.valueOf(gif.get("color"))));
            g.fillRect(0, 0, size, size);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(picture, "gif", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            StubServer.Answer answer = new StubServer.Answer(200);
            answer.bytes = out.toByteArray();
            answer.type = "image/gif";
            return answer;
        }
        return StubServer.error(404, "NOT_FOUND", "No GIF has the id " + id + ".");
    }

    private static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
