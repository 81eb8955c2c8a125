package oracle.lbs.foi;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

import oracle.lbs.util.MPRequestAssembler;

/** FOI requests made in the test's own process, of a query string (no headers). */
final class FoiRequests {
    private FoiRequests() {}

    static FoiRequest of(String query) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(FoiRequests.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "getParameter": return p.get(args[0]);
                    case "getParameterNames": return Collections.enumeration(p.keySet());
                    case "getScheme": return "http";
                    case "getServerName": return "127.0.0.1";
                    case "getServerPort": return 80;
                    case "getContextPath": return "/mapviewer";
                    default: return null;
                }
            });
        return new FoiRequest(MPRequestAssembler.processRequest(req));
    }

    /** Starts a FOI servlet (and so a new FOI server) outside the container. */
    static void startServlet() throws Exception {
        ServletConfig cfg = (ServletConfig) Proxy.newProxyInstance(FoiRequests.class.getClassLoader(),
            new Class<?>[] {ServletConfig.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "getServletName": return "FOIServlet";
                    case "getInitParameterNames": return Collections.emptyEnumeration();
                    default: return null;
                }
            });
        new FOIServlet().init(cfg);
    }
}
