/*
 * Accepts a document only when its root element is bindings in the JAX-WS namespace, and creates
 * such a root with no extra attributes when needed. Both methods reach the DOM by adapting the
 * resource to RootXmlResource.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import java.util.Collections;

import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.StandardRootElementController;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BindingsRootElementController extends
		StandardRootElementController {
	private static final String JAXWS_NS = "http://java.sun.com/xml/ns/jaxws"; //$NON-NLS-1$

	private static final String EL_BINDINGS = "bindings"; //$NON-NLS-1$

	@Override
	public boolean checkRootElement() {
		Document document = resource().adapt( RootXmlResource.class )
				.getDomDocument();
		Element root = document.getDocumentElement();

		String namespaceURI = root.getNamespaceURI();
		String localName = root.getLocalName();

		// The namespace is checked before the local name, and either mismatch rejects. An
		// unqualified root has a null namespace and is rejected.
		if( !JAXWS_NS.equals( namespaceURI ) ) {
			return false;
		}
		else if( !EL_BINDINGS.equals( localName ) ) {
			return false;
		}

		return true;
	}

	@Override
	public void createRootElement() {
		RootElementInfo rootInfo = new RootElementInfo( JAXWS_NS, null,
				EL_BINDINGS, Collections.< String, String > emptyMap() );

		createRootElement( resource().adapt( RootXmlResource.class )
				.getDomDocument(), rootInfo );
	}
}
