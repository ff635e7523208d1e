/*
 * Represents one handler XML element as a model element. Three text properties are read from and
 * written to named child elements on each call. Three lists map repeated init-param, soap-header
 * and soap-role children to InitParam and SillyString entries. All access locks the shared model
 * object, and setters compare, validate, write (creating the handler element if needed) and then
 * notify. Each list is built lazily, cached in a field and refreshed on every get; unlike chains
 * in Definitions, entries sit directly under the handler element with no wrapper.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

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
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IInitParam;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;

/**
 *  Model element for the bindings "handler" type.
 *
 */
@SuppressWarnings( { "unused", "restriction" } )
public final class Handler extends AbstractModelElementForXml implements IHandler {

	/**
	 * Namespace resolver with standard prefix mappings.
	 */
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER 
		= new StandardXmlNamespaceResolver( TYPE );

	// The XML names differ from the property names: getClassName reads handler-class, and getName
	// reads handler-name.
	private static final XmlPath PATH_CLASS_NAME = new XmlPath( "handler-class", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_DESCRIPTION = new XmlPath( "description", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_NAME = new XmlPath( "handler-name", NAMESPACE_RESOLVER );
	
	// The three list fields start null, and each is filled once by its own getter, under the model
	// lock.
	private ModelElementList<IInitParam> initParameters = null;
	// Headers and roles share the ISillyString type and the SillyString wrapper. They are told
	// apart only by the XML element name, soap-header or soap-role, and the property they are held
	// under.
	private ModelElementList<ISillyString> soapHeaders = null;
	private ModelElementList<ISillyString> soapRoles = null;
	
	// When the handler is created through HandlerChain.getHandlers, parentElement is that list, so
	// remove notifies the list.
	public Handler( final IModelElement parentElement,
                    final ModelProperty parentProperty,
                    final XmlElement element ) {
		super( TYPE, parentElement, parentProperty, element );
	}
	
	// Text is read fresh from the handler-class child on each call; no value is kept between
	// calls.
	public StringValue getClassName() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_CLASS_NAME );
            return new StringValue( this, PROP_CLASS_NAME, val );
        }
    }
	
	// Unchanged text means no edit check, no write and no notification. For a new value the order
	// matters. validateEdit comes first, so a refused edit writes nothing. getXmlElement(true)
	// follows, so the handler element exists before its child text is set. Listeners come last and
	// see the written value.
	public void setClassName( final String className ) {
        synchronized( model ) {
            final String oldValue = getClassName().getString(false);
    
            if( ! equal( oldValue, className ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_CLASS_NAME, className, true );

                PROP_CLASS_NAME.notifyChangeListeners( this );
            }
        }
    }
	
	public StringValue getDescription() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_DESCRIPTION );
            return new StringValue( this, PROP_DESCRIPTION, val );
        }
    }
	
	// Same order as setClassName, applied to the description child.
	public void setDescription( final String description ) {
        synchronized( model ) {
            final String oldValue = getDescription().getString(false);
    
            if( ! equal( oldValue, description ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_DESCRIPTION, description, true );

                PROP_DESCRIPTION.notifyChangeListeners( this );
            }
        }
    }
	
	public StringValue getName() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_NAME );
            return new StringValue( this, PROP_NAME, val );
        }
    }
	
	// Same order as setClassName, applied to the handler-name child.
	public void setName( final String name ) {
        synchronized( model ) {
            final String oldValue = getName().getString(false);
    
            if( ! equal( oldValue, name ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_NAME, name, true );

                PROP_NAME.notifyChangeListeners( this );
            }
        }
    }
	
    // The first call creates the list and its controller, and later calls reuse it. refresh runs
    // every time, so the returned list matches the init-param children currently in the XML.
    public ModelElementList<IInitParam> getInitParameters() {
        synchronized( model ) {
            if (initParameters == null) {
                // The single entry maps IInitParam.TYPE to init-param. Its values tell the
                // controller which element names to collect, and createNewElement looks the name
                // up by type.
                final Map<ModelElementType,String> typeToElementName
                    = Collections.<ModelElementType,String>singletonMap( IInitParam.TYPE, "init-param" );

                initParameters = new ModelElementList<IInitParam>
                                  (
                                      this,
                                      PROP_INIT_PARAMETERS,
                                      new ModelElementListControllerForXml<IInitParam>( typeToElementName.values() )
                                      {
                            
                                          // Each init-param element found becomes an InitParam
                                          // whose parent element is the list, not this handler.
                                          @Override
                                          protected IInitParam wrap( final XmlElement element ) {
                                              return new InitParam(list, PROP_INIT_PARAMETERS, element);
                                          }

                                          @Override
                                          public IInitParam createNewElement
                                          (
                                              final ModelElementType type
                                          )
                                          {
                                              // Runs before addChildElement, so if validateEdit
                                              // throws, no element has been added.
                                              validateEdit();

                                              // Only IInitParam.TYPE has a name here; any other
                                              // type gives null.
                                              final String elementName = typeToElementName.get( type );
                                              return wrap
                                              (
                                                  getParentXmlElement(true).addChildElement( elementName )
                                              );
                                          }

                                          // Entries sit directly in the handler element, so the
                                          // parent is the handler's own XML element. With
                                          // createIfNecessary false and no handler element, this
                                          // returns null.
                                          protected XmlElement getParentXmlElement
                                          (
                                              final boolean createIfNecessary
                                          )
                                          {
                                              final XmlElement parent = Handler.this.getXmlElement( createIfNecessary );
                                              
                                              
                                            return parent;
                                          }
                                          
                                      }
                                );
            }
    
            initParameters.refresh();
    
            return initParameters;
        }
    }
	
    // Same lazy build and refresh-on-get as getInitParameters, but over soap-header children
    // wrapped as SillyString entries under PROP_SOAP_HEADERS.
    public ModelElementList<ISillyString> getSoapHeaders() {
        synchronized( model ) {
            if (soapHeaders == null) {
                final Map<ModelElementType,String> typeToElementName
                    = Collections.<ModelElementType,String>singletonMap( ISillyString.TYPE, "soap-header" );

                soapHeaders = new ModelElementList<ISillyString>
                                  (
                                      this,
                                      PROP_SOAP_HEADERS,
                                      new ModelElementListControllerForXml<ISillyString>( typeToElementName.values() )
                                      {
                            
                                          @Override
                                          protected ISillyString wrap( final XmlElement element ) {
                                              // PROP_SOAP_HEADERS is passed to each entry, so an
                                              // entry knows it is held under the headers property.
                                              // This keeps it apart from soap-role entries of the
                                              // same type.
                                              return new SillyString(list, PROP_SOAP_HEADERS, element);
                                          }

                                          @Override
                                          public ISillyString createNewElement
                                          (
                                              final ModelElementType type
                                          )
                                          {
                                              validateEdit();

                                              final String elementName = typeToElementName.get( type );
                                              return wrap
                                              (
                                                  getParentXmlElement(true).addChildElement( elementName )
                                              );
                                          }

                                          // createNewElement calls this with true, so adding the
                                          // first header can also create the handler element
                                          // itself.
                                          protected XmlElement getParentXmlElement
                                          (
                                              final boolean createIfNecessary
                                          )
                                          {
                                              final XmlElement parent = Handler.this.getXmlElement( createIfNecessary );
                                              
                                              
                                            return parent;
                                          }
                                          
                                      }
                                );
            }
    
            soapHeaders.refresh();
    
            return soapHeaders;
        }
    }
	
    // Mirror of getSoapHeaders, for soap-role children held under PROP_SOAP_ROLES.
    public ModelElementList<ISillyString> getSoapRoles() {
        synchronized( model ) {
            if (soapRoles == null) {
                final Map<ModelElementType,String> typeToElementName
                    = Collections.<ModelElementType,String>singletonMap( ISillyString.TYPE, "soap-role" );

                soapRoles = new ModelElementList<ISillyString>
                                  (
                                      this,
                                      PROP_SOAP_ROLES,
                                      new ModelElementListControllerForXml<ISillyString>( typeToElementName.values() )
                                      {
                            
                                          @Override
                                          protected ISillyString wrap( final XmlElement element ) {
                                              // Same SillyString wrapper as headers; the only
                                              // difference is that the property passed in is
                                              // PROP_SOAP_ROLES.
                                              return new SillyString(list, PROP_SOAP_ROLES, element);
                                          }

                                          @Override
                                          public ISillyString createNewElement
                                          (
                                              final ModelElementType type
                                          )
                                          {
                                              validateEdit();

                                              final String elementName = typeToElementName.get( type );
                                              return wrap
                                              (
                                                  getParentXmlElement(true).addChildElement( elementName )
                                              );
                                          }

                                          protected XmlElement getParentXmlElement
                                          (
                                              final boolean createIfNecessary
                                          )
                                          {
                                              final XmlElement parent = Handler.this.getXmlElement( createIfNecessary );
                                              
                                              
                                            return parent;
                                          }
                                          
                                      }
                                );
            }
    
            // As with the other lists, the resync runs on every call, not only after the list is
            // first built.
            soapRoles.refresh();
    
            return soapRoles;
        }
    }

    /**
     * Remove the handler element from the XML document if it
     * exists, modifying the model as appropriate.
     */
    public void remove() {
        // Set inside the lock and read outside it, so notifications run after the synchronized
        // block ends.
        boolean removed = false;
        
        synchronized (model) {
            XmlElement element = getXmlElement( false );
            
            // Without an element there is nothing to detach, so there is no edit check and no
            // notification.
            if( element != null )
            {
                validateEdit();
                
                // Only the handler element is removed. Unlike HandlerChain.remove, no enclosing
                // element is checked for emptiness.
                element.remove();
                
                removed = true;
            }
        }

        if( removed ) {
            // Ordinarily the XmlElement.remove() method would cause the 
            // parent ModelElement for this element to detect a change 
            // in the underlying XML document and to notify the change
            // listeners if the element had cached data, but if the 
            // parent ModelElement was never created and is 
            // therefore unaware, we shouldn't barge ahead and force the 
            // creation of it. Either it never existed in memory, or it 
            // was already removed and the removal was detected through 
            // the normal mechanism.
            
            IModelElement parent = getParentElement();
            
            // Handlers built by HandlerChain's list have that list as their parent, so they take
            // the list branch. Any other owner is notified through the property holding this
            // handler.
            if( parent != null ) {
                if (parent instanceof ModelElementList) {
                    ((ModelElementList<?>)parent).notifyChangeListeners();
                } else {
                    getParentProperty().notifyChangeListeners(parent);
                }
            }
        }
    }
}
