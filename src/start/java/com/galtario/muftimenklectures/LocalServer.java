/*
 * Serves fixed byte arrays over HTTP on the loopback address, one context per path, and answers a
 * single byte-range request with a 206 reply. The server starts in the constructor, so serve()
 * registers contexts on a running server. url() builds links from the port actually bound, which
 * matters when port 0 asks for any free one. close() stops it at once, so the server fits
 * try-with-resources.
 */
package com.galtario.muftimenklectures;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/** A small HTTP server on 127.0.0.1 for the lecture list and its media (byte ranges too), used by the start and the tests. */
public final class LocalServer implements AutoCloseable {
    final HttpServer server;

    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.start();
    }

    public LocalServer serve(String path, byte[] data, String contentType) {
        server.createContext(path, exchange -> {
            int start = 0, end = data.length - 1, code = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                // The -1 limit keeps a trailing empty part: "bytes=500-" gives ["500", ""], so
                // start is 500 and end stays the last index; without it bounds[1] would not exist.
                String[] bounds = range.substring(6).split("-", -1);
                // An empty first part is a suffix range: "bytes=-100" on 1000 bytes gives start
                // 900 and end 999.
                start = bounds[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
                if (!bounds[0].isEmpty() && !bounds[1].isEmpty()) {
                    end = Math.min(end, Integer.parseInt(bounds[1]));
                }
                code = 206;
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            }
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(code, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, start, end - start + 1);
            }
        });
        return this;
    }

    public LocalServer serve(String path, Path file, String contentType) throws IOException {
        return serve(path, Files.readAllBytes(file), contentType);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
