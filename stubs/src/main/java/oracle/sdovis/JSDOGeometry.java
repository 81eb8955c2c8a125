// Stands in for the rendering engine's geometry of a feature (a JGeometry with drawing helpers).
package oracle.sdovis;

import java.awt.Shape;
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
}
