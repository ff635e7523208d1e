/*
 * Holds the options for generating a web service client from a WSDL through an Ant task, on top of
 * the shared WSDL-based arguments. Callers fill it through its setters, and ClientGenTemplateBean
 * then reads it back to render the task. Three generation flags start true and the rest start
 * false. Setting the destination file also fills in the project when none has been set yet, so an
 * explicit setProject call must come first if the project should differ from the destination
 * file's project.
 */
package oracle.eclipse.tools.webservices.clientgen;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * clientgen's arguments
 */
public final class ClientGenArguments extends WsdlBasedAntTaskArguments {
    private String service;

    private IFile destFile;

    /**
     * Wrapped-style auto detection, JAX-RPC array style and async methods are on unless a caller
     * turns them off.
     */
    private boolean autoDetectWrapped = true;

    private boolean jaxrpcArrayStyle = true;

    private boolean generateAsyncMethods = true;
    
    /**
     * Policy methods and global types stay off unless requested.
     */
    private boolean generatePolicyMethods = false;

    private boolean includeGlobalTypes = false;
    
    /**
     * The three WSDL flags are stored independently and no setter clears the others; the template
     * bean gives noCopyWsdl priority by hiding wsdlLocation when it is true.
     */
    private boolean copyWsdl = false;
    private boolean remoteWsdl = false;
    private boolean noCopyWsdl = false;
    private String wsdlLocation;
    
    private IFile xmlCatalogFile;
    private String trustStore;
    private String proxyHost;
    private String proxyPort;

    /**
     * Starts as an empty string rather than null, so getHandlerChain returns "" when never set.
     */
    private String handlerChain = "";

    /**
     * A LinkedHashMap keeps insertion order, so the template bean lists system properties in the
     * order they were added.
     */
    private Map<String, String> systemProperties =
            new LinkedHashMap<String, String>();

    public ClientGenArguments() {

    }

    @Override
    public void setProject(IProject project) {
        super.setProject(project);
    }

    public String getServiceName() {
        return service;
    }

    public boolean isAutoDetectWrapped() {
        return autoDetectWrapped;
    }

    public boolean isJaxRpcArrayStyle() {
        return jaxrpcArrayStyle;
    }

    public boolean isGenerateAsyncMethods() {
        return generateAsyncMethods;
    }
    
    public boolean isGeneratePolicyMethods() {
        return generatePolicyMethods;
    }

    public boolean isIncludeGlobalTypes() {
        return includeGlobalTypes;
    }

    public String getHandlerChain() {
        return handlerChain;
    }

    public Map<String, String> getSystemProperties() {
        return systemProperties;
    }

    public void setServiceName(String service) {
        this.service = service;
    }

    public void setAutoDetectWrapped(boolean autoDetectWrapped) {
        this.autoDetectWrapped = autoDetectWrapped;
    }

    public void setJaxRpcArrayStyle(boolean jaxrpcArrayStyle) {
        this.jaxrpcArrayStyle = jaxrpcArrayStyle;
    }

    public void setGenerateAsyncMethods(boolean generateAsyncMethods) {
        this.generateAsyncMethods = generateAsyncMethods;
    }

    public void setGeneratePolicyMethods(boolean generatePolicyMethods) {
        this.generatePolicyMethods = generatePolicyMethods;
    }

    public void setIncludeGlobalTypes(boolean includeGlobalTypes) {
        this.includeGlobalTypes = includeGlobalTypes;
    }

    public void setHandlerChain(String handlerChain) {
        this.handlerChain = handlerChain;
    }

    /**
     * Stores the caller's map reference itself, so later changes the caller makes to that map show
     * up here, and the map's own iteration order then applies.
     */
    public void setSystemProperties(Map<String, String> systemProperties) {
        this.systemProperties = systemProperties;
    }

    /**
     * destFile must be non-null when no project is set yet, since its getProject call runs on it.
     * For example, setDestFile on a file in project B with no project set makes B the project,
     * while setProject(A) beforehand keeps A.
     */
    public void setDestFile(IFile destFile) {
        this.destFile = destFile;

        // Default the project to the one holding the destination file
        if (getProject() == null) {
            setProject(destFile.getProject());
        }
    }

    public IFile getDestFile() {
        return destFile;
    }
    
    /** @return true to retrieve and update wsdlLocation with a local copy of the wsdl */
    public boolean getCopyWsdl() {
        return copyWsdl;
    }
    
    public void setCopyWsdl(boolean copyWsdl) {
        this.copyWsdl = copyWsdl;
    }
    
    /** 
     * @return true to use the wsdlLocation without copying the wsdl. */
    public boolean getRemoteWsdl() {
        return remoteWsdl;
    }
    
    public void setRemoteWsdl(boolean remoteWsdl) {
        this.remoteWsdl = remoteWsdl;
    }
    
    /**
     * Signals whether to exclude wsdlLocation attribute in the Ant build script.
     * @return true to suppress the wsdlLocation attribute
     */
    public boolean getNoCopyWsdl() {
        return noCopyWsdl;
    }

    public void setNoCopyWsdl(boolean noCopyWsdl) {
        this.noCopyWsdl = noCopyWsdl;
    }

    public String getWsdlLocation() {
        return wsdlLocation;
    }

    public void setWsdlLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public IFile getXmlCatalogFile() {
        return xmlCatalogFile;
    }

    public void setXmlCatalogFile(IFile xmlCatalogFile) {
        this.xmlCatalogFile = xmlCatalogFile;
    }

    /**
     * Gives the path relative to its project in portable form with '/' separators, e.g. a catalog
     * at <project>/etc/catalog.xml yields "etc/catalog.xml"; null when no catalog file is set.
     */
    public String getXmlCatalogFileAsString() {
        return xmlCatalogFile == null ? null : xmlCatalogFile.getProjectRelativePath().toPortableString();
    }

    /**
     * @return the trustStore
     */
    public String getTrustStore() {
        return trustStore;
    }

    /**
     * @param val the trustStore to set
     */
    public void setTrustStore(String val) {
        this.trustStore = val;
    }
    
    /**
     * @return the proxyHost
     */
    public String getProxyHost() {
        return proxyHost;
    }

    /**
     * @param proxyHost the proxyHost to set
     */
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * @return the proxyPort
     */
    public String getProxyPort() {
        return proxyPort;
    }

    /**
     * @param proxyPort the proxyPort to set
     */
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

}
