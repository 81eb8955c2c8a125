package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.lbs.mapserver.core.MapperPool;
import oracle.lbs.mapserver.core.NonMapRequestHandler;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.OMSException;

/** The MapServer API over the shipped configuration and sample database. */
public class MapServerImplTest {
    /**
     * Relative to the working folder of the test run; other test classes reuse it.
     */
    public static final String CONFIG = "src/main/webapp/WEB-INF/conf/omsConfig.xml";
    MapServerImpl ms;

    @BeforeEach
    void start() throws Exception {
        ms = new MapServerImpl(CONFIG);
    }

    /**
     * Adds a data source over the same database and account as sample, varying only its name and
     * mapper count; a name already in use makes it throw OMSException.
     */
    private void addSecond(String name, int mappers) throws OMSException {
        ms.addMapDataSource(name, null, "mapuser", "mapuser", null, "127.0.0.1", "1521", "sample",
                            "thin", 4, mappers, false, "ORACLE");
    }

    @Test
    void listingsAnswerFromTheSampleDatabase() throws Exception {
        // Data source names come back as configured, while lookups such as
        // listPredefinedThemesScales with demo_map accept other case.
        assertArrayEquals(new String[] {"sample"}, ms.listDataSourceNames());
        assertArrayEquals(new String[] {"DEMO_MAP"}, ms.listMaps("sample"));
        // A type filter of polyg keeps only THEME_PARKS; a null filter keeps all three themes.
        assertArrayEquals(new String[] {"THEME_PARKS"}, ms.listPredefinedThemes("sample", "polyg"));
        assertEquals(3, ms.listPredefinedThemes("sample", null).length);
        String[][] scales = ms.listPredefinedThemesScales("sample", "demo_map");
        assertArrayEquals(new String[] {"THEME_TOWNS", "1000000", "0"}, scales[2]);
        assertEquals(3, ms.listPredefinedThemesType("sample", new String[] {"geometry"}).length);
        // Lowercase geometry still matches all three themes, while IMAGE matches none.
        assertEquals(0, ms.listPredefinedThemesType("sample", new String[] {"IMAGE"}).length);
        String[][] meta = ms.listPredefinedThemesWithMetadata("sample", true);
        assertArrayEquals(new String[] {"THEME_PARKS", "PARKS", "GEOM", "8307", "7.0,46.8,7.4,47.08"}, meta[0]);
        // The boolean changes the bounds column: true gives 7.0,46.8,7.4,47.08 for THEME_PARKS,
        // false gives -180,-90,180,90.
        assertEquals("-180,-90,180,90", ms.listPredefinedThemesWithMetadata("sample", false)[0][4]);
        assertArrayEquals(new String[] {"L.MAIN_ROAD", "L.MINOR_ROAD"}, ms.listStyles("sample", "line"));
        assertArrayEquals(new String[] {"DEMO_TILES:8307"}, ms.listTileLayers("sample"));
        // The same workspaces come back as one comma-joined string and as an array, in opposite
        // order.
        assertEquals("LIVE,PLANNING", ms.listWorkspaceName("sample"));
        assertArrayEquals(new String[] {"PLANNING", "LIVE"}, ms.listWorkspaceSession("sample"));
        // An unknown data source name throws rather than returning an empty array.
        assertThrows(OMSException.class, () -> ms.listMaps("nosuch"));
    }

    @Test
    void dataSourcesAreAddedRedefinedAndRemoved() throws Exception {
        addSecond("second", 1);
        // The lookup finds SECOND although the source was added as second, so case is ignored.
        assertTrue(ms.mapDataSourceExists("SECOND"));
        assertArrayEquals(new String[] {"sample", "second"}, ms.listDataSourceNames());
        assertTrue(ms.listDataSources().contains("name=\"second\""));
        assertFalse(ms.listDataSources().contains("mapuser\" jdbc_password"));
        assertThrows(OMSException.class, () -> addSecond("second", 1));
        // Redefinition keeps the name and raises the mapper count from 1 to 3, which the pool
        // reports at once.
        ms.redefineDataSource("second", null, "mapuser", "mapuser", null, "127.0.0.1", "1521", "sample",
                              "thin", 4, 3, false, "ORACLE");
        MapperPool pool = RealWorker.getConfig().getPool();
        assertEquals(3, pool.getNumberOfAvailableMappers("second"));
        assertTrue(pool.getStats().contains("<data-source name=\"second\">\n    <mappers>3</mappers>"));
        // Removal needs the data source's password: a wrong one returns false and leaves the
        // source in place, the right one removes it.
        assertFalse(ms.removeDataSource("second", "wrong"));
        assertTrue(ms.removeDataSource("second", "mapuser"));
        assertFalse(ms.mapDataSourceExists("second"));
        // After removal the pool is back to size 2, the size also seen after restart with only
        // sample configured.
        assertEquals(2, pool.size());
    }

    @Test
    void incompleteDataSourcesAreRefused() throws Exception {
        // A null host fails with MAPVIEWER-00035; a wrong password fails with MAPVIEWER-00054.
        OMSException e = assertThrows(OMSException.class, () -> ms.addMapDataSource("x", null, "u", "p",
            null, null, "1521", "sample", "thin", 1, 1, false, null));
        assertTrue(e.getMessage().startsWith("MAPVIEWER-00035"));
        e = assertThrows(OMSException.class, () -> ms.addMapDataSource("x", null, "mapuser", "bad",
            null, "127.0.0.1", "1521", "sample", "thin", 1, 1, false, null));
        assertTrue(e.getMessage().startsWith("MAPVIEWER-00054"));
        // Neither failed call leaves an entry named x behind.
        assertFalse(ms.mapDataSourceExists("x"));
    }

    @Test
    void restartRereadsTheConfiguration() throws Exception {
        addSecond("third", 1);
        // restart rereads CONFIG, so sources added at run time such as third are gone.
        ms.restart();
        assertArrayEquals(new String[] {"sample"}, ms.listDataSourceNames());
        assertEquals(2, RealWorker.getConfig().getPool().size());
    }

    @Test
    void passwordsWithoutMarkInTheFileAreRefused(@TempDir Path dir) throws Exception {
        // The shipped file gives the password as !mapuser; without the leading ! the server drops
        // that data source and lists none.
        String xml = Files.readString(Path.of(CONFIG)).replace("\"!mapuser\"", "\"mapuser\"");
        Path cfg = Files.writeString(dir.resolve("omsConfig.xml"), xml);
        ms = new MapServerImpl(cfg.toString());
        assertEquals(0, ms.listDataSourceNames().length);
    }

    @Test
    void attributesComeFromADirectConnection() throws Exception {
        // Row 0 holds the upper-case column names and each later row one result row as strings.
        // Three towns over 5000 give four rows, and row 3 is Cedarton with 7400.
        String[][] rows = ms.getAttributes("127.0.0.1", "1521", "sample", "mapuser", "mapuser", "thin",
                                           "select name, population from towns where population > 5000 order by id");
        assertArrayEquals(new String[] {"NAME", "POPULATION"}, rows[0]);
        assertArrayEquals(new String[] {"Cedarton", "7400"}, rows[3]);
        assertEquals(4, rows.length);
        // A statement that is not a query is refused with MAPVIEWER-00024.
        OMSException e = assertThrows(OMSException.class, () -> ms.getAttributes("127.0.0.1", "1521", "sample",
            "mapuser", "mapuser", "thin", "delete from towns"));
        assertTrue(e.getMessage().startsWith("MAPVIEWER-00024"));
    }

    @Test
    void stylesAreFoundPerDataSource() throws Exception {
        // Style names match regardless of case, so c.park is found.
        assertTrue(ms.styleExists("c.park", "sample"));
        assertFalse(ms.styleExists("C.NONE", "sample"));
        // markerStyleExists takes no data source name.
        assertTrue(ms.markerStyleExists("M.TOWN"));
        assertThrows(OMSException.class, () -> ms.addStyle("x", "y"));
    }

    @Test
    void themeDataIsPeeked() throws Exception {
        assertEquals("ID", NonMapRequestHandler.getBasicThemeInfo("sample", "theme_towns").getKeyColumn());
        // Peeks at most 3 rows of the named columns; each row is a ROW element numbered from 1
        // with one child per column.
        String xml = NonMapRequestHandler.themeDataPeekHelper("sample", "THEME_TOWNS", 3, "ID, NAME");
        assertTrue(xml.contains("<ROW num=\"3\"><ID>3</ID><NAME>Cedarton</NAME></ROW>"), xml);
        assertFalse(xml.contains("<ROW num=\"4\">"));
        // An unknown theme throws OMSException rather than returning null.
        assertThrows(OMSException.class, () -> NonMapRequestHandler.getBasicThemeInfo("sample", "NOPE"));
    }
}
