// Stand-in for the app's web service (index-1.2.php?mode=...), which cannot be had here: an HTTP
// server that keeps its data in memory, starts empty and computes every answer from the requests.
package com.zenlemex.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class WebService {
    /** Path of the service; the app's base URL ends with it. */
    public static final String PATH = "/webservices/index-1.2.php";
    private static final String MEDIA = "/media/";

    /** The stored pages, price plans and categories (data.properties). */
    static final java.util.Properties DATA = new java.util.Properties();

    static {
        try (InputStream in = WebService.class.getResourceAsStream("/data.properties")) {
            DATA.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** While set, every call is answered 503, as a server down for maintenance answers. */
    public volatile boolean unavailable;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Function<Request, Map<String, Object>>> modes = new HashMap<>();
    private final Map<String, Upload> media = new ConcurrentHashMap<>();
    final Accounts accounts = new Accounts(this);
    final Social social = new Social(accounts);
    final Events events = new Events(this, accounts, social);
    final Chat chat;
    final Posts posts;

    /** Port 0 takes a free one, for either server. */
    public WebService(int port, int chatPort) throws IOException {
        if (chatPort == 0) {
            try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                chatPort = free.getLocalPort();
            }
        }
        chat = new Chat(accounts, chatPort);
        posts = new Posts(this, accounts, social, events, chat);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::serveApi);
        server.createContext(MEDIA, this::serveMedia);
        accounts.register(modes);
        social.register(modes);
        posts.register(modes);
        events.register(modes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WebService service = new WebService(port, args.length > 1 ? Integer.parseInt(args[1]) : port + 1).start();
        System.out.println("Web service stand-in: " + service.baseUrl());
        System.out.println("Chat server stand-in: " + service.chatUrl());
    }

    public WebService start() {
        server.start();
        chat.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        chat.stop();
    }

    /** The URL the app takes as its socket URI. */
    public String chatUrl() {
        return "http://127.0.0.1:" + chat.port() + "/";
    }

    /** The URL the app takes as its base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "/";
    }

    /** Keeps an uploaded file and gives the URL it is served under. */
    String store(Upload upload) {
        String name = media.size() + 1 + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        media.put(name, upload);
        return "http://127.0.0.1:" + server.getAddress().getPort() + MEDIA + name;
    }

    static Map<String, Object> result(boolean ok, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", ok ? "TRUE" : "FALSE");
        answer.put("message", message);
        return answer;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        if (unavailable) {
            send(exchange, 503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request request = new Request(exchange);
        Function<Request, Map<String, Object>> mode = modes.get(request.param("mode"));
        Map<String, Object> answer;
        synchronized (this) {
            answer = mode == null ? result(false, "Unknown mode") : mode.apply(request);
        }
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveMedia(HttpExchange exchange) throws IOException {
        Upload upload = media.get(exchange.getRequestURI().getPath().substring(MEDIA.length()));
        if (upload == null) send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, upload.contentType, upload.bytes);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file part. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * The fields of a call, from its query and its body, and its file parts. Passwords are read
     * from the body alone (form or multipart fields), so that none travels in a URL.
     */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> body = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            readPairs(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readParts(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readPairs(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), body);
            }
            params.putAll(body);
        }

        private static void readPairs(String pairs, Map<String, String> into) throws IOException {
            if (pairs == null || pairs.isEmpty()) return;
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        private void readParts(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) return;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = headerValue(headers, "name=\"");
                String fileName = headerValue(headers, "filename=\"");
                if (name != null && fileName != null) {
                    String contentType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
                    }
                    files.put(name, new Upload(fileName, contentType, content));
                } else if (name != null) {
                    this.body.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String headerValue(String headers, String prefix) {
            int at = headers.indexOf(prefix);
            if (at < 0) return null;
            return headers.substring(at + prefix.length(), headers.indexOf('"', at + prefix.length()));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
