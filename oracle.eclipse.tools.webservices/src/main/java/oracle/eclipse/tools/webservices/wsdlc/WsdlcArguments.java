/*
 * Holds the settings for one wsdlc run: service and port names, output locations, an optional XML
 * catalog and generation flags. It also derives from them the workspace files that run is expected
 * to produce. The AsString getters turn the locations into project-relative portable paths for the
 * template. Setting the implementation destination also sets the project from that source root.
 * The derived file getters read the WSDL model, bindings and destinations, so those must be filled
 * in before the getters are called.
 */
package oracle.eclipse.tools.webservices.wsdlc;

import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelGroupResource;
import oracle.eclipse.tools.webservices.util.NameConverter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

/**
 * This class represents the arguments to wsdlc ant task. The values here have
 * no dependency with ant concepts. Once you set the value in this object, the
 * underlying framework can call on it to execute correct ant task.
 */
public final class WsdlcArguments extends WsdlBasedAntTaskArguments { 
	private String serviceName;
	private String portName;
	private IPackageFragmentRoot implDest;
	private IContainer javadocDest;
	private IContainer jwsDest;
	private IFile xmlCatalog;
	/**
	 * Wrapped-style detection and JAX-RPC array style start on; javadoc generation starts off.
	 */
	private boolean autoDetectWrapped = true;
	private boolean jaxrpcArrayStyle = true;
	private boolean generateJavadoc = false; 

	public WsdlcArguments() {
	}	
	
	public boolean getGenerateJavadoc() { 
		return generateJavadoc;
	}
	
	public void setGenerateJavadoc(boolean generateJavadoc) {
		this.generateJavadoc = generateJavadoc;		
	}
	
	public String getServiceName() {
		return this.serviceName;
	}

	public String getPortName() {
		return this.portName;
	}

	public boolean isAutoDetectWrapped() {
		return this.autoDetectWrapped;
	}

	public boolean isJaxRpcArrayStyle() {
		return this.jaxrpcArrayStyle;
	}

	public void setServiceName(String service) {
		this.serviceName = service;
	}

	public void setPortName(String port) {
		this.portName = port;
	}

	public void setAutoDetectWrapped(boolean autoDetectWrapped) {
		this.autoDetectWrapped = autoDetectWrapped;
	}

	public void setJaxRpcArrayStyle(boolean jaxrpcArrayStyle) {
		this.jaxrpcArrayStyle = jaxrpcArrayStyle;
	}

	/**
	 * Needs the implementation destination to be set. The result is relative to its project; for
	 * example, a root at project/src gives src.
	 */
	public String getImplDestinationAsString() {
		return implDest.getResource().getProjectRelativePath()
				.toPortableString();
	}

	/**
	 * Represents the java source root for the generated implementation
	 */
	public IPackageFragmentRoot getImplDestination() {
		return implDest;
	}

	public void setImplDestination(IPackageFragmentRoot file) {
	 	this.implDest = file;
	 	// Keeps the inherited project in step with the chosen source root.
	 	setProject(implDest.getResource().getProject());
	}

	public String getJavadocDestinationAsString() {
		return javadocDest.getProjectRelativePath().toPortableString();
	}

	public IContainer getJavadocDestination() {
		return javadocDest;
	}

	public void setJavadocDestination(IContainer file) {
		this.javadocDest = file;
	}
	
	public String getJwsDestinationAsString() {
		return jwsDest.getProjectRelativePath().toPortableString();
	}

	public IContainer getJwsDestination() {
		return jwsDest;
	}

	public void setJwsDestination(IContainer file) {
		this.jwsDest = file;
	}
	
	/**
	 * Return the java source file of the service implementation within the
	 * implementation source root. The file might not exist, but we can return
	 * what it should be called.
	 */
	public IFile getServiceImplementationIFile() {
		// When no package is set explicitly, the name comes from the WSDL target namespace. A
		// package customization from the binding files may then replace it.
		String pkgName = getPackageName();
		if (pkgName == null || "".equals(pkgName.trim())) {
			String wsdlUri = this.getWsdlModel().getTargetNamespace();
			pkgName = NameConverter.toPackageName(wsdlUri);
			List<IFile> bindings = getBindings();
			if (bindings != null && bindings.size() > 0) {
				for (IFile file : bindings) {
					XmlResourceStore store = null;
					try {
						store = new XmlResourceStore(
								new WorkspaceFileResourceStore(file));
					} catch (ResourceStoreException e) {
						LoggingService.logException(
								WebServicesCorePlugin.getDefault(), e);
						// A binding file that cannot be opened ends the search and keeps the
						// package derived so far.
						break;
					}
					JWSModelGroup newGroup = JWSModelGroup.TYPE
							.instantiate(new JWSModelGroupResource(store));
					// content(true) makes the package element over the bindings.
					JWSJavaPackage javaPackage = newGroup.getJavaPackage()
							.content(true);
					if (javaPackage != null) {
						String customizedPackage = javaPackage.getName()
								.text();
						newGroup.dispose();
						// A customization equal to the derived name does not end the loop, so
						// later binding files are still checked. The first one that differs wins.
						if (customizedPackage != null
								&& !customizedPackage.equals(pkgName)) {
							pkgName = customizedPackage;
							break;
						}
					}
				}
			}
		}
		String pkgPath = pkgName.replace('.', '/');
		assert (this.serviceName != null && this.portName != null);
		// For service Foo, port Bar and package com.example, this builds Foo_BarImpl.java, placed
		// at com/example/Foo_BarImpl.java.
		String name = new StringBuilder(String.valueOf(this.serviceName)).append('_')
				.append(this.portName).append("Impl.").append("java")
				.toString();
		IPath path = new Path(pkgPath).append(name);
		// The source root's resource is used as a folder. A file handle is returned whether or not
		// the file exists yet.
		IContainer srcRoot = (IContainer) implDest.getResource();
		return srcRoot.getFile(path);
	}
	
	public IFile getGeneratedJarIFile() {
		// For a workspace WSDL at wsdl/Hello.wsdl, the last segment Hello.wsdl becomes Hello_wsdl
		// and then Hello_wsdl.jar inside the jws destination.
		IFile wsdlFile = getWsdlIFile();
		// A WSDL outside the workspace is named by the path of its URI.
		IPath path = wsdlFile != null ? wsdlFile.getProjectRelativePath()
				: new Path(getWsdlModel().getWsdlURI().getPath());
		assert "wsdl".equals(path.getFileExtension());
		path = new Path(path.lastSegment().replace('.', '_'))
				.addFileExtension("jar");
		return getJwsDestination().getFile(path);
	}
	
	public String getGeneratedJarAsString() {
		return getGeneratedJarIFile().getProjectRelativePath()
				.toPortableString();
	}

	public String getXmlCatalogAsString() {
		// Returns null when no catalog has been set.
		return xmlCatalog == null ? null
				: xmlCatalog.getProjectRelativePath().toPortableString();
	}

	public void setXmlCatalog(IFile file) {
		 this.xmlCatalog = file;
	}
	
	public IFile getXmlCatalog() {
		return this.xmlCatalog;
	}
}
