/*
 * Adapts the WebLogic JwsCompiler to the project's web service compiler contract. The constructor
 * builds one JwsBuildContextImpl that is shared by a forked JwscTask-based compiler and a
 * WebServiceDeclFactory bound to the project's context root. Callers set the descriptors, the
 * output folder and the web services, then call compile. compile validates the declarations and
 * then the compiler, compiles only if both pass, and always deletes some generated files
 * afterwards. Descriptor loading and the compile steps run inside accessCompiler, which
 * temporarily sets WebLogic system properties, the context class loader and captured console
 * streams, and restores them afterwards.
 */
package oracle.eclipse.tools.webservices.common.compiler;

import com.sun.mirror.declaration.TypeDeclaration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.WlsRuntimeUtil;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.common.runtimes.WSRuntimeImpl;
import oracle.eclipse.tools.webservices.compiler.CompilationException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.WebServiceCompiler;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.anttasks.JwscTask;
import weblogic.wsee.tools.jws.build.JwsCompiler;
import weblogic.wsee.tools.jws.context.JwsBuildContextImpl;
import weblogic.wsee.tools.jws.decl.WebServiceDecl;
import weblogic.wsee.tools.jws.decl.WebServiceDeclFactory;
import weblogic.wsee.tools.jws.decl.port.Port;
import weblogic.wsee.tools.jws.decl.port.PortDecl;
import weblogic.wsee.tools.logging.EventLevel;
import weblogic.wsee.tools.logging.Logger;

public class WebServiceCompilerImpl implements WebServiceCompiler {
	private WebServiceProject project;
	private JwsCompiler compiler;
	private WebServiceDeclFactory webServiceFactory;
	/**
	 * Every Jws whose declaration was added successfully, in the order they were added.
	 */
	private Collection<Jws> infos = new ArrayList<Jws>(1);
	/**
	 * May be null; compile0 reads error text from it only when it is a JwsLogger.
	 */
	private Logger logger;

	/**
	 * The classpath is given to the shared build context together with the runtime's class loader
	 * factory; the same context also carries the logger.
	 */
	public WebServiceCompilerImpl(final WebServiceProject project,
			final Logger log, final String[] classpath) {
		JwsBuildContextImpl context = new JwsBuildContextImpl();
		context.addLogger(log);
		context.setClasspath(classpath, WSRuntimeImpl
				.getClassLoaderFactoryImplInstance());
		this.project = project;
		logger = log;

		if (log != null) {
			log.log(EventLevel.DEBUG, "10.3 WSCompilerClasspath - ["
					+ classpath.length + "]-" + Arrays.toString(classpath));
		}

		JwscTask task = new JwscTask();
		// The task is set to fork before it is handed to JwsCompiler.
		task.setFork(true);
		compiler = new JwsCompiler(context, task);
		webServiceFactory = new WebServiceDeclFactory(context, project
				.getContextRoot());
	}

	/**
	 * A RuntimeException from the factory means the Java source is invalid and is reported with
	 * the file name; a WsBuildException is wrapped as a WebServicesException.
	 */
	public WebServiceDecl createWebServiceDecl(final Jws jws)
			throws WebServicesException, InvalidWebServiceException {
		try {
			return webServiceFactory.newInstance(jws);
		} catch (RuntimeException e) {
			throw InvalidWebServiceException.InvalidServiceReason.JAVA_ERROR.exception(jws.getFile()
					.getName(), e);
		} catch (WsBuildException e) {
			throw new WebServicesException(e);
		}
	}

	/**
	 * Returns the first port URI that is not null, ending in the service name. For example, with
	 * service Hello, "/ctx" and "/ctx/" both give "/ctx/Hello" and "/ctx/Hello" is returned as is.
	 * The check is on text only, so "/ctx/MyHello" is also returned unchanged. Returns null when
	 * no port has a URI.
	 */
	public String getFirstServiceUri(final Jws jws)
			throws WebServicesException, InvalidWebServiceException {
		final WebServiceDecl webService = createWebServiceDecl(jws);

		for (final Iterator<PortDecl> i = webService.getPorts(); i.hasNext();) {
			final PortDecl port = i.next();
			final String uri = port.getServiceUri();
			if (uri != null) {
				if (uri.endsWith(webService.getServiceName())) {
					return uri;
				} else {
					// if service uri does not end with the service name, append
					// it
					return uri.endsWith("/") ? uri + webService.getServiceName() : uri
							+ "/" + webService.getServiceName();
				}
			}
		}

		return null;
	}

	/**
	 * The container's local file system location becomes the compiler's output directory.
	 */
	public void setOutputFolder(IContainer outputFolder) {
		compiler.setOutputDir(outputFolder.getLocation().toFile());
	}

	public void setWsdlOnly(boolean wsdlOnly) {
		compiler.setWsdlOnly(wsdlOnly);
	}

	/**
	 * Each descriptor is added only if it exists. Loading runs inside accessCompiler, so the
	 * WebLogic properties are set during the load and parse errors come back as
	 * WebServicesException.
	 */
	public void setDescriptors(final IFile webFile, final IFile weblogicFile)
			throws WebServicesException, CompilationException {
		accessCompiler(new CompilerAccessBlock() {
			public void invoke() throws WebServicesException {
				try {
					if (webFile.exists()) {
						compiler.addDescriptor(webFile.getLocation().toFile());
					}
					if (weblogicFile.exists()) {
						compiler.addDescriptor(weblogicFile.getLocation()
								.toFile());
					}
				} catch (IOException e) {
					throw new WebServicesException(e);
				}
			}
		});
	}

	/**
	 * Builds the declaration, translating errors as createWebServiceDecl does. It then registers
	 * the declaration with the compiler, and records jws in infos only once the declaration has
	 * been built.
	 */
	public void addWebService(Jws jws) throws WebServicesException,
			InvalidWebServiceException {
		WebServiceDecl webService = null;
		try {
			webService = webServiceFactory.newInstance(jws);
		} catch (RuntimeException e) {
			throw InvalidWebServiceException.InvalidServiceReason.JAVA_ERROR.exception(jws.getFile()
					.getName(), e);
		} catch (WsBuildException e) {
			throw new WebServicesException(e);
		}
		addWebService(webService);
		infos.add(jws);
	}

	/**
	 * Each port's service URI is replaced with the service name before the declaration reaches the
	 * compiler.
	 */
	private void addWebService(WebServiceDecl webService) {
		for (Iterator<PortDecl> iter = webService.getPorts(); iter.hasNext();) {
			PortDecl port = iter.next();
			((Port) port).setServiceUri(webService.getServiceName());
		}

		compiler.addWebService(webService);
	}

	/**
	 * A null typeNames validates every registered service; otherwise only the named types are
	 * validated. A RuntimeException from a service is logged at debug level and makes the result
	 * false, but the loop goes on to the remaining services.
	 */
	public boolean validateWebServices(final Collection<String> typeNames) {
		boolean result = true;
		List<WebServiceDecl> webServices = compiler.getWebServices();
		for (WebServiceDecl ws : webServices) {
			try {
				String qualifiedName = ws.getJClass().getQualifiedName();
				if (typeNames != null && !typeNames.contains(qualifiedName))
					continue;

				ws.validate();
				ICompilationUnit icu = null;

				try {
					IType type = project.getJavaProject().findType(
							qualifiedName);
					if (type == null)
						continue;

					icu = type.getCompilationUnit();
				} catch (JavaModelException jme) {
					LoggingService.logException(WebServicesCorePlugin
							.getDefault(), jme);
				}

			} catch (RuntimeException e) {
				LoggingService.logDebug(WebServicesCorePlugin.getDefault(), e
						.getLocalizedMessage());
				result = false;
			}
		}
		return result;
	}

	public void validateCompiler() throws WebServicesException {
		try {
			compiler.validate();
		} catch (WsBuildException e) {
			throw new WebServicesException(e);
		}
	}

	/**
	 * Reads the shared build context's error flag, which the validation and compile steps can set.
	 */
	public boolean hasErrors() {
		return compiler.getJwsBuildContext().isInError();
	}

	/**
	 * The cleanup in finally runs even when compilation fails. It always removes
	 * schemacom_bea_xml; in WSDL-only mode it removes all of META-INF, and otherwise only the two
	 * binding-file entries.
	 */
	public void compile() throws WebServicesException, CompilationException {
		try {
			compile0();
		} finally {
			File outputDir = compiler.getOutputDir();
			File schemaDir = new File(outputDir, "schemacom_bea_xml");
			delete(schemaDir);
			if (compiler.isWsdlOnly()) {
				File infDir = new File(outputDir, "META-INF");
				delete(infDir);
			} else {
				// delete these files on delivary versus document
				delete(new File(outputDir, "META-INF/binding-file.ser"));
				delete(new File(outputDir, "META-INF/binding-file.xml"));
			}
		}
	}

	/**
	 * Compiler validation runs only when every selected service declaration is valid. Any failure
	 * or error flag stops the build with a CompilationException before compiler.compile() is
	 * called.
	 */
	private void compile0() throws WebServicesException, CompilationException {
		boolean hasErrors = false;

		if (validateWebServices(null)) {
			accessCompiler(new CompilerAccessBlock() {
				public void invoke() throws WebServicesException {
					validateCompiler();
				}
			});
			hasErrors = hasErrors();
		} else
			hasErrors = true;

		if (hasErrors) {

			String errMsg;
			if (logger != null && logger instanceof JwsLogger) {
				JwsLogger jwsLogger = (JwsLogger) this.logger;
				errMsg = jwsLogger.getAllErrMsgs();
			} else {
				errMsg = null;
			}
			// Uses the errors collected by the JwsLogger when it has them, and falls back to the
			// generic build error message otherwise.
			String exceptionMsg = errMsg != null ? errMsg : Messages.web_service_compiler_error_build;
			throw new CompilationException(exceptionMsg);
		}
		accessCompiler(new CompilerAccessBlock() {
			public void invoke() throws WebServicesException {
				try {
					compiler.compile();
				} catch (WsBuildException e) {
					throw new WebServicesException(e);
				}
			}
		});
	}

	/**
	 * Saves three system properties, System.out and System.err, and the context class loader. It
	 * then points weblogic.home at <runtime>/server and the StAX factories at WebLogic's, and tees
	 * console output into a buffer. RuntimeException and AssertionError become
	 * CompilationException, while WebServicesException passes through. The finally block restores
	 * everything and logs the captured output at debug level.
	 */
	private void accessCompiler(CompilerAccessBlock block)
			throws WebServicesException, CompilationException {
		final String weblogicHomeKey = "weblogic.home";
		final String xmlInputFactoryKey = "javax.xml.stream.XMLInputFactory";
		final String xmlOutputFactoryKey = "javax.xml.stream.XMLOutputFactory";

		String weblogicHomeValue = System.getProperty(weblogicHomeKey);
		String xmlInputFactoryValue = System.getProperty(xmlInputFactoryKey);
		String xmlOutputFactoryValue = System.getProperty(xmlOutputFactoryKey);

		PrintStream outStream = System.out;
		PrintStream errStream = System.err;
		// Both tees write to this one buffer, so stdout and stderr text appear together in the
		// order they were written.
		ByteArrayOutputStream captureBaseStream = new ByteArrayOutputStream();
		PrintStream captureOutStream = new PrintStream(new TeeOutputStream(
				outStream, captureBaseStream));
		PrintStream captureErrStream = new PrintStream(new TeeOutputStream(
				errStream, captureBaseStream));

		Thread thread = Thread.currentThread();
		ClassLoader threadClassLoader = thread.getContextClassLoader();
		try {
			thread.setContextClassLoader(getClass().getClassLoader());

			File wlhome = WlsRuntimeUtil.getWlsRuntimePath(project.getProject());
			// With no WebLogic runtime for the project, the call fails before any property or
			// stream is changed; finally still restores the saved values.
			if (wlhome == null) {
				String msg = Messages.bind(Messages.no_runtime_set, project
						.getProject().getName());
				throw new CompilationException(msg);
			}
			System.setProperty(weblogicHomeKey, new File(wlhome, "server")
					.getAbsolutePath());
			System.setProperty(xmlInputFactoryKey,
					"weblogic.xml.stax.XMLStreamInputFactory");
			System.setProperty(xmlOutputFactoryKey,
					"weblogic.xml.stax.XMLStreamOutputFactory");
			System.setOut(captureOutStream);
			System.setErr(captureErrStream);

			block.invoke();
		} catch (RuntimeException e) {
			throw new CompilationException(e);
		} catch (AssertionError e) {
			throw new CompilationException(e);
		} finally {
			System.setOut(outStream);
			System.setErr(errStream);

			captureOutStream.close();
			captureErrStream.close();
			LoggingService.logDebug(WebServicesCorePlugin.getDefault(),
					captureBaseStream.toString());
			thread.setContextClassLoader(threadClassLoader);
			setSystemProperty(weblogicHomeKey, weblogicHomeValue);
			setSystemProperty(xmlInputFactoryKey, xmlInputFactoryValue);
			setSystemProperty(xmlOutputFactoryKey, xmlOutputFactoryValue);
		}
	}

	/**
	 * A null value means the property was absent before, so it is cleared, because
	 * System.setProperty throws on a null value.
	 */
	private static void setSystemProperty(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/**
	 * Deletes children before their parent because File.delete fails on a directory that is not
	 * empty; a failed delete is ignored.
	 */
	private static void delete(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Invokes webservice and project validation against collection of Java
	 * types
	 * 
	 * @param types -
	 *            collection of Java types to be validated
	 */
	public void validate(Collection<TypeDeclaration> types) {
		// Errors are logged rather than thrown. The context error flag, not the return value of
		// validateWebServices, decides whether validateCompiler runs, and here it is called
		// without the setup that accessCompiler provides.
		try {
			if (types == null) {
				validateWebServices(null);
			} else {
				Collection<String> typeNames = new ArrayList<String>(
						types.size());
				for (TypeDeclaration type : types) {
					typeNames.add((type.getQualifiedName()));
				}
				validateWebServices(typeNames);
			}
			if (hasErrors()) {
				return;
			}
			validateCompiler();
			if (hasErrors()) {
				return;
			}
		} catch (WebServicesException e) {
			LoggingService.logDebug(WebServicesCorePlugin.getDefault(), e
					.getLocalizedMessage());
			return;
		} catch (Throwable t) {
			LoggingService.logWarning(WebServicesCorePlugin.getDefault(), t
					.getLocalizedMessage());
			return;
		}
	}

	/**
	 * The work that accessCompiler runs in its prepared environment; the only checked exception it
	 * may throw is WebServicesException.
	 */
	private interface CompilerAccessBlock {
		public void invoke() throws WebServicesException;
	}

	/**
	 * Writes each byte to both streams. close() closes only the tee side, so closing the capture
	 * PrintStreams leaves the original System streams open.
	 */
	private class TeeOutputStream extends OutputStream {
		private OutputStream teeStream = null;
		private OutputStream outStream = null;

		public TeeOutputStream(OutputStream outStream, OutputStream teeStream) {
			this.outStream = outStream;
			this.teeStream = teeStream;
		}

		@Override
		public void write(int c) throws IOException {
			outStream.write(c);
			teeStream.write(c);
		}

		@Override
		public void close() throws IOException {
			teeStream.close();
		}

		@Override
		public void flush() throws IOException {
			outStream.flush();
			teeStream.flush();
		}
	}

}
