// Stands in for the rendering engine's cache of theme definitions, read from the MAP_THEMES table.
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.theme.ThemeDefinition;

public class ThemeCache {
    private final DBDataSource source;
    private final Map<String, ThemeDefinition> themes = new ConcurrentHashMap<>();

    public ThemeCache(DBDataSource source) {
        this.source = source;
    }

    /** The definition of a predefined theme (name without case), or null if there is none. */
    public ThemeDefinition getOrLoadThemeDefinition(String name) throws OMSException {
        if (name == null)
            return null;
        ThemeDefinition td = themes.get(name.toUpperCase());
        if (td != null)
            return td;
        try (Connection c = source.getConnection();
             PreparedStatement ps = c.prepareStatement("select * from MAP_THEMES where upper(NAME) = upper(?)")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next())
                    return null;
                td = ThemeDefinition.fromRow(rs);
            }
        } catch (SQLException e) {
            throw new OMSException("Cannot load theme " + name, e);
        }
        themes.put(name.toUpperCase(), td);
        return td;
    }

    public void clear() {
        themes.clear();
    }
}
