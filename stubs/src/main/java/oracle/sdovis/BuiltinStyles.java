// Stands in for the rendering engine's built-in styles.
package oracle.sdovis;

import oracle.sdovis.style.Style;

public final class BuiltinStyles {
    /** Name of the marker that point clusters are drawn with unless a request names another. */
    public static String pointClusterStyleName = "M.BUILTIN_POINT_CLUSTER";

    private BuiltinStyles() {}

    /** The built-in style of that name (any case), or null. */
    public static Style get(String name) {
        if (name != null && name.equalsIgnoreCase(pointClusterStyleName))
            return Style.create(pointClusterStyleName, "MARKER", "shape=circle;size=20;fill=#f0a030;stroke=#804000");
        return null;
    }
}
