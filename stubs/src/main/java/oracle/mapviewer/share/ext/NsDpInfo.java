// Stands in for the rendering engine's non-spatial data provider settings of a request.
package oracle.mapviewer.share.ext;

import java.io.Serializable;
import java.util.Map;

/** Which provider to ask (and its parameters), and how its rows join the features. */
public class NsDpInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String providerId;
    private final Map<String, String> parameters;
    private final String joinColumnSpatial;
    private final boolean showUnmatched;

    public NsDpInfo(String providerId, Map<String, String> parameters, String joinColumnSpatial,
                    boolean showUnmatched) {
        this.providerId = providerId;
        this.parameters = parameters;
        this.joinColumnSpatial = joinColumnSpatial;
        this.showUnmatched = showUnmatched;
    }

    public String getProviderId() {
        return providerId;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /** The feature attribute whose value is matched with the provider's row keys. */
    public String getJoinColumnSpatial() {
        return joinColumnSpatial;
    }

    /** Whether features without a row are kept. */
    public boolean isShowUnmatched() {
        return showUnmatched;
    }
}
