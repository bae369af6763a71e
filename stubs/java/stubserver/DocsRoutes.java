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
 * Stand-in (not the real server) for the server's calls of the documents and media screens:
 * folders and files, their details and downloads, the media gallery. Its data comes from
 * seed-docs.json next to the main seed; what the calls store is kept in that data.
 */
final class DocsRoutes {

    private DocsRoutes() {
    }

    static void register(StubServer server) {
        Map<String, Object> seed = load();
        server.files = id -> find(seed, "files", id);
        // The documents: the folder tree's top level, its folders and files.
        server.route("GET", "/api/folders\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("folders", children(seed, "folders", "0"));
            data.put("files", withUrls(children(seed, "files", "0"), call.host));
            return StubServer.ok(data);
        });
        // The documents' Recent and Pinned tabs: the seed's recently opened and pinned files, in that order.
        server.route("GET", "/api/v2/folders/(RECENT|PINNED)\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            List<Object> files = new ArrayList<Object>();
            for (Object id : (List<?>) seed.get(m.group(1).toLowerCase()))
                for (Object o : (List<?>) seed.get("files"))
                    if (String.valueOf(id).equals(String.valueOf(((Map<?, ?>) o).get("id"))))
                        files.add(o);
            Map<String, Object> data = StubServer.map("files", files);
            data.put("folders", new ArrayList<Object>());
            return StubServer.ok(data);
        });
        // A new folder: p0 its name, p1 the parent folder's id; later listings hold it.
        server.route("POST", "/api/folders\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            String name = call.param(0) == null ? "" : call.param(0).trim();
            if (name.isEmpty())
                return StubServer.error(422, "422", "Folder name can't be blank");
            @SuppressWarnings("unchecked")
            List<Object> folders = (List<Object>) seed.get("folders");
            synchronized (folders) {
                Map<String, Object> folder = new LinkedHashMap<String, Object>();
                folder.put("id", 8200 + folders.size());
                folder.put("name", name);
                folder.put("parent_id", call.param(1) == null ? "0" : call.param(1));
                folder.put("owner_id", session.user.id);
                folders.add(folder);
                return StubServer.ok(StubServer.map("folder", folder));
            }
        });
        // A file uploaded into a folder (folder_id): the multipart body's file, its name and bytes
        // stored in that folder, so later listings hold it; the answer names the stored file.
        server.route("POST", "/dfu", StubServer.SIGNED_IN, (call, session, m) -> {
            // a media gallery upload (is_visible=N) or a post's file (no folder_id) stays out of the folders
            Map<String, Object> file = storeUpload(seed, call, session, call.fields.getOrDefault("folder_id", ""));
            if (file == null)
                return StubServer.error(422, "422", "No file sent");
            StubServer.Answer answer = new StubServer.Answer(200);
            answer.body.put("status", "200");
            answer.body.put("id", file.get("id"));
            answer.body.put("fileName", file.get("name"));
            return answer;
        });
        // A file uploaded from outside the app (userfile): stored, kept out of the folders until its details name one.
        // Its details come next to the same address (p1 name, p2 description, p3 the stored file's id, p4 tags, p6 folder).
        server.route("POST", "/api/upload", StubServer.SIGNED_IN, (call, session, m) -> {
            if (call.param(3) != null) {
                Map<String, Object> file = find(seed, "files", call.param(3));
                if (file == null || !String.valueOf(session.user.id).equals(String.valueOf(file.get("owner_id"))))
                    return StubServer.error(404, "404", "No such upload");
                if (call.param(1) != null && !call.param(1).trim().isEmpty())
                    file.put("name", call.param(1));
                file.put("description", call.param(2));
                file.put("tags", call.param(4));
                file.put("parent_id", call.param(6));
                return StubServer.ok(StubServer.map("file", file));
            }
            Map<String, Object> file = storeUpload(seed, call, session, "");
            if (file == null)
                return StubServer.error(422, "422", "No file sent");
            StubServer.Answer answer = new StubServer.Answer(200);
            answer.body.put("status", "200");
            answer.body.put("info", StubServer.map("id", file.get("id")));
            return answer;
        });
        // The media gallery: photos, videos and documents, pinned first when sort_by=pinned, each with its file's address.
        server.route("GET", "/api/v2/media_gallery/media\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            List<Object> media = new ArrayList<Object>((List<?>) seed.get("media"));
            if ("pinned".equals(call.fields.get("sort_by")))
                media.sort((a, b) -> Boolean.compare(Boolean.TRUE.equals(((Map<?, ?>) b).get("pinned")), Boolean.TRUE.equals(((Map<?, ?>) a).get("pinned"))));
            return StubServer.ok(StubServer.map("media", withUrls(media, call.host)));
        });
        // Uploaded files (p1 their ids, comma separated) added to the media gallery, newest first.
        server.route("POST", "/api/files/assign_file_metadata\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            @SuppressWarnings("unchecked")
            List<Object> media = (List<Object>) seed.get("media");
            List<Object> added = new ArrayList<Object>();
            for (String id : String.valueOf(call.param(1)).split(",")) {
                Map<String, Object> file = find(seed, "files", id.trim());
                // a file the gallery holds is kept once
                if (file == null || java.util.stream.Stream.concat(media.stream(), added.stream()).anyMatch(o -> String.valueOf(file.get("id")).equals(String.valueOf(((Map<?, ?>) o).get("id")))))
                    continue;
                String name = String.valueOf(file.get("name"));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", file.get("id"));
                item.put("name", name);
                item.put("content_type", name.matches("(?i).*\\.(jpe?g|png|gif)") ? "Image" : name.matches("(?i).*\\.(mp4|mov)") ? "Video"
                        : name.substring(name.lastIndexOf('.') + 1).toUpperCase());
                item.put("owner_id", session.user.id);
                item.put("views", 0);
                item.put("pinned", false);
                added.add(item);
            }
            if (added.isEmpty())
                return StubServer.error(422, "422", "No uploaded file named");
            synchronized (media) {
                media.addAll(0, added);
            }
            return StubServer.ok(StubServer.map("media", added));
        });
        // A folder's page: its sub-folders and files (include_folders=1), limit a page.
        server.route("GET", "/api/folders/(\\w+)/files\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("folders", "1".equals(call.fields.get("include_folders")) ? children(seed, "folders", m.group(1)) : new ArrayList<Object>());
            data.put("files", withUrls(children(seed, "files", m.group(1)), call.host));
            return StubServer.ok(data);
        });
        // A video's conversion state and the address it streams from (the app reads the id from
        // the hex last part of the file's address).
        server.route("GET", "/ce/pulse/files/video_status\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> file = find(seed, "files", call.fields.getOrDefault("id", ""));
            if (file == null)
                return StubServer.error(404, "404", "No such file");
            Map<String, Object> status = StubServer.map("convertion_status", "C");
            status.put("streaming_url", "https://" + call.host + "/api/files/" + file.get("id") + "/stream.m3u8");
            return StubServer.ok(status);
        });
        // A file's bytes, by the hex id of its address (its seed content, or an upload's bytes a char each); the download is recorded.
        server.route("GET", "/api/files/download/([0-9a-f]+)", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> file = find(seed, "files", String.valueOf(Integer.parseInt(m.group(1), 16)));
            if (file == null || file.get("content") == null)
                return StubServer.error(404, "404", "No such file");
            record(file, "download", session.user);
            StubServer.Answer answer = new StubServer.Answer(200);
            answer.bytes = String.valueOf(file.get("content")).getBytes(StandardCharsets.ISO_8859_1);
            answer.type = "application/octet-stream";
            return answer;
        });
        // What the signed-in user may do with a file or folder: the owner owns it, a colleague it
        // was shared with has the role it was shared with, others view it.
        server.route("GET", "/api/v2/(files|folders)/(\\d+)/user_actions\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> doc = find(seed, m.group(1), m.group(2));
            if (doc == null)
                return StubServer.error(404, "404", "No such document");
            Map<String, Object> actions = new LinkedHashMap<String, Object>();
            actions.put("role", roleOf(doc, session.user.id));
            actions.put("liked", listOf(doc, "likes").contains(session.user.id));
            actions.put("like_count", listOf(doc, "likes").size());
            actions.put("comments_enabled", !m.group(1).equals("folders"));
            actions.put("watching", ((List<?>) seed.get("pinned")).contains(Integer.valueOf(m.group(2))));
            actions.put("link", "https://" + call.host + "/" + m.group(1) + "/" + m.group(2));
            return StubServer.ok(actions);
        });
        // A file or folder pinned (pin_it) or unpinned (unpin_it): the Pinned tab lists what is pinned.
        StubServer.Handler pin = (call, session, m) -> {
            if (find(seed, m.group(1), m.group(2)) == null)
                return StubServer.error(404, "404", "No such document");
            @SuppressWarnings("unchecked")
            List<Object> pinned = (List<Object>) seed.get("pinned");
            synchronized (pinned) {
                pinned.remove(Integer.valueOf(m.group(2)));
                if (m.group(3).equals("pin_it"))
                    pinned.add(0, Integer.valueOf(m.group(2)));
            }
            return StubServer.ok(StubServer.map("watching", m.group(3).equals("pin_it")));
        };
        server.route("POST", "/api/v2/(files|folders)/(\\d+)/(pin_it)\\.json", StubServer.SIGNED_IN, pin);
        server.route("DELETE", "/api/v2/(files|folders)/(\\d+)/(unpin_it)\\.json", StubServer.SIGNED_IN, pin);
        // A document's links: whether it may be shared outside and, once made public (public_token), its outside link;
        // make_public gives it an outside link when it has none yet.
        StubServer.Handler getLinks = (call, session, m) -> {
            Map<String, Object> doc = find(seed, m.group(1), m.group(2));
            if (doc == null)
                return StubServer.error(404, "404", "No such document");
            if (call.method.equals("POST"))
                doc.putIfAbsent("public_token", java.util.UUID.randomUUID().toString().substring(0, 7));
            Map<String, Object> links = StubServer.map("internal_link", "https://" + call.host + "/" + m.group(1) + "/" + m.group(2));
            links.put("can_share_externally", true);
            links.put("external_link", doc.get("public_token") == null ? null : "https://" + call.host + "/pub/" + doc.get("public_token"));
            return StubServer.ok(links);
        };
        server.route("GET", "/api/v2/(files|folders)/(\\d+)/get_links\\.json", StubServer.SIGNED_IN, getLinks);
        server.route("POST", "/api/v2/(files|folders)/(\\d+)/make_public\\.json", StubServer.SIGNED_IN, getLinks);
        // A file liked (p0 its id, p1 Attachment), once a user; who liked it (likeable_id) as the likes list reads them.
        server.route("POST", "/api/likes\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> file = "Attachment".equals(call.param(1)) ? find(seed, "files", String.valueOf(call.param(0))) : null;
            if (file == null)
                return StubServer.error(404, "404", "No such file");
            List<Object> likes = listOf(file, "likes");
            synchronized (likes) {
                if (!likes.contains(session.user.id))
                    likes.add(session.user.id);
            }
            return StubServer.ok(StubServer.map("like_count", likes.size()));
        });
        server.route("GET", "/api/likes\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> file = find(seed, "files", call.fields.getOrDefault("likeable_id", ""));
            if (file == null)
                return StubServer.error(404, "404", "No such file");
            List<Object> liked = new ArrayList<Object>();
            for (Object user : listOf(file, "likes"))
                liked.add(server.profileOf(server.seed().findUser((Integer) user)));
            return StubServer.ok(StubServer.map("liked_list", liked));
        });
        // A file's details with its metadata (description, custom fields) and address; the view is recorded.
        server.route("GET", "/api/files/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> file = find(seed, "files", m.group(1));
            if (file == null)
                return StubServer.error(404, "404", "No such file");
            record(file, "view", session.user);
            withUrls(java.util.Collections.<Object>singletonList(file), call.host);
            Map<String, Object> answer = new LinkedHashMap<String, Object>(file);
            answer.put("can_edit", roleOf(file, session.user.id).matches("owner|editor"));
            return StubServer.ok(StubServer.map("file", answer));
        });
        // The hashtags a file's metadata may take, those whose name holds search_by when it is given.
        server.route("GET", "/api/hash_tags\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            List<Object> tags = new ArrayList<Object>();
            for (Object tag : (List<?>) seed.get("hash_tags"))
                if (String.valueOf(((Map<?, ?>) tag).get("name")).contains(call.fields.getOrDefault("search_by", "")))
                    tags.add(tag);
            return StubServer.ok(StubServer.map("hash_tags", tags));
        });
        // A file's metadata saved by an editor: p0 its description, p1 its hashtags' names (comma
        // separated), p2 its custom fields' values ([{"field id": value}]); its details answer them.
        server.route("PUT", "/api/v2/files/(\\d+)/save_metedata\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> file = find(seed, "files", m.group(1));
            if (file == null || !roleOf(file, session.user.id).matches("owner|editor"))
                return StubServer.error(404, "404", "No such file");
            List<Object> tags = new ArrayList<Object>();
            for (String name : String.valueOf(call.param(1)).split(","))
                for (Object tag : (List<?>) seed.get("hash_tags"))
                    if (name.trim().equals(((Map<?, ?>) tag).get("name")))
                        tags.add(tag);
            Object values = call.param(2) == null ? null : Json.parse(call.param(2));
            Map<?, ?> fields = values instanceof List && !((List<?>) values).isEmpty() ? (Map<?, ?>) ((List<?>) values).get(0) : new LinkedHashMap<Object, Object>();
            for (Object o : listOf(file, "custom_fields")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> field = (Map<String, Object>) o;
                if (fields.containsKey(String.valueOf(field.get("id"))))
                    field.put("value", fields.get(String.valueOf(field.get("id"))));
            }
            file.put("description", call.param(0) == null ? "" : call.param(0));
            file.put("hash_tags", tags);
            StubServer.Answer answer = StubServer.ok(StubServer.map("file", file));
            answer.body.put("success_msg", "Metadata saved");
            return answer;
        });
        // A file's comments; a posted one (p1 its text) is stored and listed after the others.
        int[] nextComment = {8600};
        StubServer.Handler comments = (call, session, m) -> {
            Map<String, Object> file = find(seed, "files", m.group(1));
            if (file == null)
                return StubServer.error(404, "404", "No such file");
            List<Object> list = listOf(file, "comments");
            if (call.method.equals("POST")) {
                if (call.param(1) == null || call.param(1).trim().isEmpty())
                    return StubServer.error(422, "422", "Comment can't be blank");
                Map<String, Object> comment = new LinkedHashMap<String, Object>();
                comment.put("id", nextComment[0]++);
                comment.put("body", call.param(1));
                comment.put("user_id", session.user.id);
                comment.put("user_name", session.user.firstName + " " + session.user.lastName);
                comment.put("created_at", System.currentTimeMillis());
                list.add(comment);
                return StubServer.ok(StubServer.map("comment", comment));
            }
            return StubServer.ok(StubServer.map("comments", list));
        };
        server.route("GET", "/api/files/(\\d+)/comments\\.json", StubServer.SIGNED_IN, comments);
        server.route("POST", "/api/files/(\\d+)/comments\\.json", StubServer.SIGNED_IN, comments);
        // A file's comment edited by its sender (p0 the new text).
        server.route("PUT", "/api/comments/(\\d+)\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            for (Object file : (List<?>) seed.get("files"))
                for (Object c : listOf((Map<String, Object>) file, "comments"))
                    if (m.group(1).equals(String.valueOf(((Map<?, ?>) c).get("id")))) {
                        if (!String.valueOf(session.user.id).equals(String.valueOf(((Map<?, ?>) c).get("user_id"))))
                            return StubServer.error(403, "403", "You can edit only your own comments.");
                        ((Map<String, Object>) c).put("body", call.param(0));
                        return StubServer.ok(StubServer.map("comment", c));
                    }
            return StubServer.error(404, "404", "No such comment");
        });
        // Who a document is shared with; a share (p1 colleague ids joined by ':', p3 their role)
        // gives them that role and is recorded in its access history.
        StubServer.Handler share = (call, session, m) -> {
            Map<String, Object> doc = find(seed, m.group(1), m.group(2));
            if (doc == null)
                return StubServer.error(404, "404", "No such document");
            List<Object> shares = listOf(doc, "shares");
            if (call.method.equals("PUT")) {
                if (call.param(1) == null || call.param(1).isEmpty())
                    return StubServer.error(422, "422", "Select at least one colleague");
                for (String id : call.param(1).split(":")) {
                    Map<String, Object> member = new LinkedHashMap<String, Object>();
                    member.put("user_id", Integer.valueOf(id));
                    member.put("role", call.param(3) == null ? "viewer" : call.param(3).toLowerCase());
                    shares.add(member);
                }
                record(doc, "share", session.user);
            }
            return StubServer.ok(StubServer.map("shares", shares));
        };
        server.route("GET", "/api/v2/(files|folders)/(\\d+)/share\\.json", StubServer.SIGNED_IN, share);
        server.route("PUT", "/api/v2/(files|folders)/(\\d+)/share\\.json", StubServer.SIGNED_IN, share);
        // A document's access history, newest first, limit entries from the 1-based offset.
        server.route("GET", "/api/v2/(files|folders)/(\\d+)/access_history\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> doc = find(seed, m.group(1), m.group(2));
            if (doc == null)
                return StubServer.error(404, "404", "No such document");
            List<Object> history = new ArrayList<Object>(listOf(doc, "access_history"));
            java.util.Collections.reverse(history);
            int from = Math.max(0, Integer.parseInt(call.fields.getOrDefault("offset", "1")) - 1);
            int limit = Integer.parseInt(call.fields.getOrDefault("limit", "20"));
            return StubServer.ok(StubServer.map("access_history",
                    new ArrayList<Object>(history.subList(Math.min(from, history.size()), Math.min(from + limit, history.size())))));
        });
    }

    /** The files, each with the address its bytes are downloaded from. */
    private static List<Object> withUrls(List<Object> files, String host) {
        for (Object o : files) {
            @SuppressWarnings("unchecked")
            Map<String, Object> file = (Map<String, Object>) o;
            file.put("url", "https://" + host + "/api/files/download/" + Integer.toHexString(((Number) file.get("id")).intValue()));
        }
        return files;
    }

    /** The seed file or folder (kind "files" or "folders") with that id, or null. */
    private static Map<String, Object> find(Map<String, Object> seed, String kind, String id) {
        for (Object o : (List<?>) seed.get(kind))
            if (id.equals(String.valueOf(((Map<?, ?>) o).get("id")))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> doc = (Map<String, Object>) o;
                return doc;
            }
        return null;
    }

    /** The owner's role, or the role the document was last shared with the user with, or viewer. */
    private static String roleOf(Map<String, Object> doc, int user) {
        if (String.valueOf(user).equals(String.valueOf(doc.get("owner_id"))))
            return "owner";
        String role = "viewer";
        for (Object o : listOf(doc, "shares"))
            if (String.valueOf(user).equals(String.valueOf(((Map<?, ?>) o).get("user_id"))))
                role = String.valueOf(((Map<?, ?>) o).get("role"));
        return role;
    }

    /** The document's list under that key, made when it has none yet. */
    @SuppressWarnings("unchecked")
    private static synchronized List<Object> listOf(Map<String, Object> doc, String key) {
        if (!(doc.get(key) instanceof List))
            doc.put(key, new ArrayList<Object>());
        return (List<Object>) doc.get(key);
    }

    /** Records an access (view, download, share ...) of the document by the user, now. */
    private static void record(Map<String, Object> doc, String access, Seed.User user) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("access", access);
        entry.put("user_name", user.firstName + " " + user.lastName);
        entry.put("accessed_at", System.currentTimeMillis());
        listOf(doc, "access_history").add(entry);
    }

    /** The seed folders or files whose parent folder is the given one. */
    private static List<Object> children(Map<String, Object> seed, String kind, String parent) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : (List<?>) seed.get(kind))
            if (parent.equals(String.valueOf(((Map<?, ?>) o).get("parent_id"))))
                out.add(o);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load() {
        Path file = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED)).resolveSibling("seed-docs.json");
        try {
            return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** The multipart body's file, its name and bytes (a char each, as sent), stored among the files under parentId; null when none was sent. */
    static Map<String, Object> storeUpload(Map<String, Object> seed, StubServer.Call call, StubServer.Session session, Object parentId) {
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"\r\n[^\r]*\r\n\r\n(.*)\r\n--[^\r]*--", java.util.regex.Pattern.DOTALL).matcher(new String(call.bytes, StandardCharsets.ISO_8859_1));
        if (!part.find() || part.group(1).isEmpty())
            return null;
        @SuppressWarnings("unchecked")
        List<Object> files = (List<Object>) seed.get("files");
        synchronized (files) {
            Map<String, Object> file = new LinkedHashMap<String, Object>();
            file.put("id", 8300 + files.size());
            file.put("name", new String(part.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            file.put("parent_id", parentId);
            file.put("owner_id", session.user.id);
            file.put("size", part.group(2).length());
            file.put("updated_at", System.currentTimeMillis());
            file.put("content", part.group(2));
            files.add(file);
            return file;
        }
    }
}
