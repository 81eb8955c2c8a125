// Stands in for the rendering engine's predefined (stored) geometry theme.
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.query.SpatialOp;
import oracle.sdovis.theme.ThemeDefinition;

/**
 * A theme of the MAP_THEMES table. All features of its base table are read once and kept in
 * {@link CacheMgr2} (key {@code <DATA SOURCE>/<THEME>}) until its theme data cache is cleared.
 */
public class PredefinedGeometryTheme extends Theme {
    private static final long serialVersionUID = 1L;
    private final ThemeDefinition definition;
    private final String dataSource;

    public PredefinedGeometryTheme(ThemeDefinition definition, String dataSource) {
        super(definition.getName(), definition.getStyleName(), definition.getLabelStyleName());
        this.definition = definition;
        this.dataSource = dataSource;
    }

    public ThemeDefinition getDefinition() {
        return definition;
    }

    public void prepare(VisContext vc) throws OMSException {
        features = inWindow(fetchAll(), vc == null ? null : vc.getQueryWindow());
    }

    /** Every feature of the theme, from the cache or read from its data source. */
    @SuppressWarnings("unchecked")
    public List<StyledFeatureI> fetchAll() throws OMSException {
        String key = DBMapMaker.themeDataKey(dataSource, name);
        List<StyledFeatureI> all = (List<StyledFeatureI>) CacheMgr2.get(key);
        if (all != null)
            return all;
        if (!(DSManager.get(dataSource) instanceof DBDataSource))
            throw new OMSException("Unknown data source " + dataSource);
        ThemeDefinition d = definition;
        String sql = "select " + (d.getKeyColumn() == null ? "" : d.getKeyColumn() + ", ")
            + (d.getLabelColumn() == null ? "" : d.getLabelColumn() + ", ") + d.getGeometryColumn()
            + " from " + d.getBaseTable();
        try (Connection c = ((DBDataSource) DSManager.get(dataSource)).getConnection();
             PreparedStatement ps = c.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {
            all = readFeatures(rs, d.getKeyColumn(), d.getGeometryColumn(), d.getLabelColumn(), dataSource);
        } catch (SQLException e) {
            throw new OMSException("Cannot read the features of theme " + name, e);
        }
        long bytes = 0;
        for (StyledFeatureI f : all)
            bytes += 64 + 8L * f.getGeometry().getJGeometry().getOrdinatesArray().length;
        CacheMgr2.put(key, all, bytes);
        return all;
    }

    /**
     * The theme's features that pass a spatial filter (e.g. an SDORelate with the
     * query window), without changing the features the theme hands out. The features are new
     * objects (as if read anew), so callers may restyle them without touching the cached ones.
     */
    public List<StyledFeatureI> fetchStyledFeatures(SpatialOp filter, VisContext vc, boolean unused) throws OMSException {
        List<StyledFeatureI> out = new ArrayList<>();
        for (StyledFeatureI f : fetchAll())
            if (filter == null || filter.accepts(f.getGeometry().getJGeometry())) {
                StyledFeature c = new StyledFeature(f.getKey(), f.getGeometry(), f.getLabel());
                c.setFeatureStyleName(f.getFeatureStyleName());
                c.setDataSource(dataSource);
                out.add(c);
            }
        return out;
    }

    /** Sets the features the theme hands out. */
    public ThemeProducer getProducer() {
        return new ThemeProducer(this);
    }
}
