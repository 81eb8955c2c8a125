/*
 * Turns the configuration file into running state. load parses the XML, resolves the image folder
 * and builds a MapDataSource for each entry. Each one goes to createDataSource, which tests a
 * connection, registers a DBDataSource with DSManager and puts that many DBMapMaker instances into
 * the pool; load then starts the image cleaner. The definitions live in the array mapDataSources,
 * which the runtime calls (add, redefine, remove, shutdown, restart) change under this object's
 * lock. The list methods answer from that array, or from metadata tables read through the private
 * query helper. That helper refuses any name that is not both configured here and registered with
 * DSManager.
 */
package oracle.lbs.mapserver.core;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

/**
 * The map server configuration: read from the configuration file, it defines the data sources
 * (each with its mappers in the pool), the image folder and its cleaner, and answers the
 * listing and admin calls about data sources and their metadata tables.
 *
 * Configuration file (all attributes but the data source's name and connection are optional):
 * <pre>
 * &lt;map_server_config&gt;
 *   &lt;save_images_at path="mapviewer-images" url="/mapviewer/images/" file_prefix="omsmap"
 *                   life="60" recycle_interval="480"/&gt;
 *   &lt;map_data_source name="sample" jdbc_host="127.0.0.1" jdbc_port="1521" jdbc_sid="sample"
 *                    jdbc_user="mapuser" jdbc_password="!secret" jdbc_mode="thin"
 *                    number_of_mappers="2" max_connections="10"
 *                    allow_jdbc_theme_based_foi="true" editable="false" default="true"/&gt;
 * &lt;/map_server_config&gt;
 * </pre>
 * A relative image path lies in the system temporary folder. Passwords in the file are clear
 * text with a leading '!'.
 */
public class MapperConfig
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** Whether rendered images are kept in a mapper's context after it is freed. */
  public static boolean VC_IMAGE_REUSE = false;

  /** Set when the server runs in the caller's own JVM. */
  public boolean isLocal = false;
  /** Folder of the rendered images, ending with a separator. */
  public String saveImagesAt;
  /** URL of that folder, ending with '/'. */
  public String imageBaseURL;
  /**
   * Replaced by the file_prefix attribute. RealWorker names saved images with this prefix plus a
   * counter, and the cleaner receives the same prefix.
   */
  public String imagePrefix = "omsmap";

  /**
   * Every change builds a new array and assigns it; an array is never changed in place. A loop
   * already running over the old array therefore finishes over it.
   */
  MapDataSource[] mapDataSources = new MapDataSource[0];

  private final File configFile;
  /**
   * Owned by this configuration: shutdown and drop destroy its mappers.
   */
  private final MapperPool pool = new MapperPool();
  /**
   * Started by each load and stopped by shutdown, so restart ends the old cleaner before starting
   * a new one.
   */
  private MapRecycleThread recycler;

  /** A data source as configured. */
  public static class MapDataSource
  {
    public String name;
    public String containerDS;
    public String user;
    /**
     * Package-private and left out of toXML, so data source listings never carry it.
     * removeDataSource compares against it.
     */
    String password;
    public String tnsName;
    public String host;
    public String port;
    public String sid;
    public String mode = "thin";
    public String product;
    public int maxConn = 10;
    public int numMappers = 1;
    public boolean allowJdbcThemeBasedFoi;
    public boolean editable;
    public boolean isDefault;

    String jdbcUrl()
    {
      if (tnsName != null && tnsName.length() > 0)
        return "jdbc:oracle:" + mode + ":@" + tnsName;
      return "jdbc:oracle:" + mode + ":@" + host + ":" + port + ":" + sid;
    }

    /**
     * String attributes go through InfoWorker.escape. The TNS name, container, product and default
     * flag are not written.
     */
    String toXML()
    {
      return "<map_data_source name=\"" + InfoWorker.escape(name) + "\" jdbc_host=\"" + InfoWorker.escape(host)
          + "\" jdbc_port=\"" + InfoWorker.escape(port) + "\" jdbc_sid=\"" + InfoWorker.escape(sid)
          + "\" jdbc_user=\"" + InfoWorker.escape(user) + "\" jdbc_mode=\"" + InfoWorker.escape(mode)
          + "\" number_of_mappers=\"" + numMappers + "\" max_connections=\"" + maxConn
          + "\" allow_jdbc_theme_based_foi=\"" + allowJdbcThemeBasedFoi + "\" editable=\"" + editable + "\"/>";
    }
  }

  public MapperConfig(String configFile) throws OMSException
  {
    // With no web root, a relative name is taken against the working directory.
    this(configFile, null);
  }

  /**
   * Reads the configuration file (a relative name is looked up under webRoot first) and sets up
   * its data sources.
   * The configuration in use before, if any, is shut down first.
   */
  public MapperConfig(String configFile, String webRoot) throws OMSException
  {
    if (configFile == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00022"));
    File f = new File(configFile);
    // A relative name is looked up under webRoot only when a file exists there; otherwise it stays
    // relative to the working directory.
    if (!f.isAbsolute() && webRoot != null && new File(webRoot, configFile).isFile())
      f = new File(webRoot, configFile);
    if (!f.isFile())
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00010") + " " + f);
    this.configFile = f;
    // The configuration installed in RealWorker is shut down before this one loads, so its
    // mappers, data sources and image cleaner are released first. This constructor doesn't install
    // itself; RealWorker.setConfig does that.
    if (RealWorker.config != null)
      RealWorker.config.shutdown();
    load();
  }

  private void load() throws OMSException
  {
    Element root;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      Document doc = dbf.newDocumentBuilder().parse(configFile);
      root = doc.getDocumentElement();
    }
    catch (Exception e)
    {
      // Parse failures of any kind, including an unreadable file, become the same OMSException.
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00010"), e);
    }
    // The element is optional. attr returns the defaults for a null element, so a file without it
    // still gets a folder, a URL and a prefix.
    Element img = first(root, "save_images_at");
    String path = attr(img, "path", "mapviewer-images");
    File dir = new File(path);
    if (!dir.isAbsolute())
      dir = new File(System.getProperty("java.io.tmpdir"), path);
    // A folder that cannot be made is only logged. Loading goes on, and later image saves fail and
    // are logged by RealWorker.
    if (!dir.isDirectory() && !dir.mkdirs())
      log.severe(MSBundle.getMsg("MAPVIEWER-00027") + dir);
    // The separator is appended so a file name can be joined on directly.
    saveImagesAt = dir.getAbsolutePath() + File.separator;
    imageBaseURL = attr(img, "url", "/mapviewer/images/");
    if (!imageBaseURL.endsWith("/"))
      imageBaseURL += "/";
    imagePrefix = attr(img, "file_prefix", imagePrefix);

    // Reset so a restart starts from no data sources.
    mapDataSources = new MapDataSource[0];
    NodeList nl = root.getElementsByTagName("map_data_source");
    for (int i = 0; i < nl.getLength(); i++)
    {
      Element e = (Element) nl.item(i);
      // Each entry is handled on its own. Any failure, including a non-numeric count, is logged
      // with the entry's name, and the next entry is still read.
      try
      {
        MapDataSource m = new MapDataSource();
        m.name = attr(e, "name", null);
        m.containerDS = attr(e, "container_ds", null);
        m.host = attr(e, "jdbc_host", null);
        m.port = attr(e, "jdbc_port", null);
        m.sid = attr(e, "jdbc_sid", null);
        m.tnsName = attr(e, "jdbc_tns_name", null);
        m.user = attr(e, "jdbc_user", null);
        m.mode = attr(e, "jdbc_mode", "thin");
        m.product = attr(e, "product", null);
        m.maxConn = Integer.parseInt(attr(e, "max_connections", "10"));
        m.numMappers = Integer.parseInt(attr(e, "number_of_mappers", "1"));
        m.allowJdbcThemeBasedFoi = Boolean.parseBoolean(attr(e, "allow_jdbc_theme_based_foi", "false"));
        m.editable = Boolean.parseBoolean(attr(e, "editable", "false"));
        m.isDefault = Boolean.parseBoolean(attr(e, "default", "false"));
        String pw = attr(e, "jdbc_password", null);
        // Passwords in the file must start with '!', which is stripped: "!abc" is stored as "abc".
        // A missing password stays null, and createDataSource rejects it.
        if (pw != null && !pw.startsWith("!"))
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00013"));
        m.password = pw == null ? null : pw.substring(1);
        createDataSource(m);
      }
      catch (Exception ex)
      {
        log.severe(MSBundle.getMsg("MAPVIEWER-00011") + " [" + e.getAttribute("name") + "] " + ex.getMessage());
      }
    }
    // Life and recycle interval default to 0 and are passed in that order. The cleaner is a daemon
    // thread, so it doesn't keep the JVM alive.
    recycler = new MapRecycleThread(imagePrefix, saveImagesAt,
                                    Integer.parseInt(attr(img, "life", "0")),
                                    Integer.parseInt(attr(img, "recycle_interval", "0")), new String[0]);
    recycler.setDaemon(true);
    recycler.start();
  }

  private static Element first(Element root, String tag)
  {
    // getElementsByTagName searches all descendants, so the first match at any depth is taken.
    NodeList nl = root.getElementsByTagName(tag);
    return nl.getLength() == 0 ? null : (Element) nl.item(0);
  }

  private static String attr(Element e, String name, String dflt)
  {
    if (e == null || !e.hasAttribute(name))
      return dflt;
    // Values are trimmed, and a blank value counts as missing and gives the default.
    String v = e.getAttribute(name).trim();
    return v.length() == 0 ? dflt : v;
  }

  /** Checks a definition, opens its data source and puts its mappers into the pool. */
  private synchronized void createDataSource(MapDataSource m) throws OMSException
  {
    if (m.name == null || m.name.trim().length() == 0)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00011"));
    // Host, port and sid are required only when neither a TNS name nor a container data source is
    // given.
    if (m.tnsName == null && m.containerDS == null)
    {
      if (m.host == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00035"));
      if (m.port == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00036"));
      if (m.sid == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00037"));
    }
    if (m.user == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00038"));
    if (m.password == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00039"));
    // find ignores case, so "Sample" clashes with an existing "sample".
    if (mapDataSourceExists(m.name))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00011") + " Data source " + m.name + " already exists.");
    // addMapDataSource may pass a null mode, in which case thin is used.
    if (m.mode == null)
      m.mode = "thin";
    DBDataSource ds = new DBDataSource(m.name, m.jdbcUrl(), m.user, m.password, m.maxConn);
    // One connection is opened and closed at once to prove the URL and credentials before anything
    // is registered. On failure the new data source is closed, so no pool stays open.
    try (Connection c = ds.getConnection())
    {
      log.finer("connected to data source " + m.name);
    }
    catch (SQLException e)
    {
      ds.close();
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00054") + " " + m.name, e);
    }
    ds.setJDBCThemeAllowed(m.allowJdbcThemeBasedFoi);
    // The data source is registered with DSManager before its mappers are created. It is added to
    // the array last, after the mappers are in the pool.
    DSManager.add(ds);
    for (int i = 0; i < m.numMappers; i++)
      pool.addMapper(new DBMapMaker(m.name), m.name);
    // Copying and appending keeps the rule that the array is never changed in place.
    MapDataSource[] a = Arrays.copyOf(mapDataSources, mapDataSources.length + 1);
    a[a.length - 1] = m;
    mapDataSources = a;
    log.info("data source " + m.name + " ready with " + m.numMappers + " mappers");
  }

  private MapDataSource find(String name)
  {
    // Names compare ignoring case. A null name matches nothing, and stored names are never null
    // because createDataSource refuses them.
    for (MapDataSource m : mapDataSources)
      if (m.name.equalsIgnoreCase(name))
        return m;
    return null;
  }

  public MapperPool getPool()
  {
    return pool;
  }

  /** The data source marked default, else the first one; null if there is none. */
  public MapDataSource getDefaultDataSource()
  {
    // The first entry marked default, in file or insertion order, wins.
    for (MapDataSource m : mapDataSources)
      if (m.isDefault)
        return m;
    return mapDataSources.length == 0 ? null : mapDataSources[0];
  }

  /** Stops the image cleaner and closes every mapper and data source. */
  public synchronized void shutdown()
  {
    if (recycler != null)
    {
      // The cleaner is marked dead and then interrupted, so a sleeping cleaner wakes up and can
      // stop.
      recycler.markDead();
      recycler.interrupt();
    }
    pool.destroyAll();
    for (MapDataSource m : mapDataSources)
      DSManager.remove(m.name);
    // Set to an empty array rather than null, so the list methods and find keep working after
    // shutdown.
    mapDataSources = new MapDataSource[0];
  }

  /** Drops every data source and reads the configuration file again. */
  public synchronized void restart() 
  {
    shutdown();
    try
    {
      // A failed reload is only logged, which leaves the server with no data sources.
      load();
    }
    catch (OMSException e)
    {
      log.severe(e.getMessage());
    }
  }

  public void addMapDataSource(String name, String containerDS, String user, String password,
                               String tnsName, String host, String port, String sid, String mode,
                               int maxConn, int numMappers, boolean allowJdbcThemeBasedFoi,
                               String product)
      throws OMSException
  {
    // Unlike the file, the password is taken as given, without a leading '!'. Sources added this
    // way are marked editable.
    MapDataSource m = new MapDataSource();
    m.name = name;
    m.containerDS = containerDS;
    m.user = user;
    m.password = password;
    // An empty TNS name counts as none, so host, port and sid are then required.
    m.tnsName = tnsName == null || tnsName.length() == 0 ? null : tnsName;
    m.host = host;
    m.port = port;
    m.sid = sid;
    m.mode = mode;
    // Counts of 0 or below fall back to 10 connections and 1 mapper.
    m.maxConn = maxConn > 0 ? maxConn : 10;
    m.numMappers = numMappers > 0 ? numMappers : 1;
    m.allowJdbcThemeBasedFoi = allowJdbcThemeBasedFoi;
    m.product = product;
    m.editable = true;
    createDataSource(m);
  }

  /** Replaces the data source of that name (or adds it) with the given definition. */
  public synchronized void redefineDataSource(String name, String containerDS, String user, String password,
                                 String tnsName, String host, String port, String sid, String mode,
                                 int maxConn, int numMappers, boolean allowJdbcThemeBasedFoi,
                                 String product)
      throws OMSException
  {
    // The old definition is dropped first, so if the new one fails to connect or validate, the
    // name is left with no data source.
    drop(name);
    addMapDataSource(name, containerDS, user, password, tnsName, host, port, sid, mode,
                     maxConn, numMappers, allowJdbcThemeBasedFoi, product);
  }

  private synchronized void drop(String name)
  {
    MapDataSource m = find(name);
    // An unknown name is ignored.
    if (m == null)
      return;
    // Mappers are destroyed before the data source they use is removed from DSManager.
    pool.destroyAllForDataSource(m.name);
    DSManager.remove(m.name);
    List<MapDataSource> l = new ArrayList<>(Arrays.asList(mapDataSources));
    l.remove(m);
    mapDataSources = l.toArray(new MapDataSource[0]);
  }

  public boolean mapDataSourceExists(String name)
  {
    return name != null && find(name) != null;
  }

  /** The data sources as map_data_source elements, one a line, without passwords. */
  public String listDataSources()
  {
    // With no data sources the result is "".
    StringBuilder sb = new StringBuilder();
    for (MapDataSource m : mapDataSources)
      sb.append(m.toXML()).append('\n');
    return sb.toString();
  }

  public String[] listDataSourceNames()
  {
    String[] names = new String[mapDataSources.length];
    for (int i = 0; i < names.length; i++)
      names[i] = mapDataSources[i].name;
    return names;
  }

  public String[] listEditableDataSourceNames()
  {
    List<String> l = new ArrayList<>();
    // Only sources flagged editable are listed: those added at run time, and file entries with
    // editable="true".
    for (MapDataSource m : mapDataSources)
      if (m.editable)
        l.add(m.name);
    return l.toArray(new String[0]);
  }

  /** Removes a data source if the password is its own; false for another password or an unknown name. */
  public synchronized boolean removeDataSource(String name, String password)
  {
    MapDataSource m = find(name);
    // The password is compared against the stored one, which for file entries is the value without
    // its leading '!'. The name may be given in any case.
    if (m == null || password == null || !password.equals(m.password))
    {
      log.warning("data source " + name + " not removed: unknown name or wrong password");
      return false;
    }
    drop(name);
    return true;
  }

  /** Rows of a metadata query on a data source; each row holds the columns as strings. */
  private List<String[]> query(String dataSource, String sql, Object... binds) throws OMSException
  {
    DataSourceI dsi = DSManager.get(dataSource);
    // Both checks are needed: the name must be registered with DSManager as a database source and
    // also be configured here.
    if (!(dsi instanceof DBDataSource) || !mapDataSourceExists(dataSource))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019"));
    try (Connection c = ((DBDataSource) dsi).getConnection();
         PreparedStatement ps = c.prepareStatement(sql))
    {
      // binds fill the markers from 1 on.
      for (int i = 0; i < binds.length; i++)
        ps.setObject(i + 1, binds[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        String[][] rows = InfoWorker.processResultSet(rs);
        // Drops the header row. The sublist is copied into an ArrayList so that callers such as
        // listPredefinedThemesType can remove rows.
        return new ArrayList<>(Arrays.asList(rows).subList(1, rows.length));
      }
    }
    catch (SQLException e)
    {
      throw new OMSException("Error reading the metadata of data source " + dataSource, e);
    }
  }

  private static String[] column(List<String[]> rows, int i)
  {
    String[] a = new String[rows.size()];
    for (int k = 0; k < a.length; k++)
      a[k] = rows.get(k)[i];
    return a;
  }

  /** "NAME:SRID" for every tile layer of the data source. */
  public String[] listTileLayerNamesWithSRID(String dataSource) throws OMSException
  {
    // A NULL SRID comes back as "" from processResultSet: layer DEMO with no SRID becomes "DEMO:",
    // and with SRID 4326 it becomes "DEMO:4326".
    List<String[]> rows = query(dataSource, "select NAME, SRID from MAP_TILE_LAYERS order by NAME");
    String[] a = new String[rows.size()];
    for (int i = 0; i < a.length; i++)
      a[i] = rows.get(i)[0] + ":" + rows.get(i)[1];
    return a;
  }

  public String[] listMapNames(String dataSource) throws OMSException
  {
    return column(query(dataSource, "select distinct MAP_NAME from MAP_BASEMAPS order by MAP_NAME"), 0);
  }

  /** Theme name, minimum and maximum scale of every theme of a base map, in drawing order. */
  public String[][] listPredefinedThemeNamesScales(String dataSource, String map) throws OMSException
  {
    // The map name is matched ignoring case, and a NULL scale comes back as "".
    return query(dataSource, "select THEME_NAME, MIN_SCALE, MAX_SCALE from MAP_BASEMAPS"
                 + " where upper(MAP_NAME) = upper(?) order by SEQ", map).toArray(new String[0][]);
  }

  /** Themes whose description contains the tag (any case); all themes for a null tag. */
  public String[] listPredefinedThemeNames(String dataSource, String descriptionTag) throws OMSException
  {
    if (descriptionTag == null)
      return column(query(dataSource, "select NAME from MAP_THEMES order by NAME"), 0);
    // The tag is upper-cased and wrapped in '%', so "road" matches any description containing
    // ROAD. A '%' or '_' inside the tag also acts as a wildcard.
    return column(query(dataSource, "select NAME from MAP_THEMES where upper(DESCRIPTION) like ? order by NAME",
                        "%" + descriptionTag.toUpperCase(Locale.ROOT) + "%"), 0);
  }

  /** Theme name and type of the themes of the given types (any case); all for null or none. */
  public String[][] listPredefinedThemesType(String dataSource, String[] types) throws OMSException
  {
    List<String[]> rows = query(dataSource, "select NAME, THEME_TYPE from MAP_THEMES order by NAME");
    // Types are filtered here, after the query, by comparing them with the THEME_TYPE column
    // ignoring case.
    if (types != null && types.length > 0)
      rows.removeIf(r -> Arrays.stream(types).noneMatch(t -> t.equalsIgnoreCase(r[1])));
    return rows.toArray(new String[0][]);
  }

  /**
   * Theme name, base table, geometry column, SRID and bounding box "minX,minY,maxX,maxY" of every
   * theme: the box of the geometry metadata, or with preciseBox that of the theme's data.
   */
  public String[][] listPredefinedThemeNamesMetadata(String dataSource, boolean preciseBox) throws OMSException
  {
    // A left join, so themes without a metadata row are still listed. Their box is then ",,,"
    // because NULLs come back as "".
    List<String[]> rows = query(dataSource,
        "select t.NAME, t.BASE_TABLE, t.GEOMETRY_COLUMN, t.SRID, m.MIN_X, m.MIN_Y, m.MAX_X, m.MAX_Y"
        + " from MAP_THEMES t left join GEOM_METADATA m on upper(m.TABLE_NAME) = upper(t.BASE_TABLE)"
        + " and upper(m.COLUMN_NAME) = upper(t.GEOMETRY_COLUMN) order by t.NAME");
    String[][] out = new String[rows.size()][];
    for (int i = 0; i < out.length; i++)
    {
      String[] r = rows.get(i);
      String box = r[4] + "," + r[5] + "," + r[6] + "," + r[7];
      // preciseBox reads every geometry of each theme's table: one full read per theme.
      if (preciseBox)
        box = dataBox(dataSource, r[1], r[2]);
      out[i] = new String[] {r[0], r[1], r[2], r[3], box};
    }
    return out;
  }

  private String dataBox(String dataSource, String table, String column) throws OMSException
  {
    // Starts inverted so the first geometry sets every side. This is only called after query has
    // checked that the data source is a DBDataSource.
    double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    try (Connection c = ((DBDataSource) DSManager.get(dataSource)).getConnection();
         PreparedStatement ps = c.prepareStatement("select " + column + " from " + table);
         ResultSet rs = ps.executeQuery())
    {
      while (rs.next())
      {
        Object o = rs.getObject(1);
        // Rows whose value is not a geometry, such as NULL, are skipped.
        if (!(o instanceof STRUCT))
          continue;
        double[] mbr = JGeometry.load((STRUCT) o).getMBR();
        box[0] = Math.min(box[0], mbr[0]);
        box[1] = Math.min(box[1], mbr[1]);
        box[2] = Math.max(box[2], mbr[2]);
        box[3] = Math.max(box[3], mbr[3]);
      }
    }
    catch (SQLException e)
    {
      throw new OMSException("Error reading the data of table " + table, e);
    }
    // With no geometry the box stays inverted and "" is returned. MBRs (0,0,2,1) and (1,-1,3,4)
    // give "0.0,-1.0,3.0,4.0".
    return box[0] > box[2] ? "" : box[0] + "," + box[1] + "," + box[2] + "," + box[3];
  }

  /** Names of the styles of a type (COLOR, LINE, MARKER, TEXT; any case); all for null. */
  public String[] listStyleNames(String dataSource, String type) throws OMSException
  {
    if (type == null)
      return column(query(dataSource, "select NAME from MAP_STYLES order by NAME"), 0);
    // The type must match exactly, ignoring case.
    return column(query(dataSource, "select NAME from MAP_STYLES where upper(TYPE) = upper(?) order by NAME",
                        type), 0);
  }

  /** The workspace names of the data source, comma-separated. */
  public String listWorkspaceName(String dataSource) throws OMSException
  {
    // With no workspaces the result is "".
    return String.join(",", column(query(dataSource, "select NAME from MAP_WORKSPACES order by NAME"), 0));
  }

  /** The session's current workspace, then its parents up to the root workspace. */
  public String[] listWorkspaceSession(String dataSource) throws OMSException
  {
    List<String[]> rows = query(dataSource, "select NAME, PARENT_WORKSPACE, IS_CURRENT from MAP_WORKSPACES");
    String current = null;
    // If several rows are marked current, the last one read wins. With none, the result is empty.
    for (String[] r : rows)
      if ("Y".equalsIgnoreCase(r[2]))
        current = r[0];
    List<String> path = new ArrayList<>();
    // Walks up by parent name. The contains test stops a cycle, and an empty or unknown parent
    // ends the path: C under B under A gives [C, B, A].
    while (current != null && !path.contains(current))
    {
      path.add(current);
      String parent = null;
      for (String[] r : rows)
        if (r[0].equals(current))
          parent = r[1].length() == 0 ? null : r[1];
      current = parent;
    }
    return path.toArray(new String[0]);
  }
}
