// Stands in for the rendering engine's colour (area) style.
package oracle.sdovis.style;

/** Fill and stroke colours of areas ({@code fill}, {@code stroke}, {@code width}). */
public class StyleColor extends Style {
    private static final long serialVersionUID = 1L;

    public StyleColor(String name, String definition) {
        super(name, "COLOR", definition);
    }
}
