/*
 * Name, value and description of one handler init parameter, each stored as the text of a child
 * element.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IInitParam extends Element 
{
    ElementType TYPE = new ElementType( IInitParam.class );

    @XmlBinding(path="param-name")
    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" ); //$NON-NLS-1$

    Value<String> getName();
    void setName( String value );

    @XmlBinding(path="param-value")
    ValueProperty PROP_VALUE = new ValueProperty( TYPE, "Value" ); //$NON-NLS-1$

    Value<String> getValue();
    void setValue( String value );

    @XmlBinding(path="description")
    ValueProperty PROP_DESCRIPTION = new ValueProperty( TYPE, "Description" ); //$NON-NLS-1$

    Value<String> getDescription();
    void setDescription( String value );

}
