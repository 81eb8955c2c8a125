// Stands in for the rendering engine's JDBC data source: a connection cache plus theme and style metadata.
package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.ConnectionCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;

/** Its connections come from a cache named {@code <name>_conncache}. */
public class DBDataSource implements DataSourceI {
    private final String name;
    private final ConnectionCache connections;
    private final ThemeCache themes = new ThemeCache(this);
    private final StyleCache styles = new StyleCache(this);

    public DBDataSource(String name, String jdbcUrl, String user, String password, int maxConnections) {
        this.name = name;
        this.connections = new ConnectionCache(name + "_conncache", jdbcUrl, user, password, maxConnections);
    }

    public String getName() {
        return name;
    }

    /** A connection of the cache; closing it gives it back. */
    public Connection getConnection() throws SQLException {
        return connections.getConnection();
    }

    public ThemeCache getThemeCache() {
        return themes;
    }

    public StyleCache getStyleCache() {
        return styles;
    }

    public void close() {
        connections.close();
    }

    private boolean jdbcThemeAllowed;

    public boolean isJDBCThemeAllowed() {
        return jdbcThemeAllowed;
    }

    public void setJDBCThemeAllowed(boolean allowed) {
        this.jdbcThemeAllowed = allowed;
    }
}
