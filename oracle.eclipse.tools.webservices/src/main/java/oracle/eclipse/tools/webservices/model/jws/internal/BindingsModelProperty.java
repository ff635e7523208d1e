/*
 * Exposes one value of a JWS model element whose text is stored in the bindings set that
 * ModelGroupImpl returns, either directly on the set or on one entry of a list inside it.
 * Comparing the bindings property's element type with IBindingsSet.TYPE decides which storage is
 * used. get reads the bindings text and wraps it in the model property's Value class through a
 * reflective constructor. set writes the text, appends a new list entry stamped with the key
 * values when no entry holds a value, and removes an entry's XML once clearing leaves it with only
 * text children. A listener on the bindings property turns changes on the matching bindings
 * element into change notifications of the model property on the owning element.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.lang.reflect.Constructor;
import java.util.List;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ListProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelPropertyChangeEvent;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelPropertyChangeListener;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.Value;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.IModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;

import org.w3c.dom.Node;

/**
 * Generic over the bindings list item type and the Value subclass returned; the unchecked casts
 * come from the reflective getters, which return Object.
 */
@SuppressWarnings("unchecked")
final class BindingsModelProperty<BINDINGS_MODEL_TYPE extends IModelElementForXml, VALUE_TYPE extends Value<?>>
{
    private final ModelGroupImpl model;
    private final ValueProperty modelProp;
    /**
     * Owner of the returned Values; its modelProp listeners are the ones notified when the
     * bindings side changes.
     */
    private final IModelElement element;
    /**
     * Bindings-side property, read and written either on the bindings set itself or on one list
     * item.
     */
    private final ValueProperty valueProp;
    /**
     * List property of the bindings set that holds the items; may be null, and is read only when
     * valueProp does not belong to IBindingsSet.
     */
    private final ListProperty listProp;
    private final Constructor<VALUE_TYPE> valueConstructor;
    /**
     * Property and value pairs that identify this property's list item; only the first pair is
     * checked when matching, but every pair is written onto a new item.
     */
    private final KeyPropertyValue[] keys;
    
    /**
     * A bindings property paired with the fixed string it must hold, used both to recognize an
     * item and to stamp a new one.
     */
    public static final class KeyPropertyValue
    {
        private final ValueProperty property;
        private final String value;
        
        public KeyPropertyValue(final ValueProperty property, final String value)
        {
            this.property = property;
            this.value = value;
        }
        
        public void set( final IModelElement element )
        {
            this.property.invokeSetterMethod(element, this.value);
        }
    }
    
    BindingsModelProperty(final ModelGroupImpl model, final ValueProperty bindingsProperty, final IModelElement element, 
                          final ValueProperty modelProperty, final ListProperty listProperty, final KeyPropertyValue... keys )
    {
        this.model = model;
        this.element = element;
        this.valueProp = bindingsProperty;
        this.modelProp = modelProperty;
        
        // Constructing the object registers a listener on the bindings property as a side effect.
        this.valueProp.addChangeListener( new EventPropogator() );
        
        this.listProp = listProperty;
        // The message expression runs only when the check fails, so a null list property passes
        // without touching getType.
        assert ( this.listProp == null ||
                 IBindingsSet.class.isAssignableFrom( this.listProp.getModelElementType().getModelElementClass() ) ) : this.listProp.getType();
        this.keys = keys;
        
        try
        {
            // The model property's Value class must declare a public (IModelElement,
            // ValueProperty, String) constructor; a failed lookup becomes a RuntimeException, so
            // no instance exists without one.
            this.valueConstructor = ( Constructor< VALUE_TYPE > ) this.modelProp.getType().getConstructor
            ( IModelElement.class, ValueProperty.class, String.class );
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            throw new RuntimeException( "unable to determin value constructor", t );
        }
    }
    
    /**
     * With no keys every item matches; otherwise an item matches when its first key property's
     * string equals the key value under ObjectUtil.equals, so a null key value matches an item
     * whose string is null.
     */
    private boolean isValueBinding( final BINDINGS_MODEL_TYPE item )
    {
        if( this.keys != null && this.keys.length >= 1 )
        {
            final Value<?> v = ( Value< ? > ) this.keys[ 0 ].property.invokeGetterMethod( item );
            final String s = v.getString( false );
            return ObjectUtil.equals( s, this.keys[ 0 ].value );
        }
        
        return true;
    }
    
    /**
     * Walks items in list order and keeps the first matching item with a non-null string; if none
     * has one, null is wrapped, so callers get a Value object rather than null.
     */
    public VALUE_TYPE get()
    {
        String value = null;
        IBindingsSet bindingsSet = this.model.getBindingsSet();
        if( this.valueProp.getModelElementType() != IBindingsSet.TYPE )
        {
            final ModelElementList< BINDINGS_MODEL_TYPE > list =
                    ( ModelElementList< BINDINGS_MODEL_TYPE > ) this.listProp.invokeGetterMethod( bindingsSet );
                    
            for( BINDINGS_MODEL_TYPE item : list )
            {
                if( ! isValueBinding(item) )
                {
                    continue;
                }
                
                VALUE_TYPE bv = ( VALUE_TYPE ) this.valueProp.invokeGetterMethod( item );
                value = bv.getString(false);
                if( value != null )
                {
                    break;
                }
            }
        }
        else
        {
            final VALUE_TYPE bv = ( VALUE_TYPE ) this.valueProp.invokeGetterMethod( bindingsSet );
            value = bv.getString(false);
        }
        
        return createValue( value );
    }
    
    /**
     * Picks the first matching item whose parsed value is non-null; matching items that hold no
     * value are passed over.
     */
    public void set( final Object o )
    {
        BINDINGS_MODEL_TYPE first = null;
        BINDINGS_MODEL_TYPE oldItem = null;
        final IBindingsSet bindingsSet = this.model.getBindingsSet();
        if( this.valueProp.getModelElementType() != IBindingsSet.TYPE )
        {
            final ModelElementList< BINDINGS_MODEL_TYPE > list =
                    ( ModelElementList< BINDINGS_MODEL_TYPE > ) this.listProp.invokeGetterMethod( bindingsSet );
                    
            for( BINDINGS_MODEL_TYPE item : list )
            {
                if( ! isValueBinding(item) )
                {
                    if( first == null )
                    {
                        first = item;
                    }
                    
                    continue;
                }
                
                VALUE_TYPE bv = ( VALUE_TYPE ) this.valueProp.invokeGetterMethod( item );
                if( bv.getParsedValue(false) != null )
                {
                    oldItem = item;
                    break;
                }
            }
            
            // A new item is appended only when no matching item holds a value and o is non-null,
            // so clearing never creates entries.
            if( oldItem == null && o != null )
            {
                oldItem = (BINDINGS_MODEL_TYPE) list.addNewElement();
                
                // Stamping every key onto the new item lets isValueBinding recognize it on later
                // reads and writes.
                if( this.keys != null )
                {
                    for( KeyPropertyValue key : keys )
                    {
                        key.set( (IModelElement) oldItem );
                    }
                }
            }
        }
        else
        {
            oldItem = (BINDINGS_MODEL_TYPE) bindingsSet;
        }
        
        if( oldItem != null )
        {
            // Non-null input is stored as String.valueOf(o); for example an Integer 5 is written
            // as "5", and null clears the value.
            this.valueProp.invokeSetterMethod( oldItem, ( o == null ? null : String.valueOf(o) ) );
            
            // Cleanup applies only to list items; the bindings set itself is never removed.
            if( o == null && this.valueProp.getModelElementType() != IBindingsSet.TYPE )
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
    
    /**
     * The wrapper belongs to this.element and modelProp, so the Value reports the JWS-side
     * property even though its text came from the bindings side.
     */
    private VALUE_TYPE createValue( final String v )
    {
        try
        {
            return this.valueConstructor.newInstance( this.element, this.modelProp, v );
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            throw new RuntimeException( "unable to create Value wrapper", t );
        }
    }
    
    /**
     * The loop does not break, so the last matching list item is the expected source, or the
     * bindings set when the value lives there; an event from any other element is dropped.
     */
    private final class EventPropogator extends ModelPropertyChangeListener
    {
        @Override
        @SuppressWarnings( "unqualified-inner-type-reference" )
        public void propertyChanged(final ModelPropertyChangeEvent event )
        {
            final IBindingsSet bindingsSet = BindingsModelProperty.this.model.getBindingsSet();
            IModelElement expectedElement = null;
            
            if( BindingsModelProperty.this.valueProp.getModelElementType() != IBindingsSet.TYPE )
            {
                final ModelElementList< BINDINGS_MODEL_TYPE > list =
                        ( ModelElementList< BINDINGS_MODEL_TYPE > ) BindingsModelProperty.this.listProp.invokeGetterMethod(bindingsSet);
                        
                for( BINDINGS_MODEL_TYPE item : list )
                {
                    if( BindingsModelProperty.this.isValueBinding( item ) )
                    {
                        expectedElement = (IModelElement) item;
                    }
                }
            }
            else
            {
                expectedElement = ( IModelElement ) bindingsSet;
            }
            
            if( event.getModelElement() == expectedElement )
            {
                BindingsModelProperty.this.modelProp.notifyChangeListeners(BindingsModelProperty.this.element);
            }
        }
    }
}
