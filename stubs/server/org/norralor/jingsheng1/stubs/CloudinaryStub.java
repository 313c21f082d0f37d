// Stand-in for Cloudinary's upload API (POST /v1_1/{cloud}/{resource_type}/upload):
// a small working replacement used by runs and tests; not the real service.
package org.norralor.jingsheng1.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudinaryStub {
    /** One received upload and the public_id it was given. */
    public static final class Upload {
        public final String cloud, resourceType, uploadPreset, fileName, publicId;
        public final Map<String, String> params;
        public final byte[] bytes;
        Upload(String cloud, String resourceType, Map<String, String> params, byte[] bytes, String publicId) {
            this.cloud = cloud; this.resourceType = resourceType; this.uploadPreset = params.get("upload_preset");
            this.params = params; this.fileName = params.get("file"); this.bytes = bytes; this.publicId = publicId;
        }
    }

    /** Every upload received, in order (resourceType is the path's, e.g. "auto"). */
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    private static final Pattern UPLOAD = Pattern.compile("/v1_1/([^/]+)/([^/]+)/upload/?");
    private HttpServer server;
    private int counter;

    /** Starts on a free port of 127.0.0.1 and returns the upload prefix, "http://127.0.0.1:PORT". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() { server.stop(0); }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Form form = new Form(exchange);
        Matcher m = UPLOAD.matcher(exchange.getRequestURI().getPath().replaceAll("/{2,}", "/"));
        byte[] bytes = form.files.get("file");
        // Any cloud, and any or no upload_preset, is accepted here and no signature is checked.
        // Cloudinary's real upload API rejects an unsigned upload whose preset it does not know.
        if (!exchange.getRequestMethod().equals("POST") || !m.matches() || bytes == null) {
            Form.reply(exchange, 404, "application/json", "{\"error\":{\"message\":\"not found\"}}");
            return;
        }
        String cloud = m.group(1), type = m.group(2);
        String name = form.fields.get("file");
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String format = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String resolved = type.equals("auto") ? autoType(format) : type;
        String publicId = stem.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + (++counter);
        long version = System.currentTimeMillis() / 1000;
        uploads.add(new Upload(cloud, type, form.fields, bytes, publicId));
        // url and secure_url point back at this stub, which answers every GET with 404.
        // Cloudinary's delivery URLs serve the uploaded file.
        String where = "://127.0.0.1:" + server.getAddress().getPort() + "/" + cloud + "/" + resolved
                + "/upload/v" + version + "/" + publicId + (format.isEmpty() ? "" : "." + format);
        Form.reply(exchange, 200, "application/json", "{\"public_id\":\"" + Form.json(publicId) + "\""
                + ",\"version\":" + version
                + ",\"format\":\"" + Form.json(format) + "\""
                + ",\"resource_type\":\"" + Form.json(resolved) + "\""
                + ",\"bytes\":" + bytes.length
                + ",\"original_filename\":\"" + Form.json(stem) + "\""
                + ",\"url\":\"" + Form.json("http" + where) + "\""
                + ",\"secure_url\":\"" + Form.json("https" + where) + "\"}");
    }

    private static String autoType(String ext) {
        if (Set.of("mp4", "mov", "webm", "avi", "3gp").contains(ext)) return "video";
        if (Set.of("jpg", "jpeg", "png", "gif", "webp", "bmp", "pdf").contains(ext)) return "image";
        return "raw";
    }
}
