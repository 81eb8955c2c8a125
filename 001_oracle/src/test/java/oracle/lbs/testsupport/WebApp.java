/*
 * Starts the web application from src/main/webapp once per JVM in an embedded Jetty server and
 * gives tests plain HTTP helpers against it. base() builds and starts the server on first use and
 * keeps the server and its URL in static fields, so every test class shares one instance. get and
 * post both go through send, which resolves a relative path against that URL, runs the request
 * with HttpURLConnection and packs status, content type and body into a Reply.
 */
package oracle.lbs.testsupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application of src/main/webapp, started once per test run in embedded Jetty on
 * 127.0.0.1 at a random port, under /mapviewer.
 */
public final class WebApp {

    /**
     * Set only after start() returns, so a failed start leaves it null and the next base() call
     * tries again.
     */
    private static Server server;
    private static String base;

    private WebApp() {}

    /** Starts the web application if needed and returns its base URL, ending in /mapviewer. */
    public static synchronized String base() throws Exception {
        if (server == null) {
            Server s = new Server();
            ServerConnector connector = new ServerConnector(s);
            connector.setHost("127.0.0.1");
            // Port 0 lets the system pick a free port; the real one is read back from the
            // connector after start.
            connector.setPort(0);
            s.addConnector(connector);
            WebAppContext ctx = new WebAppContext();
            ctx.setContextPath("/mapviewer");
            ctx.setResourceBase("src/main/webapp");
            ctx.setDescriptor("src/main/webapp/WEB-INF/web.xml");
            // Parent-first class loading: classes already on the test class path are taken from
            // the test's loader instead of being loaded again for the web application.
            ctx.setParentLoaderPriority(true);
            // Makes start() throw when the web application fails to deploy, instead of leaving a
            // running server with a broken context.
            ctx.setThrowUnavailableOnStartupException(true);
            s.setHandler(ctx);
            s.start();
            server = s;
            base = "http://127.0.0.1:" + connector.getLocalPort() + "/mapviewer";
        }
        return base;
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** GET of a path under the base URL, or of a full URL. */
    public static Reply get(String path) throws Exception {
        return send(path, null, null);
    }

    /** POST of a form or other body to a path under the base URL. */
    public static Reply post(String path, String contentType, String body) throws Exception {
        return send(path, contentType, body);
    }

    private static Reply send(String path, String contentType, String body) throws Exception {
        // A relative path such as /mvsuggest?action=ping is appended to base(), which starts the
        // server if needed; anything starting with http is used as is.
        String url = path.startsWith("http") ? path : base() + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(60000);
        // Only a non-null body makes the request a POST; get passes null and keeps the default
        // GET.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // For statuses of 400 and up, getInputStream throws, so the body is read from the error
        // stream instead. That stream can be null when there is no body, which yields an empty
        // array.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        return new Reply(status, c.getContentType(), in == null ? new byte[0] : readAll(in));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toByteArray();
        }
    }
}
