// Stands in for the rendering engine's exception about theme data that could not be fetched.
package oracle.sdovis;

public class DataException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
