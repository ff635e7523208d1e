/*
 * Stand-in for the Java EE module export of WTP and the IDE: the data model of exporting a module
 * (COMPONENT) into an archive folder (ARCHIVE_DESTINATION), with the nested export model.
 */
package oracle.eclipse.tools.common.wtp.java.core.export;

import java.util.Set;

import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;

public final class ComponentExportDataModelProvider extends AbstractDataModelProvider {

    public static final String COMPONENT = "IJ2EEComponentExportDataModelProperties.COMPONENT"; //$NON-NLS-1$

    public static final String ARCHIVE_DESTINATION = "IJ2EEComponentExportDataModelProperties.ARCHIVE_DESTINATION"; //$NON-NLS-1$

    public static final String EXPORT_MODEL = "ExportDataModelProvider"; //$NON-NLS-1$

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getPropertyNames() {
        Set<String> names = super.getPropertyNames();
        names.add(COMPONENT);
        names.add(ARCHIVE_DESTINATION);
        return names;
    }

    @Override
    public void init() {
        super.init();
        model.addNestedModel(EXPORT_MODEL, DataModelFactory.createDataModel(new ExportDataModelProvider()));
    }

    @Override
    public IDataModelOperation getDefaultOperation() {
        return new ComponentExportOperation(model);
    }
}
