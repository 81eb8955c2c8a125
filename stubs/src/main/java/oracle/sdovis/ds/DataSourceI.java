// Stands in for the rendering engine's data-source interface.
package oracle.sdovis.ds;

import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;

public interface DataSourceI {
    String getName();

    /** Theme definitions of this source. */
    ThemeCache getThemeCache();

    /** Style definitions of this source. */
    StyleCache getStyleCache();

    /** Releases what the source holds. */
    void close();

    /** Whether features of client-given queries (JDBC themes) may be read from this source. */
    default boolean isJDBCThemeAllowed() {
        return false;
    }
}
