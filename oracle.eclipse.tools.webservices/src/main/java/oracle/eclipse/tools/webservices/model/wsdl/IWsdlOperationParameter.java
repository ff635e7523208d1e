/*
 * Read-only Sapphire model of a WSDL operation's input or output element, shared by the input and
 * output subtypes. Name and Message are read directly from XML attributes. MessageNamespacePrefix
 * and MessageName have no attribute of their own: ElementNameInfoBinding derives both by splitting
 * the Message value at its colon.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.jws.internal.PartNameDefaultValueProvider;
import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IWsdlOperationParameter extends Element
{

    ElementType TYPE = new ElementType( IWsdlOperationParameter.class );

    // *** Name ***

    @ReadOnly
    @XmlBinding( path = "@name" )
    @Service( impl = PartNameDefaultValueProvider.class )

    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value<String> getName();

    // *** Message ***

    @ReadOnly
    @XmlBinding( path = "@message" )

    ValueProperty PROP_MESSAGE = new ValueProperty( TYPE, "Message" );

    Value<String> getMessage();

    // *** MessageNamespacePrefix ***

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )

    ValueProperty PROP_MESSAGE_NAMESPACE_PREFIX = new ValueProperty( TYPE, "MessageNamespacePrefix" );

    Value<String> getMessageNamespacePrefix();

    // *** MessageName ***

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )

    ValueProperty PROP_MESSAGE_NAME = new ValueProperty( TYPE, "MessageName" );

    Value<String> getMessageName();

}
