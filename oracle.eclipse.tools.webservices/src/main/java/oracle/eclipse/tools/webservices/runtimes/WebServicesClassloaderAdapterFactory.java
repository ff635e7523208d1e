/*
 * Passes four fixed strings to the inherited runtime adapter factory and adds no behaviour of its
 * own.
 */
package oracle.eclipse.tools.webservices.runtimes;

import oracle.eclipse.tools.weblogic.WlsRuntimeAdapterFactory;

public final class WebServicesClassloaderAdapterFactory extends WlsRuntimeAdapterFactory
{
    public WebServicesClassloaderAdapterFactory()
    {
        // The superclass gets all its configuration here; the first two strings are fully
        // qualified class names.
        super( "oracle.eclipse.tools.webservices.runtimes.WSRuntime", 
               "oracle.eclipse.tools.webservices.common.runtimes.WSRuntimeImpl", 
               "oracle.eclipse.tools.webservices",
               "webservices_ws" );
    }
    
}
