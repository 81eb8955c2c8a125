// Stands in for the rendering engine's variable marker style: buckets of markers of growing size.
package oracle.sdovis.stylex;

public class VariableMarkerStyle extends BucketStyle {
    private static final long serialVersionUID = 1L;

    public VariableMarkerStyle(String name, String definition) {
        super(name, "VARIABLE_MARKER", definition);
    }
}
