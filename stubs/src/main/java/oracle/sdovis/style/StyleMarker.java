// Stands in for the rendering engine's marker style.
package oracle.sdovis.style;

import java.awt.Image;

/** A marker drawn as an image, or as a shape of its properties when it has no image. */
public class StyleMarker extends Style {
    private static final long serialVersionUID = 1L;
    private final transient Image image;

    public StyleMarker(Image image, String name) {
        super(name, "MARKER", null);
        this.image = image;
    }

    /** A marker shape of a stored definition. */
    public StyleMarker(String name, String definition) {
        super(name, "MARKER", definition);
        this.image = null;
    }

    public Image getImage() {
        return image;
    }

    /** Width in pixels: property {@code size}, else the image's width; 0 if neither. */
    public int getDesiredWidth() {
        return desired(true);
    }

    /** Height in pixels: property {@code size}, else the image's height; 0 if neither. */
    public int getDesiredHeight() {
        return desired(false);
    }

    private int desired(boolean width) {
        String v = getProperty("size");
        if (v != null) {
            try {
                return Math.round(Float.parseFloat(v));
            } catch (NumberFormatException e) {
                // fall back to the image
            }
        }
        if (image != null)
            return Math.max(0, width ? image.getWidth(null) : image.getHeight(null));
        return 0;
    }
}
