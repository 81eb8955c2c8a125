// Stands in for the rendering engine's font cache for PDF output, per data source. This engine
// draws no PDF, so the cache holds nothing and clearing it has nothing to do.
package oracle.sdovis;

public final class PDFTTFcache {
    private PDFTTFcache() {}

    public static void cleanCacheForDataSource(String dataSource) {
    }
}
