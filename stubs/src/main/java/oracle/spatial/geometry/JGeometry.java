// Stands in for the vendor's geometry class JGeometry: only the members the project's code calls.
package oracle.spatial.geometry;

/**
 * A geometry as element info triplets and ordinates. The type is dim*1000 + the code below, or the
 * bare code.
 */
public class JGeometry {

    public static final int GTYPE_POINT = 1;
    public static final int GTYPE_CURVE = 2;
    public static final int GTYPE_POLYGON = 3;
    public static final int GTYPE_MULTIPOINT = 5;
    public static final int GTYPE_MULTICURVE = 6;
    public static final int GTYPE_MULTIPOLYGON = 7;

    private final int gtype;
    private final int srid;
    private final int[] elemInfo;
    private final double[] ordinates;

    public JGeometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
        this.gtype = gtype;
        this.srid = srid;
        this.elemInfo = elemInfo;
        this.ordinates = ordinates;
    }

    /** The type code without the dimension, e.g. 3 for 2003. */
    public int getType() {
        return gtype % 1000;
    }

    public int getSRID() {
        return srid;
    }
}
