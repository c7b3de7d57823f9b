// Stand-in for the Zimg image server (Constants.ZIMG_SERVERS, which the config hands the app),
// not served by any registry: a small HTTP server on 127.0.0.1 that keeps posted images in memory.
// A POST of the raw image bytes answers {"ret":true,"info":{"md5":…,"size":…}}, as
// com.android.base.upload.ZimgUploadTask reads it; GET <server>/<md5> gives the bytes back.
package standin.zimg;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZimgServer {

    /** System property holding the port when the server runs on its own. */
    public static final String PORT_PROPERTY = "zimg.port";

    private final HttpServer server;
    /** The stored images by md5. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

    private ZimgServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ZimgServer start(int port) {
        try {
            ZimgServer zimg = new ZimgServer(port);
            zimg.server.start();
            return zimg;
        } catch (IOException e) {
            throw new IllegalStateException("zimg stand-in cannot listen on port " + port, e);
        }
    }

    /** The value for Constants.ZIMG_SERVERS. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bytes stored under an image address (url()/md5, anything after '#' ignored), or null. */
    public byte[] image(String address) {
        String md5 = address.substring(address.lastIndexOf('/') + 1);
        int hash = md5.indexOf('#');
        return images.get(hash < 0 ? md5 : md5.substring(0, hash));
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] request = readAll(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            if (request.length == 0) {
                Map<String, Object> error = new LinkedHashMap<String, Object>();
                error.put("code", 1);
                error.put("message", "Empty body");
                answer.put("ret", false);
                answer.put("error", error);
            } else {
                String md5 = md5(request);
                images.put(md5, request);
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("md5", md5);
                info.put("size", request.length);
                answer.put("ret", true);
                answer.put("info", info);
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] image = images.get(exchange.getRequestURI().getPath().substring(1));
        if (image == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/jpeg", image);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on the port in system property zimg.port (default 4869). */
    public static void main(String[] args) throws InterruptedException {
        ZimgServer zimg = start(Integer.getInteger(PORT_PROPERTY, 4869));
        System.out.println("[zimg] listening on " + zimg.url());
        Thread.currentThread().join();
    }
}
