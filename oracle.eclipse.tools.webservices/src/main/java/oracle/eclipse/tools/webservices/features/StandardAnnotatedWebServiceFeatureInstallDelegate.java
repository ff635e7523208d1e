/*
 * Runs after the web service feature facet is installed and prepares the project for it. One
 * execute call adds two builders to the build spec, records one or two server jar paths in the
 * project's WebLogic system libraries container and saves that container, then excludes build/jws
 * from the workspace XML validator. A progress monitor, when given, is driven as one unit of work.
 */
package oracle.eclipse.tools.webservices.features;

import oracle.eclipse.tools.common.builder.BuilderUtils;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.util.wtp.ValidatorUtil;
import oracle.eclipse.tools.weblogic.WebLogicServerInstall;
import oracle.eclipse.tools.weblogic.WebLogicServerVersion;
import oracle.eclipse.tools.weblogic.syslib.IPathBasedSystemLibrary;
import oracle.eclipse.tools.weblogic.syslib.ISystemLibrariesContainerDef;
import oracle.eclipse.tools.weblogic.syslib.ISystemLibrary;
import oracle.eclipse.tools.weblogic.syslib.SystemLibrariesContainer;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * IDelegate implementation that does any post-install work for the Standard Annotated Web Service Feature.
 */
public final class StandardAnnotatedWebServiceFeatureInstallDelegate implements IDelegate
{
    @Override
    public void execute( final IProject project,
			final IProjectFacetVersion facetVersion, final Object cfg,
			final IProgressMonitor monitor ) throws CoreException
    {
	// The monitor is optional, and every use of it is checked for null.
	if( monitor != null ) {
	    monitor.beginTask( "", 1 );
	}
	
	try {

	    // Augment the project build spec with the Web Services Publish Cleaner
	    BuilderUtils.augmentBuildSpec( project, "oracle.eclipse.tools.webservices.WebServicesPublishCleaner", null, null );
	    // Also add the Web Services Validator build command
	    BuilderUtils.augmentBuildSpec( project, "oracle.eclipse.tools.webservices.WebServicesValidationBuilder", null, null );
	    
	    // Update the WebLogic system libraries container to include the weblogic and webservices jars
	    try {
		ISystemLibrariesContainerDef def = SystemLibrariesContainer.getContainerDef( project );
		ElementList<ISystemLibrary> syslibs = def.getSystemLibraries();
		// A path-based entry for weblogic.jar is appended whatever server install is configured.
		IPathBasedSystemLibrary syslib = (IPathBasedSystemLibrary) syslibs.insert( IPathBasedSystemLibrary.TYPE );
		syslib.setRelativePath("server/lib/weblogic.jar");

		// With no server install configured, only the weblogic.jar entry is added.
		WebLogicServerInstall wlsInstall = (WebLogicServerInstall) def.getWebLogicServerInstall().content();
		if (wlsInstall != null) {
		WebLogicServerVersion version = wlsInstall.getVersion();
		// A compareTo result at or below zero selects 10.3.6 and every earlier version. For
		// example, a 10.3.6 install gets both jars, while any later version gets only
		// weblogic.jar.
		if (version.compareTo(WebLogicServerVersion.VERSION_10_3_6) <= 0) {
		    // Servers up to 10.3.6 also get webservices.jar
		    syslib = (IPathBasedSystemLibrary) syslibs.insert( IPathBasedSystemLibrary.TYPE );
		    syslib.setRelativePath("server/lib/webservices.jar");
		}
		}

		def.resource().save();
	    }  catch (ResourceStoreException e) {
		// A ResourceStoreException is logged rather than thrown, so the validator exclusion below
		// still runs.
		LoggingService.logFatal(WebServicesCorePlugin.getDefault(), e);
	    }
	    
	    // Exclude build/jws from XML validation.
	    ValidatorUtil.addExcludeFileToWorkspaceV2Validator("org.eclipse.wst.xml.core.xml", "build/jws"); //$NON-NLS-1$ //$NON-NLS-2$

	    // The unit is reported only when no exception escaped the steps above.
	    if( monitor != null ) {
		monitor.worked( 1 );
	    }
	}
	finally {
	    
	    // done sits in finally so the monitor is closed even when a step above throws.
	    if( monitor != null ) {
		monitor.done();
	    }
	}
    }
}
