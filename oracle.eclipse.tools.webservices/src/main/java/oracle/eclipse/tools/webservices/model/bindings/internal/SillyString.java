/*
 * Backs a single string model element with an XML element whose own text is the value. getValue
 * reads that text, and setValue writes it only when it differs, after validateEdit, then notifies
 * PROP_VALUE listeners; both hold the model lock. remove detaches the XML element and, outside the
 * lock, notifies either the parent list or the parent's property.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;

public final class SillyString
    extends AbstractModelElementForXml
    implements ISillyString
{
    /**
     * @param parentElement the parent model element.
     * @param parentProperty the property of the parent holding this element.
     * @param element the backing XML element.
     */
    public SillyString( IModelElement parentElement,
                        ModelProperty parentProperty,
                        XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    /** 
     * Get the value.
     *
     * @return The current value.
     */
    public StringValue getValue()
    {
        synchronized( this.model )
        {
            // The value is the text of the backing element itself, not of a child path, so the
            // element holds nothing but the string.
            final String val = this.getXmlElement().getText();
            return new StringValue( this, PROP_VALUE, val );
        }
    }

    /** 
     * Set the value.
     *
     * @param value The new value.
     */
    public void setValue(final String value)
    {
        synchronized( this.model )
        {
            final String oldValue = this.getValue().getString( false );

            // An unchanged value causes no edit check, no write and no listener call.
            if( ! equal( oldValue, value ) )
            {
                this.validateEdit();
                this.getXmlElement( true ).setText( value );
                PROP_VALUE.notifyChangeListeners( this );
            }
        }
    }

    public void remove()
    {
        // Set inside the lock but tested after it, so parent listeners run without holding the
        // model lock.
        boolean removed = false;

        synchronized( this.model )
        {
            final XmlElement element = getXmlElement( false );

            // If no XML element exists, remove does nothing at all.
            if( element != null )
            {
                this.validateEdit();
                element.remove();

                removed = true;
            }
        }

        if( removed )
        {
            final IModelElement parent = getParentElement();

            if( parent != null )
            {
                // List parents refresh as a whole; other parents are notified through the property
                // that held this element.
                if( parent instanceof ModelElementList<?> )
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
