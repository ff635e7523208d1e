/*
 * Stand-in for the IDE's export framework: the export's own settings, nested in the data model of
 * a Java EE module export, with the export context its extensions use.
 */
package oracle.eclipse.tools.common.wtp.java.core.export;

import java.util.Set;

import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;

public final class ExportDataModelProvider extends AbstractDataModelProvider {

    public static final String EXPORT_CONTEXT = "IOracleExportDataModelProperties.EXPORT_CONTEXT"; //$NON-NLS-1$

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getPropertyNames() {
        Set<String> names = super.getPropertyNames();
        names.add(EXPORT_CONTEXT);
        return names;
    }
}
