// Stands in for the rendering engine's marker style.
package oracle.sdovis.style;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;

/** A marker drawn as an image (at its own size, or at {@code size} pixels wide), or as a shape. */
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

    protected void paintPoint(Graphics2D g, Point2D p) {
        if (image == null) {
            super.paintPoint(g, p);
            return;
        }
        int w = image.getWidth(null), h = image.getHeight(null);
        if (properties.containsKey("size")) {
            h = Math.max(1, Math.round(h * number("size", w) / w));
            w = Math.round(number("size", w));
        }
        g.drawImage(image, (int) Math.round(p.getX() - w / 2.0), (int) Math.round(p.getY() - h / 2.0), w, h, null);
    }
}
