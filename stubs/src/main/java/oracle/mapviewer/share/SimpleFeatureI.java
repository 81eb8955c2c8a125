// Stands in for the rendering engine's shared model: a feature with a key, attributes and a geometry.
package oracle.mapviewer.share;

import oracle.spatial.geometry.JGeometry;

public interface SimpleFeatureI {
    String getKey();

    Field[] getAttributes();

    /** The geometry, or null. */
    JGeometry getGeometry();

    /** The label text, or null. */
    String getLabel();
}
