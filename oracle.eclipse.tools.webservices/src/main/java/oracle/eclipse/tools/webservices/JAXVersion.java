/*
 * Maps facet version strings to the enum's one constant, JAX_WS ("2.1"), and checks whether a
 * project carries one of two WebLogic facets. The two facet handles are looked up once, in a
 * static block. The static has*Feature methods ask the faceted-project framework by facet id.
 * isOnProject reads the installed version of the service facet, or else of the client facet, and
 * converts it through fromProjectFacetVersion and then fromString. Framework errors are logged and
 * reported as false, and toString gives back the version string that fromString accepts.
 */
package oracle.eclipse.tools.webservices;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public enum JAXVersion {
  JAX_WS("2.1"); //$NON-NLS-1$

  /**
   * True only when the framework reports the service facet installed on the project; a
   * CoreException is logged and the method falls through to false.
   */
  public static boolean hasAnnotatedWebServiceFeature(IProject project) {
    try {
      return FacetedProjectFramework.hasProjectFacet(project, ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE
          .getId());
    } catch (CoreException ce) {
      LoggingService.logException("oracle.eclipse.tools.webservices", ce); //$NON-NLS-1$
    }

    return false;
  }

  /**
   * Same check as above, but for the client facet id.
   */
  public static boolean hasWebServiceClientFeature(IProject project) {
    try {
      return FacetedProjectFramework.hasProjectFacet(project,
          ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE.getId());
    } catch (CoreException ce) {
      LoggingService.logException("oracle.eclipse.tools.webservices", ce); //$NON-NLS-1$
    }
    return false;
  }

  private final String version;
  public final static IProjectFacet ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE;
  public final static IProjectFacet ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE;
  static {
    // Runs during class initialization, after the JAX_WS constant has been built; the constructor
    // does not read these fields, so that order does no harm.
    ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE = ProjectFacetsManager.getProjectFacet("oracle.weblogic.webservices"); //$NON-NLS-1$
    ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE = ProjectFacetsManager.getProjectFacet("oracle.weblogic.webservice.clients"); //$NON-NLS-1$
  }

  JAXVersion(String version) {
    this.version = version;
  }

  public boolean isOnResource(IResource rsrc) {
    return rsrc != null ? isOnProject(rsrc.getProject()) : false;
  }

  public boolean isOnProject(IProject project) {
    if (project == null) {
      return false;
    }
    // A missing facet handle is only logged as fatal; the check below still runs.
    if (ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE == null
      || ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE == null) {
      LoggingService.logFatal("oracle.eclipse.tools.webservices", Messages.facet_error_loading); //$NON-NLS-1$
    }
    try {
      IFacetedProject facetedProject = ProjectFacetsManager.create(project);
      if (facetedProject == null) {
        return false;
      }
      // The service facet is checked first, and when it is installed its version alone decides, so
      // the client facet is never looked at.
      if (facetedProject.hasProjectFacet(ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE)) {
        IProjectFacetVersion projectFacetVersion = facetedProject
          .getInstalledVersion(ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE);
        // fromProjectFacetVersion throws IllegalArgumentException for an unlisted version such as
        // "2.2", and that exception is not caught here. With "2.1" it returns JAX_WS, so the
        // result is true for JAX_WS.
        if (this == fromProjectFacetVersion(projectFacetVersion)) {
          return true;
        } else {
          return false;
        }
      } else if (facetedProject.hasProjectFacet(ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE)) {
        IProjectFacetVersion projectFacetVersion = facetedProject
          .getInstalledVersion(ORACLE_WEBLOGIC_WEB_SERVICE_CLIENT_FEATURE);
        if (this == fromProjectFacetVersion(projectFacetVersion)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (CoreException ce) {
      LoggingService.logException("oracle.eclipse.tools.webservices", ce); //$NON-NLS-1$
      return false;
    }
  }

  /**
   * Linear scan over values() with an exact, case-sensitive String.equals. A null argument or any
   * string other than "2.1" reaches the exception.
   */
  public static final JAXVersion fromString(String version) {
    for (JAXVersion jaxInstance : JAXVersion.values()) {
      if (jaxInstance.version.equals(version)) {
        return jaxInstance;
      }
    }

    throw new IllegalArgumentException(Messages.bind(Messages.unknown_jaxversion, version));
  }

  /**
   * The facet version must not be null, because its version string is read directly.
   */
  public static final JAXVersion fromProjectFacetVersion(IProjectFacetVersion version) {
    return fromString(version.getVersionString());
  }

  /**
   * Returns the version, e.g. "2.1", rather than the constant name "JAX_WS".
   */
  public String toString() {
    return version;
  }

}
