/*
 * Models one complexType in a schema: its name attribute, a Java type bound through a mapper
 * object, and the element children of its sequence child as a list. Reads never create XML, while
 * edits and new list items create the complexType and its sequence child as needed. Every accessor
 * holds the model lock. remove detaches the XML under that lock but notifies the parent only after
 * releasing it.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;

/**
 * Implementation of the complex type.
 */
public final class SchemaComplexType extends AbstractModelElementForXml implements ISchemaComplexType {
	
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
	/**
	 * A relative path with no @, so it names the sequence child element rather than an attribute.
	 */
	private static final XmlPath PATH_SEQUENCE_ELEMENTS = new XmlPath( "sequence", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_TYPE_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );
	
	/**
	 * Both are built lazily on first use and then reused; the mapper decides how the Java type is
	 * read and written.
	 */
	private SchemaComplexTypeTypeMapper javaTypeBinding = null;
	private ModelElementList<ISchemaElement> sequenceElements = null;
	
	public SchemaComplexType( final IModelElement parentElement, final ModelProperty parentProperty, final XmlElement element ) {
		super( TYPE, parentElement, parentProperty, element );
	}

	public StringValue getJavaType() 
	{
		synchronized( this.model ) 
		{
			if( this.javaTypeBinding == null ) 
			{
				this.javaTypeBinding = new SchemaComplexTypeTypeMapper();
			}
			
			// The value comes entirely from the mapper; this class stores no Java type of its own.
			final String val = this.javaTypeBinding.read( this, PROP_JAVA_TYPE );
			return new StringValue( this, PROP_JAVA_TYPE, val );
		}
	}

	public void setJavaType( final String javaType ) 
	{
		synchronized( this.model ) 
		{
			// If the mapped value already equals javaType, nothing is validated, written or
			// notified.
			final String oldValue = getJavaType().getString( false );
			
			if( ! equal( oldValue, javaType ) ) 
			{
				validateEdit();
				
				if( this.javaTypeBinding == null ) 
				{
					this.javaTypeBinding = new SchemaComplexTypeTypeMapper();
				}
				
				// Writing is left to the mapper; only the change event is raised here.
				this.javaTypeBinding.write( this, PROP_JAVA_TYPE, javaType );
				PROP_JAVA_TYPE.notifyChangeListeners( this );
			}
		}
	}

	public StringValue getTypeName() 
	{
		synchronized( this.model ) 
		{
			// getXmlElement( false ) is called here, as in the getters in the schema
			// classes; an absent element yields a null value.
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_TYPE_NAME ) );
			return new StringValue( this, PROP_TYPE_NAME, val );
		}
	}

	public void setTypeName( final String typeName ) 
	{
		synchronized( this.model ) 
		{
			final String oldValue = getTypeName().getString( false );
			
			if( ! equal( oldValue, typeName ) ) 
			{
				validateEdit();
				// Creation is allowed, so naming a type whose element is missing adds that element
				// before setting the name attribute.
				getXmlElement( true ).setChildNodeText( PATH_TYPE_NAME, typeName, true );
				PROP_TYPE_NAME.notifyChangeListeners( this );
			}
		}
	}

	public ModelElementList<ISchemaElement> getSequenceElements() 
	{
		synchronized( this.model ) 
		{		
			if( this.sequenceElements == null )
			{
				// Only ISchemaElement maps to a name, element, which is also the one child name
				// the controller lists.
				final Map<ModelElementType,String> typeToElementName = Collections.singletonMap( ISchemaElement.TYPE, "element" );
				
				this.sequenceElements = new ModelElementList<ISchemaElement>
				(
					this,
					PROP_SEQUENCE_ELEMENTS,
					new ModelElementListControllerForXml<ISchemaElement>( typeToElementName.values() )
					{
						protected ISchemaElement wrap( final XmlElement element ) 
						{
							return new SchemaElement( this.list, PROP_SEQUENCE_ELEMENTS, element );
						}
						
						public ISchemaElement createNewElement( final ModelElementType type ) 
						{
							validateEdit();
							final String elementName = typeToElementName.get( type );
							// Passing true creates both the complexType element and its sequence
							// child, if missing, before the new element is appended there.
							return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
						}
						
						protected XmlElement getParentXmlElement( final boolean createIfNecessary ) 
						{
							// Walks two levels: the complexType element, then its sequence child.
							// With false, a missing complexType or a type with no sequence yields
							// a null parent.
							XmlElement parent = SchemaComplexType.this.getXmlElement( createIfNecessary );
							
							if( parent != null ) 
							{
								parent = (XmlElement) parent.getChildNode( PATH_SEQUENCE_ELEMENTS, createIfNecessary );
							}
							
							return parent;
						}
					}
				);
			}

			// The cached list is refreshed on every call.
			this.sequenceElements.refresh();
			
			return this.sequenceElements;
		}
	}

	public void remove() 
	{
		// Records whether XML was removed, so that notification can happen outside the lock.
		boolean removed = false;
		
		synchronized( this.model ) 
		{
			final XmlElement element = getXmlElement( false );
			
			// A type with no XML element is left alone: no validation and no event.
			if( element != null ) 
			{
				validateEdit();
				element.remove();
				removed = true;
			}
		}

		if( removed ) 
		{
			final IModelElement parent = getParentElement();
			
			if( parent != null ) 
			{
				// A list parent notifies its own listeners; any other parent is notified through
				// the property this type sits under.
				if( parent instanceof ModelElementList )
				{
					( (ModelElementList<?>) parent ).notifyChangeListeners();
				}
				else 
				{
					getParentProperty().notifyChangeListeners( parent );
				}
			}
		}
	}
	
}
