/*
 * Client and server query kinds, each holding a fixed-size one-element list of the binding it
 * attaches to.
 */
package oracle.eclipse.tools.webservices.policy;

import java.util.Arrays;
import java.util.List;

public enum QueryType {
	
	CLIENT("binding.client.soap"),
	SERVER("binding.server.soap");
	
	private List<String> _attachTo;
	
	private QueryType(String name)
	{
		_attachTo = Arrays.asList(new String[]{name});
	}
	
	public List<String> getAttachTo()
	{
		return _attachTo;
	}
	
	
}
