package oracle.lbs.dataserver;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.UserIdentity;

/**
 * MapDataServlet is the core class in Map Data Service project. It handles map data requests and edit requests
 * from data clients and sends the responses back as JSON, XML or plain text.
 */
public class MapDataServlet extends HttpServlet {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    private static MapDataServer mdserver = null;

    private static String sessionPrefix = "";

    public static long numMDSRequests = 0;

    /**
     * MDS cold start thread. It waits for RealWorker.config to become available and then creates the
     * MapDataServer, so that the Servlet init() thread is not locked up for a long time.
     */
    class ColdStart extends Thread {
        /**
         * Polls every 500 ms for up to 1000 tries, about 500 seconds, then logs and exits. In that
         * case mdserver stays null and every request gets the "not ready" error.
         */
        public void run() {
            int count = 0;
            while (RealWorker.getConfig() == null) {
                try {
                    if (++count <= 1000) {
                        sleep(500);
                    } else {
                        log.severe("Timed out waiting for RealWorker.config to become available ...");
                        return;
                    }
                } catch (InterruptedException e) {
                    // The interrupt is logged and polling resumes. The try that was interrupted
                    // still counts toward the limit.
                    log.log(Level.INFO, "MDServlet init thread interrupted while waiting for RealWorker.config.", e);
                }
            }
            // Set before the server is created, so that session ids handed out once mdserver is
            // ready carry this prefix.
            sessionPrefix = RealWorker.getIslandProcessID() + "";
            try {
                // On failure mdserver stays null, and requests keep receiving the "not ready"
                // error.
                mdserver = new MapDataServer();
            } catch (OMSException e) {
                log.log(Level.SEVERE, "Map Data Server failed to start.", e);
            }
        }
    }

    public static MapDataServer getMapDataServer() {
        return mdserver;
    }

    public MapDataServlet() {
    }

    /**
     * A life cycle definition. It starts up all other internal objects.
     * 
     * @see javax.servlet.GenericServlet
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        ServletContext ctx = config.getServletContext();
        String configFile = (String)ctx.getAttribute(ServerInitListener.ORACLE_MAPS_CONFIG);
        log.info("=====> Server config file got: " + configFile + ". <=====");
        // Startup runs on its own thread so that init returns at once. Requests that arrive before
        // the server exists get the "not ready" response.
        new Thread(new ColdStart()).start();

        // destroy reports the same status code with false.
        ServerInitListener.updateStatus(4, true);
    }

    /**
     * Destroys and cleans up all internal objects.
     * 
     * @see javax.servlet.GenericServlet
     */
    public void destroy() {
        // Clearing mdserver makes any later request answer "not ready" instead of using a
        // destroyed server.
        if (mdserver != null) {
            mdserver.destroy();
            mdserver = null;
        }

        ServerInitListener.updateStatus(4, false);
    }

    /**
     * Override the GET method of HttpServlet. Simply this methode find and call the doPost method.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        doPost(req, res);
    }

    /**
     * This method handles all requests coming to the MapDataService servlet.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse response) throws IOException, ServletException {
        // Must run before any parameter is read, or non-ASCII parameter values would be decoded
        // with the container's default charset.
        req.setCharacterEncoding("UTF-8");
        UserIdentity uid = oms.getAuthenticatedUserIds(req, log);
        StringBuilder resp = null;
        boolean isEditRequest = false;

        String jsCallBackId = req.getParameter("callback_id");
        if (jsCallBackId != null && jsCallBackId.trim().length() == 0) {
            jsCallBackId = null;
        }
        MPHttpServletRequest request = MPRequestAssembler.processRequest(req);
        // The multi-part request is assembled before this check, so the "not ready" reply can
        // still honour a JSONP callback.
        if (mdserver == null) {
            sendResponse("{\"Error\":\"Map Data Server is not ready!\"}", response, request);
            return;
        }
        String getSessionId = request.getParameter("get_session_id");
        if (getSessionId != null) {
            // A session id has the form "<prefix>_<random>", where the prefix is the island
            // process id. For example, a prefix of 7 gives "7_" followed by digits.
            long randomId = Math.abs(UUID.randomUUID().getMostSignificantBits());
            sendResponse(sessionPrefix + "_" + randomId, response, request);
            return;
        }
        if (request.isInstanceIdRequest()) {
            sendResponse(MPRequestAssembler.getNextInstanceId() + "", response, request);
            return;
        }
        // Each part of a multi-part request except the last is answered with a null response
        // string. Processing happens only once the request is complete.
        if (request.isMultiPartsRequest() && !request.isComplete()) {
            sendResponse(null, response, request);
            return;
        }
        try {
            Map map = request.getParameterMap();
            String[] reqt = null;

            if (map.containsKey("xml_request")) {
                reqt = (String[])map.get("xml_request");

                // Only an xml_request whose first value contains "<edit_request" is handled as an
                // edit. Everything else goes through the map data path.
                if (reqt != null && reqt[0] != null && reqt[0].indexOf("<edit_request") > -1) {
                    isEditRequest = true;
                    log.finest("xml_request: " + reqt[0]);
                }
            }
            if (isEditRequest) {
                resp = mdserver.processEditRequest(request, reqt[0].trim());
                // Session layer edit responses are sent gzipped as JSON. All other edit responses
                // are sent as uncompressed XML.
                if (reqt[0].trim().indexOf("<get_session_layer") > -1) {
                    sendGZippedResponse(resp.toString(), response, request);
                    return;
                }
                sendXMLResponse(resp.toString(), response);
                return;
            } else {
                MapDataRequest mdReq = MDSUtils.getRequest(request);
                mdReq.setLocale(request.getLocale());
                mdReq.setIds(uid);
                resp = mdserver.process(mdReq);
                if (!mdReq.helpOnly) {
                    if (mdReq.isGzipSupported()) {
                        sendGZippedResponse(resp.toString(), response, request);
                    } else {
                        // No gzip support at browser side !
                        sendResponse(resp.toString(), response, request);
                    }
                } else {
                    sendHelpResponse(resp.toString(), response, request);
                }
                return;
            }
        } catch (Exception e) {
            String rootCause = e.getMessage();
            // Data requests get a JSON error object. Edit requests get an HTTP 500, or the bare
            // message when a JSONP callback is present.
            if (!isEditRequest) {
                sendResponse(MDSUtils.generateJsonErrorObj(e, null, request.getLocale()).toString(), response, request);
            } else {
                sendError(rootCause, response, request);
            }
            // Validation failures come from client input, so they are not logged as warnings.
            if (!(e instanceof MDSValidationException)) {
                log.warning(e.getMessage());
            }
        }
    }

    /**
     * Sends response as JSON (text) to the HTTP client, with JSON callback handling detection support.
     * 
     * @param res the response Strings
     * @param hr The HTTP response for this request
     * @param request The wrapper containing parts of multiple parts request as the data. Or null if the request is not
     *            a multiple parts one.
     * @throws IOException
     */
    private void sendResponse(String res, HttpServletResponse hr, MPHttpServletRequest request) throws IOException {
        // With a JSONP callback the body is wrapped as script, so the content type must be
        // text/javascript rather than JSON.
        if (request.getJSCallBackId() != null) {
            hr.setContentType("text/javascript; charset=UTF-8");
            res = foiUtil.getJSWrapper(res, request.getJSCallBackId(), request.getPartNumber());
        } else {
            hr.setContentType("application/json; charset=UTF-8");
        }
        try {
            PrintWriter out = hr.getWriter();
            out.println(res);
            hr.flushBuffer();
            out.close();
        } catch (Exception ex) {
            log.log(Level.INFO, "Cannot send response.", ex);
        }
    }

    /**
     * Sends error response, compatible to JSONP when JSONP callback mechanism is detected.
     * 
     * @param mes Error message
     * @param hr HTTP response for this request
     * @param request The wrapper containing parts of multiple parts request as the data. Or null if the request is not
     *            a multiple parts one.
     * @throws IOException
     */
    private void sendError(String mes, HttpServletResponse hr, MPHttpServletRequest request) throws IOException {
        // A JSONP caller cannot read an HTTP error status, so the message is delivered as a normal
        // script response instead.
        if (request.getJSCallBackId() == null) {
            hr.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, mes);
        } else {
            sendResponse(mes, hr, request);
        }
    }

    /**
     * Sends response as plain text to the HTTP client, with JSON callback handling detection support.
     * 
     * @param res response in String
     * @param hr HTTP response for this request
     * @param request The wrapper containing parts of multiple parts request as the data. Or null if the request is not
     *            a multiple parts one.
     * @throws IOException
     */
    private void sendHelpResponse(String res, HttpServletResponse hr, MPHttpServletRequest request) throws IOException {
        if (request.getJSCallBackId() != null) {
            hr.setContentType("text/javascript; charset=UTF-8");
            res = foiUtil.getJSWrapper(res, request.getJSCallBackId(), request.getPartNumber());
        } else {
            hr.setContentType("text/plain; charset=UTF-8");
        }
        try {
            PrintWriter out = hr.getWriter();
            out.println(res);
            hr.flushBuffer();
            out.close();
        } catch (Exception ex) {
            log.log(Level.INFO, "Cannot send response.", ex);
        }
    }

    /**
     * Sends the given string response as GZIP format.
     * 
     * @param res String to be sent as a GZIP
     * @param hr HTTP servlet response
     * @param request The wrapper containing parts of multiple parts request as the data. Or null if the request is not
     *            a multiple parts one.
     */
    private void sendGZippedResponse(String res, HttpServletResponse hr, MPHttpServletRequest request) {
        log.finest("Sending MDS response in gzip format.");
        // The header must be set before anything is written to the output stream. After that,
        // headers can no longer change.
        hr.setHeader("Content-Encoding", "gzip");
        if (request.getJSCallBackId() != null) {
            hr.setContentType("text/javascript; charset=UTF-8");
            res = foiUtil.getJSWrapper(res, request.getJSCallBackId(), request.getPartNumber());
        } else {
            hr.setContentType("application/json; charset=UTF-8");
        }
        try {
            GZIPOutputStream gos = new GZIPOutputStream(hr.getOutputStream());
            int length = res.length();
            int begin = 0, delta = 4096;
            String temp = null;
            // Writes in 4096-character chunks. For example, 10000 characters are written as 4096,
            // then 4096, then 1808.
            while (length >= begin + delta) {
                temp = res.substring(begin, begin + delta);
                gos.write(temp.getBytes("UTF8"));
                begin += delta;
            }
            if (length >= begin) {
                temp = res.substring(begin);
                gos.write(temp.getBytes("UTF8"));
            }
            // Closing writes the gzip trailer; without it the client cannot decompress the body.
            gos.close();
            log.log(Level.FINE, "Response size: " + length + " bytes");
        } catch (Exception ex) {
            log.log(Level.INFO, "Cannot send GZIP encoded response.", ex);
        }
    }

    /**
     * Sends the given string response as XML format.
     * 
     * @param res String to be sent as a XML
     * @param hr HTTP servlet response
     */
    private void sendXMLResponse(String res, HttpServletResponse hr) throws IOException {
        final String XML_CTYPE = "text/xml;charset=UTF-8";
        hr.setContentType(XML_CTYPE);
        PrintWriter out = hr.getWriter();
        out.print(res);
        log.log(Level.FINE, "Response size: " + res.length() + " bytes");
        // checkError flushes the writer and reports whether any earlier write failed. On failure,
        // the whole response is logged with the message.
        if (out.checkError()) {
            log.warning(MSBundle.getMsg("MAPVIEWER-08000") + res);
        } else {
            out.flush();
        }
    }

    private String encodeResponse(String res, String key) {
        if (res == null || key == null)
            return null;

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < res.length(); i++) {
            int c = res.charAt(i) - 32;
            if (c >= 0 && c <= 94) {
                int k = key.charAt(i % key.length()) - 32;
                int newChar = 32 + ((c + k) % 95);
                sb.append((char)newChar);
            } else {
                sb.append((char)(c + 32));
            }
        }
        return sb.toString();
    }
}
