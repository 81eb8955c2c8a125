/*
 * Serves map features as JSON and keeps in-memory edit sessions whose layer changes are written to
 * database tables. A data request is checked, read into a FeatureGroup through read(), filtered by
 * nsdp and written out by toJson() together with the theme's styles. An edit request is parsed as
 * XML and dispatched on its first element. Sessions are created by createSession and stored in a
 * concurrent map. Every later request finds its session there and works on it under the session's
 * lock. get_session_layer reuses the read/toJson path. save_session_layer writes inserts, updates
 * and deletes in one transaction through write().
 */
package oracle.lbs.dataserver;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;
import org.locationtech.jts.simplify.VWSimplifier;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.FeatureDescriptor;
import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SimpleFeature;
import oracle.mapviewer.share.SimpleFeatureI;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SharedUtils;
import oracle.sdovis.CacheMgr2;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.stream.JsonUtils;
import oracle.sdovis.style.Style;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.GeometryAdapter;
import oracle.spatial.geometry.JGeometry;

/**
 * The map data server behind MapDataServlet. Data requests stream the features of a predefined
 * theme or of a client query as JSON (a GeoJSON feature collection with the theme's styles);
 * edit requests keep edit sessions in memory and write session layer changes to their tables.
 */
public class MapDataServer
{
    /**
     * Shared by every instance; it only records the startup message in the constructor.
     */
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    /**
     * Returned unchanged when the request asks only for help, before any validation or database
     * access.
     */
    private static final String HELP =
        "Map data server. Request: <context>/dataserver/<data source>?<parameters>\n"
        + "  t=<theme>                 a predefined theme, or\n"
        + "  sql=<query>               a query of the data source (with :1, :2 ... binds);\n"
        + "    paramnum=<n> param<i>=<value> paramtype<i>=string|integer|long|double|number|date|timestamp\n"
        + "    geom_col, id_col, base_table, jdbc_srid (default 8307)\n"
        + "  bbox=minX,minY,maxX,maxY  only features meeting the box; bbox_srid (default the data's)\n"
        + "  to_srid=<srid>            transform the geometries; asis=true skips transformation and simplification\n"
        + "  dadp=<n>                  digits after the decimal point (default 5)\n"
        + "  simplify=true             threshold=<1..99> (percent of the feature's size), simplifyAlgorithm=1|2\n"
        + "  include_style_info=true|false, include_label_box=true|false, allow_null_geometry=true|false\n"
        + "  nsdp={\"provider_id\":\"keys\",\"parameters\":{\"keys\":\"1,3\",\"spatial_key_column\":\"ID\"}}\n"
        + "  callback_id=<function>    JSONP; get_session_id, get_instance_id; help\n"
        + "Edit requests: xml_request=<edit_request>...</edit_request> (see README).\n";

    /**
     * Table and column names from edit requests are joined into SQL text, so each must match this
     * pattern: a letter, then up to 127 letters, digits, _, $ or #. For example "ROADS_2" passes,
     * while "2ROADS" and "a.b" are refused.
     */
    private static final String IDENTIFIER = "[A-Za-z][A-Za-z0-9_$#]{0,127}";

    /**
     * Built once in the constructor and passed to RequestValidator on every data request.
     */
    private final MDSConfig config;

    /** Edit sessions by "<DATA SOURCE>/<NAME>". */
    private final Map<String, EditSession> sessions = new ConcurrentHashMap<>();

    /** An edit session: its owner, state, area and layers. */
    private static class EditSession
    {
        /**
         * name and editor are trimmed when created, and dataSource holds the name DSManager
         * reports. The map key is built from the data source and name, in upper case.
         */
        String name, editor, dataSource;
        /**
         * True between start_edit_session and end_edit_session. save_session_layer needs it, and
         * remove_edit_session refuses while it is set.
         */
        boolean active;
        /**
         * Four numbers from the mbr element of start_edit_session (minX, minY, maxX, maxY). It is
         * null until a session is first started and is the default box for get_session_layer.
         */
        double[] area;
        /**
         * Keyed by the upper-cased layer name, so lookups ignore case. Insertion order is kept for
         * the XML listing.
         */
        final Map<String, SessionLayer> layers = new LinkedHashMap<>();
    }

    /** A layer of an edit session: a table, its key and geometry columns. */
    private static class SessionLayer
    {
        /**
         * baseTable, keyColumn and spatialColumn are checked against IDENTIFIER before the layer
         * is kept. spatialType is upper-cased and limited to POINT, LINE or POLYGON.
         */
        String name, baseTable, keyColumn, spatialColumn, spatialType;
        /**
         * Used when the layer element has no srid attribute. It gives the SRID of rows read from
         * the table and of WKT geometries written without their own srid.
         */
        int srid = 8307;
        /**
         * False only when the layer's editable attribute is "false" in any case. saveLayer refuses
         * such a layer.
         */
        boolean editable = true;
    }

    /**
     * Fails unless the map server's configuration is already loaded, because createSession later
     * asks it for the editable data source names.
     */
    public MapDataServer() throws OMSException
    {
        if (RealWorker.getConfig() == null)
            throw new OMSException("The map server is not configured.");
        // A missing configuration file is allowed; the log line below records whether one was
        // found.
        config = new MDSConfig();
        log.info("Map data server started; mds.xml " + (config.isConfigFileExists() ? "read from "
                 + config.getConfigFileName() : "not found"));
    }

    /**
     * Sessions live only in this map, so clearing it drops every session. Rows already saved stay
     * in their tables.
     */
    public void destroy()
    {
        sessions.clear();
    }

    /**
     * Answers a data request: its help text, or its features as JSON. A request that the access
     * policy refuses throws MDSValidationException.
     */
    public StringBuilder process(MapDataRequest req) throws Exception
    {
        // Counted for every call, help requests and refused requests included.
        MapDataServlet.numMDSRequests++;
        // A help request needs no data source, so it returns before validation.
        if (req.isHelpOnly())
            return new StringBuilder(HELP);
        // Any nonzero result from the validator means refusal, and the exception carries the
        // request's validation message.
        if (RequestValidator.checkRequest(req, config) != 0)
            throw new MDSValidationException(req.getValidationMessage());
        // The data source must be a database one, otherwise dbSource throws.
        DBDataSource ds = dbSource(req.getDataSource(), req.getLocale());
        String sql = req.getThemeSqlQuery();
        FeatureGroup fg;
        Style[] styles = null;
        // A query of 6 characters or fewer counts as none, as in RequestValidator.
        if (sql != null && sql.length() > 6)
        {
            // A client query has no theme, so the group is named "JDBC", has no label column and
            // uses the request's binds and the SRID given as jdbc_srid.
            fg = read(ds, "JDBC", sql, req.getParameters(), req.getKeyColumn(), req.getGeomColumn(), null,
                      req.getJdbcSrid(), req.getQueryBox(), req);
            fg.setBaseTable(req.getBaseTable());
        }
        else if (req.getThemeName() != null)
        {
            // The theme's base table, key, geometry and label columns and its SRID drive the read.
            // The whole base table is selected and then narrowed by the box in read().
            ThemeDefinition td = ds.getThemeCache().getOrLoadThemeDefinition(req.getThemeName());
            if (td == null)
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07004", req.getLocale()) + " [" + req.getThemeName() + "]");
            fg = read(ds, td.getName(), "select * from " + td.getBaseTable(), null, td.getKeyColumn(),
                      td.getGeometryColumn(), td.getLabelColumn(), td.getSRID(), req.getQueryBox(), req);
            fg.setBaseTable(td.getBaseTable());
            // The array is always [render style, label style], in the order toJson names them.
            // Either entry may be null and is then skipped.
            if (req.isIncludeStyleInfo())
                styles = new Style[] {ds.getStyleCache().getStyle(td.getStyleName()),
                                      ds.getStyleCache().getStyle(td.getLabelStyleName())};
        }
        else
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", req.getLocale()) + " [t]");
        fg.setWorkspace(req.getWorkspace());
        // The nsdp filter works on the features already read, so it can only narrow the result.
        fg = MDSUtils.filterFeaturesByNsdp(fg, req.getNsdp());
        return toJson(fg, styles, req);
    }

    /**
     * Answers an edit request: XML for the session requests, JSON for get_session_layer. The data
     * source is the path of the request.
     */
    public StringBuilder processEditRequest(MPHttpServletRequest request, String xml) throws Exception
    {
        Locale loc = request.getLocale();
        Node op;
        try
        {
            XMLDOMParser parser = new XMLDOMParser();
            parser.parse(new StringReader(xml));
            Document doc = parser.getDocument();
            XMLDOMParser.cleanDoc(doc);
            // After the document is cleaned, the operation is the first element child of the root.
            // The loop below skips any text or comment nodes before it.
            op = doc.getDocumentElement().getFirstChild();
            while (op != null && op.getNodeType() != Node.ELEMENT_NODE)
                op = op.getNextSibling();
        }
        catch (Exception e)
        {
            // Any parse failure is reported with the same localized message as an unknown
            // operation, and the cause is not passed on.
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07015", loc));
        }
        if (op == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07015", loc));
        String path = request.getOriginalRequest().getPathInfo();
        // One leading and one trailing slash are removed, so a path "/mvdemo/" names the data
        // source "mvdemo". With no path the name is empty and the request is refused.
        String dsName = path == null ? "" : path.replaceAll("^/|/$", "");
        if (dsName.isEmpty())
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07029", loc));
        String kind = op.getNodeName();
        // Creation is the only operation that needs no existing session, so it is handled before
        // the session lookup.
        if ("create_edit_session".equals(kind))
            return reply(kind, createSession(op, dsName, loc));
        if (!Arrays.asList("get_edit_session", "start_edit_session", "end_edit_session", "remove_edit_session",
                           "get_session_layer", "save_session_layer").contains(kind))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07015", loc));
        // The message for a missing or blank session name depends on the operation. The last
        // alternative covers save_session_layer.
        String invalid = MSBundle.getMsg(kind.equals("get_edit_session") ? "MAPVIEWER-07024"
            : kind.equals("start_edit_session") ? "MAPVIEWER-07041" : kind.equals("end_edit_session") ? "MAPVIEWER-07066"
            : kind.equals("remove_edit_session") ? "MAPVIEWER-07020" : kind.equals("get_session_layer") ? "MAPVIEWER-07030"
            : "MAPVIEWER-07044", loc);
        // The two layer operations name their session in a "session" attribute; the others use
        // "name".
        String name = XMLDOMParser.getAttribute(op, kind.endsWith("_layer") ? "session" : "name");
        if (name == null || name.trim().isEmpty())
            throw new OMSException(invalid);
        // Names are matched without regard to case, because the key is upper-cased here as in
        // createSession.
        EditSession s = sessions.get((dsName + "/" + name.trim()).toUpperCase());
        if (s == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07021", loc));
        // Locking the session serializes every operation on it, including a whole save
        // transaction. A session cannot be ended or removed while its layer is being written.
        synchronized (s)
        {
            switch (kind)
            {
                case "start_edit_session":
                    if (s.active)
                        throw new OMSException(MSBundle.getMsg("MAPVIEWER-07042", loc));
                    // The mbr child is required to start a session; mbr() returns null only when
                    // it is absent.
                    double[] area = mbr(op, loc);
                    if (area == null)
                        throw new OMSException(MSBundle.getMsg("MAPVIEWER-07043", loc));
                    s.area = area;
                    s.active = true;
                    break;
                case "end_edit_session":
                    s.active = false;
                    break;
                case "remove_edit_session":
                    if (s.active)
                        throw new OMSException(MSBundle.getMsg("MAPVIEWER-07022", loc));
                    // The stored data source and name rebuild the same key used by putIfAbsent in
                    // createSession.
                    sessions.remove((s.dataSource + "/" + s.name).toUpperCase());
                    return reply(kind, "<edit_session name=\"" + esc(s.name) + "\" removed=\"true\"/>");
                case "get_session_layer":
                    return sessionLayer(s, layer(s, op, invalid, loc), op, request, loc);
                case "save_session_layer":
                    return reply(kind, saveLayer(s, layer(s, op, invalid, loc), op, loc));
                // get, start and end fall through to the reply below, which describes the
                // session's current state.
                default:
            }
            return reply(kind, sessionXml(s));
        }
    }

    private String createSession(Node op, String dsName, Locale loc) throws OMSException
    {
        String name = XMLDOMParser.getAttribute(op, "name");
        String editor = XMLDOMParser.getAttribute(op, "editor");
        if (name == null || name.trim().isEmpty())
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07137", loc));
        if (editor == null || editor.trim().isEmpty())
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07138", loc));
        // Only database data sources can hold session layers, and only those listed as editable in
        // the map server configuration may be used, with the name compared ignoring case.
        if (!(DSManager.get(dsName) instanceof DBDataSource))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07017", loc));
        if (!Arrays.asList(RealWorker.getConfig().listEditableDataSourceNames()).stream()
                .anyMatch(dsName::equalsIgnoreCase))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07136", loc));
        EditSession s = new EditSession();
        s.name = name.trim();
        s.editor = editor.trim();
        s.dataSource = DSManager.get(dsName).getName();
        // The session is filled completely before it is published, so other requests never see a
        // half-built session.
        List layers = XMLDOMParser.getSubElements(op, "layer");
        for (Object o : layers)
        {
            Node n = (Node) o;
            SessionLayer l = new SessionLayer();
            l.name = required(n, "name", "MAPVIEWER-07062", loc);
            l.baseTable = required(n, "base_table", "MAPVIEWER-07046", loc);
            l.keyColumn = required(n, "key_column", "MAPVIEWER-07047", loc);
            l.spatialColumn = required(n, "spatial_column", "MAPVIEWER-07048", loc);
            l.spatialType = required(n, "spatial_type", "MAPVIEWER-07049", loc).toUpperCase();
            if (!Arrays.asList("POINT", "LINE", "POLYGON").contains(l.spatialType))
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07065", loc));
            // These three names are later joined into SQL text, which is why they must match
            // IDENTIFIER. The layer name is only upper-cased for lookup.
            for (String id : new String[] {l.baseTable, l.keyColumn, l.spatialColumn})
                if (!id.matches(IDENTIFIER))
                    throw new OMSException(MSBundle.getMsg("MAPVIEWER-07053", loc) + " [" + id + "]");
            String srid = XMLDOMParser.getAttribute(n, "srid");
            try
            {
                if (srid != null)
                    l.srid = Integer.parseInt(srid.trim());
            }
            catch (NumberFormatException e)
            {
                // A srid that is not an integer after trimming, such as "8307a", is refused with
                // the same message as a bad identifier.
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07053", loc) + " [srid]");
            }
            l.editable = !"false".equalsIgnoreCase(XMLDOMParser.getAttribute(n, "editable"));
            // Two layer elements with the same name, ignoring case, leave the later definition in
            // the earlier one's position.
            s.layers.put(l.name.toUpperCase(), l);
        }
        // putIfAbsent makes the duplicate check atomic. Of two concurrent creations of one name,
        // exactly one succeeds.
        if (sessions.putIfAbsent((s.dataSource + "/" + s.name).toUpperCase(), s) != null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07018", loc));
        return sessionXml(s);
    }

    /**
     * Returns the trimmed attribute value and throws the given localized message when it is
     * missing or blank.
     */
    private static String required(Node n, String attr, String msg, Locale loc) throws OMSException
    {
        String v = XMLDOMParser.getAttribute(n, attr);
        if (v == null || v.trim().isEmpty())
            throw new OMSException(MSBundle.getMsg(msg, loc));
        return v.trim();
    }

    /**
     * Resolves the "layer" attribute of a layer operation to one of the session's layers, ignoring
     * case. The invalid message is passed in but not used here.
     */
    private static SessionLayer layer(EditSession s, Node op, String invalid, Locale loc) throws OMSException
    {
        String name = XMLDOMParser.getAttribute(op, "layer");
        if (name == null || name.trim().isEmpty())
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07062", loc));
        SessionLayer l = s.layers.get(name.trim().toUpperCase());
        if (l == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07063", loc));
        return l;
    }

    /** The box of the mbr child element ("minX,minY,maxX,maxY"), or null without one. */
    private static double[] mbr(Node op, Locale loc) throws OMSException
    {
        Node n = XMLDOMParser.getSubElement(op, "mbr");
        if (n == null)
            return null;
        String text = XMLDOMParser.getElementValue(n);
        if (text == null || text.isEmpty())
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07032", loc));
        // The split only counts the values: four numbers separated by commas, colons or spaces,
        // such as "1, 2 3:4". A count other than four is refused before parsing.
        String[] parts = text.split("\\s*[,: ]\\s*");
        if (parts.length != 4)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07033", loc));
        try
        {
            // Parsing is left to SharedUtils. A bad number and any other argument error are mapped
            // to two different localized messages.
            return SharedUtils.parseBBox2D(text);
        }
        catch (NumberFormatException e)
        {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07034", loc));
        }
        catch (IllegalArgumentException e)
        {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07035", loc));
        }
    }

    private StringBuilder sessionLayer(EditSession s, SessionLayer l, Node op, MPHttpServletRequest request,
                                       Locale loc) throws Exception
    {
        // A box given with the request wins. Otherwise the area set when the session was started
        // is used, and without either the request is refused.
        double[] box = mbr(op, loc);
        if (box == null)
            box = s.area;
        if (box == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07036", loc));
        // A fresh request object carries only the locale and no style info. Its other settings,
        // such as target SRID, simplification and digits, stay at the MapDataRequest defaults.
        MapDataRequest req = new MapDataRequest();
        req.setLocale(loc);
        req.setIncludeStyleInfo(false);
        FeatureGroup fg = read(dbSource(s.dataSource, loc), l.name, "select * from " + l.baseTable, null,
                               l.keyColumn, l.spatialColumn, null, l.srid, box, req);
        fg.setBaseTable(l.baseTable);
        return toJson(fg, null, req);
    }

    /** Writes the inserted, updated and deleted features of the request to the layer's table in one transaction. */
    private String saveLayer(EditSession s, SessionLayer l, Node op, Locale loc) throws Exception
    {
        // Writes need an active session and an editable layer, and at least one of insert, update
        // or delete must be present.
        if (!s.active)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07057", loc));
        if (!l.editable)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07064", loc));
        Node ins = XMLDOMParser.getSubElement(op, "insert");
        Node upd = XMLDOMParser.getSubElement(op, "update");
        Node del = XMLDOMParser.getSubElement(op, "delete");
        if (ins == null && upd == null && del == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07051", loc));
        // counts[0], [1] and [2] hold inserted, updated and deleted rows, matching the kind
        // numbers that write() uses.
        int[] counts = new int[3];
        try (Connection c = dbSource(s.dataSource, loc).getConnection())
        {
            // Auto-commit is turned off so that every feature in the request is committed
            // together. Any failure rolls all of them back.
            c.setAutoCommit(false);
            try
            {
                // Inserts run first, then updates, then deletes, so one request can insert a key
                // and then update it.
                Node[] parts = {ins, upd, del};
                for (int p = 0; p < 3; p++)
                    for (Object o : XMLDOMParser.getSubElements(parts[p], "feature"))
                        counts[p] += write(c, l, (Node) o, p, loc);
                c.commit();
            }
            catch (Exception e)
            {
                c.rollback();
                throw e;
            }
            finally
            {
                // Auto-commit is restored on success and on failure, before the connection is
                // closed.
                c.setAutoCommit(true);
            }
        }
        // Cached theme data of the data source may hold the old rows.
        CacheMgr2.removeByPrefix((s.dataSource + "/").toUpperCase());
        return "<session_layer name=\"" + esc(l.name) + "\" inserted=\"" + counts[0] + "\" updated=\""
               + counts[1] + "\" deleted=\"" + counts[2] + "\"/>";
    }

    /** One feature change: 0 insert, 1 update, 2 delete. Returns the number of rows changed. */
    private static int write(Connection c, SessionLayer l, Node f, int kind, Locale loc) throws Exception
    {
        // Every change is addressed by its key attribute, and the trimmed key is bound as a
        // string.
        String key = XMLDOMParser.getAttribute(f, "key");
        if (key == null || key.trim().isEmpty())
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07097", loc));
        if (kind == 2)
        {
            try (PreparedStatement ps = c.prepareStatement("delete from " + l.baseTable + " where "
                                                           + l.keyColumn + " = ?"))
            {
                ps.setString(1, key.trim());
                return ps.executeUpdate();
            }
        }
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        Node g = XMLDOMParser.getSubElement(f, "geometry");
        if (g != null)
        {
            Geometry jts;
            try
            {
                // The geometry element's text is read as WKT, and any parse error becomes a
                // localized invalid-value message.
                jts = new WKTReader().read(XMLDOMParser.getElementValue(g));
            }
            catch (Exception e)
            {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07053", loc) + " [geometry]");
            }
            String srid = XMLDOMParser.getAttribute(g, "srid");
            cols.add(l.spatialColumn);
            // A srid attribute on the geometry element overrides the layer's SRID for this one
            // value.
            vals.add(JGeometry.store(c, GeometryAdapter.fromJts(jts, srid == null ? l.srid : Integer.parseInt(srid.trim()))));
        }
        else if (kind == 0)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-07054", loc));
        for (Object o : XMLDOMParser.getSubElements(f, "attribute"))
        {
            Node a = (Node) o;
            String name = XMLDOMParser.getAttribute(a, "name");
            if (name == null || name.trim().isEmpty())
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07100", loc));
            // Attribute names go into the SQL text, so they must match IDENTIFIER just as the
            // layer's columns do.
            if (!name.trim().matches(IDENTIFIER))
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07053", loc) + " [" + name + "]");
            cols.add(name.trim());
            // null="true" binds an SQL null; otherwise the element's text is bound.
            vals.add("true".equalsIgnoreCase(XMLDOMParser.getAttribute(a, "null")) ? null : XMLDOMParser.getElementValue(a));
        }
        String sql;
        if (kind == 0)
        {
            // The key is put first. For key 7, a geometry and an attribute NAME, this builds
            // "insert into T (ID, GEOM, NAME) values (?, ?, ?)" with the values in the same order.
            cols.add(0, l.keyColumn);
            vals.add(0, key.trim());
            sql = "insert into " + l.baseTable + " (" + String.join(", ", cols) + ") values ("
                  + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")";
        }
        else
        {
            // An update with neither geometry nor attributes changes nothing and never reaches the
            // database.
            if (cols.isEmpty())
                return 0;
            // For columns [GEOM, NAME] this gives "update T set GEOM = ?, NAME = ? where ID = ?".
            // The key is bound last.
            sql = "update " + l.baseTable + " set " + String.join(" = ?, ", cols) + " = ? where " + l.keyColumn + " = ?";
            vals.add(key.trim());
        }
        try (PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < vals.size(); i++)
                ps.setObject(i + 1, vals.get(i));
            return ps.executeUpdate();
        }
    }

    /**
     * Describes the session and its layers. The area is shown only once the session has been
     * started.
     */
    private static String sessionXml(EditSession s)
    {
        StringBuilder sb = new StringBuilder("<edit_session name=\"" + esc(s.name) + "\" editor=\"" + esc(s.editor)
            + "\" data_source=\"" + esc(s.dataSource) + "\" status=\"" + (s.active ? "ACTIVE" : "INACTIVE") + "\"");
        if (s.area != null)
            sb.append(" area=\"").append(s.area[0]).append(',').append(s.area[1]).append(',')
              .append(s.area[2]).append(',').append(s.area[3]).append('"');
        sb.append('>');
        for (SessionLayer l : s.layers.values())
            sb.append("<layer name=\"").append(esc(l.name)).append("\" base_table=\"").append(l.baseTable)
              .append("\" key_column=\"").append(l.keyColumn).append("\" spatial_column=\"").append(l.spatialColumn)
              .append("\" spatial_type=\"").append(l.spatialType).append("\" srid=\"").append(l.srid)
              .append("\" editable=\"").append(l.editable).append("\"/>");
        return sb.append("</edit_session>").toString();
    }

    /**
     * Wraps an operation's XML body in an edit_response element named after the operation.
     */
    private static StringBuilder reply(String kind, String body)
    {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><edit_response request=\"")
            .append(kind).append("\">").append(body).append("</edit_response>");
    }

    /**
     * The ampersand is replaced first, so the entities added by the later replacements are not
     * escaped again.
     */
    private static String esc(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Resolves the data source by name and refuses any that is not a database data source.
     */
    private static DBDataSource dbSource(String name, Locale loc) throws OMSException
    {
        if (!(DSManager.get(name) instanceof DBDataSource))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019", loc));
        return (DBDataSource) DSManager.get(name);
    }

    /**
     * Runs a query and keeps the rows whose geometry meets the box (given in the request's box
     * SRID, else the data's), transformed and simplified as asked. The
     * geometry column is the named one, else the first column holding a geometry.
     */
    private static FeatureGroup read(DBDataSource ds, String name, String sql, Object[] params, String keyCol,
                                     String geomCol, String labelCol, int srid, double[] box,
                                     MapDataRequest req) throws Exception
    {
        FeatureGroup fg = new FeatureGroup(name);
        fg.setIdAttribute(keyCol);
        // The target is 0, meaning "keep the data's SRID", when asis is set or no positive to_srid
        // is given. For example, data in 8307 with to_srid=3857 gives target 3857, and the group's
        // SRID is 3857.
        int target = req.isRunQueryAsis() || req.getTargetSrid() <= 0 ? 0 : req.getTargetSrid();
        fg.setSrid(target > 0 ? target : srid);
        try (Connection c = ds.getConnection(); PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; params != null && i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            Envelope window = null;
            if (box != null)
            {
                // A box given without bbox_srid is taken in the data's SRID. Otherwise it is
                // transformed into the data's SRID, so that it can be compared with stored
                // geometries before they are transformed.
                int boxSrid = req.getQueryBoxSrid() > 0 ? req.getQueryBoxSrid() : srid;
                // The rectangle is built from the two corners of the box. The array is cloned, so
                // the geometry does not share the caller's array, which may be a session's stored
                // area.
                JGeometry b = new JGeometry(2003, boxSrid, new int[] {1, 1003, 3}, box.clone());
                if (boxSrid != srid)
                    b = transform(c, b, srid);
                double[] m = b.getMBR();
                // getMBR returns minX, minY, maxX, maxY, while the Envelope constructor takes x1,
                // x2, y1, y2, hence the order 0, 2, 1, 3.
                window = new Envelope(m[0], m[2], m[1], m[3]);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                int row = 0;
                while (rs.next())
                {
                    row++;
                    Object[] values = new Object[n];
                    int g = -1;
                    for (int i = 0; i < n; i++)
                    {
                        values[i] = rs.getObject(i + 1);
                        String col = md.getColumnLabel(i + 1);
                        // With a geometry column named, the last column whose label matches it is
                        // used. Otherwise the first column holding a STRUCT is used.
                        if (geomCol != null ? col.equalsIgnoreCase(geomCol)
                            : g < 0 && values[i] instanceof oracle.sql.STRUCT)
                            g = i;
                    }
                    // The group's spatial attribute is named after the geometry column of the
                    // first row that has one.
                    if (fg.getSpatialAttribute() == null && g >= 0)
                        fg.setSpatialAttribute(md.getColumnLabel(g + 1));
                    JGeometry geom = g < 0 ? null : GeometryAdapter.toJGeometry(values[g]);
                    // A row without a geometry is skipped unless null geometries are allowed, and
                    // it then keeps a null geometry.
                    if (geom == null && !req.getAllowNullGeometry())
                        continue;
                    if (geom != null)
                    {
                        // SRID 0 is taken as unset and replaced by the data's SRID, so that a
                        // later transform knows the source system.
                        if (geom.getSRID() == 0)
                            geom.setSRID(srid);
                        // Only the envelopes are compared, so a geometry whose bounding box meets
                        // the window is kept even if the shape itself does not meet it.
                        if (window != null && !window.intersects(GeometryAdapter.toJts(geom).getEnvelopeInternal()))
                            continue;
                        if (target > 0 && geom.getSRID() != target)
                            geom = transform(c, geom, target);
                        // Simplification follows any transformation, so the tolerance is in the
                        // output SRID's units.
                        if (req.isSimplifyRequested() && !req.isRunQueryAsis())
                            geom = simplify(geom, req);
                    }
                    List<Field> attrs = new ArrayList<>();
                    List<FeatureDescriptor.AttributeType> types = new ArrayList<>();
                    String key = null, label = null;
                    for (int i = 0; i < n; i++)
                    {
                        String col = md.getColumnLabel(i + 1);
                        // equalsIgnoreCase(null) is false, so a null key or label column never
                        // matches and those values stay null.
                        if (col.equalsIgnoreCase(keyCol))
                            key = String.valueOf(values[i]);
                        if (col.equalsIgnoreCase(labelCol))
                            label = values[i] == null ? null : values[i].toString();
                        // The geometry column and any other STRUCT columns are left out of the
                        // attributes.
                        if (i != g && !(values[i] instanceof oracle.sql.STRUCT))
                        {
                            attrs.add(new Field(col, values[i]));
                            types.add(new FeatureDescriptor.AttributeType(col, col));
                        }
                    }
                    // The feature type comes from the first kept row only.
                    if (fg.getType() == null)
                        fg.setType(new FeatureDescriptor(types.toArray(new FeatureDescriptor.AttributeType[0])));
                    // Without a key column the row's position is the key. It counts every row
                    // read, skipped ones included, so the third row read gets "3" even if the
                    // first two were dropped.
                    fg.addFeature(new SimpleFeature(key != null ? key : String.valueOf(row), geom, label,
                                                    attrs.toArray(new Field[0])));
                }
            }
        }
        catch (SQLException e)
        {
            // SQL errors are rethrown with their message as OMSException; other exceptions pass
            // through unchanged.
            throw new OMSException(e.getMessage(), e);
        }
        return fg;
    }

    /** A geometry in another SRID, through the database's transformation function. */
    private static JGeometry transform(Connection c, JGeometry g, int srid) throws SQLException
    {
        // The geometry is stored as a database object and transformed by a one-row query. Only the
        // first row of the result is read.
        try (PreparedStatement ps = c.prepareStatement("select SDO_CS.TRANSFORM(?, ?) from dual"))
        {
            ps.setObject(1, JGeometry.store(c, g));
            ps.setInt(2, srid);
            try (ResultSet rs = ps.executeQuery())
            {
                rs.next();
                return GeometryAdapter.toJGeometry(rs.getObject(1));
            }
        }
    }

    /** Simplifies lines and polygons; the tolerance is the threshold percentage of the feature's diagonal. */
    private static JGeometry simplify(JGeometry geom, MapDataRequest req)
    {
        Geometry g = GeometryAdapter.toJts(geom);
        // Points, dimension 0, are returned unchanged.
        if (g.getDimension() == 0)
            return geom;
        Envelope e = g.getEnvelopeInternal();
        // The tolerance is a percentage of the envelope's diagonal. A 300 by 400 envelope has a
        // diagonal of 500, so threshold 10 gives a tolerance of 50.
        double tol = Math.hypot(e.getWidth(), e.getHeight()) * req.getSimplifyThreshold() / 100;
        // Douglas-Peucker is used only when it is the chosen algorithm; any other value picks
        // Visvalingam-Whyatt.
        Geometry s = req.getSimplifyAlgorithm() == MapDataRequest.DOUGLAS_PEUCKER_ALGORITHM
            ? DouglasPeuckerSimplifier.simplify(g, tol) : VWSimplifier.simplify(g, tol);
        JGeometry j = GeometryAdapter.fromJts(s, geom.getSRID());
        // If the simplified geometry cannot be converted back, the unsimplified one is kept.
        return j == null ? geom : j;
    }

    /** The features as a GeoJSON feature collection, with the theme's styles when given. */
    private static StringBuilder toJson(FeatureGroup fg, Style[] styles, MapDataRequest req)
    {
        // Every coordinate and label box value is rounded to this many digits by num().
        int dadp = req.getDigitsAfterDP();
        StringBuilder sb = new StringBuilder("{\"type\":\"FeatureCollection\",\"name\":").append(JsonUtils.encode(fg.getName()))
            .append(",\"srid\":").append(fg.getSrid());
        // seq and key_column are written only when set. The key column is the one passed to
        // read().
        if (req.getSequenceId() != null)
            sb.append(",\"seq\":").append(JsonUtils.encode(req.getSequenceId()));
        if (fg.getIdAttribute() != null)
            sb.append(",\"key_column\":").append(JsonUtils.encode(fg.getIdAttribute()));
        if (styles != null)
        {
            sb.append(",\"styles\":{");
            // Index 0 of the styles array is written under "render" and index 1 under "label".
            // Only the style properties listed below that are non-null are copied.
            String[] roles = {"render", "label"};
            boolean first = true;
            for (int i = 0; i < styles.length; i++)
            {
                if (styles[i] == null)
                    continue;
                sb.append(first ? "" : ",").append('"').append(roles[i]).append("\":{\"name\":")
                  .append(JsonUtils.encode(styles[i].getName())).append(",\"type\":").append(JsonUtils.encode(styles[i].getType()));
                for (String p : new String[] {"fill", "stroke", "width", "shape", "size", "font"})
                    if (styles[i].getProperty(p) != null)
                        sb.append(",\"").append(p).append("\":").append(JsonUtils.encode(styles[i].getProperty(p)));
                sb.append('}');
                first = false;
            }
            sb.append('}');
        }
        sb.append(",\"features\":[");
        for (int i = 0; i < fg.size(); i++)
        {
            SimpleFeatureI f = fg.get(i);
            sb.append(i == 0 ? "" : ",").append("{\"type\":\"Feature\",\"id\":").append(JsonUtils.encode(f.getKey()))
              .append(",\"geometry\":");
            // A feature without a geometry gets "geometry":null, which toJson writes for features
            // read with null geometries allowed.
            Geometry g = f.getGeometry() == null ? null : GeometryAdapter.toJts(f.getGeometry());
            if (g == null)
                sb.append("null");
            else
                geometry(g, dadp, sb);
            sb.append(",\"properties\":{");
            Field[] attrs = f.getAttributes();
            for (int k = 0; k < attrs.length; k++)
            {
                sb.append(k == 0 ? "" : ",").append(JsonUtils.encode(attrs[k].getName())).append(':');
                value(attrs[k].getValue(), sb);
            }
            sb.append('}');
            if (f.getLabel() != null)
                sb.append(",\"label\":").append(JsonUtils.encode(f.getLabel()));
            // The label box is the geometry's envelope in the output SRID, written only for a
            // feature with both a label and a geometry.
            if (req.isIncludeLabelBox() && f.getLabel() != null && g != null)
            {
                Envelope e = g.getEnvelopeInternal();
                sb.append(",\"label_box\":[").append(num(e.getMinX(), dadp)).append(',').append(num(e.getMinY(), dadp))
                  .append(',').append(num(e.getMaxX(), dadp)).append(',').append(num(e.getMaxY(), dadp)).append(']');
            }
            sb.append('}');
        }
        return sb.append("]}");
    }

    /**
     * Numbers are written as plain decimals without trailing zeros, so 12.50 becomes 12.5 and 1E+3
     * becomes 1000. A NaN or infinite Double has no JSON number form, so it is written as quoted
     * text, like any other non-number.
     */
    private static void value(Object v, StringBuilder sb)
    {
        if (v == null)
            sb.append("null");
        else if (v instanceof Boolean)
            sb.append(v);
        else if (v instanceof Number && !(v instanceof Double && !Double.isFinite((Double) v)))
            sb.append(new BigDecimal(v.toString()).stripTrailingZeros().toPlainString());
        else
            sb.append(JsonUtils.encode(v.toString()));
    }

    /**
     * Only a plain GeometryCollection is written with nested "geometries". Multi-geometries, which
     * are also collections in JTS, are written under their own type name with nested coordinates.
     */
    private static void geometry(Geometry g, int dadp, StringBuilder sb)
    {
        String type = g.getGeometryType();
        if (g instanceof GeometryCollection && type.equals("GeometryCollection"))
        {
            sb.append("{\"type\":\"GeometryCollection\",\"geometries\":[");
            for (int i = 0; i < g.getNumGeometries(); i++)
            {
                sb.append(i == 0 ? "" : ",");
                geometry(g.getGeometryN(i), dadp, sb);
            }
            sb.append("]}");
            return;
        }
        // GeoJSON has no LinearRing type, so a ring is written as a LineString.
        sb.append("{\"type\":\"").append(type.equals("LinearRing") ? "LineString" : type).append("\",\"coordinates\":");
        coordinates(g, dadp, sb);
        sb.append('}');
    }

    private static void coordinates(Geometry g, int dadp, StringBuilder sb)
    {
        // Points give one position, lines a list and polygons a list of rings with the exterior
        // ring first. Anything else, such as a MultiPolygon, is a list of its parts' coordinates
        // built recursively.
        if (g instanceof Point)
            position(g.getCoordinate(), dadp, sb);
        else if (g instanceof LineString)
            positions(g.getCoordinates(), dadp, sb);
        else if (g instanceof Polygon)
        {
            Polygon p = (Polygon) g;
            sb.append('[');
            positions(p.getExteriorRing().getCoordinates(), dadp, sb);
            for (int i = 0; i < p.getNumInteriorRing(); i++)
            {
                sb.append(',');
                positions(p.getInteriorRingN(i).getCoordinates(), dadp, sb);
            }
            sb.append(']');
        }
        else
        {
            sb.append('[');
            for (int i = 0; i < g.getNumGeometries(); i++)
            {
                sb.append(i == 0 ? "" : ",");
                coordinates(g.getGeometryN(i), dadp, sb);
            }
            sb.append(']');
        }
    }

    private static void positions(Coordinate[] cs, int dadp, StringBuilder sb)
    {
        sb.append('[');
        for (int i = 0; i < cs.length; i++)
        {
            sb.append(i == 0 ? "" : ",");
            position(cs[i], dadp, sb);
        }
        sb.append(']');
    }

    /**
     * Only x and y are written; any z value is dropped.
     */
    private static void position(Coordinate c, int dadp, StringBuilder sb)
    {
        sb.append('[').append(num(c.x, dadp)).append(',').append(num(c.y, dadp)).append(']');
    }

    /** A number with at most dadp digits after the decimal point (as given for a negative dadp). */
    private static String num(double d, int dadp)
    {
        // valueOf uses the double's shortest decimal form. With dadp 5, 1.23456789 rounds half up
        // to 1.23457 and 2.5 stays 2.5. A negative dadp skips the rounding.
        BigDecimal b = BigDecimal.valueOf(d);
        if (dadp >= 0)
            b = b.setScale(dadp, RoundingMode.HALF_UP);
        return b.stripTrailingZeros().toPlainString();
    }
}
