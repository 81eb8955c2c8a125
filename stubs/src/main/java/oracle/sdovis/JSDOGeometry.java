// Stands in for the rendering engine's geometry of a feature (a JGeometry with drawing helpers).
package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Path2D;
import java.io.Serializable;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;

import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;

public class JSDOGeometry implements Serializable {
    private static final long serialVersionUID = 1L;
    private final JGeometry geometry;
    private transient Geometry jts;

    public JSDOGeometry(JGeometry geometry) {
        this.geometry = geometry;
    }

    /** A 2-D point. */
    public JSDOGeometry(double x, double y, int srid) {
        this(new JGeometry(2001, srid, new int[] {1, 1, 1}, new double[] {x, y}));
    }

    public JGeometry getJGeometry() {
        return geometry;
    }

    public int getSRID() {
        return geometry.getSRID();
    }

    /** The simple type, 1 to 7 (see the JGeometry GTYPE constants). */
    public int getType() {
        return geometry.getType();
    }

    /** The JTS form, for geometry math. */
    public Geometry toJts() {
        if (jts == null)
            jts = GeometryAdapter.toJts(geometry);
        return jts;
    }

    /** The outline in data coordinates: polygons closed, lines open, points as zero-length moves. */
    public Shape createShape() {
        Path2D.Double p = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        add(toJts(), p);
        return p;
    }

    private static void add(Geometry g, Path2D.Double p) {
        if (g instanceof Polygon) {
            Polygon poly = (Polygon) g;
            ring(poly.getExteriorRing().getCoordinates(), p, true);
            for (int i = 0; i < poly.getNumInteriorRing(); i++)
                ring(poly.getInteriorRingN(i).getCoordinates(), p, true);
        } else if (g instanceof LineString) {
            ring(g.getCoordinates(), p, false);
        } else if (g.getNumGeometries() == 1) {
            Coordinate c = g.getCoordinate();
            p.moveTo(c.x, c.y);
        } else {
            for (int i = 0; i < g.getNumGeometries(); i++)
                add(g.getGeometryN(i), p);
        }
    }

    private static void ring(Coordinate[] cs, Path2D.Double p, boolean close) {
        for (int i = 0; i < cs.length; i++) {
            if (i == 0)
                p.moveTo(cs[i].x, cs[i].y);
            else
                p.lineTo(cs[i].x, cs[i].y);
        }
        if (close)
            p.closePath();
    }

    /** x and y of a point geometry; null for other types. */
    public double[] getPoint() {
        if (getType() != JGeometry.GTYPE_POINT)
            return null;
        double[] o = geometry.getOrdinatesArray();
        return new double[] {o[0], o[1]};
    }

    /** A point geometry as a Java point; null for other types. */
    public Point2D getJavaPoint() {
        double[] p = getPoint();
        return p == null ? null : new Point2D.Double(p[0], p[1]);
    }

    /** The vertices of a point or multipoint geometry (the coordinates of others). */
    public Point2D[] getJavaPoints() {
        Coordinate[] cs = toJts().getCoordinates();
        Point2D[] pts = new Point2D[cs.length];
        for (int i = 0; i < cs.length; i++)
            pts[i] = new Point2D.Double(cs[i].x, cs[i].y);
        return pts;
    }
}
