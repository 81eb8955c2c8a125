// Stands in for the rendering engine's shared model: a plain feature.
package oracle.mapviewer.share;

import java.io.Serializable;

import oracle.spatial.geometry.JGeometry;

public class SimpleFeature implements SimpleFeatureI, Serializable {
    private static final long serialVersionUID = 1L;
    private final String key;
    private final JGeometry geometry;
    private final String label;
    private final Field[] attributes;

    public SimpleFeature(String key, JGeometry geometry, String label, Field[] attributes) {
        this.key = key;
        this.geometry = geometry;
        this.label = label;
        this.attributes = attributes;
    }

    public String getKey() {
        return key;
    }

    public Field[] getAttributes() {
        return attributes;
    }

    public JGeometry getGeometry() {
        return geometry;
    }

    public String getLabel() {
        return label;
    }
}
