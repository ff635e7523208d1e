/*
 * Turns a web service source file into the URL that a run action opens on a WebLogic server.
 * getLaunchable first looks at the first type in the compilation unit. Interfaces and abstract
 * classes trigger an info dialog once per artifact and are sent to the test client without a WSDL
 * parameter, while providers that lack a WSDL location attribute get the server's plain
 * launchable. Otherwise the server's HttpLaunchable is rewritten, by forWSDL for policy-enabled
 * services and by forUTC for the rest, and switches to HTTPS when the project's runtime requires
 * it. That HTTPS choice is kept in a field that getTestClientURL later reuses.
 */
package oracle.eclipse.tools.webservices.publish;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.WebLogicServerVersion;
import oracle.eclipse.tools.weblogic.server.IWeblogicServer;
import oracle.eclipse.tools.weblogic.server.ServerInfo;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServerLaunchableAdapterDelegate;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.model.LaunchableAdapterDelegate;
import org.eclipse.wst.server.core.util.HttpLaunchable;

/**
 * LaunchableAdapter implementation for Web Services that points the launch
 * either at the web service test client (optionally with a query parameter
 * carrying the WSDL URL) or, for policy enabled services, at the WSDL itself.
 */
@SuppressWarnings( "restriction" )
public final class WebServiceLaunchableAdapter extends LaunchableAdapterDelegate
{
  /**
   * Scheme names passed to the URL constructor; HTTPS replaces the scheme of the server's URL when
   * the runtime requires encrypted traffic.
   */
  private final static String HTTP_PROTOCOL = "http";
  private final static String HTTPS_PROTOCOL = "https";
  /**
   * Set by each getLaunchable call that reaches the runtime check and read by getTestClientURL, so
   * that method sees the value from the latest launch, or false before any launch.
   */
  private boolean useHttpsProtocol = false;
  
  /**
   * Artifacts already warned about as not runnable, created lazily; weak references let discarded
   * artifacts be collected, and cleared entries are pruned on each lookup.
   */
  private List<WeakReference<IModuleArtifact>> notifiedArtifacts = null;

  /**
   * Returns null for anything that is not a WebServiceResource, for units with no types, and when
   * Java model access, URL building or encoding fails; each of these failures is logged.
   */
  public Object getLaunchable( IServer server, IModuleArtifact moduleArtifact )
    throws CoreException
  {
    if( moduleArtifact instanceof WebServiceResource )
    {
      WebServiceResource wsResource = (WebServiceResource) moduleArtifact;
      boolean redirectToUtc = false;
      try
      {
        // Only the first top-level type is examined, and a unit without types yields no
        // launchable.
        if( wsResource.getCompilationUnit().getTypes() == null || 
            wsResource.getCompilationUnit().getTypes().length == 0)
          return null;
        
        IType type = wsResource.getCompilationUnit().getTypes()[ 0 ];
        boolean isIface = type.isInterface();
        boolean isAbstract = Flags.isAbstract( type.getFlags() );
        
        if( isIface || isAbstract )
        {
          // The dialog appears once per artifact instance, so later launches of the same object go
          // to the test client without it.
          if( ! notifiedForModuleArtifact( moduleArtifact ) )
          {
            String reason = isIface ? Messages.launchable_adapter_is_interface 
                : Messages.launchable_adapter_is_abstract;
            String title = Messages.launchable_adapter_not_runnable_title;
            String msg = Messages.bind( Messages.launchable_adapter_not_runnable_msg, reason );
            DialogService.showInfoDialog( title, msg );
          }
          
          // Passed on as !redirectToUtc, so the test client opens without a wsdlUrl parameter.
          redirectToUtc = true;  
        }
        else if( WebServiceProject.isWebServiceProvider( wsResource.getCompilationUnit(), true ) && 
                 ! WebServiceProject.hasWebServiceProviderWsdlLocationAttribute( wsResource.getCompilationUnit() ) )
        {
          // Providers without a WSDL location attribute skip the URL rewriting and get the
          // server's own launchable unchanged.
          return new WeblogicServerLaunchableAdapterDelegate().getLaunchable( server, wsResource );
        }
      }
      catch( JavaModelException e )
      {
        LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
        return null;
      }
      
      // Interfaces and abstract types also reach this point; only an HttpLaunchable result is
      // rewritten, and any other result falls through to null.
      Object launchableObj = new WeblogicServerLaunchableAdapterDelegate().getLaunchable( server, wsResource );
      if( launchableObj instanceof HttpLaunchable )
      {
        HttpLaunchable launchable = (HttpLaunchable) launchableObj;
        try
        {
          final WSRuntime runtime = (WSRuntime) wsResource.getModule().getProject().getAdapter( WSRuntime.class );
          try
          {
            // The finally block closes the runtime even if this query throws.
            useHttpsProtocol = runtime.requiresHttpsTraffic();
          }
          finally
          {
            runtime.close();
          }
          
          IWeblogicServer iWsServer = wlsFromIServer( server );
          URL launchURL;
          // Policy-enabled services open their WSDL directly, and all other services open the test
          // client page.
          if( WebServiceProject.isPolicyEnabled( wsResource.getCompilationUnit() ) )
          {
            launchURL = forWSDL( iWsServer, launchable.getURL(), useHttpsProtocol );
          }
          else
          {
            // The test client context path depends on the server version; see getUTC.
            String utc = getUTC(server);
            launchURL = forUTC( iWsServer, launchable.getURL(), utc, !redirectToUtc, useHttpsProtocol );
          }
          return new HttpLaunchable( launchURL );
        }
        catch( UnsupportedEncodingException e )
        {
          LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
          return null;
        }
        catch( MalformedURLException e )
        {
          LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Generates the URL for the web services utc page
   */
  @SuppressWarnings( "deprecation" )
  private URL forUTC( IWeblogicServer wlsServer, URL url, String utc, boolean includeWsdl, boolean useHttpsProtocol )
    throws UnsupportedEncodingException, MalformedURLException
  {
    // Fallback HTTPS port, used when there is no server info or the info reports -1.
    int httpsPort = 7002;
    ServerInfo info = null;
    if( wlsServer != null )
    {
      info = wlsServer.getServerInfo();
      if( info != null )
      {
        httpsPort = info.getHttpsPort();
        if( httpsPort == -1 )
          httpsPort = 7002;
      }
    }

    String file = "/" + utc + "/";

    if( url != null )
    {
      // The service URL is rebuilt first so that the encoded WSDL address also uses https and the
      // HTTPS port.
      if ( useHttpsProtocol ) 
        url = new URL( HTTPS_PROTOCOL, url.getHost(), httpsPort, url.getFile() );
      
      if( includeWsdl )
      {
        String wsdlUrl = url.toString() + "?WSDL";
        file += "?wsdlUrl=" + URLEncoder.encode( wsdlUrl, "utf-8" );
      }
      if ( useHttpsProtocol ) 
        return new URL( HTTPS_PROTOCOL, url.getHost(), httpsPort, file );
      else 
        return new URL( url.getProtocol(), url.getHost(), url.getPort(), file );
    }
    else if( info != null )
    {
      // Without a service URL, the test client root is addressed on the server's host and its HTTP
      // or HTTPS port; with neither a URL nor server info the result is null.
      if ( useHttpsProtocol ) 
        return new URL( HTTPS_PROTOCOL, info.getHostName(), httpsPort, file );
      else 
        return new URL( HTTP_PROTOCOL, info.getHostName(), info.getPortNumber(), file );
    }

    return null;
  }

  /**
   * Generates the WSDL URL
   */
  private URL forWSDL( IWeblogicServer wlsServer, URL url, boolean useHttpsProtocol )
    throws UnsupportedEncodingException, MalformedURLException
  {
    int httpsPort = 7002;
    ServerInfo info = null;
    if( wlsServer != null )
    {
      info = wlsServer.getServerInfo();
      if( info != null )
      {
        httpsPort = info.getHttpsPort();
        if( httpsPort == -1 )
          httpsPort = 7002;
      }
    }

    // A given URL points at the service; for HTTPS its scheme and port change.
    if( url != null )
    {
      if ( useHttpsProtocol )
        url = new URL( HTTPS_PROTOCOL, url.getHost(), httpsPort, url.getFile() );
      
      return new URL( url.toString() + "?WSDL" );
    }
    else if( info != null )
    {
      // With no service URL, only the server root is returned, on the chosen scheme and port.
      String file = "";

      if ( useHttpsProtocol ) 
        return new URL( HTTPS_PROTOCOL, info.getHostName(), httpsPort, file );
      else 
        return new URL( HTTP_PROTOCOL, info.getHostName(), info.getPortNumber(), file );
    }

    return null;
  }

  /**
   * Returns null for a null server and for one that neither is nor adapts to IWeblogicServer.
   */
  private IWeblogicServer wlsFromIServer( IServer server1 )
  {
    if( server1 == null )
    {
      return null;
    }
    
    // If the given server is already a WLS server, just use it. Otherwise, 
    // check for an IWeblogicServer adapter and use that.
    if( server1 instanceof IWeblogicServer )
    {
    	return (IWeblogicServer) server1;
    }
    IWeblogicServer wlServer = null; 
	Object adapter = server1.getAdapter( IWeblogicServer.class );
	if( adapter != null && adapter instanceof IWeblogicServer )
	{
		wlServer = (IWeblogicServer)adapter;
	}
	else
	{
		// getAdapter found nothing, so loadAdapter is tried with no progress monitor.
		adapter = server1.loadAdapter( IWeblogicServer.class, null);
		if( adapter != null && adapter instanceof IWeblogicServer )
        {
            wlServer = (IWeblogicServer) adapter;
        }
    }
	return wlServer;
  }

  /**
   * Scans every server known to ServerCore in the order returned and gives the test client root
   * URL of the first started WebLogic server; a URL failure is logged and the scan moves on, and
   * null means no server qualified.
   */
  public URL getTestClientURL()
  {
    IServer[] servers = ServerCore.getServers();
    for( IServer server : servers )
    {
      IWeblogicServer wlServer = wlsFromIServer( server );
      if( wlServer != null && server.getServerState() == IServer.STATE_STARTED )
      {
        try
        {
          String utc = getUTC(server);
          // A null service URL makes forUTC build the address from server info, without a wsdlUrl
          // parameter.
          return forUTC( wlServer, null, utc, false, useHttpsProtocol );
        }
        catch( UnsupportedEncodingException e )
        {
          LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
        }
        catch( MalformedURLException e )
        {
          LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
        }
      }
    }

    return null;
  }

  @SuppressWarnings( "unchecked" )
  private boolean notifiedForModuleArtifact( IModuleArtifact artifact )
  {
    // Entries are compared by identity, not by equals.
    boolean notified = false;
    if( notifiedArtifacts == null )
    {
      notifiedArtifacts = new ArrayList<WeakReference<IModuleArtifact>>();
    }

    Iterator<WeakReference<IModuleArtifact>> iter = notifiedArtifacts.iterator();
    // The scan continues after a match so that every cleared reference gets pruned.
    while( iter.hasNext() )
    {
      WeakReference<IModuleArtifact> ref = iter.next();
      if( ref.get() == null )
      {
        iter.remove();
      }
      else if( ref.get() == artifact )
      {
        notified = true;
      }
    }
    
    if( ! notified )
    {
      // Records the artifact so the next call for the same instance returns true.
      notifiedArtifacts.add( new WeakReference( artifact ) );
    }
    
    return notified;
  }
  
  /**
   * Picks the test client context path: servers detected as older than 12.1.2 use wls_utc and all
   * others use ws_utc.
   */
  private String getUTC(IServer wlsServer)
  {
    IRuntime rt = wlsServer.getRuntime();
    WebLogicServerVersion version = WebLogicServerVersion.detect( rt );
    if( version.compareTo(WebLogicServerVersion.VERSION_12_1_2)<0 )
    {
      return "wls_utc";
    }
    else
    {
      return "ws_utc";
    }
  }
}
