/*
 * Returns a sample of a theme's base-table rows as text built by InfoWorker.convert2XSQL, for
 * requests that do not render maps. The base table and key column come from the theme's cached
 * definition. Catalog data sources answer through their own peek method, while database ones run a
 * row-limited SELECT over a pooled connection.
 */
package oracle.lbs.mapserver.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.theme.BasicThemeInfo;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.util.EsapiUtil;

/**
 * Operations like theme data peeking, etc, that are not
 * directly related to map rendering.
 */
public class NonMapRequestHandler
{
    /**
     * Column text allowed into the query: an identifier starts with a letter or underscore and
     * continues with letters, digits, _, $ or #, or is any double-quoted text. A reference may be
     * dotted and end in .*, or be a lone *, so t.a, "My Col" passes while a+1 fails.
     */
    private static final String COL_ID = "(?:[\\p{L}_][\\p{L}\\p{N}_$#]*|\"[^\"]+\")";
    private static final String COL_REF = "(?:\\*|" + COL_ID + "(?:\\." + COL_ID + ")*(?:\\.\\*)?)";
    private static final String COL_LIST = "\\s*" + COL_REF + "(?:\\s*,\\s*" + COL_REF + ")*\\s*";

    public static BasicThemeInfo getBasicThemeInfo(String dataSrc, String theme)
        throws OMSException
    {
        // Each missing piece (data source, theme definition, basic info) becomes an OMSException,
        // so callers never receive null.
        DataSourceI ds = DSManager.get(dataSrc);
        if (ds == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019"));

        ThemeCache tc = ds.getThemeCache();
        ThemeDefinition td = tc.getOrLoadThemeDefinition(theme);
        if (td == null)
            throw new OMSException("Cannot find theme " + theme);

        BasicThemeInfo ti = td.getBasicThemeInfo();
        if (ti == null)
            throw new OMSException("Cannot obtain basic theme info instance.");
        return ti;
    }

    public static String themeDataPeekHelper(String dataSrc, String theme, int numrows, String columns)
        throws OMSException
    {
        BasicThemeInfo ti = getBasicThemeInfo(dataSrc,theme);
        String baseTable = ti.getBaseTable();
        String keyColumn= ti.getKeyColumn();

        if (baseTable == null)
            throw new OMSException("Invalid baseTable (" + baseTable + ") encountered.");
        // When no columns are given, only the key column is peeked.
        if (columns == null)
           columns = keyColumn;
        if (columns == null)
            throw new OMSException("Invalid columns (" + columns + ") encountered.");

        // numrows +1, because the query fetches all rows less than numrows.
        numrows += 1;
        // Clamped to 2..100 before use: a request for 10 becomes 11 and yields 10 rows, 500 yields
        // 99, and 0 or a negative count yields 1.
        if (numrows > 100)
            numrows = 100;
        if (numrows <= 1)
            numrows = 2;

        DataSourceI dsi = DSManager.get(dataSrc);
        if (dsi instanceof CatalogDataSource)
        {
            CatalogDataSource cds = (CatalogDataSource)dsi;
            // Undoes the extra row for the catalog path, which takes a plain count, so it gets
            // between 1 and 99.
            numrows --;
            String[][] rows = cds.peekThemeData(theme, numrows, columns, baseTable);
            return InfoWorker.convert2XSQL(rows, baseTable);
        }

        // Only the database path splices column text into SQL, so it alone is checked against the
        // column pattern; the row limit is bound as a parameter instead.
        if (!columns.matches(COL_LIST))
            throw new OMSException("Invalid columns (" + columns + ") encountered.");
        String query = "select " + columns + " from " + baseTable + " where rownum < ?";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            DBDataSource ds = (DBDataSource)dsi;
            if(ds == null) throw new SQLException("Data source (" + dataSrc + ") not found.");
            conn = ds.getConnection();
            query = EsapiUtil.canonicalize(query, true);
            stmt = conn.prepareStatement(query);
            stmt.setInt(1, numrows);
            rs = stmt.executeQuery();
            String[][] rows = InfoWorker.processResultSet(rs);
            return InfoWorker.convert2XSQL(rows, baseTable);
        }
        catch(Exception ex)
        {
            throw new OMSException("Error peeking theme key-col data.", ex);
        }
        finally
        {
            // Closed in reverse order of opening, each in its own try, so one close failure cannot
            // skip the others.
            if(rs != null) try { rs.close(); } catch(Exception ex) {}
            if(stmt != null) try { stmt.close(); } catch(Exception ex) {}
            if(conn != null) try { conn.close(); } catch(Exception ex) {}
        }
    }
}
