/*
 * Static helpers for the FOI server. They turn FOI data into JSON replies and wrap them for JSONP
 * callbacks, convert geometries to and from their text forms, turn request parameter text into
 * typed binding values, NSDP requests and parsed theme documents, and write PNG images into the
 * image folders and build their URLs. No state is kept besides the shared JSON factory and mapper,
 * the logger and the separator. Geometry text works both ways: stringToGeometry reads what
 * geometryToString writes, and getBindingParameter uses stringToGeometry for geometry parameters.
 * Both foiToJSON and foiArrayToJSON go through writeFoi, so one FOI is encoded the same way alone
 * or in an array.
 */
package oracle.lbs.foi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.stream.JsonUtils;
import oracle.spatial.geometry.JGeometry;

/**
 * Helpers of the FOI server: geometry text, image files and their URLs, JSON replies and JSONP
 * wrapping, request parameters (binding parameters, NSDP) and theme XML.
 *
 * <p>Geometry text (parameter {@code figord}, binding parameters of type {@code geometry}, and
 * the {@code geometry} of FOI replies) has two forms:
 * <ul>
 * <li>short: {@code gtype,srid,x1,y1,...,xn,yn} for a point (2001), a line (2002), a polygon of
 * one ring (2003, closed or not: the first vertex is repeated when missing) or a multipoint (2005);
 * srid 0 or empty for none, e.g. {@code 2002,8307,7.10,46.90,7.21,47.05};</li>
 * <li>full: {@code gtype;srid;elem info;ordinates} (the element info triplets and ordinates of the
 * database's geometry type, comma separated), e.g.
 * {@code 2007;8307;1,1003,1,11,1003,1;7,46,7.1,46,7.1,46.1,7,46,7.2,46,7.3,46,7.3,46.1,7.2,46}.</li>
 * </ul>
 */
public class foiUtil
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);
  /**
   * One factory and one mapper serve every call; Jackson allows sharing them across threads once
   * configured, and each call creates its own generator, so calls share no output state.
   */
  private static final JsonFactory JSON = new JsonFactory();
  private static final ObjectMapper MAPPER = new ObjectMapper();
  /**
   * Alphabet of randomId: 36 characters, so each drawn character takes one of 36 equally likely
   * values.
   */
  private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
  /** Separator of the values kept in FOIData's attribute name and value strings. */
  static final String ATTR_SEPARATOR = "\t";

  // ---------------------------------------------------------------- JSON and JSONP

  /**
   * The reply for a JSONP callback: {@code callback(body, partNumber)}. A body that is not JSON
   * (an object, array, number, true, false or null) is passed as a JSON string.
   */
  public static String getJSWrapper(String body, String callbackId, int partNumber)
  {
    // A null body becomes the JSON literal null; the trimmed text is tested, so leading blanks do
    // not stop a JSON body from being recognised.
    String arg = body == null ? "null" : body.trim();
    // Only the first character, or a whole-literal match, is checked: text starting with { or [
    // passes unchanged even when it is not valid JSON, " -12.5e3 " passes as a number, while "abc"
    // or "12." goes through JsonUtils.encode.
    if (!(arg.startsWith("{") || arg.startsWith("[") || arg.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")))
      arg = JsonUtils.encode(body);
    // Example: body "abc", callback "cb" and part 2 give cb(<encoded abc>, 2); the callback id is
    // inserted exactly as given.
    return callbackId + "(" + arg + ", " + partNumber + ")";
  }

  /**
   * The FOIs of a layer as {@code {"themeid":..,"foiarray":[foi,...]}} (themeid only when the
   * request has one); see {@link #foiToJSON} for one FOI.
   */
  public static String foiArrayToJSON(ArrayList<FOIData> fois, FoiRequest fr) throws IOException
  {
    StringWriter sw = new StringWriter();
    // Closing the generator at the end of the try flushes its buffered output into sw, which is
    // why sw is read only after the block.
    try (JsonGenerator g = JSON.createGenerator(sw))
    {
      g.writeStartObject();
      // themeid is left out rather than written as null when there is no request or the request
      // has no theme id.
      if (fr != null && fr.themeId != null)
        g.writeStringField("themeid", fr.themeId);
      g.writeArrayFieldStart("foiarray");
      // A null list yields an empty foiarray rather than an error.
      if (fois != null)
        for (FOIData d : fois)
          writeFoi(g, d);
      g.writeEndArray();
      g.writeEndObject();
    }
    return sw.toString();
  }

  /**
   * One FOI as a JSON object: id, gtype, x, y (position in the map's coordinates), width and
   * height (of its image in pixels), imgurl, name, url, desc, attrnames and attrs (arrays),
   * htmlmap (HTML area tags), realwidth, realheight, hilitewidth, hiliteheight, cluster,
   * imgoffset, opacity; when present: geometry (geometry text), bbox ([minx,miny,maxx,maxy]),
   * label (style and [dx,dy] offset), contexts, subid and nsdp. {@code {}} for null.
   */
  public static String foiToJSON(FOIData d) throws IOException
  {
    if (d == null)
      return "{}";
    StringWriter sw = new StringWriter();
    try (JsonGenerator g = JSON.createGenerator(sw))
    {
      writeFoi(g, d);
    }
    return sw.toString();
  }

  /**
   * Writes one FOI object; the order of the calls is the order of the fields in the reply, with
   * the always-present fields first and the optional ones after.
   */
  private static void writeFoi(JsonGenerator g, FOIData d) throws IOException
  {
    g.writeStartObject();
    g.writeStringField("id", d.getFoiId());
    g.writeNumberField("gtype", d.getFoiGtype());
    // x and y are kept as text and written as raw number tokens without quotes, so that text must
    // already be a valid JSON number; null becomes a JSON null.
    writeNumberText(g, "x", d.getFoiX());
    writeNumberText(g, "y", d.getFoiY());
    g.writeNumberField("width", d.getWidth());
    g.writeNumberField("height", d.getHeight());
    g.writeStringField("imgurl", d.getImgUrl());
    g.writeStringField("name", d.getFoiName());
    g.writeStringField("url", d.getFoiURL());
    g.writeStringField("desc", d.getFoiDesc());
    writeList(g, "attrnames", d.getFoiAttrNames());
    writeList(g, "attrs", d.getFoiAttrs());
    g.writeStringField("htmlmap", d.getFoiHtmlMap());
    g.writeNumberField("realwidth", d.getRealWidth());
    g.writeNumberField("realheight", d.getRealHeight());
    g.writeNumberField("hilitewidth", d.getHiliteWidth());
    g.writeNumberField("hiliteheight", d.getHiliteHeight());
    g.writeBooleanField("cluster", d.isCluster());
    g.writeNumberField("imgoffset", d.getImgOffset());
    g.writeNumberField("opacity", d.getFoiOpacity());
    if (d.getGeometryString() != null)
      g.writeStringField("geometry", d.getGeometryString());
    if (d.getGeomBBox() != null)
    {
      g.writeArrayFieldStart("bbox");
      for (double v : d.getGeomBBox())
        g.writeNumber(v);
      g.writeEndArray();
    }
    if (d.hasLabelPoint())
    {
      g.writeObjectFieldStart("label");
      g.writeStringField("style", d.getLabelStyle());
      // A missing label offset is written as [0,0].
      int[] off = d.getLabelOffset() == null ? new int[2] : d.getLabelOffset();
      g.writeArrayFieldStart("offset");
      g.writeNumber(off[0]);
      g.writeNumber(off[1]);
      g.writeEndArray();
      g.writeEndObject();
    }
    if (d.getFoiContexts() != null)
      g.writeStringField("contexts", d.getFoiContexts());
    if (d.getSubComponentId() != null)
      g.writeStringField("subid", d.getSubComponentId());
    // nsdp is left out when it is empty as well as when it is null, whereas contexts and subid are
    // written whenever they are non-null, even if empty.
    if (d.getNsdpMetadata() != null && d.getNsdpMetadata().length() > 0)
      g.writeStringField("nsdp", d.getNsdpMetadata());
    g.writeEndObject();
  }

  private static void writeNumberText(JsonGenerator g, String name, String number) throws IOException
  {
    if (number == null)
      g.writeNullField(name);
    else
    {
      g.writeFieldName(name);
      g.writeNumber(number);
    }
  }

  private static void writeList(JsonGenerator g, String name, String joined) throws IOException
  {
    g.writeArrayFieldStart(name);
    // Null or empty text gives []; split with limit -1 keeps empty values, so "a\t\tb\t" gives
    // ["a","","b",""], and a single empty value also reads back as [].
    if (joined != null && joined.length() > 0)
      for (String v : joined.split(ATTR_SEPARATOR, -1))
        g.writeString(v);
    g.writeEndArray();
  }

  /** Values joined as FOIData keeps attribute names and values. */
  static String joinValues(java.util.List<String> values)
  {
    // A value that itself contains a tab is split in two by writeList, so the values must be
    // tab-free to keep their count.
    return String.join(ATTR_SEPARATOR, values);
  }

  /**
   * A number as short text: 15 significant digits, no exponent, no trailing zeros (7.10 → "7.1",
   * 2.0 → "2", 7.265000000000001 → "7.265").
   */
  public static String formatNumber(double x)
  {
    // NaN and infinities have no decimal form and give null.
    if (Double.isNaN(x) || Double.isInfinite(x))
      return null;
    // new BigDecimal(x) is the exact binary value, e.g. 7.1 is 7.0999999999999996447...; rounding
    // to 15 significant digits gives 7.10000000000000, stripping gives 7.1, and toPlainString
    // turns the stripped 1E+2 of 100.0 back into "100".
    String s = new BigDecimal(x).round(new java.math.MathContext(15)).stripTrailingZeros().toPlainString();
    return s.equals("-0") ? "0" : s;
  }

  /** A counter as a short base-36 string (0 → "0", 35 → "z", 36 → "10"). */
  public static String numberToShortString(int n)
  {
    // Negative counters keep a minus sign, e.g. -36 gives "-10".
    return Integer.toString(n, 36);
  }

  // ---------------------------------------------------------------- geometries

  /** A geometry of its text (see the class comment); OMSException for text that is not one. */
  public static JGeometry stringToGeometry(String s) throws OMSException
  {
    // Null or blank text means no geometry and returns null instead of throwing.
    if (s == null || s.trim().length() == 0)
      return null;
    try
    {
      String t = s.trim();
      // A semicolon anywhere selects the full form, since the short form never contains one.
      if (t.indexOf(';') >= 0)
      {
        // Limit -1 keeps empty trailing fields, so "2001;8307;1,1,1;" still has four parts and
        // then fails on its empty ordinate list.
        String[] p = t.split(";", -1);
        if (p.length != 4)
          throw new OMSException("Invalid geometry text: " + s);
        int gtype = Integer.parseInt(p[0].trim());
        // An empty srid field means 0, as in the short form.
        int srid = p[1].trim().length() == 0 ? 0 : Integer.parseInt(p[1].trim());
        String[] e = p[2].trim().split("\\s*,\\s*");
        int[] info = new int[e.length];
        for (int i = 0; i < e.length; i++)
          info[i] = Integer.parseInt(e[i]);
        double[] ords = numbers(p[3], 0);
        // Element info comes in triplets, so its length must be a non-zero multiple of three.
        if (info.length == 0 || info.length % 3 != 0 || ords.length < 2)
          throw new OMSException("Invalid geometry text: " + s);
        // Example: the class comment's full text has the triplets (1,1003,1) and (11,1003,1) and
        // 16 ordinates; checked accepts it because both starting offsets, 1 and 11, lie within
        // 1..16.
        return checked(new JGeometry(gtype, srid, info, ords), s);
      }
      // Limit 3 keeps all ordinates in the third part: "2002,8307,7.10,46.90,7.21,47.05" splits
      // into "2002", "8307" and "7.10,46.90,7.21,47.05".
      String[] p = t.split("\\s*,\\s*", 3);
      // Fewer than three parts, e.g. "2001,8307", are refused.
      if (p.length < 3)
        throw new OMSException("Invalid geometry text: " + s);
      int gtype = Integer.parseInt(p[0]);
      int srid = p[1].length() == 0 ? 0 : Integer.parseInt(p[1]);
      double[] ords = numbers(p[2], 0);
      // The ordinates must form whole x,y pairs, at least one.
      if (ords.length < 2 || ords.length % 2 != 0)
        throw new OMSException("Invalid geometry text: " + s);
      // Only the last digit of gtype chooses the case, and the geometry is always built with the
      // 2D type of that case, e.g. 3002 yields a 2002 line.
      switch (gtype % 10)
      {
        case 1:
          if (ords.length != 2)
            throw new OMSException("A point has one x,y pair: " + s);
          return new JGeometry(2001, srid, new int[] {1, 1, 1}, ords);
        case 2:
          if (ords.length < 4)
            throw new OMSException("A line has at least two points: " + s);
          return new JGeometry(2002, srid, new int[] {1, 2, 1}, ords);
        case 3:
        {
          int n = ords.length;
          // An open ring is closed by repeating its first vertex: "2003,0,0,0,1,0,1,1" has 6
          // ordinates and becomes 8 with 0,0 appended.
          if (ords[0] != ords[n - 2] || ords[1] != ords[n - 1])
          {
            ords = java.util.Arrays.copyOf(ords, n + 2);
            ords[n] = ords[0];
            ords[n + 1] = ords[1];
          }
          // The size check runs after closing, so two points (4 ordinates) grow to 6 and are still
          // refused, while three distinct points pass as 8.
          if (ords.length < 8)
            throw new OMSException("A polygon has at least three points: " + s);
          return new JGeometry(2003, srid, new int[] {1, 1003, 1}, ords);
        }
        case 5:
        {
          // Every x,y pair is one point, so 6 ordinates give the element info (1,1,3).
          int n = ords.length / 2;
          return new JGeometry(2005, srid, new int[] {1, 1, n}, ords);
        }
        default:
          // Other types, such as 2007, have to use the full form.
          throw new OMSException("Geometry type " + gtype + " needs the full geometry text: " + s);
      }
    }
    catch (NumberFormatException e)
    {
      // A parse error in any number is reported as the same invalid-text error, with the
      // NumberFormatException kept as its cause.
      throw new OMSException("Invalid geometry text: " + s, e);
    }
  }

  /**
   * Rejects element info whose starting offsets, the first value of each triplet, fall outside 1
   * to the number of ordinates; the other values of each triplet are not checked here.
   */
  private static JGeometry checked(JGeometry g, String s) throws OMSException
  {
    int[] info = g.getElemInfo();
    for (int i = 0; i < info.length; i += 3)
      if (info[i] < 1 || info[i] > g.getOrdinatesArray().length)
        throw new OMSException("Invalid geometry text: " + s);
    return g;
  }

  private static double[] numbers(String s, int min)
  {
    // Blank text yields an empty array, which both callers then refuse as too few ordinates.
    String t = s.trim();
    if (t.length() == 0)
      return new double[0];
    // Commas may have blanks around them; an empty value between two commas fails in parseDouble.
    String[] p = t.split("\\s*,\\s*");
    double[] d = new double[p.length];
    for (int i = 0; i < p.length; i++)
      d[i] = Double.parseDouble(p[i]);
    return d;
  }

  /** The text of a geometry: the short form for points, lines, one-ring polygons and multipoints, else the full form. */
  public static String geometryToString(JGeometry g)
  {
    if (g == null)
      return null;
    int[] info = g.getElemInfo();
    double[] o = g.getOrdinatesArray();
    int t = g.getType();
    int dim = g.getDimensions();
    // The short form is chosen only for 2D geometries with one triplet whose values match what
    // stringToGeometry builds for that type; a polygon with a hole (two triplets) or a 3D line
    // goes to the full form.
    boolean simple = dim == 2 && info != null && info.length == 3
                     && ((t == 1 && info[1] == 1 && o.length == 2) || (t == 2 && info[1] == 2 && info[2] == 1)
                         || (t == 3 && info[1] == 1003 && info[2] == 1) || (t == 5 && info[1] == 1));
    StringBuilder sb = new StringBuilder();
    if (simple)
    {
      // 2000 + t restores the 2D gtype, e.g. a line gives "2002,8307,7.1,46.9,...".
      sb.append(2000 + t).append(',').append(g.getSRID());
      for (double d : o)
        sb.append(',').append(formatNumber(d));
      return sb.toString();
    }
    // dim * 1000 + t restores the gtype with its dimension, e.g. a 3D line gives
    // "3002;8307;1,2,1;...".
    sb.append(dim * 1000 + t).append(';').append(g.getSRID()).append(';');
    for (int i = 0; info != null && i < info.length; i++)
      sb.append(i == 0 ? "" : ",").append(info[i]);
    sb.append(';');
    for (int i = 0; i < o.length; i++)
      sb.append(i == 0 ? "" : ",").append(formatNumber(o[i]));
    return sb.toString();
  }

  /** minX, minY, maxX, maxY of a feature's geometry. */
  public static double[] get2DMBR(JSDOGeometry g)
  {
    return g.getJGeometry().getMBR();
  }

  // ---------------------------------------------------------------- request parameters

  /**
   * The value of a query binding parameter as the type names it: string (the default), integer,
   * long, double, number, date (yyyy-mm-dd), timestamp (yyyy-mm-dd hh:mm:ss) or geometry
   * (geometry text, see the class comment). Without a type the SQL type name (e.g. VARCHAR2,
   * NUMBER, DATE, SDO_GEOMETRY) decides. An unknown type, or a value that is not of its type, is
   * refused (IllegalArgumentException).
   */
  public static Object getBindingParameter(String value, String type, String sqlType, String dataSource)
  {
    // An explicit type wins over the SQL type name.
    String t = type != null ? type : sqlType;
    // A null value, or no type at all, is passed back unchanged, so without any type the string is
    // bound as it is.
    if (value == null || t == null)
      return value;
    // Names are matched trimmed and in lower case, so database names such as VARCHAR2, NUMBER or
    // SDO_GEOMETRY match the cases below.
    switch (t.trim().toLowerCase())
    {
      case "string": case "varchar": case "varchar2": case "char": case "clob":
        return value;
      case "int": case "integer":
        // Integer.valueOf, Long.valueOf, Double.valueOf and new BigDecimal throw
        // NumberFormatException, a subclass of IllegalArgumentException, which is how bad numbers
        // are refused; e.g. type "integer" with " 42 " gives 42, while "4.2" is refused.
        return Integer.valueOf(value.trim());
      case "long":
        return Long.valueOf(value.trim());
      case "double": case "float":
        return Double.valueOf(value.trim());
      case "number": case "decimal":
        return new BigDecimal(value.trim());
      case "date":
        // Date.valueOf and Timestamp.valueOf throw IllegalArgumentException for text that is not
        // in their formats.
        return java.sql.Date.valueOf(value.trim());
      case "timestamp":
        return java.sql.Timestamp.valueOf(value.trim());
      case "geometry": case "sdo_geometry":
        try
        {
          // Blank geometry text returns null here, not an error.
          return stringToGeometry(value);
        }
        catch (OMSException e)
        {
          // The OMSException is wrapped so that every refusal reaches the caller as an
          // IllegalArgumentException.
          throw new IllegalArgumentException(e.getMessage(), e);
        }
      default:
        throw new IllegalArgumentException("Unknown parameter type: " + t);
    }
  }

  /**
   * A non-spatial data provider request of its JSON text
   * {@code {"provider_id":"id","parameters":{"name":"value",...}}}; null for text that is not one.
   */
  public static NsDpInfo parseJsonNSDP(String json)
  {
    if (json == null || json.trim().length() == 0)
      return null;
    try
    {
      JsonNode n = MAPPER.readTree(json);
      JsonNode id = n.get("provider_id");
      // A missing or non-text provider_id gives null, as does JSON that is not an object, because
      // get returns null on other node kinds.
      if (id == null || !id.isTextual())
        return null;
      NsDpInfo info = new NsDpInfo(id.asText());
      JsonNode params = n.get("parameters");
      // Parameters that are not an object are ignored, which leaves the info with no parameters.
      if (params != null && params.isObject())
        for (Iterator<Map.Entry<String, JsonNode>> it = params.fields(); it.hasNext();)
        {
          Map.Entry<String, JsonNode> e = it.next();
          // Values are stored as text: a number 12 becomes "12", a JSON null becomes "null", and
          // an object or array becomes an empty string.
          info.getParameters().put(e.getKey(), e.getValue().asText());
        }
      return info;
    }
    catch (IOException e)
    {
      // Malformed JSON is logged and yields null, like any other text that is not a request.
      log.warning("invalid nsdp parameter: " + e.getMessage());
      return null;
    }
  }

  // ---------------------------------------------------------------- themes

  /** Whether a theme parameter is an XML theme (rather than a theme name). */
  public static boolean isXMLTheme(String theme)
  {
    // Leading blanks are ignored; any text starting with < counts as XML, and anything else as a
    // theme name.
    return theme != null && theme.trim().startsWith("<");
  }

  public static boolean isJDBCTheme(String theme)
  {
    // This and the two tests below are plain substring searches anywhere in the XML, not checks of
    // the root element.
    return isXMLTheme(theme) && theme.indexOf("<jdbc_query") >= 0;
  }

  public static boolean isWFSTheme(String theme)
  {
    return isXMLTheme(theme) && theme.indexOf("<wfs_feature_request") >= 0;
  }

  public static boolean isLocalTheme(String theme)
  {
    return isXMLTheme(theme) && theme.indexOf("<local_theme") >= 0;
  }

  /** The document of an XML theme; null (logged) for text that is not XML. */
  public static Document parseXML(String xml)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // External general entities, external parameter entities and external DTDs are switched off,
      // so the parser builds the document from the given text alone.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }
    catch (Exception e)
    {
      // Any failure, including a parser that does not support one of the features set above, is
      // logged and returns null.
      log.warning("invalid XML theme: " + e.getMessage());
      return null;
    }
  }

  // ---------------------------------------------------------------- images

  /** {@code scheme://host:port/context} of a request. */
  public static String getBaseURL(HttpServletRequest req)
  {
    // The port is always written, even a default one such as 443, and the context path is empty
    // for the root context.
    return req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath();
  }

  /** A new, unique name of a figure image: "fig_" and n random letters and digits (no extension). */
  public static String getNextImageFileName(int n)
  {
    // Lengths below 6 are raised to 6, so n = 3 still gives six random characters; six characters
    // allow 36^6 = 2,176,782,336 names.
    return FOIServer.figPrefix + "_" + randomId(Math.max(n, 6));
  }

  static String randomId(int n)
  {
    StringBuilder sb = new StringBuilder(n);
    // Each character is drawn on its own from the current thread's generator, so concurrent
    // requests share no Random and take no lock.
    ThreadLocalRandom r = ThreadLocalRandom.current();
    for (int i = 0; i < n; i++)
      sb.append(ID_CHARS.charAt(r.nextInt(ID_CHARS.length())));
    return sb.toString();
  }

  /**
   * Saves an image as PNG in the FOI image folder (foiFolder true) or the figure image folder and
   * returns its URL; ".png" is added to a name without it.
   */
  public static String savePNGImage(BufferedImage img, String fileName, boolean foiFolder, FoiRequest fr)
      throws OMSException
  {
    // ".png" is appended unless it is already present, e.g. "fig_a1b2c3" becomes "fig_a1b2c3.png";
    // the same name is used for the file and for the URL.
    String name = fileName.endsWith(".png") ? fileName : fileName + ".png";
    // The folder path is joined to the name by plain concatenation, so it must end with a
    // separator for the file to land inside the folder.
    write(img, new File((foiFolder ? FOIServer.foiImageDir : FOIServer.figImageDir) + name));
    // This is reached only when write did not throw, so FOIServer.imageSaved is told only about
    // images that were saved.
    FOIServer.imageSaved(foiFolder);
    // fr must be non-null here; its base URL for the chosen folder is put in front of the file
    // name.
    return (foiFolder ? fr.foiImageBaseURL : fr.figImageBaseURL) + name;
  }

  /** Saves a POI image under its (cache) file name in the FOI image folder and returns its URL. */
  public static String savePNGImage4POI(BufferedImage img, String fileName, FoiRequest fr) throws OMSException
  {
    // Unlike savePNGImage, the name is used exactly as given, no ".png" is added, and
    // FOIServer.imageSaved is not called.
    write(img, new File(FOIServer.foiImageDir + fileName));
    return fr.foiImageBaseURL + fileName;
  }

  private static void write(BufferedImage img, File f) throws OMSException
  {
    try
    {
      // Creates the folder and any missing parents first; a folder that already exists is left as
      // it is.
      f.getParentFile().mkdirs();
      // The PNG goes first to a temporary file with a random suffix in the same folder, so the
      // final name appears only once the image is complete, and two writers of the same name use
      // different temp files.
      File tmp = new File(f.getParentFile(), f.getName() + "." + randomId(6) + ".tmp");
      // ImageIO.write returns false, rather than throwing, when no PNG writer is available.
      if (!ImageIO.write(img, "png", tmp))
        throw new IOException("no PNG writer");
      // renameTo can fail on some platforms when the target already exists, so the old file is
      // deleted and the rename is tried once more.
      if (!tmp.renameTo(f))
      {
        f.delete();
        if (!tmp.renameTo(f))
          throw new IOException("cannot rename " + tmp);
      }
    }
    catch (IOException e)
    {
      // Failures are logged with the full path but reported to the caller with the file name only.
      log.log(Level.SEVERE, "cannot save image " + f, e);
      throw new OMSException("Cannot save image " + f.getName(), e);
    }
  }
}
