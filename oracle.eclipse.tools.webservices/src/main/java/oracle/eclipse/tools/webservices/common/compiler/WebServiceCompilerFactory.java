/*
 * Builds WebServiceCompilerImpl instances for three uses: compiling all web services of a project,
 * generating only the WSDL for one compilation unit, and asking for one unit's first service URI.
 * Each use builds the same classpath, WebLogic runtime classloader entries followed by the
 * project's own entries. Each also turns compilation units into Jws objects through JwsFactory.
 * Only static methods are offered.
 */
package oracle.eclipse.tools.webservices.common.compiler;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.WlsRuntimeClassLoader;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.WebServiceCompiler;
import oracle.eclipse.tools.webservices.util.ClassPathBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

import weblogic.wsee.tools.logging.Logger;

/**
 * Factory for WebServiceCompilers
 *
 */
public class WebServiceCompilerFactory {

	private WebServiceCompilerFactory(){}

	/**
	 * Returns null when the project has no web services; otherwise output goes to the project's
	 * tmp folder.
	 */
	public static WebServiceCompilerImpl forProject(WebServiceProject wsProject, Logger logger) throws WebServicesException,InvalidWebServiceException {
		Collection<ICompilationUnit> units = wsProject.findWebServices();
		
		if(units.isEmpty()) {
			return null;
		}
		
		String[] classpath;
		try {
			classpath = buildClassPath( wsProject.getJavaProject());
		}
		catch(Exception e) {
			throw new WebServicesException(e);
		}
		WebServiceCompilerImpl compiler = new WebServiceCompilerImpl(wsProject,logger, classpath);
		compiler.setOutputFolder(wsProject.getProject().getFolder("tmp"));
		List<Jws> webServices = new ArrayList<Jws>();
		// Services with a cow reader are held back while those without are added at once. So units
		// A (cow) and B (none) add only B, while A and C, both with cow, add both.
		boolean atLeastOneWithNoCow = false;
		for (ICompilationUnit unit : units) {
			Jws jws = new JwsFactory(unit).createJws();
			if(jws.getCowReader() != null) {
				webServices.add(jws);
				continue;
			}
			atLeastOneWithNoCow = true;
			compiler.addWebService(jws);
		}
		//If any one web service has no cow, then the web services
		//that do have a cow are not added
		if(!atLeastOneWithNoCow) {
			for(Jws webService : webServices) {
				compiler.addWebService(webService);
			}
		}
		return compiler;
	}
	
	/**
	 * Writes only WSDL, next to the source file in its parent folder, and logs through a new
	 * JwsLogger. A unit that is not a web service gives null.
	 */
	public static WebServiceCompiler forWsdlOnly(ICompilationUnit unit) throws WebServicesException {
		try {
			JwsFactory factory = new JwsFactory(unit);
			IFile file = factory.getTypeFile();
			IJavaProject javaProject = JavaCore.create(file.getProject());
			WebServiceCompilerImpl compiler = new WebServiceCompilerImpl(new WebServiceProject(javaProject), new JwsLogger(),buildClassPath(javaProject));
			compiler.setOutputFolder(file.getParent());
			compiler.setWsdlOnly(true);
			compiler.addWebService(factory.createJws());
			return compiler;
		} 
		catch(InvalidWebServiceException e) {
			// not a web service: no compiler
		}
		return null;
	}

	/**
	 * No output folder or services are set on this compiler; it is used only to compute the URI.
	 * An invalid unit is logged and gives null.
	 */
	public static String getFirstServiceURI(ICompilationUnit unit) throws WebServicesException {
		try {
			JwsFactory factory = new JwsFactory(unit);
			IFile file = factory.getTypeFile();
			IJavaProject javaProject = JavaCore.create(file.getProject());
			WebServiceCompilerImpl compiler = new WebServiceCompilerImpl(new WebServiceProject(javaProject), new JwsLogger(),buildClassPath(javaProject));
			return compiler.getFirstServiceUri(factory.createJws());
		} 
		catch(InvalidWebServiceException e) {
			LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
		}
		return null;
	}
	
	/**
	 * Runtime URLs become canonical file paths placed ahead of the project entries. Any failure,
	 * including URI conversion or I/O, is wrapped in WebServicesException.
	 */
	private static String[] buildClassPath(IJavaProject jp) throws WebServicesException {
		try {
			WlsRuntimeClassLoader builder = 
				(WlsRuntimeClassLoader)jp.getProject().getAdapter(WlsRuntimeClassLoader.class);
			Collection<String> paths = new ArrayList<String>();
			assert(builder!=null);
			for(URL url : builder.getURLs()) {
				String s = new File(url.toURI()).getCanonicalPath();
				paths.add(s);
			}
			paths.addAll(ClassPathBuilder.buildClassPath(jp));
			return paths.toArray(new String[paths.size()]);
		}
		catch(Exception e) {
			throw new WebServicesException(e);
		}
	}
}
