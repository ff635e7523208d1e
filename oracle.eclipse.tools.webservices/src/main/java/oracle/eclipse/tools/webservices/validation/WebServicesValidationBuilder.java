/*
 * Runs as an incremental project builder that puts error markers on a web service project, and on
 * each EAR project that references it, when no runtime can be found for them; EAR projects are
 * also marked when the WebLogic EAR facet is not installed. Each build first deletes this
 * builder's earlier markers on the projects it checks, so only current problems stay visible.
 * getServerRuntime looks for a WebLogic runtime through the project's facet runtimes, and build
 * also asks the project for a web services runtime adapter. A project gets the no-runtime marker
 * only when both lookups come back null. clean removes the project-level markers.
 */
package oracle.eclipse.tools.webservices.validation;

import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.util.wtp.WtpProjectUtil;
import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.weblogic.facets.WlsEarFacet;
import oracle.eclipse.tools.weblogic.server.IWeblogicServerRuntime;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * Project builder for enterprise JWS Web Services validations
 * 
 * <p>The name {@link WebServicesValidationBuilder} is somewhat misleading. This is not really about validation as such, 
 * but just part of the buildscan for web services related errors and warnings.</p> 
 * 
 */
public class WebServicesValidationBuilder extends IncrementalProjectBuilder
{
    public static final String ID = "oracle.eclipse.tools.webservices.WebServicesValidationBuilder"; //$NON-NLS-1$

    /**
     * Marker type for missing-runtime errors, used on both the web service project and its
     * referencing EAR projects.
     */
    private static final String VALIDATION_PROBLEM_MARKER = "oracle.eclipse.tools.webservices.WSValidatorProblem"; //$NON-NLS-1$
    /**
     * Separate marker type for the missing EAR facet, so it can be deleted independently of the
     * runtime markers.
     */
    private static final String EAR_FACET_VALIDATION_PROBLEM_MARKER = "oracle.eclipse.tools.webservices.WSEarFacetValidatorProblem"; //$NON-NLS-1$
    

    /**
     * @see IncrementalProjectBuilder#build(int, java.util.Map, IProgressMonitor)
     */
    @Override
    @SuppressWarnings("rawtypes")
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
        throws CoreException
    {
    	IProject currentProject = getProject();
        
    	if ((currentProject != null) && currentProject.isAccessible()) 
    	{
            // Old markers are removed on every build, including builds of projects that turn out
            // not to be web service projects, so stale errors never outlive the condition that
            // caused them.
            currentProject.deleteMarkers(VALIDATION_PROBLEM_MARKER, true,
              IResource.DEPTH_INFINITE);
                  
            // ignore non ws projects
            if (!WebServiceProject.isWebServiceProject(currentProject))
               return null;
            
            // flag the project when neither a WebLogic runtime nor a web services runtime is available
            IWeblogicServerRuntime wsr = getServerRuntime(currentProject);
            // A web services runtime adapter counts as a runtime, so a project without a WebLogic
            // server runtime is still accepted if it has one.
            WSRuntime runtime = (WSRuntime) currentProject.getAdapter(WSRuntime.class);
            
            // The project is only flagged when neither lookup succeeds; either one on its own is
            // enough to pass.
            if (wsr == null && runtime == null) {
            	IMarker marker = currentProject.createMarker(VALIDATION_PROBLEM_MARKER);
                marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
                marker.setAttribute(IMarker.MESSAGE, Messages.no_runtime_specified);
            }
            
            // now check for the same disposition for each referencing ear project
            Set<IProject> earProjects = WtpProjectUtil.findReferencingEarProjects(currentProject);
            
            // Each referencing EAR project gets the same runtime check, and its markers of both
            // types are cleared first. The markers are rebuilt here because a change in this
            // project can change what the EAR project should show.
            for (IProject earProject : earProjects) {
            	earProject.deleteMarkers(VALIDATION_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
            	earProject.deleteMarkers(EAR_FACET_VALIDATION_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
            	
	            wsr = getServerRuntime(earProject);
	            runtime = (WSRuntime) earProject.getAdapter(WSRuntime.class);
	            
	            if (wsr == null && runtime == null) {
	            	IMarker marker = earProject.createMarker(VALIDATION_PROBLEM_MARKER);
	                marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
	                marker.setAttribute(IMarker.MESSAGE, Messages.no_runtime_specified);
	            }
	            
	            // Check for EarFacet 
	            if (!WlsEarFacet.isInstalled(earProject)) {
	            	// The message is built from the EAR project's name and the facet label, so the
	            	// marker says exactly which facet is missing on which project.
	            	IMarker marker = earProject.createMarker(EAR_FACET_VALIDATION_PROBLEM_MARKER);
	                marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
	                marker.setAttribute(IMarker.MESSAGE, Messages.bind(Messages.publish_task_error_missing_facet, 
	                		earProject.getName(), WlsEarFacet.FACET.getLabel()));	            	
	            }
            }
    	}
    	
    	// Returning null means the builder asks for no deltas from other projects on the next
    	// build.
    	return null;
    }
    
    /**
     * extract wls runtime or null
     */
    private IWeblogicServerRuntime getServerRuntime(IProject project) {
		try {
			// The primary runtime is checked first. If it is null, the method returns null
			// straight away, and the targeted runtimes are never examined.
			IFacetedProject fproj = ProjectFacetsManager.create( project );
			IRuntime primaryRuntime = fproj.getPrimaryRuntime();
			if (primaryRuntime == null) return null;
			
			org.eclipse.wst.server.core.IRuntime wstRuntime = RuntimeBridgeUtil.bridge(primaryRuntime);
			
			// The facet runtime is bridged to a server-core runtime, which is then adapted to
			// IWeblogicServerRuntime. If the bridge or the adapter gives null, the search goes on
			// through the targeted runtimes.
			if (wstRuntime != null) {
				// try to resolve wsr
				IWeblogicServerRuntime wsr = (IWeblogicServerRuntime) wstRuntime.getAdapter(IWeblogicServerRuntime.class);
				
				if (wsr != null) {
					return wsr;
				}
			}
			
			// now try for each other runtime to get Wsr
			Set<IRuntime> runtimes = fproj.getTargetedRuntimes();	

			// Returns the first targeted runtime that both bridges and adapts, in the set's
			// iteration order; the primary runtime may be checked a second time here.
			for (IRuntime rt : runtimes) {
				wstRuntime = RuntimeBridgeUtil.bridge( rt );
				if (null != wstRuntime) {
					IWeblogicServerRuntime wsr = (IWeblogicServerRuntime) wstRuntime.getAdapter(IWeblogicServerRuntime.class);
					if (wsr != null) return wsr;
				}
			}
			
		} catch (CoreException coreException) {
			// A CoreException is logged and treated as "no WebLogic runtime", so build then
			// depends only on the web services runtime adapter.
			LoggingService.logException(WebServicesCorePlugin.getDefault(), coreException, 
					"unable to determine runtime from project " + project);
		}
		
		return null;
	}

		/**
     * @see IncrementalProjectBuilder#clean(IProgressMonitor)
     */
    @Override
    protected void clean(IProgressMonitor monitor)
        throws CoreException
    {
    	IProject currentProject = getProject();
        
    	if ((currentProject != null) && currentProject.isAccessible()) 
    	{
    		// Only the project-level runtime marker type is removed here; EAR projects are not
    		// touched by clean.
    		currentProject.deleteMarkers(VALIDATION_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
    	}
    }
}
