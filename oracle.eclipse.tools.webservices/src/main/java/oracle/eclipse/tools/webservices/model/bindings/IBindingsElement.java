/*
 * Base type for every bindings element, contributing a Node property stored in the node attribute
 * of the element's XML.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IBindingsElement extends Element 
{
    ElementType TYPE = new ElementType( IBindingsElement.class );

    /**
     * The "@" path targets an attribute on the element itself, not a child element.
     */
    @XmlBinding(path="@node")
    ValueProperty PROP_NODE = new ValueProperty( TYPE, "Node" ); //$NON-NLS-1$
    
    Value<String> getNode();
    void setNode( String value );

}
