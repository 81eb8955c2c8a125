// Stands in for the rendering engine's identity of the user behind a request.
package oracle.sdovis.util;

import java.io.Serializable;

public class UserIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String userName;

    /** @param userName the authenticated user, or null for an anonymous request */
    public UserIdentity(String userName) {
        this.userName = userName;
    }
}
