<#include "webservice.ftl">
<@webServiceHead/>
<#if endpointInterface>
@WebService(endpointInterface = "<#if packageName?has_content>${packageName}.</#if>${seiClassName}")
public class ${className} implements ${seiClassName} {
<#else>
@WebService
public class ${className} {
</#if>
<@webMethods body=true/>
}
