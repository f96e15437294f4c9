package eb.tresos.xgen.api;

/**
 * This class is thrown if unexpected errors occur in the generator.
 */
public final class XGeneratorException extends RuntimeException
{
    /**
     * Helper method to rethrow the given Throwable wrapped in an
     * XGeneratorException.
     *
     * @param message the error message
     * @param cause   the throwable to encapsulate
     */
    public static void rethrow(final String message, final Throwable cause)
    {
        throw new XGeneratorException(message, cause);
    }

    /**
     * Helper method to rethrow the given Throwable wrapped in an
     * XGeneratorException.
     *
     * @param cause the throwable to encapsulate
     */
    public static void rethrow(final Throwable cause)
    {
        throw new XGeneratorException(cause);
    }

    /**
     * Creates a new XGeneratorException with a message.
     * @param msg the message
     */
    public XGeneratorException(final String msg)
    {
        super(msg);
    }

    /**
     * Creates a new XGeneratorException with a message and an underlying cause.
     *
     * @param msg the message
     * @param cause the underlying cause
     */
    private XGeneratorException(final String msg, final Throwable cause)
    {
        super(msg, cause);
    }

    private XGeneratorException(final Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
