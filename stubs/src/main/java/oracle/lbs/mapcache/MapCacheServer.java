// Stands in for the tile server: the tile layers (map caches and theme caches) of one XML file.
package oracle.lbs.mapcache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.OMSException;

/** Tile layers of {@code <map_tile_layers><map_tile_layer .../>...</map_tile_layers>}. */
public class MapCacheServer {
    private final List<MapCache> caches = new ArrayList<>();
    private final ThemeCachePool themeCaches = new ThemeCachePool(this);

    public MapCacheServer(File configFile) throws OMSException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            NodeList nl = dbf.newDocumentBuilder().parse(configFile).getElementsByTagName("map_tile_layer");
            for (int i = 0; i < nl.getLength(); i++)
                caches.add(new MapCache(new CacheInstanceConfig((Element) nl.item(i))));
        } catch (Exception e) {
            throw new OMSException("Cannot read the tile layers of " + configFile, e);
        }
    }

    /**
     * The tile layers of a data source (all for null); with {@code internalOnly} only those drawn
     * here.
     */
    public MapCache[] listAllMapCaches(String dataSource, boolean internalOnly) {
        List<MapCache> l = new ArrayList<>();
        for (MapCache c : caches)
            if ((dataSource == null || dataSource.equalsIgnoreCase(c.config.dataSource))
                && (!internalOnly || c.config.internal))
                l.add(c);
        return l.toArray(new MapCache[0]);
    }

    /** The tile layer of that name or of "dataSource.name" (any case), or null. */
    public MapCache getMapCache(String name) {
        for (MapCache c : caches)
            if (c.config.name.equalsIgnoreCase(name) || (c.config.dataSource + "." + c.config.name).equalsIgnoreCase(name))
                return c;
        return null;
    }

    public ThemeCachePool getThemeCachePool() {
        return themeCaches;
    }
}
