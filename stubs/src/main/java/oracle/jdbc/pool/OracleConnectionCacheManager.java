// Stands in for the vendor driver's connection cache manager: statistics of the named connection caches.
package oracle.jdbc.pool;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OracleConnectionCacheManager {
    private static final OracleConnectionCacheManager INSTANCE = new OracleConnectionCacheManager();
    private static final Map<String, ConnectionCache> caches = new ConcurrentHashMap<>();

    public static OracleConnectionCacheManager getConnectionCacheManagerInstance() {
        return INSTANCE;
    }

    static void register(ConnectionCache cache) {
        caches.put(cache.getName(), cache);
    }

    static void unregister(ConnectionCache cache) {
        caches.remove(cache.getName(), cache);
    }

    private static ConnectionCache cache(String name) throws SQLException {
        ConnectionCache c = caches.get(name);
        if (c == null)
            throw new SQLException("No connection cache named " + name);
        return c;
    }

    public int getNumberOfActiveConnections(String cacheName) throws SQLException {
        return cache(cacheName).getActiveCount();
    }

    /** Connections that can still be handed out: idle ones plus those not yet opened. */
    public int getNumberOfAvailableConnections(String cacheName) throws SQLException {
        return cache(cacheName).getAvailableCount();
    }
}
