// Stands in for the rendering engine's basic theme information.
package oracle.sdovis.theme;

public class BasicThemeInfo {
    private final String name;
    private final String baseTable;
    private final String keyColumn;
    private final String geometryColumn;
    private final int srid;

    public BasicThemeInfo(String name, String baseTable, String keyColumn, String geometryColumn, int srid) {
        this.name = name;
        this.baseTable = baseTable;
        this.keyColumn = keyColumn;
        this.geometryColumn = geometryColumn;
        this.srid = srid;
    }

    public String getName() {
        return name;
    }

    public String getBaseTable() {
        return baseTable;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public String getGeometryColumn() {
        return geometryColumn;
    }

    public int getSRID() {
        return srid;
    }
}
