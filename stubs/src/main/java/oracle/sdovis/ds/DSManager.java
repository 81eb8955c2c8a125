// Stands in for the rendering engine's data-source registry.
package oracle.sdovis.ds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sdovis.StyleCache;

/** Data sources by name, names compared without case. */
public final class DSManager {
    private static final Map<String, DataSourceI> sources = new ConcurrentHashMap<>();

    private DSManager() {}

    /** Registers a source, closing one of the same name that it replaces. */
    public static void add(DataSourceI ds) {
        DataSourceI old = sources.put(ds.getName().toUpperCase(), ds);
        if (old != null && old != ds)
            old.close();
    }

    /** The source of that name, or null. */
    public static DataSourceI get(String name) {
        return name == null ? null : sources.get(name.toUpperCase());
    }

    public static void remove(String name) {
        DataSourceI old = name == null ? null : sources.remove(name.toUpperCase());
        if (old != null)
            old.close();
    }

    /** The style cache of a source, or null for an unknown source. */
    public static StyleCache getStyleCache(String name) {
        DataSourceI ds = get(name);
        return ds == null ? null : ds.getStyleCache();
    }
}
