// Stands in for the rendering engine's spatial reference system description.
package oracle.sdovis;

/** A spatial reference system by SRID: geodetic (degrees), projected (metres) or none. */
public class SRS {
    public static final int CARTESIAN = 0;
    public static final int GEODETIC = 1;
    public static final int PROJECTED = 2;
    private final int srid;

    public SRS(int srid) {
        this.srid = srid;
    }

    public int getSRID() {
        return srid;
    }

    public boolean isGeodetic() {
        return oracle.jdbc.SpatialFunctions.isGeodetic(srid);
    }

    /** GEODETIC, PROJECTED (the Mercator SRIDs and the other EPSG range) or CARTESIAN (SRID 0 or none). */
    public int getCoordSysType() {
        if (isGeodetic())
            return GEODETIC;
        return srid > 0 ? PROJECTED : CARTESIAN;
    }

    /** DEGREE, METER, or null for a coordinate system without unit. */
    public String getUnit() {
        switch (getCoordSysType()) {
            case GEODETIC: return "DEGREE";
            case PROJECTED: return "METER";
            default: return null;
        }
    }
}
