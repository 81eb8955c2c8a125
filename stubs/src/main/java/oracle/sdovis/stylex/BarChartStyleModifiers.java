// Stands in for the rendering engine's bar chart size in pixels, worked out for one map scale.
package oracle.sdovis.stylex;

public class BarChartStyleModifiers {
    private final int barWidth;
    private final int barHeight;

    public BarChartStyleModifiers(int barWidth, int barHeight) {
        this.barWidth = barWidth;
        this.barHeight = barHeight;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getBarHeight() {
        return barHeight;
    }
}
