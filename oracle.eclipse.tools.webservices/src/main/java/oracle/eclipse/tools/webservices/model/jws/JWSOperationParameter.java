/*
 * Sapphire element for one parameter of an operation. Type, message, part and element names and
 * the in and out flags are read-only. Only the Java name is editable: it must be a valid Java
 * identifier, a service supplies its value, and it is re-evaluated when the owning operation's
 * WrapperStyle changes.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.internal.JavaIdentifierValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationParameterNameService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;
import org.eclipse.sapphire.modeling.annotations.Type;

public interface JWSOperationParameter extends Element
{
   ElementType TYPE = new ElementType(JWSOperationParameter.class);

   //Attribute >>> type
   @ReadOnly
   ValueProperty PROP_TYPE = new ValueProperty(TYPE, "Type"); //$NON-NLS-1$

   Value<String> getType();

   //Attribute >>> name
   @Services ({ @Service ( impl = JavaIdentifierValidator.class ),
      @Service ( impl = JWSOperationParameterNameService.class )})
   @DependsOn("../WrapperStyle") //$NON-NLS-1$
   ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name"); //$NON-NLS-1$

   /**
    * The "../WrapperStyle" dependency points at the parent operation, so switching wrapper style
    * re-evaluates every parameter name.
    */
   Value<String> getName();
   void setName( String value );

   //Attribute >>> messageName
   @ReadOnly
   ValueProperty PROP_MESSAGE_NAME = new ValueProperty(TYPE, "MessageName"); //$NON-NLS-1$

   Value<String> getMessageName();

   //Attribute >>> partName
   @ReadOnly
   ValueProperty PROP_PART_NAME = new ValueProperty(TYPE, "PartName"); //$NON-NLS-1$

   Value<String> getPartName();

   //Attribute >>> elementName
   @ReadOnly
   ValueProperty PROP_ELEMENT_NAME = new ValueProperty(TYPE, "ElementName"); //$NON-NLS-1$

   Value<String> getElementName();

   //Attribute >>> in
   @Type( base = Boolean.class )
   @ReadOnly
   @Required
   ValueProperty PROP_IN = new ValueProperty(TYPE, "In"); //$NON-NLS-1$

   /**
    * In and Out are required booleans, so each parameter reports whether it carries input, output
    * or both.
    */
   Value<Boolean> isIn();

   //Attribute >>> out
   @Type( base = Boolean.class )
   @ReadOnly
   @Required
   ValueProperty PROP_OUT = new ValueProperty(TYPE, "Out"); //$NON-NLS-1$

   Value<Boolean> isOut();
}
