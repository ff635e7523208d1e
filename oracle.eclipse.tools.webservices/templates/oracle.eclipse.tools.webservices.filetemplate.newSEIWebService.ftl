<#include "webservice.ftl">
<#if packageName?has_content>
package ${packageName};

</#if>
import javax.jws.WebMethod;
import javax.jws.WebService;
<#list seiImports as name>
import ${name};
</#list>

@WebService
public interface ${seiClassName} {
<@webMethods body=false/>
}
