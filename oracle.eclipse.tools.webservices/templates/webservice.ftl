<#-- The parts the new web-service class templates share: the package and the imports, the
     class annotations, and the methods, each a signature such as "String hello(String name)". -->
<#macro webServiceHead extraImports=[]>
<#if packageName?has_content>
package ${packageName};

</#if>
import javax.jws.WebMethod;
import javax.jws.WebService;
<#list imports + extraImports as name>
import ${name};
</#list>

<#if hasPolicy() && policyAnnotation?has_content>
${policyAnnotation}
</#if>
<#if mtom>
@MTOM
</#if>
<#if soapMessageFormat>
@javax.xml.ws.BindingType(javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING)
</#if>
</#macro>
<#macro webMethods body>
<#list methods as method>

    @WebMethod
    public ${method}<#if body> {
        throw new UnsupportedOperationException();
    }<#else>;</#if>
<#else>

    @WebMethod
    public String hello(String name)<#if body> {
        return "Hello " + name;
    }<#else>;</#if>
</#list>
</#macro>
