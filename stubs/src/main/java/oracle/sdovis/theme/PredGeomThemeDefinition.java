// Stands in for the rendering engine's definition of a predefined geometry theme (a MAP_THEMES row).
package oracle.sdovis.theme;

public class PredGeomThemeDefinition extends VectorThemeDefinition {
    /** Caching modes: features kept in memory (normal) or read anew for each map (none). */
    public static final int CACHING_NORMAL = 0;
    public static final int CACHING_NONE = 3;

    public PredGeomThemeDefinition(String name, String baseTable, String geometryColumn, String keyColumn,
                                   String labelColumn, String styleName, String labelStyleName, int srid) {
        super(name, baseTable, geometryColumn, keyColumn, labelColumn, styleName, labelStyleName, srid);
    }

    /** This stand-in keeps the features of every predefined theme: CACHING_NORMAL. */
    public int getCachingMode() {
        return CACHING_NORMAL;
    }

    /** The theme's own highlight style; none in this stand-in's metadata. */
    public String getHighlightStyleName() {
        return null;
    }

    public String getGeomColumn() {
        return getGeometryColumn();
    }

    /** The styles features are drawn with: the theme's style (none if it has none). */
    public String[] getRenderingStyles() {
        return getStyleName() == null ? new String[0] : new String[] {getStyleName()};
    }
}
