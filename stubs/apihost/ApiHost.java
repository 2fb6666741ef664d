/*
 * Stand-in for the app's API hosts, api.servers.example and api.faqhost.example, which can't be
 * reached from here. A small HTTPS static file server on the JDK's HttpsServer, bound to
 * 127.0.0.1:443: it serves the files of one folder by path (/SERVER/alatausv.json,
 * /launcher/faq.json, any file) and answers 404 for what is missing. The JVM is pointed at it
 * by the hosts file beside this folder and a trust store holding its key (see pom.xml).
 */
package apihost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiHost implements AutoCloseable {

    private final HttpsServer server;

    public ApiHost(Path folder, Path keyStore, char[] password) throws Exception {
        Path root = folder.toAbsolutePath().normalize();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves folder with the key of the trust store that the JVM settings name. */
    public static ApiHost serve(Path folder) throws Exception {
        return new ApiHost(folder, Path.of(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** java -cp target/test-classes apihost.ApiHost FOLDER target/stub.p12 changeit */
    public static void main(String[] args) throws Exception {
        new ApiHost(Path.of(args[0]), Path.of(args[1]), args[2].toCharArray());
    }
}
