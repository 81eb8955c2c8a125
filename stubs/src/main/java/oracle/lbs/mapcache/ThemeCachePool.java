// Stands in for the tile server's pool of theme caches (tile layers of a single theme).
package oracle.lbs.mapcache;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.mapviewer.share.OMSException;

public class ThemeCachePool {
    private final MapCacheServer server;

    ThemeCachePool(MapCacheServer server) {
        this.server = server;
    }

    /** The theme cache registered under that id (its layer name), or null. */
    public MapCache getThemeCacheByRegisteredID(String id) throws OMSException {
        MapCache c = server.getMapCache(id);
        return c != null && c.config.theme != null ? c : null;
    }
}
