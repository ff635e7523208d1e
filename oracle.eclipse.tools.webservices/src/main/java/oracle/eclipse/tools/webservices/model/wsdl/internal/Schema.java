/*
 * Models a schema element nested under a parent model element and property. It offers the
 * elementFormDefault and targetNamespace attributes, plus lazily built lists of element children
 * and of complexType and simpleType children. All access goes through the shared model lock.
 * Getters never create XML, while setters skip unchanged values and otherwise validate the edit,
 * write with element creation allowed and notify the property's listeners. The owning WSDL model
 * can be read through WsdlModelDelegate but is not set here.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
import java.util.HashMap;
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
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

/**
 * Implementation of schema.
 */
public final class Schema extends AbstractModelElementForXml implements ISchema 
{
	/**
	 * Built from this class's type and shared by both attribute paths.
	 */
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
	/**
	 * Like PATH_TARGET_NAMESPACE, this path targets an attribute of the schema element.
	 */
	private static final XmlPath PATH_ELEMENT_FORM_DEFAULT = new XmlPath( "@elementFormDefault", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_TARGET_NAMESPACE = new XmlPath( "@targetNamespace", NAMESPACE_RESOLVER );
	
	/**
	 * Each list is created on first call under the model lock and reused afterwards; null means
	 * not yet requested.
	 */
	private ModelElementList<ISchemaElement> elements = null;
	private ModelElementList<ISchemaType> types = null;
	
	public Schema( final IModelElement parentElement, final ModelProperty parentProperty, final XmlElement element ) 
	{
		super( TYPE, parentElement, parentProperty, element );
	}
	
	public StringValue getElementFormDefault() 
	{
		synchronized( this.model ) 
		{
			// With false, no schema element is created on a read; a missing one gives a
			// StringValue holding null.
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_ELEMENT_FORM_DEFAULT ) );
			return new StringValue( this, PROP_ELEMENT_FORM_DEFAULT, val );
		}
	}

	public void setElementFormDefault( final String elementFormDefault ) 
	{
		synchronized( this.model ) 
		{
			// An unchanged value, such as the same elementFormDefault string, returns without
			// validating, writing or firing an event.
			final String oldValue = getElementFormDefault().getString( false );
			
			if( ! equal( oldValue, elementFormDefault ) ) 
			{
				validateEdit();
				// Creation is allowed here, so the first edit can add the schema element before
				// setting its attribute.
				getXmlElement( true ).setChildNodeText( PATH_ELEMENT_FORM_DEFAULT, elementFormDefault, true );
				PROP_ELEMENT_FORM_DEFAULT.notifyChangeListeners( this );
			}
		}
	}

	public StringValue getTargetNamespace() 
	{
		synchronized( this.model ) 
		{
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_TARGET_NAMESPACE ) );
			return new StringValue( this, PROP_TARGET_NAMESPACE, val );
		}
	}

	public void setTargetNamespace( final String targetNamespace ) 
	{
		synchronized( this.model ) 
		{
			final String oldValue = getTargetNamespace().getString( false );
			
			if( ! equal( oldValue, targetNamespace ) ) 
			{
				validateEdit();
				getXmlElement( true ).setChildNodeText( PATH_TARGET_NAMESPACE, targetNamespace, true );
				// Listeners are notified only after the attribute has been written.
				PROP_TARGET_NAMESPACE.notifyChangeListeners( this );
			}
		}
	}

	public ModelElementList<ISchemaElement> getElements() 
	{
		synchronized( this.model ) 
		{		
			if( this.elements == null )
			{
				// A singleton map: only ISchemaElement maps to the name element, and its values
				// give the controller the one child name it lists.
				final Map<ModelElementType,String> typeToElementName = Collections.singletonMap( ISchemaElement.TYPE, "element" );
				
				this.elements = new ModelElementList<ISchemaElement>
				(
					this,
					PROP_ELEMENTS,
					new ModelElementListControllerForXml<ISchemaElement>( typeToElementName.values() )
					{
						protected ISchemaElement wrap( final XmlElement element ) 
						{
							return new SchemaElement( this.list, PROP_ELEMENTS, element );
						}
						
						public ISchemaElement createNewElement( final ModelElementType type ) 
						{
							validateEdit();
							// An unknown type finds no name and yields null; a known one appends a
							// new element child to this schema's XML element, created if missing.
							final String elementName = typeToElementName.get( type );
							return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
						}
						
						protected XmlElement getParentXmlElement( final boolean createIfNecessary ) 
						{
							return Schema.this.getXmlElement( createIfNecessary );
						}
					}
				);
			}

			// The cached list is refreshed on every call, not only when first built.
			this.elements.refresh();
			
			return this.elements;
		}
	}

	public ModelElementList<ISchemaType> getTypes() 
	{
		synchronized( this.model ) 
		{		
			if( this.types == null )
			{
				// complexType and simpleType children belong to one list; wrap later splits them
				// by local name.
				final Map<ModelElementType,String> typeToElementName = new HashMap<ModelElementType,String>();
				typeToElementName.put( ISchemaComplexType.TYPE, "complexType" );
				typeToElementName.put( ISchemaSimpleType.TYPE, "simpleType" );
				
				this.types = new ModelElementList<ISchemaType>
				(
					this,
					PROP_TYPES,
					new ModelElementListControllerForXml<ISchemaType>( typeToElementName.values() )
					{
						protected ISchemaType wrap( final XmlElement element ) 
						{
							// Only the local name is compared, so the namespace prefix of the
							// child does not matter.
							final String elementName = element.getLocalName();
							
							if( elementName.equals( "complexType" ) )
							{
								return new SchemaComplexType( this.list, PROP_TYPES, element );
							}
							else if( elementName.equals( "simpleType" ) )
							{
								return new SchemaSimpleType( this.list, PROP_TYPES, element );
							}
							else
							{
								// Any other name is rejected, since the list holds only the two
								// type kinds.
								throw new IllegalArgumentException();
							}
						}
						
						public ISchemaType createNewElement( final ModelElementType type ) 
						{
							validateEdit();
							final String elementName = typeToElementName.get( type );
							return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
						}
						
						protected XmlElement getParentXmlElement( final boolean createIfNecessary ) 
						{
							return Schema.this.getXmlElement( createIfNecessary );
						}
					}
				);
			}

			this.types.refresh();
			
			return this.types;
		}
	}
	
	public IWsdlModel getWsdlModel()
	{
		synchronized( this.model )
		{
			// Read under the model lock like every other accessor.
			return WsdlModelDelegate.getWsdlModel( this );
		}
	}
	
}
