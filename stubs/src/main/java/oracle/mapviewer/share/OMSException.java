// Stands in for the rendering engine's shared checked exception.
package oracle.mapviewer.share;

public class OMSException extends Exception {
    private static final long serialVersionUID = 1L;

    public OMSException() {
        super();
    }

    public OMSException(String message) {
        super(message);
    }

    public OMSException(Throwable cause) {
        super(cause);
    }

    public OMSException(String message, Throwable cause) {
        super(message, cause);
    }
}
