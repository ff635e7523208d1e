/*
 * Resolves the input and output locations that a web service build uses inside one Java project,
 * prepares or deletes the output folders, and classifies compilation units and files by their
 * platform content type. Inputs hang off WebContent/WEB-INF, and every output hangs off OUTPUT,
 * with weboutput, .src and classes beneath it. Instance methods derive each path from the wrapped
 * project, while the static helpers work on whatever unit, file, container or project is passed
 * in. The path getters only build handles or paths, whereas the ensure and clean methods touch the
 * disk and report failures as CoreException.
 */
package oracle.eclipse.tools.webservices;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import oracle.eclipse.tools.common.content.TopLevelAnnotationContentDescriber;
import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.util.fileio.FolderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.util.wtp.WtpProjectUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;

/**
 * Wraps a Java project; input files come from the WebContent/WEB-INF folder inside the workspace,
 * and build output goes to its build/jws folder.
 */
public final class WebServiceProject {

  /**
   * Compared exactly with the content type id the platform assigns to a file; only the IFile
   * overload of isWebService uses it.
   */
  private final static String WEB_SERVICE_CONTENT_TYPE_ID = "oracle.eclipse.tools.webservices.webServiceSource"; //$NON-NLS-1$
  private final static String WEB_SERVICE_PROVIDER_CONTENT_TYPE_ID = "oracle.eclipse.tools.webservices.webServiceProviderSource"; //$NON-NLS-1$
  /**
   * Substrings searched for in annotation names by isPolicyEnabled. Both are needed because
   * "Policies" does not contain "Policy" ("Polici-es" versus "Polic-y").
   */
  private static final String WEB_SERVICE_POLICY = "Policy"; //$NON-NLS-1$
  private static final String WEB_SERVICE_POLICIES = "Policies"; //$NON-NLS-1$
  private static final String JWS_WEBOUTPUT_FOLDER_NAME = "weboutput"; //$NON-NLS-1$
  private final static String WSDL_FOLDER_NAME = "wsdls"; //$NON-NLS-1$
  private final static String POLICIES_FOLDER_NAME = "policies"; //$NON-NLS-1$
  /**
   * Project-relative root of all build output; for example, the web root becomes
   * "build/jws/weboutput" and generated sources "build/jws/.src".
   */
  public final static String OUTPUT = "build/jws"; //$NON-NLS-1$
  private final static String WEBCONTENT_WEBINF = "WebContent/WEB-INF"; //$NON-NLS-1$
  private final static String SRC = ".src"; //$NON-NLS-1$
  private final static String LIB = "lib"; //$NON-NLS-1$
  private final static String CLASSES = "classes"; //$NON-NLS-1$

  public static boolean isWebServiceProject(IProject project) {
    return JAXVersion.hasAnnotatedWebServiceFeature(project);
  }

  /**
   * Set once by the constructor and never null afterwards, so every instance method may
   * dereference it.
   */
  private IJavaProject javaProject;

  public WebServiceProject(IProject project) {
    this(JavaCore.create(project));
  }

  public WebServiceProject(IJavaProject javaProject) {
    // Rejecting null here is what lets the getters below skip their own null checks.
    if (javaProject == null) {
      throw new NullPointerException(Messages.web_service_project_must_be_a_java_project);
    }

    this.javaProject = javaProject;
  }

  public String getProjectName() {
    return javaProject.getProject().getName();
  }

  public IProject getProject() {
    return javaProject.getProject();
  }

  public IJavaProject getJavaProject() {
    return javaProject;
  }

  /**
   * Only a handle under the input WEB-INF; the file may not exist.
   */
  public IFile getWebFile() {
    return getInputWebInf().getFile("web.xml"); //$NON-NLS-1$
  }

  public IFile getWeblogicFile() {
    return getInputWebInf().getFile("weblogic.xml"); //$NON-NLS-1$
  }

  public String getContextRoot() {
    // Opens the edit for read each call, and releases it.
    WebArtifactEdit webArtifactEdit = WebArtifactEdit.getWebArtifactEditForRead(getProject());
    try {
      return webArtifactEdit.getServerContextRoot();
    } finally {
      // Disposal sits in finally so the read edit is released even when getServerContextRoot
      // throws.
      webArtifactEdit.dispose();
    }
  }

  /**
   * Every input getter (web.xml, weblogic.xml, lib, policies) builds on this fixed
   * project-relative folder.
   */
  public IFolder getInputWebInf() {
    // for now we are defaulting to the standard WebContent location
    return javaProject.getProject().getFolder(WEBCONTENT_WEBINF);
  }

  public IFolder getInputWebInfLibFolder() {
    return getInputWebInf().getFolder(LIB);
  }

  public IFolder getInputPoliciesFolder() {
    return getInputWebInf().getFolder(POLICIES_FOLDER_NAME);
  }

  /**
   * @return the folder to use for output of intermediate build
   */
  public IPath getOutputFolder() {
    // Unlike the IFolder getters, this gives the absolute file-system location of build/jws, which
    // the java.io-based clean step deletes.
    return javaProject.getProject().getFolder(OUTPUT).getLocation();
  }

  /**
   * Just get the path to the output web root folder without actually doing any disk work
   */
  public IPath getOutputWebRootFolder() {
    return getOutputFolder().append(JWS_WEBOUTPUT_FOLDER_NAME);
  }

  public IFolder getOutputWsdlFolder() {
    // Resolves to build/jws/weboutput/wsdls, beside WEB-INF rather than inside it, unlike the
    // policies output folder, which is build/jws/weboutput/WEB-INF/policies.
    return javaProject.getProject().getFolder(getProjectRelativeOutputWebRootFolder()).getFolder(WSDL_FOLDER_NAME);
  }

  public IFolder getOutputPoliciesFolder() {
    return getOutputWebInfFolder().getFolder(POLICIES_FOLDER_NAME);
  }

  /**
   * Just get the path to the output web-inf folder without actually doing any disk work
   */
  public IFolder getOutputWebInfFolder() {
    // Resolves to build/jws/weboutput/WEB-INF relative to the project.
    return javaProject.getProject().getFolder(getProjectRelativeOutputWebRootFolder()).getFolder("WEB-INF"); //$NON-NLS-1$
  }

  public IFolder getOutputWebInfClassesFolder() {
    return getOutputWebInfFolder().getFolder(CLASSES);
  }

  /**
   * Leaves the output WEB-INF folder existing and empty, in step with the file system.
   */
  public IFolder ensureEmptyOutputWebInfFolder(IProgressMonitor monitor) throws CoreException {
    IFolder outputFolder = getOutputWebInfFolder();
    FolderUtil.ensureFolder(outputFolder, true, monitor);
    // The refresh comes before emptying so that files written straight to disk are in the resource
    // tree when the folder is emptied.
    outputFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    FolderUtil.ensureEmptyFolder(outputFolder, monitor);
    return outputFolder;
  }

  /**
   * Marks the build/jws folder and everything in it derived.
   */
  public void setAllDerivedUnderBuildFolder(final IProgressMonitor monitor) throws CoreException {
    IFolder outputFolder = javaProject.getProject().getFolder(OUTPUT);
    // Nothing is marked when build/jws does not exist yet. Otherwise accept visits the folder
    // itself and, because visit returns true, every descendant.
    if (outputFolder.exists()) {
      outputFolder.accept(new IResourceVisitor() {
        public boolean visit(IResource resource) throws CoreException {
          resource.setDerived(true, monitor);
          return true;
        }
      });
    }
  }

  public void cleanOutputFolder(IProgressMonitor monitor) throws CoreException {
    // Deletes the whole build/jws tree on disk, including weboutput and .src, through java.io; an
    // IOException is rewrapped as a CoreException with a plugin status.
    File jwsOutputFolder = new File(getOutputFolder().toOSString());
    try {
      FileUtil.delete(jwsOutputFolder, true);
    } catch (IOException ioe) {
      IStatus status = WebServicesCorePlugin.createStatus(null, ioe);
      throw new CoreException(status);
    }
  }

  public IFolder getBuildJwsClassesFolder() {
    return javaProject.getProject().getFolder(OUTPUT).getFolder(CLASSES);
  }

  public IFolder getOutputSourceFolder() {
    return javaProject.getProject().getFolder(OUTPUT).getFolder(SRC);
  }

  public File ensureEmptyOutputSourceFolder(IProgressMonitor monitor) throws CoreException {
    // Deletes build/jws/.src on disk and returns its File location; nothing here creates the
    // folder again.
    File outputSourceFolder = getOutputSourceFolder().getLocation().toFile();
    try {
      FileUtil.delete(outputSourceFolder, true);
    } catch (IOException ioe) {
      IStatus status = WebServicesCorePlugin.createStatus(null, ioe);
      throw new CoreException(status);
    }

    return outputSourceFolder;
  }

  /**
   * Creates the folder when absent; an existing folder is left as is.
   */
  public IFolder ensureOutputSourceFolder(IProgressMonitor monitor) throws CoreException {
    // Calling ensureEmptyOutputSourceFolder and then this method gives a fresh, existing source
    // folder.
    IFolder outputSourceFolder = getOutputSourceFolder();
    FolderUtil.ensureFolder(outputSourceFolder, true, monitor);
    return outputSourceFolder;
  }

  /**
   * @return the project-relative path of the output web root folder
   */
  public String getProjectRelativeOutputWebRootFolder() {
    // Concatenating with the char '/' yields "build/jws/weboutput", the project-relative form of
    // getOutputWebRootFolder.
    return OUTPUT + '/' + JWS_WEBOUTPUT_FOLDER_NAME;
  }

  public String getProjectRelativeGeneratedSourceFolder() {
    return OUTPUT + '/' + SRC;
  }

  /**
   * Two-stage test: the content type of the unit's resource must be the web service type, and then
   * the unit's first declared type must be a class unless acceptInterfaces is true. A unit with no
   * underlying resource gives null, which the IFile overload turns into false.
   */
  public static boolean isWebService(ICompilationUnit unit, boolean acceptInterfaces) {
    if (unit == null) {
      return false;
    }
    try {
      boolean wsContent = isWebService((IFile) unit.getCorrespondingResource());
      if (!wsContent) {
        return false;
      }
      // filter out interfaces unless asked for
      IType[] itypes = unit.getTypes();
      if ((itypes == null) || (itypes.length == 0)) {
        return false;
      }
      // may or may not have a type declared
      if (acceptInterfaces || !itypes[0].isInterface()) {
        return true;
      } else {
        return false;
      }
    } catch (JavaModelException jme) {
      // unable to build the model -- not considered a web service
      // resource
      LoggingService.logDebug(WebServicesCorePlugin.getDefault(), jme.getLocalizedMessage());
      return false;
    }
  }

  /**
   * Classification rests purely on the content type id, so a missing file, a missing description
   * or another content type all give false.
   */
  public static boolean isWebService(IFile file) {
    if ((file == null) || !file.exists()) {
      return false;
    }

    try {
      IContentDescription contentDesc = file.getContentDescription();
      if (contentDesc == null) {
        return false;
      }
      IContentType contentType = contentDesc.getContentType();
      if (contentType == null) {
        return false;
      } else {
        return contentType.getId().equals(WEB_SERVICE_CONTENT_TYPE_ID);
      }
    } catch (CoreException e) {
      if (!e.getStatus().getClass().equals(java.io.FileNotFoundException.class)) {
        LoggingService.logDebug(WebServicesCorePlugin.getDefault(), e.getLocalizedMessage());
      }
      // any core exception represents a problem in accessing the contents
      // and as such is not a Web Service
      return false;
    }
  }

  /**
   * Mirrors isWebService(ICompilationUnit, boolean), but requires the provider content type
   * instead.
   */
  public static boolean isWebServiceProvider(ICompilationUnit unit, boolean acceptInterfaces) {
    if (unit == null) {
      return false;
    }

    try {
      boolean wsContent = isWebServiceProvider((IFile) unit.getCorrespondingResource());
      if (!wsContent) {
        return false;
      }
      // filter out interfaces unless asked for
      IType[] itypes = unit.getTypes();
      if ((itypes == null) || (itypes.length == 0)) {
        return false;
      }
      // may or may not have a type declared
      if (acceptInterfaces || !itypes[0].isInterface()) {
        return true;
      } else {
        return false;
      }
    } catch (JavaModelException jme) {
      // unable to build the model -- not considered a web service
      // resource
      LoggingService.logDebug(WebServicesCorePlugin.getDefault(), jme.getLocalizedMessage());
      return false;
    }
  }

  /**
   * Same content-type test as isWebService(IFile), against the provider content type id.
   */
  public static boolean isWebServiceProvider(IFile file) {
    if ((file == null) || !file.exists()) {
      return false;
    }

    try {
      IContentDescription contentDesc = file.getContentDescription();
      if (contentDesc == null) {
        return false;
      }
      IContentType contentType = contentDesc.getContentType();
      if (contentType == null) {
        return false;
      } else {
        return contentType.getId().equals(WEB_SERVICE_PROVIDER_CONTENT_TYPE_ID);
      }
    } catch (CoreException e) {

      if (!e.getStatus().getClass().equals(java.io.FileNotFoundException.class)) {
        LoggingService.logDebug(WebServicesCorePlugin.getDefault(), e.getLocalizedMessage());
      }

      // any core exception represents a problem in accessing the contents
      // and as such is not a Web Service
      return false;
    }
  }

  /**
   * Does not check the content type. It scans only the first top-level type's annotations and
   * matches names by substring, so any annotation name containing "Policy" or "Policies" counts.
   */
  public static boolean isPolicyEnabled(ICompilationUnit unit) {
    if (unit == null) {
      return false;
    }

    try {
      IType[] itypes = unit.getTypes();
      if (itypes == null || itypes.length == 0) {
        return false;
      }

      IAnnotation[] annotations = itypes[0].getAnnotations();
      if (annotations == null || annotations.length == 0) {
        return false;
      }

      for (IAnnotation annotation : annotations) {
        // Nameless annotations are skipped rather than allowed to fail the substring test.
        if (annotation.getElementName() == null) {
          continue;
        }

        if (annotation.getElementName().contains(WEB_SERVICE_POLICY)
          || annotation.getElementName().contains(WEB_SERVICE_POLICIES)) {
          return true;
        }
      }
    } catch (JavaModelException jme) {
      LoggingService.logDebug(WebServicesCorePlugin.getDefault(), jme.getLocalizedMessage());
    }
    return false;
  }

  /**
   * @return A Collection of ICompilationUnits found in this project which represent web service
   * types
   */
  public Collection<ICompilationUnit> findWebServices() {
    // On a JavaModelException the exception is traced and the units collected so far are returned,
    // so the result can be partial.
    Collection<ICompilationUnit> result = new ArrayList<ICompilationUnit>();
    try {
      for (IPackageFragment pkg : javaProject.getPackageFragments()) {
        if (pkg.exists()) {
          IResource pkgResource = pkg.getCorrespondingResource();
          // Package fragments with no corresponding resource, such as those inside archives, are
          // skipped. Interfaces are excluded by passing false.
          if (pkgResource != null) {
            for (ICompilationUnit unit : pkg.getCompilationUnits()) {
              if (isWebService(unit, false)) {
                result.add(unit);
              }
            }
          }
        }
      }
    } catch (JavaModelException jme) {
      LoggingService.traceException(WebServicesCorePlugin.getDefault(), jme);
    }

    return result;
  }

  /**
   * Fills a new list through the recursive helper; a container whose members cannot be read throws
   * CoreException to the caller.
   */
  public static Collection<IFile> getFilesWithExtension(IContainer container, String extension)
    throws CoreException {
    Collection<IFile> files = new ArrayList<IFile>();
    addFilesWithExtension(files, container, extension);
    return files;
  }

  /**
   * Recurses only into folders, and compares the extension exactly and case-sensitively without
   * the dot. For example, "wsdl" matches a.wsdl but not a.WSDL, and a file with no extension never
   * matches.
   */
  public static void addFilesWithExtension(Collection<IFile> result, IContainer container,
    String extension) throws CoreException {
    for (IResource member : container.members()) {
      if (member instanceof IFile) {
        IFile file = (IFile) member;
        String thisExtension = file.getFileExtension();
        if ((thisExtension != null) && thisExtension.equals(extension)) {
          result.add(file);
        }
      } else if (member instanceof IFolder) {
        addFilesWithExtension(result, (IFolder) member, extension);
      }
    }
  }

  /**
   * True only for a provider-typed unit whose content description holds a string
   * element-value-pairs property containing "wsdlLocation" anywhere. A non-string property, a
   * missing description or any error gives false.
   */
  public static boolean hasWebServiceProviderWsdlLocationAttribute(ICompilationUnit unit) {
    if (unit == null) {
      return false;
    }

    try {
      boolean wsContent = isWebServiceProvider((IFile) unit.getCorrespondingResource());
      if (!wsContent) {
        return false;
      }

      try {
        // The content description is fetched again here, although isWebServiceProvider has already
        // read it once.
        IContentDescription contentDesc = ((IFile) unit.getCorrespondingResource())
          .getContentDescription();
        if (contentDesc == null) {
          return false;
        }
        Object valPairProperty = contentDesc
          .getProperty(TopLevelAnnotationContentDescriber.ELEMENT_VALUE_PAIRS_PROPERTY);
        if (valPairProperty instanceof String) {
          String valPair = (String) valPairProperty;
          if (valPair.contains("wsdlLocation")) { //$NON-NLS-1$
            return true;
          }
        }
      } catch (CoreException e) {
        if (!e.getStatus().getClass().equals(java.io.FileNotFoundException.class)) {
          LoggingService.logDebug(WebServicesCorePlugin.getDefault(), e.getLocalizedMessage());
        }
      }
    } catch (JavaModelException jme) {
      LoggingService.logDebug(WebServicesCorePlugin.getDefault(), jme.getLocalizedMessage());
    }
    return false;
  }

  public static String getJavaHome(IProject project) {
    try {
      // Canonical path of the JDK chosen by getJavaHomeFile; an IOException becomes an unchecked
      // RuntimeException.
      return getJavaHomeFile(project).getCanonicalPath();
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    }
  }

  /**
   * For an EAR, the VM comes from the first referenced project that is neither the EAR itself nor
   * another EAR. When several qualify, the Set's iteration order decides. For any other project,
   * its own VM is used.
   */
  public static File getJavaHomeFile(IProject project) {
    try {
      IProject projectToGetVMFrom = null;
      if (WtpProjectUtil.isEarProject(project)) {
        Set<IProject> projectsReferencedByEar = WtpProjectUtil.findProjectsReferencedByEar(project);
        for (IProject childProject : projectsReferencedByEar) {
          if (childProject != project && !WtpProjectUtil.isEarProject(childProject)) {
            projectToGetVMFrom = childProject;
            break;
          }
        }
      } else {
        projectToGetVMFrom = project;
      }

      // An EAR that references no suitable project ends in a RuntimeException with a localized
      // message instead of a null VM lookup.
      if (projectToGetVMFrom == null) {
        throw new RuntimeException(Messages.no_project_vm_ant_exception);
      }

      IVMInstall vmInstall = JavaRuntime.getVMInstall(JavaCore.create(projectToGetVMFrom));
      return vmInstall.getInstallLocation();
    } catch (CoreException ce) {
      // CoreExceptions from the WTP and JDT lookups are rethrown unchecked, so callers need no
      // throws clause.
      throw new RuntimeException(ce);
    }
  }
}
