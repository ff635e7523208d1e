/*
 * Exposes ClientGenArguments to a template as getters that render the client generation Ant task.
 * Most getters forward a single argument value. A few derive their result: the WSDL counts as
 * remote when there is no workspace file, system properties become a list of key/value beans, and
 * wsdlLocation is hidden when noCopyWsdl is set. The destination file path is made relative to the
 * arguments' project when possible, or made absolute otherwise. relativeLocation builds the "../"
 * path between two absolute locations.
 */
package oracle.eclipse.tools.webservices.clientgen;

import com.bea.wlw.template.TemplateBeanAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskTemplateBean;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * 
 * Template bean used to generate the client-gen-task.jst template
 *
 */
public class ClientGenTemplateBean extends CommonWebServiceAntTaskTemplateBean {

    /**
     * The same object goes to the superclass; this field keeps its client generation type so the
     * client-only options can be read.
     */
    private ClientGenArguments arguments;

    public ClientGenTemplateBean(ClientGenArguments args) {
        super(args);
        arguments = args;
    }

    /**
     * Remote means no WSDL file exists in the workspace, regardless of the copyWsdl or remoteWsdl
     * flags.
     */
    public boolean isRemoteWsdl() {
        if (arguments.getWsdlIFile() == null) {
            return true;
        }
        return false;
    }

    /**
     * ${handler} attribute
     * Display the path for handler chain in Java project
     * If the handler chain is not set, display nothing
     */
    public String getHandlerChainFile() {
        return arguments.getHandlerChain();
    }
    
    public String getServiceName() {
        return arguments.getServiceName();
    }
    
    /**
     * Used to set JVM option : -Djavax.net.trustStore
     */
    public String getTrustStore() {
        return arguments.getTrustStore();
    }
    
    /**
     * Used to set JVM option : -Dhttp.proxyHost
     */
    public String getProxyHost() {
        return arguments.getProxyHost();
    }
    
    /**
     * Used to set JVM option : -Dhttp.proxyPort
     */
    public String getProxyPort() {
        return arguments.getProxyPort();
    }
    
    /**
     * Builds a new list on each call, with one bean per map entry in the map's iteration order.
     */
    public List<SystemPropertyTemplateBean> getSystemProperties() {
        List<SystemPropertyTemplateBean> sysprops = new ArrayList<SystemPropertyTemplateBean>();

        for (Map.Entry<String,String> entry : arguments.getSystemProperties().entrySet())
        {            
            sysprops.add(new SystemPropertyTemplateBean(entry.getKey(), entry.getValue()));
        }
        
        return sysprops;
    }
    
    /**
     * ${binding} attribute
     * BindingFile: The full path to the binding configuration file.
     * Optional
     * Display the path for binding file(s) in Java project
     * If the binding path is not set, display nothing
     */
    public Collection<String> getBindings() {
        return iFilesToProjectRelativeStrings(arguments.getBindings());
    }
    
    /**
     * ${wsdl} attribute
     * Display the path for wsdl in Java project
     * If the wsdl path is not set, display nothing
     */
    public String getWsdl() {
        return arguments.getWsdlPathAsString();
    }
    
    public boolean isAutoDetectWrapped() {
        return arguments.isAutoDetectWrapped();
    }
    
    public boolean isGenerateAsyncMethods() {
        return arguments.isGenerateAsyncMethods();
    }
    
    public boolean isGeneratePolicyMethods() {
        return arguments.isGeneratePolicyMethods();
    }
    
    public boolean isIncludeGlobalTypes() {
        return arguments.isIncludeGlobalTypes();
    }
    
    public boolean isJaxRpcWrappedArrayStyle() {
        return arguments.isJaxRpcArrayStyle();
    }
    
    /**
     * Always false, so a template testing this value never takes a JAX-RPC branch from this bean.
     */
    public boolean isJaxRpc() {
        return false;
    }

    /**
     * True only when relativeLocation gave null, that is when the project and the destination file
     * lie on different devices or only one has a device.
     */
    public boolean isDestFileAbsolute() {
        if(getRelativeDestFile() == null)
            return true;
        return false;
    }
    
    /**
     * Requires the destination file to be set. It falls back to the file's absolute filesystem
     * location when no relative path can be formed, and either way returns '/'-separated text.
     */
    public String getDestFile() {
        IPath relativeDestFile = getRelativeDestFile();
        if(relativeDestFile == null) {
            relativeDestFile = arguments.getDestFile().getLocation();
        }
        return relativeDestFile.toPortableString();
    }
    
    /**
     * If the file is in the arguments' project, the project-relative path is used directly;
     * otherwise the path is computed from the project's location on disk to the file's location.
     */
    private IPath getRelativeDestFile() {
        IFile file = arguments.getDestFile();

        // Might be the easy case
        if (file.getProject() == arguments.getProject()) {
            return file.getProjectRelativePath();
        }

        return relativeLocation(arguments.getProject().getLocation(),
                                file.getLocation());
    }
    
    /**
     * Example: from /ws/a/b to /ws/c/F.xml, one leading segment matches and "from" has 3, so two
     * "../" are added, giving ../../c/F.xml. Returns null when the two paths cannot be related
     * through their devices.
     */
    public static IPath relativeLocation(IPath absoluteLocationFrom,
                                          IPath absoluteLocationTo) {

        // One path has a device such as a drive letter and the other has none, so no relative path
        // exists.
        if ((absoluteLocationFrom.getDevice() == null &&
             absoluteLocationTo.getDevice() != null) ||
            (absoluteLocationFrom.getDevice() != null &&
             absoluteLocationTo.getDevice() == null)) {
            return null;
        }
        // Both paths have devices and they differ, e.g. C: versus D:.
        if (absoluteLocationFrom.getDevice() != null &&
            absoluteLocationTo.getDevice() != null &&
            !absoluteLocationFrom.getDevice().equals(absoluteLocationTo.getDevice())) {
            return null;
        } else {
            int matchingSegmentCount =
                absoluteLocationFrom.matchingFirstSegments(absoluteLocationTo);
            int totalFromSeqmentCount = absoluteLocationFrom.segmentCount();

            // Each "from" segment past the common prefix needs one "../" to climb out of it.
            int delatCount = totalFromSeqmentCount - matchingSegmentCount;

            StringBuilder prePendString = new StringBuilder();

            for (int i = 0; i < delatCount; i++) {
                prePendString.append("../");
            }


            // When the count is zero this path is empty, so the result is just the remaining
            // segments of the target.
            IPath path = new Path(prePendString.toString());

            return path.append(absoluteLocationTo.removeFirstSegments(matchingSegmentCount));
        }
    }
    
    public boolean getCopyWsdl() {
        return arguments.getCopyWsdl();
    }
    
    public String getWsdlLocation() {
        // noCopyWsdl takes precedence; null lets the template leave the wsdlLocation attribute
        // out.
        return arguments.getNoCopyWsdl() ? null : arguments.getWsdlLocation();
    }
    
    public String getXmlCatalogFile() {
        return arguments.getXmlCatalogFileAsString();
    }
    
    /**
     * One key/value pair per system property, in a form the template engine can read.
     */
    public static class SystemPropertyTemplateBean extends TemplateBeanAdapter {
        private String key;
        private String value;
        
        public SystemPropertyTemplateBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
        
        public String getKey() {
            return key;
        }
        
        public String getValue() {
            return value;
        }
    }


}
