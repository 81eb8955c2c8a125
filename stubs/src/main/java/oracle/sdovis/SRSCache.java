// Stands in for the rendering engine's cache of spatial reference systems of a data source.
package oracle.sdovis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SRSCache {
    private final Map<Integer, SRS> systems = new ConcurrentHashMap<>();

    /** The system of an SRID; null for SRID 0 or less (no coordinate system). */
    public SRS get(int srid) {
        if (srid <= 0)
            return null;
        return systems.computeIfAbsent(srid, SRS::new);
    }
}
