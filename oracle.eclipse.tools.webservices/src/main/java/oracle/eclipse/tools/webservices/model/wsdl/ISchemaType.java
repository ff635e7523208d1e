/*
 * Common base of ISchemaComplexType and ISchemaSimpleType, which lets the schema's type list and
 * IWsdlModel's type lookup return either kind. It reads the name attribute and supplies a Java
 * type value through a custom mapper.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaSimpleTypeTypeMapper;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface ISchemaType extends Element
{
    public static final ElementType TYPE = new ElementType( ISchemaType.class );

    @ReadOnly
    @XmlBinding( path = "@name" )
    public static final ValueProperty PROP_TYPE_NAME =
        new ValueProperty( TYPE, "TypeName" );

    public Value<String> getTypeName();

    /**
     * The mapper named here is the simple type one; ISchemaComplexType redeclares this property
     * with its own mapper.
     */
    @ReadOnly
    @CustomXmlValueBinding( impl = SchemaSimpleTypeTypeMapper.class )
    public static final ValueProperty PROP_JAVA_TYPE =
        new ValueProperty( TYPE, "JavaType" );

    public Value<String> getJavaType();
}
