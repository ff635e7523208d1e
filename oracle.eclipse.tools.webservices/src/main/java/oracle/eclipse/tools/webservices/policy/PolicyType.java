/*
 * Five policy kinds, each reporting its name from IPolicyQuery; separate integer bit masks let
 * callers combine kinds.
 */
package oracle.eclipse.tools.webservices.policy;

public enum PolicyType {
	
	SECURITY(IPolicyQuery.SECURITY),
	MTOM(IPolicyQuery.MTOM),
	RELIABILITY(IPolicyQuery.RELIABILITY),
	ADDRESSING(IPolicyQuery.ADDRESSING),
	MANAGEMENT(IPolicyQuery.MANAGEMENT);
	
	private String name;
	
	/**
	 * The single-kind masks are the distinct bits 0x01 to 0x10, together 0x1F; POLICY_ALL sets all
	 * eight low bits, so it includes every one of them.
	 */
	public final static int POLICY_ALL 			= 0xff;
	public final static int POLICY_SECURITY 	= 0x01;
	public final static int POLICY_MTOM 		= 0x02;
	public final static int POLICY_RELIABILITY 	= 0x04;
	public final static int POLICY_ADDRESSING 	= 0x08;
	public final static int POLICY_MANAGEMENT 	= 0x10;
	
	private PolicyType(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
}
