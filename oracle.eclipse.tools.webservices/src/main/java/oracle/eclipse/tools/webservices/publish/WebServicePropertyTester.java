/*
 * Answers the isWebServiceRunnable property with true when the receiver adapts to a web service or
 * provider compilation unit; any other property yields false.
 */
package oracle.eclipse.tools.webservices.publish;

import org.eclipse.core.expressions.PropertyTester;

public final class WebServicePropertyTester
  extends PropertyTester
{
  private static final String PROPERTY_IS_WEB_SERVICE_RUNNABLE = "isWebServiceRunnable"; //$NON-NLS-1$

  public boolean test( Object receiver, String property, Object[] args, Object expectedValue )
  {
    // The arguments and the expected value are ignored.
    if( property.equals( PROPERTY_IS_WEB_SERVICE_RUNNABLE ) )
    {
      if( WebServiceModuleArtifactAdapter.adaptObjectToCompilationUnit( receiver ) != null )
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }
}
