// Stands in for the rendering engine's bar chart style model.
package oracle.mapviewer.share.stylex;

import java.io.Serializable;

public class BarChartStyleModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int width;
    private final int height;

    public BarChartStyleModel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width of the chart in pixels. */
    public int getWidth() {
        return width;
    }

    /** Height of the chart in pixels. */
    public int getHeight() {
        return height;
    }
}
