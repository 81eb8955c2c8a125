/*
 * Runs DBUtil's layer table operations against a database reached through JNDI, with a naming
 * factory installed by system property for the length of the test. Layers are stored, listed and
 * deleted. The test expects names to be compared and stored in lower case, while the config text
 * keeps its case.
 */
package oracle.maps.suggest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

import oracle.maps.suggest.repo.LayerData;

/** Custom layers stored in the sample database, reached through a JNDI data source. */
class DBUtilTest {

    /** A naming context that knows one data source, "jdbc/sample", of the database stand-in. */
    public static class Factory implements InitialContextFactory {
        public Context getInitialContext(Hashtable<?, ?> env) {
            // Proxies implement only what DBUtil is expected to call: getConnection opens a new
            // JDBC connection through DriverManager, and lookup of jdbc/sample returns that data
            // source. Every other method returns null.
            DataSource ds = (DataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DataSource.class}, (p, m, a) -> m.getName().equals("getConnection")
                    ? DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:sample", "mapuser", "mapuser")
                    : null);
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Context.class},
                (p, m, a) -> m.getName().equals("lookup") && "jdbc/sample".equals(a[0]) ? ds : null);
        }
    }

    private static LayerData layer(String name) {
        LayerData ld = new LayerData();
        ld.setName(name);
        ld.setFileName("Lakes.json");
        ld.setFormat("geojson");
        ld.setConfigJson("{\"layer\":\"" + name + "\"}");
        ld.setDataJson("{\"type\":\"FeatureCollection\",\"features\":[]}");
        return ld;
    }

    private static List<String> names(Connection con) throws SQLException {
        return DBUtil.getAllLayers(con).stream().map(LayerData::getName).sorted().collect(Collectors.toList());
    }

    @Test
    void layersAreStoredListedAndDeleted() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
        try (Connection con = DBUtil.getConnection("jdbc/sample")) {
            DBUtil.initLayerTable(con);
            // The second call must succeed on a table that already exists.
            DBUtil.initLayerTable(con);
            // Layers left by earlier runs are removed first, so the list starts empty.
            for (String n : names(con))
                DBUtil.deleteLayer(n, con);
            DBUtil.storeLayer(layer("Lakes"), con);
            DBUtil.storeLayer(layer("rivers"), con);
            // LAKES collides with Lakes, so layer names are unique regardless of case.
            assertThrows(SQLException.class, () -> DBUtil.storeLayer(layer("LAKES"), con));
            LayerData ld = DBUtil.getAllLayers(con).stream().filter(l -> l.getName().equals("lakes")).findFirst().get();
            // The name and file name come back lower-cased, while the config JSON keeps Lakes as
            // stored.
            assertEquals("lakes.json", ld.getFileName());
            assertEquals("{\"layer\":\"Lakes\"}", ld.getConfigJson());
            DBUtil.deleteLayer("LAKES", con);
            assertEquals(List.of("rivers"), names(con));
        } finally {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
        // Without the factory property, getConnection returns null rather than throwing.
        assertNull(DBUtil.getConnection("jdbc/sample"));
    }
}
