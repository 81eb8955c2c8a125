/*
 * Measures the length or area of a geometry with a one-row SQL query against a named data source.
 * Each public method delegates to a private runner. The runner decides the unit and whether to
 * transform, builds the query text, borrows a connection and checks any unit against the
 * database's unit tables. It then binds the geometry as a database object and reads one numeric
 * column. Result set, statement and connection are released in finally blocks; other exceptions
 * reach the caller.
 */
package oracle.lbs.foi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

public class UtilRequestHandler {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

    public UtilRequestHandler() {
    }

    /**
     * A null geometry returns 0 without touching the database.
     */
    public static double getLength (JGeometry geometry, String dataSource, String unit, boolean transformToGeodetic) throws Exception {
        return runLengthQuery (dataSource, geometry, unit, transformToGeodetic);
    }

    public static double getArea (JGeometry geometry, String dataSource, String unit, boolean transformToGeodetic) throws Exception {
        return runAreaQuery (dataSource, geometry, unit, transformToGeodetic);
    }

    /**
     * Unit handling: no SRID drops the unit; with transformToGeodetic, an SRS whose coordinate
     * system type is 2 wraps the geometry in sdo_cs.transform to 8307, and an SRS without a unit
     * drops it. Example: unit "mile", no transform, gives "select sdo_geom.sdo_length(:1,.05,
     * 'unit=mile') from dual".
     */
    private static double runLengthQuery (String dataSource, JGeometry geometry, String unit, boolean transformToGeodetic) throws Exception {
        if (geometry == null)
            return 0;
        // disregard unit when the geometry has no SRID
        if (geometry.getSRID() <= 0)
            unit = null;
        boolean convertToGeodetic = false;
        if (transformToGeodetic && geometry.getSRID () > 0) {
            SRS srs = CacheInstanceConfig.getSRS(geometry.getSRID(), dataSource);
            if (srs.getCoordSysType() == 2) {
                convertToGeodetic = true;
            }
            if(srs.getUnit() == null)
                unit = null;
        }
        String query = "select sdo_geom.sdo_length(:1,.05";
        if (convertToGeodetic)
            query = "select sdo_geom.sdo_length(sdo_cs.transform(:1, 8307), 0.05";
        if (unit == null)
            query += ") from dual";
        else
            query += ", 'unit=" + unit + "') from dual";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        double result = 0;

        try {
            conn = DSUtil.getDBConnection (
                    dataSource,
                    null);
            // A connection handed back closed is logged with a bundle message and refused.
            if ( conn.isClosed () ) {
                String errmsg = MSBundle.getMsg ("MAPVIEWER-00045");
                log.severe (errmsg);
                throw new OMSException ("error obtaining connection!");
            }

            // An unknown unit fails before any query runs; the check compares a trimmed upper-case
            // copy, while the query text keeps the unit as passed.
            if (unit != null && !validateDistanceUnit(conn, unit)) {
                log.warning("Invalid distance unit.");
                throw new OMSException("Invalid distance unit.");
            }

            stmt = conn.prepareStatement(query);
            // Geometry descriptors come from this connection, and the geometry is converted to a
            // STRUCT to bind as parameter 1.
            Object[] descs = Util.createDBGeomDescriptors(conn);
            STRUCT obj = JGeometry.store(geometry, conn, descs);
            stmt.setObject(1, obj);

            rs = stmt.executeQuery();
            // No row leaves the result at 0.
            if (rs.next ())  {
                result = rs.getDouble(1);
            }
        } catch (Exception e) {
            throw e;
        } // catch
        finally {
            try { if (rs != null) rs.close(); } catch (Exception e) { }
            try { if (stmt != null) stmt.close(); } catch (Exception e) { }
            // The connection goes back through DSUtil; a failure there is logged at SEVERE, while
            // close failures of the result set and statement are ignored silently.
            try {
                if (conn != null) DSUtil.closeDBConnection (conn, dataSource);
            }
            catch (Exception ex) {
                log.log (Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return result;
    }

    /**
     * Same unit and transform rules as runLengthQuery, but the area is taken of sdo_union of the
     * geometry with itself: the one STRUCT is bound to both :1 and :2, at tolerance .05.
     */
    private static double runAreaQuery (String dataSource, JGeometry geometry, String unit, boolean transformToGeodetic) throws Exception {
        if (geometry == null)
            return 0;
        // disregard unit when the geometry has no SRID
        if (geometry.getSRID() <= 0)
            unit = null;
        boolean convertToGeodetic = false;
        if (transformToGeodetic && geometry.getSRID () > 0) {
            SRS srs = CacheInstanceConfig.getSRS(geometry.getSRID(), dataSource);
            if (srs.getCoordSysType() == 2) {
                convertToGeodetic = true;
            }
            if(srs.getUnit() == null)
                unit = null;
        }
        String query = "select sdo_geom.sdo_area(sdo_geom.sdo_union(:1,:2,.05),0.05";
        if (convertToGeodetic)  {
            query = "select sdo_geom.sdo_area(sdo_cs.transform(sdo_geom.sdo_union(:1,:2,.05), 8307), 0.05";
        }
        if (unit == null)
            query += ") from dual";
        else
            query += ", 'unit=" + unit + "') from dual";

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        double result = 0;

        try {
            conn = DSUtil.getDBConnection (
                    dataSource,
                    null);
            if ( conn.isClosed () ) {
                String errmsg = MSBundle.getMsg ("MAPVIEWER-00045");
                log.severe (errmsg);
                throw new OMSException ("error obtaining connection!");
            }

            if (unit != null && !validateAreaUnit(conn, unit)) {
                log.warning("Invalid area unit.");
                throw new OMSException("Invalid area unit.");
            }

            stmt = conn.prepareStatement(query);
            Object[] descs = Util.createDBGeomDescriptors(conn);
            STRUCT obj = JGeometry.store(geometry, conn, descs);
            stmt.setObject(1, obj);
            stmt.setObject(2, obj);

            rs = stmt.executeQuery();
            if (rs.next ())  {
                result = rs.getDouble(1);
            }
        } catch (Exception e) {
            throw e;
        } // catch
        finally {
            try { if (rs != null) rs.close(); } catch (Exception e) { }
            try { if (stmt != null) stmt.close(); } catch (Exception e) { }
            try {
                if (conn != null) DSUtil.closeDBConnection (conn, dataSource);
            }
            catch (Exception ex) {
                log.log (Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return result;
    }

    /**
     * True only when mdsys.sdo_dist_units has a row matching the trimmed upper-case unit; a null
     * connection, blank unit or query error gives false, and errors are logged only at FINEST.
     */
    private static boolean validateDistanceUnit(Connection conn, String unit) {
        if(conn == null || unit == null || unit.trim().length() == 0)
            return false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String query = "select sdo_unit from mdsys.sdo_dist_units where sdo_unit = ?";
        try {
            stmt = conn.prepareStatement(query);
            stmt.setObject(1, unit.trim().toUpperCase());
            rs = stmt.executeQuery();
            if(rs.next())
                return true;
            else
                return false;
        } catch (Exception e) {
            log.finest("Exception: " + e.getMessage());
            return false;
        } finally {
            try { if (rs != null) rs.close(); } catch (Exception e) { }
            try { if (stmt != null) stmt.close(); } catch (Exception e) { }
        }
    }

    /**
     * Same rule as validateDistanceUnit, checked against mdsys.sdo_area_units instead.
     */
    private static boolean validateAreaUnit(Connection conn, String unit) {
        if(conn == null || unit == null || unit.trim().length() == 0)
            return false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String query = "select sdo_unit from mdsys.sdo_area_units where sdo_unit = ?";
        try {
            stmt = conn.prepareStatement(query);
            stmt.setObject(1, unit.trim().toUpperCase());
            rs = stmt.executeQuery();
            if(rs.next())
                return true;
            else
                return false;
        } catch (Exception e) {
            log.finest("Exception: " + e.getMessage());
            return false;
        } finally {
            try { if (rs != null) rs.close(); } catch (Exception e) { }
            try { if (stmt != null) stmt.close(); } catch (Exception e) { }
        }
    }
}
