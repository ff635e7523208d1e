package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;

/**
 * JWSString is a generic model element for the string value.
 */
public interface JWSString extends Element
{
   /**
    * Wraps a single string so it can sit in element lists.
    */
   ElementType TYPE = new ElementType(JWSString.class);

   //Attribute >>> value
   ValueProperty PROP_VALUE = new ValueProperty(TYPE, "Value"); //$NON-NLS-1$

   Value<String> getValue();
   void setValue(String value);
}
