/*
 * Turns request geometries and styles into ARGB images with Java2D. Each public entry point builds
 * an AffineTransform from map units to pixels. It sizes the image from the geometry's pixel bounds
 * plus a margin taken from the style (margin), then hands the same transform to paint, which draws
 * one marker per point or fills and strokes an outline. Every size is checked against
 * MAX_IMAGE_SIZE before an image is allocated. The figure methods also write the request's shape
 * field, and the request's antialias mode sets the rendering hint on every Graphics2D.
 */
package oracle.lbs.foi;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleText;
import oracle.spatial.geometry.JGeometry;

/**
 * Draws FOI images with Java2D: a geometry of a request with its style (cut to the geometry's
 * pixel bounds plus a margin for line width and markers), a style's marker (POI image), and the
 * features of a layer.
 *
 * Style properties used: {@code fill} and {@code stroke} colours (#rrggbb or none), {@code width}
 * (line width in pixels), {@code size} (marker size in pixels), {@code shape} (circle or square).
 */
public class FOIImageRenderer
{
  /** Largest side of an image drawn, in pixels. */
  static final int MAX_IMAGE_SIZE = 4096;
  /** Marker size of styles without one, in pixels. */
  static final int DEFAULT_MARKER_SIZE = 8;
  /** Side of a figure image drawn without query window and size, in pixels. */
  static final int DEFAULT_FIG_SIZE = 256;

  public FOIImageRenderer()
  {
  }

  /**
   * Draws the request's geometry in its query window ({@code fr.bBox} at {@code fr.ratX} x
   * {@code fr.ratY} pixels per map unit) and returns the image around it: {image, margin}, the
   * margin (Integer, pixels) being how far the image reaches beyond the geometry's bounds on each
   * side. Sets {@code fr.shape} to the geometry's outline in pixels of the map window.
   */
  public Object[] renderFigImageInWindow(FoiRequest fr, JGeometry geom, VisContext vc) throws OMSException
  {
    // figStyle throws when the request's style is missing, so no image is drawn without one. Clip
    // is false, so the whole geometry is drawn even where it leaves the map window.
    Object[] r = renderGeometry(fr, figStyle(fr), geom, vc, false);
    // The third element is the outline in map window pixels, taken before the shift into image
    // pixels.
    fr.shape = (Shape) r[2];
    return new Object[] {r[0], r[1]};
  }

  /**
   * Draws a geometry with a style in the request's query window and returns {image, margin
   * (Integer), outline in map window pixels (Shape), image bounds in map window pixels
   * (Rectangle2D)}. With clip, the image is cut to the map window (plus the margin).
   */
  Object[] renderGeometry(FoiRequest fr, Style style, JGeometry geom, VisContext vc, boolean clip)
      throws OMSException
  {
    // Map units become window pixels: x goes to (x - bBox[0]) * ratX and y to (bBox[3] - y) *
    // ratY, so y grows downward from the window's top edge. With bBox [0, 0, 100, 50] and 2 pixels
    // per unit, (10, 40) lands at (20, 20).
    AffineTransform toWindow = new AffineTransform();
    toWindow.scale(fr.ratX, -fr.ratY);
    toWindow.translate(-fr.bBox[0], -fr.bBox[3]);
    Shape inWindow = deviceShape(geom, toWindow);
    int margin = margin(style, vc);
    Rectangle2D b = inWindow.getBounds2D();
    // A point's bounds are its own pixel, a zero-size rectangle, and the margin alone then gives
    // the image its size.
    if (geom.getType() == JGeometry.GTYPE_POINT)
    {
      Point2D p = toWindow.transform(new Point2D.Double(geom.getOrdinatesArray()[0], geom.getOrdinatesArray()[1]), null);
      b = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
    }
    // Clipping applies only when the window size is known; otherwise the full bounds are kept.
    if (clip && fr.width > 0 && fr.height > 0)
    {
      Rectangle2D win = new Rectangle2D.Double(-margin, -margin, fr.width + 2 * margin, fr.height + 2 * margin);
      // Rectangle2D.intersects is false for a rectangle of zero width or height, so points and
      // horizontal or vertical lines are tested as a segment against the window. A geometry that
      // meets neither test yields null.
      if (!b.intersects(win) && !((b.getWidth() == 0 || b.getHeight() == 0)
                                  && win.intersectsLine(b.getMinX(), b.getMinY(), b.getMaxX(), b.getMaxY())))
        return null;
      // From here b holds only the visible part of the bounds, so a long geometry is sized by what
      // shows in the window.
      b = b.createIntersection(win);
    }
    // Whole pixels plus the margin on both sides: bounds 40.3 wide with margin 3 give ceil(40.3) +
    // 6 = 47 pixels.
    int w = (int) Math.ceil(b.getWidth()) + 2 * margin;
    int h = (int) Math.ceil(b.getHeight()) + 2 * margin;
    if (w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06007") + " The image would be " + w + "x" + h + " pixels.");
    // The shift puts b's top-left corner at (margin, margin); concatenate makes toWindow apply
    // first, then this shift.
    AffineTransform toImage = AffineTransform.getTranslateInstance(margin - b.getMinX(), margin - b.getMinY());
    toImage.concatenate(toWindow);
    BufferedImage img = newImage(w, h, fr);
    Graphics2D g = graphics(img, fr);
    paint(g, style, geom, toImage, vc);
    g.dispose();
    // The last element is the image's place in map window pixels, its origin being b's corner less
    // the margin; callers use it to position the image.
    return new Object[] {img, Integer.valueOf(margin), inWindow,
        new Rectangle2D.Double(b.getMinX() - margin, b.getMinY() - margin, w, h)};
  }

  /**
   * Draws the request's geometry without a query window: at {@code fr.ratX} x {@code fr.ratY}
   * pixels per map unit when given, else fitted into {@code fr.width} x {@code fr.height} (256 x
   * 256 when not given). Sets {@code fr.shape} to the outline in pixels of the image.
   */
  public BufferedImage renderFigImage(FoiRequest fr, JGeometry geom, VisContext vc) throws OMSException
  {
    Style style = figStyle(fr);
    int margin = margin(style, vc);
    double[] mbr = geom.getMBR();
    double mw = mbr[2] - mbr[0], mh = mbr[3] - mbr[1];
    double sx, sy;
    int w, h;
    // Given ratios fix the scale, so the image grows with the geometry and only the size cap below
    // limits it.
    if (fr.ratX > 0 && fr.ratY > 0)
    {
      sx = fr.ratX;
      sy = fr.ratY;
      w = (int) Math.ceil(mw * sx) + 2 * margin;
      h = (int) Math.ceil(mh * sy) + 2 * margin;
    }
    else
    {
      w = fr.width > 0 ? fr.width : DEFAULT_FIG_SIZE;
      h = fr.height > 0 ? fr.height : DEFAULT_FIG_SIZE;
      // One scale for both axes keeps the shape's proportions. With margin 3 in a 256 x 256 image,
      // a 100 x 50 unit MBR gives min(250 / 100, 250 / 50) = 2.5 pixels per unit; an axis with no
      // extent sets no limit.
      double s = Math.min(mw > 0 ? (w - 2 * margin) / mw : Double.POSITIVE_INFINITY,
                          mh > 0 ? (h - 2 * margin) / mh : Double.POSITIVE_INFINITY);
      // A point, or a margin that leaves no room, falls back to 1 pixel per map unit.
      if (Double.isInfinite(s) || s <= 0)
        s = 1;
      sx = sy = s;
      // A point alone needs only its marker, so the image shrinks to one pixel plus the margin on
      // each side.
      if (mw == 0 && mh == 0)
      {
        w = h = 2 * margin + 1;
      }
    }
    if (w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06007") + " The image would be " + w + "x" + h + " pixels.");
    // Map units become image pixels with y flipped, and the MBR's lower-left corner lands at
    // (margin, h - margin). The figure is therefore anchored at the bottom-left, inside the
    // margin.
    AffineTransform t = AffineTransform.getTranslateInstance(margin, h - margin);
    t.scale(sx, -sy);
    t.translate(-mbr[0], -mbr[1]);
    // Unlike renderFigImageInWindow, this outline is in pixels of the returned image.
    fr.shape = deviceShape(geom, t);
    BufferedImage img = newImage(w, h, fr);
    Graphics2D g = graphics(img, fr);
    paint(g, style, geom, t, vc);
    g.dispose();
    return img;
  }

  /**
   * The image of a style for a point of interest: {@code fr.width} x {@code fr.height} pixels
   * (the marker's size plus 2 when not given), the marker filling it; a colour style as a filled
   * square, a line style as a line across, a text style as "Aa".
   */
  public BufferedImage renderPoiImage(Style style, FoiRequest fr) throws OMSException
  {
    // A marker of size 8 gives a 10 x 10 image, with the symbol in an 8 x 8 box inside a 1-pixel
    // border.
    int size = markerSize(style);
    return renderSymbol(style, fr.width > 0 ? fr.width : size + 2, fr.height > 0 ? fr.height : size + 2, fr);
  }

  /** A style's symbol filling an image of w x h pixels. */
  BufferedImage renderSymbol(Style style, int w, int h, FoiRequest fr) throws OMSException
  {
    // Checked before allocation, so an oversized request fails without creating the image.
    if (w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06008"));
    BufferedImage img = newImage(w, h, fr);
    Graphics2D g = graphics(img, fr);
    // One pixel stays free on each side so strokes on the box edge are not cut off.
    paintSymbol(g, style, new Rectangle2D.Double(1, 1, w - 2, h - 2));
    g.dispose();
    return img;
  }

  /**
   * A style's marker with a sequence label centred on it, in a text style's {@code font},
   * {@code size} and {@code fill}; the marker grows to hold the label.
   */
  BufferedImage renderSequenceSymbol(Style style, int size, String label, Style textStyle, FoiRequest fr)
      throws OMSException
  {
    Font font = new Font(textStyle.getProperty("font") == null ? "Dialog" : textStyle.getProperty("font"), Font.PLAIN,
                         (int) number(textStyle, "size", 11));
    // A 1 x 1 image exists only to measure the label in the chosen font before the real size is
    // known.
    FontMetrics fm = newImage(1, 1, fr).createGraphics().getFontMetrics(font);
    // The side is the marker size or the label's width or ascent plus 2, whichever is largest.
    // Size 8 with a label 14 pixels wide and ascent 11 gives a 16 x 16 image.
    int side = Math.max(size, Math.max(fm.stringWidth(label), fm.getAscent()) + 2);
    BufferedImage img = renderSymbol(style, side, side, fr);
    Graphics2D g = graphics(img, fr);
    g.setFont(font);
    g.setColor(color(textStyle, "fill", Color.BLACK));
    // The label is centred across; a baseline at (side + ascent - descent) / 2 centres the glyphs'
    // height vertically.
    g.drawString(label, (side - fm.stringWidth(label)) / 2f, (side + fm.getAscent() - fm.getDescent()) / 2f);
    g.dispose();
    return img;
  }

  /** Width in pixels of the lines a style draws: its width, 0 for markers and text, else 1. */
  public static double getLineWidth(Style style, VisContext vc)
  {
    // A null style counts as a 1-pixel line.
    if (style == null)
      return 1;
    // Line styles keep their width in the model rather than in the width property.
    if (style instanceof StyleLine)
      return ((LineStyleModel) style.getModel()).getLineWidth();
    if (style instanceof StyleMarker || style instanceof StyleText)
      return 0;
    return number(style, "width", 1);
  }

  // ------------------------------------------------------------------ drawing

  private Style figStyle(FoiRequest fr) throws OMSException
  {
    Style style = FOIServer.getStyle(fr.dataSource, fr.figStyle);
    if (style == null)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06014") + " [" + fr.figStyle + "]");
    return style;
  }

  /** Pixels an image must reach beyond a geometry's bounds for the style's lines and markers. */
  static int margin(Style style, VisContext vc)
  {
    double lw = getLineWidth(style, vc);
    // Markers reach half their size around their point, and lines half their width around their
    // path; the extra pixel covers antialiasing. A 3-pixel line gives ceil(1.5) + 1 = 3, and an
    // 8-pixel marker gives ceil(4) + 1 = 5.
    double m = style instanceof StyleMarker ? markerSize(style) : lw;
    return (int) Math.ceil(m / 2) + 1;
  }

  /** Marker size of a style in pixels. */
  static int markerSize(Style style)
  {
    // The marker's desired width comes first, then the size property, then DEFAULT_MARKER_SIZE.
    if (style instanceof StyleMarker && ((StyleMarker) style).getDesiredWidth() > 0)
      return ((StyleMarker) style).getDesiredWidth();
    return (int) number(style, "size", DEFAULT_MARKER_SIZE);
  }

  static BufferedImage newImage(int w, int h, FoiRequest fr)
  {
    // Sides are at least 1 pixel, since BufferedImage rejects sizes of zero or less; the alpha
    // channel leaves the background transparent.
    return new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
  }

  static Graphics2D graphics(BufferedImage img, FoiRequest fr)
  {
    Graphics2D g = img.createGraphics();
    // Antialiasing is on unless the request turns it off, and a null request counts as on.
    boolean aa = fr == null || fr.antiAliasMode != FoiRequest.ANTIALIAS_OFF;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       aa ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    return g;
  }

  /** The outline of a geometry under a transform (data coordinates to pixels). */
  static Shape deviceShape(JGeometry geom, AffineTransform t)
  {
    return t.createTransformedShape(new JSDOGeometry(geom).createShape());
  }

  /** Draws a geometry with a style; {@code t} maps data coordinates to the image's pixels. */
  static void paint(Graphics2D g, Style style, JGeometry geom, AffineTransform t, VisContext vc)
  {
    int type = geom.getType();
    // Points get one symbol each, centred on the point and sized by markerSize; the fill and
    // stroke below apply only to lines and areas.
    if (type == JGeometry.GTYPE_POINT || type == JGeometry.GTYPE_MULTIPOINT)
    {
      int size = markerSize(style);
      for (Point2D p : new JSDOGeometry(geom).getJavaPoints())
      {
        Point2D d = t.transform(p, null);
        paintSymbol(g, style, new Rectangle2D.Double(d.getX() - size / 2.0, d.getY() - size / 2.0, size, size));
      }
      return;
    }
    Shape s = deviceShape(geom, t);
    boolean area = type == JGeometry.GTYPE_POLYGON || type == JGeometry.GTYPE_MULTIPOLYGON
                   || type == JGeometry.GTYPE_COLLECTION;
    // Areas default to a half-transparent grey fill, while line styles get no fill by default.
    // Collections are filled like polygons.
    Color fill = color(style, "fill", style instanceof StyleLine ? null : new Color(128, 128, 128, 128));
    if (area && fill != null)
    {
      g.setColor(fill);
      g.fill(s);
    }
    // Areas default to a dark grey stroke. A line without a stroke property takes the fill colour,
    // so a fill-only style still shows its line.
    Color stroke = color(style, "stroke", area ? Color.DARK_GRAY : (fill != null ? fill : Color.DARK_GRAY));
    if (stroke != null)
    {
      g.setColor(stroke);
      // Strokes are at least 1 pixel wide, with round caps and joins.
      g.setStroke(new BasicStroke((float) Math.max(getLineWidth(style, vc), 1), BasicStroke.CAP_ROUND,
                                  BasicStroke.JOIN_ROUND));
      g.draw(s);
    }
  }

  /** Draws a style's symbol into a box: the marker, a filled box, a line across or "Aa". */
  static void paintSymbol(Graphics2D g, Style style, Rectangle2D box)
  {
    // Line styles show as a horizontal line through the middle of the box.
    if (style instanceof StyleLine)
    {
      g.setColor(color(style, "stroke", Color.DARK_GRAY));
      g.setStroke(new BasicStroke((float) Math.max(getLineWidth(style, null), 1)));
      g.draw(new Line2D.Double(box.getMinX(), box.getCenterY(), box.getMaxX(), box.getCenterY()));
      return;
    }
    if (style instanceof StyleText)
    {
      g.setColor(color(style, "fill", Color.BLACK));
      // The font is 80% of the box height, at least 6 points, and the baseline sits 15% of the
      // height above the bottom.
      g.setFont(new Font(style.getProperty("font") == null ? "Dialog" : style.getProperty("font"), Font.PLAIN,
                         (int) Math.max(6, box.getHeight() * 0.8)));
      g.drawString("Aa", (float) box.getMinX(), (float) (box.getMaxY() - box.getHeight() * 0.15));
      return;
    }
    // An image marker is scaled to the box, rounded to whole pixels.
    if (style instanceof StyleMarker && ((StyleMarker) style).getImage() != null)
    {
      g.drawImage(((StyleMarker) style).getImage(), (int) Math.round(box.getMinX()), (int) Math.round(box.getMinY()),
                  (int) Math.round(box.getWidth()), (int) Math.round(box.getHeight()), null);
      return;
    }
    // Markers are circles unless shape is square; colour and other styles fill the whole box.
    Shape m = "square".equalsIgnoreCase(style.getProperty("shape")) || !(style instanceof StyleMarker)
        ? box : new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    // The fill defaults to dark grey, and an outline is drawn only when a stroke colour is set.
    Color fill = color(style, "fill", Color.DARK_GRAY);
    if (fill != null)
    {
      g.setColor(fill);
      g.fill(m);
    }
    Color stroke = color(style, "stroke", null);
    if (stroke != null)
    {
      g.setColor(stroke);
      g.setStroke(new BasicStroke(1));
      g.draw(m);
    }
  }

  static Color color(Style style, String key, Color dflt)
  {
    String v = style.getProperty(key);
    if (v == null)
      return dflt;
    // The value none turns the colour off: callers skip the fill or stroke when null comes back.
    if (v.equalsIgnoreCase("none"))
      return null;
    try
    {
      // Color.decode takes #rrggbb as well as other integer notations; anything it cannot parse
      // falls back to the default.
      return Color.decode(v);
    }
    catch (NumberFormatException e)
    {
      return dflt;
    }
  }

  static double number(Style style, String key, double dflt)
  {
    try
    {
      // A missing or unparsable value gives the default.
      return style.getProperty(key) == null ? dflt : Double.parseDouble(style.getProperty(key));
    }
    catch (NumberFormatException e)
    {
      return dflt;
    }
  }
}
