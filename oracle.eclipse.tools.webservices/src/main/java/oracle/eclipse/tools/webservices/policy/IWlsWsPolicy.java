package oracle.eclipse.tools.webservices.policy;

/**
 * 
 * Interface to WebLogic WS Policy
 *
 */
public interface IWlsWsPolicy {
	
	// URI to the WebLogic WS Policy
	public String getUri();
	
	// Policy Direction 
	public String getDirection();
	
	// Is this to be marked as an "onAttachToWsdl" policy
	public boolean getIsAttachToWsdl();
	
	// Is this a custom Policy
	public boolean getIsCustomPolicy();

}
