/*
 * Renders maps of the sample data source through MapServerImpl.renderMap and checks single ARGB
 * pixels of the decoded PNG. request builds a square request for a longitude/latitude box, and
 * image decodes the response bytes. The tests cover base maps, JDBC themes and null requests. They
 * also cover feature selection from the previous map, URL markers, labels and the theme data
 * cache. That cache keeps rows read from the database until it is cleared.
 */
package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.CacheMgr2;
import oracle.sdovis.LocalTheme;
import oracle.spatial.geometry.JGeometry;

/** Maps of the sample data source drawn through MapServerImpl. */
class RenderMapTest {
    /**
     * Colours as packed ARGB ints with full alpha, the form BufferedImage.getRGB returns.
     */
    static final int BLUE = 0xff3050d0, PARK = 0xff8fce8f, WHITE = 0xffffffff, RED = 0xffff0000;
    MapServerImpl ms;

    @BeforeEach
    void start() throws Exception {
        ms = new MapServerImpl(MapServerImplTest.CONFIG);
    }

    /**
     * The image is size by size pixels over the box, so with 0.2 degrees and 200 pixels one pixel
     * spans 0.001 degrees.
     */
    static MapRequest request(double minX, double minY, double maxX, double maxY, int size) {
        MapRequest req = new MapRequest();
        req.setDataSource("sample");
        req.setBox(minX, minY, maxX, maxY);
        req.setImageSize(size, size);
        return req;
    }

    static BufferedImage image(MapResponse resp) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(resp.getImage()));
    }

    @Test
    void baseMapsOfTwoWindowsDiffer() throws Exception {
        MapRequest west = request(7.0, 46.8, 7.2, 47.0, 200);
        west.getMapDefinition().setBaseMap("DEMO_MAP");
        // The flag set here comes back on the response; east below leaves it unset and gets false.
        west.setClientTileRequest(true);
        MapResponse a = ms.renderMap(west);
        assertTrue(a.isClientTile());
        BufferedImage img = image(a);
        assertEquals(200, img.getWidth());
        assertEquals(BLUE, img.getRGB(100, 100));
        MapRequest east = request(7.2, 46.8, 7.4, 47.0, 200);
        east.getMapDefinition().setBaseMap("DEMO_MAP");
        MapResponse b = ms.renderMap(east);
        assertFalse(b.isClientTile());
        assertEquals(BLUE, image(b).getRGB(120, 50));
        // In the east window blue lies at 120,50 and not at the centre, so the two tiles' bytes
        // differ.
        assertNotEquals(BLUE, image(b).getRGB(100, 100));
        assertFalse(java.util.Arrays.equals(a.getImage(), b.getImage()));
    }

    @Test
    void jdbcThemesDrawTheirQuery() throws Exception {
        MapRequest req = request(7.0, 46.8, 7.1, 46.9, 100);
        ThemeDescriptor td = new ThemeDescriptor();
        td.name = "one_park";
        td.type = ThemeDescriptor.JDBC_THEME;
        // renderMap runs this query itself, and only the park with id 1 is drawn in C.PARK.
        td.query = "select geom from parks where id = 1";
        td.spatialColumn = "GEOM";
        td.renderStyleName = "C.PARK";
        req.getMapDefinition().addTheme(td);
        BufferedImage img = image(ms.renderMap(req));
        assertEquals(PARK, img.getRGB(40, 70));
        assertEquals(WHITE, img.getRGB(90, 10));
        // The descriptor is still held by req, so the new query applies to the next render, and a
        // delete statement is refused with MAPVIEWER-00024.
        td.query = "delete from parks";
        OMSException e = assertThrows(OMSException.class, () -> ms.renderMap(req));
        assertTrue(e.getMessage().contains("MAPVIEWER-00024"));
    }

    @Test
    void nullRequestsAreLoggedAndAnsweredWithNull() throws Exception {
        List<String> logged = new ArrayList<>();
        // Collects message texts logged to oracle.mapviewer; the handler is removed in finally so
        // it does not gather messages from later tests.
        Handler h = new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        Logger log = Logger.getLogger("oracle.mapviewer");
        log.addHandler(h);
        try {
            // A null request returns null instead of throwing, and a MAPVIEWER-00058 message is
            // logged.
            assertNull(ms.renderMap(null));
        } finally {
            log.removeHandler(h);
        }
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("MAPVIEWER-00058")));
    }

    @Test
    void selectedFeaturesComeFromThePixelRectangleOfTheLastMap() throws Exception {
        // This render becomes the last map whose pixels getSelectedFeatureAsTheme measures
        // against: 200 pixels over 7.0 to 7.2 and 46.8 to 47.0.
        ms.renderMap(request(7.0, 46.8, 7.2, 47.0, 200));
        ThemeDescriptor td = new ThemeDescriptor();
        td.name = "THEME_TOWNS";
        // A 10 by 10 pixel rectangle at 95,95 spans 7.095 to 7.105 east and holds only the town
        // keyed 1; the returned theme carries the style M.STAR.
        LocalTheme lt = ms.getSelectedFeatureAsTheme("sample", td, "M.STAR", 95, 95, 10, 10);
        assertEquals(1, lt.getStyledFeatures().length);
        assertEquals("1", lt.getStyledFeatures()[0].getKey());
        assertEquals("M.STAR", lt.getRenderStyleName());
        // The rectangle at the top-left corner holds no town, and a null style name is accepted.
        assertEquals(0, ms.getSelectedFeatureAsTheme("sample", td, null, 0, 0, 10, 10).getStyledFeatures().length);
    }

    @Test
    void markersFromAUrlAreAddedToEveryMapper() throws Exception {
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        // Fills all 64 pixels: i % 8 is the column and i / 8 the row, so i = 9 sets pixel 1,1.
        for (int i = 0; i < 64; i++)
            red.setRGB(i % 8, i / 8, RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/red.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            ms.addImageMarkerFromURL(base + "/red.png", "M.RED");
            // A path with no context gets an HTTP 404, so the call throws MAPVIEWER-00014 and M.X
            // is not registered.
            OMSException e = assertThrows(OMSException.class, () -> ms.addImageMarkerFromURL(base + "/none.png", "M.X"));
            assertTrue(e.getMessage().startsWith("MAPVIEWER-00014"));
        } finally {
            // The server stops before rendering, so M.RED is drawn from what addImageMarkerFromURL
            // stored, not fetched again.
            http.stop(0);
        }
        assertTrue(ms.markerStyleExists("M.RED"));
        assertFalse(ms.markerStyleExists("M.X"));
        MapRequest req = request(7.1, 46.9, 7.2, 47.0, 100);
        GeoFeature f = new GeoFeature();
        // A point (gtype 2001, SRID 8307) at 7.15,46.95, the centre of the 7.1 to 7.2 by 46.9 to
        // 47.0 box, so it lands on pixel 50,50 of the 100 pixel image.
        f.geometry = new JGeometry(2001, 8307, new int[] {1, 1, 1}, new double[] {7.15, 46.95});
        f.renderStyleName = "M.RED";
        req.getMapDefinition().addGeoFeature(f);
        assertEquals(RED, image(ms.renderMap(req)).getRGB(50, 50));
        // clearCache drops the marker added from the URL, while data source styles such as M.TOWN
        // remain.
        ms.clearCache("sample");
        assertFalse(ms.markerStyleExists("M.RED"));
        assertTrue(ms.styleExists("M.TOWN", "sample"));
    }

    @Test
    void geoFeaturesShowTheirLabels() throws Exception {
        MapRequest req = request(7.1, 46.9, 7.2, 47.0, 100);
        GeoFeature f = new GeoFeature();
        f.geometry = new JGeometry(2001, 8307, new int[] {1, 1, 1}, new double[] {7.15, 46.95});
        f.renderStyleName = "M.TOWN";
        f.label = "Newby";
        f.labelStyleName = "T.LABEL";
        req.getMapDefinition().addGeoFeature(f);
        BufferedImage img = image(ms.renderMap(req));
        // Counts non-white pixels in x 58 to 99 and y 40 to 59, right of the point at 50,50; more
        // than 20 means label text was drawn.
        int text = 0;
        for (int x = 58; x < 100; x++)
            for (int y = 40; y < 60; y++)
                text += img.getRGB(x, y) == WHITE ? 0 : 1;
        assertTrue(text > 20, "label pixels: " + text);
    }

    @Test
    void themeDataStaysCachedUntilCleared() throws Exception {
        MapRequest req = request(7.1, 46.8, 7.2, 46.9, 100);
        req.getMapDefinition().setBaseMap("DEMO_MAP");
        // The first render reads THEME_TOWNS into the theme data cache.
        ms.renderMap(req);
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:sample", "mapuser", "mapuser");
             Statement st = c.createStatement()) {
            // A town is inserted at 7.15,46.85, the centre of the window, over a direct JDBC
            // connection that does not go through the server.
            st.execute("insert into towns values (99, 'Newby', 10, SDO_GEOMETRY('POINT(7.15 46.85)', 8307))");
            try {
                // Still white, because the cached rows lack the new town; after
                // clearThemeDataCache for THEME_TOWNS the next render reads it and shows blue.
                assertEquals(WHITE, image(ms.renderMap(req)).getRGB(50, 50));
                ms.clearThemeDataCache("sample", "THEME_TOWNS");
                assertEquals(BLUE, image(ms.renderMap(req)).getRGB(50, 50));
            } finally {
                // The row is deleted and all theme caches of sample are cleared even when an
                // assert fails, so later tests see the original data.
                st.execute("delete from towns where id = 99");
                ms.clearAllThemeDataCaches("sample");
            }
        }
        // After clearing, the cache manager holds nothing, while the data source itself stays
        // configured.
        assertEquals(0, CacheMgr2.getCurrentSize());
        assertArrayEquals(new String[] {"sample"}, ms.listDataSourceNames());
    }
}
