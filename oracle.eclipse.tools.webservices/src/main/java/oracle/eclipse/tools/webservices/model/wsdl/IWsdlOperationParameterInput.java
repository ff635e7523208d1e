/*
 * Parameter bound to an input child element; its own element type lets ElementNameInfoBinding map
 * it to the inherited Message property.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

@XmlBinding( path = "input" )

public interface IWsdlOperationParameterInput extends IWsdlOperationParameter
{

    ElementType TYPE = new ElementType( IWsdlOperationParameterInput.class );

}
