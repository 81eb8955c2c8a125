/*
 * Checks the life cycle of the oms servlet's static server. The web application publishes it as
 * oms.server with two free mappers for sample. oms.destroy clears it, removes the sample data
 * source and stops every MapRecycleThread. Because oms.server is shared with other tests, the
 * second test puts a new server back in finally.
 */
package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import oracle.lbs.mapserver.core.MapRecycleThread;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.testsupport.WebApp;

/** The map server comes up with the web application, is published as oms.server and goes down with it. */
class omsTest {

    @Test
    void theMapServerStartsWithTheWebApplication() throws Exception {
        WebApp.base();
        oms.waitForMapViewerCore("test", 5);
        assertArrayEquals(new String[] {"sample"}, oms.server.listDataSourceNames());
        assertArrayEquals(new String[] {"DEMO_MAP"}, oms.server.listMaps("sample"));
        // getStats reports mappers, free mappers and active connections per data source as
        // indented XML; with none busy, both of the 2 mappers are free.
        String stats = RealWorker.getConfig().getPool().getStats();
        assertTrue(stats.contains("<data-source name=\"sample\">\n    <mappers>2</mappers>\n"
                                  + "    <free-mappers>2</free-mappers>"), stats);
        assertTrue(stats.contains("<active-connections>0</active-connections>"), stats);
    }

    @Test
    void destroyShutsTheMapServerDown() throws Exception {
        new MapServerImpl(MapServerImplTest.CONFIG);
        // The cleaner threads are collected before destroy so the test can join them afterwards.
        List<Thread> cleaners = Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t instanceof MapRecycleThread).collect(Collectors.toList());
        new oms().destroy();
        try {
            assertNull(oms.server);
            assertFalse(RealWorker.getConfig().mapDataSourceExists("sample"));
            assertFalse(cleaners.isEmpty());
            for (Thread t : cleaners) {
                // Each cleaner gets up to 5 seconds to end after destroy.
                t.join(5000);
                assertFalse(t.isAlive(), t.getName());
            }
        } finally {
            oms.server = new MapServerImpl(MapServerImplTest.CONFIG);
        }
    }
}
