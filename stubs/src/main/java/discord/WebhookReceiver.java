// Stand-in for Discord, which can't be reached here: a webhook receiver on this machine that prints
// each POST's path and body and answers 204.
package discord;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class WebhookReceiver {
    private final HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();

    /** Listens on 127.0.0.1 at that port; 0 takes a free one. */
    public WebhookReceiver(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            System.out.println("[webhook] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + text);
            this.bodies.add(exchange.getRequestURI().getPath() + " " + text);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        this.server.start();
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    /** The next request received, as "path body", or null after five seconds without one. */
    public String next() throws InterruptedException {
        return this.bodies.poll(5, TimeUnit.SECONDS);
    }

    public void stop() {
        this.server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new WebhookReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
    }
}
