/*
 * Serves feature-of-interest requests over HTTP. init sets a per-startup theme id prefix and
 * builds the shared FOIServer on a background thread. doPost, which GET also uses, turns each
 * request into a FoiRequest and dispatches on its type. Layer and single-feature results go back
 * as JSON text, optionally gzipped or wrapped in a JavaScript callback, and feature and POI images
 * are streamed as PNG, with POI images read from an existing file when one is present. Until the
 * background start finishes, or if it fails, foiServer stays null and doPost answers every request
 * with a not-ready text reply.
 */
package oracle.lbs.foi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.mapcache.AdminServlet;
import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.oms;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.PNGMaker;
import oracle.sdovis.util.Quantizer;
import oracle.sdovis.util.UserIdentity;

/**
 * Handles FOI rendering requests. 
 */
public class FOIServlet extends HttpServlet {
    /**
     * Lowercased operating system name, filled in by init and null before that.
     */
    public static String OS = null;
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);
    private static Logger accessLog = LogFactory.getLogger(LogFactory.LoggerEnum.ACCESS);
    /**
     * Shared by all servlet instances: assigned by the ColdStart thread and cleared by destroy,
     * and doPost treats null as "not ready".
     */
    private static FOIServer foiServer = null;

    /**
     * Builds the FOI server off the init thread, so init returns without waiting for it; on
     * OMSException the failure is logged and foiServer stays null.
     */
    class ColdStart implements Runnable {
        public void run() {
            try {
                foiServer = new FOIServer();
            } catch (OMSException e) {
                log.log(java.util.logging.Level.SEVERE,
                        "FOI server failed to start.", e);
            }
        }
    }

    public static Logger getLogger() {
        return log;
    }

    /**
     * Returns null before the background start completes, after a failed start, and after destroy.
     */
    public static FOIServer getFOIServer() {
        return foiServer;
    }

    /**
     * Platform line separator, read in init.
     */
    String nlStr = null;

    /**
     * Initialize servlet. Set the theme id prefix, start the FOI server in the background.
     */
    public void init(ServletConfig config) throws ServletException {
        OS = System.getProperty("os.name").toLowerCase();
        super.init(config);
        nlStr = System.getProperty("line.separator");

        // Runs synchronously before the server thread is started, so the theme counter prefix is
        // already set when ColdStart begins building FOIServer.
        setThemeIdPrefix(ServerInitListener.getPrivateRootFolder());

        // The thread is not joined; requests arriving before foiServer is assigned get the
        // not-ready reply.
        new Thread(new ColdStart()).start();

        ServerInitListener.updateStatus(2,
                true);
    }

    /**
     * Handles GET request. 
     */
    public void doGet(HttpServletRequest req, final HttpServletResponse res)
            throws ServletException, IOException {

        doPost(req, res);
    }

    /**
     * Incremented once per request that passes FoiRequest validation; it is a plain static field
     * updated from request threads.
     */
    public static long numFOIRequests = 0;

    /**
     * Handles POST request. 
     */
    public void doPost(final HttpServletRequest req,
                       final HttpServletResponse response) throws IOException,
                                                                  ServletException {
        String res = null;

        // Must come before any parameter is read, or the servlet container decodes parameters with
        // its default charset.
        req.setCharacterEncoding("UTF-8");
        
        // an empty callback id is treated as absent
        String jsCallBackId = req.getParameter("callback_id");

        if ((jsCallBackId != null) && (jsCallBackId.trim().length() == 0))
            jsCallBackId = null;
        // Wraps the raw request; for a request sent in several parts, the wrapper reports the part
        // number and whether all parts have arrived.
        MPHttpServletRequest request =
            MPRequestAssembler.processRequest(req); 
        
        // Checked before anything else, so instance-id and multi-part requests also wait for the
        // server.
        if (foiServer == null) {
            sendResponse("foi server is not ready!", response, request);
            return;
        }

        //handle instanceId request
        if (request.isInstanceIdRequest()) {
            // These admin replies get the locally trimmed callback id, whereas sendResponse reads
            // the callback id from the wrapped request.
            AdminServlet.sendTextResponse("" + MPRequestAssembler.getNextInstanceId(), 
                    response, jsCallBackId, request.getPartNumber());
            return;
        }
        
        //for multi-parts requests, return immediately if the request is not assembled yet.
        if (request.isMultiPartsRequest() && !request.isComplete()) {
            // A partial multi-part request is acknowledged with a null text body carrying its part
            // number; the real work runs only once the last part completes the request.
            AdminServlet.sendTextResponse(null, response, jsCallBackId, request.getPartNumber());
            return;
        }

        try {
            accessLog.finer("[foi] received request.");
            
   
            // Logger.getLevel returns only a level set directly on this logger (null when
            // inherited), so the dump runs only when FINEST is set here explicitly.
            if (log.getLevel() == Level.FINEST) {
                MCSServlet.dumpURLParams(request, log);
            }


            // User ids come from the original request rather than the assembled wrapper.
            UserIdentity ids = oms.getAuthenticatedUserIds(request
                    .getOriginalRequest(), log);

            FoiRequest fr = new FoiRequest(request);
            // FoiRequest does the parsing and flags itself invalid; doPost stops here in that
            // case.
            if (!fr.valid)
                return;
            
            fr.ids = ids;
            numFOIRequests++;
            // getfoi and idtf both render a whole layer. They are the only replies that may be
            // gzipped.
            if (fr.requestType == FoiRequest.REQUEST_GET_FOI
                    || fr.requestType == FoiRequest.REQUEST_IDENTIFY) {
                double[] featuresMBR =
                {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                        Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
                // The whole layer is rendered into a list of FOIData, which foiUtil serializes to
                // one JSON string together with the request.
                ArrayList<FOIData> foiData = foiServer.renderFOILayer(fr);
                res = foiUtil.foiArrayToJSON(foiData, fr);

                log.finest("---- begin FOI response ----\n" + res +
                        "\n---- end FOI response ----\n");

                // Whether to gzip is decided by the flag FoiRequest set, not by headers read here.
                if (fr.userAgendSupportsGzip) {
                    sendGZippedResponse(res, response, request);
                    return;
                } else {
                    sendResponse(res, response, request);
                    return;
                }
            } else if (fr.requestType == FoiRequest.REQUEST_GET_FIG) {
                FOIData foiData = foiServer.renderFOI(fr);
                res = foiUtil.foiToJSON(foiData);
                sendResponse(res, response, request);
                return;
            } else if (fr.requestType == FoiRequest.REQUEST_GET_FIG_IMAGE) {
                BufferedImage img = foiServer.renderFOIImage(fr);
                if (img == null) {
                	log.severe(MSBundle.getMsg("MAPVIEWER-06007"));
                	oms.reportError(response, MSBundle.getMsg("MAPVIEWER-06007"), request);
                    return;
                }
                sendImage(img, response, fr);

                // sendImage may swap its local reference for a quantized copy and flush only that
                // one, so the original image is flushed here.
                img.flush();
                img = null;
                return;
            } else if (fr.requestType == FoiRequest.REQUEST_GET_POI_IMAGE) {
                // The file name is built from data source, style, width and height, so a request
                // with the same four values maps to the same file and is streamed from disk
                // without rendering.
                String fileName =
                    FOIServer.getPOIImageFileName(fr.dataSource, fr.poiStyle,
                                                  fr.width, fr.height);
                File f =
                    new File(FOIServer.foiImageDir + fileName);
                if (f.exists()) {
                    sendImageFile(response, f);
                } else {
                    // On a miss the image is rendered, and the same file name is passed along to
                    // the renderer.
                    BufferedImage img = foiServer.renderPOIImage(fr, fileName);
                    if (img == null) {
                    	log.severe(MSBundle.getMsg("MAPVIEWER-06008"));
                    	oms.reportError(response, MSBundle.getMsg("MAPVIEWER-06008"), request);

                        return;
                    }
                    sendImage(img, response, fr);

                    img.flush();
                    img = null;
                }
                return;
            } else if (fr.requestType == FoiRequest.REQUEST_GET_LENGTH) {
                // getlength and getarea return the computed length or area as plain text.
                sendResponse(UtilRequestHandler.getLength(fr.geometry,
                                                          fr.dataSource,
                                                          fr.unit,
                                                          fr.tranfromToGeodetic)
                             + "", response, request);
            } else if (fr.requestType == FoiRequest.REQUEST_GET_AREA) {
                sendResponse(UtilRequestHandler.getArea(fr.geometry,
                                                        fr.dataSource, fr.unit,
                                                        fr.tranfromToGeodetic) +
                             "", response, request);
            } else if (fr.requestType == FoiRequest.REQUEST_GET_THEME_ID) {
                // getthemeid hands out a new theme id; abort stops rendering of fr.themeId.
                sendResponse(foiServer.getNextThemeId() + "", response, request);
            } else if (fr.requestType == FoiRequest.REQUEST_ABORT_THEME) {
                // Stops rendering of the theme named by fr.themeId and confirms with the plain
                // text "aborted".
                foiServer.abortThemeRendering(fr.themeId);
                sendResponse("aborted", response, request);
            } else {
            	// Any request type not matched above is reported as an error, and nothing is
            	// rendered.
            	log.severe(MSBundle.getMsg("MAPVIEWER-06011"));
            	oms.reportError(response, MSBundle.getMsg("MAPVIEWER-06011"), request);
                return;
            }
        } catch (Exception e) {
            // Every exception from parsing, rendering or sending ends here and is logged along
            // with its stack trace.
            log.log(java.util.logging.Level.SEVERE, MSBundle.getMsg("MAPVIEWER-06009"), e);

            String rootCauseMsg = "FOIServlet:" + e.getMessage();

            if (rootCauseMsg != null) {

                // The message is URL-encoded before being appended after "Root cause:" in the
                // error text.
                oms.reportError(
                    response,MSBundle.getMsg("MAPVIEWER-06009")+
                                          "\nRoot cause:" +
                                          URLEncoder.encode(rootCauseMsg,
                                                            "UTF-8"),
                                          request);
            } else {
            	oms.reportError(response, MSBundle.getMsg("MAPVIEWER-06009")+"\n Unknown root cause. Please check server log files.", request);
            }

            return;
        }
    }

    /**
     * Wraps the text in the request's JavaScript callback when a callback id is present, then
     * writes it as UTF-8 with a trailing line separator (println) and closes the stream, so
     * nothing more can be written to this response.
     */
    private void sendResponse(String res, HttpServletResponse response,  MPHttpServletRequest request) throws IOException {
        if (request.getJSCallBackId() != null) {
            res = foiUtil.getJSWrapper(res, request.getJSCallBackId(), request.getPartNumber());
        }

        response.setContentType("text/plain; charset=UTF-8");
        PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF8"), true);
        out.println(res);
        out.close();
    }

    /**
     * Unlike sendResponse, this adds no trailing newline. Its headers are set before the first
     * byte is written, and write errors are logged rather than thrown, so the caller cannot tell
     * whether the body was sent.
     */
    private void sendGZippedResponse(String res, HttpServletResponse response, MPHttpServletRequest request) {

    
        log.finest("Sending FOI response in gzip format.");
        if (request.getJSCallBackId() != null) {
            res = foiUtil.getJSWrapper(res, request.getJSCallBackId(), request.getPartNumber());
        }

        response.setHeader("Content-Encoding", "gzip");
        response.setContentType("text/plain; charset=UTF-8");
        try {
            GZIPOutputStream gos =
                new GZIPOutputStream(response.getOutputStream());
            gos.write(res.getBytes("UTF8"));
            gos.close();
        } catch (Exception ex) {
        	log.log(java.util.logging.Level.SEVERE, "Cannot send GZIP encoded response.", ex);
        }
    }

    /**
     * Logs each parameter name with its first value at FINEST, framed by lines naming the servlet
     * path.
     */
    private void dumpURLParams(HttpServletRequest request, java.util.logging.Logger log) {
        StringBuffer sb = new StringBuffer(512);
        sb.append("  Servlet URL parameters (" + request.getServletPath() +
                  "):\n");
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            String val = request.getParameter(name);
            sb.append("    [" + name + "] [" + val + "]\n");
        }
        sb.append("  End of servlet URL parameters (" +
                  request.getServletPath() + ").\n");
        log.finest(sb.toString());
    }

    /**
     * Encodes the image as PNG straight into the response and closes the stream. When fr.format
     * equals 26, the image is first passed through Quantizer.rgb24to8 with the request's
     * background colour.
     */
    private void sendImage(BufferedImage img, 
                           HttpServletResponse response, 
                           FoiRequest fr)
        throws IOException {
        response.setContentType("image/png");
        OutputStream outputStream = response.getOutputStream();
        if (fr.format == 26)
            img = (BufferedImage)Quantizer.rgb24to8(img, fr.backgroundColor, true);
        PNGMaker pngMk = new PNGMaker(outputStream);
        pngMk.encode(img);

        outputStream.flush();
        outputStream.close();

        img.flush();

    }

    /**
     * Copies the file to the response in MAX_BUFF_SIZE chunks until read returns no more bytes;
     * errors are logged, and the finally block closes both streams, ignoring failures there.
     */
    private void sendImageFile(HttpServletResponse response, File f) {
        byte buffer[] = new byte[MAX_BUFF_SIZE];
        FileInputStream fi = null;
        try {
            response.setContentType("image/png");
            fi = new FileInputStream(f);
            int len = fi.read(buffer);
            while (len > 0) {
                response.getOutputStream().write(buffer, 0, len);
                len = fi.read(buffer);
            }
        } catch (Exception e) {
        	log.severe(e.getMessage());
        } finally {
            try {
                fi.close();
            } catch (Exception ex) {}
            try {
                response.getOutputStream().flush();
                response.getOutputStream().close();
            } catch (Exception ex) {}
        }
    }

    /**
     * Accepts file names beginning with "poi_" in any letter case; for example "POI_star.png"
     * passes and "star_poi.png" does not.
     */
    public class poiFilter implements FilenameFilter {
        public boolean isPoi(String file) {
            if (file.toLowerCase().startsWith("poi_"))
                return true;
            else
                return false;
        }

        public boolean accept(File dir, String fname) {
            return isPoi(fname);
        }
    }

    // shut down the FOI server when the servlet is taken out of service
    public void destroy() {
        // Once the static reference is cleared, doPost answers not-ready again.
        if (foiServer != null) {
            foiServer.destroy();
            foiServer = null;
            log.info("!!! Oracle FOI server shut down. !!!");
        }
        ServerInitListener.updateStatus(2,
                                        false);
    }

    private static final int MAX_BUFF_SIZE = 2048; // buffer size for sending image files

    /**
     * set a prefix for theme id. the prefix comes from a file named
     * "foi_proc.id" in the config home folder, or in the private root folder
     * if the config home folder does not exist. the file could be empty, or
     * contain an integer. the number in the file will be increased by 1 upon
     * each startup of server
     */
    private void setThemeIdPrefix(String privateRootPath) {
        String configDir = ServerInitListener.getConfigHomeFolder();
        // Paths are built by plain concatenation, so the chosen folder string is expected to end
        // with a separator.
        if (!new File(configDir).exists()) {
            //if config home dir does not exist, go back to
            //use diectory under private root folder
            configDir = privateRootPath;
        }

        File processIdFile = new File(configDir + "foi_proc.id");
        // The lock file is never written to: whether it exists is what lets only one process at a
        // time read and update the id file.
        File lockFile = new File(configDir + "foi_resolve.lk");

        try {

            long t1 = System.currentTimeMillis();
            // creates the file if it's not there, uses it as a cross-process
            // lock
            while (true) {
                // File.createNewFile checks and creates in one atomic step and returns false if
                // the file exists, so the loop retries every 500 ms.
                if (lockFile.createNewFile())
                    break;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                long t2 = System.currentTimeMillis();
                // After more than 30000 ms of waiting, it logs and gives up, and the theme counter
                // prefix is not set.
                if (t2 - t1 > 30000) {
                    log.severe(MSBundle.getMsg("MAPVIEWER-06065"));
                    return;
                }
            }

            int id = -1;
            byte[] buf = new byte[1024];
            // A new id file starts the prefix at 0, and the value 0 is written back below.
            if (!processIdFile.exists()) {
                processIdFile.createNewFile();
                id = 0;
                FOIServer.setThemeCounterPrefix(id);
            } else {
                FileInputStream fis = new FileInputStream(processIdFile);
                int len = fis.read(buf);
                if (len > 0) {
                    try {
                        String idStr = new String(buf, 0, len);
                        // Surrounding whitespace is trimmed; text that is not an integer leaves id
                        // at -1.
                        id = Integer.parseInt(idStr.trim());
                    } catch (Exception ex) {
                    	log.log(java.util.logging.Level.WARNING, "cannot extract id from mv_proc.id file.", ex);
                    }
                } else {
                	log.warning("found empty mv_proc.id file.");
                }

                // An empty or unreadable file leaves id at -1, so the prefix becomes 0; a file
                // holding "4" gives the prefix 5, and 5 is saved back.
                id++;
                
                FOIServer.setThemeCounterPrefix(id);
                
                fis.close();
            }

            // Replaces the file contents with the decimal id, so the next startup increments from
            // this value.
            FileOutputStream fos = new FileOutputStream(processIdFile);
            fos.write(new String("" + id).getBytes());

            fos.close();

        } catch (Exception e) {
           log.severe(e.getMessage());
        } finally {
            try {
                lockFile.delete();
            } catch (Exception ex) {
            }
        }
    }

}
