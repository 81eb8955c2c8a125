// Stands in for the rendering engine's description of a non-spatial data provider (NSDP) request.
package oracle.mapviewer.share.ext;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** A provider id and its parameters. */
public class NsDpInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String providerId;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public NsDpInfo(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /** Whether a map run has used the request: nothing in this stand-in reads it. */
    public void setProcessed(boolean processed) {
    }

    /**
     * The feature attribute matched with the provider's row keys: parameter spatial_key_column; empty
     * without it, so that features are matched on their keys.
     */
    public String getJoinColumnSpatial() {
        return parameters.getOrDefault("spatial_key_column", "");
    }

    /** Whether features without a row are kept: parameter show_unmatched. */
    public boolean isShowUnmatched() {
        return "true".equalsIgnoreCase(parameters.get("show_unmatched"));
    }
}
