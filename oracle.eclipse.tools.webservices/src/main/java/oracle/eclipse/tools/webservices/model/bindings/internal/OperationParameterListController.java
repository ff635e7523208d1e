/*
 * Backs the operation parameter list with parameter child elements. Each inserted element gets a
 * starting path in its part attribute for later name edits to fill in.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.xml.StandardXmlListBindingImpl;
import org.eclipse.sapphire.modeling.xml.XmlElement;

public final class OperationParameterListController
		extends StandardXmlListBindingImpl {
	@Override
	protected void initBindingMetadata() {
		this.path = null;
		this.xmlElementNames = new QName[] { new QName( "parameter" ) };
		this.modelElementTypes = new ElementType[] { IOperationParameter.TYPE };
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object insertUnderlyingObject( ElementType type, int position ) {
		XmlElement parent = getXmlElement( true );
		XmlElement element = parent.addChildElement( "parameter" );
		// Writes definitions/message[@name='']/part[@name=''], with each step prefixed when the
		// document root declares a WSDL prefix.
		NodeNameBinding.Patterns.messagePart.setInitialValue( element );

		return element;
	}
}
