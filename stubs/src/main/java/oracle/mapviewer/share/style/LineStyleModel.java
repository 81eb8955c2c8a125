// Stands in for the rendering engine's line style model.
package oracle.mapviewer.share.style;

import java.io.Serializable;

public class LineStyleModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double lineWidth;

    public LineStyleModel(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Width of the line in pixels. */
    public double getLineWidth() {
        return lineWidth;
    }
}
