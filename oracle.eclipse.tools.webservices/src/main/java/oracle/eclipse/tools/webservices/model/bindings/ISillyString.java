/*
 * Wraps a single string as a Sapphire element whose Value property is the element's own text, read
 * and written through getValue and setValue.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface ISillyString extends Element
{
    ElementType TYPE = new ElementType( ISillyString.class );
    
    @XmlBinding( path = "" ) // Empty path binds to the element's own text.
    ValueProperty PROP_VALUE = new ValueProperty( TYPE, "Value" ); //$NON-NLS-1$
    
    Value<String> getValue();
    void setValue( String value );
}
