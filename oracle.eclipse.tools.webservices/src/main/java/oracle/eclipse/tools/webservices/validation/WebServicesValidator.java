/*
 * Validates a single Java file by running every web service validator that
 * WebServiceValidatorFactory supplies for it and merging their results into one. The messages of
 * all validators are retyped to one marker type, and their dependencies are merged into one set.
 * Validation is skipped, returning an empty result, when the project has build path errors or the
 * file has Java compile errors. Non-file or inaccessible resources yield null.
 */
package oracle.eclipse.tools.webservices.validation;

import java.util.HashSet;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.validation.jws.IWebServiceValidator;
import oracle.eclipse.tools.webservices.validation.jws.WebServiceValidatorFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationEvent;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;
import org.eclipse.wst.validation.ValidatorMessage;

/**
 * Implements Web services validation actions.
 * <p>
 * Collects the results of all web service validators applicable to a file and
 * reports them with a common marker type.
 */
public class WebServicesValidator extends AbstractValidator
{
    /**
     * Every message produced here is given this marker type, whatever type the sub-validator set.
     */
    private static final String MARKER_TYPE = "oracle.eclipse.tools.webservices.validationMarker"; //$NON-NLS-1$

    /**
     * Sole constructor.
     */
    public WebServicesValidator()
    {
        super();
    }

    /**
     * @see org.eclipse.wst.validation.AbstractValidator#validate(org.eclipse.wst.validation.ValidationEvent, org.eclipse.wst.validation.ValidationState, org.eclipse.core.runtime.IProgressMonitor)
     */
    public ValidationResult validate( 
        final ValidationEvent event, 
        final ValidationState state, 
        final IProgressMonitor monitor ) 
    {
        final IResource resource = event.getResource();
        
        // Only files are validated; folders and projects return null, which means no result rather
        // than an empty one.
        if ( resource.getType() != IResource.FILE )
        {
            return null;
        }
        final IFile file = (IFile) resource;
        
        if ( !file.isAccessible() )
        {
            return null;
        }
        
        final ValidationResult result = new ValidationResult();
        
        // An empty result, rather than null, is returned when compile or build path errors exist.
        // The AST-based checks would be unreliable then, and returning early keeps their markers
        // from appearing.
        if ( hasProjectBuildPathErrors( file.getProject() ) || hasBuildErrors( file ) )
        {
            return result;
        }
        
        final Set<IResource> dependencies = new HashSet<IResource>();
        
        // The validators run one after another, and each one's messages and dependencies are
        // merged into the shared result before the next runs.
        for( final IWebServiceValidator validator : WebServiceValidatorFactory.getValidators( file ) )
        {
            final ValidationResult subResult = validator.validate();
            
            for( final ValidatorMessage message : subResult.getMessages() )
            {
                // The type is overwritten so all web service problems appear, and are cleared,
                // under one marker type.
                message.setType( MARKER_TYPE );
                result.add( message );
            }
            // The HashSet merges dependencies, so a resource reported by several validators
            // appears only once in the result.
            for( final IResource dependency : subResult.getDependsOn() )
            {
                dependencies.add( dependency );
            }
        }
        result.setDependsOn( dependencies.toArray( new IResource[ dependencies.size() ] ) );
        
        return result;
    }
    
    /**
     * Returns <code>true</code> if the given file has Java problem markers of
     * error severity causing this validation to be unreliable.
     */
    private boolean hasBuildErrors( final IFile file )
    {
        try
        {
            // findMaxProblemSeverity returns -1 when no matching marker exists, so this is true
            // only if at least one Java problem marker on the file itself has error severity;
            // warnings do not stop validation.
            if ( IMarker.SEVERITY_ERROR <= file.findMaxProblemSeverity( IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER, true, 
                IResource.DEPTH_ZERO ) )
            {
                return true;
            }
        }
        catch( final CoreException coreException )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", coreException );
            
            // A failed marker lookup is treated as having errors, so validation is skipped rather
            // than run on uncertain state.
            return true;
        }
        return false;
    }
    
    /**
     * Returns <code>true</code> if the given project has build path errors
     * causing this validation to be unreliable.
     */
    private boolean hasProjectBuildPathErrors( final IProject project )
    {
        try
        {
            // Looks only at build path markers on the project resource itself, because DEPTH_ZERO
            // excludes its children.
            if ( IMarker.SEVERITY_ERROR <= project.findMaxProblemSeverity( IJavaModelMarker.BUILDPATH_PROBLEM_MARKER,
                true, IResource.DEPTH_ZERO ) )
            {
                return true;
            }
        }
        catch( final CoreException coreException )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", coreException );
            
            // As with the file check, a failed lookup is treated as having errors, so validation
            // is skipped.
            return true;
        }
        return false;
    }
}
