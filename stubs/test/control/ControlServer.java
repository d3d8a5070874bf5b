// Stand-in for the control service, which can't be had here: an in-process HTTP server on the
// port of the controlUrl setting. It answers the control request with the channel's switches and
// records the ad statistics.
package control;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlServer {
    /** The ad statistics received since the last start, each as "ch type event". */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    /** switches: channel = SwitchControl JSON (ad chances in percent, PrivacyDialog "1" or "0"). */
    public static HttpServer start(Properties switches) throws IOException {
        reports.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("controlUrl")).getPort()), 0);
        server.createContext("/", exchange -> {
            Properties params = new Properties();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    params.setProperty(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
                }
            }
            String switchControl = switches.getProperty(params.getProperty("ch", ""));
            String answer = switchControl == null ? "{\"result\":\"1\"}" : "{\"result\":\"0\",\"SwitchControl\":\"" + switchControl.replace("\"", "\\\"") + "\"}";
            if (exchange.getRequestURI().getPath().endsWith("/statis_prd.php")) {
                answer = params.getProperty("ch") + " " + params.getProperty("type") + " " + params.getProperty("event");
                reports.add(answer);
                System.out.println("control service: ad statistics " + answer);
            }
            byte[] body = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
