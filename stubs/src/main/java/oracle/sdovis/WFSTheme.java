// Stands in for the rendering engine's theme of a web feature service.
package oracle.sdovis;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.WFSThemeDefinition;

/** A theme read from a remote feature service, which this stand-in does not reach. */
public class WFSTheme extends Theme {
    private static final long serialVersionUID = 1L;

    public WFSTheme(String name, String renderStyleName) {
        super(name, renderStyleName, null);
    }

    public ThemeDefinition getDefinition() {
        return new WFSThemeDefinition(name, renderStyleName);
    }

    public void prepare(VisContext vc) throws OMSException {
        // MapViewer's WFS themes fetch features from the service; this stub always throws.
        throw new OMSException("WFS theme " + name + " is not supported.");
    }
}
