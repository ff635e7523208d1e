/*
 * Models one fault child of an operation, whose only property is its name attribute. The getter
 * runs under the model lock and never creates XML, giving a null value when the element is absent.
 * The setter does nothing for an unchanged value; otherwise it checks editability, writes the
 * attribute, creating the element if needed, and notifies listeners.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;

public final class WsdlOperationFault extends AbstractModelElementForXml implements IWsdlOperationFault
{
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER
		= new StandardXmlNamespaceResolver( TYPE );

	/**
	 * Resolved with this type's resolver and used by both getFaultName and setFaultName.
	 */
	private static final XmlPath PATH_FAULT_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );
	
	public WsdlOperationFault( final IModelElement parentElement, final ModelProperty parentProperty,
	                           final XmlElement element )
	{
		super( TYPE, parentElement, parentProperty, element );
	}

	public StringValue getFaultName()
	{
		synchronized( this.model )
		{
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_FAULT_NAME ) );
			final StringValue value = new StringValue( this, PROP_FAULT_NAME, val );
			return value;
		}
	}

	public void setFaultName( final String faultName )
	{
		synchronized( this.model )
		{
			// The current value is read inside the same lock, so no other edit can slip in between
			// the comparison and the write.
			final String oldValue = getFaultName().getString(false);
			
			if( ! equal( oldValue, faultName ) )
			{
				validateEdit();
				// Written before listeners run, so a listener that calls getFaultName on this
				// thread sees the new value.
				getXmlElement(true).setChildNodeText( PATH_FAULT_NAME, faultName, true );
				PROP_FAULT_NAME.notifyChangeListeners(this);
			}
		}
	}
}
