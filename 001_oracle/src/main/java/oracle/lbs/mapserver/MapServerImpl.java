package oracle.lbs.mapserver;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapserver.core.InfoWorker;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.SockListener;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.PDFTTFcache;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.util.ImageUtils;

/**
 * See MapServer for more information.
 *
 */
public class MapServerImpl implements MapServer
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  /**
   * Only the no-argument constructor reads this default. The other constructors overwrite it with
   * their argument.
   */
  String configFile = "omsConfig.xml";
  SockListener sockListener = null;
  boolean verbose = false;


  /**
   * Same as the two-argument form with local set to false.
   */
  public MapServerImpl(String configFile) throws OMSException
  {
    this(configFile, false);
  }

  /**
   * Every other method reads this configuration back through RealWorker.getConfig(). That
   * configuration is installed by the static RealWorker.setConfig call rather than kept in this
   * instance.
   */
  public MapServerImpl(String configFile, boolean local) throws OMSException
  {
    super();
    this.configFile = configFile;

    MapperConfig config = new MapperConfig(configFile, oms.webRootPath);
    // isLocal is set before the config is handed to RealWorker, so RealWorker sees it from the
    // start.
    config.isLocal = local;

    // getLevel() returns null when the level is inherited from a parent logger. In that case
    // verbose stays false even if the parent logs at FINER. Only an explicit FINER, FINEST or ALL
    // on this logger turns it on.
    if((log.getLevel() != null) && (log.getLevel().intValue() <= Level.FINER.intValue()))
      verbose = true;

    RealWorker.setConfig(config);
  }


  /**
   * Constructor for the MapServer object using the default configuration file.
   * @exception OMSException If we have a database error
   * or configuration error.
   */
  public MapServerImpl() throws OMSException
  {
    // This path uses the single-argument MapperConfig and never sets isLocal. Verbose stays false
    // whatever the logger level is.
    RealWorker.setConfig(new MapperConfig(configFile));
  }


  /**
   * sockListener is never assigned in this class, so there is nothing to stop.
   */
  public void stopSocketListener()
  {
    // nothing to stop
  }

  /**
   * See MapServer interface for more info.
   * @param req See the standard definition
   * @exception OMSException See the standard definition
   * @return See the standard definition.
   */
  public MapResponse renderMap(MapRequest req)
         throws OMSException
  {
    MapResponse response = null;
    try
    {
      // A null request is logged and answered with a null response instead of an exception.
      if (req != null)
      {
        // The server-wide verbose flag is copied onto each request. A change made by
        // setMapServerVerbose applies only to later calls.
        req.setVerbose(verbose);
        response = RealWorker.process(req);
        // The client-tile marker is carried over from the request onto the response.
        if (response != null && req.isClientTileRequest())
        {
          response.setIsClientTile(true);
        }
      }
      else
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00058"));
      }
    }
    catch (Exception e)
    {
      // Every failure, an OMSException included, is rewrapped with its message, and the original
      // is kept as the cause.
      throw new OMSException(e.getMessage(), e);
    }

    return response;
  }

  /**
   * Re-initializes the configuration.
   */
  public void restart()
  {
    RealWorker.getConfig().restart();
  }

  /**
   * See the standard definition.
   * @param mapDataSource See the standard definition.
   * @param td See the standard definition.
   * @param ltn See the standard definition.
   * @param x0 See the standard definition.
   * @param y0 See the standard definition.
   * @param w See the standard definition.
   * @param h See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public LocalTheme getSelectedFeatureAsTheme(String mapDataSource,
                                               ThemeDescriptor td,
                                               String ltn,
                                               double x0, double y0,
                                               double w, double h)
         throws OMSException
  {
    log.finer("Getting selected features as a theme...");
    LocalTheme ht = null;
    try
    {
      // The rectangle is in window pixel coordinates. For example, x0=10, y0=20, w=100, h=50
      // covers x 10..110 and y 20..70.
      ht = RealWorker.getSelectedFeaturesAsTheme(mapDataSource, td, ltn,
                                                  new Rectangle2D.Double(x0, y0, w, h));
    }
    catch (OMSException ex)
    {
      throw new OMSException(ex.getMessage(), ex);
    }
    return ht;
  }


  public void setMapServerVerbose(boolean v)
  {
    // This never throws, although the interface declares OMSException.
    verbose = v;
  }

  /**
   * See the standard definition.
   * @param gifURL See the standard definition.
   * @param styleName See the standard definition.
   * @exception OMSException See the standard definition.
   */
  public void addImageMarkerFromURL(String gifURL, String styleName)
         throws OMSException
  {
    log.info("adding an image marker from  url: " + gifURL);
    URL url = null;
    // Every failure in this block is rewrapped as MAPVIEWER-00014. That includes the empty-pool
    // check, a malformed URL and a failed image load. The specific message survives only in the
    // cause.
    try
    {
      // Reject this if there is no data source or mapper to hold the style.
      if (RealWorker.getConfig().getPool().size() == 0)
        throw new OMSException(
                "MapViewer has no existing data source or MapMaker.");

      url = new URL(gifURL);
      Image gifImage = ImageUtils.blockingLoad(url);

      // blockingLoad returns null when no image could be obtained from the URL.
      if (gifImage == null)
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00015"));
      }

      // The same marker object is registered under styleName in every mapper currently in the
      // pool. Mappers created later are not covered by this call.
      StyleMarker marker = new StyleMarker(gifImage, null);
      // add the style to every mapper in the pool
      RealWorker.getConfig().getPool().addStyleToAllMappers(marker, styleName);
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00014"), e);
    }
  }

  /**
   * See the standard definition.
   * @param name See the standard definition.
   * @param containerDS See the standard definition.
   * @param jdbcUser See the standard definition.
   * @param jdbcPasswd See the standard definition.
   * @param jdbcTNSName See the standard definition.
   * @param jdbcHost See the standard definition.
   * @param jdbcPort See the standard definition.
   * @param jdbcSid See the standard definition.
   * @param jdbcMode See the standard definition.
   * @param maxConn See the standard definition.
   * @param numMappers See the standard definition.
   * @param allowJDBCThemeBasedFOI See the standard definition.
   * @param product See the standard definition.
   * @exception OMSException See the standard definition.
   */
  public void addMapDataSource(String name, String containerDS,
                               String jdbcUser, String jdbcPasswd,
                               String jdbcTNSName,
                               String jdbcHost, String jdbcPort,
                               String jdbcSid, String jdbcMode,
                               int maxConn, int numMappers,
                               boolean allowJDBCThemeBasedFOI,
                               String product)
         throws OMSException
  {
    log.info("adding a map data src [name=" + name + "]");
    RealWorker.getConfig().addMapDataSource(name, containerDS,
                                             jdbcUser, jdbcPasswd,
                                             jdbcTNSName, jdbcHost, jdbcPort,
                                             jdbcSid, jdbcMode,
                                             maxConn, numMappers,
                                             allowJDBCThemeBasedFOI, product);
  }

  public String getMapServerVersion()
         throws OMSException
  {
    return ("11.0.0");
  }

  public boolean mapDataSourceExists(String mapDataSourceName)
         throws OMSException
  {
    return (RealWorker.getConfig().mapDataSourceExists(mapDataSourceName));
  }

  public boolean markerStyleExists(String markerStyleName)
         throws OMSException
  {
    return (RealWorker.getConfig().getPool().styleExists(markerStyleName));
  }

  public boolean styleExists(String styleName, String dataSource)
         throws OMSException
  {
    return (RealWorker.getConfig().getPool().styleExists(styleName, dataSource));
  }

   // This request type is disabled.
  public void addStyle(String name, String styleDef)
         throws OMSException
  {
   // This always throws, whatever the arguments are.
   throw new OMSException("This request type has been disabled.");
  }

   public boolean deleteStyle(String name)
         throws OMSException
  {
   // This always throws, so it never returns true or false.
   throw new OMSException("This request type has been disabled.");
  }

  /**
   * See the standard definition.
   * @param mapDataSourceName See the standard definition.
   * @exception OMSException See the standard definition.
   */
  public void clearCache(String mapDataSourceName)
         throws OMSException
  {
    log.info("clearing the caches for all mappers associated with datasource \"" +
            mapDataSourceName + "\"");

    try
    {
      // The pool caches are cleared before the PDF font cache. If the pool step throws, the PDF
      // font cache for this datasource is left as it was.
      RealWorker.getConfig().getPool().clearCachesForDataSource(mapDataSourceName);
      PDFTTFcache.cleanCacheForDataSource(mapDataSourceName);
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00016"), e);
    }
  }

  public void clearThemeDataCache(String mapDataSourceName,
                                  String themeName)
         throws OMSException
  {
    try
    {
      // Any failure is rewrapped with the theme name in the message.
      RealWorker.getConfig().getPool().clearThemeDataCache(mapDataSourceName,
                                                            themeName);
    }
    catch (Exception e)
    {
      throw new OMSException("Error clearing theme " + themeName +
                             "'s cached data.", e);
    }
  }

  public void clearAllThemeDataCaches(String mapDataSourceName)
         throws OMSException
  {
    try
    {
      // Any failure is rewrapped with the datasource name in the message.
      RealWorker.getConfig().getPool().clearAllThemeDataCaches(mapDataSourceName);
    }
    catch (Exception e)
    {
      throw new OMSException("Error clearing datasource " +
                             mapDataSourceName +  "'s cached data.", e);
    }
  }


  /**
   * See the standard definition.
   * @param name See the standard definition.
   * @param containerDS See the standard definition.
   * @param jdbcuser See the standard definition.
   * @param jdbcPasswd See the standard definition.
   * @param jdbcTNSname See the standard definition.
   * @param jdbcHost See the standard definition.
   * @param jdbcPort See the standard definition.
   * @param jdbcSid See the standard definition.
   * @param jdbcMode See the standard definition.
   * @param maxConn See the standard definition.
   * @param numMappers See the standard definition.
   * @param allowJDBCThemeBasedFOI See the standard definition.
   * @param product See the standard definition.
   * @exception OMSException See the standard definition.
   */
  public void redefineDataSource(String name, String containerDS,
                                 String jdbcuser, String jdbcPasswd,
                                 String jdbcTNSname,
                                 String jdbcHost, String jdbcPort,
                                 String jdbcSid, String jdbcMode,
                                 int    maxConn, int numMappers,
                                 boolean allowJDBCThemeBasedFOI,
                                 String product)
         throws OMSException
  {
    log.info("redefining datasource " + name);
    RealWorker.getConfig().redefineDataSource(name, containerDS,
                                               jdbcuser, jdbcPasswd,
                                               jdbcTNSname, jdbcHost,
                                               jdbcPort, jdbcSid,
                                               jdbcMode, maxConn, numMappers, 
                                               allowJDBCThemeBasedFOI, product);
  }

  /**
   * See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String listDataSources()
         throws OMSException
  {
    return (RealWorker.getConfig().listDataSources());
  }

  /**
   * See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[] listDataSourceNames()
         throws OMSException
  {
    return (RealWorker.getConfig().listDataSourceNames());
  }

  /**
   * See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[] listEditableDataSourceNames()
         throws OMSException
  {
    return (RealWorker.getConfig().listEditableDataSourceNames());
  }

  /**
   * See the standard definition.
   * @param name See the standard definition.
   * @param jdbcPasswd See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public boolean removeDataSource(String name, String jdbcPasswd)
         throws OMSException
  {
    log.info("removing datasource " + name);
    return (RealWorker.getConfig().removeDataSource(name, jdbcPasswd));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[] listTileLayers(String datasrc)
         throws OMSException
  {
    // Each entry carries the layer name together with its SRID, not the name alone.
    return (RealWorker.getConfig().listTileLayerNamesWithSRID(datasrc));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[] listMaps(String datasrc)
         throws OMSException
  {
    return (RealWorker.getConfig().listMapNames(datasrc));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @param map See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[][] listPredefinedThemesScales(String datasrc, String map)
         throws OMSException
  {
    return (RealWorker.getConfig().listPredefinedThemeNamesScales(datasrc, map));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @param descriptionTag See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[] listPredefinedThemes(String datasrc, String descriptionTag)
         throws OMSException
  {
    return (RealWorker.getConfig().listPredefinedThemeNames(datasrc,
            descriptionTag));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @param types See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[][] listPredefinedThemesType(String datasrc, String[] types)
         throws OMSException
  {
    return (RealWorker.getConfig().listPredefinedThemesType(datasrc, types));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @param preciseBox See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[][] listPredefinedThemesWithMetadata(String datasrc,
                                                     boolean preciseBox)
         throws OMSException
  {
    return (RealWorker.getConfig().listPredefinedThemeNamesMetadata(datasrc,
            preciseBox));
  }

  public String[] listStyles(String datasrc, String type)
         throws OMSException
  {
    return (RealWorker.getConfig().listStyleNames(datasrc, type));
  }

  /**
   * See the standard definition.
   * @param host See the standard definition.
   * @param port See the standard definition.
   * @param sid See the standard definition.
   * @param user See the standard definition.
   * @param passwd See the standard definition.
   * @param mode See the standard definition.
   * @param query See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[][] getAttributes(String host, String port, String sid,
                                  String user, String passwd,
                                  String mode,
                                  String query)
         throws OMSException
  {
    // This goes to InfoWorker with the given connection details instead of a configured
    // datasource. The trailing argument is always null.
    return (InfoWorker.processDirectInfoRequest(host, port, sid, user, passwd,
            mode, query, null));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String listWorkspaceName(String datasrc)
         throws OMSException
  {
    return (RealWorker.getConfig().listWorkspaceName(datasrc));
  }

  /**
   * See the standard definition.
   * @param datasrc See the standard definition.
   * @exception OMSException See the standard definition.
   * @return See the standard definition.
   */
  public String[] listWorkspaceSession(String datasrc)
         throws OMSException
  {
    return (RealWorker.getConfig().listWorkspaceSession(datasrc));
  }
}
