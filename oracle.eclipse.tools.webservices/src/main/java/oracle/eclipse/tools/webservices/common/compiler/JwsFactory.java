package oracle.eclipse.tools.webservices.common.compiler;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JamServiceFactory;
import com.bea.util.jam.JamServiceParams;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.weblogic.WlsRuntimeClassLoader;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.util.ClassPathBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Makes the Jws of a compilation unit: its primary type read by JAM from the unit's source, with
 * the project's source folders as source path, against the WebLogic runtime's jars and the
 * project's class path.
 */
public class JwsFactory {

	private final ICompilationUnit unit;
	private final IFile file;

	/**
	 * Fails with NO_FILE when the unit has no file in the workspace.
	 */
	public JwsFactory(ICompilationUnit unit) throws InvalidWebServiceException {
		this.unit = unit;
		// A unit inside an archive has no resource, and null fails the instanceof check as well.
		IResource resource = unit.getResource();
		if (!(resource instanceof IFile) || !resource.exists()) {
			throw InvalidWebServiceException.InvalidServiceReason.NO_FILE.exception(unit.getElementName());
		}
		this.file = (IFile) resource;
	}

	public IFile getTypeFile() {
		return file;
	}

	/**
	 * A unit with Java errors gives a Jws whose class is unresolved; the compiler rejects it.
	 */
	public Jws createJws() throws WebServicesException {
		try {
			IJavaProject javaProject = unit.getJavaProject();
			List<File> sourceRoots = new ArrayList<File>();
			for (IPackageFragmentRoot root : javaProject.getPackageFragmentRoots()) {
				// Source folders without a resource are left out of the source path.
				if (root.getKind() == IPackageFragmentRoot.K_SOURCE && root.getResource() != null) {
					sourceRoots.add(root.getResource().getLocation().toFile());
				}
			}
			JamServiceFactory factory = JamServiceFactory.getInstance();
			JamServiceParams params = factory.createServiceParams();
			params.includeSourceFile(sourceRoots.toArray(new File[sourceRoots.size()]), file.getLocation().toFile());
			// Runtime jars are added first, then the project's class path entries. Without the
			// adapter only the project's class path is used.
			WlsRuntimeClassLoader runtimeLoader = (WlsRuntimeClassLoader) file.getProject().getAdapter(WlsRuntimeClassLoader.class);
			if (runtimeLoader != null) {
				for (URL url : runtimeLoader.getURLs()) {
					// toURI throws URISyntaxException for a URL that is not a valid URI, for
					// example one with unescaped spaces.
					params.addClasspath(new File(url.toURI()));
				}
			}
			for (String entry : ClassPathBuilder.buildClassPath(javaProject)) {
				params.addClasspath(new File(entry));
			}
			IType type = unit.findPrimaryType();
			// Without a primary type the simple file name is used with no package; for example
			// "Foo.java" gives "Foo".
			String typeName = type != null ? type.getFullyQualifiedName() : unit.getElementName().replace(".java", ""); //$NON-NLS-1$ //$NON-NLS-2$
			JClass jclass = factory.createService(params).getClassLoader().loadClass(typeName);
			return new Jws(jclass, file);
		} catch (IOException | JavaModelException | URISyntaxException e) {
			throw new WebServicesException(e);
		}
	}
}
