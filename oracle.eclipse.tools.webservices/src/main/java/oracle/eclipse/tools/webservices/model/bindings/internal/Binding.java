/*
 * Wraps one XML element as a model element with three properties: a binding name read and written
 * through a NodeNameBinding, the text of an enableMIMEContent child exposed as a BooleanValue, and
 * a node attribute. Every getter and setter locks the shared model object, so reads and writes on
 * elements of the same model run one at a time. A setter reads the current value first, and only
 * when it differs does it call validateEdit, write the XML and notify that property's listeners.
 * remove detaches the element and then notifies the parent.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.IBinding;

public final class Binding extends AbstractModelElementForXml implements IBinding
{
    
    /**
     * Shared by both XmlPath constants and built once per class from TYPE.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    
    private static final XmlPath PATH_ENABLE_MIME_CONTENT = new XmlPath( "enableMIMEContent", NAMESPACE_RESOLVER );
    /**
     * The @ marks node as an attribute in the XPath-style notation XmlPath follows, while
     * enableMIMEContent above names a child element.
     */
    private static final XmlPath PATH_NODE = new XmlPath( "@node", NAMESPACE_RESOLVER );
    
    /**
     * Stays null until the binding name is first read or set, then is reused for the life of this
     * element.
     */
    private NodeNameBinding bindingNameBinding = null;
    
    public Binding( final IModelElement parentElement, final ModelProperty parentProperty,
            final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }
    
    /**
     * A new StringValue is built on each call from the value just read under the model lock.
     */
    public StringValue getBindingName()
    {
        synchronized( this.model )
        {
            if( this.bindingNameBinding == null )
            {
                this.bindingNameBinding = new NodeNameBinding();
            }
            
            final String val = this.bindingNameBinding.read( this, PROP_BINDING_NAME );
            
            return new StringValue( this, PROP_BINDING_NAME, val );
        }
    }
    
    public void setBindingName( final String bindingName )
    {
        synchronized( this.model )
        {
            // Calling the getter also creates bindingNameBinding and supplies the value to
            // compare, so setting "b1" when the name is already "b1" returns without validation,
            // write or notification.
            final String oldValue = getBindingName().getString( false );
            
            if( ! equal( oldValue, bindingName ) )
            {
                // validateEdit is reached only once a real change is found and before any XML is
                // written.
                validateEdit();
                
                if( this.bindingNameBinding == null )
                {
                    this.bindingNameBinding = new NodeNameBinding();
                }
                
                this.bindingNameBinding.write( this, PROP_BINDING_NAME, bindingName );
                
                PROP_BINDING_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    public BooleanValue getEnableMimeContent()
    {
        synchronized( this.model )
        {
            // The raw child text goes to BooleanValue unparsed, so turning it into a boolean is
            // left to the value object.
            final String val = getXmlElement().getChildNodeText( PATH_ENABLE_MIME_CONTENT );
            
            return new BooleanValue( this, PROP_ENABLE_MIME_CONTENT, val );
        }
    }
    
    public void setEnableMimeContent( final String enableMimeContent )
    {
        synchronized( this.model )
        {
            final String oldValue = getEnableMimeContent().getString( false );
            
            if( ! equal( oldValue, enableMimeContent ) )
            {
                validateEdit();
                
                // Writes use getXmlElement(true) while the getter reads through the no-argument
                // form; the new text, possibly null, is passed as it stands.
                getXmlElement( true ).setChildNodeText( PATH_ENABLE_MIME_CONTENT, enableMimeContent, true );
                PROP_ENABLE_MIME_CONTENT.notifyChangeListeners( this );
            }
        }
    }
    
    /**
     * Boolean.TRUE becomes "true" and null stays null; delegating to the String overload means
     * comparison, validation and notification happen in one place.
     */
    public void setEnableMimeContent( final Boolean enableMimeContent )
    {
        setEnableMimeContent( enableMimeContent != null ? enableMimeContent.toString() : null );
    }
    
    public StringValue getNode()
    {
        synchronized( this.model )
        {
            final String val = getXmlElement().getChildNodeText( PATH_NODE );
            
            return new StringValue( this, PROP_NODE, val );
        }
    }
    
    public void setNode( final String node )
    {
        synchronized( this.model )
        {
            final String oldValue = getNode().getString( false );
            
            if( ! equal( oldValue, node ) )
            {
                validateEdit();
                
                getXmlElement( true ).setChildNodeText( PATH_NODE, node, true );
                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }
    
    public void remove()
    {
        boolean removed = false;
        
        synchronized( this.model )
        {
            // getXmlElement(false) may return null, and then nothing is validated, removed or
            // notified.
            final XmlElement element = getXmlElement( false );
            
            if( element != null )
            {
                validateEdit();
                element.remove();
                
                removed = true;
            }
        }
        
        // The removed flag carries the outcome out of the lock, so parent listeners run after the
        // synchronized block has ended.
        if( removed )
        {
            final IModelElement parent = getParentElement();
            
            if( parent != null )
            {
                // A list parent notifies its own listeners; any other parent is notified through
                // the property this element hangs from.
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
