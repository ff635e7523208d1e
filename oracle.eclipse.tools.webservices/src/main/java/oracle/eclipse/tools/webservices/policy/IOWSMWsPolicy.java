/*
 * Read-only view of a policy: its name, type, description and XML text.
 */
package oracle.eclipse.tools.webservices.policy;

/**
 * Interface for Policy
 * 
 */
public interface IOWSMWsPolicy {

	public String getName();
	
	public String getType();
	
	public String getDescription();
	
	public String getXMLString();
	
}
