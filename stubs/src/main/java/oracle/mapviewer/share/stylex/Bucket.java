// Stands in for the rendering engine's bucket: a range of values drawn with one style.
package oracle.mapviewer.share.stylex;

import java.io.Serializable;

public class Bucket implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String label;
    private final Object renderStyle;

    public Bucket(String label, Object renderStyle) {
        this.label = label;
        this.renderStyle = renderStyle;
    }

    public String getLabel() {
        return label;
    }

    /** The style the bucket's features are drawn with (a Style), or null. */
    public Object getRenderStyle() {
        return renderStyle;
    }
}
