/*
 * Read-only Sapphire model of an XML Schema: the target namespace and element form default come
 * from attributes, and top-level element, complexType and simpleType children are exposed as typed
 * lists. It has no root XML binding of its own; ISchemaModel supplies that, and IWsdlModel lists
 * schemas through this type. The owning WSDL model is reached through WsdlModelDelegate rather
 * than through the XML.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlModelDelegate;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface ISchema extends Element
{
    public static final ElementType TYPE = new ElementType( ISchema.class );

    @ReadOnly
    @XmlBinding( path = "@targetNamespace" )
    public static final ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty( TYPE, "TargetNamespace" );

    public Value<String> getTargetNamespace();

    /**
     * When the elementFormDefault attribute is absent, the value reads as unqualified, so callers
     * get that text instead of nothing.
     */
    @ReadOnly
    @XmlBinding( path = "@elementFormDefault" )
    @DefaultValue( text = "unqualified" )
    public static final ValueProperty PROP_ELEMENT_FORM_DEFAULT = new ValueProperty( TYPE, "ElementFormDefault" );

    public Value<String> getElementFormDefault();

    /**
     * Only element children directly under the schema are mapped here; elements declared inside a
     * type are reached through ISchemaComplexType.
     */
    @ReadOnly
    @Type( base = ISchemaElement.class )
    @XmlListBinding( mappings = @XmlListBinding.Mapping( element = "element", type = ISchemaElement.class ) )
    public static final ListProperty PROP_ELEMENTS = new ListProperty( TYPE, "Elements" );

    public ElementList<ISchemaElement> getElements();

    /**
     * Both complexType and simpleType children land in this one list, each wrapped as its matching
     * subtype, so callers check the type of each entry to tell them apart.
     */
    @ReadOnly
    @Type( base = ISchemaType.class, possible = { ISchemaComplexType.class, ISchemaSimpleType.class } )
    @XmlListBinding(
        mappings =
        {
            @XmlListBinding.Mapping( element = "complexType", type = ISchemaComplexType.class ),
            @XmlListBinding.Mapping( element = "simpleType", type = ISchemaSimpleType.class )
        }
    )
    public static final ListProperty PROP_TYPES = new ListProperty( TYPE, "Types" );

    public ElementList<ISchemaType> getTypes();

    /**
     * Resolved by WsdlModelDelegate instead of an XML path; ISchemaModel declares the matching
     * setter on the same delegate class.
     */
    @DelegateImplementation( WsdlModelDelegate.class )
    public IWsdlModel getWsdlModel();
}
