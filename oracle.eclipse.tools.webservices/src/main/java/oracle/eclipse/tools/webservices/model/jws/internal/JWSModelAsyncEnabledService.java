/*
 * Gives a JWSModel's AsyncEnabled a default taken as raw text, not capitalized, from the
 * AsyncEnabled value of the enclosing JWSModelGroup, such as "true". Init finds that group once by
 * walking up parents until an element's type equals the type that declares the group property,
 * then attaches a listener. The listener refreshes on changes to any bindings port type
 * EnableAsyncMapping and to the root AsyncEnabled. Compute reads from the cached group, and it
 * returns an empty string when no group was found.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSModelAsyncEnabledService extends JWSDefaultValueService
{
    private final ValueProperty keyProperty = JWSModel.PROP_ASYNC_ENABLED;
    private final ValueProperty defaultProperty = JWSModelGroup.PROP_ASYNC_ENABLED;
    private Element parent;
    private Listener listener;
    
    @Override
    protected void initDefaultValueService() 
    {
        final ValueProperty currentProperty = (ValueProperty) context( ValueProperty.class );
        final Element currentModelElement = (Element) context( Element.class );
        // Without both a property and an element in context, no walk is done and parent stays
        // null.
        if ( currentProperty != null && currentModelElement != null ) {
            this.parent = currentModelElement;
            // Stops at the first ancestor, or the element itself, whose type is the group's type;
            // at the root, parent() gives null and the walk ends with no match.
            while ( ( this.parent != null ) && ( defaultProperty.getModelElementType() != this.parent.type() ) ) {
                Property another = this.parent.parent();
                this.parent = ( another == null ) ? null : another.element();
            }
        }

        this.listener = new FilteredListener<PropertyContentEvent>() {

            @Override
            protected void handleTypedEvent( PropertyContentEvent event ) 
            {
                refresh();
            }            
        };
        
        final JWSModel m = (JWSModel) context( JWSModel.class );          
        m.attach( this.listener, "/BindingsSet/PortTypes/EnableAsyncMapping" );
        m.attach( this.listener, "/AsyncEnabled" );
    }
    
    @Override
    public void dispose() 
    {
        if( this.listener != null )
        {
            // Detaches from exactly the paths attached in init.
            final JWSModel m = (JWSModel)context( JWSModel.class );          
            m.detach( this.listener, "/BindingsSet/PortTypes/EnableAsyncMapping" );
            m.detach( this.listener, "/AsyncEnabled" );
            this.listener = null;
        }
        
        super.dispose();
    }

    @Override
    protected String compute() 
    {
        if ( this.parent != null ) {
            // Since parent already has the group's type, getDefault matches at once without
            // walking.
            return getDefault( this.parent, this.keyProperty, this.defaultProperty );
        }
        return ""; //$NON-NLS-1$
    }

}
