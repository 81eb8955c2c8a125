// Stands in for the rendering engine's per-theme rendering switches.
package oracle.sdovis;

import java.io.Serializable;

public class ThemeDecorator implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Whether geometries may be read without their full detail (no effect in this stand-in). */
    public boolean fastUnpickle = false;
}
