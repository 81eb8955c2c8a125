// Stands in for the rendering engine's cache of style definitions, read from the MAP_STYLES table.
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.style.Style;

public class StyleCache {
    private final DBDataSource source;
    private final Map<String, Style> styles = new ConcurrentHashMap<>();

    public StyleCache(DBDataSource source) {
        this.source = source;
    }

    /** The stored style of that name (without case), or null if there is none or it cannot be read. */
    public Style getStyle(String name) {
        if (name == null)
            return null;
        Style s = styles.get(name.toUpperCase());
        if (s != null)
            return s;
        try (Connection c = source.getConnection();
             PreparedStatement ps = c.prepareStatement(
                 "select NAME, TYPE, DEFINITION from MAP_STYLES where upper(NAME) = upper(?)")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next())
                    return null;
                s = Style.create(rs.getString(1), rs.getString(2), rs.getString(3));
            }
        } catch (SQLException e) {
            return null;
        }
        styles.put(name.toUpperCase(), s);
        return s;
    }

    public void clear() {
        styles.clear();
    }
}
