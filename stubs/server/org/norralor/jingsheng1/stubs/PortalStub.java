// Stand-in for the portal's server (token registration, file upload, messages, Google sign-in):
// a small working replacement used by runs and tests; not the real service.
package org.norralor.jingsheng1.stubs;

import fi.iki.elonen.NanoHTTPD;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalStub {
    /** A file kept by upload_file_aws: app and user from the path, form fields as received. */
    public static final class Upload {
        public final String app, user, formUserId, formAppId, fileName;
        public final byte[] bytes;
        Upload(String app, String user, String formUserId, String formAppId, String fileName, byte[] bytes) {
            this.app = app; this.user = user; this.formUserId = formUserId; this.formAppId = formAppId;
            this.fileName = fileName; this.bytes = bytes;
        }
    }

    /** Every request: "method", "path" (normalised) plus its form fields (file parts give the file name). */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** did -> numeric id given by setTokenID. */
    public final Map<String, Integer> tokenIds = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    /** Messages with their form fields plus "id". */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
    /** email -> user: its sign-in fields plus "user_id" and "app_id". */
    public final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final Pattern UPLOAD = Pattern.compile("/appPages/upload_file_aws/([^/]+)/([^/]+)/?");
    private NanoHTTPD server;
    private int nextUserId = 100;

    public String start() throws IOException {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override public Response serve(IHTTPSession s) { return handle(s); }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return "http://127.0.0.1:" + server.getListeningPort() + "/";
    }

    public void stop() { if (server != null) server.stop(); }

    private synchronized NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession s) {
        String path = s.getUri().replaceAll("/{2,}", "/");
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, String> files = new HashMap<>();
        try {
            // NanoHTTPD 2.3.1 decodes multipart text fields as ASCII unless the request names a charset
            String ct = s.getHeaders().get("content-type");
            if (ct != null && !ct.toLowerCase().contains("charset")) s.getHeaders().put("content-type", ct + "; charset=UTF-8");
            if (s.getMethod() == NanoHTTPD.Method.POST) s.parseBody(files);
            s.getParameters().forEach((k, v) -> fields.put(k, v.isEmpty() ? "" : v.get(0)));
        } catch (IOException | NanoHTTPD.ResponseException e) {
            return text(NanoHTTPD.Response.Status.BAD_REQUEST, "bad request: " + e.getMessage());
        }
        Map<String, String> rec = new LinkedHashMap<>(fields);
        rec.put("method", s.getMethod().name());
        rec.put("path", path);
        requests.add(rec);
        if (s.getMethod() != NanoHTTPD.Method.POST) return notFound();

        if (path.equals("/api/setTokenID/") || path.equals("/api/setTokenID")) {
            String did = fields.getOrDefault("did", "");
            if (did.isEmpty()) return text(NanoHTTPD.Response.Status.BAD_REQUEST, "missing did");
            Integer id = tokenIds.computeIfAbsent(did, d -> tokenIds.size() + 1);
            return text(NanoHTTPD.Response.Status.OK, String.valueOf(id));
        }
        Matcher m = UPLOAD.matcher(path);
        if (m.matches()) {
            String tmp = files.get("userfile");
            if (tmp == null) return text(NanoHTTPD.Response.Status.BAD_REQUEST, "missing userfile");
            byte[] bytes;
            try { bytes = Files.readAllBytes(Paths.get(tmp)); } catch (IOException e) {
                return text(NanoHTTPD.Response.Status.INTERNAL_ERROR, e.getMessage());
            }
            String name = fields.getOrDefault("userfile", "");
            uploads.add(new Upload(m.group(1), m.group(2), fields.get("user_id"), fields.get("app_id"), name, bytes));
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json",
                    "{\"name\":\"" + json(name) + "\",\"size\":" + bytes.length + "}");
        }
        if (path.equals("/message/action_post_message_with_file_fromApp")) {
            Map<String, String> msg = new LinkedHashMap<>(fields);
            String id = String.valueOf(messages.size() + 1);
            msg.put("id", id);
            messages.add(msg);
            return text(NanoHTTPD.Response.Status.OK, id);
        }
        if (path.equals("/auth/setSigninWithGoogle/") || path.equals("/auth/setSigninWithGoogle")) {
            String email = fields.getOrDefault("email", "").trim();
            if (email.isEmpty()) return text(NanoHTTPD.Response.Status.BAD_REQUEST, "missing email");
            Map<String, String> user = users.computeIfAbsent(email, e -> {
                Map<String, String> u = new LinkedHashMap<>(fields);
                u.put("user_id", String.valueOf(nextUserId++));
                String app = fields.getOrDefault("app_id", "");
                u.put("app_id", app.isEmpty() ? "1" : app);
                return u;
            });
            return text(NanoHTTPD.Response.Status.OK, user.get("user_id") + "#" + user.get("app_id"));
        }
        return notFound();
    }

    private static NanoHTTPD.Response notFound() {
        return text(NanoHTTPD.Response.Status.NOT_FOUND, "not found");
    }

    private static NanoHTTPD.Response text(NanoHTTPD.Response.Status st, String body) {
        return NanoHTTPD.newFixedLengthResponse(st, "text/plain; charset=UTF-8", body);
    }

    static String json(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }
}
