<#ftl output_format="XML">
<?xml version="1.0" encoding="UTF-8"?>
<project name="${projectName}" default="clientgen" basedir="${basedir}">
    <taskdef name="clientgen" classname="weblogic.wsee.tools.anttasks.ClientGenTask"/>
    <target name="clientgen">
        <clientgen wsdl="${wsdl}" destFile="${destFile}" type="${type}"<#if packageName?has_content>
                packageName="${packageName}"</#if><#if serviceName?has_content>
                serviceName="${serviceName}"</#if><#if handlerChainFile?has_content>
                handlerChainFile="${handlerChainFile}"</#if>
                copyWsdl="${copyWsdl?c}"<#if wsdlLocation?has_content>
                wsdlLocation="${wsdlLocation}"</#if>
                autoDetectWrapped="${autoDetectWrapped?c}"
                generateAsyncMethods="${generateAsyncMethods?c}"
                generatePolicyMethods="${generatePolicyMethods?c}"
                includeGlobalTypes="${includeGlobalTypes?c}"<#if jaxRpc>
                jaxRpcWrappedArrayStyle="${jaxRpcWrappedArrayStyle?c}"</#if>>
<#list bindings as binding>
            <binding file="${binding}"/>
</#list>
<#if xmlCatalogFile?has_content>
            <xmlcatalog><catalogpath><pathelement location="${xmlCatalogFile}"/></catalogpath></xmlcatalog>
</#if>
<#if trustStore?has_content>
            <sysproperty key="javax.net.ssl.trustStore" value="${trustStore}"/>
</#if>
<#if proxyHost?has_content>
            <sysproperty key="http.proxyHost" value="${proxyHost}"/>
</#if>
<#if proxyPort?has_content>
            <sysproperty key="http.proxyPort" value="${proxyPort}"/>
</#if>
<#list systemProperties as property>
            <sysproperty key="${property.key}" value="${property.value}"/>
</#list>
        </clientgen>
    </target>
</project>
