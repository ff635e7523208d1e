/*
 * Exposes the wsdlc arguments to the Ant template as getter properties. Workspace resources become
 * project-relative path strings through the arguments' AsString methods. Each getter reads the
 * arguments at call time, so the template sees their current values.
 */
package oracle.eclipse.tools.webservices.wsdlc;

import java.util.Collection;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskTemplateBean;

public final class WsdlcTemplateBean extends CommonWebServiceAntTaskTemplateBean {

	private final WsdlcArguments arguments;
	
	public WsdlcTemplateBean( WsdlcArguments args ) {
		super(args);
		this.arguments = args;
	}
	
	public boolean getGenerateJavadoc() {
		return this.arguments.getGenerateJavadoc();
	}

	public String getWsdl() {
		return this.arguments.getWsdlPathAsString();
	}

	public String getImplDir() {
		return this.arguments.getImplDestinationAsString();
	}

	public String getJavadocDir() {
		return this.arguments.getJavadocDestinationAsString();
	}

	public String getJwsDir() {
		return this.arguments.getJwsDestinationAsString();
	}

	public String getServiceName() {
		return this.arguments.getServiceName();
	}

	public String getPortName() {
		return this.arguments.getPortName();
	}

	public boolean getAutoDetectWrapped() {
		return this.arguments.isAutoDetectWrapped();
	}

	public String getXmlCatalog() {
		return this.arguments.getXmlCatalogAsString();
	}

	/**
	 * Binding files are turned into project-relative strings by the base bean's helper.
	 */
	public Collection<String> getBindings() {
		return iFilesToProjectRelativeStrings(arguments.getBindings());
	}
	
	public String getGeneratedJwsJar() {
		return this.arguments.getGeneratedJarAsString();
	}

	/**
	 * JAX-RPC is always reported off here, while the wrapped array style still comes from the
	 * arguments.
	 */
	public boolean getJaxRpc() {
		return false;
	}

	public boolean getJaxRpcWrappedArrayStyle() {
		return this.arguments.isJaxRpcArrayStyle();
	}
}
