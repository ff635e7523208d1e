/*
 * Computes derived, read-only value properties that hold either the prefix or the local name of a
 * qualified XML reference such as "xsd:string". read() first uses ElementTypeMapping to find, from
 * the element's type and the requested property, which source property holds the full reference,
 * and takes that property's text. PropertyBinding then splits the text at the colon. It returns
 * the prefix or the name part, depending on which group the requested property belongs to. Writes
 * are ignored.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterOutput;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPort;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.XmlValueBindingImpl;

public final class ElementNameInfoBinding extends XmlValueBindingImpl
{

    /**
     * Maps a model element type, and optionally specific derived properties, to the source
     * property whose text is a qualified reference. Entries are tried in declaration order and the
     * first match wins, so an entry without keys catches every property of its type. schemaElement
     * and elementRef share ISchemaElement.TYPE and are told apart only by their keys.
     */
    public enum ElementTypeMapping
    {

        schemaElement( ISchemaElement.TYPE, ISchemaElement.PROP_TYPE, ISchemaElement.PROP_TYPE_NAME,
                ISchemaElement.PROP_TYPE_NAMESPACE_PREFIX ),
        wsdlOperationParam( IWsdlOperationParameter.TYPE, IWsdlOperationParameter.PROP_MESSAGE ),
        wsdlOperationParamInput( IWsdlOperationParameterInput.TYPE, IWsdlOperationParameter.PROP_MESSAGE ),
        wsdlOperationParamOutput( IWsdlOperationParameterOutput.TYPE, IWsdlOperationParameter.PROP_MESSAGE ),
        restrictionBase( ISchemaSimpleType.TYPE, ISchemaSimpleType.PROP_RESTRICTION_BASE ),
        messagePart( IWsdlMessagePart.TYPE, IWsdlMessagePart.PROP_ELEMENT, IWsdlMessagePart.PROP_ELEMENT_NAME,
                IWsdlMessagePart.PROP_ELEMENT_NAMESPACE_PREFIX ),
        messagePartType( IWsdlMessagePart.TYPE, IWsdlMessagePart.PROP_TYPE, IWsdlMessagePart.PROP_TYPE_NAME,
                IWsdlMessagePart.PROP_TYPE_NAMESPACE_PREFIX ),
        portBinding( IWsdlPort.TYPE, IWsdlPort.PROP_BINDING ),
        bindingType( IWsdlBinding.TYPE, IWsdlBinding.PROP_TYPE ),
        parameterType( IOperationParameter.TYPE, IOperationParameter.PROP_TYPE ),
        elementRef( ISchemaElement.TYPE, ISchemaElement.PROP_REF, ISchemaElement.PROP_REF_NAME,
                ISchemaElement.PROP_REF_NAMESPACE_PREFIX );

        /**
         * keys lists the derived properties this entry serves; with no keys given the array is
         * empty and the entry serves all properties of the type.
         */
        ElementTypeMapping( ElementType type, ValueProperty prop, ValueProperty... keys )
        {
            this.modelType = type;
            this.property = prop;
            this.keys = keys;
        }

        public boolean appliesTo( ElementType type, ValueProperty p )
        {
            // Types are compared by identity, so a subtype such as IWsdlOperationParameterInput
            // needs its own entry and does not match the IWsdlOperationParameter entry.
            if( type != this.modelType )
            {
                return false;
            }

            if( this.keys == null || this.keys.length == 0 )
            {
                return true;
            }
            for( ValueProperty vp : this.keys )
            {
                if( p == vp )
                    return true;
            }

            return false;
        }

        public Value<?> getValue( Element e )
        {
            return e.property( this.property );
        }

        /**
         * Returns the text of the first matching entry's source property; e.g. for a port's
         * BindingName it returns the whole binding attribute. Returns null when no entry applies.
         */
        public static String findMappedString( Element element, ValueProperty p )
        {
            ElementType type = element.type();

            for( ElementTypeMapping mapping : ElementTypeMapping.values() )
            {
                if( mapping.appliesTo( type, p ) )
                {
                    return mapping.getValue( element ).text();
                }
            }
            return null;
        }

        private final ElementType modelType;
        private final ValueProperty property;
        private final ValueProperty[] keys;
    }

    /**
     * Groups derived properties by which half of a qualified reference they expose: typeName
     * properties get the local part and typePrefix properties get the prefix.
     */
    public enum PropertyBinding
    {

        typeName( ISchemaElement.PROP_TYPE_NAME, IWsdlOperationParameter.PROP_MESSAGE_NAME,
                IWsdlMessagePart.PROP_ELEMENT_NAME, IWsdlMessagePart.PROP_TYPE_NAME,
                ISchemaSimpleType.PROP_RESTRICTION_BASE_NAME, IWsdlBinding.PROP_TYPE_NAME, IWsdlPort.PROP_BINDING_NAME,
                IOperationParameter.PROP_TYPE_NAME, ISchemaElement.PROP_REF_NAME ),
        typePrefix( ISchemaElement.PROP_TYPE_NAMESPACE_PREFIX, IWsdlOperationParameter.PROP_MESSAGE_NAMESPACE_PREFIX,
                IWsdlMessagePart.PROP_ELEMENT_NAMESPACE_PREFIX, IWsdlMessagePart.PROP_TYPE_NAMESPACE_PREFIX,
                ISchemaSimpleType.PROP_RESTRICTION_BASE_NAMESPACE_PREFIX, IWsdlBinding.PROP_TYPE_NAMESPACE_PREFIX,
                IWsdlPort.PROP_BINDING_NAMESPACE_PREFIX, IOperationParameter.PROP_TYPE_NAMESPACE_PREFIX,
                ISchemaElement.PROP_REF_NAMESPACE_PREFIX );

        PropertyBinding( ValueProperty... properties )
        {
            this.properties = properties;
        }

        /**
         * Splits type at ':' and returns the part chosen by p's group. Example: "xsd:string" gives
         * "string" for a name property and "xsd" for a prefix property, while "string" gives
         * "string" and null. A null type yields null for either group, and a p found in neither
         * group yields null.
         */
        public static String determineTypePart( ValueProperty p, String type )
        {
            String prefix = null;
            String name = null;

            if( type != null )
            {
                // String.split drops trailing empty strings, so "xsd:" splits into one part and is
                // read as the name "xsd" with no prefix, and "" splits into a single empty name.
                String parts[] = type.split( ":" );
                if( parts.length > 2 )
                {
                    // More than one colon, e.g. "a:b:c", throws IllegalStateException out of
                    // read().
                    throw new IllegalStateException( "type reference has too many ':'s  (" + type + ")" );
                }
                else if( parts.length == 2 )
                {
                    prefix = parts[0];
                    name = parts[1];
                }
                else if( parts.length == 1 )
                {
                    name = parts[0];
                }
                else
                {
                    // Reached only when split returns no parts, which happens for strings made
                    // solely of colons such as ":" or "::".
                    throw new IllegalStateException( "unable to determin type info for " + type );
                }
            }

            for( PropertyBinding binding : PropertyBinding.values() )
            {
                for( ValueProperty prop : binding.properties )
                {
                    if( prop == p )
                    {
                        // The first group containing p decides, and the part returned may be null,
                        // e.g. the prefix of an unprefixed reference.
                        return binding == typeName ? name : prefix;
                    }
                }
            }
            return null;
        }

        private final ValueProperty[] properties;
    }

    /**
     * Looks up the full reference for this property's element, then extracts the part this
     * property stands for; both steps use the same property definition as the key.
     */
    @Override
    public String read()
    {
        String type = ElementTypeMapping.findMappedString( property().element(), (ValueProperty) property()
                .definition() );
        return PropertyBinding.determineTypePart( (ValueProperty) property().definition(), type );
    }

    // Unable to write to this.
    @Override
    public void write( String value )
    {
    }

}
