<#include "webservice.ftl">
<@head/>
<#if endpointInterface>
@WebService(endpointInterface = "<#if packageName?has_content>${packageName}.</#if>${seiClassName}")
public class ${className} implements ${seiClassName} {
<#else>
@WebService
public class ${className} {
</#if>
<@methods body=true/>
}
