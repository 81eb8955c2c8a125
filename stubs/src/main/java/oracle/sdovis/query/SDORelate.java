// Stands in for the rendering engine's SDO_RELATE filter (mask anyinteract, inside, contains).
package oracle.sdovis.query;

import java.sql.SQLException;

import org.locationtech.jts.geom.Geometry;

import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;

public class SDORelate extends SpatialOp {
    private static final long serialVersionUID = 1L;
    private final String mask;

    public SDORelate(String dataSource, String geometryColumn, String mask) {
        super(dataSource, geometryColumn);
        this.mask = mask == null ? "anyinteract" : mask.toLowerCase();
    }

    /** The relation of the feature geometry to the operation geometry, by mask; no operation geometry passes all. */
    public boolean accepts(JGeometry featureGeometry) {
        if (operationGeometry == null)
            return true;
        if (featureGeometry == null)
            return false;
        Geometry op = GeometryAdapter.toJts(operationGeometry);
        Geometry f = GeometryAdapter.toJts(featureGeometry);
        switch (mask) {
            case "inside": return f.within(op);
            case "contains": return f.contains(op);
            // Other masks, such as touch or equal, fall back to anyinteract here; Oracle's
            // SDO_RELATE tests the mask given.
            default: return f.intersects(op);
        }
    }
}
