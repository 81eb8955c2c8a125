// Stands in for the tile server's admin servlet: its plain-text (or JSONP) reply helper.
package oracle.lbs.mapcache;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class AdminServlet {
    /**
     * Sends text as text/plain, or with a callback id as the script
     * {@code callback("text", partNumber)}; null text is sent as empty text or null.
     */
    public static void sendTextResponse(String text, HttpServletResponse resp, String callbackId, int partNumber)
            throws IOException {
        PrintWriter out;
        if (callbackId != null) {
            resp.setContentType("text/javascript; charset=UTF-8");
            out = resp.getWriter();
            out.print(callbackId + "(" + (text == null ? "null" : "\"" + text.replace("\\", "\\\\")
                .replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "") + "\"") + ", " + partNumber + ")");
        } else {
            resp.setContentType("text/plain; charset=UTF-8");
            out = resp.getWriter();
            out.print(text == null ? "" : text);
        }
        out.flush();
    }
}
