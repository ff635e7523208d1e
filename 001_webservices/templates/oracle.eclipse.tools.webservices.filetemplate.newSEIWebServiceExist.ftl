<#include "webservice.ftl">
<@head extraImports=seiImports/>
@WebService(endpointInterface = "${seiClassName}")
public class ${className} implements ${seiClassName?split(".")?last} {
<@methods body=true/>
}
