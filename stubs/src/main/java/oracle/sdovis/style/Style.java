// Stands in for the rendering engine's style: a named set of drawing properties, drawn with Java2D.
package oracle.sdovis.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import oracle.sdovis.JSDOGeometry;

/**
 * A style of a type (COLOR, LINE, MARKER, TEXT) with properties written as
 * {@code key=value;key=value}: {@code fill} and {@code stroke} colours (#rrggbb, or none),
 * {@code width} (line width in pixels), {@code size} (marker or font size in pixels),
 * {@code shape} (circle or square markers), {@code font} (font family of labels).
 */
public class Style implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected final String type;
    protected final Map<String, String> properties = new LinkedHashMap<>();

    public Style(String name, String type, String definition) {
        this.name = name;
        this.type = type == null ? "" : type.toUpperCase();
        if (definition != null) {
            for (String part : definition.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0)
                    properties.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
            }
        }
    }

    /** A style of a stored definition: a StyleMarker for type MARKER. */
    public static Style create(String name, String type, String definition) {
        if ("MARKER".equalsIgnoreCase(type))
            return new StyleMarker(name, definition);
        return new Style(name, type, definition);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    protected Color color(String key, Color dflt) {
        String v = properties.get(key);
        if (v == null)
            return dflt;
        if (v.equalsIgnoreCase("none"))
            return null;
        try {
            return Color.decode(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    protected float number(String key, float dflt) {
        try {
            return properties.containsKey(key) ? Float.parseFloat(properties.get(key)) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Draws a geometry whose data coordinates {@code toDevice} maps to pixels. */
    public void paint(Graphics2D g, JSDOGeometry geom, AffineTransform toDevice) {
        int t = geom.getType();
        if (t == 1 || t == 5) {
            for (Coordinate c : geom.toJts().getCoordinates())
                paintPoint(g, toDevice.transform(new Point2D.Double(c.x, c.y), null));
            return;
        }
        Shape s = toDevice.createTransformedShape(geom.createShape());
        Color fill = color("fill", "LINE".equals(type) ? null : Color.LIGHT_GRAY);
        if (fill != null && (t == 3 || t == 7 || t == 4)) {
            g.setColor(fill);
            g.fill(s);
        }
        Color stroke = color("stroke", Color.DARK_GRAY);
        if (stroke != null) {
            g.setColor(stroke);
            g.setStroke(new BasicStroke(number("width", 1), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(s);
        }
    }

    /** Draws a point as a marker of the style's shape, size and colours, centred on the pixel. */
    protected void paintPoint(Graphics2D g, Point2D p) {
        float size = number("size", 8);
        Shape m = "square".equalsIgnoreCase(properties.get("shape"))
            ? new Rectangle2D.Double(p.getX() - size / 2, p.getY() - size / 2, size, size)
            : new Ellipse2D.Double(p.getX() - size / 2, p.getY() - size / 2, size, size);
        Color fill = color("fill", Color.DARK_GRAY);
        if (fill != null) {
            g.setColor(fill);
            g.fill(m);
        }
        Color stroke = color("stroke", null);
        if (stroke != null) {
            g.setColor(stroke);
            g.setStroke(new BasicStroke(1));
            g.draw(m);
        }
    }

    /** Writes a label beside a point, or at the inner point of a line or area. */
    public void paintLabel(Graphics2D g, String text, JSDOGeometry geom, AffineTransform toDevice) {
        Geometry jts = geom.toJts();
        Coordinate c = jts.getDimension() == 0 ? jts.getCoordinate() : jts.getInteriorPoint().getCoordinate();
        Point2D p = toDevice.transform(new Point2D.Double(c.x, c.y), null);
        g.setFont(new Font(properties.getOrDefault("font", "Dialog"), Font.PLAIN, (int) number("size", 11)));
        g.setColor(color("fill", Color.BLACK));
        int dx = jts.getDimension() == 0 ? 6 : -g.getFontMetrics().stringWidth(text) / 2;
        g.drawString(text, (float) p.getX() + dx, (float) p.getY() + g.getFontMetrics().getAscent() / 2f);
    }
}
