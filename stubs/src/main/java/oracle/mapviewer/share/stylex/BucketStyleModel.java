// Stands in for the rendering engine's bucket style model.
package oracle.mapviewer.share.stylex;

import java.io.Serializable;

public class BucketStyleModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private final BucketSeries series;

    public BucketStyleModel(BucketSeries series) {
        this.series = series;
    }

    public BucketSeries getBucketSeries() {
        return series;
    }
}
