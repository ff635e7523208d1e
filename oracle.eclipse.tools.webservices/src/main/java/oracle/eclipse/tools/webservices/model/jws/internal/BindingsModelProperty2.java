/*
 * Exposes one value of a JWS model element drawn from two sources: the element's WSDL counterpart
 * gives a default, and the first bindings element that holds a non-null value overrides it. Writes
 * go only to the bindings side, through the bindings elements that JWSModelElement supplies. When
 * no element holds this value, or the parent's value, a new one is created through
 * JWSModelElement, and its XML is removed once a clear leaves only text children. Instances chain
 * parent to child: the child registers itself with its parent at construction, clearing the parent
 * clears the child first, and a child's new bindings element is seeded with the parent's current
 * value. A listener forwards changes from any current bindings element to the JWS property's
 * listeners.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.lang.reflect.Constructor;
import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelPropertyChangeEvent;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelPropertyChangeListener;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.Value;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.IModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsElement;

import org.w3c.dom.Node;

/**
 * Type parameters name the JWS element, its WSDL counterpart, its bindings elements and the Value
 * subclass returned; the unchecked casts come from the reflective getters.
 */
@SuppressWarnings("unchecked")
final class BindingsModelProperty2
<JWS_MODEL_TYPE extends IModelElement, WSDL_MODEL_TYPE extends IModelElementForXml, BINDINGS_MODEL_TYPE extends IBindingsElement, VALUE_TYPE extends Value<?> >    
{
    private final JWSModelElement< JWS_MODEL_TYPE, WSDL_MODEL_TYPE, BINDINGS_MODEL_TYPE > jwsElement;
    /**
     * WSDL property used as the default source; null means there is no WSDL default.
     */
    private final ValueProperty wsdlModelProperty;
    private final ValueProperty bindingsModelProperty;
    private final ValueProperty jwsModelProperty;
    /**
     * Set only when a later instance names this one as its parent; one slot, so a second child
     * would replace the first.
     */
    private BindingsModelProperty2 child;
    private final BindingsModelProperty2 parent;
    private final Constructor<VALUE_TYPE> valueConstructor;
    
    /**
     * Builds an instance with no parent.
     */
    BindingsModelProperty2
    (
        final JWSModelElement< JWS_MODEL_TYPE, WSDL_MODEL_TYPE, BINDINGS_MODEL_TYPE > modelElement,
        final ValueProperty bindings,
        final ValueProperty wsdl,
        final ValueProperty jws
    )
    {
        this( modelElement, bindings, wsdl, jws, null );
    }
    
    BindingsModelProperty2
    (
        final JWSModelElement< JWS_MODEL_TYPE, WSDL_MODEL_TYPE, BINDINGS_MODEL_TYPE > modelElement,
        final ValueProperty bindings,
        final ValueProperty wsdl,
        final ValueProperty jws,
        final BindingsModelProperty2 parentBindingProperty
    )
    {
        this.jwsElement = modelElement;
        this.wsdlModelProperty = wsdl;
        this.bindingsModelProperty = bindings;
        this.jwsModelProperty = jws;
        
        // Constructing the object registers a listener on the bindings property as a side effect.
        this.bindingsModelProperty.addChangeListener( new EventPropogator() );
        
        try
        {
            final Class< ? > type = this.jwsModelProperty.getType();
            // The JWS property's Value class must declare a public (IModelElement, ValueProperty,
            // String) constructor; a failed lookup becomes a RuntimeException.
            this.valueConstructor = ( Constructor< VALUE_TYPE > ) type.getConstructor
            ( IModelElement.class, ValueProperty.class, String.class );
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            throw new RuntimeException( "unable to determin value constructor", t );
        }
        
        this.parent = parentBindingProperty;
        
        // The parent's bindings property is read and written on this instance's bindings items, so
        // both properties must belong to the same element type.
        assert ( this.parent == null ||
                 this.parent.bindingsModelProperty.getModelElementType() == this.bindingsModelProperty.getModelElementType() );
                     
        if( this.parent != null )
        {
            this.parent.setChildBinding( this );
        }
    }
    
    private void setChildBinding( final BindingsModelProperty2 childBinding )
    {
        this.child = childBinding;
    }

    /**
     * Example: WSDL value "A" and bindings items [null, item with null, item with "B"] give "B";
     * if no item holds a string, the result is "A". Null items are skipped.
     */
    public VALUE_TYPE get()
    {
        String value = null;
        
        if( this.wsdlModelProperty != null )
        {
            final WSDL_MODEL_TYPE wsdlElement = this.jwsElement.getWsdlModelElement();
            if( wsdlElement != null )
            {
                final VALUE_TYPE bv = ( VALUE_TYPE ) this.wsdlModelProperty.invokeGetterMethod( wsdlElement );
                value = bv.getString( false );
            }
        }
        
        final List< BINDINGS_MODEL_TYPE > bindings = this.jwsElement.getBindingsElements();
        for( BINDINGS_MODEL_TYPE item : bindings )
        {
            if( item != null )
            {
                VALUE_TYPE bv = ( VALUE_TYPE ) this.bindingsModelProperty.invokeGetterMethod( item );
                final String bindingsValue = bv.getString(false);
                if( bindingsValue != null )
                {
                    value = bindingsValue;
                    break;
                }
            }
        }
        
        return createValue( value );
    }
    
    public void set( final Object o )
    {
        // Clearing cascades down the chain first; in FaultImpl this clears the javadoc before the
        // class name.
        if( o == null && this.child != null )
        {
            this.child.set( null );
        }
        
        BINDINGS_MODEL_TYPE oldItem = null;
        
        final List< BINDINGS_MODEL_TYPE > bindings = this.jwsElement.getBindingsElements();
        for( BINDINGS_MODEL_TYPE item : bindings )
        {
            if( item == null )
            {
                continue;
            }
            
            VALUE_TYPE bv = ( VALUE_TYPE ) this.bindingsModelProperty.invokeGetterMethod( item );
            if( bv.getParsedValue(false) != null )
            {
                oldItem = item;
                break;
            }
            
            // A child also treats an item holding the parent's value as its target, so the child's
            // value is written next to the parent's on the same bindings element.
            if( this.parent != null )
            {
                final Value< ? > parentObject = ( Value< ? > ) this.parent.bindingsModelProperty.invokeGetterMethod( item );
                
                if( parentObject.getParsedValue(false) != null )
                {
                    oldItem = item;
                    break;
                }
            }
        }
        
        // A new bindings element is created only for a non-null write, so clearing never adds
        // elements.
        if( oldItem == null && o != null )
        {
            oldItem = this.jwsElement.createNewBindings();
            
            if( this.parent != null )
            {
                // The parent's current JWS-side value is copied into the new element, so the
                // parent's property also resolves to this element.
                final IModelElement modelElement = this.parent.jwsElement.getModelElement();
                final String value = ( ( Value< ? > ) this.parent.jwsModelProperty.invokeGetterMethod( modelElement ) ).getString();
                this.parent.bindingsModelProperty.invokeSetterMethod( oldItem, value );
            }
        }
                
        if( oldItem != null )
        {
            this.bindingsModelProperty.invokeSetterMethod( oldItem, ( o == null ? null : String.valueOf(o) ) );
            
            // Unlike BindingsModelProperty, this removal check runs on every bindings element,
            // since there is no set-level case.
            if( o == null )
            {
                final XmlElement xml = oldItem.getXmlElement();
                
                // remove the element if only text nodes are left in it
                final List< XmlElement > childXml = xml.getChildElements();
                boolean isEmpty = true;
                for( XmlElement child : childXml )
                {
                    if( child.getDomElement().getNodeType() != Node.TEXT_NODE )
                    {
                        isEmpty = false;
                        break;
                    }
                }
                
                if( isEmpty )
                {
                    xml.remove();
                }
            }
        }
    }
    
    private VALUE_TYPE createValue( final String v )
    {
        try
        {
            // The wrapper belongs to the JWS model element and jwsModelProperty, whichever source
            // supplied the text.
            return this.valueConstructor.newInstance( this.jwsElement.getModelElement(), this.jwsModelProperty, v );
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            throw new RuntimeException( "unable to create Value wrapper", t );
        }
    }
    
    private final class EventPropogator extends ModelPropertyChangeListener
    {
        @SuppressWarnings( "unqualified-inner-type-reference" )
        public void propertyChanged(final ModelPropertyChangeEvent event )
        {
            final List< BINDINGS_MODEL_TYPE > bindingsElements = BindingsModelProperty2.this.jwsElement.getBindingsElements();
            
            // With no bindings elements, found starts true and every event is forwarded; otherwise
            // only events from one of the current elements, compared by identity, are forwarded.
            boolean found = bindingsElements.isEmpty();
            final IModelElement element = ( IModelElement ) event.getModelElement();
            
            for( BINDINGS_MODEL_TYPE bindingsElement : bindingsElements )
            {
                if( bindingsElement == element )
                {
                    found = true;
                    break;
                }
            }
            
            if( found )
            {
                BindingsModelProperty2.this.jwsModelProperty.notifyChangeListeners( BindingsModelProperty2.this.jwsElement.getModelElement() );
            }
        }
    }
}
