<#include "webservice.ftl">
<@webServiceHead extraImports=seiImports/>
@WebService(endpointInterface = "${seiClassName}")
public class ${className} implements ${seiClassName?split(".")?last} {
<@webMethods body=true/>
}
