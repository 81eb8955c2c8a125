package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.testsupport.WebApp;

/** The map server comes up with the web application and is published as oms.server. */
class omsTest {

    @Test
    void theMapServerStartsWithTheWebApplication() throws Exception {
        WebApp.base();
        oms.waitForMapViewerCore("test", 5);
        assertArrayEquals(new String[] {"sample"}, oms.server.listDataSourceNames());
        assertArrayEquals(new String[] {"DEMO_MAP"}, oms.server.listMaps("sample"));
        String stats = RealWorker.getConfig().getPool().getStats();
        assertTrue(stats.contains("<data-source name=\"sample\">\n    <mappers>2</mappers>\n"
                                  + "    <free-mappers>2</free-mappers>"), stats);
        assertTrue(stats.contains("<active-connections>0</active-connections>"), stats);
    }
}
