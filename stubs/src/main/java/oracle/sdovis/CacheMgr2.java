// Stands in for the rendering engine's geometry cache: fetched theme data, least recently used first out.
package oracle.sdovis;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CacheMgr2 {
    private static final long MAX_SIZE = 64L * 1024 * 1024;
    private static final Map<String, Object[]> entries = new LinkedHashMap<>(16, 0.75f, true);
    private static long currentSize;

    private CacheMgr2() {}

    /** Keeps a value of about {@code bytes} bytes, dropping the least recently used past the capacity. */
    public static synchronized void put(String key, Object value, long bytes) {
        remove(key);
        entries.put(key, new Object[] {value, bytes});
        currentSize += bytes;
        Iterator<Map.Entry<String, Object[]>> it = entries.entrySet().iterator();
        while (currentSize > MAX_SIZE && it.hasNext()) {
            currentSize -= (Long) it.next().getValue()[1];
            it.remove();
        }
    }

    public static synchronized Object get(String key) {
        Object[] e = entries.get(key);
        return e == null ? null : e[0];
    }

    public static synchronized void remove(String key) {
        Object[] e = entries.remove(key);
        if (e != null)
            currentSize -= (Long) e[1];
    }

    public static synchronized void removeByPrefix(String prefix) {
        for (Iterator<Map.Entry<String, Object[]>> it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object[]> e = it.next();
            if (e.getKey().startsWith(prefix)) {
                currentSize -= (Long) e.getValue()[1];
                it.remove();
            }
        }
    }

    public static synchronized long getCurrentSize() {
        return currentSize;
    }

    public static long getMaxCacheSize() {
        return MAX_SIZE;
    }
}
