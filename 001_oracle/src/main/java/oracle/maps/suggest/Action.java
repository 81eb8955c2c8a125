/*
 * Defines a fixed set of request kinds, each holding a lowercase text label that getName returns,
 * with UNKNOWN as a member of its own.
 */
package oracle.maps.suggest;

/**
  * Enumeration containing the types of requests accepted by the service.
  */
public enum Action {
    VALIDATELAYER("validatelayer"),
    CREATEINDEX("createindex"),
    AUTOFIX("autofix"),
    UPDATEBASEMAPS("updatebasemaps"),
    MATCH("match"),
    SUGGEST("suggest"),
    GETLAYER("getlayer"),
    PING("ping"),
    LIST("list"),
    GETLAYERCONFIG("getlayerconfig"),
    GETONTOLOGY("getontology"),
    GETSTATES("getstates"),
    GETCOUNTRIES("getcountries"),
    UNKNOWN("unknown");

    private final String name;

    private Action(String label) {
        name = label;
    }

    /**
     * Package-private, so only classes in this package can read the label.
     */
    String getName() {
        return name;
    }
}
