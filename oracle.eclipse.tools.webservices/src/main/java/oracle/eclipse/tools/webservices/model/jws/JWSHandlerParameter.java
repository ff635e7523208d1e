/*
 * Models one name/value init parameter of a handler as a Sapphire element, with an optional
 * description. The parameter's name and value are both held as plain strings.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;

public interface JWSHandlerParameter extends Element
{
    ElementType TYPE = new ElementType( JWSHandlerParameter.class );

    // *** Name ***

    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value<String> getName();
    void setName( String value );

    // *** Value ***

    ValueProperty PROP_VALUE = new ValueProperty( TYPE, "Value" );

    Value<String> getValue();
    void setValue( String value );

    // *** Description ***

    ValueProperty PROP_DESCRIPTION = new ValueProperty( TYPE, "Description" );

    Value<String> getDescription();
    void setDescription( String value );
}
