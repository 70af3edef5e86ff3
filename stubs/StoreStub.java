// Stand-in for the app store's version service, which can't be reached here: a small HTTP server on
// this machine that answers every request with the version it was started with, as plain text.
// ForceUpdateAsync asks it (string resource store_version_url). Run:
//   java stubs/StoreStub.java <version> [port, default 8089]
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreStub {
    public static void main(String[] args) throws Exception {
        byte[] version = args[0].getBytes(StandardCharsets.UTF_8);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, version.length);
            exchange.getResponseBody().write(version);
            exchange.close();
        });
        server.start();
        System.out.println("Store stand-in answers " + args[0] + " on http://127.0.0.1:" + port + "/version");
    }
}
