/*
 * Read-only model of a complexType whose content is a sequence of element declarations; it adds
 * the sequence list and its own Java type mapping on top of ISchemaType.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaComplexTypeTypeMapper;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface ISchemaComplexType extends ISchemaType
{
    public static final ElementType TYPE = new ElementType( ISchemaComplexType.class );

    /**
     * The path steps into the sequence child, so elements under any other content model, such as
     * choice or all, are not listed.
     */
    @ReadOnly
    @Type( base = ISchemaElement.class )
    @XmlListBinding
    (
        path = "sequence",
        mappings =
        {
            @XmlListBinding.Mapping( element = "element", type = ISchemaElement.class )
        }
    )
    public static final ListProperty PROP_SEQUENCE_ELEMENTS = new ListProperty( TYPE, "SequenceElements" );

    public ElementList<ISchemaElement> getSequenceElements();

    /**
     * Redeclared so complex types use SchemaComplexTypeTypeMapper instead of the mapper named on
     * ISchemaType; this field hides the inherited one.
     */
    @ReadOnly
    @CustomXmlValueBinding( impl = SchemaComplexTypeTypeMapper.class )
    public static final ValueProperty PROP_JAVA_TYPE = new ValueProperty( TYPE, "JavaType" );

    @Override
    public Value<String> getJavaType();
}
