// Stand-in for the portal's server (token registration, file upload, messages, Google sign-in):
// a small working replacement used by runs and tests; not the real service.
package org.norralor.jingsheng1.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalStub {
    /** A file kept by upload_file_aws: app and user from the path, form fields as received. */
    public static final class Upload {
        public final String app, user, formUserId, formAppId, fileName;
        public final byte[] bytes;
        Upload(String app, String user, Form form) {
            this.app = app; this.user = user; this.formUserId = form.fields.get("user_id");
            this.formAppId = form.fields.get("app_id"); this.fileName = form.fields.get("userfile");
            this.bytes = form.files.get("userfile");
        }
    }

    /** did -> numeric id given by setTokenID. */
    public final Map<String, Integer> tokenIds = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    /** Messages with their form fields plus "id". */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
    /** email -> user: its sign-in fields plus "user_id" and "app_id". */
    public final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final Pattern UPLOAD = Pattern.compile("/appPages/upload_file_aws/([^/]+)/([^/]+)/?");
    private HttpServer server;
    private int nextUserId = 100;

    /** Starts on a free port of 127.0.0.1 and returns the base URL, "http://127.0.0.1:PORT/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() { server.stop(0); }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The app sometimes sends "//message/...": the path is normalised as a web server does.
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Form form = new Form(exchange);
        Map<String, String> fields = form.fields;
        Matcher upload = UPLOAD.matcher(path);
        if (!exchange.getRequestMethod().equals("POST")) {
            text(exchange, 404, "not found");
        } else if (path.equals("/api/setTokenID/")) {
            String did = fields.getOrDefault("did", "");
            if (did.isEmpty()) text(exchange, 400, "missing did");
            else text(exchange, 200, String.valueOf(tokenIds.computeIfAbsent(did, d -> tokenIds.size() + 1)));
        } else if (upload.matches()) {
            if (form.files.get("userfile") == null) {
                text(exchange, 400, "missing userfile");
                return;
            }
            Upload kept = new Upload(upload.group(1), upload.group(2), form);
            uploads.add(kept);
            Form.reply(exchange, 200, "application/json",
                    "{\"name\":\"" + Form.json(kept.fileName) + "\",\"size\":" + kept.bytes.length + "}");
        } else if (path.equals("/message/action_post_message_with_file_fromApp")) {
            Map<String, String> message = new LinkedHashMap<>(fields);
            message.put("id", String.valueOf(messages.size() + 1));
            messages.add(message);
            text(exchange, 200, message.get("id"));
        } else if (path.equals("/auth/setSigninWithGoogle/")) {
            String email = fields.getOrDefault("email", "").trim();
            if (email.isEmpty()) {
                text(exchange, 400, "missing email");
                return;
            }
            Map<String, String> user = users.computeIfAbsent(email, e -> {
                Map<String, String> created = new LinkedHashMap<>(fields);
                created.put("user_id", String.valueOf(nextUserId++));
                created.put("app_id", fields.getOrDefault("app_id", "").isEmpty() ? "1" : fields.get("app_id"));
                return created;
            });
            text(exchange, 200, user.get("user_id") + "#" + user.get("app_id"));
        } else {
            text(exchange, 404, "not found");
        }
    }

    private static void text(HttpExchange exchange, int status, String body) throws IOException {
        Form.reply(exchange, status, "text/plain; charset=UTF-8", body);
    }
}
