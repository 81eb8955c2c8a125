// Stands in for the rendering engine's predefined theme definition.
package oracle.sdovis.theme;

import java.sql.ResultSet;
import java.sql.SQLException;

/** One row of the MAP_THEMES metadata table. */
public class ThemeDefinition {
    private final String name;
    private final String baseTable;
    private final String geometryColumn;
    private final String keyColumn;
    private final String labelColumn;
    private final String styleName;
    private final String labelStyleName;
    private final int srid;

    public ThemeDefinition(String name, String baseTable, String geometryColumn, String keyColumn,
                           String labelColumn, String styleName, String labelStyleName, int srid) {
        this.name = name;
        this.baseTable = baseTable;
        this.geometryColumn = geometryColumn;
        this.keyColumn = keyColumn;
        this.labelColumn = labelColumn;
        this.styleName = styleName;
        this.labelStyleName = labelStyleName;
        this.srid = srid;
    }

    /** The definition of the current row of a {@code select * from MAP_THEMES}. */
    public static ThemeDefinition fromRow(ResultSet rs) throws SQLException {
        return new ThemeDefinition(rs.getString("NAME"), rs.getString("BASE_TABLE"),
            rs.getString("GEOMETRY_COLUMN"), rs.getString("KEY_COLUMN"), rs.getString("LABEL_COLUMN"),
            rs.getString("STYLE_NAME"), rs.getString("LABEL_STYLE"), rs.getInt("SRID"));
    }

    public String getName() {
        return name;
    }

    public String getBaseTable() {
        return baseTable;
    }

    public String getGeometryColumn() {
        return geometryColumn;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public String getLabelColumn() {
        return labelColumn;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getLabelStyleName() {
        return labelStyleName;
    }

    public int getSRID() {
        return srid;
    }

    public BasicThemeInfo getBasicThemeInfo() {
        return new BasicThemeInfo(name, baseTable, keyColumn, geometryColumn, srid);
    }
}
