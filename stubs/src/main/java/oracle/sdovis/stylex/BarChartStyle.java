// Stands in for the rendering engine's bar chart style.
package oracle.sdovis.stylex;

import oracle.mapviewer.share.stylex.BarChartStyleModel;
import oracle.sdovis.style.Style;

/** A bar chart of {@code width} x {@code height} pixels (default 20 x 20). */
public class BarChartStyle extends Style {
    private static final long serialVersionUID = 1L;

    public BarChartStyle(String name, String definition) {
        super(name, "BARCHART", definition);
    }

    public Object getModel() {
        return new BarChartStyleModel(intProperty("width", 20), intProperty("height", 20));
    }

    private int intProperty(String key, int dflt) {
        try {
            return getProperty(key) == null ? dflt : Integer.parseInt(getProperty(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
