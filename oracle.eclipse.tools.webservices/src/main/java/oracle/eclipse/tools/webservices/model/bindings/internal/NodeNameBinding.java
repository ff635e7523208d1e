package oracle.eclipse.tools.webservices.model.bindings.internal;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.eclipse.tools.webservices.model.bindings.IBinding;
import oracle.eclipse.tools.webservices.model.bindings.IBindingOperation;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.bindings.IPortType;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.IService;
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;

import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlValueBindingImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Reads and writes one name captured from an element's node path, choosing the pattern by the
 * property being bound.
 */
public final class NodeNameBinding extends XmlValueBindingImpl {
	/** WSDL 1.1 namespace */
	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

	/**
	 * Each constant gives the path regex for one kind of WSDL element; its single capture group
	 * holds the name that the bound properties edit.
	 */
	public enum Patterns {
		/**
		 * The allowEmpty flag also lets an empty node attribute count as naming the definitions
		 * element.
		 */
		definitions(
				"definitions", true,
				new ValueProperty[] {}),
		portType(
				"definitions/portType\\[@name='([^']*)'\\]", new ValueProperty[] {
						IPortType.PROP_PORT_TYPE_NAME,
						IPortTypeOperation.PROP_PORT_TYPE_NAME,
						IPortTypeOperationFault.PROP_PORT_TYPE_NAME }),
		portTypeOperation(
				"definitions/portType\\[@name='[^']*'\\]/operation\\[@name='([^']*)'\\]",
				new ValueProperty[] { IPortTypeOperation.PROP_OPERATION_NAME,
						IPortTypeOperationFault.PROP_OPERATION_NAME }),
		fault(
				"definitions/portType\\[@name='[^']*'\\]/operation\\[@name='[^']*'\\]/fault\\[@name='([^']*)'\\]",
				new ValueProperty[] { IPortTypeOperationFault.PROP_FAULT_NAME }),
		binding(
				"definitions/binding\\[@name='([^']*)'\\]", new ValueProperty[] {
						IBinding.PROP_BINDING_NAME, IBindingOperation.PROP_BINDING_NAME }),
		bindingOperation(
				"definitions/binding\\[@name='[^']*'\\]/operation\\[@name='([^']*)'\\]",
				new ValueProperty[] { IBindingOperation.PROP_OPERATION_NAME }),
		service(
				"definitions/service\\[@name='([^']*)'\\]", new ValueProperty[] {
						IService.PROP_SERVICE_NAME, IServicePort.PROP_SERVICE_NAME }),
		port(
				"definitions/service\\[@name='[^']*'\\]/port\\[@name='([^']*)'\\]",
				new ValueProperty[] { IServicePort.PROP_PORT_NAME }),
		/**
		 * These two read the "part" attribute instead of "node".
		 */
		messagePart(
				"definitions/message\\[@name='[^']*'\\]/part\\[@name='([^']*)'\\]",
				"part", new ValueProperty[] { IOperationParameter.PROP_PART_NAME }),
		message(
				"definitions/message\\[@name='([^']*)'\\]", "part",
				new ValueProperty[] { IOperationParameter.PROP_MESSAGE_NAME }),
		/**
		 * Matches only the paths that no other pattern matches, and has no value, so every value
		 * operation throws.
		 */
		invalid( "" ) {

			@Override
			public String getValue( String node, String wsdlPrefix ) {
				throw new UnsupportedOperationException( "No value for invalid" );
			}

			@Override
			public String getValue( XmlElement element ) {
				throw new UnsupportedOperationException( "No value for invalid" );
			}

			@Override
			public String setValue( String node, String wsdlPrefix,
					String value ) {
				throw new UnsupportedOperationException(
						"Can not set value for invalid" );
			}

			@Override
			public boolean defines( String node, String wsdlPrefix ) {
				// Scans every constant in turn, so adding a pattern narrows what counts as
				// invalid.
				for( Patterns p : Patterns.values() ) {
					if( p != this && p.defines( node, wsdlPrefix ) ) {
						return false;
					}
				}

				return true;
			}

			@Override
			public boolean applies( String node, String wsdlPrefix ) {
				for( Patterns p : Patterns.values() ) {
					if( p != this && p.applies( node, wsdlPrefix ) ) {
						return false;
					}
				}

				return true;
			}

			@Override
			public boolean defines( XmlElement element ) {
				for( Patterns p : Patterns.values() ) {
					if( p != this && p.defines( element ) ) {
						return false;
					}
				}

				return true;
			}

			@Override
			public boolean applies( XmlElement element ) {
				for( Patterns p : Patterns.values() ) {
					if( p != this && p.applies( element ) ) {
						return false;
					}
				}

				return true;
			}

			@Override
			public String getInitialValue( String prefix ) {
				throw new UnsupportedOperationException(
						"No initial value for invalid" );
			}

			@Override
			public void setInitialValue( XmlElement element ) {
				throw new UnsupportedOperationException(
						"Can not set initial value for invalid" );
			}
		};

		/*
		 * Pattern that matches strings that directly represent the element..
		 * ie defines it. For example
		 * "definitions/portType\\[@name='([^']*)'\\]" for a port type.
		 */
		private final Pattern pattern;

		/*
		 * The same pattern plus a .* wildcard, so it matches the element
		 * itself as well as any of its children. For example
		 * "definitions/portType\\[@name='([^']*)'\\].*" will match both
		 * definitions/portType[@name='NewPortType'] and
		 * definitions/portType[@name='NewPortType']/operation[@name='op'].
		 */
		private final Pattern childrenPattern;

		/*
		 * For every non-invalid pattern, there is an "initial path" with the
		 * captured values emptied out. For example portType has an
		 * initialPath of "definitions/portType[@name='']". This gives us some
		 * scheme to create and signify a default.
		 */
		private final String initialPath;

		/*
		 * The attribute name of the element this pattern operates on: "node"
		 * for bindings and "part" for wrappered operation parameters.
		 */
		private final String attributeName;

		/* The set of properties applicable to this pattern. */
		private final Set< ValueProperty > applicable = new HashSet< ValueProperty >();

		/**
		 * All constructors end in the four-argument one; the defaults are allowEmpty false and
		 * attribute "node".
		 */
		Patterns( String path, String attrName,
				ValueProperty... properties ) {
			this( path, false, attrName, properties );
		}

		Patterns( String path, ValueProperty... properties ) {
			this( path, false, properties );
		}

		Patterns( String path, boolean allowEmpty,
				ValueProperty... properties ) {
			this( path, allowEmpty, "node", properties );
		}

		Patterns( String path, boolean allowEmpty, String attrName,
				ValueProperty... properties ) {
			// The "^$|" prefix lets the empty string match as well.
			String xpath = allowEmpty ? ( "^$|" + path ) //$NON-NLS-1$
					: path;
			pattern = Pattern.compile( xpath );
			// The trailing ".*" lets a path under the element match too, e.g. the port-type
			// pattern also matches the path of one of its operations.
			childrenPattern = Pattern.compile( xpath + ".*" ); //$NON-NLS-1$
			// Removes the regex escapes, e.g. "definitions/portType\\[@name='([^']*)'\\]" becomes
			// "definitions/portType[@name='([^']*)']".
			String modified = path.replaceAll( "\\\\", "" );
			// Then drops each capture or character class, which gives
			// "definitions/portType[@name='']".
			initialPath = modified.replaceAll( "[(]?\\[\\^'\\]\\*[)]?", "" );
			attributeName = attrName;

			for( ValueProperty prop : properties ) {
				applicable.add( prop );
			}
		}

		/**
		 * Determines the XPath prefix for WSDL 1.1 elements. The <code>element
		 * </code> must be any child of definition, for instance, portType,
		 * binding
		 *
		 * @param element
		 *            - any WSDL 1.1 element
		 * @return returns prefix for WSDL 1.1 elements, else returns null
		 */
		public static String determineWsdlNSPrefix( XmlElement element ) {
			// Only the document element's attributes are searched, not the given element.
			Document document = element.getDomNode().getOwnerDocument();

			Element root = document.getDocumentElement();
			NamedNodeMap map = root.getAttributes();
			if( map == null ) {
				return null;
			}

			for( int i = 0; i < map.getLength(); i++ ) {
				Object item = map.item( i );
				if( item instanceof Attr ) {
					Attr attr = (Attr) item;
					if( WSDL_NS.equals( attr.getValue() ) ) {
						String name = attr.getName();
						// A prefixed declaration "xmlns:wsdl" gives "wsdl"; a default "xmlns"
						// declaration gives "".
						if( name.indexOf( ':' ) > 0 ) {
							return name.substring( "xmlns:".length() ); //$NON-NLS-1$
						}
						else {
							return ""; //$NON-NLS-1$
						}
					}
				}
			}

			return null;
		}

		/*
		 * Returns, if a match, the text value enclosed by the element as
		 * captured by the regular expression specific to the property denoted
		 * by the second argument. For example given a wsdbin file containing
		 * the following lines:
		 *
		 * <jaxws:bindings node="definitions/portType[@name='One of New Port
		 * Types']" />
		 *
		 * Valid values of this method::
		 *
		 * (getValue(newPortTypeInfo), IPortType.PROP_PORT_TYPE_NAME)) equals
		 * "One of New Port Types" (getValue(newPortTypeInfo),
		 * IOperationParameter.PROP_PART_NAME)) equals null
		 */
		static String getValue( XmlElement element, ValueProperty property ) {
			String prefix = determineWsdlNSPrefix( element );
			if( prefix == null ) {
				prefix = ""; //$NON-NLS-1$
			}

			// The first constant, in declaration order, whose properties include this one and
			// whose attribute is present wins.
			for( Patterns p : Patterns.values() ) {
				if( p.applicable.contains( property ) ) {
					String pattern = element.getAttributeText( p.attributeName );
					if( pattern != null ) {
						return p.getValue( pattern, prefix );
					}
				}
			}

			return null;
		}

		/*
		 * Sets a value on an element based on the pattern represented by the
		 * property. If no pattern applies to the property, a
		 * NullPointerException is thrown. A node pattern that names only the
		 * parent gets the element's own step added; if it still does not match
		 * the pattern, null is written as the new node pattern.
		 *
		 * For example, given this wsdbin file:
		 *
		 * <jaxws:bindings node="definitions" /> <jaxws:bindings node=
		 * "definitions/portType[@name='One of New Port Types']" />
		 *
		 * The following command:
		 *
		 * setValue(secondPortTypeInfo, IPortType.PROP_PORT_TYPE_NAME, "The New
		 * Name");
		 *
		 * Will result in this file:
		 *
		 * <jaxws:bindings node="definitions" /> <jaxws:bindings node=
		 * "definitions/portType[@name='The New Name']" />
		 */
		static void setValue( XmlElement element, ValueProperty property,
				String value ) {
			String prefix = determineWsdlNSPrefix( element );
			if( prefix == null ) {
				prefix = ""; //$NON-NLS-1$
			}

			Patterns patterns = null;

			for( Patterns p : Patterns.values() ) {
				if( p.applicable.contains( property ) ) {
					patterns = p;
					break;
				}
			}

			if( patterns == null ) {
				throw new NullPointerException( "unknown property: "
						+ property.name() );
			}

			/* Always use the pattern matching start of child elements. */
			String nodePath = element.getAttributeText( patterns.attributeName );
			// An empty path is replaced by the initial path first, so there is a group to put the
			// value into.
			if( nodePath == null || "".equals( nodePath ) ) //$NON-NLS-1$
			{
				/* Node pattern not found.. put in default. */
				patterns.setInitialValue( element );
				nodePath = element.getAttributeText( patterns.attributeName );
			}

			/* Add the missing last step when the path names only the parent. */
			if( !patterns.applies( nodePath, prefix ) ) {
				String lastStep = patterns.initialPath.substring( patterns.initialPath
						.lastIndexOf( '/' ) + 1 );
				String extended = nodePath + '/' + addWsdlNS( lastStep, prefix );
				if( patterns.applies( extended, prefix ) ) {
					nodePath = extended;
				}
			}

			/* Set the value into the node pattern.. */
			String newPath = patterns.setValue( nodePath, prefix, value );

			/* Write the new node pattern to the document. */
			element.setAttributeText( patterns.attributeName, newPath, false );
		}

		/*
		 * Make all the node names in a node pattern have the wsdl prefix. Used
		 * prior to setting the node pattern into an element's attribute when the
		 * wsdl doc uses a wsdl prefix.
		 */
		public static String addWsdlNS( String node, String ns ) {
			if( ns == null || "".equals( ns ) ) //$NON-NLS-1$
			{
				/* Add no ns.. we are done. */
				return node;
			}

			StringBuilder sb = new StringBuilder();
			// Every step gets the prefix, e.g. prefix "w" turns "definitions/portType[@name='']"
			// into "w:definitions/w:portType[@name='']".
			String[] parts = node.split( "/" ); //$NON-NLS-1$

			for( int i = 0; i < parts.length; i++ ) {
				if( i > 0 ) {
					sb.append( '/' );
				}

				sb.append( ns ).append( ':' ).append( parts[ i ] );
			}

			return sb.toString();
		}

		public String getValue( String node, String wsdlPrefix ) {
			// Every "prefix:" text is stripped, even inside a quoted name, before matching the
			// unprefixed regex.
			String nonPrefixedXPath = "".equals( wsdlPrefix ) ? node
					: node.replaceAll( wsdlPrefix + ':', "" ); //$NON-NLS-1$
			Matcher m = childrenPattern.matcher( nonPrefixedXPath );
			boolean matches = m.matches();
			int count = m.groupCount();
			// Returns null unless the pattern matches and has exactly one group; definitions has
			// no group, so its value is always null.
			return ( matches && count == 1 ? m.group( 1 ) : null );
		}

		public String getValue( XmlElement element ) {
			String node = element.getAttributeText( attributeName );
			String prefix = determineWsdlNSPrefix( element );
			return getValue( node, prefix );
		}

		/*
		 * Calculates, if possible, what the node pattern should be if it had
		 * the first matched group set to value.
		 */
		public String setValue( String node, String wsdlPrefix, String value ) {
			String nonPrefixedXPath = "".equals( wsdlPrefix ) ? node
					: node.replaceAll( wsdlPrefix + ':', "" ); //$NON-NLS-1$
			Matcher m = childrenPattern.matcher( nonPrefixedXPath );
			boolean matches = m.matches();
			int count = m.groupCount();

			// Only the captured name is replaced, so any child path after it is kept and the
			// result gets the prefix added back.
			if( matches && count == 1 ) {
				int start = m.start( 1 );
				int end = m.end( 1 );
				String modified = nonPrefixedXPath.substring( 0, start ) + value
						+ nonPrefixedXPath.substring( end );

				modified = addWsdlNS( modified, wsdlPrefix );
				return modified;
			}

			return null;
		}

		private boolean matches( Pattern p, String node, String wsdlPrefix ) {
			String nonPrefixedXPath = "".equals( wsdlPrefix ) ? node
					: node.replaceAll( wsdlPrefix + ':', "" ); //$NON-NLS-1$
			return p.matcher( nonPrefixedXPath ).matches();
		}

		public boolean defines( String node, String wsdlPrefix ) {
			return matches( pattern, node, wsdlPrefix );
		}

		public boolean applies( String node, String wsdlPrefix ) {
			return matches( childrenPattern, node, wsdlPrefix );
		}

		private boolean matches( Pattern p, XmlElement element ) {
			String node = element.getAttributeText( attributeName );
			String prefix = determineWsdlNSPrefix( element );
			// An element without the attribute never matches, even for the definitions pattern
			// that accepts "".
			return node != null ? matches( p, node, prefix ) : false;
		}

		public boolean defines( XmlElement element ) {
			return matches( pattern, element );
		}

		public boolean applies( XmlElement element ) {
			return matches( childrenPattern, element );
		}

		public String getInitialValue( String prefix ) {
			return addWsdlNS( initialPath, prefix );
		}

		public void setInitialValue( XmlElement element ) {
			// A null prefix leaves the path without one.
			String ns = determineWsdlNSPrefix( element );
			String newValue = addWsdlNS( initialPath, ns );

			element.setAttributeText( attributeName, newValue, false );
		}
	}

	@Override
	public String read() {
		XmlElement xmlElement = xml( false );
		return Patterns.getValue( xmlElement, (ValueProperty) property()
				.definition() );
	}

	@Override
	public void write( String value ) {
		XmlElement e = xml( true );
		Patterns.setValue( e, (ValueProperty) property().definition(), value );
	}
}
