package oracle.eclipse.tools.webservices.policy;

/**
 * Keys and values for a policy selection group: direction choices and flag names.
 */
public interface IWlsPolicyModel {
	
	final static String GROUP_NAME = "WLS_POLICY_MODEL";

	// Direction Choice
	public final static String DIRECTION_REQUEST = "Request";
	/**
	 * Together with DIRECTION_REQUEST, these are the values stored under DIRECTION.
	 */
	public final static String DIRECTION_RESPONSE = "Response";
	public final static String DIRECTION_BOTH = "Both";
	
	// OWSM policy selection list
	public final static String POLICY_LIST = "POLICY_LIST";
	
	// Policy Direction 
	public final static String DIRECTION = "DIRECTION";
	
	// Flag indicates the policy is custom
	public final static String CUSTOM_POLICY = "CUSTOM_POLICY";
	
	// Flag indicates the policy reference should be inserted in WSDL
	public final static String ATTACH_TO_WSDL = "ATTACH_TO_WSDL";
}
