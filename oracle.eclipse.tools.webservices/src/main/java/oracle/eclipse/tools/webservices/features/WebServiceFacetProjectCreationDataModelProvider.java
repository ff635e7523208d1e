/*
 * Builds the project creation model for a web project that requires the WebLogic web service
 * feature facet. After the superclass sets up the model, the facet is appended to the required
 * facets. A listener on that facet's own data model then copies its EAR project name and
 * add-to-EAR settings into this creation model.
 */
package oracle.eclipse.tools.webservices.features;

import java.util.ArrayList;
import java.util.Collection;

import oracle.eclipse.tools.webservices.JAXVersion;

import org.eclipse.jst.j2ee.internal.web.archive.operations.WebFacetProjectCreationDataModelProvider;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.DataModelEvent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelListener;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;

/**
 * Project creation data model provider that requires the WebLogic web service facet and passes
 * the EAR settings of that facet on to the project creation model.
 */
public class WebServiceFacetProjectCreationDataModelProvider extends WebFacetProjectCreationDataModelProvider
{

    @Override
    public void init()
    {
	// super.init runs first because both following steps read model properties (the required
	// facets collection and the facet data model map) and cast their values.
	super.init();
	addRequiredFacets();
	addDataModelListenerToFacet();
	
    }
    
    private void addRequiredFacets()
    {
	// A fresh list is built from the current collection plus the facet and then stored, so the
	// collection object previously held by the property is not modified.
	Collection<IProjectFacet> requiredFacets = new ArrayList<IProjectFacet>();
	requiredFacets.addAll((Collection<IProjectFacet>)getProperty("FacetProjectCreationDataModelProvider.REQUIRED_FACETS_COLLECTION"));
	requiredFacets.add(JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE);
	setProperty("FacetProjectCreationDataModelProvider.REQUIRED_FACETS_COLLECTION", requiredFacets);
    }
    
    private void addDataModelListenerToFacet()
    {
	IFacetProjectCreationDataModelProperties.FacetDataModelMap map = (IFacetProjectCreationDataModelProperties.FacetDataModelMap) getProperty("IFacetProjectCreationDataModelProperties.FACET_DM_MAP");
	IDataModel webServiceFacet = map.getFacetDataModel(JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE.getId());
	webServiceFacet.addListener( new IDataModelListener()
	{
	    public void propertyChanged( DataModelEvent event )
	    {
		// Only EAR project name and add-to-EAR events are handled, and other facet property
		// changes are ignored.
		if ("IJ2EEFacetInstallDataModelProperties.EAR_PROJECT_NAME".equals(event.getPropertyName()))
		{
			// If this model already has an explicitly set EAR project name, the facet's new value
			// is copied over. Otherwise a default-change notification is fired and no value is set
			// here.
			if( WebServiceFacetProjectCreationDataModelProvider.this.isPropertySet("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME") )
			{
				WebServiceFacetProjectCreationDataModelProvider.this.setProperty("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME", event.getProperty());
			}
			else
			{
				// Notify a default change (2) so the property propagates to dependent models
				WebServiceFacetProjectCreationDataModelProvider.this.model.notifyPropertyChange("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME", 2);
			}
		
			// In both branches the name is then written back to itself, so this model sees a set
			// of its current value.
			adjustForModelsProgrammingBySideAffect(); 
		}
		else if ("IJ2EEFacetInstallDataModelProperties.ADD_TO_EAR".equals(event.getPropertyName()))
		{
			// The add-to-EAR flag is copied over on every change, with no check for an explicit
			// value.
			WebServiceFacetProjectCreationDataModelProvider.this.setProperty("IJ2EEFacetProjectCreationDataModelProperties.ADD_TO_EAR", event.getProperty());
		}
	    }
	} );
    }
    
    // Sets the EAR project name again to its current value
    private void adjustForModelsProgrammingBySideAffect()
    {
		// The value read is whatever the model reports, a default included, and that same object
		// is passed back to setProperty.
		Object obj = this.model.getProperty("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME");
		this.model.setProperty("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME", obj);
    }
}
