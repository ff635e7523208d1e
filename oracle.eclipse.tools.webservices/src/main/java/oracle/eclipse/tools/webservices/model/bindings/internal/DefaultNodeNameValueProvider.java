package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IPortType;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.IService;
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ValueProperty;

/**
 * Default class or method name of a bindings entry, derived from the name that the node path of
 * the same entry gives: a class name starts with an upper-case letter, a method name with a
 * lower-case one.
 */
public final class DefaultNodeNameValueProvider extends DefaultValueService
{
    /**
     * Each pair ties a class or method name property to the node-derived name it defaults to.
     */
    private static final ValueProperty[][] SOURCES =
    {
        { IPortType.PROP_CLASS_NAME, IPortType.PROP_PORT_TYPE_NAME },
        { IPortTypeOperation.PROP_METHOD_NAME, IPortTypeOperation.PROP_OPERATION_NAME },
        { IPortTypeOperationFault.PROP_CLASS_NAME, IPortTypeOperationFault.PROP_FAULT_NAME },
        { IService.PROP_CLASS_NAME, IService.PROP_SERVICE_NAME },
        { IServicePort.PROP_METHOD_NAME, IServicePort.PROP_PORT_NAME }
    };

    @Override
    protected String compute()
    {
        final ValueProperty property = context( ValueProperty.class );
        final Element element = context( Element.class );

        for( ValueProperty[] source : SOURCES )
        {
            if( source[ 0 ] == property )
            {
                // Reads the text of the paired node-name property on the same element.
                final String name = element.property( source[ 1 ] ).text();

                // A null or empty source name is returned as it is, so no default is made up.
                if( name == null || name.length() == 0 )
                {
                    return name;
                }

                final String first = name.substring( 0, 1 );
                // Case goes by the property's name, not by the pair. A property named ClassName
                // gets an upper-case first letter, e.g. "orderPort" becomes "OrderPort". Any other
                // property gets lower case, e.g. "GetQuote" becomes "getQuote".
                return ( property.name().equals( "ClassName" ) ? first.toUpperCase() : first.toLowerCase() ) + name.substring( 1 ); //$NON-NLS-1$
            }
        }

        // A property without a pair has no default.
        return null;
    }
}
