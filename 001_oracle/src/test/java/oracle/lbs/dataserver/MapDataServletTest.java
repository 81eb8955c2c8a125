/*
 * Drives the map data server over HTTP through WebApp, against the sample data source. It covers
 * theme and SQL queries with boxes, coordinate transforms, gzip, key filtering, simplification,
 * JSONP, multi-part requests and XML edit sessions. Small helpers wrap the request-and-check
 * steps, so most assertions compare ordered feature id lists or error code prefixes. The edit
 * tests change shared server state, run their steps in a fixed order, and undo the inserted row in
 * a finally block. The last test builds an MDSConfig in memory and calls RequestValidator without
 * HTTP.
 */
package oracle.lbs.dataserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.lbs.testsupport.WebApp;

/** The map data server through the web application, against the sample database and WEB-INF/conf/mds.xml. */
class MapDataServletTest {
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * The sample data source's path; the error test swaps in an unknown source name to provoke the
     * 00019 code.
     */
    private static final String DS = "/dataserver/sample";

    /**
     * Polls the help page up to 100 times at 100 ms, about ten seconds, then carries on
     * regardless; later tests fail if the server is still not ready.
     */
    @BeforeAll
    static void ready() throws Exception {
        // The server starts on its own thread once the map server is configured.
        for (int i = 0; i < 100 && WebApp.get(DS + "?help").text().contains("not ready"); i++)
            Thread.sleep(100);
    }

    /**
     * Query values such as SQL text, JSON and comma-separated boxes must be URL-encoded before
     * they go into a path.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Also used for error replies, so data request errors are expected with status 200 and a JSON
     * content type.
     */
    private static JsonNode json(String path) throws Exception {
        WebApp.Reply r = WebApp.get(path);
        assertEquals(200, r.status);
        assertTrue(r.contentType.startsWith("application/json"), r.contentType);
        return JSON.readTree(r.text());
    }

    /**
     * Collects feature ids as text in reply order, so the assertions also check ordering.
     */
    private static List<String> ids(JsonNode fc) {
        List<String> ids = new ArrayList<>();
        fc.get("features").forEach(f -> ids.add(f.get("id").asText()));
        return ids;
    }

    /**
     * Errors are a JSON object whose mds_error.message starts with a code such as 07004.
     */
    private static String error(String path) throws Exception {
        JsonNode n = json(path);
        assertTrue(n.has("mds_error"), n.toString());
        return n.get("mds_error").get("message").asText();
    }

    /**
     * Edit requests are posted as the form field xml_request to the same data source path.
     */
    private static WebApp.Reply edit(String xml) throws Exception {
        return WebApp.post(DS, "application/x-www-form-urlencoded", "xml_request=" + enc(xml));
    }

    private static String gunzip(byte[] b) throws Exception {
        return new String(new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The box is minx,miny,maxx,maxy in degrees; only town 1, at longitude 7.1, lies inside it.
     */
    @Test
    void themeInBox() throws Exception {
        JsonNode fc = json(DS + "?t=THEME_TOWNS&bbox=7.0,46.85,7.25,47.0");
        assertEquals("FeatureCollection", fc.get("type").asText());
        assertEquals(List.of("1"), ids(fc));
        JsonNode f = fc.get("features").get(0);
        assertEquals("Point", f.get("geometry").get("type").asText());
        assertEquals(7.1, f.get("geometry").get("coordinates").get(0).asDouble(), 1e-9);
        assertEquals("Alderby", f.get("properties").get("NAME").asText());
        assertEquals("M.TOWN", fc.get("styles").get("render").get("name").asText());
    }

    /**
     * A raw HttpURLConnection is used so the test can send Accept-Encoding itself and read the
     * compressed bytes unchanged.
     */
    @Test
    void transformedAndGzipped() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(WebApp.base() + DS
            + "?t=THEME_PARKS&to_srid=3857&dadp=1&bbox=7.2,46.9,7.5,47.2").openConnection();
        c.setRequestProperty("Accept-Encoding", "gzip");
        assertEquals(200, c.getResponseCode());
        assertEquals("gzip", c.getHeaderField("Content-Encoding"));
        JsonNode fc = JSON.readTree(gunzip(c.getInputStream().readAllBytes()));
        // to_srid=3857 turns degrees into metres, so the first park vertex reads about 805953 east
        // and 5935547 north.
        assertEquals(3857, fc.get("srid").asInt());
        assertEquals(List.of("2", "3"), ids(fc));
        JsonNode first = fc.get("features").get(0).get("geometry").get("coordinates").get(0).get(0);
        assertEquals(805953.1, first.get(0).asDouble(), 1e-9);
        assertEquals(5935547.5, first.get(1).asDouble(), 1e-9);
        // A box in another SRID: Greenwood (west of 7.08 degrees, about 788000 m) is outside.
        fc = json(DS + "?t=THEME_PARKS&bbox_srid=3857&bbox=" + enc("800000,5930000,830000,5960000"));
        assertEquals(List.of("2", "3"), ids(fc));
        // A box given in 3857 only filters the features; without to_srid the reply stays in 8307.
        assertEquals(8307, fc.get("srid").asInt());
    }

    @Test
    void queryWithBindingParameter() throws Exception {
        JsonNode fc = json(DS + "?sql=" + enc("select ID, NAME, GEOM from TOWNS where POPULATION > :1 order by ID")
                           + "&paramnum=1&param1=10000&paramtype1=integer&id_col=ID");
        assertEquals(List.of("1", "2"), ids(fc));
        assertFalse(fc.has("styles"));
    }

    @Test
    void nonSpatialDataProviderKeepsMatchedFeatures() throws Exception {
        String nsdp = "{\"provider_id\":\"keys\",\"parameters\":{\"keys\":\"2,4\",\"spatial_key_column\":\"ID\"}}";
        assertEquals(List.of("2", "4"), ids(json(DS + "?t=THEME_TOWNS&nsdp=" + enc(nsdp))));
        // Without an attribute of that name the feature's key (here the row number) is matched.
        String rows = "select GEOM from TOWNS order by ID";
        assertEquals(List.of("2", "4"), ids(json(DS + "?sql=" + enc(rows) + "&nsdp=" + enc(nsdp))));
        // Without a join column the feature's key is matched; a NUMBER key reads as 120.
        nsdp = "{\"provider_id\":\"keys\",\"parameters\":{\"keys\":\"3,120\"}}";
        assertEquals(List.of("3"), ids(json(DS + "?t=THEME_TOWNS&nsdp=" + enc(nsdp))));
        String q = "select cast(120 as NUMBER) ID, GEOM from TOWNS where ID = 1";
        assertEquals(List.of("120"), ids(json(DS + "?sql=" + enc(q) + "&id_col=ID&nsdp=" + enc(nsdp))));
    }

    @Test
    void refusedRequestsGiveTheErrorObject() throws Exception {
        assertTrue(error(DS + "?t=PRIVATE_SITES").startsWith("MAPVIEWER-07004"));
        assertTrue(error("/dataserver/nosuch?t=THEME_TOWNS").startsWith("MAPVIEWER-00019"));
        assertTrue(error(DS + "?t=NO_SUCH_THEME").startsWith("MAPVIEWER-07004"));
        assertTrue(error(DS + "?t=THEME_TOWNS&bbox=1,2,3").startsWith("MAPVIEWER-07141"));
        WebApp.Reply r = WebApp.get(DS + "?t=PRIVATE_SITES&callback_id=cb");
        assertTrue(r.contentType.startsWith("text/javascript"), r.contentType);
        assertTrue(r.text().startsWith("cb({\"mds_error\""), r.text());
    }

    /** The default threshold must lie in the range the validator demands for the default algorithm. */
    @Test
    void simplifyWithDefaultThreshold() throws Exception {
        // Without a threshold the default must pass validation, so all four roads come back. A
        // threshold of 0.5 is rejected with 07005.
        JsonNode fc = json(DS + "?t=THEME_ROADS&simplify=true");
        assertFalse(fc.has("mds_error"), fc.toString());
        assertEquals(4, fc.get("features").size());
        // With a threshold of half its size, North Road keeps only its two ends.
        fc = json(DS + "?t=THEME_ROADS&simplify=true&threshold=50&bbox=7.09,46.89,7.11,46.91");
        assertEquals("[[7.1,46.9],[7.21,47.05]]", fc.get("features").get(0).get("geometry").get("coordinates").toString());
        assertTrue(error(DS + "?t=THEME_ROADS&simplify=true&threshold=0.5").startsWith("MAPVIEWER-07005"));
    }

    @Test
    void helpAndIds() throws Exception {
        WebApp.Reply help = WebApp.get(DS + "?help");
        assertTrue(help.contentType.startsWith("text/plain"), help.contentType);
        assertTrue(help.text().contains("to_srid"));
        assertTrue(WebApp.get(DS + "?get_session_id").text().trim().matches("0_\\d+"));
        String id = WebApp.get(DS + "?get_instance_id").text().trim();
        assertTrue(id.matches("\\d+"), id);
    }

    @Test
    void multiPartRequest() throws Exception {
        String id = WebApp.get(DS + "?get_instance_id").text().trim();
        String p = DS + "?callback_id=cb&instance_id=" + id + "&total_parts=2&part_number=";
        assertEquals("cb(null, 1)", WebApp.get(p + "1&part_content=" + enc("t=THEME_TO")).text().trim());
        String last = WebApp.get(p + "2&part_content=" + enc("WNS&bbox=7.0,46.85,7.25,47.0")).text().trim();
        assertTrue(last.startsWith("cb(") && last.endsWith(", 2)"), last);
        assertEquals(List.of("1"), ids(JSON.readTree(last.substring(3, last.length() - 4))));
    }

    @Test
    void editSessionSavesAChangeThatTheSessionLayerShows() throws Exception {
        String layer = "<layer name=\"towns\" base_table=\"TOWNS\" key_column=\"ID\" spatial_column=\"GEOM\" spatial_type=\"POINT\"/>";
        WebApp.Reply r = edit("<edit_request><create_edit_session name=\"t1\" editor=\"ann\">" + layer
                              + "</create_edit_session></edit_request>");
        assertEquals(200, r.status, r.text());
        assertTrue(r.contentType.startsWith("text/xml"));
        assertEquals("INACTIVE", xmlAttr(r.text(), "status"));
        assertEquals("ACTIVE", xmlAttr(edit("<edit_request><start_edit_session name=\"t1\"><mbr>8,45,9,46</mbr>"
                                            + "</start_edit_session></edit_request>").text(), "status"));
        // The delete sits in finally so row 901 never outlives a failed assertion and cannot leak
        // into other tests' boxes.
        try {
            r = edit("<edit_request><save_session_layer session=\"t1\" layer=\"towns\"><insert><feature key=\"901\">"
                     + "<geometry>POINT(8.5 45.5)</geometry><attribute name=\"NAME\">Newtown</attribute>"
                     + "</feature></insert></save_session_layer></edit_request>");
            assertEquals("1", xmlAttr(r.text(), "inserted"), r.text());
            r = edit("<edit_request><save_session_layer session=\"t1\" layer=\"towns\"><update><feature key=\"901\">"
                     + "<geometry>POINT(8.25 45.75)</geometry><attribute name=\"POPULATION\">120</attribute>"
                     + "</feature></update></save_session_layer></edit_request>");
            assertEquals("1", xmlAttr(r.text(), "updated"), r.text());
            // The session layer reply is gzipped JSON, whatever the client accepts.
            r = edit("<edit_request><get_session_layer session=\"t1\" layer=\"towns\"/></edit_request>");
            assertEquals(200, r.status);
            JsonNode fc = JSON.readTree(gunzip(r.body));
            assertEquals(List.of("901"), ids(fc));
            JsonNode f = fc.get("features").get(0);
            assertEquals("[8.25,45.75]", f.get("geometry").get("coordinates").toString());
            assertEquals(120, f.get("properties").get("POPULATION").asInt());
            assertEquals("Newtown", f.get("properties").get("NAME").asText());
            // Data requests see the saved row too.
            assertEquals(List.of("901"), ids(json(DS + "?t=THEME_TOWNS&bbox=8,45,9,46")));
        } finally {
            r = edit("<edit_request><save_session_layer session=\"t1\" layer=\"towns\"><delete><feature key=\"901\"/>"
                     + "</delete></save_session_layer></edit_request>");
            assertEquals("1", xmlAttr(r.text(), "deleted"), r.text());
        }
        assertEquals("INACTIVE", xmlAttr(edit("<edit_request><end_edit_session name=\"t1\"/></edit_request>").text(), "status"));
        assertEquals("true", xmlAttr(edit("<edit_request><remove_edit_session name=\"t1\"/></edit_request>").text(), "removed"));
    }

    /**
     * Reads an attribute of the reply root's first child. That child must be an element; leading
     * whitespace text there would make the cast fail.
     */
    private static String xmlAttr(String xml, String attr) throws Exception {
        org.w3c.dom.Element e = (org.w3c.dom.Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement().getFirstChild();
        return e.getAttribute(attr);
    }

    @Test
    void invalidEditRequestsGetTheirMessage() throws Exception {
        String layer = "<layer name=\"roads\" base_table=\"ROADS\" key_column=\"ID\" spatial_column=\"GEOM\" spatial_type=\"LINE\"/>";
        String[][] cases = {
            {"<edit_request><rename_edit_session name=\"x\"/></edit_request>", "MAPVIEWER-07015"},
            {"<edit_request><create_edit_session name=\"x\"/></edit_request>", "MAPVIEWER-07138"},
            {"<edit_request><create_edit_session name=\"t2\" editor=\"bo\">" + layer + "</create_edit_session></edit_request>", null},
            {"<edit_request><create_edit_session name=\"t2\" editor=\"bo\"/></edit_request>", "MAPVIEWER-07018"},
            {"<edit_request><get_edit_session name=\"nope\"/></edit_request>", "MAPVIEWER-07021"},
            {"<edit_request><start_edit_session name=\"t2\"/></edit_request>", "MAPVIEWER-07043"},
            {"<edit_request><start_edit_session name=\"t2\"><mbr>1,2,3</mbr></start_edit_session></edit_request>", "MAPVIEWER-07033"},
            {"<edit_request><get_session_layer session=\"t2\" layer=\"roads\"/></edit_request>", "MAPVIEWER-07036"},
            {"<edit_request><save_session_layer session=\"t2\" layer=\"roads\"><delete><feature key=\"1\"/></delete>"
             + "</save_session_layer></edit_request>", "MAPVIEWER-07057"},
            {"<edit_request><start_edit_session name=\"t2\"><mbr>7,46,8,47</mbr></start_edit_session></edit_request>", null},
            {"<edit_request><remove_edit_session name=\"t2\"/></edit_request>", "MAPVIEWER-07022"},
            {"<edit_request><save_session_layer session=\"t2\" layer=\"towns\"><delete/></save_session_layer></edit_request>", "MAPVIEWER-07063"},
            {"<edit_request><save_session_layer session=\"t2\" layer=\"roads\"/></edit_request>", "MAPVIEWER-07051"},
            {"<edit_request><save_session_layer session=\"t2\" layer=\"roads\"><insert><feature key=\"9\"/></insert>"
             + "</save_session_layer></edit_request>", "MAPVIEWER-07054"},
        };
        for (String[] c : cases) {
            WebApp.Reply r = edit(c[0]);
            if (c[1] == null) {
                assertEquals(200, r.status, r.text());
            } else {
                assertEquals(500, r.status, c[0]);
                assertTrue(r.text().contains(c[1]), c[1] + " expected: " + r.text());
            }
        }
        // With callback_id, an edit error comes back as a quoted message string inside cb(...),
        // not as an object.
        WebApp.Reply jsonp = WebApp.post(DS, "application/x-www-form-urlencoded", "callback_id=cb&xml_request="
            + enc("<edit_request><end_edit_session/></edit_request>"));
        assertTrue(jsonp.text().startsWith("cb(\"MAPVIEWER-07066"), jsonp.text());
    }

    /** A data source whose predefined themes are not allowed streams only its allow list, and no queries. */
    @Test
    void allowListAndQueryPolicy() throws Exception {
        WebApp.base();
        // The name ' Sample ' still governs requests for "sample", so names are compared trimmed
        // and ignoring case. theme_r* admits THEME_ROADS but not THEME_TOWNS. checkRequest returns
        // 0 to accept and 1 to refuse, and on refusal it sets a message: 07004 for the theme,
        // 07003 for SQL, since dynamic themes are off.
        String xml = "<conf><mds_config><data_source name=' Sample '><allow_dynamic_themes>no</allow_dynamic_themes>"
                     + "<allow><theme>theme_r*</theme></allow></data_source></mds_config></conf>";
        org.w3c.dom.Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml)));
        MDSConfig cfg = new MDSConfig(d.getElementsByTagName("mds_config").item(0));
        MapDataRequest ok = MDSUtils.getRequest(java.util.Map.of("t", new String[] {"THEME_ROADS"}), "sample");
        assertEquals(0, RequestValidator.checkRequest(ok, cfg));
        MapDataRequest towns = MDSUtils.getRequest(java.util.Map.of("t", new String[] {"THEME_TOWNS"}), "sample");
        assertEquals(1, RequestValidator.checkRequest(towns, cfg));
        assertTrue(towns.getValidationMessage().startsWith("MAPVIEWER-07004"));
        MapDataRequest sql = MDSUtils.getRequest(java.util.Map.of("sql", new String[] {"select * from TOWNS"}), "sample");
        assertEquals(1, RequestValidator.checkRequest(sql, cfg));
        assertTrue(sql.getValidationMessage().startsWith("MAPVIEWER-07003"));
    }
}
