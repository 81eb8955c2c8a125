/*
 * Serves rendering for the installed MapperConfig. process checks a MapRequest, borrows a
 * DBMapMaker from the config's pool and loads it with the base map, the descriptor themes and a
 * local theme of the geo features. It then renders and encodes the image, saves a copy in the
 * image folder, and returns the mapper to the pool emptied of themes on every path. The window and
 * size of each rendered map go into lastMap, which getSelectedFeaturesAsTheme uses to turn a pixel
 * rectangle into a query window. The add*Theme methods are the shared way themes get into a mapper
 * at a given position.
 */
package oracle.lbs.mapserver.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;

/**
 * The server's rendering front: holds the configuration in use, hands out and takes back mappers
 * of its pool, and renders map requests with them.
 */
public class RealWorker
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  /**
   * Read by the MapperConfig constructor so it can shut the previous configuration down; replaced
   * through setConfig.
   */
  static MapperConfig config = null;
  /**
   * Numbers saved image files from 1 within this JVM. A restarted process starts again at 1, and
   * Files.write then overwrites any older file of the same name left in the folder.
   */
  private static final AtomicLong imageCounter = new AtomicLong();
  /** Window (minX, minY, maxX, maxY) and size (width, height) of the map last rendered. */
  private static volatile double[] lastMap;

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
    // A null mapper or a missing configuration is ignored.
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
    // The descriptor's local theme goes right after its own theme.
    if (td.localTheme != null)
      addLocalTheme(mapper, position + 1, td.localTheme);
  }

  /** A theme of the mapper's data source, by name; the descriptor's style names override the stored ones. */
  public static void addPredefinedTheme(DBMapMaker mapper, ThemeDescriptor td, int position) throws OMSException
  {
    Theme t = mapper.addPredefinedTheme(td.name);
    // The theme the mapper added is taken out of its list and added back at the requested
    // position, with the overriding styles set in between.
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
    // Same query check as InfoWorker.processDirectInfoRequest: only a single select or with
    // statement is allowed.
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
    // A null array gives an empty theme. Null features and features without a geometry are
    // skipped.
    for (GeoFeature gf : features == null ? new GeoFeature[0] : features)
    {
      if (gf == null || gf.geometry == null)
        continue;
      StyledFeature f = new StyledFeature(gf.id, new JSDOGeometry(gf.geometry), gf.label);
      f.setFeatureStyleName(gf.renderStyleName);
      // The label style belongs to the theme, so the last feature that has one sets it for all.
      if (gf.labelStyleName != null)
        lt.setLabelStyleName(gf.labelStyleName);
      f.setDataSource(dataSource);
      lt.addFeature(f);
    }
    return lt;
  }

  /**
   * Renders a map: the request's base map, themes and features in its query window, at its image
   * size. The encoded image is returned and saved in the image folder under the image prefix.
   */
  public static MapResponse process(MapRequest req) throws OMSException
  {
    // Read once, so one request keeps one configuration even if setConfig replaces it in the
    // meantime.
    MapperConfig cfg = config;
    if (cfg == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00017"));
    String ds = req.getDataSource();
    // A null data source falls back to the default one. With no data sources at all, the null name
    // fails the check below.
    if (ds == null && cfg.getDefaultDataSource() != null)
      ds = cfg.getDefaultDataSource().name;
    if (!cfg.mapDataSourceExists(ds))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + ds + "]");
    double[] box = req.getBox();
    int w = req.getWidth(), h = req.getHeight();
    // A box of (0,0,10,5) at 500 by 375 passes. The all-zero box of a request whose window was
    // never set is rejected, as is a size above 4096.
    if (!(box[2] > box[0] && box[3] > box[1]) || w < 1 || h < 1 || w > 4096 || h > 4096)
      throw new OMSException("Invalid map window or image size.");
    String format = req.getFormat() == null ? "PNG" : req.getFormat().toUpperCase(Locale.ROOT);
    if (!format.equals("PNG") && !format.equals("JPEG") && !format.equals("GIF"))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00065") + " " + format);
    Color bg;
    try
    {
      // Color.decode takes forms such as "#ffffff" and "0xFFFFFF". A null color is passed on to
      // the renderer as null.
      bg = req.getBgColor() == null ? null : Color.decode(req.getBgColor());
    }
    catch (NumberFormatException e)
    {
      throw new OMSException("Invalid background color " + req.getBgColor(), e);
    }
    DBMapMaker mapper = (DBMapMaker) getFreeMapMaker(ds);
    if (mapper == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00053"));
    try
    {
      // Cleared first in case the mapper comes from the pool still holding themes.
      mapper.removeAllThemes();
      MapDefinition md = req.getMapDefinition();
      if (md.getBaseMap() != null)
        mapper.addBaseMap(md.getBaseMap());
      for (ThemeDescriptor td : md.getThemes())
        addTheme(mapper, td, mapper.getThemes().size());
      if (md.getGeoFeatures().length > 0)
        addLocalTheme(mapper, mapper.getThemes().size(),
                      createLocalThemeFromGeoFeatures(req, md.getGeoFeatures(), ds));
      VisContext vc = mapper.getVisContext();
      // Rectangle2D takes a corner and a size: (0,0,10,5) gives width 10 and height 5.
      vc.setQueryWindow(new Rectangle2D.Double(box[0], box[1], box[2] - box[0], box[3] - box[1]));
      vc.setDeviceWindow(new Rectangle2D.Double(0, 0, w, h));
      vc.setMasterSRID(req.getSRID());
      mapper.prepareThemes(vc);
      if (req.isVerbose())
        log.info("rendering " + mapper.getThemes().size() + " themes of data source " + ds);
      BufferedImage img = mapper.renderMap(vc, w, h, bg);
      // JPEG and GIF are written from an opaque RGB copy, in which transparent pixels take the
      // background color, or white when there is none.
      if (!format.equals("PNG"))
      {
        BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(img, 0, 0, bg == null ? Color.WHITE : bg, null);
        g.dispose();
        img = rgb;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, format.toLowerCase(Locale.ROOT), out);
      MapResponse resp = new MapResponse(out.toByteArray(), format, w, h, box);
      // With prefix omsmap, counter 7 and format PNG, the file is omsmap7.png, and the URL is
      // imageBaseURL followed by that name.
      String file = cfg.imagePrefix + imageCounter.incrementAndGet() + "." + format.toLowerCase(Locale.ROOT);
      try
      {
        Files.write(new File(cfg.saveImagesAt, file).toPath(), resp.getImage());
        resp.setImageURL(cfg.imageBaseURL + file);
      }
      catch (IOException e)
      {
        log.warning("cannot save map image " + file + ": " + e.getMessage());
      }
      // Set only after a successful render, so a failed request leaves the previous map in place
      // for selection.
      lastMap = new double[] {box[0], box[1], box[2], box[3], w, h};
      return resp;
    }
    catch (IOException e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00065"), e);
    }
    finally
    {
      // Runs on every path, so the mapper goes back to the pool empty even after an error.
      mapper.removeAllThemes();
      freeMapMaker(mapper);
    }
  }

  /**
   * The features of a theme inside a rectangle of the map last rendered, given in its pixels
   * (x0, y0 the upper-left corner), as a local theme named after the theme and drawn with style
   * ltn (the theme's own style when null).
   */
  public static LocalTheme getSelectedFeaturesAsTheme(String dataSource, ThemeDescriptor td,
                                                      String ltn, Rectangle2D rect)
      throws OMSException
  {
    double[] m = lastMap;
    if (m == null)
      throw new OMSException("No map has been rendered to select features from.");
    if (config == null || !config.mapDataSourceExists(dataSource))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + dataSource + "]");
    // Data units per pixel. Pixel y grows downward while data y grows upward, so the selection's
    // bottom is maxY minus the rectangle's lower pixel edge times sy. A map (0,0)-(100,50) at 200
    // by 100 gives 0.5 per pixel, and the pixel rectangle x 20, y 10, 40 by 20 then gives data
    // (10,35)-(30,45).
    double sx = (m[2] - m[0]) / m[4], sy = (m[3] - m[1]) / m[5];
    Rectangle2D sel = new Rectangle2D.Double(m[0] + rect.getMinX() * sx, m[3] - rect.getMaxY() * sy,
                                             rect.getWidth() * sx, rect.getHeight() * sy);
    // The mapper comes from the given data source, which need not be the one the last map was
    // rendered from.
    DBMapMaker mapper = (DBMapMaker) getFreeMapMaker(dataSource);
    if (mapper == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00053"));
    try
    {
      mapper.removeAllThemes();
      addTheme(mapper, td, 0);
      Theme t = mapper.getTheme(0);
      // A fresh context with only the query window set, so the theme reads just the features of
      // the selection.
      VisContext vc = new VisContext();
      vc.setQueryWindow(sel);
      t.prepare(vc);
      // The chosen style is used for the new theme, and the features are copied as the theme
      // prepared them.
      LocalTheme lt = new LocalTheme(td.name, ltn != null ? ltn : t.getRenderStyleName(), t.getLabelStyleName());
      for (StyledFeatureI f : t.getStyledFeatures())
        lt.addFeature(f);
      return lt;
    }
    finally
    {
      // Runs on every path, so the mapper returns to the pool without the selection theme.
      mapper.removeAllThemes();
      freeMapMaker(mapper);
    }
  }
}
