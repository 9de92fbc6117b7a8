package example.survey;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the survey server (https://survey.example/android/deaf_communicator.php), which
 * cannot be had here. It serves HTTPS with the key in the keystore that javax.net.ssl.keyStore
 * names (JSSE's own properties; pom.xml makes one for survey.example). It takes the survey
 * screen's form POST at that path and appends each submission to a file, one line each: the
 * fields as name=value, in the order sent, separated by tabs. It answers "success". Start it as
 * root (port 443) with {@code java -Djavax.net.ssl.keyStore=target/survey.p12 -Djavax.net.ssl.keyStorePassword=survey
 * -cp target/classes example.survey.SurveyServer [port] [file]}.
 */
public class SurveyServer {
    public static final String PATH = "/android/deaf_communicator.php";

    public static HttpServer start(int port, final File store) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 405;
                String answer = "POST only";
                if ("POST".equals(exchange.getRequestMethod())) {
                    store(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), store);
                    status = 200;
                    answer = "success";
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static synchronized void store(String form, File store) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (line.length() > 0) {
                line.append('\t');
            }
            line.append(URLDecoder.decode(name, "UTF-8")).append('=').append(URLDecoder.decode(value, "UTF-8"));
        }
        Writer writer = new FileWriter(store, true);
        writer.write(line.append('\n').toString());
        writer.close();
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        File store = new File(args.length > 1 ? args[1] : "survey-submissions.txt");
        start(port, store);
        System.out.println("survey server on https://127.0.0.1:" + port + PATH + ", keeping submissions in " + store);
    }
}
