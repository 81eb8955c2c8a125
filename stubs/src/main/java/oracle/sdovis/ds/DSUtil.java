// Stands in for the rendering engine's data-source connection helpers.
package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.SQLException;

public final class DSUtil {
    private DSUtil() {}

    /** A connection of the named data source's cache; SQLException for an unknown data source. */
    public static Connection getDBConnection(String dataSource, Object unused) throws SQLException {
        DataSourceI ds = DSManager.get(dataSource);
        if (!(ds instanceof DBDataSource))
            throw new SQLException("Unknown data source " + dataSource);
        return ((DBDataSource) ds).getConnection();
    }

    /** Gives a connection back to its data source's cache. */
    public static void closeDBConnection(Connection conn, String dataSource) throws SQLException {
        if (conn != null)
            conn.close();
    }
}
