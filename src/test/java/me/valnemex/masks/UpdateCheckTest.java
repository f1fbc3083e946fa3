/*
 * Checks that the plugin's update check tells a joining op about a newer version and stays silent
 * when the served version matches its own. Each test starts a local HTTP server that answers every
 * path with one version string, points the masks.update-url system property at it, then makes
 * Steve an op and has him rejoin. It waits for the request and ticks the server so the answer
 * reaches the main thread.
 */
package me.valnemex.masks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateCheckTest extends ServerTest {

    private HttpServer http;
    /**
     * Counted down once the handler has sent its reply, so opJoins can wait for the asynchronous
     * request instead of sleeping blindly.
     */
    private final CountDownLatch asked = new CountDownLatch(1);

    private void serve(String version) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            asked.countDown();
        });
        http.start();
        System.setProperty("masks.update-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/update?resource=");
    }

    @AfterEach
    void stopHttp() {
        // Resets the property to a fixed local address so later tests do not keep using this
        // test's server after it stops.
        System.setProperty("masks.update-url", "http://127.0.0.1:9/?resource=");
        http.stop(0);
    }

    /** An op joins, and the answer is handed back on the main thread within a few ticks. */
    private String opJoins() throws InterruptedException {
        // Steve must already be an op when the captured join happens, so he joins, is opped and
        // quits first.
        run("join Steve", "op Steve", "quit Steve");
        String out = run("join Steve");
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // The reply is handed back after the request is answered, so twenty 20 ms sleeps, each
        // followed by one tick, give it time to reach the main thread and print.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            out += tick(1);
        }
        return out;
    }

    @Test
    void newVersionIsAnnounced() throws Exception {
        serve("9.9.9");
        String out = opJoins();
        assertTrue(out.contains("[Steve] There is a new version available! Download v9.9.9 at"), out);
    }

    @Test
    void sameVersionSaysNothing() throws Exception {
        // Serving the plugin's own version from its description gives the case where no
        // announcement is expected.
        serve(plugin.getDescription().getVersion());
        assertFalse(opJoins().contains("new version"));
    }
}
