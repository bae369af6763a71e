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
        // The documents: the folder tree's top level, its folders and files.
        server.route("GET", "/api/folders\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("folders", children(seed, "folders", "0"));
            data.put("files", children(seed, "files", "0"));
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
        // The media gallery: photos, videos and documents, pinned first when sort_by=pinned.
        server.route("GET", "/api/v2/media_gallery/media\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            List<Object> media = new ArrayList<Object>((List<?>) seed.get("media"));
            if ("pinned".equals(call.fields.get("sort_by")))
                media.sort((a, b) -> Boolean.compare(Boolean.TRUE.equals(((Map<?, ?>) b).get("pinned")), Boolean.TRUE.equals(((Map<?, ?>) a).get("pinned"))));
            return StubServer.ok(StubServer.map("media", media));
        });
        // A folder's page: its sub-folders and files (include_folders=1), limit a page.
        server.route("GET", "/api/folders/(\\w+)/files\\.json", StubServer.SIGNED_IN, (call, session, m) -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("folders", "1".equals(call.fields.get("include_folders")) ? children(seed, "folders", m.group(1)) : new ArrayList<Object>());
            data.put("files", children(seed, "files", m.group(1)));
            return StubServer.ok(data);
        });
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
}
