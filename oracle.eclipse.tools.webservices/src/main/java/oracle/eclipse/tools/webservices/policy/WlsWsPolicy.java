/*
 * Value holder behind IWlsWsPolicy for one policy's URI, direction, attach-to-WSDL flag and custom
 * flag.
 */
package oracle.eclipse.tools.webservices.policy;

public class WlsWsPolicy implements IWlsWsPolicy {
	
	private String 	m_uri;
	/**
	 * Both constructors overwrite this default with the given direction, even when that argument
	 * is null.
	 */
	private String  m_direction = IWlsPolicyModel.DIRECTION_BOTH;
	boolean         m_attachToWsdl = false;
	boolean         m_customPolicy = false;
	
	public WlsWsPolicy (final String uri, final String direction, final boolean attachToWsdl)
	{
		this.m_uri          = uri;
		this.m_direction    = direction;
		this.m_attachToWsdl = attachToWsdl;
	}
	
	public WlsWsPolicy (final String uri, final String direction, final boolean attachToWsdl, final boolean custom )
	{
		// The three-argument form leaves the custom flag false; this one sets it afterwards.
		this (uri, direction, attachToWsdl);
		this.m_customPolicy = custom;
	}

	@Override
	public String getUri() {
		return this.m_uri;
	}
	
	@Override
	public String getDirection()
	{
		return this.m_direction;
	}
	
	@Override
	public boolean getIsAttachToWsdl()
	{
		return this.m_attachToWsdl;
	}
	
	@Override
	public boolean getIsCustomPolicy()
	{
		return this.m_customPolicy;
	}

}
