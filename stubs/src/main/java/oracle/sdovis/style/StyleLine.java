// Stands in for the rendering engine's line style.
package oracle.sdovis.style;

import oracle.mapviewer.share.style.LineStyleModel;

/** Colour and width of lines ({@code stroke}, {@code width} in pixels, default 1). */
public class StyleLine extends Style {
    private static final long serialVersionUID = 1L;

    public StyleLine(String name, String definition) {
        super(name, "LINE", definition);
    }

    /** The line's width in pixels. */
    public Object getModel() {
        double w = 1;
        try {
            if (getProperty("width") != null)
                w = Double.parseDouble(getProperty("width"));
        } catch (NumberFormatException e) {
            // keep 1
        }
        return new LineStyleModel(w);
    }
}
