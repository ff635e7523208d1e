/*
 * Stand-in for WTP's J2EEModuleFacetInstallDataModelProvider: the install configuration of a Java EE
 * module facet (facet id and version, content folder, EAR membership). It is the facet's action
 * config factory, and offers the workspace's EAR projects as the EAR choices.
 */
package org.eclipse.jst.j2ee.project.facet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.DataModelPropertyDescriptor;
import org.eclipse.wst.common.project.facet.core.IActionConfigFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public abstract class J2EEModuleFacetInstallDataModelProvider extends AbstractDataModelProvider implements IActionConfigFactory {

    public static final String FACET_ID = "IFacetDataModelProperties.FACET_ID"; //$NON-NLS-1$
    public static final String FACET_VERSION = "IFacetDataModelProperties.FACET_VERSION"; //$NON-NLS-1$
    public static final String CONFIG_FOLDER = "IJ2EEFacetInstallDataModelProperties.CONFIG_FOLDER"; //$NON-NLS-1$
    public static final String EAR_PROJECT_NAME = "IJ2EEFacetInstallDataModelProperties.EAR_PROJECT_NAME"; //$NON-NLS-1$
    public static final String ADD_TO_EAR = "IJ2EEFacetInstallDataModelProperties.ADD_TO_EAR"; //$NON-NLS-1$

    private static final String EAR_FACET = "jst.ear"; //$NON-NLS-1$

    public Object create() throws CoreException {
        return DataModelFactory.createDataModel(this);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Set getPropertyNames() {
        Set names = super.getPropertyNames();
        names.addAll(List.of(FACET_ID, FACET_VERSION, CONFIG_FOLDER, EAR_PROJECT_NAME, ADD_TO_EAR));
        return names;
    }

    @Override
    public Object getDefaultProperty(String propertyName) {
        if (FACET_VERSION.equals(propertyName)) {
            String facetId = (String) getProperty(FACET_ID);
            return facetId == null ? null : ProjectFacetsManager.getProjectFacet(facetId).getDefaultVersion();
        }
        if (ADD_TO_EAR.equals(propertyName)) {
            return Boolean.FALSE;
        }
        return super.getDefaultProperty(propertyName);
    }

    @Override
    public DataModelPropertyDescriptor[] getValidPropertyDescriptors(String propertyName) {
        if (EAR_PROJECT_NAME.equals(propertyName)) {
            return getEARPropertyDescriptors(convertFacetVersionToJ2EEVersion((IProjectFacetVersion) getProperty(FACET_VERSION)));
        }
        return super.getValidPropertyDescriptors(propertyName);
    }

    protected abstract int convertFacetVersionToJ2EEVersion(IProjectFacetVersion facetVersion);

    /**
     * The EAR projects of the workspace whose Java EE version (5.0 is 50) is at least the given one.
     */
    protected DataModelPropertyDescriptor[] getEARPropertyDescriptors(int j2eeVersion) {
        IProjectFacet earFacet = ProjectFacetsManager.getProjectFacet(EAR_FACET);
        List<DataModelPropertyDescriptor> descriptors = new ArrayList<DataModelPropertyDescriptor>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            try {
                IFacetedProject facetedProject = project.isAccessible() ? ProjectFacetsManager.create(project) : null;
                IProjectFacetVersion earVersion = facetedProject == null ? null : facetedProject.getInstalledVersion(earFacet);
                if (earVersion != null
                    && Integer.parseInt(earVersion.getVersionString().replace(".", "")) >= j2eeVersion) { //$NON-NLS-1$ //$NON-NLS-2$
                    descriptors.add(new DataModelPropertyDescriptor(project.getName()));
                }
            } catch (CoreException e) {
                // not a faceted project: no EAR
            }
        }
        return descriptors.toArray(new DataModelPropertyDescriptor[descriptors.size()]);
    }
}
