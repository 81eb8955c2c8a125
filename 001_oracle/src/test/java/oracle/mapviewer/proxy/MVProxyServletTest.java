/*
 * Tests the /mvproxy servlet with a local echo server as its target. The echo context answers with
 * the request method, raw query and body, so each reply shows exactly what the proxy forwarded.
 * The echo host and path are added to MVProxyServlet's allowed list, and targets outside that list
 * are refused.
 */
package oracle.mapviewer.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import oracle.lbs.testsupport.WebApp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MVProxyServletTest {

    private static HttpServer backend;
    private static String target;

    @BeforeAll
    static void startBackend() throws Exception {
        // Port 0 picks a free port, which is read back from the server's address.
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/mapviewer/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body)
                .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/plain");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        backend.start();
        int port = backend.getAddress().getPort();
        WebApp.base();
        // The proxy forwards only to what is registered here; another loopback host, or a path
        // that leaves /mapviewer, must be refused.
        MVProxyServlet.add("127.0.0.1:" + port + "/mapviewer");
        // Encoded because the target travels as the value of the rtarget parameter.
        target = URLEncoder.encode("http://127.0.0.1:" + port + "/mapviewer/echo", "UTF-8");
    }

    @AfterAll
    static void stopBackend() {
        backend.stop(0);
    }

    @Test
    void forwardsGetAndPostToAnAllowedHost() throws Exception {
        WebApp.Reply get = WebApp.get("/mvproxy?rtarget=" + target + "&q=a+b");
        assertEquals(200, get.status);
        // rtarget is not passed on: the echo sees only q=a+b and an empty body, hence the trailing
        // space.
        assertEquals("GET q=a+b ", get.text());

        WebApp.Reply post = WebApp.post("/mvproxy", "application/x-www-form-urlencoded",
            "rtarget=" + target + "&q=x");
        // A form POST is forwarded as a body, so the echo sees no query and prints null.
        assertEquals("POST null q=x", post.text());
    }

    @Test
    void refusesHostsAndPathsNotAllowed() throws Exception {
        String other = URLEncoder.encode("http://127.0.0.2:" + backend.getAddress().getPort()
            + "/mapviewer/echo", "UTF-8");
        // Replies are URL-decoded before the message is searched for.
        String refused = URLDecoder.decode(WebApp.get("/mvproxy?rtarget=" + other).text(), "UTF-8");
        assertTrue(refused.contains("not allowed"), refused);

        String outside = URLEncoder.encode("http://127.0.0.1:" + backend.getAddress().getPort()
            + "/mapviewer/../echo", "UTF-8");
        // The literal prefix matches, but the .. step leaves /mapviewer, so this target is refused
        // too.
        String dots = URLDecoder.decode(WebApp.get("/mvproxy?rtarget=" + outside).text(), "UTF-8");
        assertTrue(dots.contains("not allowed"), dots);

        // an error reply of the target is reported, not passed on as an empty reply
        String missing = URLEncoder.encode("http://127.0.0.1:" + backend.getAddress().getPort()
            + "/mapviewer/missing", "UTF-8");
        // HttpServer answers 404 for any path outside /mapviewer/echo.
        String failed = URLDecoder.decode(WebApp.get("/mvproxy?rtarget=" + missing).text(), "UTF-8");
        assertTrue(failed.contains("Unable to retrieve content"), failed);
    }
}
