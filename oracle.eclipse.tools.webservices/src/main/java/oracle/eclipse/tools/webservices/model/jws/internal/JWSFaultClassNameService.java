/*
 * Gives a fault's ClassName a default equal to its FaultName with the first letter in upper case,
 * so "orderFault" becomes "OrderFault". Init attaches one listener to the local FaultName and to
 * every bindings fault ClassName, and each change triggers refresh and a new compute. Dispose
 * detaches the listener from the same two paths.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSFault;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSFaultClassNameService extends JWSDefaultValueService
{
    private final ValueProperty keyProperty = JWSFault.PROP_CLASS_NAME;
    private final ValueProperty defaultProperty = JWSFault.PROP_FAULT_NAME;

    private Listener listener;
    
    @Override
    protected void initDefaultValueService() 
    {
        this.listener = new FilteredListener<PropertyContentEvent>() 
        {
            @Override
            protected void handleTypedEvent( PropertyContentEvent event ) 
            {
                refresh();
            }    
        };
        
        // The context is assumed to be a JWSFault; the paths here must match those in dispose.
        JWSFault fault = (JWSFault)context( JWSFault.class );          
        fault.attach( this.listener, "FaultName" );
        fault.attach( this.listener, "/BindingsSet/Faults/ClassName" );
    }

    @Override
    public void dispose() 
    {
        // The null check lets dispose run safely more than once, or after an init that never set
        // the listener.
        if( this.listener != null )
        {
            final JWSFault fault = (JWSFault)context( JWSFault.class );          
            fault.detach( this.listener, "FaultName" );
            fault.detach( this.listener, "/BindingsSet/Faults/ClassName" );
            this.listener = null;
        }
        
        super.dispose();
    }

    @Override
    protected String compute() 
    {
        Element modelElement = (Element) context( Element.class );
        if( modelElement != null ) 
        {
            // getDefault walks up from the context element to the first element of FaultName's
            // type and throws IllegalStateException if it finds none.
            return className( getDefault( modelElement, this.keyProperty, this.defaultProperty ) );
        }
        return ""; //$NON-NLS-1$
    }
   
}
