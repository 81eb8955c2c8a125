// Stands in for the rendering engine's pie chart size in pixels, worked out for one map scale.
package oracle.sdovis.stylex;

public class PieChartStyleModifiers {
    private final double pieRadius;

    public PieChartStyleModifiers(double pieRadius) {
        this.pieRadius = pieRadius;
    }

    public double getPieRadius() {
        return pieRadius;
    }
}
