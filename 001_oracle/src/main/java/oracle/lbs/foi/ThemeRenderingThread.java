/*
 * Runs one FOI request off the calling thread and leaves the outcome in result or error, which the
 * caller reads once the thread has ended. For getfoi it borrows a pooled map maker, loads the
 * theme's features, clusters points when asked, and turns each feature into FOIData through
 * toFOIData. toFOIData draws or reuses images via FOIImageRenderer and builds HTML image maps with
 * buildShape and getHTMLMapString. For idtf it runs one ThemeIdentifier per tiled theme in
 * parallel and passes each hit through the same toFOIData. The abort flag is checked between
 * features, and marker file names are shared by all threads through fileNameTable.
 */
package oracle.lbs.foi;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.spatial.geometry.JGeometry;

/**
 * Renders the FOIs of one layer request (getfoi) or identifies the features of tiled themes
 * under a point (idtf) on a thread of its own, so that a later request of the same theme id can
 * abort it.
 *
 * <p>getfoi: the theme's features in the query window (all without one), point features
 * clustered when {@code clsz} is given; each FOI with its image (a marker image shared per style
 * and size for points, an image of its own for lines and areas), position, attributes (the
 * label, or a cluster's point count), label and HTML image map. Image files: markers
 * {@code t_<style abbreviation>_<w>_<h>.png}, others {@code t_<random>.png}, in the FOI image
 * folder.
 */
public class ThemeRenderingThread extends Thread
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);
  /** Marker image file names by style abbreviation and size. */
  private static final Map<String, String> fileNameTable = new ConcurrentHashMap<>();

  private final FoiRequest fr;
  /**
   * abort writes this from another thread while the feature loops read it, hence volatile.
   */
  private volatile boolean aborted = false;
  /**
   * error and result are set only by run and are plain fields, so they are read after the thread
   * has ended.
   */
  private Exception error = null;
  private ArrayList<FOIData> result = null;

  public ThemeRenderingThread(FoiRequest fr)
  {
    super("FOI rendering" + (fr.themeId == null ? "" : " " + fr.themeId));
    this.fr = fr;
  }

  public static void clearNameTables()
  {
    fileNameTable.clear();
  }

  /** Forgets the marker image files (after the recycle thread deleted images). */
  public static void clearFileNameTable()
  {
    fileNameTable.clear();
  }

  /** Tells the thread to stop; it then ends with what it rendered so far. */
  public void abort()
  {
    aborted = true;
    // The shared request is flagged as well as this thread.
    fr.aborted = true;
  }

  public Exception getError()
  {
    return error;
  }

  /** The FOIs rendered (fewer when aborted); null after an error. */
  public ArrayList<FOIData> getRenderedResult()
  {
    return result;
  }

  public void run()
  {
    try
    {
      // Any exception, such as an OMSException for a missing theme or style, lands in error and
      // leaves result null.
      result = fr.requestType == FoiRequest.REQUEST_IDENTIFY ? identify() : renderLayer();
    }
    catch (Exception e)
    {
      error = e;
    }
  }

  // ------------------------------------------------------------------ getfoi

  private boolean hasBBox()
  {
    // NEGATIVE_INFINITY in bBox[0] marks a request without a query window.
    return fr.bBox != null && fr.bBox[0] != Double.NEGATIVE_INFINITY;
  }

  private Rectangle2D queryWindow()
  {
    // bBox is read as minX, minY, maxX, maxY.
    return hasBBox() ? new Rectangle2D.Double(fr.bBox[0], fr.bBox[1], fr.bBox[2] - fr.bBox[0], fr.bBox[3] - fr.bBox[1])
                     : null;
  }

  private ArrayList<FOIData> renderLayer() throws Exception
  {
    if (fr.theme == null)
      throw new OMSException("The FOI request names no theme.");
    // checked up front: the pool waits out its timeout for a map maker of an unknown data source
    if (!RealWorker.getConfig().mapDataSourceExists(fr.dataSource))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019") + " [" + fr.dataSource + "]");
    // The map maker is borrowed from the pool and must go back through freeMapMaker in the finally
    // block.
    DBMapMaker mapper = (DBMapMaker) RealWorker.getFreeMapMaker(fr.dataSource);
    if (mapper == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00002") + " [" + fr.dataSource + "]");
    VisContext vc = mapper.getVisContext();
    try
    {
      // The pooled maker is cleared of themes both before and after this request uses it.
      mapper.removeAllThemes();
      vc.setUserIdentity(fr.ids);
      vc.setDynamicStyles(fr.dynamicStyles);
      // Dynamic styles are registered in the context before the theme is prepared, so features can
      // refer to them.
      if (fr.dynamicStyles != null)
        FOIServer.addDynStyles(fr.dynamicStyles, vc);
      Rectangle2D rc = queryWindow();
      Rectangle2D dw = new Rectangle2D.Double(0, 0, fr.width, fr.height);
      Theme theme = FOIDataProducer.prepareTheme(mapper, fr, rc, dw);
      // A GeoRSS theme may have no Theme object; its styles then come only from the features or
      // fr.foiStyle.
      if (theme == null && !fr.isGeoRssTheme)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-06009") + " Cannot load the theme " + fr.theme);
      StyledFeatureI[] sfs = FOIDataProducer.loadFoiData(mapper, fr, rc, dw);
      if (sfs == null)
        sfs = new StyledFeatureI[0];
      // A clusterThreshold above 0 turns clustering on.
      if (fr.clusterThreshold > 0)
        sfs = cluster(sfs);
      // The request's foiStyle comes first, then the theme's render style; in toFOIData a
      // feature's own style still wins over both.
      String themeStyle = fr.foiStyle != null ? fr.foiStyle : theme == null ? null : theme.getRenderStyleName();
      String labelStyle = theme == null ? null : theme.getLabelStyleName();
      String labelName = labelColumn(theme);
      // The highlight style's abbreviation and marker size are stored on the request, since one
      // value serves all FOIs.
      if (fr.hiliteStyle != null)
      {
        fr.hiliteStyleAbrv = FOIServer.getStyleAbbreviation(fr.dataSource, fr.hiliteStyle, vc);
        Style hs = vc.resolveStyle(fr.hiliteStyle);
        if (hs != null)
          fr.hiliteMarkerWidth = fr.hiliteMarkerHeight = FOIImageRenderer.markerSize(hs);
      }
      ArrayList<FOIData> out = new ArrayList<>();
      // Checked before each feature, so an abort returns the FOIs finished so far rather than
      // throwing.
      for (int i = 0; i < sfs.length && !aborted; i++)
      {
        FOIData d = toFOIData(sfs[i], i, themeStyle, labelStyle, labelName, vc, fr.dataSource);
        if (d != null)
          out.add(d);
      }
      if (aborted)
        log.fine("FOI rendering of theme id " + fr.themeId + " aborted after " + out.size() + " FOIs.");
      return out;
    }
    finally
    {
      // Cleanup runs on success, abort and error alike, and the mapper returns to the pool last,
      // after its context is destroyed.
      mapper.removeAllThemes();
      vc.destroy();
      RealWorker.freeMapMaker(mapper);
    }
  }

  private static String labelColumn(Theme theme)
  {
    ThemeDefinition def = theme == null ? null : theme.getDefinition();
    // Without a definition or label column, attributes are named label.
    return def == null || def.getLabelColumn() == null ? "label" : def.getLabelColumn();
  }

  /**
   * Point features within {@code clsz} pixels of a cluster's centre in x and y (at least
   * {@code csx}/{@code csy} map units when given) join it; clusters that come that close are
   * merged. Other features stay as they are.
   */
  StyledFeatureI[] cluster(StyledFeatureI[] sfs)
  {
    // The pixel threshold becomes map units: 20 pixels at 0.5 pixels per unit is 40 units. A given
    // csx or csy raises the distance to at least that size.
    double dx = fr.ratX > 0 ? fr.clusterThreshold / fr.ratX : 0;
    double dy = fr.ratY > 0 ? fr.clusterThreshold / fr.ratY : 0;
    if (fr.minCSX != Double.NEGATIVE_INFINITY)
      dx = Math.max(dx, fr.minCSX);
    if (fr.minCSY != Double.NEGATIVE_INFINITY)
      dy = Math.max(dy, fr.minCSY);
    // Without ratios or minimum sizes the distance stays 0, and features come back unclustered.
    if (dx <= 0 || dy <= 0)
      return sfs;
    List<PointCluster> clusters = new ArrayList<>();
    List<StyledFeatureI> others = new ArrayList<>();
    for (StyledFeatureI sf : sfs)
    {
      double[] p = sf.getGeometry().getPoint();
      // Non-point features, and features that are not StyledFeature, pass through untouched.
      if (p == null || !(sf instanceof StyledFeature))
      {
        others.add(sf);
        continue;
      }
      PointCluster near = null;
      // First fit: a point joins the first cluster within dx and dy of its centre, so the result
      // depends on feature order.
      for (PointCluster c : clusters)
        if (Math.abs(c.getClusterX() - p[0]) <= dx && Math.abs(c.getClusterY() - p[1]) <= dy)
        {
          near = c;
          break;
        }
      if (near != null)
        near.addPoint(p[0], p[1]);
      else
      {
        // A new cluster starts at its first point and takes the request's cluster style.
        PointCluster c = new PointCluster(p[0], p[1], (StyledFeature) sf);
        c.setStyleName(fr.clusterStyle);
        clusters.add(c);
      }
    }
    // Merging repeats until a full pass finds no pair in range. The scan restarts after each merge
    // because removing j shifts the later indices.
    boolean merged = true;
    while (merged)
    {
      merged = false;
      for (int i = 0; i < clusters.size() && !merged; i++)
        for (int j = i + 1; j < clusters.size() && !merged; j++)
        {
          PointCluster a = clusters.get(i), b = clusters.get(j);
          if (Math.abs(a.getClusterX() - b.getClusterX()) <= dx && Math.abs(a.getClusterY() - b.getClusterY()) <= dy)
          {
            a.addCluster(b);
            clusters.remove(j);
            merged = true;
          }
        }
    }
    List<StyledFeatureI> out = new ArrayList<>();
    for (PointCluster c : clusters)
      out.add(c.getStyledFeature());
    // Clusters come first in the output, followed by the untouched features.
    out.addAll(others);
    return out.toArray(new StyledFeatureI[0]);
  }

  /** The FOI of a feature; null for a feature whose image lies outside the map window. */
  private FOIData toFOIData(StyledFeatureI sf, int index, String themeStyle, String labelStyle, String labelName,
                            VisContext vc, String dataSource)
      throws OMSException
  {
    JSDOGeometry g = sf.getGeometry();
    JGeometry jg = g.getJGeometry();
    boolean isCluster = sf instanceof StyledFeature && ((StyledFeature) sf).isCluster();
    // The feature's own style wins over the theme style passed in.
    String styleName = sf.getFeatureStyleName() != null ? sf.getFeatureStyleName() : themeStyle;
    Style style = vc.resolveStyle(styleName);
    // A style name holding inline XML is resolved through FOIServer when the context does not know
    // it.
    if (style == null && styleName != null && styleName.trim().startsWith("<style "))
      style = FOIServer.getStyle(dataSource, styleName);
    if (style == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06014") + " [" + styleName + "]");
    FOIData d = new FOIData();
    d.setStyledFeature(sf);
    // Dimensions times 1000 plus the type, in the SDO_GTYPE manner: a 2D polygon (type 3) gives
    // 2003.
    d.setFoiGtype(jg.getDimensions() * 1000 + g.getType());
    // Keyless features get ids from their position, counting from 1: foi_1, foi_2, or cluster_1
    // for a cluster.
    d.setFoiId(sf.getKey() != null ? sf.getKey() : (isCluster ? "cluster" : "foi") + "_" + (index + 1));
    d.setFoiName(sf.getLabel() == null ? "" : sf.getLabel());
    d.setIsCluster(isCluster);
    List<String> names = new ArrayList<>(), values = new ArrayList<>();
    Field[] fields = sf instanceof StyledFeature ? ((StyledFeature) sf).getRenderableAttributes() : null;
    // A cluster reports its point count, taken from its first renderable attribute, as count.
    // Other features report their label under the theme's label column.
    if (isCluster && fields != null && fields.length > 0)
    {
      names.add("count");
      values.add(fields[0].toString());
    }
    else if (sf.getLabel() != null)
    {
      names.add(labelName);
      values.add(sf.getLabel());
    }
    d.setFoiAttrNames(foiUtil.joinValues(names));
    d.setFoiAttrs(foiUtil.joinValues(values));
    if (fr.ssCoords)
      d.setGeomBBox(jg.getMBR());
    // One pixel over the style's line width, used as the hit width of lines and points in the HTML
    // image map.
    double lineWidth = FOIImageRenderer.getLineWidth(style, vc) + 1;
    int labelDx = 0;
    if (g.getType() == JGeometry.GTYPE_POINT)
    {
      double[] p = g.getPoint();
      int size = FOIImageRenderer.markerSize(style);
      // with sq=Y each point's image carries its sequence label, counting up from fr.sequence
      String seq = fr.renderSequence ? fr.getSequence() : null;
      BufferedImage seqImg = fr.renderImages && seq != null
          ? new FOIImageRenderer().renderSequenceSymbol(style, size, seq, fr.sequenceTextStyle, fr) : null;
      // The counter advances whenever sequencing is on, even when no images are drawn, so numbers
      // stay tied to feature order.
      if (fr.renderSequence)
        fr.sequence++;
      // The label can enlarge the marker, and all sizes below then follow the labelled image.
      if (seqImg != null)
        size = seqImg.getWidth();
      d.setFoiX(p[0]);
      d.setFoiY(p[1]);
      d.setWidth(size);
      d.setHeight(size);
      d.setRealWidth(size);
      d.setRealHeight(size);
      // A negative half size centres the image on the point: a 16-pixel image is offset by -8.
      d.setImgOffset(-size / 2);
      // Each sequence image carries its own label, so it gets a random file name; plain markers
      // are shared through markerImageURL.
      if (seqImg != null)
        d.setImgURL(foiUtil.savePNGImage(seqImg, FOIServer.foiPrefix + "_" + foiUtil.randomId(13), true, fr));
      else if (fr.renderImages)
        d.setImgURL(markerImageURL(style, styleName, size, size, vc, dataSource));
      // A circle centred in the image with its radius rounded up: size 9 gives coords 4,4,5.
      if (fr.clickable)
        d.setFoiHtmlMap("<area shape=\"circle\" coords=\"" + size / 2 + "," + size / 2 + "," + (size + 1) / 2 + "\"/>");
      if (fr.hiliteMarkerWidth > 0)
      {
        d.setHiliteWidth(fr.hiliteMarkerWidth);
        d.setHiliteHeight(fr.hiliteMarkerHeight);
      }
      // Labels start 2 pixels right of the marker's edge: size 8 gives 6.
      labelDx = size / 2 + 2;
    }
    else
    {
      double[] mbr = jg.getMBR();
      // Without an image, the FOI is placed at its MBR's lower-left corner.
      d.setFoiX(mbr[0]);
      d.setFoiY(mbr[1]);
      // Images need a query window and both pixel ratios; otherwise the geometry is sent as a
      // string.
      if (fr.renderImages && hasBBox() && fr.ratX > 0 && fr.ratY > 0)
      {
        Object[] r = new FOIImageRenderer().renderGeometry(fr, style, jg, vc, true);
        // null means the geometry's image lies outside the map window, so the feature is dropped.
        if (r == null)
          return null;
        BufferedImage img = (BufferedImage) r[0];
        int margin = (Integer) r[1];
        Rectangle2D ib = (Rectangle2D) r[3];
        String url = foiUtil.savePNGImage(img, FOIServer.foiPrefix + "_" + foiUtil.randomId(13), true, fr);
        d.setImgURL(url);
        d.setWidth(img.getWidth());
        d.setHeight(img.getHeight());
        d.setRealWidth(img.getWidth());
        d.setRealHeight(img.getHeight());
        // The margin is reported as a negative offset so the geometry, not the image edge, lines
        // up with the FOI position.
        d.setImgOffset(-margin);
        // the position of the image's lower-left corner inside its margin
        d.setFoiX(fr.bBox[0] + (ib.getMinX() + margin) / fr.ratX);
        d.setFoiY(fr.bBox[3] - (ib.getMaxY() - margin) / fr.ratY);
        // The image map is in map window pixels rather than image pixels, with offsets 0 and parts
        // outside the window left out.
        if (fr.clickable)
          d.setFoiHtmlMap(getHTMLMapString(buildShape(null, fr, lineWidth, jg), g.getType(), fr.width, fr.height,
                                           lineWidth, 0, 0, false));
        img.flush();
      }
      else
      {
        d.setGeometryString(foiUtil.geometryToString(jg));
      }
    }
    // Clusters get no label point.
    if (fr.renderLabels && labelStyle != null && sf.getLabel() != null && !isCluster)
    {
      d.setHasLabelPoint(true);
      d.setLabelStyle(labelStyle);
      d.setLabelOffset(labelDx, 0);
    }
    return d;
  }

  /** URL of the marker image of a style at a size, drawn and saved once (again after recycling). */
  private String markerImageURL(Style style, String styleName, int w, int h, VisContext vc, String dataSource)
      throws OMSException
  {
    // The key joins the style's abbreviation with the size, so one file serves every feature of
    // that style and size.
    String key = FOIServer.getStyleAbbreviation(dataSource, styleName, vc) + "_" + w + "_" + h;
    String fileName = fileNameTable.get(key);
    // A cached name is redrawn when its file no longer exists.
    if (fileName == null || !new File(FOIServer.foiImageDir + fileName).exists())
    {
      fileName = FOIServer.foiPrefix + "_" + key + ".png";
      BufferedImage img = new FOIImageRenderer().renderSymbol(style, w, h, fr);
      foiUtil.savePNGImage(img, fileName, true, fr);
      img.flush();
      fileNameTable.put(key, fileName);
    }
    return fr.foiImageBaseURL + fileName;
  }

  // ------------------------------------------------------------------ idtf

  /**
   * The feature of each tiled theme of {@code tids} under the point (x, y) of the map window
   * (bbox, width, height), drawn with the matching style of {@code hilitestyle} when given; the
   * themes are identified in parallel. A theme without a feature there adds nothing.
   */
  private ArrayList<FOIData> identify() throws Exception
  {
    // All inputs are checked before any identifier thread starts.
    if (fr.themeIds == null || fr.themeIds.length == 0)
      throw new OMSException("An identify request needs the tiled theme ids (tids).");
    if (fr.idX == Double.NEGATIVE_INFINITY || fr.idY == Double.NEGATIVE_INFINITY)
      throw new OMSException("An identify request needs the point (x, y).");
    if (!hasBBox() || !(fr.ratX > 0) || !(fr.ratY > 0))
      throw new OMSException("An identify request needs the map window (bbox, width, height).");
    Rectangle2D rc = queryWindow();
    Rectangle2D dw = new Rectangle2D.Double(0, 0, fr.width, fr.height);
    ThemeIdentifier[] ids = new ThemeIdentifier[fr.themeIds.length];
    for (int i = 0; i < ids.length; i++)
    {
      // A blank or missing entry means no highlight style for that theme.
      String style = fr.identifyStyless != null && i < fr.identifyStyless.length
                     && fr.identifyStyless[i].trim().length() > 0 ? fr.identifyStyless[i].trim() : null;
      ids[i] = new ThemeIdentifier(fr, fr.themeIds[i].trim(), rc, dw, style);
    }
    // All identifiers start before any join, so the themes are searched in parallel; an abort is
    // seen only after all of them finish.
    for (ThemeIdentifier t : ids)
      t.start();
    for (ThemeIdentifier t : ids)
      t.join();
    ArrayList<FOIData> out = new ArrayList<>();
    for (int i = 0; i < ids.length && !aborted; i++)
    {
      StyledFeatureI sf = ids[i].getIdentifiedFeature();
      if (sf == null)
        continue;
      // Each hit gets a fresh context on its theme's data source, destroyed in finally even when
      // toFOIData throws.
      VisContext vc = new VisContext();
      vc.setMasterDataSourceName(ids[i].dataSource);
      try
      {
        String themeStyle = ids[i].theme.renderStyleName;
        String labelStyle = ids[i].theme.labelStyleName;
        ThemeDefinition def = DSManager.get(ids[i].dataSource) == null ? null
            : DSManager.get(ids[i].dataSource).getThemeCache().getOrLoadThemeDefinition(ids[i].theme.name);
        // Styles of the identified theme come first; the theme definition fills in the missing
        // ones.
        if (themeStyle == null && def != null)
          themeStyle = def.getStyleName();
        if (labelStyle == null && def != null)
          labelStyle = def.getLabelStyleName();
        String labelName = def == null || def.getLabelColumn() == null ? "label" : def.getLabelColumn();
        // Passing i names keyless hits after their theme's position in tids.
        FOIData d = toFOIData(sf, i, themeStyle, labelStyle, labelName, vc, ids[i].dataSource);
        if (d != null)
        {
          // The theme id tells the client which tiled theme a hit came from.
          d.setSubComponentId(ids[i].themeId);
          out.add(d);
        }
      }
      finally
      {
        vc.destroy();
      }
    }
    return out;
  }

  // ------------------------------------------------------------------ HTML image maps

  /**
   * The outline of a geometry in pixels of the request's map window (bbox at ratX x ratY pixels
   * per map unit): areas as they are, lines widened to lineWidth, points as circles of that
   * diameter (at least 6 pixels).
   */
  public static Shape buildShape(Object unused, FoiRequest fr, double lineWidth, JGeometry geom)
  {
    // The same map-to-window transform as renderGeometry, so hit areas line up with the drawn
    // images.
    AffineTransform t = new AffineTransform();
    t.scale(fr.ratX, -fr.ratY);
    t.translate(-fr.bBox[0], -fr.bBox[3]);
    int type = geom.getType();
    if (type == JGeometry.GTYPE_POINT || type == JGeometry.GTYPE_MULTIPOINT)
    {
      java.awt.geom.Path2D.Double p = new java.awt.geom.Path2D.Double();
      // Points become circles at least 6 pixels across: lineWidth 4 gives 6, and lineWidth 10
      // gives 10. Appending without connecting keeps each circle a separate part.
      double d = Math.max(lineWidth, 6);
      for (java.awt.geom.Point2D pt : new JSDOGeometry(geom).getJavaPoints())
      {
        java.awt.geom.Point2D q = t.transform(pt, null);
        p.append(new Ellipse2D.Double(q.getX() - d / 2, q.getY() - d / 2, d, d), false);
      }
      return p;
    }
    Shape s = FOIImageRenderer.deviceShape(geom, t);
    // Lines have no inside, so they are widened to an outline lineWidth pixels wide (at least 1)
    // that a click can hit.
    if (type == JGeometry.GTYPE_CURVE || type == JGeometry.GTYPE_MULTICURVE)
      return new BasicStroke((float) Math.max(lineWidth, 1), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
          .createStrokedShape(s);
    return s;
  }

  /**
   * HTML {@code <area>} tags of a shape: one polygon per closed part (coordinates rounded to
   * pixels, less the offsets), only parts meeting the w x h window (any when w or h is 0); with
   * boundsOnly one rectangle of the shape's bounds. Empty for a null shape.
   */
  public static String getHTMLMapString(Shape shp, int gtype, int w, int h, double lineWidth, int offX, int offY,
                                        boolean boundsOnly)
  {
    if (shp == null)
      return "";
    // Without a positive w and h no window is set, and every part is kept.
    Rectangle2D win = w > 0 && h > 0 ? new Rectangle2D.Double(0, 0, w, h) : null;
    StringBuilder sb = new StringBuilder();
    if (boundsOnly)
    {
      Rectangle2D b = shp.getBounds2D();
      return "<area shape=\"rect\" coords=\"" + Math.round(b.getMinX() - offX) + "," + Math.round(b.getMinY() - offY)
             + "," + Math.round(b.getMaxX() - offX) + "," + Math.round(b.getMaxY() - offY) + "\"/>";
    }
    List<double[]> part = new ArrayList<>();
    double[] c = new double[6];
    // Flattening with 0.5-pixel flatness turns curves into line segments. Each MOVETO starts a new
    // part and writes out the one before it.
    for (PathIterator it = shp.getPathIterator(null, 0.5); !it.isDone(); it.next())
    {
      int seg = it.currentSegment(c);
      if (seg == PathIterator.SEG_MOVETO)
      {
        area(sb, part, win, offX, offY);
        part = new ArrayList<>();
      }
      // SEG_CLOSE carries no coordinates, so it adds no point.
      if (seg != PathIterator.SEG_CLOSE)
        part.add(new double[] {c[0], c[1]});
    }
    // The last part has no MOVETO after it, so it is written here.
    area(sb, part, win, offX, offY);
    return sb.toString();
  }

  private static void area(StringBuilder sb, List<double[]> pts, Rectangle2D win, int offX, int offY)
  {
    // Fewer than 3 points cannot enclose an area, so such parts are dropped.
    if (pts.size() < 3)
      return;
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (double[] p : pts)
    {
      minX = Math.min(minX, p[0]);
      minY = Math.min(minY, p[1]);
      maxX = Math.max(maxX, p[0]);
      maxY = Math.max(maxY, p[1]);
    }
    // Width and height are kept above zero so a flat part can still meet the window, since
    // Rectangle2D.intersects is false for empty sizes.
    if (win != null && !win.intersects(minX, minY, Math.max(maxX - minX, 1e-9), Math.max(maxY - minY, 1e-9)))
      return;
    sb.append("<area shape=\"poly\" coords=\"");
    long lastX = Long.MIN_VALUE, lastY = Long.MIN_VALUE;
    boolean first = true;
    for (double[] p : pts)
    {
      long x = Math.round(p[0] - offX), y = Math.round(p[1] - offY);
      // Consecutive points that round to the same pixel are written once: (10.4, 5.6) and then
      // (10.2, 6.1) both give 10,6.
      if (x == lastX && y == lastY)
        continue;
      sb.append(first ? "" : ",").append(x).append(',').append(y);
      first = false;
      lastX = x;
      lastY = y;
    }
    sb.append("\"/>");
  }
}
