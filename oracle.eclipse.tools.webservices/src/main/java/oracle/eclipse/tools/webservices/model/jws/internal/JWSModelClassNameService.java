/*
 * Gives a JWSModel's ClassName a default equal to its ServiceName with the first letter in upper
 * case, so "orderService" becomes "OrderService". Init caches the context element and attaches a
 * listener to the local ServiceName and to every bindings port type ClassName, and each change
 * triggers refresh. Dispose detaches from the same paths.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModel;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSModelClassNameService extends JWSDefaultValueService {

    private final ValueProperty keyProperty = JWSModel.PROP_CLASS_NAME;
    private final ValueProperty defaultProperty = JWSModel.PROP_SERVICE_NAME;
    private Element element;
    private Listener listener;

    @Override
    protected void initDefaultValueService() 
    {        
        // Cached for compute; if it is null, compute yields an empty string.
        this.element = (Element) context( Element.class );
        
        this.listener = new FilteredListener<PropertyContentEvent>() {

            @Override
            protected void handleTypedEvent( PropertyContentEvent event ) 
            {
                refresh();
            }            
        };
        
        final JWSModel m = (JWSModel) context( JWSModel.class );          
        m.attach( this.listener, "ServiceName" );
        m.attach( this.listener, "/BindingsSet/PortTypes/ClassName" );
    }

    @Override
    public void dispose() 
    {
        // Guarding on the listener makes a second dispose do nothing.
        if( this.listener != null )
        {
            final JWSModel m = (JWSModel)context( JWSModel.class );          
            m.detach( this.listener, "ServiceName" );
            m.detach( this.listener, "/BindingsSet/PortTypes/ClassName" );
            this.listener = null;
        }
        
        super.dispose();
    }

    @Override
    protected String compute() 
    {
        if( this.element != null ) 
        {
            // getDefault climbs from the element to the nearest element of ServiceName's type and
            // throws IllegalStateException if it reaches the root first.
            return className( getDefault( this.element, this.keyProperty, this.defaultProperty ) );
        }
        return ""; //$NON-NLS-1$
    }

  
}
