/*
 * Keeps a count and a running centroid for a group of point features, and turns the group into one
 * feature for rendering. The constructor seeds it with one point and its feature. addPoint and
 * addCluster fold in more points by count-weighted averaging and drop that feature.
 * getStyledFeature returns the original feature while the count is one; otherwise it builds a
 * cluster feature at the centroid, labelled with the count and carrying the first feature's SRID
 * and data source.
 */
package oracle.lbs.foi;

import oracle.mapviewer.share.Field;
import oracle.sdovis.BuiltinStyles;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeature;

public class PointCluster {
    private int numberOfPoints = 0;

    private double clusterX = 0.0;
    private double clusterY = 0.0;
    private StyledFeature feature = null;
    private int srid = -1;
    private String styleName = null;
    private String dataSource = null;

    public PointCluster(double x,
                        double y,
                        StyledFeature sf) {
        numberOfPoints = 1;
        clusterX = x;
        clusterY = y;
        feature = sf;
        srid = sf.getGeometry().getSRID();
        dataSource = sf.getDataSource();
    }

    public void addPoint(double x,
                         double y) {
        // Example: a one-point cluster at (0,0) plus a point at (4,2) moves to (2,1) with a count
        // of 2.
        clusterX =
                (clusterX * numberOfPoints + x) / (numberOfPoints + 1);
        clusterY =
                (clusterY * numberOfPoints + y) / (numberOfPoints + 1);
        numberOfPoints++;
        feature = null;
    }

    public void addCluster(PointCluster cluster) {
        // Example: three points at x=1 merged with one at x=5 gives x=(3+5)/4=2.
        clusterX =
                (clusterX * numberOfPoints + cluster.clusterX * cluster.numberOfPoints) /
                (numberOfPoints + cluster.numberOfPoints);
        clusterY =
                (clusterY * numberOfPoints + cluster.clusterY * cluster.numberOfPoints) /
                (numberOfPoints + cluster.numberOfPoints);
        numberOfPoints += cluster.numberOfPoints;
        feature = null;
    }

    public StyledFeature getStyledFeature() {
        if (numberOfPoints == 1)
            return feature;
        StyledFeature sf = new StyledFeature();
        sf.setGeometry(new JSDOGeometry(clusterX, clusterY, srid));
        sf.setDataSource(dataSource);
        sf.setLabel("" + numberOfPoints);
        Field[] fields = new Field[1];
        fields[0] = new Field(numberOfPoints);
        sf.setRenderableAttributes(fields);

        // Stays null unless setStyleName was called first, which falls back to the built-in style
        // for a blank name.
        sf.setFeatureStyleName(styleName);
        sf.setIsCluster(true);
        return sf;
    }

    public double getClusterX() {
        return clusterX;
    }

    public double getClusterY() {
        return clusterY;
    }

    public int getPointCount() {
        return numberOfPoints;
    }

    public void setStyleName(String clusterStyleName) {
        if (clusterStyleName == null ||
            clusterStyleName.trim().length() == 0)
            clusterStyleName = BuiltinStyles.pointClusterStyleName;
        styleName = clusterStyleName;
    }

}
