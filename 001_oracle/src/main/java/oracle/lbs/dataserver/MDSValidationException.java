package oracle.lbs.dataserver;

import oracle.mapviewer.share.OMSException;

/**
 * An MDServlet specific exception thrown when the specified request
 * validation failed.
 */
public class MDSValidationException extends OMSException
{
    /**
     * Kept fixed so that serialized instances of this exception stay compatible across builds.
     */
    private static final long serialVersionUID = -7675524943103430376L;

    /**
     * Constructor.
     */
    public MDSValidationException()
    {
        // MapDataServlet does not log this exception type as a warning. It still returns the error
        // to the client.
        super();
    }

    /**
     * Constructor with specified error message.
     *
     * @param s IN the error message
     */
    public MDSValidationException(String s)
    {
        super(s);
    }

    /**
     * Constructor with specified cause exception.
     *
     * @param ex IN the cause exception
     */
    public MDSValidationException(Throwable ex)
    {
        super(ex);
    }

    /**
     * Constructor with the specified message and cause exception.
     *
     * @param s IN the error message
     * @param ex IN the cause exception
     */
    public MDSValidationException(String s, Throwable ex)
    {
        super(s, ex);
    }
}
