/*
 * Read-only model of a WSDL message: its name attribute and its part children, each exposed as
 * IWsdlMessagePart. IWsdlModel lists these, and its findMessage lookup returns this type.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface IWsdlMessage extends Element
{
    public static final ElementType TYPE = new ElementType( IWsdlMessage.class );

    @ReadOnly
    @XmlBinding( path = "@name" )
    public static final ValueProperty PROP_MESSAGE_NAME = new ValueProperty( TYPE, "MessageName" );

    public Value<String> getMessageName();

    /**
     * Parts keep their document order; children with any name other than part are not included.
     */
    @ReadOnly
    @Type( base = IWsdlMessagePart.class )
    @XmlListBinding( mappings = @XmlListBinding.Mapping( element = "part", type = IWsdlMessagePart.class ) )
    public final static ListProperty PROP_MESSAGE_PARTS = new ListProperty( TYPE, "MessageParts" );

    public ElementList<IWsdlMessagePart> getMessageParts();
}
