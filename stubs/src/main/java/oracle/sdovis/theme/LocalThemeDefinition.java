// Stands in for the rendering engine's definition of a local (in-memory) theme.
package oracle.sdovis.theme;

public class LocalThemeDefinition extends ThemeDefinition {
    public LocalThemeDefinition(String name, String styleName, String labelStyleName) {
        super(name, null, null, null, null, styleName, labelStyleName, 0);
    }
}
