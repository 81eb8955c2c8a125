// Stands in for the rendering engine's style exception: a style definition that cannot be read.
package oracle.sdovis.style;

public class StyleException extends Exception {
    private static final long serialVersionUID = 1L;

    public StyleException(String message) {
        super(message);
    }

    public StyleException(String message, Throwable cause) {
        super(message, cause);
    }
}
