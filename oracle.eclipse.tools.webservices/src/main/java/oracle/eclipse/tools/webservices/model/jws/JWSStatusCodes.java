package oracle.eclipse.tools.webservices.model.jws;

/**
 * Status codes used for JWSModel Creation and its services 
 * 
 * The status code starts from 1001. 
 */
public final class JWSStatusCodes
{
   /**
    * Codes are strings and count up from 1001.
    */
   public static final String INVALID_CUSTOMIZATION_ERROR = "1001"; //$NON-NLS-1$
   public static final String NO_TARGET_WSDL_NODE = "1002"; //$NON-NLS-1$
   
   /**
    * Holds constants only.
    */
   private JWSStatusCodes()
   {
   }
}
