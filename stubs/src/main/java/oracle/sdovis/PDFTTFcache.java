// Stands in for the rendering engine's font cache for PDF output, per data source.
package oracle.sdovis;

import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PDFTTFcache {
    private static final Map<String, Map<String, Font>> fonts = new ConcurrentHashMap<>();

    private PDFTTFcache() {}

    /** The font of that name for a data source, derived once and kept. */
    public static Font getFont(String dataSource, String name, int size) {
        return fonts.computeIfAbsent(dataSource.toUpperCase(), k -> new ConcurrentHashMap<>())
            .computeIfAbsent(name + "/" + size, k -> new Font(name, Font.PLAIN, size));
    }

    public static void cleanCacheForDataSource(String dataSource) {
        if (dataSource != null)
            fonts.remove(dataSource.toUpperCase());
    }
}
