// Stand-in for ToolBox's update server, which can't be had here. It answers the App Center's list
// request with the .apk files of one folder, named <itemName>_<softwareVersion>.apk, and serves them.
// Run: java stubs/UpdateServer.java <folder> [port]   (binds 127.0.0.1, port 8080 by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        String base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/info/confupdate/queryByList", exchange -> {
            exchange.getRequestBody().readAllBytes();
            send(exchange, "application/json; charset=utf-8", list(folder, base).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!file.getParentFile().equals(folder) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        });
        server.start();
        System.out.println("serving " + folder + " on " + base);
    }

    /** The envelope that the app reads: success, status, message and the list of apps. */
    static String list(File folder, String base) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".apk"));
        if (files == null) {
            return "{\"success\":false,\"status\":500,\"message\":" + quote("folder " + folder + " does not exist") + "}";
        }
        Arrays.sort(files);
        List<String> apps = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().substring(0, file.getName().length() - ".apk".length());
            int cut = name.lastIndexOf('_');
            String url = base + "files/" + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
            apps.add("{\"itemName\":" + quote(cut < 0 ? name : name.substring(0, cut))
                    + ",\"softwareVersion\":" + quote(cut < 0 ? "" : name.substring(cut + 1))
                    + ",\"softwareUrl\":" + quote(url) + "}");
        }
        return "{\"success\":true,\"status\":200,\"message\":\"ok\",\"data\":[" + String.join(",", apps) + "]}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
