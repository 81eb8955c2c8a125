// Stands in for the rendering engine's definition of a theme of vector (geometry) features.
package oracle.sdovis.theme;

public class VectorThemeDefinition extends ThemeDefinition {
    public VectorThemeDefinition(String name, String baseTable, String geometryColumn, String keyColumn,
                                 String labelColumn, String styleName, String labelStyleName, int srid) {
        super(name, baseTable, geometryColumn, keyColumn, labelColumn, styleName, labelStyleName, srid);
    }
}
