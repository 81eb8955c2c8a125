// Part of the database stand-in: the spatial SQL functions (geometry constructor, length, area, union, transform).
package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.util.LinearComponentExtracter;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

/**
 * Java bodies of the SQL functions the driver creates. Geometries in a geodetic SRID are measured
 * on a sphere in metres (areas in an equal-area projection); other SRIDs are planar with metre
 * units.
 */
public final class SpatialFunctions {
    private static final double R = 6371008.8;

    private SpatialFunctions() {}

    /** SDO_GEOMETRY(wkt, srid): a stored geometry from well-known text. */
    public static STRUCT geometry(String wkt, int srid) throws SQLException {
        try {
            return JGeometry.store(null, GeometryAdapter.fromJts(new WKTReader().read(wkt), srid));
        } catch (ParseException e) {
            throw new SQLException("Invalid geometry text: " + wkt, e);
        }
    }

    public static double length(Connection c, Object geom, double tolerance) throws SQLException {
        return length(c, geom, tolerance, null);
    }

    /** SDO_GEOM.SDO_LENGTH(geom, tolerance [, 'unit=U']): length or perimeter. */
    public static double length(Connection c, Object geom, double tolerance, String unit) throws SQLException {
        Geometry g = GeometryAdapter.toJts(geom);
        if (g == null)
            return 0;
        double len = 0;
        for (Object o : LinearComponentExtracter.getLines(g)) {
            Coordinate[] cs = ((LineString) o).getCoordinates();
            for (int i = 1; i < cs.length; i++)
                len += isGeodetic(g.getSRID()) ? haversine(cs[i - 1], cs[i]) : cs[i - 1].distance(cs[i]);
        }
        return len / factor(c, "MDSYS.SDO_DIST_UNITS", unit);
    }

    public static double area(Connection c, Object geom, double tolerance) throws SQLException {
        return area(c, geom, tolerance, null);
    }

    /** SDO_GEOM.SDO_AREA(geom, tolerance [, 'unit=U']). */
    public static double area(Connection c, Object geom, double tolerance, String unit) throws SQLException {
        Geometry g = GeometryAdapter.toJts(geom);
        if (g == null)
            return 0;
        if (isGeodetic(g.getSRID())) {
            g = g.copy();
            g.apply((org.locationtech.jts.geom.CoordinateFilter) p -> {
                double lat = Math.toRadians(p.y);
                p.x = R * Math.toRadians(p.x) * Math.cos(lat);
                p.y = R * lat;
            });
        }
        return g.getArea() / factor(c, "MDSYS.SDO_AREA_UNITS", unit);
    }

    /** SDO_GEOM.SDO_UNION(a, b, tolerance). */
    public static STRUCT union(Object a, Object b, double tolerance) throws SQLException {
        Geometry ga = GeometryAdapter.toJts(a);
        Geometry gb = GeometryAdapter.toJts(b);
        if (ga == null || gb == null)
            return ga == null ? (gb == null ? null : JGeometry.store(null, GeometryAdapter.toJGeometry(b)))
                : JGeometry.store(null, GeometryAdapter.toJGeometry(a));
        JGeometry u = GeometryAdapter.fromJts(ga.union(gb), ga.getSRID());
        return u == null ? null : JGeometry.store(null, u);
    }

    /** SDO_CS.TRANSFORM(geom, srid): between geodetic SRIDs and spherical (web) Mercator. */
    public static STRUCT transform(Object geom, int srid) throws SQLException {
        Geometry g = GeometryAdapter.toJts(geom);
        if (g == null)
            return null;
        int from = g.getSRID();
        g = g.copy();
        if (isMercator(from) && isGeodetic(srid)) {
            g.apply((org.locationtech.jts.geom.CoordinateFilter) p -> {
                p.x = Math.toDegrees(p.x / 6378137.0);
                p.y = Math.toDegrees(2 * Math.atan(Math.exp(p.y / 6378137.0)) - Math.PI / 2);
            });
        } else if (isGeodetic(from) && isMercator(srid)) {
            g.apply((org.locationtech.jts.geom.CoordinateFilter) p -> {
                p.x = 6378137.0 * Math.toRadians(p.x);
                p.y = 6378137.0 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.y) / 2));
            });
        } else if (from != srid && !(isGeodetic(from) && isGeodetic(srid))
                   && !(isMercator(from) && isMercator(srid))) {
            throw new SQLException("Transformation from SRID " + from + " to " + srid + " is not supported");
        }
        g.geometryChanged();
        return JGeometry.store(null, GeometryAdapter.fromJts(g, srid));
    }

    public static boolean isGeodetic(int srid) {
        return srid == 8307 || srid == 4326 || srid == 4269 || srid == 8265 || srid == 4258;
    }

    static boolean isMercator(int srid) {
        return srid == 3857 || srid == 900913 || srid == 3785 || srid == 102100;
    }

    private static double haversine(Coordinate a, Coordinate b) {
        double dLat = Math.toRadians(b.y - a.y), dLon = Math.toRadians(b.x - a.x);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                   + Math.cos(Math.toRadians(a.y)) * Math.cos(Math.toRadians(b.y)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * R * Math.asin(Math.sqrt(h));
    }

    /** Size of one unit in metres (or square metres), from the unit table; 1 without a unit. */
    private static double factor(Connection c, String table, String unit) throws SQLException {
        if (unit == null)
            return 1;
        String u = unit.trim().toUpperCase();
        if (u.startsWith("UNIT="))
            u = u.substring(5).trim();
        try (PreparedStatement ps = c.prepareStatement("select conversion_factor from " + table + " where sdo_unit = ?")) {
            ps.setString(1, u);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next())
                    throw new SQLException("Unknown unit: " + unit);
                return rs.getDouble(1);
            }
        }
    }
}
