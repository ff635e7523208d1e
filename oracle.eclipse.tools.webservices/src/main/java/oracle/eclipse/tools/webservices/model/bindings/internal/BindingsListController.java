/*
 * Backs a model list with the bindings children of the list's XML element, filtered by the one
 * NodeNameBinding pattern given at construction. Reading keeps the children whose node path is an
 * exact match for that pattern. When requested, the parent itself comes first in the list.
 * Inserting adds a bindings child and seeds its path with the pattern's initial value, so the new
 * entry carries a path that the same pattern matches.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.xml.StandardXmlListBindingImpl;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlUtil;

public abstract class BindingsListController<BINDING_MODEL_TYPE extends Element>
		extends StandardXmlListBindingImpl {
	public static final String EL_BINDINGS = "bindings"; //$NON-NLS-1$

	private final NodeNameBinding.Patterns pattern;

	private final boolean includeRoot;

	private final ElementType type;

	public BindingsListController( NodeNameBinding.Patterns pattern,
			ElementType type ) {
		this( pattern, type, false );
	}

	public BindingsListController( NodeNameBinding.Patterns pattern,
			ElementType type, boolean includeRootElement ) {
		this.includeRoot = includeRootElement;
		this.pattern = pattern;
		this.type = type;
	}

	@Override
	protected void initBindingMetadata() {
		this.path = null;
		this.xmlElementNames = new QName[] { new QName( EL_BINDINGS ) };
		this.modelElementTypes = new ElementType[] { this.type };
	}

	@Override
	@SuppressWarnings( "unchecked" )
	protected Object insertUnderlyingObject( ElementType type, int position ) {
		// The requested position is dropped, so placement is left to addChildElement.
		return insertUnderlyingObject( type );
	}

	@SuppressWarnings( "unchecked" )
	private Object insertUnderlyingObject( ElementType type ) {
		XmlElement parent = getXmlElement( true );
		XmlElement element = parent.addChildElement( EL_BINDINGS );
		this.pattern.setInitialValue( element );

		return element;
	}

	@Override
	protected List< ? > readUnderlyingList() {
		XmlElement parent = getXmlElement( false );
		List< XmlElement > previous = new ArrayList< XmlElement >();

		if( parent == null ) {
			return Collections.emptyList();
		}

		for( XmlElement element : parent.getChildElements() ) {
			QName xmlElementName = XmlUtil.createQualifiedName( element
					.getDomNode() );
			if( XmlUtil.contains( this.xmlElementNames, xmlElementName,
					xmlElementName.getNamespaceURI() ) ) {
				previous.add( element );
			}
		}

		List< XmlElement > list = new ArrayList< XmlElement >(
				previous.size() );

		if( this.includeRoot ) {
			// This uses applies, not defines, so the parent is listed when its path names the
			// pattern's element or anything below it. A parent with no node attribute never
			// matches.
			if( this.pattern.applies( parent ) ) {
				list.add( parent );
			}
		}

		// Children are looked up in the parent's own namespace, so bindings elements in another
		// namespace are not listed.
		List< XmlElement > bindings = parent.getChildElements( new QName(
				parent.getNamespace(), EL_BINDINGS ) );
		for( XmlElement element : bindings ) {
			// defines needs a full match. For the port type list,
			// definitions/portType[@name='A']/operation[@name='b'] is left out because of its
			// extra step.
			if( this.pattern.defines( element ) ) {
				list.add( element );
			}
		}

		return list;
	}
}
