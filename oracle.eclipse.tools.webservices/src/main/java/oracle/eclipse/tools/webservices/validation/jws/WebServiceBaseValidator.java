/*
 * Base for web service validators. Subclasses implement performValidation and call createMessage
 * for each problem and addDependency for each resource they rely on. validate runs
 * performValidation once, then copies the collected messages and dependencies into a new
 * ValidationResult. Messages are placed on the context's resource at the node's line, and with its
 * character range unless told otherwise.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidatorMessage;

public abstract class WebServiceBaseValidator
    implements IWebServiceValidator
{
    /**
     * Shared with subclasses, which read the AST and project through it; it must be set before
     * performValidation runs.
     */
    protected JWSValidationContext context;
    
    /**
     * Both lists collect entries during performValidation; validate copies them into the result
     * and does not clear them.
     */
    private ArrayList<IResource> dependencies = new ArrayList<IResource>();
    private ArrayList<ValidatorMessage> validatorMessages = new ArrayList<ValidatorMessage>();

    public WebServiceBaseValidator(final JWSValidationContext context) 
    {
    	this.context = context;
    }
    
    public ValidationResult validate() 
    {
        final ValidationResult result = new ValidationResult();
        performValidation();
        
        for ( ValidatorMessage message : validatorMessages )
        {
        	result.add( message );
        }           
        // Dependencies tell the validation framework which other resources should trigger
        // revalidation of this file.
        result.setDependsOn( dependencies.toArray( new IFile[ dependencies.size() ] ) );
        
        return result;
    }
    
    protected abstract void performValidation();
    
    protected void createMessage( final ASTNode node, final String message, final int severity)
    {
    	createMessage( node, message, severity, true );
    }
    
    /**
     * Every message is attached to the JWS resource, whatever resource the node came from.
     */
    protected void createMessage( final ASTNode node, final String message, final int severity, final boolean showRange )
    {
    	final ValidatorMessage validatorMessage = ValidatorMessage.create( message, context.getJwsResource() );
    	validatorMessage.setAttribute( IMarker.SEVERITY, severity );
    	
    	// CHAR_START and CHAR_END use the extended range, so a node with a leading comment gets a
    	// range that starts at the comment.
    	if ( showRange )
    	{
    		validatorMessage.setAttribute( IMarker.CHAR_START, context.getStartPosition( node ) );
    		validatorMessage.setAttribute( IMarker.CHAR_END, context.getStartPosition( node )+ context.getLength( node ) );
    	}
    	
    	validatorMessage.setAttribute( IMarker.LINE_NUMBER, context.getLinePosition( node ) );
    	validatorMessages.add( validatorMessage );
    }
    
    protected void addDependency( final IResource resource )
    {
        dependencies.add( resource );
    }
}
