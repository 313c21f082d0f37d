// Stand-in for Cloudinary's upload API (POST /v1_1/{cloud}/{resource_type}/upload):
// a small working replacement used by runs and tests; not the real service.
package org.norralor.jingsheng1.stubs;

import fi.iki.elonen.NanoHTTPD;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudinaryStub {
    /** One received upload and the public_id it was given. */
    public static final class Upload {
        public final String cloud, resourceType, uploadPreset, fileName, publicId;
        public final Map<String, String> params;
        public final byte[] bytes;
        Upload(String cloud, String resourceType, String uploadPreset, Map<String, String> params,
               String fileName, byte[] bytes, String publicId) {
            this.cloud = cloud; this.resourceType = resourceType; this.uploadPreset = uploadPreset;
            this.params = params; this.fileName = fileName; this.bytes = bytes; this.publicId = publicId;
        }
    }

    /** Every upload received, in order (resourceType is the path's, e.g. "auto"). */
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    private static final Pattern UPLOAD = Pattern.compile("/v1_1/([^/]+)/([^/]+)/upload/?");
    private NanoHTTPD server;
    private int counter;

    public String start() throws IOException {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override public Response serve(IHTTPSession s) { return handle(s); }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return "http://127.0.0.1:" + server.getListeningPort();
    }

    public void stop() { if (server != null) server.stop(); }

    private synchronized NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession s) {
        Map<String, String> files = new HashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        byte[] bytes;
        try {
            // NanoHTTPD 2.3.1 decodes multipart text fields as ASCII unless the request names a charset
            String ct = s.getHeaders().get("content-type");
            if (ct != null && !ct.toLowerCase().contains("charset")) s.getHeaders().put("content-type", ct + "; charset=UTF-8");
            if (s.getMethod() == NanoHTTPD.Method.POST) s.parseBody(files); // always consume the body
            s.getParameters().forEach((k, v) -> params.put(k, v.isEmpty() ? "" : v.get(0)));
        } catch (IOException | NanoHTTPD.ResponseException e) {
            return reply(NanoHTTPD.Response.Status.BAD_REQUEST, error(String.valueOf(e.getMessage())));
        }
        Matcher m = UPLOAD.matcher(s.getUri().replaceAll("/{2,}", "/"));
        if (s.getMethod() != NanoHTTPD.Method.POST || !m.matches()) return reply(NanoHTTPD.Response.Status.NOT_FOUND, error("not found"));
        if (files.get("file") == null) return reply(NanoHTTPD.Response.Status.BAD_REQUEST, error("missing file"));
        try {
            bytes = Files.readAllBytes(Paths.get(files.get("file")));
        } catch (IOException e) {
            return reply(NanoHTTPD.Response.Status.INTERNAL_ERROR, error(String.valueOf(e.getMessage())));
        }
        String cloud = m.group(1), type = m.group(2);
        String name = params.getOrDefault("file", "file");
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String format = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String resolved = type.equals("auto") ? autoType(format) : type;
        String publicId = stem.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + (++counter);
        long version = System.currentTimeMillis() / 1000;
        uploads.add(new Upload(cloud, type, params.get("upload_preset"), params, name, bytes, publicId));
        String where = "://127.0.0.1:" + server.getListeningPort() + "/" + cloud + "/" + resolved
                + "/upload/v" + version + "/" + publicId + (format.isEmpty() ? "" : "." + format);
        return reply(NanoHTTPD.Response.Status.OK, "{\"public_id\":\"" + json(publicId) + "\""
                + ",\"version\":" + version
                + ",\"format\":\"" + json(format) + "\""
                + ",\"resource_type\":\"" + json(resolved) + "\""
                + ",\"bytes\":" + bytes.length
                + ",\"original_filename\":\"" + json(stem) + "\""
                + ",\"url\":\"" + json("http" + where) + "\""
                + ",\"secure_url\":\"" + json("https" + where) + "\"}");
    }

    private static String autoType(String ext) {
        if (Set.of("mp4", "mov", "webm", "avi", "3gp").contains(ext)) return "video";
        if (Set.of("jpg", "jpeg", "png", "gif", "webp", "bmp", "pdf").contains(ext)) return "image";
        return "raw";
    }

    private static String error(String msg) {
        return "{\"error\":{\"message\":\"" + json(msg) + "\"}}";
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    private static NanoHTTPD.Response reply(NanoHTTPD.Response.Status st, String json) {
        return NanoHTTPD.newFixedLengthResponse(st, "application/json", json);
    }
}
