// Stands in for the rendering engine's definition of a web feature service theme.
package oracle.sdovis.theme;

public class WFSThemeDefinition extends VectorThemeDefinition {
    public WFSThemeDefinition(String name, String renderStyle) {
        super(name, null, null, null, null, renderStyle, null, 0);
    }

    public String getRenderStyle() {
        return getStyleName();
    }
}
