// Stands in for the rendering engine's row of non-spatial data.
package oracle.mapviewer.share.ext;

import oracle.mapviewer.share.Field;

public class NSRow {
    private final Field key;

    public NSRow(Field key) {
        this.key = key;
    }

    public Field getKeyAttribute() {
        return key;
    }
}
