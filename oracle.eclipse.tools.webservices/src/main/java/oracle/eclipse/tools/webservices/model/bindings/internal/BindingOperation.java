/*
 * Wraps one XML element as a binding-operation model element: a binding name and an operation
 * name, each read and written through its own NodeNameBinding, the text of an enableMIMEContent
 * child exposed as a BooleanValue, and a list of operation parameters. All access locks the shared
 * model object, so elements of the same model are read and changed one thread at a time. Each
 * setter reads the current value, and only when the new one differs does it call validateEdit,
 * write and notify that property's listeners. remove detaches the element and notifies the parent
 * after leaving the lock.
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
import oracle.eclipse.tools.webservices.model.bindings.IBindingOperation;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;

public final class BindingOperation extends AbstractModelElementForXml implements IBindingOperation
{
    
    /**
     * One resolver, built from TYPE, backs the enableMIMEContent path.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    
    private static final XmlPath PATH_ENABLE_MIME_CONTENT = new XmlPath( "enableMIMEContent", NAMESPACE_RESOLVER );
    
    /**
     * Each name property has its own NodeNameBinding, created on first use and kept for the life
     * of this element; the two are never shared.
     */
    private NodeNameBinding bindingNameBinding = null;
    private NodeNameBinding operationNameBinding = null;
    /**
     * Created on the first getParameters call; every later call returns this same instance.
     */
    private ModelElementList<IOperationParameter> parameters = null;
    
    public BindingOperation( final IModelElement parentElement, final ModelProperty parentProperty,
            final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }
    
    public StringValue getBindingName()
    {
        synchronized( this.model )
        {
            if( this.bindingNameBinding == null )
            {
                this.bindingNameBinding = new NodeNameBinding();
            }
            
            // The value is read under the model lock and wrapped in a new StringValue on each
            // call.
            final String val = this.bindingNameBinding.read( this, PROP_BINDING_NAME );
            
            return new StringValue( this, PROP_BINDING_NAME, val );
        }
    }
    
    public void setBindingName( final String bindingName )
    {
        synchronized( this.model )
        {
            // Reading through the getter also creates bindingNameBinding, so an unchanged value
            // such as "b1" set to "b1" returns with no validation, write or notification.
            final String oldValue = getBindingName().getString( false );
            
            if( ! equal( oldValue, bindingName ) )
            {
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
            // The raw child text goes to BooleanValue as it stands, so any conversion to a boolean
            // happens inside the value object.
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
                
                // The write goes through getXmlElement(true), whereas the getter uses the
                // no-argument form.
                getXmlElement( true ).setChildNodeText( PATH_ENABLE_MIME_CONTENT, enableMimeContent, true );
                PROP_ENABLE_MIME_CONTENT.notifyChangeListeners( this );
            }
        }
    }
    
    public void setEnableMimeContent( final Boolean enableMimeContent )
    {
        // Boolean.FALSE becomes "false" and null passes through as null, so all comparison,
        // validation and notification stays in the String overload.
        setEnableMimeContent( enableMimeContent != null ? enableMimeContent.toString() : null );
    }
    
    public StringValue getOperationName()
    {
        synchronized( this.model )
        {
            if( this.operationNameBinding == null )
            {
                this.operationNameBinding = new NodeNameBinding();
            }
            
            final String val = this.operationNameBinding.read( this, PROP_OPERATION_NAME );
            
            return new StringValue( this, PROP_OPERATION_NAME, val );
        }
    }
    
    public void setOperationName( final String operationName )
    {
        synchronized( this.model )
        {
            // As with the binding name, the getter creates operationNameBinding if needed and
            // gives the old value; setting "op" when it is already "op" changes nothing.
            final String oldValue = getOperationName().getString( false );
            
            if( ! equal( oldValue, operationName ) )
            {
                validateEdit();
                
                if( this.operationNameBinding == null )
                {
                    this.operationNameBinding = new NodeNameBinding();
                }
                
                this.operationNameBinding.write( this, PROP_OPERATION_NAME, operationName );
                
                // Only the operation-name listeners fire here; the binding name is not affected.
                PROP_OPERATION_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IOperationParameter> getParameters()
    {
        synchronized( this.model )
        {
            if( this.parameters == null )
            {
                // Items come through the OperationParameterListController passed here; the raw
                // ModelElementList constructor is why unchecked warnings are suppressed.
                this.parameters = new ModelElementList( this, PROP_PARAMETERS, new OperationParameterListController() );
            }
            
            // Refreshed on every call, not only at creation, so the list matches the XML at the
            // moment of the call while callers keep the same object.
            this.parameters.refresh();
            
            return this.parameters;
        }
    }
    
    public void remove()
    {
        boolean removed = false;
        
        synchronized( this.model )
        {
            // When getXmlElement(false) returns null, remove does nothing at all, including no
            // notification.
            final XmlElement element = getXmlElement( false );
            
            if( element != null )
            {
                validateEdit();
                element.remove();
                
                removed = true;
            }
        }
        
        // Notification runs outside the synchronized block, driven by the flag set inside it.
        if( removed )
        {
            final IModelElement parent = getParentElement();
            
            if( parent != null )
            {
                // A list parent fires its own listeners; other parents are notified through the
                // parent property.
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
