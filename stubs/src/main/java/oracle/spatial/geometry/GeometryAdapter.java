// Part of the geometry stand-in: converts between JGeometry (and stored values) and JTS geometries.
package oracle.spatial.geometry;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import oracle.sql.STRUCT;

/** Conversions used by the database and engine stand-ins. Arcs are read as straight segments. */
public final class GeometryAdapter {
    /**
     * Converts between geometries stored as element-info triplets (1-based ordinate offset,
     * element type, interpretation) and JTS geometries. toJts walks the triplets, gathering
     * points, lines and rings, grouping each outer ring with the 2003 holes that follow it into
     * one polygon, then builds the result the geometry type asks for, with only x and y kept.
     * fromJts recurses through the JTS parts, writing a triplet with interpretation 1 for each,
     * outer rings counterclockwise and holes clockwise, and sets the type to 2000 plus the
     * geometry type.
     */
    private static final GeometryFactory GF = new GeometryFactory();

    private GeometryAdapter() {}

    /** A JGeometry of a JGeometry, a stored STRUCT or a JTS geometry; null for null. */
    public static JGeometry toJGeometry(Object value) throws SQLException {
        if (value == null || value instanceof JGeometry)
            return (JGeometry) value;
        if (value instanceof STRUCT)
            return JGeometry.load((STRUCT) value);
        if (value instanceof Geometry)
            return fromJts((Geometry) value, ((Geometry) value).getSRID());
        throw new SQLException("Not a geometry: " + value.getClass().getName());
    }

    /** The JTS form of a geometry value (see toJGeometry), its SRID set. */
    public static Geometry toJts(Object value) throws SQLException {
        JGeometry g = toJGeometry(value);
        return g == null ? null : toJts(g);
    }

    public static Geometry toJts(JGeometry g) {
        int dim = g.getDimensions();
        double[] o = g.getOrdinatesArray();
        int[] e = g.getElemInfo();
        List<Point> points = new ArrayList<>();
        List<LineString> lines = new ArrayList<>();
        List<Polygon> polygons = new ArrayList<>();
        LinearRing shell = null;
        List<LinearRing> holes = new ArrayList<>();
        for (int i = 0; i + 2 < e.length; i += 3) {
            int from = e[i] - 1;
            int to = i + 3 < e.length ? e[i + 3] - 1 : o.length;
            int etype = e[i + 1];
            int interp = e[i + 2];
            Coordinate[] c = coords(o, from, to, dim);
            if (etype == 1) {
                for (Coordinate p : c)
                    points.add(GF.createPoint(p));
            } else if (etype == 2) {
                lines.add(GF.createLineString(c));
            } else if (etype % 1000 == 3) {
                LinearRing ring = GF.createLinearRing(ring(c, interp));
                if (etype == 2003) {
                    holes.add(ring);
                } else {
                    if (shell != null)
                        polygons.add(GF.createPolygon(shell, holes.toArray(new LinearRing[0])));
                    shell = ring;
                    holes.clear();
                }
            }
        }
        if (shell != null)
            polygons.add(GF.createPolygon(shell, holes.toArray(new LinearRing[0])));
        Geometry result;
        switch (g.getType()) {
            case JGeometry.GTYPE_POINT: result = points.get(0); break;
            case JGeometry.GTYPE_CURVE: result = lines.get(0); break;
            case JGeometry.GTYPE_POLYGON: result = polygons.get(0); break;
            case JGeometry.GTYPE_MULTIPOINT: result = GF.createMultiPoint(points.toArray(new Point[0])); break;
            case JGeometry.GTYPE_MULTICURVE: result = GF.createMultiLineString(lines.toArray(new LineString[0])); break;
            case JGeometry.GTYPE_MULTIPOLYGON: result = GF.createMultiPolygon(polygons.toArray(new Polygon[0])); break;
            default:
                List<Geometry> all = new ArrayList<>(points);
                all.addAll(lines);
                all.addAll(polygons);
                result = GF.buildGeometry(all);
        }
        result.setSRID(g.getSRID());
        return result;
    }

    private static Coordinate[] coords(double[] o, int from, int to, int dim) {
        Coordinate[] c = new Coordinate[(to - from) / dim];
        for (int k = 0; k < c.length; k++)
            c[k] = new Coordinate(o[from + k * dim], o[from + k * dim + 1]);
        return c;
    }

    /** A closed ring: interpretation 3 is a rectangle of two corners, 4 a circle through three points. */
    private static Coordinate[] ring(Coordinate[] c, int interp) {
        if (interp == 3) {
            Coordinate a = c[0], b = c[1];
            return new Coordinate[] {a, new Coordinate(b.x, a.y), b, new Coordinate(a.x, b.y), a};
        }
        if (interp == 4) {
            Coordinate a = c[0], b = c[1], d = c[2];
            double den = 2 * (a.x * (b.y - d.y) + b.x * (d.y - a.y) + d.x * (a.y - b.y));
            double ux = ((a.x * a.x + a.y * a.y) * (b.y - d.y) + (b.x * b.x + b.y * b.y) * (d.y - a.y)
                         + (d.x * d.x + d.y * d.y) * (a.y - b.y)) / den;
            double uy = ((a.x * a.x + a.y * a.y) * (d.x - b.x) + (b.x * b.x + b.y * b.y) * (a.x - d.x)
                         + (d.x * d.x + d.y * d.y) * (b.x - a.x)) / den;
            return GF.createPoint(new Coordinate(ux, uy)).buffer(a.distance(new Coordinate(ux, uy)), 16)
                .getCoordinates();
        }
        if (!c[0].equals2D(c[c.length - 1])) {
            Coordinate[] closed = java.util.Arrays.copyOf(c, c.length + 1);
            closed[c.length] = c[0];
            return closed;
        }
        return c;
    }

    /** The JGeometry form of a JTS geometry; null for an empty one. */
    public static JGeometry fromJts(Geometry g, int srid) {
        if (g == null || g.isEmpty())
            return null;
        List<Integer> e = new ArrayList<>();
        List<Double> o = new ArrayList<>();
        add(g, e, o);
        int type;
        switch (g.getGeometryType()) {
            case "Point": type = JGeometry.GTYPE_POINT; break;
            case "LineString": case "LinearRing": type = JGeometry.GTYPE_CURVE; break;
            case "Polygon": type = JGeometry.GTYPE_POLYGON; break;
            case "MultiPoint": type = JGeometry.GTYPE_MULTIPOINT; break;
            case "MultiLineString": type = JGeometry.GTYPE_MULTICURVE; break;
            case "MultiPolygon": type = JGeometry.GTYPE_MULTIPOLYGON; break;
            default: type = JGeometry.GTYPE_COLLECTION;
        }
        return new JGeometry(2000 + type, srid, e.stream().mapToInt(Integer::intValue).toArray(),
            o.stream().mapToDouble(Double::doubleValue).toArray());
    }

    private static void add(Geometry g, List<Integer> e, List<Double> o) {
        if (g instanceof Polygon) {
            Polygon p = (Polygon) g;
            addPart(p.getExteriorRing().getCoordinates(), 1003, true, e, o);
            for (int i = 0; i < p.getNumInteriorRing(); i++)
                addPart(p.getInteriorRingN(i).getCoordinates(), 2003, false, e, o);
        } else if (g instanceof LineString) {
            addPart(g.getCoordinates(), 2, false, e, o);
        } else if (g instanceof Point) {
            addPart(g.getCoordinates(), 1, false, e, o);
        } else {
            for (int i = 0; i < g.getNumGeometries(); i++)
                add(g.getGeometryN(i), e, o);
        }
    }

    private static void addPart(Coordinate[] c, int etype, boolean ccw, List<Integer> e, List<Double> o) {
        if (etype % 1000 == 3 && Orientation.isCCW(c) != ccw) {
            c = c.clone();
            java.util.Collections.reverse(java.util.Arrays.asList(c));
        }
        e.add(o.size() + 1);
        e.add(etype);
        e.add(1);
        for (Coordinate p : c) {
            o.add(p.x);
            o.add(p.y);
        }
    }
}
