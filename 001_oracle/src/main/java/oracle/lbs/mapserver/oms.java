/*
 * Starts and stops the map server inside the servlet container and gives other servlets static
 * helpers. init records the start time and web root, chooses the configuration path, and sets
 * server only when MapServerImpl is built without error. On failure it logs, and server stays
 * null, which callers of waitForMapViewerCore see as a timeout. destroy clears server, shuts down
 * the RealWorker configuration if one exists, and reports slot 1 down.
 */
package oracle.lbs.mapserver;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.UserIdentity;

/**
 * The map server servlet. Loaded at start-up, it creates the map server from the configuration
 * file (context attribute of ServerInitListener, else init parameter config_file, else
 * /WEB-INF/conf/omsConfig.xml) and publishes it as {@link #server} for the other servlets.
 */
public class oms extends HttpServlet
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** Folder of the web application, ending with a separator; null outside a container. */
  public static String webRootPath = null;
  /** Start time of the server, in ms. */
  public static long uptime = System.currentTimeMillis();
  /** The map server, once started. */
  public static volatile MapServer server = null;

  public void init() throws ServletException
  {
    uptime = System.currentTimeMillis();
    String root = getServletContext().getRealPath("/");
    webRootPath = root == null ? null : new File(root).getAbsolutePath() + File.separator;
    // The listener's attribute wins. Otherwise the config_file init parameter, or /WEB-INF/conf/
    // joined with CONFIG_FILE_NAME, is resolved inside the web application with getRealPath.
    String cfg = (String) getServletContext().getAttribute(ServerInitListener.ORACLE_MAPS_CONFIG);
    if (cfg == null)
    {
      String p = getInitParameter("config_file");
      cfg = getServletContext().getRealPath(p == null ? "/WEB-INF/conf/" + ServerInitListener.CONFIG_FILE_NAME : p);
    }
    try
    {
      server = new MapServerImpl(cfg);
      // Slot 1 is reported up only after the server was built.
      ServerInitListener.updateStatus(1, true);
    }
    catch (OMSException e)
    {
      log.severe(MSBundle.getMsg("MAPVIEWER-00059") + " " + e.getMessage());
    }
  }

  public void destroy()
  {
    // server is cleared first, so any waitForMapViewerCore call from now on waits or times out
    // instead of reaching a stopping server.
    server = null;
    if (RealWorker.getConfig() != null)
      RealWorker.getConfig().shutdown();
    ServerInitListener.updateStatus(1, false);
  }

  /** Waits up to the given seconds for the map server to be up; MAPVIEWER-00017 if it is not. */
  public static void waitForMapViewerCore(String who, int seconds) throws OMSException
  {
    // The multiplication is done in long. Polling every 200 ms, 5 seconds gives about 25 checks. A
    // server that is already set returns at once, even with 0 seconds.
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (server == null)
    {
      if (System.currentTimeMillis() >= end)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00017") + " (" + who + ")");
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
        // The interrupt flag is restored before failing with the same message as a timeout.
        Thread.currentThread().interrupt();
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00017") + " (" + who + ")", e);
      }
    }
  }

  /** The identity of the request's authenticated user (user name null when anonymous). */
  public static UserIdentity getAuthenticatedUserIds(HttpServletRequest req, Logger logger)
  {
    // A null request or a request without a remote user gives an identity with a null user name.
    String user = req == null ? null : req.getRemoteUser();
    logger.finest("request user: " + user);
    return new UserIdentity(user);
  }

  /**
   * Answers a request with an error: {@code <oms_error>message</oms_error>}, or with a JSONP
   * callback {@code callback({"error":"message"})}.
   */
  public static void reportError(HttpServletResponse resp, String msg, MPHttpServletRequest req)
      throws IOException
  {
    String text = msg == null ? "" : msg;
    String cb = req == null ? null : req.getJSCallBackId();
    PrintWriter out;
    if (cb != null)
    {
      resp.setContentType("text/javascript; charset=UTF-8");
      out = resp.getWriter();
      // Backslashes are escaped first so the backslashes added for quotes are not doubled.
      // Newlines become \n and carriage returns are dropped, so a"b is sent as a\"b.
      out.print(cb + "({\"error\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "") + "\"})");
    }
    else
    {
      resp.setContentType("text/xml; charset=UTF-8");
      out = resp.getWriter();
      // The ampersand is escaped first so the entities added for < and > are not escaped again.
      out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<oms_error>"
                + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</oms_error>");
    }
    out.flush();
  }
}
