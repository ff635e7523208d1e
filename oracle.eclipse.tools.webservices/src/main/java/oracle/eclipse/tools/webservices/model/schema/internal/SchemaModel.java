/*
 * Exposes an XML Schema document as a root model. The schema element's elementFormDefault and
 * targetNamespace attributes are read and written through attribute paths. Its element children
 * form one lazily built list, and its complexType and simpleType children form another. Every
 * accessor locks the shared model object, so reads, edits and list construction are serialized.
 * Setters compare against the current value first and only then validate the edit, write the XML
 * and notify listeners, while the link to an owning WSDL model is kept through WsdlModelDelegate
 * rather than a field here.
 */
package oracle.eclipse.tools.webservices.model.schema.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelStoreForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.RootElementController;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardRootElementController;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.schema.ISchemaModel;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlModelDelegate;

/**
 * Implementation of model for schema.
 */
public final class SchemaModel extends AbstractModelForXml implements ISchemaModel {
	
	/**
	 * One resolver, keyed to this model's type, is shared by both attribute paths so their names
	 * resolve the same way.
	 */
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
	/**
	 * Path starts with "@", so elementFormDefault is read and written as an attribute, like
	 * the targetNamespace attribute below.
	 */
	private static final XmlPath PATH_ELEMENT_FORM_DEFAULT = new XmlPath( "@elementFormDefault", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_TARGET_NAMESPACE = new XmlPath( "@targetNamespace", NAMESPACE_RESOLVER );
	
	/**
	 * Both lists are created on first request inside the model lock and then reused; null means
	 * not yet requested, not empty.
	 */
	private ModelElementList<ISchemaElement> elements = null;
	private ModelElementList<ISchemaType> types = null;
	
	public SchemaModel( final ModelStoreForXml modelStore ) {
		super( TYPE, modelStore );
	}
	
	/**
	 * Describes the root as the schema element in the W3C XML Schema namespace, using the xs
	 * prefix.
	 */
	protected RootElementController createRootElementController() {
		return new StandardRootElementController( "http://www.w3.org/2001/XMLSchema", null, "xs", "schema" );
	}
	
	public StringValue getElementFormDefault() {
		synchronized( this.model ) {
			// Passing false looks the schema element up without creating it, so reading from a
			// document with no root gives a value holding null rather than altering the XML.
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_ELEMENT_FORM_DEFAULT ) );
			return new StringValue( this, PROP_ELEMENT_FORM_DEFAULT, val );
		}
	}

	public void setElementFormDefault( final String elementFormDefault ) {
		synchronized( this.model ) {
			// Comparing first means that setting the current value again, for example the same
			// elementFormDefault string, skips validation, the write and the change event.
			final String oldValue = getElementFormDefault().getString( false );
			
			if( ! equal( oldValue, elementFormDefault ) ) {
				validateEdit();
				// Passing true lets a first edit create the schema element before the attribute is
				// set on it.
				getXmlElement( true ).setChildNodeText( PATH_ELEMENT_FORM_DEFAULT, elementFormDefault, true );
				// Listeners are told only after the XML holds the new value, so a getter called
				// from a listener sees it.
				PROP_ELEMENT_FORM_DEFAULT.notifyChangeListeners( this );
			}
		}
	}

	public StringValue getTargetNamespace() {
		synchronized( this.model ) {
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_TARGET_NAMESPACE ) );
			return new StringValue( this, PROP_TARGET_NAMESPACE, val );
		}
	}

	public void setTargetNamespace( final String targetNamespace ) {
		synchronized( this.model ) {
			final String oldValue = getTargetNamespace().getString( false );
			
			if( ! equal( oldValue, targetNamespace ) ) {
				validateEdit();
				// Same order as the elementFormDefault setter: validate, write with element
				// creation allowed, then notify.
				getXmlElement( true ).setChildNodeText( PATH_TARGET_NAMESPACE, targetNamespace, true );
				PROP_TARGET_NAMESPACE.notifyChangeListeners( this );
			}
		}
	}

	public ModelElementList<ISchemaElement> getElements() {
		synchronized( this.model ) {		
			if( this.elements == null ) {
				// Only the ISchemaElement type maps to a child name, element; the same map gives
				// the controller its allowed names and createNewElement its lookup.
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

							@Override
							public ISchemaElement createNewElement( final ModelElementType type ) {
								validateEdit();
								// A type absent from the map gives a null name here; otherwise a
								// new child is appended under the schema element, which is created
								// first if needed.
								final String elementName = typeToElementName.get( type );
								return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
							}

							protected XmlElement getParentXmlElement( final boolean createIfNecessary ) {
								return SchemaModel.this.getXmlElement( createIfNecessary );
							}
						}
					);
			}

			// The list object is cached, but refresh runs on every call, not only when the list is
			// first built.
			this.elements.refresh();
			
			return this.elements;
		}
	}

	public ModelElementList<ISchemaType> getTypes() {
		synchronized( this.model ) {		
			if( this.types == null ) {
				// Complex and simple types share one list; the controller receives both names, and
				// wrap later tells them apart.
				final Map<ModelElementType,String> typeToElementName = new HashMap<ModelElementType,String>();
				typeToElementName.put( ISchemaComplexType.TYPE, "complexType" );
				typeToElementName.put( ISchemaSimpleType.TYPE, "simpleType" );
				
				this.types = new ModelElementList<ISchemaType>
					(
						this,
						PROP_TYPES,
						new ModelElementListControllerForXml<ISchemaType>( typeToElementName.values() )
						{
							@Override
							protected ISchemaType wrap( final XmlElement element )
							{
								// Dispatch goes by local name only, so a simpleType child becomes
								// a SchemaSimpleType whatever its prefix, and any other name
								// throws.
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
									throw new IllegalArgumentException();
								}
							}
							
							@Override
							public ISchemaType createNewElement( final ModelElementType type ) {
								validateEdit();
								final String elementName = typeToElementName.get( type );
								return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
							}

							protected XmlElement getParentXmlElement( final boolean createIfNecessary ) {
								return SchemaModel.this.getXmlElement( createIfNecessary );
							}
						}
					);
			}

			this.types.refresh();
			
			return this.types;
		}
	}
	
	@Override
	public IWsdlModel getWsdlModel()
	{
		synchronized( this.model )
		{
			// The WSDL link is read from the delegate under the same lock as every other accessor.
			return WsdlModelDelegate.getWsdlModel( this );
		}
	}

	@Override
	public void setWsdlModel( final IWsdlModel model )
	{
		synchronized( this.model )
		{
			WsdlModelDelegate.setWsdlModel( this, model );
		}
	}

}
