/*
 * Represents one handler-chain XML element. Three pattern and binding texts are read and written
 * as child elements, and a lazily built list maps its handler children to Handler entries. All
 * access locks the shared model object, and each setter validates, writes with element creation
 * and notifies only when the text changes. remove detaches this chain, and if that leaves the
 * enclosing element with no child elements, it removes that element too. This way the
 * handler-chains wrapper that Definitions.getHandlerChains creates does not linger empty, and the
 * next chain added through Definitions recreates it.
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
import oracle.eclipse.tools.webservices.model.bindings.IHandlerChain;

/**
 *  Model element for the bindings "handlerChain" type.
 * 
 */
@SuppressWarnings( { "unused", "restriction" } )
public final class HandlerChain extends AbstractModelElementForXml implements IHandlerChain {

	/**
	 * Namespace resolver with standard prefix mappings.
	 */
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER 
		= new StandardXmlNamespaceResolver( TYPE );

	// Property names drop parts of the XML names: getPortName reads port-name-pattern, and
	// getProtocol reads protocol-bindings.
	private static final XmlPath PATH_PORT_NAME = new XmlPath( "port-name-pattern", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_PROTOCOL = new XmlPath( "protocol-bindings", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_SERVICE_NAME = new XmlPath( "service-name-pattern", NAMESPACE_RESOLVER );
	
	// Filled once by getHandlers and reused on later calls.
	private ModelElementList<IHandler> handlers = null;
	
	// Chains wrapped by Definitions get that list as parentElement, which decides the notification
	// branch in remove.
	public HandlerChain( final IModelElement parentElement,
                         final ModelProperty parentProperty,
                         final XmlElement element ) {
		super( TYPE, parentElement, parentProperty, element );
	}
	
	public StringValue getPortName() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_PORT_NAME );
            return new StringValue( this, PROP_PORT_NAME, val );
        }
    }
	
	// Equal text short-circuits the setter: no validateEdit, no write and no listeners.
	public void setPortName( final String portName ) {
        synchronized( model ) {
            final String oldValue = getPortName().getString(false);
    
            if( ! equal( oldValue, portName ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_PORT_NAME, portName, true );

                PROP_PORT_NAME.notifyChangeListeners( this );
            }
        }
    }
	
	public StringValue getProtocol() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_PROTOCOL );
            return new StringValue( this, PROP_PROTOCOL, val );
        }
    }
	
	public void setProtocol( final String protocol ) {
        synchronized( model ) {
            final String oldValue = getProtocol().getString(false);
    
            if( ! equal( oldValue, protocol ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_PROTOCOL, protocol, true );

                PROP_PROTOCOL.notifyChangeListeners( this );
            }
        }
    }
	
	public StringValue getServiceName() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_SERVICE_NAME );
            return new StringValue( this, PROP_SERVICE_NAME, val );
        }
    }
	
	public void setServiceName( final String serviceName ) {
        synchronized( model ) {
            final String oldValue = getServiceName().getString(false);
    
            if( ! equal( oldValue, serviceName ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_SERVICE_NAME, serviceName, true );

                PROP_SERVICE_NAME.notifyChangeListeners( this );
            }
        }
    }
	
    // Same pattern as the other lists: build once, then refresh on each call. Entries are direct
    // handler children of this chain, and the list is their parent element.
    public ModelElementList<IHandler> getHandlers() {
        synchronized( model ) {
            if (handlers == null) {
                final Map<ModelElementType,String> typeToElementName
                    = Collections.<ModelElementType,String>singletonMap( IHandler.TYPE, "handler" );

                handlers = new ModelElementList<IHandler>
                                  (
                                      this,
                                      PROP_HANDLERS,
                                      new ModelElementListControllerForXml<IHandler>( typeToElementName.values() )
                                      {
                            
                                          @Override
                                          protected IHandler wrap( final XmlElement element ) {
                                              return new Handler(list, PROP_HANDLERS, element);
                                          }

                                          @Override
                                          public IHandler createNewElement
                                          (
                                              final ModelElementType type
                                          )
                                          {
                                              // Runs before the new handler element is added, so
                                              // if validateEdit throws, the XML is untouched.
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
                                              // No wrapper here: handlers go straight under the
                                              // chain element, which is created when
                                              // createIfNecessary is true.
                                              final XmlElement parent = HandlerChain.this.getXmlElement( createIfNecessary );
                                              
                                              
                                            return parent;
                                          }
                                          
                                      }
                                );
            }
    
            handlers.refresh();
    
            return handlers;
        }
    }
    
    /**
     * Remove the handler chain element from the XML document if it
     * exists, modifying the model as appropriate.
     */
    public void remove() {
        boolean removed = false;
        
        synchronized (model) {
            XmlElement element = getXmlElement( false );
            
            if( element != null )
            {
                validateEdit();
                
                // Taken before the chain is detached, so the enclosing element can still be
                // checked afterward. For a chain under Definitions, this is the handler-chains
                // wrapper.
                XmlElement parent = element.getParent();
                element.remove();
                removed = true;
                
                // Remove handler-chains element if last child was removed
                if (parent.getChildElements().isEmpty()) {
                    // Reached only when the removed chain was the last child element. With one
                    // chain left, removing it leaves zero children, so the wrapper goes too; with
                    // two chains, one remains and the wrapper stays.
                    parent.remove();
                }
            }
        }

        // Notification happens outside the synchronized block, and only when an element was
        // actually removed.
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
            
            // A list parent gets a list-wide notification; any other owner is notified through the
            // property holding this chain.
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
