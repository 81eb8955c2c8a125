// Stands in for the rendering engine's pie chart style.
package oracle.sdovis.stylex;

import oracle.sdovis.style.Style;

/** A pie chart of radius {@code radius} pixels (default 10). */
public class PieChartStyle extends Style {
    private static final long serialVersionUID = 1L;

    public PieChartStyle(String name, String definition) {
        super(name, "PIECHART", definition);
    }

    public double getPieRadius() {
        try {
            return getProperty("radius") == null ? 10 : Double.parseDouble(getProperty("radius"));
        } catch (NumberFormatException e) {
            return 10;
        }
    }
}
