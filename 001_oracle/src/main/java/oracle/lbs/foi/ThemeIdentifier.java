/*
 * Identifies one feature of a tiled theme near a point, on its own thread. The constructor finds
 * the theme cache by registered ID, takes the first theme descriptor of the cache's map request
 * and checks that its data source exists. run() borrows a DBMapMaker for that source, registers
 * the theme, and builds a small query window around the identify point, sized from the theme's
 * rendering styles. It then fetches styled features and stores the chosen one in the feature
 * field. Errors inside run() are logged, not thrown, so a null feature means either nothing
 * matched or the lookup failed.
 */
package oracle.lbs.foi;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.mapviewer.share.stylex.BarChartStyleModel;
import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DataException;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.WFSTheme;
import oracle.sdovis.query.SDORelate;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.stylex.BarChartStyle;
import oracle.sdovis.stylex.BarChartStyleModifiers;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.PieChartStyle;
import oracle.sdovis.stylex.PieChartStyleModifiers;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;
import oracle.sdovis.theme.WFSThemeDefinition;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;

/*
 * This represents a task to identify a feature from a tiled theme. The result will be ready
 * if the return value of getIdentifiedFeature() is not null.
*/

class ThemeIdentifier extends Thread {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);
    private static final int DEFAULT_IDENTIFY_RADIUS = 2;
    /**
     * First descriptor of the cached map request; addTheme registers only this one.
     */
    ThemeDescriptor theme = null;
    String dataSource = null;
    FoiRequest fr = null;
    MapRequest req = null;
    /**
     * Starts as the caller's window; run() replaces it with the identify box, which
     * getIdentifiedFeature(fr, sfs) then uses as its filter.
     */
    Rectangle2D queryWindow = null;
    Rectangle2D deviceWindow = null;
    /**
     * Written only by run(); stays null on failure or when no feature qualifies.
     */
    StyledFeatureI feature = null;
    String themeId = null;
    String renderingStyle = null;

    /**
     * Throws OMSException if the cache is unknown, has no themes, or names an unregistered data
     * source; req and theme are set before the data source check, but the other fields only after
     * all checks pass.
     */
    public ThemeIdentifier (FoiRequest fr, String themeId, Rectangle2D rc, Rectangle2D dw, String style) throws OMSException {
        MapCache themeCache = MCSServlet.server.getThemeCachePool().getThemeCacheByRegisteredID(themeId);
        if(themeCache == null)
            throw new OMSException("Tiled theme not found:" + themeId);
        // req is kept for run(), which reads its SRID and its non-spatial data provider list.
        req = themeCache.config.createMapRequest();
        ThemeDescriptor[] themes = req.getMapDefinition().getThemes();
        if (themes == null || themes.length == 0)
            throw new OMSException("Invalid tiled theme definition :" + themeId);
        theme = themes[0];
        dataSource = theme.dataSource;
        if (!oms.server.mapDataSourceExists (dataSource) ) {
            throw new OMSException (MSBundle.getMsg("MAPVIEWER-00019") + " [" + dataSource + "]");
        }
        this.fr = fr;
        this.queryWindow = rc;
        this.deviceWindow = dw;
        this.themeId = themeId;
        this.renderingStyle = style;
    }

    @Override
    public void run() {
        DBMapMaker mapper = null;
        VisContext vc = null;
        Exception expt = null;
        StyledFeatureI[] sfs = null;
        try {
            // Mappers come from a shared pool; null means none is free for this source, and the
            // exception is caught and logged below.
            mapper = (DBMapMaker) RealWorker.getFreeMapMaker(dataSource);
            if (mapper == null)
                throw new OMSException (MSBundle.getMsg("MAPVIEWER-00002") + " [" + dataSource + "]");
            vc = mapper.getVisContext();
            vc.setUserIdentity(fr.ids);
            vc.setCurrentScale(Double.POSITIVE_INFINITY);
            addTheme(mapper);
            // Index 0 holds the theme addTheme registered; an unhandled descriptor type leaves the
            // list empty and ends here.
            Vector themes = mapper.getThemes();
            if(themes == null || themes.size() == 0 || themes.get(0) == null)
                throw new OMSException("Empty theme list from MapMaker");
            Theme mapTheme = (Theme) themes.get(0);

            if (!(mapTheme.getDefinition() instanceof VectorThemeDefinition)) {
                throw new OMSException("Not a vector theme: " + mapTheme.getName() + ".");
            }

            vc.setIsTileRequest(false);
            vc.setRotation(0);
            // The scale is computed from the caller's query and device windows, so it must run
            // before queryWindow is overwritten on the next step.
            if(req.getSRID() > 0) {
                vc.setMasterSRID(req.getSRID());
                vc.setQueryWindowSrid(req.getSRID());
                vc.setScale(queryWindow, deviceWindow);
            }
            // Must follow addTheme, because the box size comes from mapper.getTheme(0)'s styles.
            queryWindow = getAdjustedQueryWindowForIdentify(mapper, fr);
            vc.setQueryWindow(queryWindow);
            // The pooled mapper may still hold handlers; it is cleared first, then at most the
            // first NsDpInfo of the request is attached.
            vc.removeAllNsDpHandlers();
            Vector nsdps = req.getNsDps();
            NsDpInfo nsdp = null;
            if(nsdps != null && nsdps.size() > 0)
                nsdp = (NsDpInfo)nsdps.get(0);
            if(nsdp != null) {
                vc.addNsDpHandler(new NsDpHandler(nsdp));
                mapper.beginHandlingNSProviders(vc, null);
            }
            // Predefined themes are queried directly with a spatial filter on the new window;
            // other types go through prepareThemes, whose errors surface as a DataException on the
            // context rather than as a thrown exception.
            if(mapTheme instanceof PredefinedGeometryTheme)
                sfs = fetchFeaturesForPredefinedTheme((PredefinedGeometryTheme)mapTheme, vc, nsdp);
            else {
                mapper.prepareThemes (mapper.getVisContext());
                DataException dex = mapper.getVisContext().getDataException();
                if(dex != null) {
                    throw new OMSException("Error fetching theme based FOI data.", dex);
                }
                sfs = mapTheme.getStyledFeatures();
            }
            if(nsdp != null)
                mapper.endHandlingNSProviders(vc, null);
            feature = getIdentifiedFeature(fr, sfs);
            // renderingStyle is applied to the chosen feature only, after selection.
            if(feature != null && renderingStyle != null) { //note: override the feature's style with the requested rendering style
                feature.setFeatureStyleName(renderingStyle);
            }
        } catch (Exception e) {
            log.log(Level.WARNING, "Failed to identify feature for tiled theme:" + themeId, e);
        } finally {
            // Themes and handlers are stripped before the mapper goes back to the pool, so the
            // next borrower starts empty.
            if(mapper != null) {
                mapper.removeAllThemes();
                vc.removeAllNsDpHandlers();
                RealWorker.freeMapMaker(mapper);
            }
        }
    }

    public StyledFeatureI getIdentifiedFeature() {
        return this.feature;
    }

    private void addTheme (DBMapMaker dbmm) throws OMSException {
        ThemeDescriptor aThemeDesc = theme;
        // Only predefined, JDBC and WFS descriptors register a theme; other types add nothing,
        // which makes run() fail with "Empty theme list".
        switch (aThemeDesc.type) {
        case ThemeDescriptor.PREDEFINED_THEME:
            RealWorker.addPredefinedTheme (dbmm, aThemeDesc, 0);
            break;
        case ThemeDescriptor.JDBC_THEME:
            // create JDBC theme definition using the theme's configured JDBC
            // query and register it with this MapMaker instance
            RealWorker.addJDBCTheme (dbmm, aThemeDesc, 0);
            break;
        case ThemeDescriptor.WFS_THEME:
            RealWorker.addWFSTheme (dbmm, aThemeDesc, 0);
            break;
        default:
            break;
      }
    }

    /**
     * Only an idtf request gets a box around the identify point; any other type returns null. The
     * size is used as the full box width. Example: size 4 and ratX 2.0 give w = 2, so the box
     * spans idX - 1 to idX + 1.
     */
    private static Rectangle2D getAdjustedQueryWindowForIdentify (
            DBMapMaker mapper, FoiRequest fr) {
        if (fr.requestType == FoiRequest.REQUEST_IDENTIFY) {
            Theme theme = mapper.getTheme(0);
            VisContext vc = mapper.getVisContext();
            // The size is measured in pixels from style sizes and then divided by fr.ratX and
            // fr.ratY to get the box width and height.
            int size = getIdentifyRadius (theme, vc);
            double w = size / fr.ratX;
            double h = size / fr.ratY;
            return new Rectangle2D.Double(fr.idX - w / 2, fr.idY - h / 2, w, h);
        }
        return null;
    }

    /**
     * Dynamic and WFS themes measure one style name; predefined themes take the largest over all
     * their rendering styles, e.g. styles giving 6 and 10 yield 10; an empty style array yields 0;
     * any other theme class gets the default 2.
     */
    private static int getIdentifyRadius (Theme theme, VisContext vc) {
        String styleName = null;
        if (theme instanceof DynamicGeometryTheme) {
            DynGeomThemeDefinition def = (DynGeomThemeDefinition)
                    theme.getDefinition();
            return getIdentifyRadiusForStyle(def.getFeatureStyleName(), vc);
        }
        if (theme instanceof WFSTheme) {
            WFSThemeDefinition def = (WFSThemeDefinition)
                    theme.getDefinition();
            return getIdentifyRadiusForStyle(def.getRenderStyle(), vc);
        }
        if (theme instanceof PredefinedGeometryTheme) {
            PredGeomThemeDefinition def = (PredGeomThemeDefinition)
                    theme.getDefinition();
            // note: getRenderingStyles() supports multiple styles. in this case,
            // we need to return max radius of these styles
            String[] styles = def.getRenderingStyles();
            int radius = 0;
            for (int i = 0; i < styles.length; i++) {
                int r = getIdentifyRadiusForStyle(styles[i], vc);
                if (r > radius) {
                    radius = r;
                }
            }
            return radius;
        }
        return DEFAULT_IDENTIFY_RADIUS;
    }

    /**
     * A null name, or a name the context cannot resolve, falls back to 2.
     */
    private static int getIdentifyRadiusForStyle (String style, VisContext vc) {
        if (style == null) {
            return DEFAULT_IDENTIFY_RADIUS;
        }
        Style sty = vc.resolveStyle(style);
        if (sty == null) {
            return DEFAULT_IDENTIFY_RADIUS;
        }
        return getIdentifyRadiusForStyle(sty, vc);
    }

    /**
     * Width and height are taken per style kind, and the larger one is returned. For example, a
     * marker whose pixel modifiers report 8 by 12 gives 12. A line width of 0.4 truncates to 0, so
     * it gets the default 2.
     */
    private static int getIdentifyRadiusForStyle (Style sty, VisContext vc) {
        int realw = 0;
        int realh = 0;

        if (sty instanceof StyleMarker) {
            StyleMarker msty = (StyleMarker) sty;
            // Pixel-converted modifiers win; without them, only positive desired sizes are used.
            MarkerStyleModifiers mkmods =
                    (MarkerStyleModifiers) msty.convertToPixelSize(vc);
            if (mkmods != null) {
                realw = mkmods.getWidth();
                realh = mkmods.getHeight();
            }
            else {
                if (msty.getDesiredWidth() > 0)
                    realw = msty.getDesiredWidth();
                if (msty.getDesiredHeight () > 0)
                    realh = msty.getDesiredHeight();
            }
        }
        else if (sty instanceof StyleColor) {
            realw = 2;
        }
        else if (sty instanceof StyleLine) {
            StyleLine lsty = (StyleLine) sty;
            LineStyleModel model = (LineStyleModel)lsty.getModel();
            realw = (int)model.getLineWidth();
        }
        // Pie Chart or bar chart
        else if (sty instanceof PieChartStyle) {
            PieChartStyle pcs = (PieChartStyle) sty;
            PieChartStyleModifiers pcmods =
                    (PieChartStyleModifiers) pcs.convertToPixelSize(vc);
            // Example: pie radius 4 gives (int)(4 * 2.5) = 10 for both sides; radius 3 gives 7.
            // Pixel modifiers, when present, replace this.
            realw = realh = (int) (pcs.getPieRadius() * 2.5);  //magic scaling factor here!
            if (pcmods != null) {
                realw = (int) (pcmods.getPieRadius () * 2.5);
                realh = realw;
            }
        }
        else if (sty instanceof BarChartStyle) {
            BarChartStyleModel bean = (BarChartStyleModel)sty.getModel();

            BarChartStyleModifiers bcmods = (BarChartStyleModifiers) sty.convertToPixelSize(vc);
            // Model sizes are the fallback; pixel-converted bar sizes replace them when
            // convertToPixelSize returns modifiers.
            realw = bean.getWidth ();
            realh = bean.getHeight ();
            if (bcmods != null) {
                realw = bcmods.getBarWidth ();
                realh = bcmods.getBarHeight ();
            }
        }
        // Bucket style, VariableMarker style
        else if (sty instanceof VariableMarkerStyle || sty instanceof BucketStyle) {
            BucketStyle bucketStyle = (BucketStyle) sty;
            BucketStyleModel model = (BucketStyleModel) bucketStyle.getModel();
            ArrayList buckets = model.getBucketSeries().getBuckets();
            // Each bucket's render style is measured recursively and only the largest is kept, in
            // realw alone; buckets without a style are skipped.
            for (int i = 0; i < buckets.size(); i ++) {
                Bucket bucket = (Bucket)buckets.get(i);
                Style style = (Style)bucket.getRenderStyle();
                if (style != null) {
                    int r = getIdentifyRadiusForStyle(style, vc);
                    if (r > realw) {
                        realw = r;
                    }
                }
            }
        }
        // Covers unknown style kinds and sizes that truncated or defaulted to zero.
        if (realw == 0 && realh == 0) {
            return DEFAULT_IDENTIFY_RADIUS;
        }
        return Math.max (realw, realh);
    }

    /*
     * Get the feature from the fetched features when queried by a FOI request.
    */

    private StyledFeatureI getIdentifiedFeature(FoiRequest fr, StyledFeatureI[] sfs) {
        // Two passes in one loop. A feature whose type code modulo 10 isn't 1, and which passes
        // shouldAcceptGeometry, is returned at once, so input order decides among several.
        // Features with a point compete on squared distance to (idX, idY). Example: points at
        // (3,4) and (1,1) with identify point (0,0) give 25 and 2, so the second wins. Ties keep
        // the earlier point, since the test is strict. Points are not checked against queryWindow
        // here.
        if(sfs == null || sfs.length == 0)
            return null;

        // index of the feature with shortest distance from the identify point
        int idx = -1;
        int i;
        // Shortest distance square from the identify point
        double minDist = Double.POSITIVE_INFINITY;
        for (i = 0; i < sfs.length; i ++) {
            JSDOGeometry geom = sfs[i].getGeometry();
            if (geom.getType() % 10 != 1 && shouldAcceptGeometry(geom, queryWindow))
                return sfs[i]; //we will use the first feature found here!
            double[] point = geom.getPoint();  // only point geometry returns non null point
            if (point != null) {
                double dist = (point[0] - fr.idX) * (point[0] - fr.idX) +
                        (point[1] - fr.idY) * (point[1] - fr.idY);
                if (dist < minDist) {
                    minDist = dist;
                    idx = i;
                }
            }
        }
        if (idx >= 0) return sfs[idx];

        return null;
    }

    /**
     * A null shape rejects the feature. For types 3 and 7 only the box centre is tested, so a box
     * that merely touches the shape's edge is not enough. All other types pass on any overlap with
     * the box.
     */
    private boolean shouldAcceptGeometry (JSDOGeometry geom, Rectangle2D filter) {
        int gtype = geom.getType();
        Shape shape = getShapeFromGeometry (geom);
        if (shape == null) {
            return false;
        }
        if (gtype == 3 ||
                gtype == 7 ) {
            // center of the filter box must be inside the shape
            double x = filter.getCenterX();
            double y = filter.getCenterY();
            return shape.contains(x, y);
        }
        return shape.intersects(filter);
    }

    /**
     * Create an approximated Shape representation for this geometry
     * object. Lines are returned as a general path; points yield no shape.
     *
     * @return a shape representation of the geometry, or null
     */
    private Shape getShapeFromGeometry(JSDOGeometry geom) {
        // Type 1 gives null and type 5 gets a hand-built path; all other types use createShape.
        if (geom == null)
            return null;
        int gt = geom.getType();
        if (gt == 1) {
            geom.getJavaPoint();
            return null;
        }
        else if (gt == 5) {
            // Consecutive points are joined in array order with coordinates narrowed to float; an
            // empty array yields an empty path, while a null array is logged and rejected.
            Point2D[] pts = geom.getJavaPoints();
            if (pts != null) {
                GeneralPath gp = new GeneralPath();
                if (pts.length > 0) {
                    gp.moveTo((float)pts[0].getX(), (float)pts[0].getY());
                    for (int i=1; i<pts.length; i++)
                        gp.lineTo((float)pts[i].getX(), (float)pts[i].getY());
                }
                return gp;
            }
            else {
                log.severe(MSBundle.getMsg("MAPVIEWER-06066"));
                return null;
            }
        }
        return geom.createShape();
    }

    /**
     * Builds an "anyinteract" relate on the theme's geometry column against the context's query
     * window, so it depends on run() having set that window. The fetched list is copied into an
     * array.
     */
    private StyledFeatureI[] fetchFeaturesForPredefinedTheme(
            PredefinedGeometryTheme pt, VisContext vc, NsDpInfo nsdp) throws Exception {
        PredGeomThemeDefinition def =
                (PredGeomThemeDefinition)pt.getDefinition();
        pt.getDecorator().fastUnpickle = true;
        SDORelate relate =
            new SDORelate(vc.getMasterDataSourceName(),
                              def.getGeomColumn(),
                              "anyinteract");
        Rectangle2D qc = vc.getQueryWindow();
        // The rectangle uses the window's min and max corners and the context's query window SRID.
        JGeometry filteringGeom = new JGeometry(qc.getMinX(),qc.getMinY(),
                qc.getMaxX(),qc.getMaxY(),
                vc.getQueryWindowSrid ());
        int srs = filteringGeom.getSRID();
        // Only circle-typed filters in geodetic systems are linearized; rectangles pass through
        // unchanged.
        if (Util.isGeodetic(srs) && filteringGeom.isCircle()) {
            // linearize a geodetic circle before using it as the filter
            filteringGeom = Util.linearizeCircle(filteringGeom);
        }
        relate.setOperationGeometry(filteringGeom);
        List vec = pt.fetchStyledFeatures(relate, vc, true);
        return (StyledFeature[]) vec.toArray(new StyledFeature[vec.size()]);
    }
}
