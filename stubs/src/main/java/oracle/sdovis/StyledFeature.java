// Stands in for the rendering engine's feature.
package oracle.sdovis;

import java.io.Serializable;

import oracle.mapviewer.share.Field;

public class StyledFeature implements StyledFeatureI, Serializable {
    private static final long serialVersionUID = 1L;
    private JSDOGeometry geometry;
    private String key;
    private String label;
    private String featureStyleName;
    private String dataSource;
    private Field[] renderableAttributes;
    private boolean cluster;

    public StyledFeature() {
    }

    public StyledFeature(String key, JSDOGeometry geometry, String label) {
        this.key = key;
        this.geometry = geometry;
        this.label = label;
    }

    public JSDOGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(JSDOGeometry geometry) {
        this.geometry = geometry;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFeatureStyleName() {
        return featureStyleName;
    }

    public void setFeatureStyleName(String name) {
        this.featureStyleName = name;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /** Attribute values drawn or shown with the feature (e.g. a cluster's point count), or null. */
    public Field[] getRenderableAttributes() {
        return renderableAttributes;
    }

    public void setRenderableAttributes(Field[] fields) {
        this.renderableAttributes = fields;
    }

    /** Whether the feature stands for a cluster of point features. */
    public boolean isCluster() {
        return cluster;
    }

    public void setIsCluster(boolean cluster) {
        this.cluster = cluster;
    }
}
