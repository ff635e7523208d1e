package oracle.eclipse.tools.webservices.model.jws.internal;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.ValueProperty;

/**
 * Base class for <code>JWS modeling</code> default value services. The default is taken from a property
 * of the nearest enclosing element of a given type, optionally adjusted, for example capitalized to form a
 * class name.
 * @see oracle.eclipse.tools.webservices.model.jws.internal.JWSFaultClassNameService
 * @see oracle.eclipse.tools.webservices.model.jws.internal.JWSModelClassNameService
 * @see oracle.eclipse.tools.webservices.model.jws.internal.JWSModelAsyncEnabledService
 */
public abstract class JWSDefaultValueService extends DefaultValueService
{
    /**
     * Return a className with the first character capitalized.
     * 
     * @param s input string to be capitalized
     * @return a capitalized string
     */
    protected String className( String s ) {
        // Null and empty input are returned unchanged; "order" gives "Order".
        if( s != null && s.length() > 0 ) {
            s = s.substring(0, 1).toUpperCase() + s.substring(1);
        }
        return s;
    }
    
    /**
     * Return a methodName with the first character in lower case.
     * 
     * @param s input string
     * @return the string with its first character in lower case
     */
    protected String methodName( String s ) {
        // Null and empty input are returned unchanged; "GetOrder" gives "getOrder".
        if( s != null && s.length() > 0 ) {
            s = s.substring(0, 1).toLowerCase() + s.substring(1);
        }
        return s;
    }
    
    /**
     * Computes the default value. The default value is the value of the default property on the given element
     * or its nearest ancestor whose type declares the default property.
     * 
     * @param element The model element to begin searching.
     * @param keyProperty key property,
     * @param defaultProperty default property.
     * @return default value.
     * @throws IllegalStateException if no such element is found
     */
    public String getDefault( Element element, ValueProperty keyProperty, ValueProperty defaultProperty ) {
        // Walks up from the element itself until one whose type is exactly the type declaring
        // defaultProperty; subtypes do not match.
        Element parent = element;
        while( ( parent != null ) && ( defaultProperty.getModelElementType() != parent.type() ) ) {
            Property another = parent.parent();
            parent = (another == null) ? null : another.element();
        }
        if( parent != null ) {
            // we found the default
            String val = parent.property( defaultProperty ).text();
            return val;
        }
        // Reached when no ancestor has that type; keyProperty is used only to name the property in
        // this message.
        throw new IllegalStateException( "unable to determine default type for property " + keyProperty.name() ); //$NON-NLS-1$
    }
    
}
