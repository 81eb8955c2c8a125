// Stands in for the rendering engine's text (label) style.
package oracle.sdovis.style;

/** Font family, size and colour of labels ({@code font}, {@code size}, {@code fill}). */
public class StyleText extends Style {
    private static final long serialVersionUID = 1L;

    public StyleText(String name, String definition) {
        super(name, "TEXT", definition);
    }
}
