// Stands in for the rendering engine's definition of a dynamic (query-based) geometry theme.
package oracle.sdovis.theme;

public class DynGeomThemeDefinition extends VectorThemeDefinition {
    public DynGeomThemeDefinition(String name, String geometryColumn, String labelColumn, String styleName,
                                  String labelStyleName) {
        super(name, null, geometryColumn, null, labelColumn, styleName, labelStyleName, 0);
    }

    public String getFeatureStyleName() {
        return getStyleName();
    }
}
