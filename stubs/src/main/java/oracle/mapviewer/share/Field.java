// Stands in for the rendering engine's shared field: one attribute value of a feature.
package oracle.mapviewer.share;

import java.io.Serializable;

/** A value (number or text) of a feature's attribute. */
public class Field implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Object value;

    public Field(int value) {
        this.value = value;
    }

    public Field(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return value == null ? "" : value.toString();
    }

    private String name;

    /** A named value (name may be null). */
    public Field(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
