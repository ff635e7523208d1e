/*
 * Wraps the binding type annotation of a web service class and reports whether it selects the HTTP
 * binding. The one-argument constructor reads it from the primary type's declaration in the AST;
 * the other reads it from a Java model element.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;

/**
 * BindingType
 * 
 */
@SuppressWarnings("nls")
public final class BindingType extends JWSAnnotation
{
    private static final String value = "value";

    private static final String BINDING_TYPE = "javax.xml.ws.BindingType";

    public BindingType( JWSValidationContext context )
    {
        
        super( BINDING_TYPE, context.getPrimaryType(), context );
        
    }

    public BindingType( IType primaryType, IAnnotatable ia, JWSValidationContext context )
    {
        
        super( BINDING_TYPE, primaryType, ia, context );
        
    }

    public String getValue()
    {
        
        // Read through the binding path, so a value given as a constant reference comes back as
        // its String value.
        return this.jwsAnnotation.getBindingMemberValue( value );
        
    }

    public boolean isHttpBinding()
    {
        // True only when the value equals the HTTP binding URI exactly; an absent annotation or
        // member gives false.
        String value = getValue();
        if( value != null )
        {
            if( "http://www.w3.org/2004/08/wsdl/http".equals( value ) )
            {
                return true;
            }
            return false;
        }
        return false;
    }

}
