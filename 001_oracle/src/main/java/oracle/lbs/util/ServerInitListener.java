/*
 * contextInitialized runs before any servlet starts. It fills the static folder fields and sets
 * the ORACLE_MAPS_CONFIG attribute, which oms.init reads first. The status map takes static
 * updateStatus calls from any thread, which is why it is a ConcurrentHashMap, and it is emptied
 * when the context is destroyed. The folder getters return null until contextInitialized has run.
 */
package oracle.lbs.util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Sets up the folders of the web application before its servlets start: the configuration
 * home (context parameter {@code config_home}, default /WEB-INF/conf), a private working folder in
 * the system temporary folder, and the context attribute naming the map server configuration
 * file. Keeps the up/down status the server's parts report, by slot (1 map server, 2 and 21 FOI,
 * 4 data server).
 */
public class ServerInitListener implements ServletContextListener
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** Context attribute: path of the map server configuration file. */
  public static final String ORACLE_MAPS_CONFIG = "oracle.lbs.maps.config";
  public static final String CONFIG_FILE_NAME = "omsConfig.xml";

  private static String configHome;
  private static String privateRoot;
  private static final Map<Integer, Boolean> status = new ConcurrentHashMap<>();

  public void contextInitialized(ServletContextEvent sce)
  {
    ServletContext ctx = sce.getServletContext();
    String home = ctx.getInitParameter("config_home");
    // config_home is a path inside the web application, resolved to a real folder with
    // getRealPath.
    String real = ctx.getRealPath(home == null ? "/WEB-INF/conf" : home);
    configHome = new File(real).getAbsolutePath() + File.separator;
    File priv = new File(System.getProperty("java.io.tmpdir"), "mapviewer-private");
    // An existing folder is reused. mkdirs also creates any missing parent folders.
    priv.mkdirs();
    privateRoot = priv.getAbsolutePath() + File.separator;
    // The attribute joins the configuration home with the file name, for example
    // /app/WEB-INF/conf/omsConfig.xml.
    ctx.setAttribute(ORACLE_MAPS_CONFIG, configHome + CONFIG_FILE_NAME);
    log.info("configuration home: " + configHome);
  }

  public void contextDestroyed(ServletContextEvent sce)
  {
    status.clear();
  }

  /** Records that a part of the server came up (true) or went down (false). */
  public static void updateStatus(int slot, boolean up)
  {
    // A later report for the same slot replaces the earlier one, so only the latest up or down
    // state is kept.
    status.put(slot, up);
    log.info("server part " + slot + (up ? " started" : " stopped"));
  }

  /** Folder of the configuration files, ending with a separator; null before the web application starts. */
  public static String getConfigHomeFolder()
  {
    return configHome;
  }

  /** A working folder of the server, ending with a separator; null before the web application starts. */
  public static String getPrivateRootFolder()
  {
    return privateRoot;
  }
}
