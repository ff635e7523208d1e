/*
 * Model element for one operation inside a binding. Both its binding name and its operation name
 * go through NodeNameBinding rather than fixed paths, the MIME content flag lives in an
 * enableMIMEContent child and defaults to true, and its parameters form a list whose XML lookup
 * and creation are handled by OperationParameterListController instead of element mappings.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.bindings.internal.OperationParameterListController;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IBindingOperation extends Element 
{
	ElementType TYPE = new ElementType( IBindingOperation.class );

	@CustomXmlValueBinding(impl=NodeNameBinding.class)
	ValueProperty PROP_BINDING_NAME = new ValueProperty( TYPE, "BindingName" ); //$NON-NLS-1$
	
	Value<String> getBindingName();
	void setBindingName( String value );
	
	/**
	 * Bound through the same custom binding class as the binding name, not by its own path.
	 */
	@CustomXmlValueBinding(impl=NodeNameBinding.class)
	ValueProperty PROP_OPERATION_NAME = new ValueProperty( TYPE, "OperationName" ); //$NON-NLS-1$

	Value<String> getOperationName();
	void setOperationName( String value );
	
	@Type(base=Boolean.class)
	@DefaultValue(text = "true")
	@XmlBinding (path="enableMIMEContent")
    ValueProperty PROP_ENABLE_MIME_CONTENT = new ValueProperty( TYPE, "EnableMIMEContent" ); //$NON-NLS-1$

	Value<Boolean> getEnableMimeContent();
	void setEnableMimeContent( Boolean value );
	void setEnableMimeContent( String value );

	@Type( base = IOperationParameter.class )
	@CustomXmlListBinding( impl = OperationParameterListController.class )
	ListProperty PROP_PARAMETERS = new ListProperty( TYPE, "Parameters" ); //$NON-NLS-1$

	ElementList< IOperationParameter > getParameters();
}
