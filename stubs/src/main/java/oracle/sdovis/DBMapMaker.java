// Stands in for the rendering engine's database-backed map maker.
package oracle.sdovis;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.style.Style;
import oracle.sdovis.theme.ThemeDefinition;

/**
 * A map maker over a database data source: it holds the themes of the map being made, in drawing
 * order, and loads their features with {@link #prepareThemes}. Theme data fetched from the database is kept in
 * {@link CacheMgr2} under {@code <data source>/<theme>} (names upper-cased).
 */
public class DBMapMaker extends MapMaker {
    /** SRIDs of geometry columns looked up, by {@code TABLE.COLUMN}. */
    protected final Map<String, Integer> ownerTableSrids = new ConcurrentHashMap<>();

    protected final Vector<Theme> themes = new Vector<>();

    public DBMapMaker(String dataSource) {
        super(dataSource);
    }

    /** Appends the predefined theme of that name of the master data source. */
    public Theme addPredefinedTheme(String name) throws OMSException {
        DataSourceI ds = DSManager.get(masterDataSource);
        ThemeDefinition def = ds == null ? null : ds.getThemeCache().getOrLoadThemeDefinition(name);
        if (def == null)
            throw new OMSException("Cannot find theme " + name + " in data source " + masterDataSource);
        Theme t = new PredefinedGeometryTheme(def, masterDataSource);
        themes.add(t);
        return t;
    }

    /** Appends the themes of a base map (MAP_BASEMAPS rows of that map, in SEQ order). */
    public void addBaseMap(String map) throws OMSException {
        DataSourceI ds = DSManager.get(masterDataSource);
        if (!(ds instanceof DBDataSource))
            throw new OMSException("Unknown data source " + masterDataSource);
        List<String> names = new ArrayList<>();
        try (Connection c = ((DBDataSource) ds).getConnection();
             PreparedStatement ps = c.prepareStatement(
                 "select THEME_NAME from MAP_BASEMAPS where upper(MAP_NAME) = upper(?) order by SEQ")) {
            ps.setString(1, map);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next())
                    names.add(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new OMSException("Cannot read base map " + map, e);
        }
        if (names.isEmpty())
            throw new OMSException("Cannot find base map " + map + " in data source " + masterDataSource);
        for (String n : names)
            addPredefinedTheme(n);
    }

    /**
     * Draws the prepared themes in order, then their labels, into an image of the given size
     * showing the context's query window (north up; a null background leaves it transparent).
     */
    public BufferedImage renderMap(VisContext vc, int width, int height, Color background) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        Rectangle2D w = vc.getQueryWindow();
        AffineTransform tx = new AffineTransform();
        tx.scale(width / w.getWidth(), -height / w.getHeight());
        tx.translate(-w.getMinX(), -w.getMaxY());
        Style fallback = new Style("default", "COLOR", null);
        for (Theme t : themes) {
            for (StyledFeatureI f : t.getStyledFeatures()) {
                String sn = f.getFeatureStyleName() != null ? f.getFeatureStyleName() : t.getRenderStyleName();
                Style st = getStyleWithName(sn);
                (st == null ? fallback : st).paint(g, f.getGeometry(), tx);
            }
        }
        for (Theme t : themes) {
            Style ls = getStyleWithName(t.getLabelStyleName());
            for (StyledFeatureI f : ls == null ? new StyledFeatureI[0] : t.getStyledFeatures())
                if (f.getLabel() != null && f.getLabel().length() > 0)
                    ls.paintLabel(g, f.getLabel(), f.getGeometry(), tx);
        }
        g.dispose();
        vc.addImage(img);
        return img;
    }

    /** Inserts a theme at a position of the drawing order (clamped to the themes there are). */
    public void addTheme(Theme theme, int position) {
        themes.add(Math.max(0, Math.min(position, themes.size())), theme);
    }

    public Vector<Theme> getThemes() {
        return themes;
    }

    public Theme getTheme(int i) {
        return themes.get(i);
    }

    public void removeAllThemes() {
        themes.clear();
    }

    /** Loads the features of every theme for the context's query window. */
    public void prepareThemes(VisContext vc) throws OMSException {
        for (Theme t : themes)
            t.prepare(vc);
    }

    static String themeDataKey(String dataSource, String theme) {
        return (dataSource + "/" + theme).toUpperCase();
    }

    /** Forgets what this mapper read from its data source: theme definitions and styles. */
    public void clear() {
        DataSourceI ds = DSManager.get(masterDataSource);
        if (ds != null) {
            ds.getThemeCache().clear();
            ds.getStyleCache().clear();
        }
    }

    public void clearOwnerTableSridCache() {
        ownerTableSrids.clear();
    }

    public void invalidateThemeDataCache(String theme, String dataSource) {
        CacheMgr2.remove(themeDataKey(dataSource, theme));
    }

    public void inavlidateAllThemeDataCaches(String dataSource) {
        CacheMgr2.removeByPrefix((dataSource + "/").toUpperCase());
    }

    /**
     * Appends the predefined theme of that name of a data source (the master data source when
     * null) for the given scale range; null when there is no such theme. Binding parameters are
     * not used by this stand-in's themes, whose queries have none.
     */
    public Theme addPredefinedTheme(String name, String dataSource, int position, double minScale, double maxScale,
                                    boolean labelAlways, double scaleFactor, boolean hidden, boolean partOfBaseMap,
                                    boolean fetchable, Object[] bindingParameters) {
        String dsName = dataSource == null ? masterDataSource : dataSource;
        DataSourceI ds = DSManager.get(dsName);
        ThemeDefinition def;
        try {
            def = ds == null ? null : ds.getThemeCache().getOrLoadThemeDefinition(name);
        } catch (OMSException e) {
            return null;
        }
        if (def == null)
            return null;
        Theme t = new PredefinedGeometryTheme(def, dsName);
        addTheme(t, position);
        return t;
    }

    /** Begins the run's use of its non-spatial data provider requests. */
    public void beginHandlingNSProviders(VisContext vc, Object unused) {
    }

    /** Ends the run's use of its non-spatial data provider requests. */
    public void endHandlingNSProviders(VisContext vc, Object unused) {
    }
}
