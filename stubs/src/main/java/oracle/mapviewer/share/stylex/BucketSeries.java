// Stands in for the rendering engine's series of buckets.
package oracle.mapviewer.share.stylex;

import java.io.Serializable;
import java.util.ArrayList;

public class BucketSeries implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ArrayList<Bucket> buckets = new ArrayList<>();

    public void addBucket(Bucket b) {
        buckets.add(b);
    }

    public ArrayList<Bucket> getBuckets() {
        return buckets;
    }
}
