package oracle.lbs.mapserver.core;

import java.awt.geom.Rectangle2D;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.Theme;

/**
 * The server's rendering front: holds the configuration in use, hands out and takes back mappers
 * of its pool, and renders map requests with them.
 */
public class RealWorker
{
  static MapperConfig config = null;

  public static MapperConfig getConfig()
  {
    return config;
  }

  public static void setConfig(MapperConfig c)
  {
    config = c;
  }

  /** This server runs as one process: 0. */
  public static int getIslandProcessID()
  {
    return 0;
  }

  /** A free mapper of the data source, waiting up to the pool's default time; null if none. */
  public static MapMaker getFreeMapMaker(String dataSource)
  {
    return config == null ? null : config.getPool().getMapper(0, dataSource);
  }

  public static void freeMapMaker(DBMapMaker mapper)
  {
    if (config != null && mapper != null)
      config.getPool().freeMapper(mapper);
  }

  /** Adds the theme a descriptor describes (predefined, JDBC or WFS) at a position of the mapper's themes. */
  public static void addTheme(DBMapMaker mapper, ThemeDescriptor td, int position) throws OMSException
  {
    switch (td.type)
    {
      case ThemeDescriptor.JDBC_THEME:
        addJDBCTheme(mapper, td, position);
        break;
      case ThemeDescriptor.WFS_THEME:
        addWFSTheme(mapper, td, position);
        break;
      default:
        addPredefinedTheme(mapper, td, position);
    }
    if (td.localTheme != null)
      addLocalTheme(mapper, position + 1, td.localTheme);
  }

  /** A theme of the mapper's data source, by name; the descriptor's style names override the stored ones. */
  public static void addPredefinedTheme(DBMapMaker mapper, ThemeDescriptor td, int position) throws OMSException
  {
    Theme t = mapper.addPredefinedTheme(td.name);
    mapper.getThemes().remove(t);
    if (td.renderStyleName != null)
      t.setRenderStyleName(td.renderStyleName);
    if (td.labelStyleName != null)
      t.setLabelStyleName(td.labelStyleName);
    mapper.addTheme(t, position);
  }

  /** A theme of the rows of the descriptor's query on the mapper's data source. */
  public static void addJDBCTheme(DBMapMaker mapper, ThemeDescriptor td, int position) throws OMSException
  {
    if (td.query == null || td.spatialColumn == null)
      throw new OMSException("A JDBC theme needs a query and a spatial column.");
    String q = td.query.trim().toLowerCase(java.util.Locale.ROOT);
    if (!(q.startsWith("select") || q.startsWith("with")) || td.query.contains(";"))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00024") + " " + td.query);
    mapper.addTheme(new DynamicGeometryTheme(td.name, mapper.getMasterDataSource(), td.query, td.spatialColumn,
        td.labelColumn, td.renderStyleName, td.labelStyleName), position);
  }

  /** WFS themes need a remote feature service, which this server does not reach. */
  public static void addWFSTheme(DBMapMaker mapper, ThemeDescriptor td, int position) throws OMSException
  {
    throw new OMSException("WFS theme " + td.name + " is not supported.");
  }

  public static void addLocalTheme(DBMapMaker mapper, int position, LocalTheme theme)
  {
    mapper.addTheme(theme, position);
  }

  /** A local theme named after the data source holding the given features with their styles and labels. */
  public static LocalTheme createLocalThemeFromGeoFeatures(MapRequest req, GeoFeature[] features, String dataSource)
  {
    LocalTheme lt = new LocalTheme("local:" + dataSource, null, null);
    for (GeoFeature gf : features == null ? new GeoFeature[0] : features)
    {
      if (gf == null || gf.geometry == null)
        continue;
      StyledFeature f = new StyledFeature(gf.id, new JSDOGeometry(gf.geometry), gf.label);
      f.setFeatureStyleName(gf.renderStyleName);
      f.setDataSource(dataSource);
      lt.addFeature(f);
    }
    return lt;
  }

  public static MapResponse process(MapRequest req) throws OMSException
  {
    throw new OMSException("Map rendering is not available yet.");
  }

  public static LocalTheme getSelectedFeaturesAsTheme(String dataSource, ThemeDescriptor td,
                                                      String ltn, Rectangle2D rect)
      throws OMSException
  {
    throw new OMSException("Feature selection is not available yet.");
  }
}
