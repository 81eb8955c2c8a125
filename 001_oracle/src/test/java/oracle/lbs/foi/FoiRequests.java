/*
 * Starts a FOIServlet in the test JVM by handing init a ServletConfig built as a dynamic proxy, so
 * the FOI server it creates runs without a servlet container.
 */
package oracle.lbs.foi;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.ServletConfig;

/** A FOI servlet started in the test's own process, outside the container. */
final class FoiRequests {
    private FoiRequests() {}

    /** Starts a FOI servlet (and so a new FOI server) outside the container. */
    static void startServlet() throws Exception {
        // The proxy answers only the servlet name and an empty list of init parameter names; every
        // other call, getServletContext and getInitParameter included, returns null.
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
