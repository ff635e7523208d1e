/*
 * Describes one JAX-WS web service class to the WebLogic JWS build tools by wrapping its JAM class
 * model and source file. It gives fixed JAX-WS answers for ports, output encoding, include schemas
 * and the XML bean jar, and holds two generation flags that callers set. It also finds a cow
 * archive lazily: it reads the endpointInterface value of the javax.jws.WebService annotation,
 * resolves that type in the file's Java project, and, if the type comes from an archive root, maps
 * that archive to a workspace file. getCowReader builds on getCowFile, and both cache their
 * result, null included, so each lookup runs at most once per instance.
 */
package oracle.eclipse.tools.webservices.common.compiler;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

import weblogic.wsee.WebServiceType;
import weblogic.wsee.tools.jws.build.JwsInfo;
import weblogic.wsee.tools.jws.decl.port.PortDecl;
import weblogic.wsee.util.JamUtil;
import weblogic.wsee.util.StringUtil;
import weblogic.wsee.util.cow.CowReader;

public class Jws implements JwsInfo{
	
	private JClass jclass;
	private IFile file;
	/**
	 * Kept apart from cowFile so that a null result is cached too, and a failed lookup is not
	 * repeated on later calls.
	 */
	private boolean cowFileComputed = false;
	private IFile cowFile = null;
	private boolean cowReaderComputed = false;
	private CowReader cowReader = null;
	private boolean isGenerateWsdl = false;
	private boolean isGenerateDescriptors = false;
	
	public Jws(JClass jclass, IFile file) {
		this.jclass = jclass;
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public IFile getCowFile() {
		if(!cowFileComputed) {
			cowFile = findCowFile(getJClass(), getFile());
			cowFileComputed = true;
		}
		return cowFile;
	}
	
	public JClass getJClass() {
		return jclass;
	}

	public WebServiceType getType() {
		return WebServiceType.JAXWS;
	}

	public boolean isGenerateWsdl()	{
		return isGenerateWsdl;
	}

	public void setGenerateWsdl(boolean generateWsdl) {
		this.isGenerateWsdl = generateWsdl;
	}

	public boolean isGenerateDescriptors() {
		return isGenerateDescriptors;
	}

	public void setGenerateDescriptors(boolean generateDescriptors) {
		this.isGenerateDescriptors = generateDescriptors;
	}

	public Iterator<PortDecl> getPorts() {
		return Collections.<PortDecl>emptyList().iterator();
	}

	/**
	 * output encoding not used for jaxws
	 */
	public String getOutputEncoding() {
		return null;
	}

	/**
	 * include schemas not used for jaxws
	 */
	public File[] getIncludeSchemas() {
		return null;
	}


	/**
	 * The computed flag is set even when no cow file exists, so later calls return null without
	 * searching again.
	 */
	public CowReader getCowReader() {
		if(!cowReaderComputed) {
			IFile cowFile = getCowFile();
			if(cowFile != null) {
				cowReader = getCowReader(cowFile);
			}
			cowReaderComputed = true;
		}
		return cowReader;
	}


	private static IFile findCowFile(JClass jclass, IFile file) {
		JAnnotation webServiceAnno = null;
		try {
			webServiceAnno = jclass.getAnnotation("javax.jws.WebService");
		}
		catch(NullPointerException e) {
			return null;
		}
		// The override passed is null, so the value always comes from the annotation's
		// endpointInterface member.
		String endpointInterfaceName = getValue(webServiceAnno, "endpointInterface", null);
		if(endpointInterfaceName != null) {
			IJavaProject javaProject = JavaCore.create(file.getProject());
			if(javaProject != null) {
				IFile cowFile = findCowFile(javaProject, endpointInterfaceName);
				if(cowFile != null) {
					return cowFile;
				}
			}
		}
		return null;
	}
	
	/**
	 * Only types found in an archive package root count, and a type in a source folder gives null.
	 */
	public static IFile findCowFile(IJavaProject javaProject, String typeName) {
		try {
			IType type = javaProject.findType(typeName);
			if(type == null) {
				return null;
			}
			IPackageFragmentRoot pkgRoot = 
				(IPackageFragmentRoot)type.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
			if(pkgRoot == null || !pkgRoot.isArchive()) {
				return null;
			}
			// An archive inside the workspace has an underlying resource, which is returned only
			// if it is a single file.
			IResource res = pkgRoot.getUnderlyingResource();
			if(res != null) {
				if(res.getType() == IResource.FILE) {
					return (IFile)res;
				}
				return null;//the cow jar has to be a flat file
			}
			// An archive with no underlying resource has its workspace root location stripped from
			// its path to give a workspace-relative path. For example, root /ws and path
			// /ws/p/lib/a.jar give /p/lib/a.jar; paths outside the root give null.
			String path = pkgRoot.getPath().toString();
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			String rootLocation = root.getLocation().toString();
			if(!path.startsWith(rootLocation)) {
				return null;
			}
			String workspaceRelative = path.substring(rootLocation.length());
			return root.getFile(new Path(workspaceRelative));
		}
		catch(JavaModelException e) {
			// Java model failures are logged at debug level and treated as not found.
			LoggingService.logDebug(WebServicesCorePlugin.getDefault(),e.getLocalizedMessage());
		}
		return null;
	}

	private CowReader getCowReader(IFile cowFile) {
		// The reader opens the archive through its file-system location, not through the workspace
		// API.
		return CowReader.Factory.newInstance(cowFile.getLocation().toFile());
	}

	public File getXmlBeanJar() {
		//NO XML beans for jaxws
		return null;
	}
	
	/**
	 * A non-empty override wins; otherwise the named annotation member is read as a string.
	 */
	private static String getValue(JAnnotation ann, String name, String override) {
		if(!StringUtil.isEmpty(override)) {
			return override;
		}
		return JamUtil.getAnnotationStringValue(ann, name);
	}
}
