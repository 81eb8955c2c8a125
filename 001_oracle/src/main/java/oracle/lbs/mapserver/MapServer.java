package oracle.lbs.mapserver;

import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.LocalTheme;

/**
 * This interface provides the following:<br>
 * (1) Administration API, e.g. adding a datasource.<br>
 * (2) Rendering of thematic maps from theme descriptors.<br>
 * (3) Retrieval of selected features as a theme.<br>
 * (4) General tuning parameters.<br>
 * (5) Miscellaneous stuff.<br>
 *
 */
public interface MapServer
{
  /**
   * Stops the socket listener, if any.
   */
  public void stopSocketListener();

  /**
   * Call this method to render a map.
   * @param req A request generated from that uses the MapBuilder class.
   * @exception OMSException If the JDBC data source cannot be found, etc.
   * @return A MapResponse object containing your map.
   */
  public MapResponse renderMap(MapRequest req) throws OMSException;

  /**
   * Returns the selected features from the specified JDBC theme as a theme.
   * @param mapDataSource A valid JDBC datasource, previously specified.
   * @param td A ThemeDescriptor describing the JDBC theme.
   * @param ltn Specify the output we want for these feature, i.e. style, etc.
   * @param x0 Upper-left x-coordinte of the rectangle, in window pixel coords.
   * @param y0 Upper-left y-coordinte of the rectangle, in window pixel coords.
   * @param w The width of the rectangle.
   * @param h The height of the rectangle.
   * @exception OMSException If the JDBC data source cannot be found, etc.
   * @return A LocalTheme containing SDO geometry objects representing
   * the selected features from the specified theme.
   */
  public LocalTheme getSelectedFeatureAsTheme(String mapDataSource,
                                              ThemeDescriptor td,
                                              String ltn,
                                              double x0, double y0,
                                              double w, double h)
         throws OMSException;

  /**
   * Toggles verbose on and off.
   * @param v If true, then verbose is on.
   * @exception OMSException If an exception occurs.
   */
  public void setMapServerVerbose(boolean v)
         throws OMSException;

  /**
   * Add an image marker to the pool of existing image markers.
   * You may reference this stored image marker in your request.
   * @param gifURL The URL the marker image is loaded from.
   * @param styleName The logical name that you wish to associate with
   * the image marker (assuming it was downloaded ok) that you use to reference
   * it in your map requests.
   * @exception OMSException If image marker cannot be added.
   */
  public void addImageMarkerFromURL(String gifURL, String styleName)
         throws OMSException;

  /**
   * Call this method in order to add a JDBC data source that sources
   * themes to this MapServer. This complements the same due in a config
   * file.
   * The JDBC specification (thin client) is as follows:<br>
   * <BLOCKQUOTE TYPE=CIRCLE><PRE>
   * jdbc:ORACLE:oci8:@&lt;tnsname entry&gt;
   * jdbc:ORACLE:thin:@hostname:portno:sid
   * jdbc:ORACLE:thin:@hostname:portno/serviceName
   * </PRE></BLOCKQUOTE>
   * @param name The logical name of the datasource.
   * @param containerDS An optional datasource name of another data
   * source that is used for storing the cache table.
   * @param jdbcuser The user/schemaname that owns the map data.
   * @param jdbcPasswd The password of the user/schemaname.
   * @param jdbcTNSname The oci8-type TNS entry name.
   * @param jdbcHost JDBC thin specification: the remote hostname of the DBMS.
   * @param jdbcPort JDBC thin specification: the port for SQL*NET.
   * @param jdbcSid  JDBC thin SID specification, i.e. the system id.
   * @param mode The life mode for database connections this datasource,
   * see SDOParam for JDBC mode string.
   * @param maxConn The maximum number of connections allowed for
   * the new datasource.
   * @param numMappers The number of predefined mappers set up for
   * the new datasource.
   * @param allowJDBCThemeBasedFOI Whether JDBC theme based FOI is allowed.
   * @param product what database product(ORACLE/SQLSERVER/MYSQL...etc).
   * @exception OMSException If the datasource cannot be added.
   */
  public void addMapDataSource(String name, String containerDS, String jdbcuser,
                               String jdbcPasswd, String jdbcTNSname,
                               String jdbcHost, String jdbcPort, String jdbcSid,
                               String mode,
                               int maxConn, int numMappers,
                               boolean allowJDBCThemeBasedFOI, String product)
         throws OMSException;

  /**
   * Returns true if the specified datasource has a valid definition, false
   * otherwise.
   * @param mapDataSourceName A previously defined datasource name.
   * @return True if this datasource exists, false otherwise.
   * @exception OMSException If a datasource cannot administer a request.
   */
  public boolean mapDataSourceExists(String mapDataSourceName)
         throws OMSException;

  /**
   * Returns true if the marker image has been stored on this server,
   * false otherwise.
   * @param markerStyleName The logical name of the marker style.
   * @return True if this marker exists, false otherwise.
   * @exception OMSException If the marker lookup fails.
   */
  public boolean markerStyleExists(String markerStyleName)
         throws OMSException;

  /**
   * Returns true if the style exists, false otherwise.
   * @param styleName The valid name of the style to lookup.
   * @param dataSource A required datasource name.
   * @return True if a match found, false otherwise.
   * @exception OMSException If an exception occurs.
   */
  public boolean styleExists(String styleName, String dataSource)
         throws OMSException;

  /**
   * Adds the style to the style table of the data source associated with
   * the session.
   * @param name The name of the style to add.
   * @param styleDef The definition of the style.
   * @exception OMSException If an exception occurs.
   */
  public void addStyle(String name, String styleDef)
         throws OMSException;

  /**
   * Deletes the specified style.
   * @param name The name of the style to delete.
   * @return True if a match was found for deletion, false otherwise.
   * @exception OMSException If an exception occurs.
   */
  public boolean deleteStyle(String name)
         throws OMSException;

  /**
   * Call this method in order to clear all of the caches for connections
   * associated with the JDBC data source specified.
   * @param mapDataSourceName An previously specified data source.
   * @exception OMSException If a database error occurs, etc.
   */
  public void clearCache(String mapDataSourceName)
         throws OMSException;

  /**
   * Clear the memoized data for the given theme.
   * @param mapDataSourceName An previously specified data source.
   * @param themeName An existing theme in this datasource.
   * @exception OMSException If the theme does not exist.
   */
  public void clearThemeDataCache(String mapDataSourceName, String themeName)
         throws OMSException;

  /**
   * Clear the memoized data for all themes in the given datasource.
   * @param mapDataSourceName An previously specified data source.
   * @exception OMSException If the cached data cannot be cleared.
   */
  public void clearAllThemeDataCaches(String mapDataSourceName)
         throws OMSException;

  /**
   * Replaces this mapdatasource (albeit under the same logical name).
   * @param name If you previously specified this datasource,
   * then it will be replaced by the attributes set here.
   * @param containerDS An optional datasource name of another data
   * source that is used for storing the cache table.
   * @param jdbcuser The user/schemaname that owns the map data.
   * @param jdbcPasswd The password of the user/schemaname.
   * @param jdbcTNSname The oci8-type TNS entry name.
   * @param jdbcHost JDBC thin specification: the remote hostname of the DBMS.
   * @param jdbcPort JDBC thin specification: the port for SQL*NET.
   * @param jdbcSid  JDBC thin SID specification, i.e. the system id.
   * @param mode The life mode for database connections this datasource,
   * see SDOParam for JDBC mode string.
   * @param maxConn The maximum number of connections allowed for
   * the new datasource.
   * @param numMappers The number of predefined mappers set up for
   * the new datasource.
   * @param allowJDBCThemeBasedFOI Whether JDBC theme based FOI is allowed.
   * @param product what database product(ORACLE/SQLSERVER/MYSQL...etc).
   * @exception OMSException If the datasource cannot be redefined.
   */
  public void redefineDataSource(String name, String containerDS, String jdbcuser,
                                 String jdbcPasswd, String jdbcTNSname,
                                 String jdbcHost, String jdbcPort, String jdbcSid,
                                 String mode,
                                 int    maxConn, int numMappers,
                                 boolean allowJDBCThemeBasedFOI, String product)
         throws OMSException;

  /**
   * Returns a description of the current datasource pool.
   * @return A String containing a dump of this server's
   * datasource configuration.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String listDataSources()
         throws OMSException;

  /**
   * Returns an array containing the names of every defined
   * datasource.
   * @return An array of Strings containing the datasourcenames.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[] listDataSourceNames()
         throws OMSException;

  /**
   * Returns an array containing the names of every editable
   * datasource.
   * @return An array of Strings containing the datasourcenames.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[] listEditableDataSourceNames()
         throws OMSException;

  /**
   * Removes from this map server the specified datasource.
   * @param name The logical name you gave your datasource at the
   * time you created it.
   * @param jdbcPasswd The schema password.
   * @return True if removed.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public boolean removeDataSource(String name, String jdbcPasswd)
         throws OMSException;

  /**
   * Returns an array containing the names and SRIDs of every defined
   * TileLayer in a given datasource.
   * @param datasrc A valid datasource name.
   * @return An array of Strings containing the names with SRIDs.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[] listTileLayers(String datasrc)
         throws OMSException;

  /**
   * Returns an array containing the names of every
   * Map that was defined for this datasource.
   * @param datasrc A valid datasource name.
   * @return An array of Strings containing the MapDef Names.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[] listMaps(String datasrc)
         throws OMSException;

  /**
   * Returns the names and scales of the predefined themes
   * of a map in this datasource.
   * @param datasrc A valid datasource name.
   * @param map The map name.
   * @return An array with the theme name and its scales for every theme.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[][] listPredefinedThemesScales(String datasrc, String map)
         throws OMSException;

  /**
   * Returns an array containing the names of every
   * display theme that was defined in this datasource.
   * @param datasrc A valid datasource name.
   * @param descriptionTag A partial or full qualifier for a theme name to be
   * matched in order to obtain a display theme.
   * @return An array of Strings containing the theme names.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[] listPredefinedThemes(String datasrc, String descriptionTag)
         throws OMSException;

  /**
   * Returns an array containing the names and types of every
   * display theme that was defined in this datasource.
   * @param datasrc A valid datasource name.
   * @param types An array containing the types of interest.
   *
   * @return An array of Strings containing the theme names and types.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[][] listPredefinedThemesType(String datasrc, String[] types)
         throws OMSException;

  /**
   * Returns an array containing various metadata about every
   * display theme that was defined in this datasource.
   *
   * @param datasrc A valid datasource name.
   * @param preciseBox If the application wants the precise values for the box.
   * @return An array of information pairs.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[][] listPredefinedThemesWithMetadata(String datasrc,
                                                     boolean preciseBox)
         throws OMSException;

  /**
   * Returns an array containing the names of every
   * style of the given type that was defined in this datasource.
   *
   * @param datasrc A valid datasource name.
   * @param searchFor The style type to list.
   * @return An array of Strings containing the StyleDef Names.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[] listStyles(String datasrc, String searchFor)
         throws OMSException;

  /**
   * Returns an array containing the attributes of each row
   * returned by the query.
   * @param host If non-null, then this is the hostname for the DBMS.
   * @param port If non-null, then this is the listener port number.
   * @param sid If non-null, then this is the system id.
   * @param user If non-null, then this is the schema owner.
   * @param passwd If non-null, then this is the schema password.
   * @param mode If non-null, then this is mode.
   * @param query The user's custom query.
   * Use this parameter with great care to avoid a SQL injection.
   * @return An array of rows, each containing a feature's attributes.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String[][] getAttributes(String host, String port, String sid,
                                  String user, String passwd,
                                  String mode,
                                  String query)
         throws OMSException;

  /**
   * Returns a string containing the workspace names of this datasource.
   *
   * @param datasrc A valid datasource name.
   * @return An string of the Workspace Names.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String listWorkspaceName(String datasrc)
         throws OMSException;

  /**
   * Returns the workspace sessions of this datasource.
   *
   * @param datasrc A valid datasource name.
   * @return An array of the session names.
   * @exception OMSException If we have a database error, or internal
   * configuration error.
   */
  public String [] listWorkspaceSession(String datasrc)
         throws OMSException;
}
