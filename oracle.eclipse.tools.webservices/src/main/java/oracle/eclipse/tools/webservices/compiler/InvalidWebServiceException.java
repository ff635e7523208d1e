package oracle.eclipse.tools.webservices.compiler;

import oracle.eclipse.tools.webservices.Messages;

/**
 * Exception thrown when the Java server endpoint implementation is
 * determined to be invalid.
 * Contains a reason as to why the webservice is invalid.
 * 
 */
public final class InvalidWebServiceException extends Exception
{
    /**
     * Fixed because Exception is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Reason for {@link InvalidWebServiceException}. This enumeration both allow error
     * messages to be referenced in a centralized fashion and for exceptions to be propagated
     * in a more flexible manner; for example, the enumeration could contain a reason and an id.
     */
    public static enum InvalidServiceReason
    {
        /**
         * Each reason carries the message pattern that is bound to a value by Messages.bind.
         */
        JAVA_ERROR( Messages.web_service_error_java_errors ),
        NO_FILE( Messages.web_service_error_no_file );

        private String key;

        private InvalidServiceReason( String key )
        {
            this.key = key;
        }
        
        /**
         * Create exception whose message is bound to the given value.
         * @param value The value bound into the message.
         * @return The exception.
         */
        public InvalidWebServiceException exception( final Object value )
        {
            // The value fills the pattern of this reason, and the result becomes the exception
            // message.
            return new InvalidWebServiceException( Messages.bind( this.key, value ) );
        }
        
        /**
         * Create exception whose message is bound to the given value, with an underlying cause.
         * @param value The value bound into the message.
         * @param e The cause.
         * @return The exception.
         */
        public InvalidWebServiceException exception( final Object value, final Exception e )
        {
            return new InvalidWebServiceException( Messages.bind( this.key, value ), e );
        }
    }

    /**
     * The constructors are private, so instances are created only through
     * InvalidServiceReason.exception, which keeps the messages in one place.
     */
    private InvalidWebServiceException( String message )
    {
        super( message );
    }

    private InvalidWebServiceException( String message, Exception e )
    {
        super( message, e );
    }
}
