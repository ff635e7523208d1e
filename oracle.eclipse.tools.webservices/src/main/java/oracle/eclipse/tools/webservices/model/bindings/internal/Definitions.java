/*
 * Exposes one bindings definitions XML element as a model element whose scalar properties are read
 * from and written to that element's XML on each call, with no cached copies of the values. Every
 * getter and setter locks the shared model object, so reads, edits and change notifications on the
 * same model are serialized. Setters follow one order: read the current value, do nothing if it is
 * unchanged, call validateEdit, write the XML, then notify that property's listeners. The handler
 * chain list is built once and refreshed on every access, and its entries live inside a
 * handler-chains wrapper element. remove detaches the element and then notifies the parent model.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import java.util.Collections;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.AttributeValuePropertyBinding;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.IHandlerChain;

/**
 *  Model element for the bindings "definitions" type.
 *
 */
@SuppressWarnings( { "unused", "restriction" } )
public final class Definitions extends AbstractModelElementForXml implements IDefinitions {

	/**
	 * Namespace resolver with standard prefix mappings.
	 */
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER 
		= new StandardXmlNamespaceResolver( TYPE );

	// All six paths share one resolver built from TYPE, so prefixed names such as
	// javaee:handler-chains resolve the same way wherever they are used.
	private static final XmlPath PATH_ENABLE_ASYNC_MAPPING = new XmlPath( "enableAsyncMapping", NAMESPACE_RESOLVER );
    private static final XmlPath PATH_ENABLE_MIME_CONTENT = new XmlPath( "enableMIMEContent", NAMESPACE_RESOLVER );
    private static final XmlPath PATH_ENABLE_WRAPPER_STYLE = new XmlPath( "enableWrapperStyle", NAMESPACE_RESOLVER );
	private static final XmlPath PATH_HANDLER_CHAINS = new XmlPath( "javaee:handler-chains", NAMESPACE_RESOLVER );
	// This path begins with @, unlike the others, yet getNode and setNode go through the same
	// getChildNodeText and setChildNodeText calls as the element-backed properties.
	private static final XmlPath PATH_NODE = new XmlPath( "@node", NAMESPACE_RESOLVER );
	// Two steps deep: the text sits in a javadoc element under a package element, not directly
	// under this element.
	private static final XmlPath PATH_PACKAGE_JAVADOC = new XmlPath( "package/javadoc", NAMESPACE_RESOLVER );
	
	// Created on first use by getPackageName or setPackageName, under the model lock, and then
	// reused. The package name is the one property not addressed through an XmlPath.
	private AttributeValuePropertyBinding packageNameBinding = null;
	// Built once by getHandlerChains and then kept, so callers holding the list see later
	// refreshes rather than receiving a new object.
	private ModelElementList<IHandlerChain> handlerChains = null;
	
	// TYPE is passed up to the base class. parentElement may be a ModelElementList when this
	// element is an entry in a list, and remove relies on that distinction when choosing whom to
	// notify.
	public Definitions( final IModelElement parentElement,
                        final ModelProperty parentProperty,
                        final XmlElement element ) {
		super( TYPE, parentElement, parentProperty, element );
	}
	
	// Reads the element text fresh on every call, and BooleanValue wraps that raw string together
	// with the property it belongs to.
	public BooleanValue getEnableAsyncMapping() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_ENABLE_ASYNC_MAPPING );
            return new BooleanValue( this, PROP_ENABLE_ASYNC_MAPPING, val );
        }
    }
	
	// Compares against the current raw string, so setting the same text twice makes no edit check
	// and fires no listeners. For a new value, validateEdit runs before the XML is touched. The
	// true passed to getXmlElement is the createIfNecessary flag, so a first write onto an absent
	// element can proceed.
	public void setEnableAsyncMapping( final String enableAsyncMapping ) {
        synchronized( model ) {
            final String oldValue = getEnableAsyncMapping().getString(false);
    
            if( ! equal( oldValue, enableAsyncMapping ) )
            {
                validateEdit();

                getXmlElement(true).
                        setChildNodeText( PATH_ENABLE_ASYNC_MAPPING, enableAsyncMapping, true );

                // Listeners are told only after the XML holds the new text, so a listener that
                // re-reads the property sees the new value.
                PROP_ENABLE_ASYNC_MAPPING.notifyChangeListeners( this );
            }
        }
    }
	
	// Boolean.toString gives "true" or "false"; for example, Boolean.TRUE becomes "true". A null
	// is passed on unchanged to the String overload.
	public void setEnableAsyncMapping( final Boolean enableAsyncMapping ) {
        setEnableAsyncMapping( ( enableAsyncMapping == null ) ? null : enableAsyncMapping.toString() );
    }
	
	public BooleanValue getEnableMimeContent() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_ENABLE_MIME_CONTENT );
            return new BooleanValue( this, PROP_ENABLE_MIME_CONTENT, val );
        }
    }
	
	// Same compare, validate, write and notify order as setEnableAsyncMapping, applied to the
	// enableMIMEContent child.
	public void setEnableMimeContent( final String enableMimeContent ) {
        synchronized( model ) {
            final String oldValue = getEnableMimeContent().getString(false);
    
            if( ! equal( oldValue, enableMimeContent ) )
            {
                validateEdit();

                getXmlElement(true).
                        setChildNodeText( PATH_ENABLE_MIME_CONTENT, enableMimeContent, true );

                PROP_ENABLE_MIME_CONTENT.notifyChangeListeners( this );
            }
        }
    }
	
	public void setEnableMimeContent( final Boolean enableMimeContent ) {
        setEnableMimeContent( ( enableMimeContent == null ) ? null : enableMimeContent.toString() );
    }
	
	public BooleanValue getEnableWrapperStyle() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_ENABLE_WRAPPER_STYLE );
            return new BooleanValue( this, PROP_ENABLE_WRAPPER_STYLE, val );
        }
    }
	
	// Same order again, applied to the enableWrapperStyle child.
	public void setEnableWrapperStyle( final String enableWrapperStyle ) {
        synchronized( model ) {
            final String oldValue = getEnableWrapperStyle().getString(false);
    
            if( ! equal( oldValue, enableWrapperStyle ) )
            {
                validateEdit();

                getXmlElement(true).
                        setChildNodeText( PATH_ENABLE_WRAPPER_STYLE, enableWrapperStyle, true );

                PROP_ENABLE_WRAPPER_STYLE.notifyChangeListeners( this );
            }
        }
    }
	
	public void setEnableWrapperStyle( final Boolean enableWrapperStyle ) {
        setEnableWrapperStyle( ( enableWrapperStyle == null ) ? null : enableWrapperStyle.toString() );
    }
	
	public StringValue getNode() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_NODE );
            return new StringValue( this, PROP_NODE, val );
        }
    }
	
	// The value goes through the same child-node text call as the element-backed properties, even
	// though its path uses the @ form.
	public void setNode( final String node ) {
        synchronized( model ) {
            final String oldValue = getNode().getString(false);
    
            if( ! equal( oldValue, node ) )
            {
                validateEdit();

                getXmlElement(true).setChildNodeText( PATH_NODE, node, true );

                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }
	
	public StringValue getPackageJavadoc() {
        synchronized( model ) {
            final String val = getXmlElement().getChildNodeText( PATH_PACKAGE_JAVADOC );
            return new StringValue( this, PROP_PACKAGE_JAVADOC, val );
        }
    }
	
	// Because the path has two steps, the write reaches the javadoc element under package rather
	// than a direct child.
	public void setPackageJavadoc( final String packageJavadoc ) {
        synchronized( model ) {
            final String oldValue = getPackageJavadoc().getString(false);
    
            if( ! equal( oldValue, packageJavadoc ) )
            {
                validateEdit();

                getXmlElement(true).
                        setChildNodeText( PATH_PACKAGE_JAVADOC, packageJavadoc, true );

                PROP_PACKAGE_JAVADOC.notifyChangeListeners( this );
            }
        }
    }
	
	// Unlike the other getters, this one delegates to an AttributeValuePropertyBinding. The
	// binding is created lazily here, under the model lock, so concurrent first calls cannot
	// create two of them.
	public StringValue getPackageName() {
        synchronized( model ) {
	        if (packageNameBinding == null) {
	            packageNameBinding = new AttributeValuePropertyBinding();
	        }
	        final String val = packageNameBinding.read(this, PROP_PACKAGE_NAME);
            return new StringValue( this, PROP_PACKAGE_NAME, val );
        }
    }
	
	// The old value is read through the binding, and the write goes through that same binding with
	// the same property. The write happens only when the text differs.
	public void setPackageName( final String packageName ) {
        synchronized( model ) {
            final String oldValue = getPackageName().getString(false);
    
            if( ! equal( oldValue, packageName ) )
            {
                validateEdit();

                if (packageNameBinding == null) {
                    packageNameBinding = new AttributeValuePropertyBinding();
                }
                packageNameBinding.write(this, PROP_PACKAGE_NAME, packageName);

                PROP_PACKAGE_NAME.notifyChangeListeners( this );
            }
        }
    }
	
    // Returns the same list object on every call, resynced with the XML by refresh first. The
    // controller's anonymous methods define the mapping. wrap turns an existing handler-chain
    // element into a HandlerChain whose parent is the list. createNewElement adds a handler-chain
    // element under the handler-chains wrapper, creating the wrapper and this element when they
    // are absent.
    public ModelElementList<IHandlerChain> getHandlerChains() {
        synchronized( model ) {
            if( this.handlerChains == null )
            {
                // Only IHandlerChain.TYPE is mapped, so the controller collects handler-chain
                // elements alone. createNewElement finds a name only for that type; for any other
                // type the lookup yields null.
                final Map<ModelElementType,String> typeToElementName
                    = Collections.<ModelElementType,String>singletonMap( IHandlerChain.TYPE, "handler-chain" );
                
                this.handlerChains
                    = new ModelElementList<IHandlerChain>
                          (
                              this,
                              PROP_HANDLER_CHAINS,
                              new ModelElementListControllerForXml<IHandlerChain>( typeToElementName.values() )
                              {
                    
                                  // The list, not this Definitions object, becomes the chain's
                                  // parent element. That is what sends HandlerChain.remove down
                                  // its ModelElementList branch.
                                  @Override
                                  protected IHandlerChain wrap( final XmlElement element )
                                  {
                                      return new HandlerChain
                                      (
                                          this.list, PROP_HANDLER_CHAINS, element
                                      );
                                  }
                                  
                                  @Override
                                  public IHandlerChain createNewElement( final ModelElementType type )
                                  {
                                      // Runs before any XML is added, so if validateEdit throws,
                                      // the document is left unchanged.
                                      validateEdit();

                                      final String elementName = typeToElementName.get( type );
                                      return wrap( getParentXmlElement(true).addChildElement( elementName ) );
                                  }
                                  
                                  // Resolves where chain elements live. With createIfNecessary
                                  // false and no definitions element, it returns null. Otherwise
                                  // it descends into handler-chains, creating that element only
                                  // when asked.
                                  protected XmlElement getParentXmlElement( final boolean createIfNecessary )
                                  {
                                      XmlElement parent = Definitions.this.getXmlElement( createIfNecessary );
                                      
                                      // Chains live inside the handler-chains wrapper element
                                      if( parent != null )
                                      {
                                          // The cast narrows getChildNode's result to the
                                          // XmlElement the controller works with.
                                          parent = (XmlElement) parent.getChildNode(PATH_HANDLER_CHAINS, createIfNecessary);
                                      }
                                      
                                      return parent;
                                  }
                                  
                              }
                        );
            }

            // Runs on every call, including the first, so handler-chain elements added or removed
            // in the XML since the last call are reflected in the returned list.
            this.handlerChains.refresh();

            return this.handlerChains;
        }
    }
    
    /**
     * Remove the definitions element from the XML document if it
     * exists, modifying the model as appropriate.
     */
    public void remove() {
        // The flag carries the outcome out of the synchronized block, so listeners are notified
        // after that block ends.
        boolean removed = false;
        
        synchronized (model) {
            XmlElement element = getXmlElement( false );
            
            if( element != null )
            {
                // Only an existing element is edit-checked and removed. When there is no element,
                // remove does nothing and notifies no one.
                validateEdit();
                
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
            
            // A null parent means there is no model owner to notify. A list parent, as set up by a
            // list controller's wrap, gets a list-level notification. Any other owner is notified
            // through the property that holds this element.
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
