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
 * Stand-in (not the app's server): the stand-in server's calls of posting and the feed's apps:
 * asking a question, accepting an answer to it, sending a greeting, giving an award for core values,
 * playing a quiz and answering a survey (seed-posting.json) and the recognition leaderboard. They answer from the feed
 * items that FeedRoutes holds (seed-feed.json and what was posted): a question's answers are its
 * comments of level A; an award item names its receiver ("to", a user id).
 */
final class PostingRoutes {

    private final StubServer server;
    /** The company's core values (id, name, colour), quizzes and surveys, as seed-posting.json gives them. */
    private final List<Object> coreValues;
    private final Map<String, Object> seed;
    /** "quiz 801 101" (kind, id, user) -> question id -> the answer given (the options chosen, or a text). */
    private final Map<String, Map<String, Object>> answers = new LinkedHashMap<String, Map<String, Object>>();

    @SuppressWarnings("unchecked")
    private PostingRoutes(StubServer server) {
        this.server = server;
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-posting.json");
        try {
            seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            coreValues = (List<Object>) seed.get("core_values");
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: can't read " + file, e);
        }
        // the stories shared on a celebration (seed "stories": feed id, whom it celebrates, its title, the stories) go on its item
        for (Object each : (List<Object>) seed.get("stories")) {
            Map<String, Object> celebration = (Map<String, Object>) each;
            for (Map<String, Object> feed : server.feed.feeds)
                if (feed.get("id").equals(celebration.get("feed"))) {
                    feed.put("to", celebration.get("to"));
                    feed.put("story_title", celebration.get("title"));
                    feed.put("stories", new ArrayList<Object>((List<Object>) celebration.get("stories")));
                }
        }
    }

    /** A story request (seed "story_requests": id, from, to, the celebration it is for, whom it celebrates): an item asking its receivers for a story, waiting for theirs. */
    @SuppressWarnings("unchecked")
    private void addStoryRequests() {
        for (Object each : (List<Object>) seed.get("story_requests")) {
            Map<String, Object> request = new LinkedHashMap<String, Object>((Map<String, Object>) each);
            request.put("kind", "ALL");
            request.put("type", "E");
            request.put("likes", 0);
            request.put("liked_by", new ArrayList<Object>());
            Map<String, Object> state = StubServer.map("action_type", "STORY_COLLECTION_REQUEST");
            state.put("status", "request");
            state.put("status_date", "");
            state.put("possible_actions", new ArrayList<Object>(java.util.Arrays.asList("share_story", "decline")));
            state.put("colleagues", request.remove("celebrates"));
            request.put("approval", state);
            server.feed.feeds.add(request);
        }
    }

    /**
     * params: the story request's id, the story, its receivers, attached file ids. The story joins those shared on the
     * celebration the request is for, and the request is answered (share_story).
     */
    @SuppressWarnings("unchecked")
    private StubServer.Answer shareStory(StubServer.Call call, StubServer.Session session) {
        Map<String, Object> request = null, celebration = null;
        for (Map<String, Object> feed : server.feed.feeds) {
            if (String.valueOf(feed.get("id")).equals(call.param(0)) && feed.get("for") != null)
                request = feed;
        }
        if (request == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This story request is no longer available.");
        for (Map<String, Object> feed : server.feed.feeds)
            if (String.valueOf(feed.get("id")).equals(request.get("for")))
                celebration = feed;
        if (celebration == null || !((List<?>) request.get("to")).contains(String.valueOf(session.user.id)))
            return StubServer.error(200, "INVALID_REQUEST", "This story request is not for you.");
        if (call.param(1) == null || call.param(1).trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please write your story.");
        Map<String, Object> story = StubServer.map("id", 9100 + ((List<Object>) celebration.get("stories")).size() + 1);
        story.put("from", session.user.id);
        story.put("text", call.param(1).trim());
        story.put("created_at", System.currentTimeMillis() / 1000);
        ((List<Object>) celebration.get("stories")).add(story);
        Map<String, Object> state = (Map<String, Object>) request.get("approval");
        state.put("status", "share_story");
        state.put("status_date", String.valueOf(System.currentTimeMillis() / 1000));
        state.put("possible_actions", new ArrayList<Object>());
        return StubServer.ok(StubServer.map("feed", server.feed.item(request)));
    }

    static void register(StubServer server) {
        PostingRoutes routes = new PostingRoutes(server);
        server.route("GET", "/api/comments/(\\d+)/accept_ans\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.accept(session, m.group(1), true));
        server.route("GET", "/api/comments/(\\d+)/undo_accepted_ans\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.accept(session, m.group(1), false));
        server.route("GET", "/api/v2/recognitions/get_leaderboard_info\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.leaderboard(call));
        server.route("POST", "/api/feeds/ask_question\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.ask(call, session));
        routes.addStoryRequests();
        server.route("POST", "/api/v2/story_collection_requests/share_story_reply\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.shareStory(call, session));
        server.route("POST", "/api/feeds/poll\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.poll(call, session));
        server.route("POST", "/api/v2/greetings\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.greet(call, session));
        server.route("GET", "/api/+v2/recognitions/get_core_value_tags\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.coreValues());
        server.route("POST", "/api/v2/recognitions\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.award(call, session));
        server.route("GET", "/api/v2/recognitions/get_award_categories\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.categories("award_categories", null));
        server.route("GET", "/api/v2/recognitions/get_awards_list", StubServer.SIGNED_IN, (call, session, m) -> routes.categories("award_categories", call.fields.get("category_id")));
        server.route("GET", "/api/v2/greetings/get_greeting_categories\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.categories("greeting_categories", null));
        server.route("GET", "/api/v2/greetings/get_greetings_list\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.categories("greeting_categories", call.fields.get("category_id")));
        server.route("GET", "/api/v2/(quiz|survey)/(\\d+)/(play|results)\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.play(session, m.group(1), m.group(2), m.group(3).equals("results")));
        server.route("GET", "/api/v2/story_collection_requests/view_all_stories\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.stories(call));
        server.route("POST", "/api/v2/(quiz|survey)/(\\d+)/question/(\\d+)/answer\\.json", StubServer.SIGNED_IN, (call, session, m) -> routes.answer(call, session, m.group(1), m.group(2), m.group(3)));
    }

    /** params: the asker's id, "status" (or "project" with team ids and visibility), the text, the kind; the question (kind Q) goes on top of the feed. */
    private StubServer.Answer ask(StubServer.Call call, StubServer.Session session) {
        String text = call.param(4);
        if (text == null || text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please write your question.");
        Map<String, Object> feed = server.feed.newItem(session, text, call.param(2));
        feed.put("question", true);
        feed.put("type", "Q");
        return StubServer.ok(StubServer.map("feed", server.feed.item(feed)));
    }

    /**
     * params: the question, the team ids, "status" (or "project"), visibility, more than one vote (YES/NO), the close
     * time, the custom choices (comma separated), custom (YES/NO), comments allowed, files, notify; a standard poll's
     * choices are Yes, No and Maybe. The poll goes on top of the feed.
     */
    private StubServer.Answer poll(StubServer.Call call, StubServer.Session session) {
        String text = call.param(0);
        if (text == null || text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please write your poll's question.");
        List<Object> options = new ArrayList<Object>();
        for (String choice : ("YES".equals(call.param(7)) ? String.valueOf(call.param(6)) : "Yes,No,Maybe").split(","))
            if (!choice.trim().isEmpty())
                options.add(choice.trim());
        if (options.size() < 2)
            return StubServer.error(200, "INVALID_REQUEST", "Give the poll at least two choices.");
        Map<String, Object> feed = server.feed.newItem(session, text, call.param(1));
        feed.put("type", "O");
        feed.put("options", options);
        return StubServer.ok(StubServer.map("feed", server.feed.item(feed)));
    }

    /**
     * The award or greeting categories of seed-posting.json (kind): each id and name (and its own) under categories; with a
     * category_id (the awards list's ends in .json), that category's awards or greetings (id, name, description) under awards.
     */
    @SuppressWarnings("unchecked")
    private StubServer.Answer categories(String kind, String categoryId) {
        List<Object> out = new ArrayList<Object>();
        for (Object each : (List<Object>) seed.get(kind)) {
            Map<String, Object> category = (Map<String, Object>) each;
            if (categoryId == null)
                out.add(category);
            else if (categoryId.replace(".json", "").equals(String.valueOf(category.get("id"))))
                out.addAll((List<Object>) category.get("awards"));
        }
        return StubServer.ok(StubServer.map(categoryId == null ? "categories" : "awards", out));
    }

    /** The award or greeting of that id (kind as for categories), as its category's name and its own, or null. */
    @SuppressWarnings("unchecked")
    private String chosen(String kind, String id) {
        for (Object each : (List<Object>) seed.get(kind))
            for (Object award : (List<Object>) ((Map<String, Object>) each).get("awards"))
                if (String.valueOf(((Map<String, Object>) award).get("id")).equals(id))
                    return ((Map<String, Object>) each).get("name") + ": " + ((Map<String, Object>) award).get("name");
        return null;
    }

    /**
     * params: C (or T for a team), the text, the team id, the greeting picked (its id), tagged teams, the receivers' ids
     * (comma separated); the greeting heads the greetings, titled with the greeting picked.
     */
    private StubServer.Answer greet(StubServer.Call call, StubServer.Session session) {
        String text = call.param(1);
        if (text == null || text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please write your greeting.");
        List<Object> to = receivers(call.param(5));
        if (to.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Choose who receives the greeting.");
        Map<String, Object> feed = server.feed.newItem(session, text, call.param(2));
        feed.put("greeting", true);
        String title = chosen("greeting_categories", call.param(3));
        if (title != null)
            feed.put("title", title);
        feed.put("to", to.get(0));
        feed.put("receivers", to);
        return StubServer.ok(StubServer.map("feed", server.feed.item(feed)));
    }

    /** The core values, under core_value_tags. */
    private StubServer.Answer coreValues() {
        return StubServer.ok(StubServer.map("core_value_tags", coreValues));
    }

    /**
     * params: as a greeting's (the award picked at 3; a team award's team tagged at 4 goes to its members), the receivers'
     * ids at 7, then the core value ids (comma separated); the award heads the recognitions, titled with the award picked.
     */
    @SuppressWarnings("unchecked")
    private StubServer.Answer award(StubServer.Call call, StubServer.Session session) {
        String text = call.param(1);
        if (text == null || text.trim().isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Please say what the award is for.");
        List<Object> to = receivers(call.param(7));
        for (Seed.Team team : server.seed().teams)
            if (String.valueOf(team.id).equals(call.param(4)))
                to.addAll(team.members);
        if (to.isEmpty())
            return StubServer.error(200, "INVALID_REQUEST", "Choose who receives the award.");
        List<String> values = new ArrayList<String>();
        for (String id : call.param(8) == null ? new String[0] : call.param(8).split(","))
            for (Object value : coreValues)
                if (id.trim().equals(String.valueOf(((Map<String, Object>) value).get("id"))))
                    values.add(String.valueOf(((Map<String, Object>) value).get("name")));
        Map<String, Object> feed = server.feed.newItem(session, text, call.param(2));
        feed.put("award", true);
        String title = chosen("award_categories", call.param(3));
        if (title != null)
            feed.put("title", title);
        feed.put("to", to.get(0));
        feed.put("receivers", to);
        feed.put("value", String.join(", ", values));
        return StubServer.ok(StubServer.map("feed", server.feed.item(feed)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> quiz(String kind, String id) {
        for (Object quiz : (List<Object>) seed.get(kind.equals("quiz") ? "quizzes" : "surveys"))
            if (id.equals(String.valueOf(((Map<String, Object>) quiz).get("id"))))
                return (Map<String, Object>) quiz;
        return null;
    }

    private Map<String, Object> answersOf(StubServer.Session session, String kind, String id) {
        return answers.computeIfAbsent(kind + " " + id + " " + session.user.id, key -> new LinkedHashMap<String, Object>());
    }

    /** A quiz or survey with the user's answers so far ("quiz"); results add the score of a quiz's scored questions against its pass mark. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer play(StubServer.Session session, String kind, String id, boolean results) {
        Map<String, Object> quiz = quiz(kind, id);
        if (quiz == null)
            return StubServer.error(200, "NOT_FOUND", "This " + kind + " is no longer available.");
        Map<String, Object> given = answersOf(session, kind, id);
        Map<String, Object> view = new LinkedHashMap<String, Object>(quiz);
        view.remove("questions");
        view.put("attempt_id", session.user.id);
        view.put("completed", given.containsKey("completed"));
        List<Object> questions = new ArrayList<Object>();
        int scored = 0, right = 0;
        for (Object each : (List<Object>) quiz.get("questions")) {
            Map<String, Object> question = new LinkedHashMap<String, Object>((Map<String, Object>) each);
            Object answer = given.get(String.valueOf(question.get("id")));
            if (answer != null)
                question.put("answer", answer);
            if (question.get("correct") != null) {
                scored++;
                if (question.remove("correct").equals(answer))
                    right++;
            }
            questions.add(question);
        }
        view.put("questions", questions);
        if (results) {
            Map<String, Object> result = StubServer.map("score", scored == 0 ? 100 : right * 100 / scored);
            result.put("pass_mark", quiz.get("pass_mark"));
            result.put("passed", ((Number) result.get("score")).intValue() >= ((Number) quiz.get("pass_mark")).intValue());
            result.put("pass_message", quiz.get("pass_message"));
            result.put("fail_message", quiz.get("fail_message"));
            view.put("result", result);
        }
        return StubServer.ok(StubServer.map("quiz", view));
    }

    /**
     * params: the question id, the answer as JSON ("text", or ["a", "b"]: a quiz's options by text, a
     * survey's by position; "::skipped::" skips it), whether it is the last, the quiz id. A survey's
     * last answer completes it.
     */
    @SuppressWarnings("unchecked")
    private StubServer.Answer answer(StubServer.Call call, StubServer.Session session, String kind, String id, String questionId) {
        Map<String, Object> quiz = quiz(kind, id);
        Map<String, Object> question = null;
        for (Object each : quiz == null ? new ArrayList<Object>() : (List<Object>) quiz.get("questions"))
            if (questionId.equals(String.valueOf(((Map<String, Object>) each).get("id"))))
                question = (Map<String, Object>) each;
        if (question == null)
            return StubServer.error(200, "NOT_FOUND", "This question is no longer available.");
        Object value = Json.parse(call.param(1) == null ? "null" : call.param(1));
        Map<String, Object> given = answersOf(session, kind, id);
        if (value instanceof List || !"text".equals(question.get("kind")) && value instanceof String) {
            List<Object> chosen = new ArrayList<Object>();
            for (Object choice : value instanceof List ? (List<Object>) value : StubServer.list(value)) {
                List<Object> options = (List<Object>) question.get("options");
                if (kind.equals("survey") && String.valueOf(choice).matches("\\d+") && Integer.parseInt(String.valueOf(choice)) < options.size())
                    chosen.add(options.get(Integer.parseInt(String.valueOf(choice))));
                else if (options.contains(choice))
                    chosen.add(choice);
            }
            value = chosen.isEmpty() ? null : chosen;
        } else if (value == null || "::skipped::".equals(value) || String.valueOf(value).trim().isEmpty()) {
            value = null;
        }
        if (value == null && Boolean.TRUE.equals(question.get("mandatory")))
            return StubServer.error(200, "INVALID_REQUEST", "Please answer this question.");
        if (value == null)
            given.remove(questionId);
        else
            given.put(questionId, value);
        if ("true".equals(call.param(2)) && kind.equals("survey"))
            given.put("completed", true);
        Map<String, Object> data = StubServer.map("question_id", questionId);
        data.put("answered", given.size() - (given.containsKey("completed") ? 1 : 0));
        return StubServer.ok(data);
    }

    /** An item with stories shared on it names whom it celebrates (to_users_list), who shared one (CC), how many (story_count) and its title (label1). */
    @SuppressWarnings("unchecked")
    static void storyKeys(Map<String, Object> feed, Map<String, Object> i) {
        List<Object> sharers = new ArrayList<Object>();
        for (Object story : (List<Object>) feed.get("stories"))
            if (!sharers.contains(String.valueOf(((Map<String, Object>) story).get("from"))))
                sharers.add(String.valueOf(((Map<String, Object>) story).get("from")));
        i.put("to_users_list", String.valueOf(feed.get("to")));
        i.put("CC", sharers);
        i.put("story_count", String.valueOf(((List<Object>) feed.get("stories")).size()));
        i.put("label1", String.valueOf(feed.get("story_title")));
    }

    /** feed_id, limit, offset: a page of the stories shared on the item, oldest first, in the keys of a comment; and whether the user may comment. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer stories(StubServer.Call call) {
        Map<String, Object> feed = null;
        for (Map<String, Object> each : server.feed.feeds)
            if (String.valueOf(each.get("id")).equals(call.fields.get("feed_id")))
                feed = each;
        if (feed == null)
            return StubServer.error(200, "FEED_NOT_FOUND", "This item is no longer available.");
        List<Object> all = feed.get("stories") == null ? new ArrayList<Object>() : (List<Object>) feed.get("stories");
        int offset = call.fields.containsKey("offset") ? Integer.parseInt(call.fields.get("offset")) : 0;
        int limit = call.fields.containsKey("limit") ? Integer.parseInt(call.fields.get("limit")) : 10;
        List<Object> page = new ArrayList<Object>();
        for (Object story : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())))
            page.add(server.feed.comment((Map<String, Object>) story));
        Map<String, Object> data = StubServer.map("stories", page);
        data.put("can_comment", true);
        return StubServer.ok(data);
    }

    /** The colleagues among the comma-separated user ids. */
    private List<Object> receivers(String ids) {
        List<Object> to = new ArrayList<Object>();
        for (String id : ids == null ? new String[0] : ids.split(","))
            if (id.trim().matches("\\d+") && server.seed().findUser(Integer.parseInt(id.trim())) != null)
                to.add(Integer.parseInt(id.trim()));
        return to;
    }

    /** Only the asker accepts; one accepted answer a question, and the question counts as answered while it has one. */
    @SuppressWarnings("unchecked")
    private StubServer.Answer accept(StubServer.Session session, String commentId, boolean accept) {
        for (Map<String, Object> feed : server.feed.feeds) {
            List<Object> comments = (List<Object>) feed.get("comments");
            Map<String, Object> answer = null;
            for (Object c : comments == null ? new ArrayList<Object>() : comments)
                if (commentId.equals(String.valueOf(((Map<String, Object>) c).get("id"))))
                    answer = (Map<String, Object>) c;
            if (answer == null)
                continue;
            if (((Number) feed.get("from")).intValue() != session.user.id)
                return StubServer.error(200, "NOT_AUTHORIZED", "Only the person who asked can accept an answer.");
            for (Object c : comments)
                ((Map<String, Object>) c).remove("accepted");
            if (accept)
                answer.put("accepted", true);
            feed.put("answered", accept);
            Map<String, Object> data = StubServer.map("feed_id", String.valueOf(feed.get("id")));
            data.put("comment_id", commentId);
            data.put("is_accepted_answer", String.valueOf(accept));
            return StubServer.ok(data);
        }
        return StubServer.error(200, "COMMENT_NOT_FOUND", "This answer is no longer available.");
    }

    /** The colleagues (type user) and teams (type team) ranked by the awards they received, most first. */
    private StubServer.Answer leaderboard(StubServer.Call call) {
        Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        for (Map<String, Object> feed : server.feed.feeds)
            if (Boolean.TRUE.equals(feed.get("award")) && feed.get("to") instanceof Number)
                counts.merge(((Number) feed.get("to")).intValue(), 1, Integer::sum);
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<Map.Entry<Integer, Integer>>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> users = new ArrayList<Object>();
        for (Map.Entry<Integer, Integer> e : ranked) {
            Seed.User user = server.seed().findUser(e.getKey());
            Map<String, Object> row = StubServer.map("id", String.valueOf(e.getKey()));
            row.put("name", user != null ? user.name() : "");
            row.put("rank", String.valueOf(users.size() + 1));
            row.put("type", "user");
            row.put("award_count", String.valueOf(e.getValue()));
            users.add(row);
        }
        String type = call.fields.get("type");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (!"team".equals(type))
            data.put("user_info", users);
        if (!"user".equals(type))
            data.put("team_info", new ArrayList<Object>());
        return StubServer.ok(data);
    }
}
