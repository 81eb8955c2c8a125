// Stands in for the rendering engine's producer of a theme's features.
package oracle.sdovis;

/** Sets the features a theme hands out. */
public class ThemeProducer {
    private final Theme theme;

    ThemeProducer(Theme theme) {
        this.theme = theme;
    }

    public void setStyledFeatures(StyledFeatureI[] features) {
        theme.features = features == null ? new StyledFeatureI[0] : features;
    }
}
