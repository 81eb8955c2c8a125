// Stands in for the rendering engine's handler of a non-spatial data provider request.
package oracle.sdovis;

import oracle.mapviewer.share.ext.NsDpInfo;

/** Holds the provider request a map run joins to its features. */
public class NsDpHandler {
    private final NsDpInfo def;

    public NsDpHandler(NsDpInfo def) {
        this.def = def;
    }

    public NsDpInfo getDef() {
        return def;
    }
}
