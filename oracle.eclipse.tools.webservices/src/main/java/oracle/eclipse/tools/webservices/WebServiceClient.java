/*
 * Tells whether a project has the WebLogic web service client facet, delegating to JAXVersion.
 */
package oracle.eclipse.tools.webservices;

import org.eclipse.core.resources.IProject;

public final class WebServiceClient {
  public static boolean isWebServiceClientsProject(IProject project) {
    return JAXVersion.hasWebServiceClientFeature(project);
  }

}
