// Stands in for the rendering engine's style: a named set of drawing properties.
package oracle.sdovis.style;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A style of a type (COLOR, LINE, MARKER, TEXT) with properties written as
 * {@code key=value;key=value}, e.g. {@code fill=#33aa33;stroke=#006600;width=1}.
 */
public class Style implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected final String type;
    protected final Map<String, String> properties = new LinkedHashMap<>();

    public Style(String name, String type, String definition) {
        this.name = name;
        this.type = type == null ? "" : type.toUpperCase();
        if (definition != null) {
            for (String part : definition.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0)
                    properties.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
            }
        }
    }

    /** A style of a stored definition. */
    public static Style create(String name, String type, String definition) {
        return new Style(name, type, definition);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
