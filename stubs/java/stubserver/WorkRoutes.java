/*
 * Serves the work and notification screens' calls from in-memory lists: register creates one
 * instance, reads seed-work.json (the sibling of the file named by the stubserver.seed property or
 * StubServer.DEFAULT_SEED) and copies each seeded item into a fresh map, so that changes made by
 * later calls stay in memory and leave the parsed seed untouched. Every route is registered as
 * SIGNED_IN, and the to-do, task, note, reminder and notification handlers keep to the caller's
 * own items by comparing each item's "owner" with the session user's id. To-dos, tasks, notes and
 * ideas created by POSTs all draw their ids from the one nextId counter, which starts at 9000;
 * ideas take an "I-" prefix and notes an "n-" prefix.
 */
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
 * Stand-in (not the real server): the stand-in server's calls of the work and alert screens:
 * ideas, tasks, to-dos, notes, trackers, calendar, locations, notification centre, reminders.
 * Items come from seed-work.json next to the main seed, each owned by a seed user; what a POST
 * stores, later GETs return.
 */
final class WorkRoutes {

    private final List<Map<String, Object>> todos = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> todoShares = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> reminders = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> locations = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> trackers = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> ideas = new ArrayList<Map<String, Object>>();
    final Map<Integer, Boolean> reminderNotify = new java.util.HashMap<Integer, Boolean>();
    private final List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
    private int nextId = 9000;

    private WorkRoutes() {
    }

    static void register(StubServer server) {
        WorkRoutes w = new WorkRoutes();
        Map<String, Object> seed = load();
        w.todos.addAll(items(seed, "todos"));
        w.todoShares.addAll(items(seed, "todo_shares"));
        server.route("GET", "/api/todos/pending\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.todoList(call, s, false));
        // the colleagues who share their to-dos with the caller
        server.route("GET", "/api/todos/get_shared_to\\.json", StubServer.SIGNED_IN, (call, s, m) -> {
            List<Object> users = new ArrayList<Object>();
            for (Map<String, Object> share : w.todoShares)
                if (((List<?>) share.get("shared_to")).contains(s.user.id))
                    users.add(server.profileOf(server.seed().findUser((Integer) share.get("owner"))));
            return StubServer.ok(StubServer.map("users", users));
        });
        server.route("GET", "/api/todos/completed\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.todoList(call, s, true));
        server.route("POST", "/api/todos\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.addTodo(call, s));
        server.route("GET", "/api/todos/(\\d+)/mark_completed\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.completeTodo(s, m.group(1)));
        w.notes.addAll(items(seed, "notes"));
        server.route("GET", "/api/v2/notes\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.noteList(call, s));
        server.route("POST", "/api/v2/notes\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.addNote(call, s));
        server.route("GET", "/api/v2/notes/([\\w-]+)\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.note(call, s, m.group(1), null));
        server.route("PUT", "/api/v2/notes/([\\w-]+)/on_off_link_sharing\\.json", StubServer.SIGNED_IN,
                (call, s, m) -> w.note(call, s, m.group(1), n -> n.put("is_share", "ON".equals(call.param(0)))));
        // params: the message, the teams, the colleagues' ids (comma separated), their role (2 editor, 8 viewer without download, else viewer)
        server.route("POST", "/api/v2/notes/([\\w-]+)/share_note\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.note(call, s, m.group(1), n -> {
            List<Object> users = n.get("shared_users") == null ? new ArrayList<Object>() : (List<Object>) n.get("shared_users");
            for (String id : String.valueOf(call.param(2)).split(","))
                if (id.trim().matches("\\d+")) {
                    Map<String, Object> user = new LinkedHashMap<String, Object>(server.profileOf(server.seed().findUser(Integer.parseInt(id.trim()))));
                    user.put("role", noteRole(call.param(3)));
                    users.add(user);
                }
            n.put("shared_users", users);
        }));
        // params: the colleague's id, the new role (as share_note's): it is kept on the note
        server.route("PUT", "/api/v2/notes/([\\w-]+)/update_role\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.note(call, s, m.group(1), n -> {
            for (Object user : n.get("shared_users") == null ? new ArrayList<Object>() : (List<Object>) n.get("shared_users"))
                if (String.valueOf(((Map<String, Object>) user).get("id")).equals(call.param(0)))
                    ((Map<String, Object>) user).put("role", noteRole(call.param(1)));
        }));
        server.route("POST", "/api/v2/notes/([\\w-]+)/pin\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.note(call, s, m.group(1), n -> n.put("is_pinned", true)));
        server.route("DELETE", "/api/v2/notes/([\\w-]+)/unpin\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.note(call, s, m.group(1), n -> n.put("is_pinned", false)));
        server.route("GET", "/api/v2/notes/([\\w-]+)/generate_pdf\\.pdf", StubServer.SIGNED_IN, (call, s, m) -> {
            for (Map<String, Object> n : w.notes)
                if (ownedBy(n, s) && m.group(1).equals(n.get("id"))) {
                    StubServer.Answer pdf = new StubServer.Answer(200);
                    pdf.bytes = notePdf(String.valueOf(n.get("title")));
                    pdf.type = "application/pdf";
                    return pdf;
                }
            return StubServer.error(404, "404", "This note no longer exists.");
        });
        // a note's page, which its details load: a plain page with its title
        server.route("GET", "/mobile/notes/([\\w-]+)", StubServer.SIGNED_IN, (call, s, m) -> {
            for (Map<String, Object> n : w.notes)
                if (ownedBy(n, s) && m.group(1).equals(n.get("id"))) {
                    StubServer.Answer page = new StubServer.Answer(200);
                    page.html = "<html><head><title>" + n.get("title") + "</title></head><body><h1>" + n.get("title") + "</h1></body></html>";
                    return page;
                }
            return StubServer.error(404, "404", "This note no longer exists.");
        });
        w.reminders.addAll(items(seed, "reminders"));
        server.route("GET", "/api/v2/reminders\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.reminderList(s));
        // p0 user id, p1 "true" or "false": the reminders' notifications on the user's phone, kept per user
        server.route("POST", "/api/v2/set_user_settings\\.json", StubServer.SIGNED_IN, (call, s, m) -> {
            w.reminderNotify.put(s.user.id, Boolean.valueOf(call.param(1)));
            return StubServer.ok(StubServer.map("message", "Your settings are saved."));
        });
        w.locations.addAll(items(seed, "office_locations"));
        server.route("GET", "/api/v2/office_locations/get_(?:office_location_list|list_with_search)(?:\\.json)?", StubServer.SIGNED_IN, (call, s, m) -> w.locationList(call));
        server.route("GET", "/api/v2/office_locations/get_office_location_details", StubServer.SIGNED_IN, (call, s, m) -> w.locationDetails(call));
        w.trackers.addAll(items(seed, "trackers"));
        server.route("GET", "/api/v2/trackers\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.trackerList(call));
        server.route("GET", "/mobile/forms/([\\w-]+)", StubServer.SIGNED_IN, (call, s, m) -> w.trackerPage(m.group(1)));
        server.route("POST", "/api/tasks\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.addTask(call, s));
        server.route("GET", "/api/tasks/new_index\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.taskList(call, s));
        server.route("GET", "/api/tasks/(\\d+)\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.taskAnswer(s, m.group(1), null));
        server.route("PUT", "/api/tasks/(\\d+)/lifecycle\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.taskAnswer(s, m.group(1), call.param(1)));
        List<Map<String, Object>> campaigns = items(seed, "campaigns");
        server.route("GET", "/api/campaigns/([\\w-]+)\\.json", StubServer.SIGNED_IN, (call, s, m) -> {
            for (Map<String, Object> c : campaigns)
                if (m.group(1).equals(c.get("id")))
                    return StubServer.ok(StubServer.map("campaign", c));
            return StubServer.error(404, "404", "This campaign no longer exists.");
        });
        w.ideas.addAll(items(seed, "ideas"));
        server.route("GET", "/api/ideas/get_ideas\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.ideaList(server, s));
        server.route("GET", "/api/ideas/get_idea_votes\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.ideaVotes(server, call.fields.get("id")));
        server.route("POST", "/api/ideas\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.addIdea(server, call, s));
        server.route("GET", "/api/ideas/([\\w-]+)\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.voteIdea(server, s, m.group(1), null));
        server.route("PUT", "/api/ideas/([\\w-]+)/(up|down)vote_idea\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.voteIdea(server, s, m.group(1), m.group(2)));
        // a campaign's ideas, the newest first; an idea's page (its title and text)
        server.route("GET", "/api/campaigns/([\\w-]+)/ideas\\.json", StubServer.SIGNED_IN, (call, s, m) -> {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> i : w.ideas)
                if (m.group(1).equals(i.get("campaign_id")))
                    list.add(ideaAnswer(server, s, i));
            return StubServer.ok(StubServer.map("ideas", list));
        });
        server.route("GET", "/mobile/ideas/([\\w-]+)", StubServer.SIGNED_IN, (call, s, m) -> {
            for (Map<String, Object> i : w.ideas)
                if (m.group(1).equals(i.get("id"))) {
                    StubServer.Answer page = new StubServer.Answer(200);
                    page.html = "<html><head><title>" + i.get("title") + "</title></head><body><h1>" + i.get("title") + "</h1><p>" + i.get("description") + "</p></body></html>";
                    return page;
                }
            return StubServer.error(404, "404", "This idea no longer exists.");
        });
        server.route("GET", "/api/campaigns\\.json", StubServer.SIGNED_IN, (call, s, m) -> {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> c : campaigns) {
                Map<String, Object> out = new LinkedHashMap<String, Object>(c);
                int count = 0;
                for (Map<String, Object> i : w.ideas)
                    count += c.get("id").equals(i.get("campaign_id")) ? 1 : 0;
                out.put("ideas_count", count);
                list.add(out);
            }
            return StubServer.ok(StubServer.map("campaigns", list));
        });
        w.notifications.addAll(items(seed, "notifications"));
        server.route("GET", "/api/users/notifications\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.notificationList(server, call, s));
        server.route("GET", "/api/users/notifications/get_important_dates\\.json", StubServer.SIGNED_IN,
                (call, s, m) -> StubServer.ok(StubServer.map("important_dates", new ArrayList<Object>())));
        server.route("PUT", "/api/users/notifications/mark_as_read\\.json", StubServer.SIGNED_IN, (call, s, m) -> w.markRead(server, call, s));
        List<Map<String, Object>> customEvents = items(seed, "custom_events");
        server.route("GET", "/api/events/get_event_setting_details\\.json", StubServer.SIGNED_IN,
                (call, s, m) -> StubServer.ok(StubServer.map("custom_events", customEvents)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load() {
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-work.json");
        try {
            return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot read " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> seed, String key) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Object list = seed.get(key);
        if (list instanceof List)
            for (Object o : (List<Object>) list)
                out.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
        return out;
    }

    /** A note's role code as share_note and update_role send it: 2 editor, 8 viewer without download, else viewer. */
    private static String noteRole(String code) {
        return "2".equals(code) ? "editor" : "8".equals(code) ? "viewer_no_download" : "viewer";
    }

    private static boolean ownedBy(Map<String, Object> item, StubServer.Session s) {
        return Integer.valueOf(s.user.id).equals(item.get("owner"));
    }

    /**
     * todos/pending.json, todos/completed.json: {"TODO_LIST": [{id, name, priority, position, completed}]}; with
     * share_user_id, that colleague's to-dos when the colleague shares them with the caller.
     */
    private StubServer.Answer todoList(StubServer.Call call, StubServer.Session s, boolean completed) {
        String owner = call.fields.get("share_user_id");
        boolean shared = false;
        for (Map<String, Object> share : todoShares)
            shared |= String.valueOf(share.get("owner")).equals(owner) && ((List<?>) share.get("shared_to")).contains(s.user.id);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : todos)
            if ((owner == null ? ownedBy(t, s) : shared && owner.equals(String.valueOf(t.get("owner"))))
                    && Boolean.valueOf(completed).equals(t.get("completed")))
                list.add(t);
        return StubServer.ok(StubServer.map("TODO_LIST", list));
    }

    /**
     * POST todos.json, params user id, name, priority: the to-do is stored last in the user's pending list;
     * {id, name, priority, position, completed}.
     */
    private StubServer.Answer addTodo(StubServer.Call call, StubServer.Session s) {
        String name = call.param(1) == null ? "" : call.param(1).trim();
        if (name.isEmpty())
            return StubServer.error(422, "422", "Enter what the to-do is.");
        int position = 0;
        for (Map<String, Object> t : todos)
            if (ownedBy(t, s))
                position = Math.max(position, (Integer) t.get("position"));
        Map<String, Object> todo = new LinkedHashMap<String, Object>();
        todo.put("id", nextId++);
        todo.put("owner", s.user.id);
        todo.put("name", name);
        todo.put("priority", Integer.valueOf(call.param(2) == null ? "0" : call.param(2)));
        todo.put("position", position + 1);
        todo.put("completed", false);
        todos.add(todo);
        // the answer's data is the new to-do, its id and position as strings
        Map<String, Object> data = new LinkedHashMap<String, Object>(todo);
        data.put("id", String.valueOf(todo.get("id")));
        data.put("position", String.valueOf(todo.get("position")));
        return StubServer.ok(data);
    }

    /** POST tasks.json, params title, description, project id, feed id: the user's new pending task. */
    private StubServer.Answer addTask(StubServer.Call call, StubServer.Session s) {
        String title = call.param(0) == null ? "" : call.param(0).trim();
        if (title.isEmpty())
            return StubServer.error(422, "422", "Enter a title.");
        Map<String, Object> task = new LinkedHashMap<String, Object>();
        task.put("id", nextId++);
        task.put("owner", s.user.id);
        task.put("name", title);
        task.put("description", call.param(1) == null ? "" : call.param(1));
        task.put("project_id", call.param(2) == null ? "" : call.param(2));
        task.put("status", "Pending");
        tasks.add(task);
        return StubServer.ok(StubServer.map("task", task));
    }

    /** tasks/new_index.json?filter=Pending_Tasks|Completed_Tasks|...&limit&page: {"task": [...]}, the user's tasks of that bucket. */
    private StubServer.Answer taskList(StubServer.Call call, StubServer.Session s) {
        String filter = call.fields.getOrDefault("filter", "");
        String status = filter.startsWith("Pending") ? "Pending" : filter.startsWith("Completed") ? "Completed" : "";
        List<Object> found = new ArrayList<Object>();
        for (Map<String, Object> t : tasks)
            if (ownedBy(t, s) && status.equals(t.get("status")))
                found.add(t);
        int limit = Integer.parseInt(call.fields.getOrDefault("limit", "20"));
        int from = Math.min(found.size(), (Integer.parseInt(call.fields.getOrDefault("page", "1")) - 1) * limit);
        return StubServer.ok(StubServer.map("task", new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + limit)))));
    }

    /** tasks/{id}.json, or its lifecycle.json (params id, status, person) which sets the status first: {"task": {...}}. */
    private StubServer.Answer taskAnswer(StubServer.Session s, String id, String status) {
        for (Map<String, Object> t : tasks)
            if (ownedBy(t, s) && id.equals(String.valueOf(t.get("id")))) {
                if (status != null)
                    t.put("status", status);
                return StubServer.ok(StubServer.map("task", t));
            }
        return StubServer.error(404, "404", "This task no longer exists.");
    }

    /** An idea as the user sees it: its creator's name, its vote counts and whether the user voted. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> ideaAnswer(StubServer server, StubServer.Session s, Map<String, Object> idea) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(idea);
        List<Object> up = (List<Object>) idea.get("upvoters");
        List<Object> down = (List<Object>) idea.get("downvoters");
        out.remove("upvoters");
        out.remove("downvoters");
        Seed.User creator = server.seed().findUser(((Number) idea.get("creator_id")).intValue());
        out.put("creator_name", creator == null ? "" : creator.name());
        out.put("upvote_count", up.size());
        out.put("downvote_count", down.size());
        out.put("has_upvoted", up.contains(s.user.id));
        out.put("has_downvoted", down.contains(s.user.id));
        out.put("url", "https://" + server.domain() + "." + server.serverUrl() + "/mobile/ideas/" + idea.get("id"));
        return out;
    }

    /** ideas/get_ideas.json: {"ideas": [...]}, every idea of the company, the newest first. */
    private StubServer.Answer ideaList(StubServer server, StubServer.Session s) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> i : ideas)
            list.add(ideaAnswer(server, s, i));
        return StubServer.ok(StubServer.map("ideas", list));
    }

    /** POST ideas.json, params request id, title, video flag, -, description, files, campaign id, team id: {"idea": {...}}. */
    private StubServer.Answer addIdea(StubServer server, StubServer.Call call, StubServer.Session s) {
        String title = call.param(1) == null ? "" : call.param(1).trim();
        if (title.isEmpty())
            return StubServer.error(422, "422", "Enter a title for the idea.");
        Map<String, Object> idea = new LinkedHashMap<String, Object>();
        idea.put("id", "I-" + nextId++);
        idea.put("title", title);
        idea.put("description", call.param(4) == null ? "" : call.param(4));
        idea.put("status", "Open");
        idea.put("created_at", String.valueOf(System.currentTimeMillis()));
        idea.put("creator_id", s.user.id);
        idea.put("campaign_id", call.param(6) == null ? "" : call.param(6));
        idea.put("upvoters", new ArrayList<Object>());
        idea.put("downvoters", new ArrayList<Object>());
        ideas.add(0, idea);
        return StubServer.ok(StubServer.map("idea", ideaAnswer(server, s, idea)));
    }

    /** ideas/{id}.json, or its upvote_idea.json / downvote_idea.json, which record the user's one vote first: {"idea": {...}}. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer voteIdea(StubServer server, StubServer.Session s, String id, String vote) {
        for (Map<String, Object> i : ideas)
            if (id.equals(i.get("id"))) {
                List<Object> up = (List<Object>) i.get("upvoters");
                List<Object> down = (List<Object>) i.get("downvoters");
                if (vote != null) {
                    up.remove(Integer.valueOf(s.user.id));
                    down.remove(Integer.valueOf(s.user.id));
                    ("up".equals(vote) ? up : down).add(s.user.id);
                }
                return StubServer.ok(StubServer.map("idea", ideaAnswer(server, s, i)));
            }
        return StubServer.error(404, "404", "This idea no longer exists.");
    }

    /** ideas/get_idea_votes.json?id=: {"yes_votes": [...], "no_votes": [...]}, the users who voted the idea up and down. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer ideaVotes(StubServer server, String id) {
        for (Map<String, Object> i : ideas)
            if (i.get("id").equals(id)) {
                Map<String, Object> votes = new LinkedHashMap<String, Object>();
                for (String vote : new String[]{"up", "down"}) {
                    List<Object> users = new ArrayList<Object>();
                    for (Object user : (List<Object>) i.get(vote + "voters"))
                        users.add(server.profileOf(server.seed().findUser(((Number) user).intValue())));
                    votes.put("up".equals(vote) ? "yes_votes" : "no_votes", users);
                }
                return StubServer.ok(votes);
            }
        return StubServer.error(404, "404", "This idea no longer exists.");
    }

    /**
     * users/notifications.json?limit&offset: {"notifications": [{id, text, sender_id, sender_name, created_at, read,
     * url, type}]}, the user's newest first; url is the item's page on the company host.
     */
    private StubServer.Answer notificationList(StubServer server, StubServer.Call call, StubServer.Session s) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> n : notifications)
            if (ownedBy(n, s)) {
                Map<String, Object> out = new LinkedHashMap<String, Object>(n);
                Seed.User sender = server.seed().findUser(((Number) n.get("sender_id")).intValue());
                out.put("sender_name", sender == null ? "" : sender.name());
                out.put("url", "https://" + call.host + n.get("path"));
                list.add(out);
            }
        int limit = Integer.parseInt(call.fields.getOrDefault("limit", "10"));
        int from = Math.min(list.size(), Integer.parseInt(call.fields.getOrDefault("offset", "0")));
        return StubServer.ok(StubServer.map("notifications", new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + limit)))));
    }

    /** users/notifications/mark_as_read.json?ids=a,b: the user's notifications are read, the bell counts fewer. */
    private StubServer.Answer markRead(StubServer server, StubServer.Call call, StubServer.Session s) {
        List<String> ids = java.util.Arrays.asList(call.fields.getOrDefault("ids", "").split(","));
        for (Map<String, Object> n : notifications)
            if (ownedBy(n, s) && ids.contains(String.valueOf(n.get("id"))) && !Boolean.TRUE.equals(n.get("read"))) {
                n.put("read", true);
                s.user.unreadNotifications = Math.max(0, s.user.unreadNotifications - 1);
            }
        return notificationList(server, call, s);
    }

    /** todos/{id}/mark_completed.json: the user's to-do moves to the completed list. */
    private StubServer.Answer completeTodo(StubServer.Session s, String id) {
        for (Map<String, Object> t : todos)
            if (ownedBy(t, s) && id.equals(String.valueOf(t.get("id")))) {
                t.put("completed", true);
                return StubServer.ok(StubServer.map("TODO", t));
            }
        return StubServer.error(404, "404", "This to-do no longer exists.");
    }

    /**
     * v2/notes.json?note_filter=All Notes|Created By Me|Pinned By Me: {"notes": [{id, title, is_pinned, link, is_share,
     * updated_at, last_updated_by_user_id/_name, user_role, ...}]}, the user's notes, the newest first.
     */
    private StubServer.Answer noteList(StubServer.Call call, StubServer.Session s) {
        // the app sends the filter's spaces unencoded, so only its first word arrives
        boolean pinnedOnly = call.fields.getOrDefault("note_filter", "").startsWith("Pinned");
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> n : notes)
            if (ownedBy(n, s) && (!pinnedOnly || Boolean.TRUE.equals(n.get("is_pinned"))))
                list.add(noteAnswer(call, s, n));
        return StubServer.ok(StubServer.map("notes", list));
    }

    /** POST v2/notes.json, param title: the user's new note, first in the lists; {"note": {...}}. */
    private StubServer.Answer addNote(StubServer.Call call, StubServer.Session s) {
        String title = call.param(0) == null ? "" : call.param(0).trim();
        if (title.isEmpty())
            return StubServer.error(422, "422", "Enter a title for the note.");
        Map<String, Object> note = new LinkedHashMap<String, Object>();
        note.put("id", "n-" + nextId++);
        note.put("owner", s.user.id);
        note.put("title", title);
        note.put("is_pinned", false);
        note.put("is_share", false);
        note.put("updated_at", String.valueOf(System.currentTimeMillis()));
        notes.add(0, note);
        return StubServer.ok(StubServer.map("note", noteAnswer(call, s, note)));
    }

    /** A note as the lists and the note call give it: its share link on the company host, by the user as owner. */
    private static Map<String, Object> noteAnswer(StubServer.Call call, StubServer.Session s, Map<String, Object> n) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(n);
        out.put("link", "https://" + call.host + "/notes/share/" + n.get("id"));
        out.put("last_updated_by_user_id", String.valueOf(s.user.id));
        out.put("last_updated_by_user_name", s.user.name());
        out.put("user_role", "owner");
        return out;
    }

    /**
     * v2/notes/{id}.json and the calls that change one of the user's notes (link sharing ON/OFF, share_note, update_role, pin, unpin):
     * change applied first, then {"note": {...}} as the list gives it.
     */
    private StubServer.Answer note(StubServer.Call call, StubServer.Session s, String id, java.util.function.Consumer<Map<String, Object>> change) {
        for (Map<String, Object> n : notes)
            if (ownedBy(n, s) && id.equals(n.get("id"))) {
                if (change != null)
                    change.accept(n);
                return StubServer.ok(StubServer.map("note", noteAnswer(call, s, n)));
            }
        return StubServer.error(404, "404", "This note no longer exists.");
    }

    /** v2/reminders.json: {"reminders": [{reminder_id, source_text, date, ...}], "is_notification_on_mobile", "reminder_setting"}. */
    private StubServer.Answer reminderList(StubServer.Session s) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> r : reminders)
            if (ownedBy(r, s))
                list.add(r);
        Map<String, Object> answer = StubServer.map("reminders", list);
        Boolean on = reminderNotify.getOrDefault(s.user.id, Boolean.TRUE);
        answer.put("is_notification_on_mobile", on);
        answer.put("reminder_setting", StubServer.map("is_notification_on_mobile", on));
        return StubServer.ok(answer);
    }

    /** The value of a location's "name" field. */
    @SuppressWarnings("unchecked")
    private static String nameOf(Map<String, Object> location) {
        for (Object f : (List<Object>) location.get("fields"))
            if ("name".equals(((Map<String, Object>) f).get("key")))
                return String.valueOf(((Map<String, Object>) f).get("value"));
        return "";
    }

    /**
     * v2/office_locations/get_office_location_list[.json] and get_list_with_search[.json]: {"office_locations": [{id, address, fields}]}, a page
     * (limit, page) of all, or those with a word of the name starting with query.
     */
    private StubServer.Answer locationList(StubServer.Call call) {
        String query = call.fields.getOrDefault("query", "").trim().toLowerCase();
        List<Object> found = new ArrayList<Object>();
        for (Map<String, Object> l : locations)
            for (String word : nameOf(l).toLowerCase().split(" "))
                if (word.startsWith(query)) {
                    found.add(l);
                    break;
                }
        int limit = Integer.parseInt(call.fields.getOrDefault("limit", "20"));
        int from = Math.min(found.size(), (Integer.parseInt(call.fields.getOrDefault("page", "1")) - 1) * limit);
        return StubServer.ok(StubServer.map("office_locations", new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + limit)))));
    }

    /** v2/office_locations/get_office_location_details?id=: {"office_location": {id, address, fields}}. */
    private StubServer.Answer locationDetails(StubServer.Call call) {
        for (Map<String, Object> l : locations)
            if (String.valueOf(l.get("id")).equals(call.fields.get("id")))
                return StubServer.ok(StubServer.map("office_location", l));
        return StubServer.error(404, "404", "This office location no longer exists.");
    }

    /**
     * v2/trackers.json?order=A|D&order_by=name|last_activity&page&limit: {"trackers": [{id, name,
     * last_submission_date, is_pinned, color_code, icon, link}]}; link is the tracker's mobile page on the company host.
     */
    private StubServer.Answer trackerList(StubServer.Call call) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(trackers);
        String key = "name".equals(call.fields.get("order_by")) ? "name" : "last_submission_date";
        sorted.sort((a, b) -> String.valueOf(a.get(key)).compareTo(String.valueOf(b.get(key))));
        if ("D".equals(call.fields.get("order")))
            java.util.Collections.reverse(sorted);
        int limit = Integer.parseInt(call.fields.getOrDefault("limit", "200"));
        int from = Math.min(sorted.size(), (Integer.parseInt(call.fields.getOrDefault("page", "1")) - 1) * limit);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : sorted.subList(from, Math.min(sorted.size(), from + limit))) {
            Map<String, Object> out = new LinkedHashMap<String, Object>(t);
            out.put("link", "https://" + call.host + "/mobile/forms/" + t.get("id"));
            list.add(out);
        }
        return StubServer.ok(StubServer.map("trackers", list));
    }

    /** mobile/forms/{id}: the tracker's page, a plain page with its name (the web form itself is the server's). */
    private StubServer.Answer trackerPage(String id) {
        for (Map<String, Object> t : trackers)
            if (id.equals(t.get("id"))) {
                StubServer.Answer page = new StubServer.Answer(200);
                page.html = "<html><head><title>" + t.get("name") + "</title></head><body><h1>" + t.get("name") + "</h1></body></html>";
                return page;
            }
        return StubServer.error(404, "404", "This tracker no longer exists.");
    }

    /** A one-page PDF showing the note's title: the note as the app downloads it. */
    private static byte[] notePdf(String title) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
