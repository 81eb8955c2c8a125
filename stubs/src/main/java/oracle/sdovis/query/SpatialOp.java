// Stands in for the rendering engine's spatial filter of a theme query.
package oracle.sdovis.query;

import java.io.Serializable;

import oracle.spatial.geometry.JGeometry;

/** A spatial operation on a geometry column with an operation geometry. */
public abstract class SpatialOp implements Serializable {
    private static final long serialVersionUID = 1L;
    protected final String dataSource;
    protected final String geometryColumn;
    protected JGeometry operationGeometry;

    protected SpatialOp(String dataSource, String geometryColumn) {
        this.dataSource = dataSource;
        this.geometryColumn = geometryColumn;
    }

    public void setOperationGeometry(JGeometry g) {
        this.operationGeometry = g;
    }

    public String getGeometryColumn() {
        return geometryColumn;
    }

    /** Whether a feature's geometry passes the filter. */
    public abstract boolean accepts(JGeometry featureGeometry);
}
