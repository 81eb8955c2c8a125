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
    protected final String definition;

    public Style(String name, String type, String definition) {
        this.name = name;
        this.type = type == null ? "" : type.toUpperCase();
        this.definition = definition;
        if (definition != null) {
            for (String part : definition.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0)
                    properties.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
            }
        }
    }

    /** A style of a stored definition: a StyleMarker, StyleLine, StyleColor or StyleText by type. */
    public static Style create(String name, String type, String definition) {
        if ("MARKER".equalsIgnoreCase(type))
            return new StyleMarker(name, definition);
        if ("LINE".equalsIgnoreCase(type))
            return new StyleLine(name, definition);
        if ("COLOR".equalsIgnoreCase(type))
            return new StyleColor(name, definition);
        if ("TEXT".equalsIgnoreCase(type))
            return new StyleText(name, definition);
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

    /** The definition text the style was made of ({@code key=value;...}), or null. */
    public String getDefinition() {
        return definition;
    }

    /** The style's model (sizes of lines, charts, buckets); null for styles without one. */
    public Object getModel() {
        return null;
    }

    /**
     * Sizes given in map units converted to pixels for the context's scale; null when the style's
     * sizes are pixels already (as all sizes of this stand-in are).
     */
    public Object convertToPixelSize(oracle.sdovis.VisContext vc) {
        return null;
    }

    /** Resolves the styles this style refers to by name; this stand-in's styles refer to none. */
    public void resolveStyles(oracle.sdovis.StyleCache cache, Object unused) {
    }
}
