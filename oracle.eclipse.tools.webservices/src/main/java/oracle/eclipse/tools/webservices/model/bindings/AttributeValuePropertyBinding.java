/*
 * Binds several value properties to the text of a child node reached by a fixed relative XML path,
 * such as "class/@name" below the element's own XML. The enum is a lookup table: read and write
 * scan it for the entry whose property matches the bound definition, and setText does the work.
 * Writing is skipped when the text is unchanged, creates any missing path nodes, and on clearing
 * either removes the emptied parent element or writes back the text of a paired fallback property.
 * A fallback must belong to the same element type as its property, because it is looked up by name
 * on that element's type.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.ObjectUtil;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlNode;
import org.eclipse.sapphire.modeling.xml.XmlPath;
import org.eclipse.sapphire.modeling.xml.XmlValueBindingImpl;
import org.w3c.dom.Node;

@SuppressWarnings( "all" )
public final class AttributeValuePropertyBinding extends XmlValueBindingImpl
{
    enum AttributeProperties 
    {
        class_name( IPortType.PROP_CLASS_NAME, IPortType.PROP_PORT_TYPE_NAME, 
            "class/@name" ), //$NON-NLS-1$
        method_name( IPortTypeOperation.PROP_METHOD_NAME, IPortTypeOperation.PROP_OPERATION_NAME, 
            "method/@name" ), //$NON-NLS-1$ 
        fault_class_name( IPortTypeOperationFault.PROP_CLASS_NAME, IPortTypeOperationFault.PROP_FAULT_NAME, 
            "class/@name" ), //$NON-NLS-1$
        service_class_name( IService.PROP_CLASS_NAME, IService.PROP_SERVICE_NAME, 
            "class/@name" ), //$NON-NLS-1$
        service_port_method_name( IServicePort.PROP_METHOD_NAME, null, 
            "method/@name" ), //$NON-NLS-1$
        package_name( IDefinitions.PROP_PACKAGE_NAME, null, 
            "package/@name" ); //$NON-NLS-1$
        
        private final ValueProperty property;
        /**
         * Property whose text refills the node when the bound value is cleared but the parent
         * element still has other children; null means the node is left empty.
         */
        private final ValueProperty defProperty;
        private final String xpath;
        
        private AttributeProperties( final ValueProperty base, final ValueProperty defaultProperty, final String path )
        {
            this.property = base;
            this.defProperty = defaultProperty;
            // setText resolves the fallback by name on the bound element's type, so both
            // properties must come from the same element type.
            assert (this.defProperty == null || this.property.getModelElementType() 
                == defaultProperty.getModelElementType());
            this.xpath = path;
        }
        
        String getText( final XmlElement element )
        {
            return element.getChildNodeText( this.xpath );
        }
        
        boolean isFor( final ValueProperty p )
        {
            // Identity comparison against the declared constant; an equal-looking but different
            // ValueProperty instance does not match.
            if( this.property == p )
            {
                return true;
            }
            return false;
        }
        
        void setText( final XmlElement xml, final Element element, final String value )
        {
            final String oldValue = getText( xml );
            // Returning early on an unchanged value also avoids creating path nodes, which the
            // getChildNode calls below would otherwise add.
            if( !ObjectUtil.equal( oldValue, value ) )
            {
                // The parent path drops the last segment: "package/@name" has segments "package"
                // and "@name", so parentPath is "package".
                final XmlPath path = new XmlPath( this.xpath );
                final List<XmlPath.Segment> segments = path.getSegments();
                final List<XmlPath.Segment> copied = new ArrayList< XmlPath.Segment >( segments );
                copied.remove( copied.size() - 1 );
                final XmlPath parentPath = new XmlPath( copied );
                
                // Both lookups pass true, so the target node and its parent are created if absent
                // before the text is set.
                final XmlNode node = xml.getChildNode( path, true );
                final XmlElement parent = (XmlElement) xml.getChildNode( parentPath, true );
                node.setText( value );
                
                // On clearing, drop the parent when only text nodes remain, otherwise fall back to the default property's text
                if( value == null )
                {
                    boolean isEmpty = true;
                    
                    // Any child whose DOM node is not a text node keeps the parent; for example,
                    // clearing the package name while a package/javadoc child exists leaves the
                    // package element in place.
                    for( XmlElement child : parent.getChildElements() )
                    {
                        if( child.getDomNode().getNodeType() != Node.TEXT_NODE )
                        {
                            isEmpty = false;
                            break;
                        }
                    }
                    
                    if( isEmpty )
                    {
                        parent.remove();
                    }
                    else
                    {
                        if( this.defProperty != null )
                        {
                            // Example: clearing a port type's class name writes the port type
                            // name's text back into class/@name, so the node does not stay empty.
                            final ValueProperty vp = 
                                (ValueProperty) ( (Element) element ).type().property( this.defProperty.name() );
                            final Value<?> v = ( (Element) element ).property( vp );
                            if( v != null )
                            {
                                node.setText( v.text() );
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public String read()
    {
        final ValueProperty property = (ValueProperty) property().definition();
        // The bound property must be declared on this element's own type, matching the same-type
        // rule for fallbacks.
        assert property().element().type() == property.getModelElementType();
        
        // The first matching entry supplies the value; xml(false) does not create the element's
        // XML, and a property with no entry reads as null.
        for( AttributeProperties prop : AttributeProperties.values() )
        {
            if( prop.isFor( property ) )
            {
                return prop.getText( xml( false ) );
            }
        }
        
        return null;
    }

    @Override
    public void write( final String value )
    {
        final Element element = property().element();
        final ValueProperty property = (ValueProperty) property().definition();
        assert element.type() == property.getModelElementType();
        
        // Unlike read, the loop does not stop at a match, and xml(true) creates the element's XML
        // before any write.
        for( AttributeProperties prop : AttributeProperties.values() )
        {
            if( prop.isFor( property ) )
            {
                prop.setText( xml( true ), element, value );
            }
        }
    }
}
