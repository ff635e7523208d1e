/*
 * Stand-in for WTP's IFacetProjectCreationDataModelProperties: the property that holds the install
 * data models of a new project's facets, keyed by facet id.
 */
package org.eclipse.wst.common.componentcore.datamodel.properties;

import java.util.HashMap;

import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public interface IFacetProjectCreationDataModelProperties {

    String FACET_DM_MAP = "IFacetProjectCreationDataModelProperties.FACET_DM_MAP"; //$NON-NLS-1$

    class FacetDataModelMap extends HashMap<String, IDataModel> {

        private static final long serialVersionUID = 1L;

        public IDataModel getFacetDataModel(String facetId) {
            return get(facetId);
        }
    }
}
