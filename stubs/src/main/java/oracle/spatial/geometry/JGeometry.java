// Stands in for the vendor's geometry class: a geometry in the element-info/ordinates form.
package oracle.spatial.geometry;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

import oracle.sql.STRUCT;

/**
 * A geometry as the database stores it: a full type code (dimension * 1000 + type, e.g. 2003 for a
 * 2-D polygon), an SRID (0 = none), element-info triplets (offset, element type, interpretation)
 * and the ordinates.
 */
public class JGeometry implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int GTYPE_POINT = 1;
    public static final int GTYPE_CURVE = 2;
    public static final int GTYPE_POLYGON = 3;
    public static final int GTYPE_COLLECTION = 4;
    public static final int GTYPE_MULTIPOINT = 5;
    public static final int GTYPE_MULTICURVE = 6;
    public static final int GTYPE_MULTIPOLYGON = 7;
    static final String SQL_TYPE = "MDSYS.SDO_GEOMETRY";

    private final int gtype;
    private int srid;
    private final int[] elemInfo;
    private final double[] ordinates;

    public JGeometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
        this.gtype = gtype;
        this.srid = srid;
        this.elemInfo = elemInfo;
        this.ordinates = ordinates;
    }

    /** The type without its dimension: one of the GTYPE constants. */
    public int getType() {
        return gtype % 10;
    }

    public int getDimensions() {
        return gtype / 1000 == 0 ? 2 : gtype / 1000;
    }

    public int getSRID() {
        return srid;
    }

    public void setSRID(int srid) {
        this.srid = srid;
    }

    public int[] getElemInfo() {
        return elemInfo;
    }

    public double[] getOrdinatesArray() {
        return ordinates;
    }

    /** minX, minY, maxX, maxY of the ordinates. */
    public double[] getMBR() {
        int dim = getDimensions();
        double[] mbr = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i + 1 < ordinates.length; i += dim) {
            mbr[0] = Math.min(mbr[0], ordinates[i]);
            mbr[1] = Math.min(mbr[1], ordinates[i + 1]);
            mbr[2] = Math.max(mbr[2], ordinates[i]);
            mbr[3] = Math.max(mbr[3], ordinates[i + 1]);
        }
        return mbr;
    }

    public static STRUCT store(JGeometry geom, Connection conn, Object[] descriptors) throws SQLException {
        return store(conn, geom);
    }

    public static STRUCT store(Connection conn, JGeometry geom) throws SQLException {
        return new STRUCT(SQL_TYPE, new Object[] {geom.gtype, geom.srid == 0 ? null : geom.srid, null,
            geom.elemInfo.clone(), geom.ordinates.clone()});
    }

    public static JGeometry load(STRUCT st) throws SQLException {
        Object[] a = st.getAttributes();
        if (!SQL_TYPE.equals(st.getSQLTypeName()) || a.length != 5)
            throw new SQLException("Not a geometry: " + st.getSQLTypeName());
        return new JGeometry((Integer) a[0], a[1] == null ? 0 : (Integer) a[1], (int[]) a[3], (double[]) a[4]);
    }

    public String toString() {
        return "JGeometry(gtype=" + gtype + ", srid=" + srid + ", elemInfo=" + Arrays.toString(elemInfo)
            + ", ordinates=" + Arrays.toString(ordinates) + ")";
    }
}
