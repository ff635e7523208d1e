/*
 * Model element for a binding customization: its name is read and written through NodeNameBinding
 * instead of a fixed path, and a boolean MIME content flag is stored as text of a child element
 * and reads as true when absent.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IBinding extends IBindingsElement 
{
    ElementType TYPE = new ElementType( IBinding.class );

    /**
     * The name's storage location is decided by NodeNameBinding, not by an XML path on this
     * declaration.
     */
    @CustomXmlValueBinding(impl=NodeNameBinding.class)
    ValueProperty PROP_BINDING_NAME = new ValueProperty( TYPE, "BindingName" ); //$NON-NLS-1$

    Value<String> getBindingName();
    void setBindingName( String value );

    @Type(base=Boolean.class)
    @DefaultValue(text = "true")
    @XmlBinding(path="enableMIMEContent")
    ValueProperty PROP_ENABLE_MIME_CONTENT = new ValueProperty( TYPE, "EnableMIMEContent" ); //$NON-NLS-1$

    Value<Boolean> getEnableMimeContent();
    void setEnableMimeContent( Boolean value );
    /**
     * Text overload of the flag setter, so a value such as "false" can be set without converting
     * it to Boolean first.
     */
    void setEnableMimeContent( String value );

}
