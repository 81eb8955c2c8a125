// Stands in for the rendering engine's shared model: the attribute types of the features of a group.
package oracle.mapviewer.share;

import java.io.Serializable;

public class FeatureDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One attribute: its column name and the name shown to users. */
    public static class AttributeType implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String name;
        private final String displayName;

        public AttributeType(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private final AttributeType[] attributeTypes;

    public FeatureDescriptor(AttributeType[] attributeTypes) {
        this.attributeTypes = attributeTypes;
    }

    public AttributeType[] getAttributeTypes() {
        return attributeTypes;
    }
}
