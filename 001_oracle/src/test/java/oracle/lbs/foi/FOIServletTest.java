/*
 * Runs the /foi servlet of the running web application over HTTP against the sample data and
 * checks its JSON, JSONP, gzip, PNG and error replies, using known town, park and road coordinates
 * to predict exact pixel sizes and positions. The helpers foi, fois, byName, sortedNames, image
 * and error wrap a GET with status and shape assertions, so each test checks only the fields it
 * cares about. All tests share one server and its saved-image folders. One test takes the FOI
 * server out of service, so it restarts the server and waits for it in a finally block before
 * returning.
 */
package oracle.lbs.foi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.testsupport.WebApp;

/**
 * The FOI servlet (/foi) of the web application against the sample database: every request
 * type, JSONP and gzip replies, the images it saves and serves, and its error replies.
 */
class FOIServletTest {
    /**
     * Shared by every test to parse reply bodies; fois, and therefore the abort test's background
     * request, read trees through it.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Map window of the tests: 0.4 x 0.3 degrees in 400 x 300 pixels (1000 pixels per degree). */
    private static final String WINDOW = "&bbox=7.0:46.8:7.4:47.1&width=400&height=300";

    /**
     * Runs once before any test, so no test talks to the FOI server while it is still starting.
     */
    @BeforeAll
    static void start() throws Exception {
        waitUntilReady();
    }

    /**
     * Polls every 100 ms until the getthemeid reply stops starting with the not-ready text, and
     * fails once 60 seconds pass; getthemeid is used because it needs only the request parameter.
     */
    static void waitUntilReady() throws Exception {
        WebApp.base();
        long end = System.currentTimeMillis() + 60000;
        while (WebApp.get("/foi?request=getthemeid").text().startsWith("foi server is not ready")) {
            assertTrue(System.currentTimeMillis() < end, "FOI server did not start");
            Thread.sleep(100);
        }
    }

    /**
     * Returns the body as text after requiring status 200, with the body as the failure message;
     * error replies also arrive with 200, which error() relies on.
     */
    static String foi(String query) throws Exception {
        WebApp.Reply r = WebApp.get("/foi?" + query);
        assertEquals(200, r.status, r.text());
        return r.text();
    }

    /**
     * Fails with the whole reply as the message when foiarray is absent or not an array, for
     * example when the server answered with an error.
     */
    static JsonNode fois(String query) throws Exception {
        JsonNode n = JSON.readTree(foi(query));
        assertTrue(n.get("foiarray").isArray(), n.toString());
        return n.get("foiarray");
    }

    /**
     * Later features with the same name replace earlier ones, so this only suits themes whose
     * names are unique.
     */
    static Map<String, JsonNode> byName(JsonNode arr) {
        Map<String, JsonNode> m = new HashMap<>();
        for (JsonNode f : arr)
            m.put(f.get("name").asText(), f);
        return m;
    }

    /**
     * XML themes and geometry strings contain <, >, quotes, spaces and commas, which must be
     * escaped before they go into the query string.
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** An image the reply names, fetched from the server. */
    static BufferedImage image(String url) throws Exception {
        // The base includes the /mapviewer context path; everything before it is scheme, host and
        // port.
        String base = WebApp.base();
        String origin = base.substring(0, base.indexOf("/mapviewer"));
        // Replies name images by server-relative paths that already start with /mapviewer, so only
        // the origin is prefixed; absolute URLs are fetched unchanged.
        WebApp.Reply r = WebApp.get(url.startsWith("http") ? url : origin + url);
        assertEquals(200, r.status, url);
        assertEquals("image/png", r.contentType);
        return ImageIO.read(new ByteArrayInputStream(r.body));
    }

    // ------------------------------------------------------------------ getfoi

    @Test
    void getfoiOfPointsGivesEveryTownWithItsMarker() throws Exception {
        // The tid given in the request comes back unchanged as themeid.
        JsonNode reply = JSON.readTree(foi("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&tid=7_42" + WINDOW));
        assertEquals("7_42", reply.get("themeid").asText());
        JsonNode arr = reply.get("foiarray");
        assertEquals(5, arr.size());
        Map<String, JsonNode> m = byName(arr);
        JsonNode a = m.get("Alderby");
        assertEquals("1", a.get("id").asText());
        assertEquals(2001, a.get("gtype").asInt());
        assertEquals(7.1, a.get("x").asDouble(), 1e-9);
        assertEquals(46.9, a.get("y").asDouble(), 1e-9);
        assertEquals(10, a.get("width").asInt()); // M.TOWN: size=10
        // Minus half of the 10-pixel width, so the marker is centred on the town's point.
        assertEquals(-5, a.get("imgoffset").asInt());
        assertEquals("[\"NAME\"]", a.get("attrnames").toString());
        assertEquals("[\"Alderby\"]", a.get("attrs").toString());
        assertFalse(a.get("cluster").asBoolean());
        assertTrue(a.get("htmlmap").asText().startsWith("<area shape=\"circle\""));
        String url = a.get("imgurl").asText();
        assertTrue(url.startsWith("/mapviewer/images/foi/t_"), url);
        // all towns share one marker image, saved in the configured image folder and served
        for (JsonNode f : arr)
            assertEquals(url, f.get("imgurl").asText());
        BufferedImage img = image(url);
        assertEquals(10, img.getWidth());
        // getRGB returns ARGB; the low 24 bits are the colour of the centre pixel (5, 5), and the
        // top 8 bits are alpha.
        assertEquals(0x3050d0, img.getRGB(5, 5) & 0xffffff); // fill=#3050d0
        assertEquals(0, img.getRGB(0, 0) >>> 24); // transparent corner
        // saveImagesAt is joined directly to "foi", so it must already end with a separator; the
        // file name is the last path segment of the URL.
        assertTrue(new File(RealWorker.getConfig().saveImagesAt + "foi" + File.separator
                            + url.substring(url.lastIndexOf('/') + 1)).isFile());
    }

    @Test
    void getfoiWithASequenceLabelsEachPointsImage() throws Exception {
        // sq, st and ss label the points in sequence, so the first two features carry different
        // letters drawn in style T.LABEL.
        JsonNode arr = fois("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&sq=Y&st=A&ss=T.LABEL" + WINDOW);
        BufferedImage a = image(arr.get(0).get("imgurl").asText()), b = image(arr.get(1).get("imgurl").asText());
        assertTrue(a.getWidth() > 10, "the marker (10 pixels) grows to hold its label: " + a.getWidth());
        assertEquals(a.getWidth(), arr.get(0).get("width").asInt());
        // Comparing the dark-pixel patterns shows the two images differ in their labels, not only
        // in their file names.
        assertNotEquals(ink(a), ink(b)); // "A" and "B" in T.LABEL's fill=#000000
    }

    /** The near-black pixels of an image, row by row. */
    static String ink(BufferedImage img) {
        // Marks a pixel '#' when alpha is above 0x80 and every channel is below 0x40, so that
        // masking with 0xc0c0c0 gives 0; for example 0xff303030 gives '#', while 0xff404040 gives
        // '.'.
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                sb.append((img.getRGB(x, y) >>> 24) > 0x80 && (img.getRGB(x, y) & 0xc0c0c0) == 0 ? '#' : '.');
        return sb.toString();
    }

    @Test
    void getfoiKeepsToTheQueryWindow() throws Exception {
        // A 0.25 x 0.25 degree window at 1000 pixels per degree; Alderby (7.1, 46.9) and Cedarton
        // (7.21, 47.05) lie inside it.
        JsonNode arr = fois("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&bbox=7.0:46.85:7.25:47.1&width=250&height=250");
        assertEquals(List.of("Alderby", "Cedarton", "Dunmore"), sortedNames(arr));
    }

    static List<String> sortedNames(JsonNode arr) {
        List<String> l = new ArrayList<>();
        for (JsonNode f : arr)
            l.add(f.get("name").asText());
        // A null comparator sorts by natural String order, so the check does not depend on the
        // order in which the server lists features.
        l.sort(null);
        return l;
    }

    @Test
    void getfoiClustersPointsWithinClszPixels() throws Exception {
        // 130 pixels = 0.13 degrees: Brookfield+Cedarton and Alderby+Dunmore cluster, Elmstead stays
        JsonNode arr = fois("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&clsz=130" + WINDOW);
        // Five towns become two clusters plus one single town.
        assertEquals(3, arr.size(), arr.toString());
        Map<String, JsonNode> m = new HashMap<>();
        for (JsonNode f : arr)
            m.put(f.get("cluster").asBoolean() ? f.get("x").asText() + "/" + f.get("y").asText() : f.get("name").asText(), f);
        JsonNode ad = m.get("7.075/46.96"), bc = m.get("7.265/47");
        assertNotNull(ad, m.keySet().toString());
        assertNotNull(bc, m.keySet().toString());
        assertNotNull(m.get("Elmstead"));
        for (JsonNode c : List.of(ad, bc)) {
            assertEquals("2", c.get("name").asText());
            assertEquals("[\"count\"]", c.get("attrnames").toString());
            assertEquals("[\"2\"]", c.get("attrs").toString());
            assertEquals(20, c.get("width").asInt()); // built-in cluster marker
            assertEquals(20, image(c.get("imgurl").asText()).getWidth());
        }
        // a named cluster style
        JsonNode styled = fois("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&clsz=130&clst=M.TOWN" + WINDOW);
        for (JsonNode f : styled)
            assertEquals(10, f.get("width").asInt());
        // without clsz no clusters
        for (JsonNode f : fois("request=getfoi&version=1.0&theme=sample.THEME_TOWNS" + WINDOW))
            assertFalse(f.get("cluster").asBoolean());
    }

    @Test
    void getfoiOfPolygonsGivesAnImageAndImageMapPerPark() throws Exception {
        JsonNode arr = fois("request=getfoi&version=1.0&theme=sample.THEME_PARKS" + WINDOW);
        assertEquals(List.of("Greenwood", "Highmoor", "Lakeside"), sortedNames(arr));
        Map<String, JsonNode> m = byName(arr);
        JsonNode g = m.get("Greenwood");
        // x and y are the lower-left corner of the park's bounds, not its centre.
        assertEquals(2003, g.get("gtype").asInt());
        assertEquals(7.0, g.get("x").asDouble(), 1e-9);
        assertEquals(46.8, g.get("y").asDouble(), 1e-9);
        // 0.08 x 0.06 degrees = 80 x 60 pixels, plus a margin of 2 pixels on each side
        assertEquals(84, g.get("width").asInt());
        assertEquals(64, g.get("height").asInt());
        assertEquals(-2, g.get("imgoffset").asInt());
        // Coordinates are map-window pixels with y pointing down: x = (7.0 - 7.0) x 1000 = 0, y =
        // 300 - (46.8 - 46.8) x 1000 = 300, and the corner (7.08, 46.86) gives 80, 240.
        assertEquals("<area shape=\"poly\" coords=\"0,300,80,300,80,240,0,240,0,300\"/>", g.get("htmlmap").asText());
        BufferedImage img = image(g.get("imgurl").asText());
        assertEquals(84, img.getWidth());
        // (42, 32) is the centre of the 84 x 64 image.
        assertEquals(0x8fce8f, img.getRGB(42, 32) & 0xffffff); // C.PARK fill inside
        // the park with a lake has two areas: its outline and the hole
        assertEquals(2, m.get("Highmoor").get("htmlmap").asText().split("<area").length - 1);
        assertNotEquals(g.get("imgurl").asText(), m.get("Lakeside").get("imgurl").asText());
    }

    @Test
    void getfoiOfAnXmlJdbcThemeAndOfALocalTheme() throws Exception {
        // The > in the SQL is written as &gt; because it sits inside XML; enc then escapes the
        // whole text for the URL.
        String jdbc = "<theme name=\"big_towns\"><jdbc_query datasource=\"sample\" spatial_column=\"geom\" "
                      + "label_column=\"name\" render_style=\"M.TOWN\">select geom, name from towns where population "
                      + "&gt; 10000</jdbc_query></theme>";
        JsonNode arr = fois("request=getfoi&version=1.0&theme=" + enc(jdbc) + WINDOW);
        assertEquals(List.of("Alderby", "Brookfield"), sortedNames(arr));
        // An inline theme with a point and a 0.05-degree square polygon, each with its own style,
        // id and label.
        String local = "<local_theme datasource=\"sample\"><geoFeature id=\"f1\" render_style=\"M.TOWN\" label=\"Here\">"
                       + "<geometricProperty><Point srsName=\"SDO:8307\"><coordinates>7.2,46.9</coordinates></Point>"
                       + "</geometricProperty></geoFeature><geoFeature id=\"f2\" render_style=\"C.PARK\" label=\"Field\">"
                       + "<geometricProperty><Polygon srsName=\"SDO:8307\"><outerBoundaryIs><LinearRing><coordinates>"
                       + "7.1,47.0 7.15,47.0 7.15,47.05 7.1,47.05 7.1,47.0</coordinates></LinearRing></outerBoundaryIs>"
                       + "</Polygon></geometricProperty></geoFeature></local_theme>";
        Map<String, JsonNode> m = byName(fois("request=getfoi&version=1.0&theme=" + enc(local) + WINDOW));
        assertEquals(2001, m.get("Here").get("gtype").asInt());
        assertEquals("f1", m.get("Here").get("id").asText());
        assertEquals(2003, m.get("Field").get("gtype").asInt());
        assertEquals(54, m.get("Field").get("width").asInt()); // 50 pixels + 2 x 2
        // a level line, whose bounds have no height, is drawn too: 100 pixels + 2 x 3
        String level = "<local_theme datasource=\"sample\"><geoFeature id=\"f3\" render_style=\"L.MAIN_ROAD\" label=\"Level\">"
                       + "<geometricProperty><LineString srsName=\"SDO:8307\"><coordinates>7.1,46.95 7.2,46.95</coordinates>"
                       + "</LineString></geometricProperty></geoFeature></local_theme>";
        assertEquals(106, byName(fois("request=getfoi&version=1.0&theme=" + enc(level) + WINDOW)).get("Level").get("width").asInt());
    }

    @Test
    void getfoiHighlightOnlyKeepsFeaturesMeetingTheGeometryParameter() throws Exception {
        // gtype and SRID followed by x,y pairs: the box 7.0 to 7.25 by 46.8 to 47.0 holds Alderby
        // (7.1, 46.9) and leaves out Cedarton at 47.05.
        String area = "2003,8307,7.0,46.8,7.25,46.8,7.25,47.0,7.0,47.0";
        JsonNode arr = fois("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&hilite=yes&paramnum=1&paramtype1=geometry&param1="
                            + enc(area) + WINDOW);
        assertEquals(List.of("Alderby"), sortedNames(arr));
        // Without the geometry parameter the reply is an error text, so only the message fragment
        // is checked.
        String err = foi("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&hilite=yes" + WINDOW);
        assertTrue(err.contains("No+filtering+geom"), err);
    }

    @Test
    void getfoiAnswersJsonpAndGzip() throws Exception {
        // The JSONP form wraps the whole object in the callback with a second argument of 0.
        String cb = foi("request=getfoi&version=1.0&theme=sample.THEME_TOWNS&callback_id=show" + WINDOW).trim();
        assertTrue(cb.startsWith("show({\"foiarray\":[") && cb.endsWith("]}, 0)"), cb);
        // A raw connection that asks for gzip and inflates by hand proves the body really is
        // compressed.
        HttpURLConnection c = (HttpURLConnection) new URL(WebApp.base()
            + "/foi?request=getfoi&version=1.0&theme=sample.THEME_TOWNS" + WINDOW).openConnection();
        c.setRequestProperty("Accept-Encoding", "gzip");
        assertEquals(200, c.getResponseCode());
        assertEquals("gzip", c.getHeaderField("Content-Encoding"));
        String body;
        try (InputStream in = new GZIPInputStream(c.getInputStream())) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(5, JSON.readTree(body).get("foiarray").size());
    }

    @Test
    void getfoiGzipsForAClientWithoutUserAgent() throws Exception {
        // notes slip 10: Accept-Encoding gzip without a User-Agent header failed with an NPE
        URL u = new URL(WebApp.base());
        // A raw socket sends no User-Agent header, which HttpURLConnection would add by default.
        try (java.net.Socket so = new java.net.Socket(u.getHost(), u.getPort())) {
            // An HTTP/1.0 request makes the server close the connection after the reply, so
            // readAllBytes ends, and keeps the body unchunked so it can be inflated directly.
            so.getOutputStream().write(("GET /mapviewer/foi?request=getfoi&version=1.0&theme=sample.THEME_TOWNS"
                + WINDOW + " HTTP/1.0\r\nHost: 127.0.0.1\r\nAccept-Encoding: gzip\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            byte[] all = so.getInputStream().readAllBytes();
            // ISO-8859-1 maps each byte to one char, so an index in head is also a byte offset in
            // all.
            String head = new String(all, StandardCharsets.ISO_8859_1);
            int end = head.indexOf("\r\n\r\n");
            assertTrue(head.startsWith("HTTP/1.1 200"), head);
            assertTrue(head.substring(0, end).toLowerCase().contains("content-encoding: gzip"), head.substring(0, end));
            // The body starts after the blank line, four bytes past the index of "\r\n\r\n".
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(all, end + 4, all.length - end - 4))) {
                assertEquals(5, JSON.readTree(in).get("foiarray").size());
            }
        }
    }

    @Test
    void getfoiWithoutImagesGivesTheGeometries() throws Exception {
        // With renderimg=no, each feature carries its geometry as text and an empty imgurl.
        Map<String, JsonNode> m = byName(fois("request=getfoi&version=1.0&theme=sample.THEME_ROADS&renderimg=no" + WINDOW));
        assertEquals(4, m.size());
        assertEquals("2002,8307,7.05,47.02,7.21,47.05", m.get("Hill Lane").get("geometry").asText());
        assertEquals("", m.get("Hill Lane").get("imgurl").asText());
    }

    // ------------------------------------------------------------------ idtf

    @Test
    void idtfFindsTheTownOfATiledThemeUnderThePoint() throws Exception {
        // 3 pixels from Cedarton (7.21, 47.05): inside the 10-pixel box of its marker
        JsonNode arr = fois("request=idtf&tids=TOWNS_TILES&x=7.212&y=47.052" + WINDOW);
        assertEquals(1, arr.size(), arr.toString());
        JsonNode f = arr.get(0);
        assertEquals("Cedarton", f.get("name").asText());
        assertEquals("3", f.get("id").asText());
        // subid names the tiled theme the feature was found in.
        assertEquals("TOWNS_TILES", f.get("subid").asText());
        assertEquals(7.21, f.get("x").asDouble(), 1e-9);
        assertEquals(10, image(f.get("imgurl").asText()).getWidth());
        // drawn with the requested highlight style
        JsonNode h = fois("request=idtf&tids=TOWNS_TILES&hilitestyle=C.PARK&x=7.212&y=47.052" + WINDOW).get(0);
        assertEquals("Cedarton", h.get("name").asText());
        assertEquals(0x8fce8f, image(h.get("imgurl").asText()).getRGB(4, 4) & 0xffffff);
    }

    @Test
    void idtfAwayFromEveryTownFindsNothing() throws Exception {
        // 8 pixels from Cedarton: outside its marker's box
        assertEquals(0, fois("request=idtf&tids=TOWNS_TILES&x=7.218&y=47.05" + WINDOW).size());
        assertEquals(0, fois("request=idtf&tids=TOWNS_TILES&x=7.3&y=47.09" + WINDOW).size());
        // An unknown tiled theme and a request without x and y both come back as error texts.
        assertTrue(error("request=idtf&tids=NO_SUCH_LAYER&x=7.2&y=47.0" + WINDOW).contains("Tiled+theme+not+found"));
        assertTrue(error("request=idtf&tids=TOWNS_TILES" + WINDOW).contains("needs+the+point"));
    }

    // ------------------------------------------------------------------ getfig, getfigimage, getpoiimage

    @Test
    void getfigOfALineGivesItsImageAndPosition() throws Exception {
        // The line spans 0.11 degrees east (110 pixels) and 0.15 degrees north (150 pixels) of its
        // start at (7.10, 46.90).
        JsonNode f = JSON.readTree(foi("request=getfig&figord=" + enc("2002,8307,7.10,46.90,7.16,46.98,7.21,47.05")
                                       + "&figstyle=sample.L.MAIN_ROAD" + WINDOW));
        assertEquals(2002, f.get("gtype").asInt());
        assertEquals(7.1, f.get("x").asDouble(), 1e-9);
        assertEquals(46.9, f.get("y").asDouble(), 1e-9);
        // 110 x 150 pixels plus a margin of 3 (line width 3) on each side
        assertEquals(116, f.get("width").asInt());
        assertEquals(156, f.get("height").asInt());
        assertEquals(-3, f.get("imgoffset").asInt());
        String url = f.get("imgurl").asText();
        assertTrue(url.startsWith("/mapviewer/images/fig/fig_"), url);
        // The id is the image file name without its ".png" suffix.
        assertEquals(url.substring(url.lastIndexOf('/') + 1, url.length() - 4), f.get("id").asText());
        assertTrue(f.get("htmlmap").asText().startsWith("<area shape=\"poly\""));
        BufferedImage img = image(url);
        assertEquals(116, img.getWidth());
        // Column 3 + (7.16 - 7.10) x 1000 = 63 and row 3 + (47.05 - 46.98) x 1000 = 73, counting
        // rows down from the top edge at 47.05.
        assertEquals(0xc83232, img.getRGB(3 + 60, 3 + 70) & 0xffffff); // on the line (7.16, 46.98)
        // Near the lower right of the bounds, which the diagonal line never passes.
        assertEquals(0, img.getRGB(110, 150) >>> 24); // the corner away from the line
        assertTrue(new File(RealWorker.getConfig().saveImagesAt + "fig" + File.separator + f.get("id").asText() + ".png").isFile());
    }

    @Test
    void getfigConvertsBetweenSrids() throws Exception {
        // the geometry's SRID 8307 is converted to the map's 3857 (spherical Mercator)
        JsonNode f = JSON.readTree(foi("request=getfig&figord=" + enc("2001,8307,7.1,46.9") + "&dstsrid=3857"
                                       + "&figstyle=sample.M.TOWN&bbox=780000:5920000:800000:5940000&width=200&height=200"));
        // Spherical Mercator x is the radius 6378137 times the longitude in radians, about 790368
        // for 7.1 degrees.
        assertEquals(6378137 * Math.toRadians(7.1), f.get("x").asDouble(), 0.01);
        // The geometry text carries the converted SRID and coordinates.
        assertTrue(f.get("geometry").asText().startsWith("2001,3857,790368."), f.get("geometry").asText());
        assertEquals(2001, f.get("gtype").asInt());
    }

    @Test
    void getfigimageGivesAPngAndAPng8() throws Exception {
        // The polygon's bounds span 7.23 to 7.30 (70 pixels) by 46.96 to 47.01 (50 pixels).
        String q = "/foi?request=getfigimage&figord=" + enc("2003,8307,7.24,46.96,7.30,46.97,7.29,47.01,7.23,47.00")
                   + "&figstyle=sample.C.PARK" + WINDOW;
        WebApp.Reply r = WebApp.get(q);
        assertEquals("image/png", r.contentType);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(r.body));
        assertEquals(74, img.getWidth()); // 70 x 50 pixels plus 2 x 2
        assertEquals(54, img.getHeight());
        // (37, 27) is the centre of the 74 x 54 image, inside the park fill.
        assertEquals(0x8fce8f, img.getRGB(37, 27) & 0xffffff);
        // format=png8 gives a palette image drawn over the given background.
        WebApp.Reply r8 = WebApp.get(q + "&format=png8&bgcolor=0xffffff");
        BufferedImage img8 = ImageIO.read(new ByteArrayInputStream(r8.body));
        assertTrue(img8.getColorModel() instanceof IndexColorModel);
        assertEquals(74, img8.getWidth());
        int c = img8.getRGB(37, 27) & 0xffffff;
        // Reducing to a palette may shift the fill, so red and green only have to lie within 30 of
        // the fill's channels.
        assertTrue(Math.abs(((c >> 16) & 255) - 0x8f) < 30 && Math.abs(((c >> 8) & 255) - 0xce) < 30, Integer.toHexString(c));
    }

    @Test
    void getpoiimageIsDrawnOnceAndThenServedFromItsFile() throws Exception {
        // A point-style image of a given size, without a map window.
        String q = "/foi?request=getpoiimage&poistyle=sample.C.PARK&width=17&height=13";
        WebApp.Reply first = WebApp.get(q);
        assertEquals("image/png", first.contentType);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(first.body));
        assertEquals(17, img.getWidth());
        assertEquals(13, img.getHeight());
        // The server's own helper builds the file name from data source, style and size, so the
        // check finds the exact file it saves.
        String name = FOIServer.getPOIImageFileName("sample", "C.PARK", 17, 13);
        File f = new File(FOIServer.foiImageDir + name);
        assertTrue(f.isFile(), f.toString());
        // Recording the modification time and bytes before the second request shows that the file
        // is served as it is, not drawn again.
        long modified = f.lastModified();
        byte[] onDisk = Files.readAllBytes(f.toPath());
        WebApp.Reply second = WebApp.get(q);
        assertEquals("image/png", second.contentType);
        assertArrayEquals(onDisk, second.body);
        assertEquals(modified, f.lastModified());
    }

    // ------------------------------------------------------------------ getlength, getarea

    @Test
    void getlengthInTwoUnits() throws Exception {
        String line = "&figord=" + enc("2002,8307,7.10,46.90,7.21,47.05");
        double km = Double.parseDouble(foi("request=getlength&unit=KM" + line).trim());
        double mile = Double.parseDouble(foi("request=getlength&unit=mile" + line).trim());
        double plain = Double.parseDouble(foi("request=getlength" + line).trim());
        // 0.15 degrees north (16.7 km) and 0.11 degrees east at 47 N (8.3 km)
        assertEquals(18.65, km, 0.05);
        // One mile is exactly 1.609344 km.
        assertEquals(km / 1.609344, mile, 1e-6);
        assertEquals(km * 1000, plain, 1e-3); // metres without a unit
        // without an SRID the unit is ignored and the length is planar
        assertEquals(5.0, Double.parseDouble(foi("request=getlength&unit=KM&figord=" + enc("2002,0,0,0,3,4")).trim()), 1e-9);
        // a projected geometry measured on the ellipsoid with togeodetic
        String merc = "&figord=" + enc("2002,3857,790377.2,5925000,802622.3,5949539") + "&unit=KM";
        double planar = Double.parseDouble(foi("request=getlength" + merc).trim());
        double geodetic = Double.parseDouble(foi("request=getlength&togeodetic=yes" + merc).trim());
        assertTrue(planar > geodetic * 1.3, planar + " " + geodetic); // Mercator stretches by 1/cos(47)
    }

    @Test
    void getareaInTwoUnits() throws Exception {
        String park = "&figord=" + enc("2003,8307,7.00,46.80,7.08,46.80,7.08,46.86,7.00,46.86");
        // The rectangle spans 0.08 by 0.06 degrees.
        double sqkm = Double.parseDouble(foi("request=getarea&unit=SQ_KM" + park).trim());
        double ha = Double.parseDouble(foi("request=getarea&unit=hectare" + park).trim());
        assertEquals(40.6, sqkm, 0.2); // 6.1 km x 6.7 km
        // One square kilometre is 100 hectares.
        assertEquals(sqkm * 100, ha, 1e-6);
        // KM is a distance unit, so getarea rejects it.
        String err = foi("request=getarea&unit=KM" + park);
        assertTrue(err.contains("Invalid+area+unit"), err);
    }

    // ------------------------------------------------------------------ getthemeid, abort

    @Test
    void themeIdsComeFromTheProcessCounter() throws Exception {
        String a = foi("request=getthemeid").trim(), b = foi("request=getthemeid").trim();
        // The id has the form counter_sequence, and two calls in a row must differ.
        assertTrue(a.matches("\\d+_\\d+"), a);
        assertNotEquals(a, b);
        String prefix = a.substring(0, a.indexOf('_'));
        // The part before '_' must equal the number stored in foi_proc.id in the configuration
        // folder.
        File counter = new File(oracle.lbs.util.ServerInitListener.getConfigHomeFolder() + "foi_proc.id");
        assertEquals(prefix, Files.readString(counter.toPath()).trim());
        assertEquals("aborted", foi("request=abort&tid=" + a).trim());
    }

    @Test
    void abortEndsTheRenderingOfItsThemeIdWithWhatItHas() throws Exception {
        // Joining the five towns with a range of 20000 rows gives 100000 features, far more than
        // can be drawn before an abort arrives.
        String many = "<theme name=\"many\"><jdbc_query datasource=\"sample\" spatial_column=\"geom\" render_style=\"M.TOWN\">"
                      + "select t.geom from towns t, system_range(1, 20000)</jdbc_query></theme>";
        // The request runs on another thread while this thread keeps aborting t9 until the reply
        // completes.
        Future<String> reply = Executors.newSingleThreadExecutor()
            .submit(() -> foi("request=getfoi&version=1.0&tid=t9&theme=" + enc(many) + WINDOW));
        while (!reply.isDone())
            assertEquals("aborted", foi("request=abort&tid=t9").trim());
        JsonNode r = JSON.readTree(reply.get());
        assertEquals("t9", r.get("themeid").asText());
        // Fewer than all 100000 rows shows the abort cut the rendering short.
        assertTrue(r.get("foiarray").size() < 100000, "FOIs: " + r.get("foiarray").size());
        // the next request of the theme id is answered in full
        assertEquals(5, fois("request=getfoi&version=1.0&tid=t9&theme=sample.THEME_TOWNS" + WINDOW).size());
    }

    // ------------------------------------------------------------------ errors

    static String error(String query) throws Exception {
        // Error replies come with status 200, so they are recognised only by the <oms_error>
        // element in the body.
        String t = foi(query);
        assertTrue(t.contains("<oms_error>"), t);
        return t;
    }

    @Test
    void errorReplies() throws Exception {
        // A missing request type gets the same error as an unknown one.
        assertTrue(error("request=nosuch").contains("Unknow+or+missing+FOI+request+type"));
        assertTrue(error("theme=sample.THEME_TOWNS").contains("Unknow+or+missing+FOI+request+type"));
        assertTrue(error("request=rt&theme=sample.THEME_TOWNS").contains("MAPVIEWER-06011"));
        // A bbox whose minimum x is greater than its maximum x.
        assertTrue(error("request=getfoi&theme=sample.THEME_TOWNS&bbox=7.4:46.8:7.0:47.1&width=400&height=300")
                   .contains("MAPVIEWER-06005"));
        // A width that is not a number.
        assertTrue(error("request=getfoi&theme=sample.THEME_TOWNS&bbox=7.0:46.8:7.4:47.1&width=wide&height=300")
                   .contains("MAPVIEWER-06001"));
        assertTrue(error("request=getfoi&theme=sample.THEME_TOWNS&version=0.5").contains("MAPVIEWER-06012"));
        // figgtype 2004 does not match the point geometry given in figord.
        assertTrue(error("request=getfig&figgtype=2004&figord=" + enc("2001,8307,7.1,46.9") + "&figstyle=sample.M.TOWN")
                   .contains("MAPVIEWER-06013"));
        assertTrue(error("request=getfoi&theme=sample.NO_SUCH_THEME" + WINDOW).contains("MAPVIEWER-01015"));
        // The datasource parameter names a data source that does not exist.
        assertTrue(error("request=getfoi&datasource=nosuch&theme=THEME_TOWNS" + WINDOW).contains("Datasource+does+not+exist"));
        // The data source prefix of the theme name is unknown.
        assertTrue(error("request=getfoi&theme=nods.THEME_TOWNS" + WINDOW).contains("MAPVIEWER-00019"));
        assertTrue(error("request=getpoiimage&poistyle=sample.NO_SUCH_STYLE").contains("MAPVIEWER-06014"));
        assertTrue(error("request=getfig&figord=" + enc("2002,8307,7.1,46.9,7.2,47") + "&figstyle=sample.NO_SUCH" + WINDOW)
                   .contains("MAPVIEWER-06014"));
        // A line with a single coordinate cannot be parsed.
        assertTrue(error("request=getfig&figord=" + enc("2002,8307,7.1") + "&figstyle=sample.L.MAIN_ROAD")
                   .contains("Invalid+geometry+text"));
        assertTrue(error("request=getlength&unit=LIGHTYEAR&figord=" + enc("2002,8307,7.1,46.9,7.2,47"))
                   .contains("Invalid+distance+unit"));
        // with a callback the error is a script call
        String cb = foi("request=nosuch&callback_id=cb");
        // With a callback, the error is a JSON object with an "error" key, passed to the callback.
        assertTrue(cb.startsWith("cb({\"error\":\"MAPVIEWER-06009"), cb);
    }

    @Test
    void aServerNotStartedYetSaysSo() throws Exception {
        // destroy on a fresh servlet instance affects the FOI server that the running application
        // uses.
        new FOIServlet().destroy(); // takes the FOI server out of service
        try {
            assertEquals("foi server is not ready!", foi("request=getthemeid").trim());
        } finally {
            // Restarting and waiting in finally keeps the server ready for the other tests even
            // when the assertion above fails.
            FoiRequests.startServlet();
            waitUntilReady();
        }
    }
}
