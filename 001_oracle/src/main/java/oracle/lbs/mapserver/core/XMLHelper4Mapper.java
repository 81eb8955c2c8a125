/*
 * Turns XML fragments of a map request into map objects. parseTheme fills a ThemeDescriptor and
 * adds it to the request's map definition. parseGeoFeature builds a GeoFeature whose geometry
 * comes from firstGeometry, then toGeometry, then coords. extractDynamicStyles builds Style
 * objects keyed by name. Optional attributes pass through attr, which trims them and turns absent
 * or blank ones into null. Theme and feature problems surface as OMSException, or as
 * NumberFormatException from srid values, while the style reader logs the problem and returns
 * whatever it had collected.
 */
package oracle.lbs.mapserver.core;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.style.Style;
import oracle.spatial.geometry.JGeometry;

/**
 * Reads the XML pieces of map requests: themes, single features (geoFeature) and the dynamic
 * styles a request defines.
 *
 * <pre>
 * &lt;theme name="THEME_TOWNS" [datasource="sample"] [render_style="M.TOWN"] [label_style="T.LABEL"]/&gt;
 * &lt;theme name="big_towns"&gt;
 *   &lt;jdbc_query datasource="sample" spatial_column="geom" [render_style=".."] [label_column="name"]
 *               [label_style=".."]&gt;select geom, name from towns where population &gt; 10000&lt;/jdbc_query&gt;
 * &lt;/theme&gt;
 * &lt;geoFeature [id=".."] [render_style=".."] [label=".."] [srid="8307"]&gt;
 *   &lt;geometricProperty&gt;&lt;Point srsName="SDO:8307"&gt;&lt;coordinates&gt;7.1,46.9&lt;/coordinates&gt;&lt;/Point&gt;&lt;/geometricProperty&gt;
 * &lt;/geoFeature&gt;
 * &lt;styles&gt;&lt;style name="S1" type="COLOR" [value_columns=".."]&gt;fill=#ff0000&lt;/style&gt;...&lt;/styles&gt;
 * </pre>
 * Geometries: GML Point, LineString, Polygon (outerBoundaryIs / innerBoundaryIs with LinearRing),
 * coordinates as "x,y x,y ..." (the SRID from srsName "SDO:n" or the srid attribute).
 */
public class XMLHelper4Mapper
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** The styles of a {@code <styles>} document by name; empty when there are none or the XML is bad. */
  public static Hashtable extractDynamicStyles(String xml)
  {
    Hashtable<String, Style> styles = new Hashtable<>();
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // External general and parameter entities and external DTD loading are switched off before
      // parsing, so the parse reads nothing beyond the given string.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Element root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
      // A root that is itself a style element is read alone. Otherwise every style element at any
      // depth under the root is read, in document order.
      NodeList nl = "style".equals(root.getTagName()) ? null : root.getElementsByTagName("style");
      List<Element> elems = new ArrayList<>();
      if (nl == null)
        elems.add(root);
      else
        for (int i = 0; i < nl.getLength(); i++)
          elems.add((Element) nl.item(i));
      for (Element e : elems)
      {
        // Style elements without a name are skipped. Entries are keyed by the name the built Style
        // reports, so a later style with the same name replaces an earlier one.
        if (e.getAttribute("name").length() == 0)
          continue;
        Style s = StyleFactory.fromElement(e);
        // If the factory throws on one element, the loop stops there; the styles already stored
        // are still returned.
        styles.put(s.getName(), s);
      }
    }
    catch (Exception e)
    {
      log.warning("cannot read the dynamic styles: " + e.getMessage());
    }
    return styles;
  }

  /** Adds the theme of a {@code <theme>} element to the request's map definition. */
  public static void parseTheme(Element theme, MapRequest request) throws OMSException
  {
    String name = theme.getAttribute("name");
    if (name.length() == 0)
      throw new OMSException("A theme needs a name.");
    ThemeDescriptor td = new ThemeDescriptor();
    td.name = name;
    td.dataSource = attr(theme, "datasource");
    td.renderStyleName = attr(theme, "render_style");
    td.labelStyleName = attr(theme, "label_style");
    // Only the first jdbc_query is used, and type is JDBC_THEME only when one is present. Each of
    // its non-blank attributes overrides the theme's value; a blank one keeps the theme value.
    NodeList q = theme.getElementsByTagName("jdbc_query");
    if (q.getLength() > 0)
    {
      Element e = (Element) q.item(0);
      td.type = ThemeDescriptor.JDBC_THEME;
      td.query = e.getTextContent().trim();
      td.spatialColumn = attr(e, "spatial_column");
      td.labelColumn = attr(e, "label_column");
      if (attr(e, "datasource") != null)
        td.dataSource = attr(e, "datasource");
      if (attr(e, "render_style") != null)
        td.renderStyleName = attr(e, "render_style");
      if (attr(e, "label_style") != null)
        td.labelStyleName = attr(e, "label_style");
      if (attr(e, "srid") != null)
        td.SRID = Integer.parseInt(attr(e, "srid"));
    }
    request.getMapDefinition().addTheme(td);
  }

  /** A single feature of a {@code <geoFeature>} element; its geometry is required. */
  public static GeoFeature parseGeoFeature(Node node, String dataSource) throws OMSException
  {
    Element e = (Element) node;
    GeoFeature gf = new GeoFeature();
    gf.id = attr(e, "id");
    gf.renderStyleName = attr(e, "render_style");
    gf.labelStyleName = attr(e, "label_style");
    gf.label = attr(e, "label");
    // The srid attribute is the default, or 0 when it is absent. A geometry srsName starting with
    // SDO: overrides it, so srsName="SDO:8307" gives 8307 whatever srid says.
    int srid = attr(e, "srid") == null ? 0 : Integer.parseInt(attr(e, "srid"));
    Element g = firstGeometry(e);
    if (g == null)
      throw new OMSException("geoFeature without a geometry");
    if (g.getAttribute("srsName").startsWith("SDO:"))
      srid = Integer.parseInt(g.getAttribute("srsName").substring(4).trim());
    gf.geometry = toGeometry(g, srid);
    return gf;
  }

  private static Element firstGeometry(Element e)
  {
    // The search order is fixed: a Point anywhere inside the feature wins over a LineString, which
    // wins over a Polygon, regardless of document order.
    for (String tag : new String[] {"Point", "LineString", "Polygon"})
    {
      NodeList nl = e.getElementsByTagName(tag);
      if (nl.getLength() > 0)
        return (Element) nl.item(0);
    }
    return null;
  }

  private static JGeometry toGeometry(Element g, int srid) throws OMSException
  {
    try
    {
      switch (g.getTagName())
      {
        case "Point":
        {
          double[] c = coords(g);
          // Only the first two numbers are kept, so a Point with more coordinates still becomes
          // x,y.
          return new JGeometry(2001, srid, new int[] {1, 1, 1}, new double[] {c[0], c[1]});
        }
        case "LineString":
          return new JGeometry(2002, srid, new int[] {1, 2, 1}, coords(g));
        // The default branch handles Polygon, the only other tag firstGeometry can return.
        default:
        {
          NodeList rings = g.getElementsByTagName("LinearRing");
          List<Integer> info = new ArrayList<>();
          List<Double> ords = new ArrayList<>();
          for (int i = 0; i < rings.getLength(); i++)
          {
            // Each ring adds a triplet: the 1-based start of its ordinates, 1003 for the first
            // ring and 2003 for the rest, and 1. Two rings of 5 points (10 numbers each) give
            // 1,1003,1 and 11,2003,1.
            info.add(ords.size() + 1);
            info.add(i == 0 ? 1003 : 2003);
            info.add(1);
            for (double d : coords((Element) rings.item(i)))
              ords.add(d);
          }
          if (info.isEmpty())
            throw new OMSException("Polygon without rings");
          return new JGeometry(2003, srid, info.stream().mapToInt(Integer::intValue).toArray(),
                               ords.stream().mapToDouble(Double::doubleValue).toArray());
        }
      }
    }
    catch (NumberFormatException | IndexOutOfBoundsException e)
    {
      throw new OMSException("Invalid coordinates of a " + g.getTagName(), e);
    }
  }

  /** The numbers of the element's {@code coordinates} ("x,y x,y" or "x,y,x,y"). */
  private static double[] coords(Element g) throws OMSException
  {
    NodeList nl = g.getElementsByTagName("coordinates");
    if (nl.getLength() == 0)
      throw new OMSException(g.getTagName() + " without coordinates");
    // Splitting on runs of whitespace and commas after trimming makes "7.1,46.9 8,47" and
    // "7.1,46.9,8,47" the same four numbers. An odd count such as "1,2,3" is rejected.
    String[] parts = nl.item(0).getTextContent().trim().split("[\\s,]+");
    if (parts.length < 2 || parts.length % 2 != 0)
      throw new OMSException("Invalid coordinates of a " + g.getTagName());
    double[] d = new double[parts.length];
    for (int i = 0; i < parts.length; i++)
      d[i] = Double.parseDouble(parts[i]);
    return d;
  }

  /**
   * Returns null for an absent or blank attribute and the trimmed text otherwise, so callers test
   * against null rather than an empty string.
   */
  private static String attr(Element e, String name)
  {
    String v = e.getAttribute(name);
    return v == null || v.trim().length() == 0 ? null : v.trim();
  }
}
