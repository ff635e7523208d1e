/*
 * Models an operation input or output reference with four string properties. message and name map
 * directly to attributes through XmlPath, while messageName and messageNamespacePrefix are read
 * and written through two separate ElementNameInfoBinding instances. Each binding is made on first
 * use and then kept for the life of the element. Every accessor runs under the model lock, and
 * each setter follows the same sequence: compare with the current value, stop if equal,
 * validateEdit, write, then notify listeners for that one property.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;

public final class WsdlOperationParameter extends AbstractModelElementForXml implements IWsdlOperationParameter
{
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER
		= new StandardXmlNamespaceResolver( TYPE );

    private static final XmlPath PATH_MESSAGE = new XmlPath( "@message", NAMESPACE_RESOLVER );
    private static final XmlPath PATH_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );

	/**
	 * Null until the first get or set of the matching property; each property has its own binding,
	 * never shared.
	 */
	private ElementNameInfoBinding messageNameBinding = null;
	private ElementNameInfoBinding messageNamespacePrefixBinding = null;
	
	public WsdlOperationParameter( final IModelElement parentElement, final ModelProperty parentProperty,
	        					   final XmlElement element )
	{
		super( TYPE, parentElement, parentProperty, element );
	}
	
	public StringValue getMessage()
	{
		synchronized (this.model)
		{
			// Passing false means reading never creates the element; a missing element gives a
			// value holding null.
			final XmlElement element = getXmlElement(false);
			final String val = (element == null ? null : element.getChildNodeText(PATH_MESSAGE));
			final StringValue value = new StringValue(this, PROP_MESSAGE, val);
			return value;
		}
	}
	
	public void setMessage (final String message)
	{
		synchronized (this.model)
		{
			final String oldValue = getMessage().getString(false);
			
			if( ! equal( oldValue, message ) )
			{
				validateEdit();
				getXmlElement(true).setChildNodeText(PATH_MESSAGE, message, true);
				PROP_MESSAGE.notifyChangeListeners(this);
			}
		}
	}
	
	public StringValue getMessageName()
	{
		synchronized( this.model )
		{
			if( this.messageNameBinding == null )
			{
				this.messageNameBinding = new ElementNameInfoBinding();
			}
			
			// The binding receives this element and the property and supplies the text; the value
			// wraps whatever it returns, null included.
			final String val = this.messageNameBinding.read( this, PROP_MESSAGE_NAME );
			final StringValue value = new StringValue( this, PROP_MESSAGE_NAME, val );
			return value;
		}
	}
	
	public void setMessageName( final String messageName )
	{
		synchronized( this.model )
		{
			// This getter call also creates messageNameBinding if it is still null, before the
			// comparison is made.
			final String oldValue = getMessageName().getString(false);
			
			if( ! equal( oldValue, messageName ) )
			{
				validateEdit();
				
				if( this.messageNameBinding == null )
				{
					this.messageNameBinding = new ElementNameInfoBinding();
				}
				
				this.messageNameBinding.write( this, PROP_MESSAGE_NAME, messageName );
				// Only PROP_MESSAGE_NAME listeners are notified by this setter.
				PROP_MESSAGE_NAME.notifyChangeListeners(this);
			}
		}
	}
	
	public StringValue getMessageNamespacePrefix()
	{
		synchronized( this.model )
		{
			if( this.messageNamespacePrefixBinding == null )
			{
				this.messageNamespacePrefixBinding = new ElementNameInfoBinding();
			}
			
			// Uses its own binding, separate from messageNameBinding, passing
			// PROP_MESSAGE_NAMESPACE_PREFIX.
			final String val = this.messageNamespacePrefixBinding.read( this, PROP_MESSAGE_NAMESPACE_PREFIX);
			final StringValue value = new StringValue( this, PROP_MESSAGE_NAMESPACE_PREFIX, val );
			return value;
		}
	}
	
	public void setMessageNamespacePrefix( final String messageNamespacePrefix )
	{
		synchronized( this.model )
		{
			// As in setMessageName, this read creates the prefix binding when absent before the
			// values are compared.
			final String oldValue = getMessageNamespacePrefix().getString(false);
			
			if( ! equal( oldValue, messageNamespacePrefix ) )
			{
				validateEdit();
				
				if( this.messageNamespacePrefixBinding == null )
				{
					this.messageNamespacePrefixBinding = new ElementNameInfoBinding();
				}
				
				this.messageNamespacePrefixBinding.write( this, PROP_MESSAGE_NAMESPACE_PREFIX, messageNamespacePrefix );
				PROP_MESSAGE_NAMESPACE_PREFIX.notifyChangeListeners(this);
			}
		}
	}

	/**
	 * Reads the name attribute with the same rule as getMessage: no element means a null value and
	 * no XML is created.
	 */
	public StringValue getName()
	{
		synchronized (this.model)
		{
			final XmlElement element = getXmlElement(false);
			final String val = ( element == null ? null : element.getChildNodeText(PATH_NAME) );
			final StringValue value = new StringValue(this, PROP_NAME, val);
			return value;
		}
	}
	
	public void setName(final String name)
	{
		synchronized (this.model)
		{
			final String oldValue = getName().getString(false);
			
			if( ! equal( oldValue, name ) )
			{
				validateEdit();
				// Passing true creates the element if missing, then sets the attribute before
				// PROP_NAME listeners are told.
				getXmlElement(true).setChildNodeText(PATH_NAME, name, true);
				PROP_NAME.notifyChangeListeners(this);
			}
		}
	}
}
