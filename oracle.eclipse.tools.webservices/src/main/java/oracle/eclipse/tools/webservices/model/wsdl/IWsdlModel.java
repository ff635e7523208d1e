/*
 * Read-only model of a WSDL 1.1 definitions document and the entry point to the rest of the model.
 * Messages, port types, bindings and services are mapped directly from child elements. Schemas
 * instead come from a custom list controller that yields ISchemaModel entries. Name lookups for
 * messages, schema types and schema elements are implemented in WsdlModelDelegate, which ISchema
 * and ISchemaModel also use to link a schema to this model.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.schema.ISchemaModel;
import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlModelDelegate;
import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlModelSchemaListController;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;

@XmlBinding( path = "definitions" )
@XmlNamespace( uri = "http://schemas.xmlsoap.org/wsdl/" )
public interface IWsdlModel extends Element
{
    public static final ElementType TYPE = new ElementType( IWsdlModel.class );

    @ReadOnly
    @XmlBinding( path = "@targetNamespace" )
    public final static ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty( TYPE, "TargetNamespace" );

    public Value<String> getTargetNamespace();

    @ReadOnly
    @Type( base = IWsdlMessage.class )
    @XmlListBinding(
        mappings =
        {
            @XmlListBinding.Mapping( element = "message", type = IWsdlMessage.class )
        }
    )
    public final static ListProperty PROP_MESSAGES = new ListProperty( TYPE, "Messages" );

    public ElementList<IWsdlMessage> getMessages();

    /**
     * Lookup by name is handled in WsdlModelDelegate; the method has no XML binding of its own.
     */
    @DelegateImplementation( WsdlModelDelegate.class )
    public IWsdlMessage findMessage( String messageName );

    /**
     * Returns the shared base type, so a match can be either an ISchemaComplexType or an
     * ISchemaSimpleType, and callers check which.
     */
    @DelegateImplementation( WsdlModelDelegate.class )
    public ISchemaType findType( String typeName );

    @DelegateImplementation( WsdlModelDelegate.class )
    public ISchemaElement findElement( String elementName );

    @ReadOnly
    @Type( base = IWsdlPortType.class )
    @XmlListBinding
    (
        mappings =
        {
            @XmlListBinding.Mapping( element = "portType", type = IWsdlPortType.class )
        }
    )
    public final static ListProperty PROP_PORT_TYPES = new ListProperty( TYPE, "PortTypes" );

    public ElementList<IWsdlPortType> getPortTypes();

    @ReadOnly
    @Type( base = IWsdlBinding.class )
    @XmlListBinding(
        mappings =
        {
            @XmlListBinding.Mapping( element = "binding", type = IWsdlBinding.class )
        }
    )
    public final static ListProperty PROP_BINDINGS = new ListProperty( TYPE, "Bindings" );

    public ElementList<IWsdlBinding> getBindings();

    /**
     * Only service children are listed, in document order.
     */
    @ReadOnly
    @Type( base = IWsdlService.class )
    @XmlListBinding(
        mappings =
        {
            @XmlListBinding.Mapping( element = "service", type = IWsdlService.class )
        }
    )
    public final static ListProperty PROP_SERVICES = new ListProperty( TYPE, "Services" );

    public ElementList<IWsdlService> getServices();

    /**
     * In WSDL 1.1, schemas sit under the types element rather than directly under definitions, so
     * a custom controller builds this list instead of a plain mapping. Each entry is an
     * ISchemaModel, which carries the setter that links it back to this model.
     */
    @ReadOnly
    @Type( base = ISchema.class, possible = ISchemaModel.class )
    @CustomXmlListBinding( impl = WsdlModelSchemaListController.class )
    public final static ListProperty PROP_SCHEMAS = new ListProperty( TYPE, "Schemas" );

    public ElementList<ISchema> getSchemas();
}
