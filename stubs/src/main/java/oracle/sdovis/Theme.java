// Stands in for the rendering engine's theme: a named layer of styled features.
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Envelope;

import oracle.mapviewer.share.OMSException;
import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;
import oracle.sdovis.theme.ThemeDefinition;

/**
 * A layer of a map. {@link #prepare} loads the features that lie in the context's query window;
 * {@link #getStyledFeatures} then returns them. Features without their own style are drawn with
 * the theme's render style and labelled with its label style.
 */
public abstract class Theme implements Serializable {
    private static final long serialVersionUID = 1L;
    protected final String name;
    protected String renderStyleName;
    protected String labelStyleName;
    protected StyledFeatureI[] features = new StyledFeatureI[0];

    protected Theme(String name, String renderStyleName, String labelStyleName) {
        this.name = name;
        this.renderStyleName = renderStyleName;
        this.labelStyleName = labelStyleName;
    }

    public String getName() {
        return name;
    }

    public String getRenderStyleName() {
        return renderStyleName;
    }

    public String getLabelStyleName() {
        return labelStyleName;
    }

    public void setRenderStyleName(String name) {
        this.renderStyleName = name;
    }

    public void setLabelStyleName(String name) {
        this.labelStyleName = name;
    }

    /** The stored definition of a predefined theme; null for other themes. */
    public ThemeDefinition getDefinition() {
        return null;
    }

    public StyledFeatureI[] getStyledFeatures() {
        return features;
    }

    /** Loads the features in the query window of the context (all of them without a window). */
    public abstract void prepare(VisContext vc) throws OMSException;

    /** The features of the list whose bounds meet the window (all for a null window). */
    protected static StyledFeatureI[] inWindow(List<StyledFeatureI> all, Rectangle2D window) {
        List<StyledFeatureI> in = new ArrayList<>();
        Envelope w = window == null ? null
            : new Envelope(window.getMinX(), window.getMaxX(), window.getMinY(), window.getMaxY());
        for (StyledFeatureI f : all)
            if (w == null || w.intersects(f.getGeometry().toJts().getEnvelopeInternal()))
                in.add(f);
        return in.toArray(new StyledFeatureI[0]);
    }

    /**
     * Features of a result set: its geometry column, and the key and label columns when named
     * (null skips them); rows without a geometry are left out.
     */
    protected static List<StyledFeatureI> readFeatures(ResultSet rs, String keyColumn, String geometryColumn,
                                                       String labelColumn, String dataSource) throws SQLException {
        List<StyledFeatureI> list = new ArrayList<>();
        while (rs.next()) {
            JGeometry g = GeometryAdapter.toJGeometry(rs.getObject(geometryColumn));
            if (g == null)
                continue;
            StyledFeature f = new StyledFeature(keyColumn == null ? null : rs.getString(keyColumn),
                new JSDOGeometry(g), labelColumn == null ? null : rs.getString(labelColumn));
            f.setDataSource(dataSource);
            list.add(f);
        }
        return list;
    }
}
