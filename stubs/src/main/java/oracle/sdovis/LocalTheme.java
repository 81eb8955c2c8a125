// Stands in for the rendering engine's in-memory theme: features held by the caller, not fetched.
package oracle.sdovis;

import java.util.ArrayList;
import java.util.List;

public class LocalTheme extends Theme {
    private static final long serialVersionUID = 1L;
    private final List<StyledFeatureI> all = new ArrayList<>();

    public LocalTheme(String name, String renderStyleName, String labelStyleName) {
        super(name, renderStyleName, labelStyleName);
    }

    public void addFeature(StyledFeatureI f) {
        all.add(f);
        features = all.toArray(new StyledFeatureI[0]);
    }

    /** Keeps the features in the query window; the others stay held for later maps. */
    public void prepare(VisContext vc) {
        features = inWindow(all, vc == null ? null : vc.getQueryWindow());
    }
}
