/*
 * Static JDBC helpers that keep custom map layers in the table CUSTOM_GEOMAP_LAYER. Each row has a
 * unique name, file name, hash, format and description, plus two CLOB columns holding
 * configuration and data JSON. getConnection obtains a connection from a JNDI data source, and
 * initLayerTable creates the table when it is missing. The store, read and delete methods share
 * the caller's connection without closing it. Layer names are lower-cased on every store, lookup
 * and delete, so names match regardless of the case passed in.
 */
package oracle.maps.suggest.util;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.maps.suggest.repo.LayerData;

/**
 * Database utility class
 */
public class DBUtil {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * NAME is UNIQUE, so storing a layer whose lower-cased name already exists fails with an
     * SQLException. The column order here is the order populateLayerDataFromResultSet reads by
     * index.
     */
    private static final String CREATOR_QUERY = "create table CUSTOM_GEOMAP_LAYER"
            + "(NAME varchar2(64) NOT NULL UNIQUE,"
            + "FILENAME varchar2(128),"
            + "HASH varchar2(100),"
            + "FORMAT varchar2(64),"
            + "DESCRIPTION varchar2(500),"
            + "CONFIG clob,"
            + "DATA clob)";

    private static final String GET_LAYER_QUERY = "select * from CUSTOM_GEOMAP_LAYER where name=?";

    private static final String DELETE_LAYER_QUERY = "delete from CUSTOM_GEOMAP_LAYER where name=?";

    private static final String GET_ALL_LAYERS_QUERY = "select * from CUSTOM_GEOMAP_LAYER";

    private static final String STORE_LAYER_QUERY = "insert into CUSTOM_GEOMAP_LAYER "
            + "(NAME, FILENAME, HASH, FORMAT, DESCRIPTION, CONFIG, DATA) values (?, ?, ?, ?, ?, ?, ?)";

    /**
     * Create a connection to the datasource specified.
     *
     * @param datasource - the data source parameter
     * @return the newly created connection, or null if it could not be obtained
     */
    public static Connection getConnection(String datasource) {
        // Returns null when datasource is null or when loading the driver, the JNDI lookup or
        // getConnection fails; each failure is only logged. The caller must close a returned
        // connection.
        Connection con = null;
        if (datasource != null) {
            Context ic = null;
            try {
                Class.forName("oracle.jdbc.driver.OracleDriver");
                ic = new InitialContext();
                DataSource ds = (DataSource) ic.lookup(datasource);

                if (ds != null) {
                    con = ds.getConnection();
                }
            } catch (NamingException ex) {
                log.warning("Error creating InitialContext object.");

            } catch (SQLException ex) {
                log.warning("Error looking up datasource.");
            } catch (ClassNotFoundException ex) {
                log.warning("Error loading class for datasource object.");
            } finally {
                // Only the naming context is closed here; the connection is handed back open.
                if (ic != null) {
                    try {
                        ic.close();
                    } catch (NamingException ex) {
                        log.warning("Error closing InitialContext object.");
                    }
                }
            }
        }
        return con;
    }

    /**
     * Creates the table if it doesn't exist
     *
     * @param con
     * @throws SQLException
     */
    public static synchronized void initLayerTable(Connection con)
            throws SQLException {
        // The static synchronized lock makes check-and-create run one thread at a time, so two
        // threads in this JVM cannot both find the table missing and both create it.
        DatabaseMetaData meta = con.getMetaData();
        // Null catalog and schema patterns do not narrow the search, so a table with this exact
        // name in any schema the metadata reports counts as existing.
        ResultSet res = meta.getTables(null, null, "CUSTOM_GEOMAP_LAYER",
                new String[]{"TABLE"});

        if (!res.next()) {
            createTable(con);
        }
        res.close();
    }

    private static void createTable(Connection con) throws SQLException {
        Statement stmt = con.createStatement();
        stmt.executeUpdate(CREATOR_QUERY);
        stmt.close();
    }

    /**
     * Get the layer by name
     *
     * @param name
     * @param con
     * @return the layerdata
     * @throws SQLException
     */
    private static LayerData getLayer(String name, Connection con)
            throws SQLException {
        LayerData ld = null;
        // Matches the lower-casing done in storeLayer; for example, a layer stored as "MyLayer" is
        // saved as "mylayer" and found by "MYLAYER".
        name = name.toLowerCase();
        PreparedStatement pstmt = con.prepareStatement(GET_LAYER_QUERY);
        pstmt.setString(1, name);
        ResultSet rset = pstmt.executeQuery();

        if (rset.next()) {
            ld = populateLayerDataFromResultSet(rset);
        }

        rset.close();
        pstmt.close();
        return ld;
    }

    /**
     * Deletes the layer from DB
     *
     * @param name
     * @param con
     * @throws SQLException
     */
    public static void deleteLayer(String name, Connection con)
            throws SQLException {
        name = name.toLowerCase();
        PreparedStatement pstmt = con.prepareStatement(DELETE_LAYER_QUERY);
        pstmt.setString(1, name);
        // No commit is issued here, unlike storeLayer; with auto-commit off the caller must commit
        // the delete.
        pstmt.executeUpdate();
        pstmt.close();

    }

    /**
     * Get all layers from custom repo table in DB
     *
     * @param con
     * @return the list of stored layers
     * @throws SQLException
     */
    public static ArrayList<LayerData> getAllLayers(Connection con)
            throws SQLException {
        ArrayList<LayerData> layerDataList = new ArrayList<>();
        PreparedStatement pstmt = con.prepareStatement(GET_ALL_LAYERS_QUERY);
        ResultSet rset = pstmt.executeQuery();

        while (rset.next()) {
            LayerData ld = populateLayerDataFromResultSet(rset);
            layerDataList.add(ld);
        }
        rset.close();
        pstmt.close();
        return layerDataList;
    }

    private static LayerData populateLayerDataFromResultSet(ResultSet rset)
            throws SQLException {
        LayerData ld = new LayerData();
        // Columns are read by position 1 to 7, which relies on select * returning them in the
        // table's column order.
        ld.setName(rset.getString(1));
        ld.setFileName(rset.getString(2));
        ld.setHash(rset.getString(3));
        ld.setFormat(rset.getString(4));
        ld.setDescription(rset.getString(5));

        Clob configClob = rset.getClob(6);
        // getSubString positions start at 1, so this reads the whole CLOB, with the length cast to
        // int. A null CONFIG or DATA value makes the length call throw NullPointerException.
        ld.setConfigJson(configClob.getSubString(1, (int) configClob.length()));

        Clob dataClob = rset.getClob(7);
        ld.setDataJson(dataClob.getSubString(1, (int) dataClob.length()));
        return ld;
    }

    /**
     * Store the layerdata in the DB
     *
     * @param ld
     * @param con
     * @throws SQLException
     * @throws IOException
     */
    public static void storeLayer(LayerData ld, Connection con)
            throws SQLException, IOException {

        // prepareCall returns a CallableStatement, which is a PreparedStatement, so the plain
        // insert runs through it.
        PreparedStatement pstmt = con.prepareCall(STORE_LAYER_QUERY);
        pstmt.setString(1, ld.getName().toLowerCase());
        String fileName = ld.getFileName();
        pstmt.setString(2, fileName != null ? fileName.toLowerCase() : null);
        pstmt.setString(3, ld.getHash() != null ? ld.getHash() : null);
        pstmt.setString(4, ld.getFormat() != null ? ld.getFormat() : null);
        pstmt.setString(5, ld.getDescription() != null ? ld.getDescription()
                : null);

        Clob configClob = con.createClob();
        configClob.setString(1, ld.getConfigJson());
        pstmt.setClob(6, configClob);

        Clob dataClob = con.createClob();
        dataClob.setString(1, ld.getDataJson());
        pstmt.setClob(7, dataClob);

        pstmt.executeUpdate();

        // Commits only in manual-commit mode; with auto-commit on, executeUpdate has already
        // committed the insert.
        if (!con.getAutoCommit()) {
            con.commit();
        }

        // The CLOBs are released only after the insert has used them.
        configClob.free();
        dataClob.free();
        pstmt.close();
    }

}
