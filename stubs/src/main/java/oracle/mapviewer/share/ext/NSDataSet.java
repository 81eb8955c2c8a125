// Stands in for the rendering engine's set of non-spatial data rows.
package oracle.mapviewer.share.ext;

public class NSDataSet {
    private final NSRow[] rows;

    public NSDataSet(NSRow[] rows) {
        this.rows = rows;
    }

    public int size() {
        return rows.length;
    }

    public NSRow[] getRows() {
        return rows;
    }
}
