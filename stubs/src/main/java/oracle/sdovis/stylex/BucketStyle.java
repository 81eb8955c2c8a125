// Stands in for the rendering engine's bucket (thematic) style.
package oracle.sdovis.stylex;

import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.mapviewer.share.stylex.BucketStyleModel;
import oracle.sdovis.style.Style;

/** Features fall into buckets, each drawn with its own style. */
public class BucketStyle extends Style {
    private static final long serialVersionUID = 1L;
    private final BucketSeries series = new BucketSeries();

    public BucketStyle(String name, String type, String definition) {
        super(name, type, definition);
    }

    public void addBucket(String label, Style renderStyle) {
        series.addBucket(new Bucket(label, renderStyle));
    }

    public Object getModel() {
        return new BucketStyleModel(series);
    }
}
