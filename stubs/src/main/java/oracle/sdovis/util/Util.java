// Stands in for the rendering engine's utility functions used around geometries.
package oracle.sdovis.util;

import java.sql.Connection;

import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;

public final class Util {
    private Util() {}

    public static boolean isGeodetic(int srid) {
        return oracle.jdbc.SpatialFunctions.isGeodetic(srid);
    }

    /** A circle (element interpretation 4) as a polygon of line segments; other geometries as they are. */
    public static JGeometry linearizeCircle(JGeometry g) {
        if (g == null || !g.isCircle())
            return g;
        return GeometryAdapter.fromJts(GeometryAdapter.toJts(g), g.getSRID());
    }

    /** Type descriptors for storing geometries on a connection; this stand-in's driver needs none. */
    public static Object[] createDBGeomDescriptors(Connection conn) {
        return new Object[0];
    }
}
