/*
 * Parameter of a binding operation. The part attribute and the type name and namespace prefix are
 * read-only; the latter two are computed by ElementNameInfoBinding. The part and message names go
 * through NodeNameBinding, while the type and the name sit in the childElementName and name
 * attributes.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IOperationParameter extends IBindingsElement 
{

    ElementType TYPE = new ElementType( IOperationParameter.class );

    /**
     * Read-only, so the part attribute can be shown but not changed from the model.
     */
    @ReadOnly
    @XmlBinding(path="@part")
    ValueProperty PROP_PART = new ValueProperty( TYPE, "Part" ); //$NON-NLS-1$

    Value<String> getPart();

    @CustomXmlValueBinding(impl=NodeNameBinding.class)
    ValueProperty PROP_PART_NAME = new ValueProperty( TYPE, "PartName" ); //$NON-NLS-1$

    Value<String> getPartName();
    void setPartName( String value );

    @CustomXmlValueBinding(impl=NodeNameBinding.class)
    ValueProperty PROP_MESSAGE_NAME = new ValueProperty( TYPE, "MessageName" ); //$NON-NLS-1$

    Value<String> getMessageName();
    void setMessageName( String value );

    /**
     * The type is kept in the childElementName attribute rather than in a child element.
     */
    @XmlBinding(path="@childElementName")
    ValueProperty PROP_TYPE = new ValueProperty( TYPE, "Type" ); //$NON-NLS-1$

    Value<String> getType();
    void setType( String value );

    /**
     * The name and prefix are derived by ElementNameInfoBinding and cannot be set through this
     * model.
     */
    @CustomXmlValueBinding(impl=ElementNameInfoBinding.class)
    @ReadOnly
    ValueProperty PROP_TYPE_NAME = new ValueProperty( TYPE, "TypeName" ); //$NON-NLS-1$

    Value<String> getTypeName();

    @CustomXmlValueBinding(impl=ElementNameInfoBinding.class)
    @ReadOnly
    ValueProperty PROP_TYPE_NAMESPACE_PREFIX = new ValueProperty( TYPE, "TypeNamespacePrefix" ); //$NON-NLS-1$

    Value<String> getTypeNamespacePrefix();
    
    /**
     * Stored in the name attribute of the parameter's own element.
     */
    @XmlBinding(path="@name")
    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" ); //$NON-NLS-1$

    Value<String> getName();
    void setName( String value );
}
