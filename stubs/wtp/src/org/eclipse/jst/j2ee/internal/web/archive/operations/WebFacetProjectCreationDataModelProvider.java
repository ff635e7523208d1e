/*
 * Stand-in for WTP's WebFacetProjectCreationDataModelProvider: the model of a new dynamic web
 * project. It requires the jst.web facet and keeps, for each required facet, the data model of its
 * install action (FACET_DM_MAP); the project's EAR name defaults to the one set in a facet's model.
 */
package org.eclipse.jst.j2ee.internal.web.archive.operations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IActionDefinition;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class WebFacetProjectCreationDataModelProvider extends AbstractDataModelProvider
    implements IFacetProjectCreationDataModelProperties {

    public static final String REQUIRED_FACETS_COLLECTION = "FacetProjectCreationDataModelProvider.REQUIRED_FACETS_COLLECTION"; //$NON-NLS-1$
    public static final String EAR_PROJECT_NAME = "IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME"; //$NON-NLS-1$
    public static final String ADD_TO_EAR = "IJ2EEFacetProjectCreationDataModelProperties.ADD_TO_EAR"; //$NON-NLS-1$

    private static final String FACET_EAR_PROJECT_NAME = "IJ2EEFacetInstallDataModelProperties.EAR_PROJECT_NAME"; //$NON-NLS-1$

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Set getPropertyNames() {
        Set names = super.getPropertyNames();
        names.addAll(List.of(REQUIRED_FACETS_COLLECTION, FACET_DM_MAP, EAR_PROJECT_NAME, ADD_TO_EAR));
        return names;
    }

    @Override
    public void init() {
        super.init();
        setProperty(FACET_DM_MAP, new FacetDataModelMap());
        Collection<IProjectFacet> required = new ArrayList<IProjectFacet>();
        // Only jst.web is required in this stub; WTP's provider also requires the jst.java facet.
        required.add(ProjectFacetsManager.getProjectFacet("jst.web")); //$NON-NLS-1$
        setProperty(REQUIRED_FACETS_COLLECTION, required);
    }

    @Override
    public Object getDefaultProperty(String propertyName) {
        if (EAR_PROJECT_NAME.equals(propertyName)) {
            for (IDataModel facetModel : ((FacetDataModelMap) getProperty(FACET_DM_MAP)).values()) {
                if (facetModel.isProperty(FACET_EAR_PROJECT_NAME) && facetModel.isPropertySet(FACET_EAR_PROJECT_NAME)) {
                    return facetModel.getProperty(FACET_EAR_PROJECT_NAME);
                }
            }
            return null;
        }
        if (ADD_TO_EAR.equals(propertyName)) {
            return Boolean.FALSE;
        }
        return super.getDefaultProperty(propertyName);
    }

    /**
     * A newly required facet gets the data model of its default version's install action, where the
     * facet declares a config factory that makes one.
     */
    @Override
    public boolean propertySet(String propertyName, Object propertyValue) {
        if (REQUIRED_FACETS_COLLECTION.equals(propertyName)) {
            FacetDataModelMap map = (FacetDataModelMap) getProperty(FACET_DM_MAP);
            for (Object facet : (Collection<?>) propertyValue) {
                IProjectFacetVersion version = ((IProjectFacet) facet).getDefaultVersion();
                if (!map.containsKey(version.getProjectFacet().getId())) {
                    for (IActionDefinition install : version.getActionDefinitions(IFacetedProject.Action.Type.INSTALL)) {
                        try {
                            Object config = install.createConfigObject();
                            if (config instanceof IDataModel) {
                                map.put(version.getProjectFacet().getId(), (IDataModel) config);
                            }
                        } catch (CoreException e) {
                            // the config factory failed: no model
                        }
                    }
                }
            }
        }
        return super.propertySet(propertyName, propertyValue);
    }
}
