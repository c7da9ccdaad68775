// Stand-in for the video link service VideoDownloadTask asks (https://media-api-1.example and
// -2.example), which can't be reached here: a small HTTP server (JDK com.sun.net.httpserver) that
// answers the app's two calls from the video files of one folder:
//   GET /api/info?url={page link}  -> {"info":{"url":..., "title":..., "ext":...}}
//   GET /files/{file name}         -> the video file
// The lookup: the link's last path segment (without query or extension) is matched, ignoring case,
// against the file names without extension; e.g. https://vimeo.com/12345 finds 12345.mp4. An
// unknown link answers 404. File URLs use the address the request came to.
// Run: java -cp <classes> mediaapi.MediaApiServer <video folder> [port]
package mediaapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import static gifapi.GifApiServer.quote;
import static gifapi.GifApiServer.send;

public class MediaApiServer {

    private final File folder;
    private final HttpServer server;

    public MediaApiServer(File folder, InetSocketAddress address) throws IOException {
        this.folder = folder;
        server = HttpServer.create(address, 0);
        server.createContext("/api/info", this::handleInfo);
        server.createContext("/files/", this::handleFile);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base address of this server, the value of the app's "media.api.url" setting. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: MediaApiServer <video folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        MediaApiServer server = new MediaApiServer(new File(args[0]),
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server.start();
        System.out.println("-Dmedia.api.url=" + server.getUrl());
    }

    /** The non-empty file whose name without extension equals the link's last path segment. */
    File find(String link) {
        String path;
        try {
            path = URI.create(link.trim()).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (path == null) return null;
        String key = path.replaceAll("/+$", "");
        key = key.substring(key.lastIndexOf('/') + 1);
        if (key.contains(".")) key = key.substring(0, key.lastIndexOf('.'));
        File[] files = folder.listFiles();
        if (key.isEmpty() || files == null) return null;
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            if (f.isFile() && f.length() > 0 && dot > 0 && name.substring(0, dot).equalsIgnoreCase(key)) return f;
        }
        return null;
    }

    private void handleInfo(HttpExchange exchange) throws IOException {
        String link = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("url=")) link = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        File f = link == null ? null : find(link);
        if (f == null) {
            send(exchange, 404, "{\"error\":\"no video found for this link\"}");
            return;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
                + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        send(exchange, 200, "{\"info\":{\"url\":" + quote(url) + ",\"title\":" + quote(name.substring(0, dot))
                + ",\"ext\":" + quote(name.substring(dot + 1)) + "}}");
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File f = new File(folder, name);
        if (name.contains("/") || !f.isFile()) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.toLowerCase(Locale.ROOT).endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(200, f.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }
}
