/*
 * Contract for looking up web service policies, along with the names and keys that go with them.
 * Setters take the query type, a store path, a server runtime and a remote server. The other
 * methods return policies of a PolicyType, report whether those are cached, list a project's
 * policies, pick client policies for a port and check policy names. The constants give each policy
 * kind's name with its annotation class and short name, plus the property keys those policies use.
 */
package oracle.eclipse.tools.webservices.policy;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IRuntime;

public interface IPolicyQuery {
	
	/**
	 * These kind names feed PolicyType's constructors, so changing one changes the name the
	 * matching enum constant reports.
	 */
	public final static String SECURITY = "security";
	/**
	 * Interface fields are implicitly public static final, so these are constants whether or not
	 * the modifiers are written.
	 */
	final String SECURITY_ANNOTATION="oracle.webservices.annotations.SecurityPolicy";
	final String SECURITY_ANNOTATION_SHORT_NAME="SecurityPolicy";
	public final static String MTOM = "mtom";
	final String MTOM_ANNOTATION="oracle.webservices.annotations.MtomPolicy";
	final String MTOM_ANNOTATION_SHORT_NAME="MtomPolicy";
	public final static String RELIABILITY = "wsrm";
	final String RELIABILITY_ANNOTATION="oracle.webservices.annotations.ReliabilityPolicy";
	final String RELIABILITY_ANNOTATION_SHORT_NAME="ReliabilityPolicy";
	public final static String ADDRESSING = "addressing";
	final String ADDRESSING_ANNOTATION="oracle.webservices.annotations.AddressingPolicy";
	final String ADDRESSING_ANNOTATION_SHORT_NAME="AddressingPolicy";
	public final static String MANAGEMENT = "management";
	final String MANAGEMENT_ANNOTATION="oracle.webservices.annotations.ManagementPolicy";
	final String MANAGEMENT_ANNOTATION_SHORT_NAME="ManagementPolicy";
	final static String PROPERTIES = "properties";
	final String PROPERTIES_ANNOTATION="oracle.webservices.annotations.Properties";
	final String PROPERTIES_ANNOTATION_SHORT_NAME="Properties";
	final static String PROPERTY = "property";
	final String PROPERTY_ANNOTATION="oracle.webservices.annotations.Property";
	final String PROPERTY_ANNOTATION_SHORT_NAME="Property";

	/**
	 * Property keys, given both in the javax.xml.rpc form and in shorter forms without a prefix.
	 */
	final String javax_xml_rpc_security_auth_username = "javax.xml.rpc.security.auth.username";
	final String javax_xml_rpc_security_auth_password = "javax.xml.rpc.security.auth.password";
	final String oracle_webservices_security_auth_username = "auth.username";
	final String oracle_webservices_security_auth_password = "auth.password";
	final String oracle_webservices_security_keystore_type = "keystore.type";
	final String oracle_webservices_security_keystore_location = "keystore.location";
	final String oracle_webservices_security_keystore_password = "keystore.password";
	final String oracle_webservices_security_encryption_key_alias = "encryption.key.alias";
	final String oracle_webservices_security_encryption_key_password = "encryption.key.password";
	final String oracle_webservices_security_signature_key_alias = "signature.key.alias";
	final String oracle_webservices_security_signature_key_password = "signature.key.password";
	final String oracle_webservices_security_recipient_key_alias = "recipient.key.alias";
	final String oracle_webservices_security_kerberos_service_principal = "kerberos.service.principal";
	final String oracle_webservices_security_saml_issuer_name =
		"saml.issuer.name";
	
	final String csf_key = "csf-key";
	final String keystore_recipient_alias = "keystore.recipient.alias";
	final static String user_roles_include = "user.roles.include";
	final static String saml_assertion_filename = "saml.assertion.filename";
	final String service_principal_name = "service.principal.name";
	/**
	 * A slash-separated package path, not a dotted package name.
	 */
	public final static String WLS_POLICY_PACKAGE = "weblogic/wsee/policy/runtime/";
	
	public final static CharSequence WSSP_2007			    	  = "Wssp1.2-2007";
	/**
	 * Built by concatenation, so its value is Wssp1.2-2007-Wssc. Because WSSP_2007 is declared as
	 * CharSequence, the value is computed when the interface is initialized rather than folded as
	 * a compile-time constant.
	 */
	public final static CharSequence WSSC		                  = WSSP_2007 + "-Wssc";
	public final static String[] KEYSTORE_TYPE = { "JKS", "PKCS11", "PKCS12", "OWALLET" };
	
	void setQueryType(QueryType qType);
	
	void setStorePath(String engineDir);
	
	void setRuntime(IRuntime runtime);
	
	void setRemoteWeblogicServer(WeblogicServer rwls);
	
	/**
	 * Takes a directory as a File rather than the String given to setStorePath, and may throw any
	 * exception.
	 */
	void seedOwsmPoliciesAtFileStore(File engineDir) throws Exception;
	
	List<IOWSMWsPolicy> getOWSMPoliciesForType(PolicyType pType);
	
	public boolean isOWSMPoliciesCachedFor(PolicyType type);
	
	public List<IWlsWsPolicy> getWlsPolicies(IProject project) throws MalformedURLException;
	
	/**
	 * Takes the policy type as a string, whereas getOWSMPoliciesForType takes a PolicyType.
	 */
	public List<IOWSMWsPolicy> getCompatibleClientPoliciesFor(String policyType, QName portQName, String namespacepfx, String namespace);
	
	public Collection<String> validatePoliciesFromName(List<String> name);

}
