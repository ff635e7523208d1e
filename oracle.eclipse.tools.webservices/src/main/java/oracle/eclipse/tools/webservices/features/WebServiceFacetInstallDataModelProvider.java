/*
 * Supplies default values and EAR choices for installing the WebLogic web service feature facet.
 * Two properties get their own defaults and the rest fall back to the J2EE module provider. The
 * superclass's EAR descriptor list is filtered so only EAR projects whose runtime can take the
 * facet are offered.
 */
package oracle.eclipse.tools.webservices.features;

import java.util.ArrayList;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.j2ee.internal.plugin.J2EEPlugin;
import org.eclipse.jst.j2ee.project.facet.J2EEModuleFacetInstallDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelPropertyDescriptor;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * A custom data model provider that assists in the installation and configuration of Web
 * Services projects.
 */
public class WebServiceFacetInstallDataModelProvider extends J2EEModuleFacetInstallDataModelProvider
{
    @Override
    public Object getDefaultProperty( String propertyName )
    {
	// The configuration folder defaults to the web content folder name kept in the J2EE
	// preferences.
	if( "IJ2EEFacetInstallDataModelProperties.CONFIG_FOLDER".equals( propertyName ) ) {
	    return J2EEPlugin.getDefault().getJ2EEPreferences().getString( "webContent" );
	}

	// The facet ID defaults to the web service feature facet's own ID.
	if( "IFacetDataModelProperties.FACET_ID".equals( propertyName ) ) {
	    return JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE.getId();
	}
	
	return super.getDefaultProperty( propertyName );
    }

    /**
     * Every facet version maps to the same fixed value 50, and fv is not read.
     */
    protected int convertFacetVersionToJ2EEVersion( final IProjectFacetVersion fv )
    {
	return 50;
    }

    @Override
    protected DataModelPropertyDescriptor[] getEARPropertyDescriptors( final int j2eeVersion )
    {
	ArrayList<DataModelPropertyDescriptor> earDescriptorList = new ArrayList<DataModelPropertyDescriptor>();

	DataModelPropertyDescriptor[] descriptors = super.getEARPropertyDescriptors( j2eeVersion );	
	for( DataModelPropertyDescriptor descriptor : descriptors ) {
	    // A CoreException for one EAR is logged and that EAR is left out, while the loop goes on
	    // with the next descriptor.
	    try {
		if( isEARRuntimeSupported( (String)descriptor.getPropertyValue() ) ) {
		    earDescriptorList.add( descriptor );
		}
	    } catch (CoreException e) {
		 LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
	    }
	}

	return earDescriptorList.toArray( new DataModelPropertyDescriptor [ earDescriptorList.size() ] );
     }

    private boolean isEARRuntimeSupported( final String earName ) throws CoreException
    {
	IWorkspace root = ResourcesPlugin.getWorkspace();
	IProject earProject = root.getRoot().getProject( earName );
	// The EAR project is looked up by name, and if no faceted project is returned for it, the EAR
	// is not offered.
	IFacetedProject facetedProject = ProjectFacetsManager.create( earProject );
	if( facetedProject == null ) return false;
	// An EAR with no primary runtime is accepted. Otherwise its primary runtime must support the
	// web service feature facet.
	IRuntime earRT = facetedProject.getPrimaryRuntime();
	if( earRT == null) return true;
	else return earRT.supports( JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE );
    }
}
