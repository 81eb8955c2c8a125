// Stands in for the rendering engine's database-backed map maker.
package oracle.sdovis;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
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

    /** Marks the context's non-spatial data provider requests as in use for this run. */
    public void beginHandlingNSProviders(VisContext vc, Object unused) {
        for (NsDpHandler h : vc.getNsDpHandlers())
            h.getDef().setProcessed(true);
    }

    /** Ends the run's use of its non-spatial data provider requests. */
    public void endHandlingNSProviders(VisContext vc, Object unused) {
    }
}
