/*
 * Computes the Java type shown for a schema element. A ref is first resolved to the matching
 * global element across the WSDL model's schemas. A named type in the schema's target namespace is
 * then looked up and its mapped Java type is reused. A named type from another namespace goes
 * through mapNameAndNamespaceToType. Without a type attribute, an inline complex or simple type
 * supplies its own Java type.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.model.jws.internal.JAXBTypeMapper;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

public final class SchemaElementTypeMapper extends JAXBTypeMapper
{

    public String read()
    {
        assert property().element() instanceof ISchemaElement;
        assert property().definition() == ISchemaElement.PROP_JAVA_TYPE;

        ISchemaElement element = (ISchemaElement) property().element();
        ISchema schema = element.nearest( ISchema.class );

        final String ref = element.getRefName().text();

        // findElement matches the element name across all schemas of the WSDL model; when none
        // matches, element becomes null and the fallback at the end is used.
        if( ref != null )
        {
            final IWsdlModel wsdlModel = schema.getWsdlModel();

            element = wsdlModel.findElement( ref );
        }

        if( element != null )
        {
            final String type = element.getTypeName().text();

            if( type != null )
            {
                final String prefix = element.getTypeNamespacePrefix().text();
                boolean lookUpType = false;

                // An unprefixed type, or one whose prefix resolves to the same namespace that
                // getNamespaceURI returns for a null prefix, is looked up by name in the model.
                // E.g. "tns:Order", with tns bound to that namespace, takes Order's Java type.
                if( prefix != null )
                {
                    final String namespace = getNamespaceURI( schema, prefix );
                    final String targetNamespace = getNamespaceURI( schema, null );

                    lookUpType = ObjectUtil.equals( namespace, targetNamespace );
                }
                else
                {
                    lookUpType = true;
                }

                if( lookUpType )
                {
                    final ISchemaType schemaType = schema.getWsdlModel().findType( type );

                    // A type missing from the model yields the readable string "Unknown Type: "
                    // plus the name instead of null.
                    return ( schemaType == null ) ? new StringBuilder().append( "Unknown Type: " ).append( type )
                            .toString() : schemaType.getJavaType().text();
                }
                else
                {
                    return mapNameAndNamespaceToType( type, prefix, schema );
                }
            }
            else
            {
                // With no type attribute, the inline complexType child is tried first, then the
                // inline simpleType child.
                final ISchemaComplexType complex = (ISchemaComplexType) element.getComplexType().content();

                if( complex != null )
                {
                    return complex.getJavaType().text();
                }
                else
                {
                    final ISchemaSimpleType simple = (ISchemaSimpleType) element.getSimpleType().content();

                    if( simple != null )
                    {
                        return simple.getJavaType().text();
                    }
                }
            }
        }

        // Fallback: an unresolved ref, or an element with no type of any kind, is xsd:anyType,
        // which JAXB maps to Object.
        return Object.class.getCanonicalName();
    }

}
