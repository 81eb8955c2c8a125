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

    public Image getImage() {
        return image;
    }
}
