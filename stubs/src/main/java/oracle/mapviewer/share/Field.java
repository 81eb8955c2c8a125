// Stands in for the rendering engine's shared model: a named attribute value of a feature.
package oracle.mapviewer.share;

import java.io.Serializable;

public class Field implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final Object value;

    public Field(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /** The value as text ("null" for none). */
    public String toString() {
        return String.valueOf(value);
    }
}
