// Stands in for the rendering engine's map maker: one renderer instance with its own style cache.
package oracle.sdovis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.style.Style;

public class MapMaker {
    protected final String masterDataSource;
    protected final Map<String, Style> styles = new ConcurrentHashMap<>();
    protected VisContext visContext = new VisContext();

    public MapMaker(String masterDataSource) {
        this.masterDataSource = masterDataSource;
    }

    public String getMasterDataSource() {
        return masterDataSource;
    }

    public VisContext getVisContext() {
        return visContext;
    }

    public void addStyleToCache(Style style, String name) {
        styles.put(name.toUpperCase(), style);
    }

    public void deleteStyleFromCache(String name) {
        styles.remove(name.toUpperCase());
    }

    /** A style added to this mapper, else the stored one of its data source; null if neither. */
    public Style getStyleWithName(String name) {
        if (name == null)
            return null;
        Style s = styles.get(name.toUpperCase());
        if (s != null)
            return s;
        DataSourceI ds = DSManager.get(masterDataSource);
        s = ds == null ? null : ds.getStyleCache().getStyle(name);
        if (s != null)
            styles.put(name.toUpperCase(), s);
        return s;
    }

    public void removeAllCachedStyles() {
        styles.clear();
    }

    public void destroy() {
        styles.clear();
        visContext.cleanupImages();
    }
}
