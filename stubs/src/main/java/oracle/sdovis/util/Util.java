// Stands in for the rendering engine's general helpers (text and geometries).
package oracle.sdovis.util;

import java.sql.Connection;
import java.util.ArrayList;

import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;

public final class Util {
    private Util() {}

    /** The pieces of the text between the separators, trimmed; empty pieces are left out. */
    public static ArrayList splitBy(String s, String separator) {
        ArrayList<String> list = new ArrayList<>();
        if (s == null)
            return list;
        int from = 0;
        while (from <= s.length()) {
            int at = s.indexOf(separator, from);
            if (at < 0)
                at = s.length();
            String piece = s.substring(from, at).trim();
            if (!piece.isEmpty())
                list.add(piece);
            from = at + Math.max(1, separator.length());
        }
        return list;
    }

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
