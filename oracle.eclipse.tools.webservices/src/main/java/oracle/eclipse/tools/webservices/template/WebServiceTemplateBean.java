/*
 * Carries the settings that fill the new web service file templates and derives template text from
 * them. Setters store values exactly as given. The policy type and the policy set drive
 * getPolicyAnnotation and getImports, which build the policy annotation text and the sorted import
 * list. Collection fields start as the shared empty collections from Collections, so callers
 * replace them through setters rather than adding to them.
 */
package oracle.eclipse.tools.webservices.template;

import com.bea.wlw.template.ITemplateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.templating.filetemplate.FileTemplateBeanAdapter;

/**
 * Holds the settings used to fill the web service file templates.
 */
public class WebServiceTemplateBean extends FileTemplateBeanAdapter
{
  public static final String TEMPLATE_ID = "oracle.eclipse.tools.webservices.filetemplate.newWebService";           //$NON-NLS-1$
  public static final String SEI_TEMPLATE_ID = "oracle.eclipse.tools.webservices.filetemplate.newSEIWebService";       //$NON-NLS-1$
  public static final String SEI_EXIST_TEMPLATE_ID = "oracle.eclipse.tools.webservices.filetemplate.newSEIWebServiceExist";  //$NON-NLS-1$
  public static final String CONTEXT_KEY = "webServiceBean";

  /**
   * Policy runtime kinds; getName returns a label, and for WLS that label is WEBLOGIC rather than
   * the constant name.
   */
  public static enum PolicyRuntimeType
  {
    OWSM("OWSM"),
    WLS("WEBLOGIC"),
    NONE("NONE"); 
    
    private final String name;
    
    private PolicyRuntimeType(String name){
      this.name = name;
    }
    
    public String getName(){
      return this.name; 
    }
    
  }
  
  /**
   * The package name defaults to an empty string while both class names default to null until set.
   */
  private String packageName = "";  //$NON-NLS-1$
  private String className = null;
  private String seiClassName = null;
  private boolean endpointInterface = false;
  private boolean mtom = false;
  private boolean soapMessageFormat = false;
  private PolicyRuntimeType policyType = PolicyRuntimeType.NONE;
  /**
   * These defaults are immutable empty collections, and adding to them throws
   * UnsupportedOperationException, so assign a new collection instead.
   */
  private Set<String> policies = Collections.emptySet();
  private List<String> methods = Collections.emptyList();
  private List<String> seiImports = Collections.emptyList();
  private Set<String> mtomPolicy = Collections.emptySet();
  private Set<String> reliabilityPolicy = Collections.emptySet();
  private Set<String> addressingPolicy = Collections.emptySet();

  /**
   * Returns this bean itself, typed as the template bean interface.
   */
  public ITemplateBean getWebServiceBean(){
    return this;
  }
  
  /**
   * @return Returns the className.
   */
  public String getClassName(){
    return this.className;
  }

  public void setClassName(String name){
    this.className = name;
  }

  /**
   * Getter for "packageName".
   * 
   * @return Returns the packageName.
   */
  public String getPackageName(){
    return this.packageName;
  }

  /**
   * Setter for "packageName".
   * 
   * @param newPackageName The packageName to set.
   */
  public void setPackageName(String newPackageName){
    this.packageName = newPackageName;
  }

  public boolean isEndpointInterface(){
    return this.endpointInterface;
  }

  public void setEndpointInterface(boolean endpointInterface){
    this.endpointInterface = endpointInterface;
  }

  public PolicyRuntimeType getPolicyType(){
    return this.policyType;
  }

  public void setPolicyType(PolicyRuntimeType policyType){
    this.policyType = policyType;
  }

  public Set<String> getPolicies(){
      return this.policies;
  }

  public void setPolicies(Set<String> newPolicies){
    this.policies = newPolicies;
  }
  
  public Set<String> getMtomPolicy(){
	 return this.mtomPolicy;	  
  }
  
  public void setMtomPolicy(Set<String> newMtomPolicy){
	this.mtomPolicy=newMtomPolicy;  
  }

  public Set<String> getReliabilityPolicy(){
	  return this.reliabilityPolicy;
  }
  
  public void setReliabilityPolicy(Set<String> newReliabilityPolicy){
	  this.reliabilityPolicy = newReliabilityPolicy;
  }
  
  public Set<String> getAddressingPolicy(){
	  return this.addressingPolicy;
  }
  
  public void setAddressingPolicy(Set<String> newAddressingPolicy){
	  this.addressingPolicy = newAddressingPolicy;
  }

  
  /**
   * Depends only on the policy type, so a non-NONE type with an empty policy set still counts as
   * having a policy.
   */
  public boolean hasPolicy(){
    if (getPolicyType().equals(PolicyRuntimeType.NONE))
    {
      return false;
    }
    return true;
  }  
  
  /**
   * A null policy set counts as not multiple; only two or more entries count as multiple.
   */
  public boolean hasMultiplePolicies(){
    if (this.policies != null){
      if (this.policies.size() > 1)
        return true;
      else
        return false;
    }
    return false;
  }
  
  public String getPolicyAnnotation(){

    StringBuilder annotation = new StringBuilder();
    Set<String> policies =getPolicies();
    if (policies == null){
      return "";
    }
    
    if (hasMultiplePolicies()) {

      if (PolicyRuntimeType.OWSM.equals(getPolicyType())) {

        annotation.append("@SecurityPolicies({");
        for (String policy : policies) {
          annotation.append("@SecurityPolicy(uri = \"");
          annotation.append(policy);
          annotation.append("\"), ");
        }
        // Removes the comma and space left by the last loop pass before the list is closed.
        if (annotation.toString().endsWith(", ")) {
          int len = annotation.length();
          annotation.delete(len - 2, len);
        }
        annotation.append("})");

      } else if (PolicyRuntimeType.WLS.equals(getPolicyType())) {

        annotation.append("@Policies({");
        for (String policy : policies) {
          annotation.append("@Policy(uri = \"");
          annotation.append(policy);
          annotation.append("\"), ");
        }

        if (annotation.toString().endsWith(", ")) {
          int len = annotation.length();
          annotation.delete(len - 2, len);
        }

        annotation.append("})");
      }

    } else if (! PolicyRuntimeType.NONE.equals(getPolicyType()) && policies.size() == 1) {

      // Reached only for exactly one policy with a non-NONE type, so each loop runs once and needs
      // no separator.
      if (PolicyRuntimeType.OWSM.equals(getPolicyType())) {

        policies.iterator();
        for (String policy : policies) {
          annotation.append("@SecurityPolicy(uri = \"");
          annotation.append(policy);
          annotation.append("\")");
        }

      } else if (PolicyRuntimeType.WLS.equals(getPolicyType())) {

        for (String policy : policies) {
          annotation.append("@Policy(uri = \"");
          annotation.append(policy);
          annotation.append("\")");
        }
      }
    }

    return annotation.toString();

  }
    
  /**
   * Returns the imports the generated class needs, matching getPolicyAnnotation: both the
   * container and single annotation types for several policies, only the single type for one
   * policy, plus the MTOM annotation when isMtom is set.
   */
  public List<String> getImports()
  {
    List<String> implImports = new ArrayList<String>();
    
    if (hasMultiplePolicies())
    {
      if (PolicyRuntimeType.OWSM.equals(getPolicyType()))
      {
        implImports.add("weblogic.wsee.jws.jaxws.owsm.SecurityPolicies");
        implImports.add("weblogic.wsee.jws.jaxws.owsm.SecurityPolicy");
      }
      else if (PolicyRuntimeType.WLS.equals(getPolicyType()))
      {
        implImports.add("weblogic.jws.Policies");        
        implImports.add("weblogic.jws.Policy");
      }
    }
    else if (! PolicyRuntimeType.NONE.equals(getPolicyType()) && policies.size() == 1)
    {
      if (PolicyRuntimeType.OWSM.equals(getPolicyType()))
      {
        implImports.add("weblogic.wsee.jws.jaxws.owsm.SecurityPolicy");
      }
      else if (PolicyRuntimeType.WLS.equals(getPolicyType()))
      {
        implImports.add("weblogic.jws.Policy");
      }
    }
    
    if( isMtom() )
    {
      implImports.add( "javax.xml.ws.soap.MTOM" );
    }
    
    // Sorting fixes the order. For OWSM with two policies and MTOM, the list is
    // javax.xml.ws.soap.MTOM, then weblogic.wsee.jws.jaxws.owsm.SecurityPolicies, then
    // weblogic.wsee.jws.jaxws.owsm.SecurityPolicy.
    Collections.sort(implImports);
    
    return implImports;
  }

  public List<String> getMethods()
  {
    return this.methods;
  }

  public void setMethods(List<String> methods) {
    this.methods = methods;
  }
  
  public List<String> getSeiImports()
  {
    return this.seiImports;
  }

  public void setSeiImports(List<String> seiImports) {
    this.seiImports = seiImports;
  }
  
  public String getSeiClassName(){
    return this.seiClassName;
  }

  public void setSeiClassName(String name){
    this.seiClassName = name;
  }  
  
  /**
   * When true, getImports also adds the MTOM annotation import.
   */
  public boolean isMtom(){
    return this.mtom;
  }

  public void setMtom(boolean mtom){
    this.mtom = mtom;
  }
  
  public void setSoapMessageFormat( final boolean flag )
  {
    this.soapMessageFormat = flag;
  }
  
  public boolean isSoapMessageFormat()
  {
    return this.soapMessageFormat;
  }
  
}
