// Stands in for the rendering engine's message bundle.
package oracle.sdovis;

import java.util.Map;

public final class RSBundle {
    private static final Map<String, String> MESSAGES = Map.of(
        "MAPVIEWER-01015", "MAPVIEWER-01015: Cannot find the theme definition.");

    private RSBundle() {}

    /** The message of a key; the key itself when there is none. */
    public static String getMsg(String key) {
        return MESSAGES.getOrDefault(key, key);
    }
}
