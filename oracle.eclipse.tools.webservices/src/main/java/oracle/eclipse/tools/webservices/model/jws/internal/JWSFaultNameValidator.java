/*
 * Flags the value property it validates as an error when its text, default included, is null.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public final class JWSFaultNameValidator extends ValidationService 
{
    
    @Override
    protected Status compute()
    {
        final Value<?> txt = context( Value.class );
        final String name =  txt.text( true );
        
        // Only null fails here; the text's content is not otherwise checked.
        if( name == null )
        {
            return Status.createErrorStatus( "fault name is null" );
        }
        
        return Status.createOkStatus();
        
    }
    
}
