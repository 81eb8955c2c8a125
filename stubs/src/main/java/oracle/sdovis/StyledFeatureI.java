// Stands in for the rendering engine's feature interface: a geometry with its style and label.
package oracle.sdovis;

public interface StyledFeatureI {
    JSDOGeometry getGeometry();

    /** The feature's key (identifier), or null. */
    String getKey();

    String getLabel();

    /** The style the feature is drawn with, or null for its theme's style. */
    String getFeatureStyleName();

    void setFeatureStyleName(String name);
}
