/*
 * Exposes the settings of a CommonWebServiceAntTaskArguments object as bean getters for a template
 * that writes an Ant script. It also provides helpers that turn map entries and workspace
 * resources into values the template can use. Subclasses pass the arguments through the protected
 * constructor, and every getter reads them again on each call.
 */
package oracle.eclipse.tools.webservices.ant;

import com.bea.wlw.template.TemplateBeanAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.weblogic.WlsRuntimeComponentType;
import oracle.eclipse.tools.weblogic.WlsRuntimeUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public abstract class CommonWebServiceAntTaskTemplateBean extends TemplateBeanAdapter {
    private final CommonWebServiceAntTaskArguments arguments;
    
    protected CommonWebServiceAntTaskTemplateBean( CommonWebServiceAntTaskArguments args) {
        this.arguments = args;
    }
    
    public String getProjectName() {
        return arguments.getProject().getName();
    }
    
    /**
     * True only when the project's WebLogic runtime version is exactly 9.2.
     */
    public boolean getHas92Runtime() {
        if (WlsRuntimeComponentType.VERSION_9_2 == WlsRuntimeUtil.getWlsRuntimeVersion(arguments.getProject())) {
            return true; 
        }
        return false;
    }
    
    public String getType() {
        return arguments.getWebServiceTypeAsString();
    }

    /**
     * Gives the project directory as the script sees it. With no script set, this is the absolute
     * project location. Otherwise it is a relative chain of '..' steps up from the script's
     * folder.
     */
    public String getBasedir() {
        final IFile antscript = arguments.getAntScript();
        if( antscript == null ) {
            return arguments.getProject().getLocation().toPortableString();
        }
        // Counts the folders between the project root and the script. For example,
        // build/ws/build.xml has 3 segments, giving 2 and the result "../..".
        final int segmentsToProject = antscript.getProjectRelativePath().segmentCount() - 1;
        // A script directly in the project root, such as build.xml (1 segment, 0 folders), uses
        // the current directory.
        if( segmentsToProject < 1) {
            return "."; //$NON-NLS-1$
        }
        final StringBuilder pathToProjectFromScript = new StringBuilder( ".." ); //$NON-NLS-1$
        for( int i = 1; i < segmentsToProject; i++ ) {
            pathToProjectFromScript.append( "/.." ); //$NON-NLS-1$
        }
        return pathToProjectFromScript.toString();
    }
    
    public String getTypeFamily() {
        return arguments.getTypeFamilyAsString();
    }
    
    public String getPackageName() {
        return arguments.getPackageName();
    }
    
    public boolean shouldInsertClasspath() {
        return arguments.shouldInsertClasspath();
    }
    
    public String getClassesDir() {
        return arguments.getClassesDir();
    }
    
    protected List<MapTemplateBean> getMapTemplateBeans(final Collection<Map.Entry<String, String>> items ) {
        final List<MapTemplateBean> list = new ArrayList<MapTemplateBean>(items.size() );
        for( Map.Entry<String, String> entry : items) {
            list.add( new MapTemplateBean( entry.getKey(),entry.getValue() ));
        }
        return list;
    }
    
    /**
     * Each entry is a project-relative path in portable form with forward slashes, added in the
     * collection's iteration order.
     */
    protected Collection<String> iFilesToProjectRelativeStrings( Collection<? extends IResource> files ) {
        final Collection<String> strings = new ArrayList<String>();
        for(final IResource file : files ) {
            strings.add( file.getProjectRelativePath().toPortableString() );
        }
        return strings;
    }
    
    /**
     * Wraps a single key/value pair as a template bean so templates can iterate over map entries.
     */
    public static class MapTemplateBean extends TemplateBeanAdapter {
        private String key;
        private String value;
        public MapTemplateBean( final String key, final String value) {
            this.key = key;
            this.value = value;
        }
        public String getKey() {
            return this.key;
        }
        public String getValue() {
            return this.value;
        }
    }
}
