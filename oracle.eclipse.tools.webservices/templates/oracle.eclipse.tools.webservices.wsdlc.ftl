<#ftl output_format="XML">
<?xml version="1.0" encoding="UTF-8"?>
<project name="${projectName}" default="wsdlc" basedir="${basedir}">
    <taskdef name="wsdlc" classname="weblogic.wsee.tools.anttasks.WsdlcTask"/>
    <!-- wsdlc writes ${generatedJwsJar} and the implementation class under ${implDir}. -->
    <target name="wsdlc">
        <wsdlc srcWsdl="${wsdl}" destJwsDir="${jwsDir}" destImplDir="${implDir}" type="${type}"<#if packageName?has_content>
                packageName="${packageName}"</#if><#if serviceName?has_content>
                srcServiceName="${serviceName}"</#if><#if portName?has_content>
                srcPortName="${portName}"</#if><#if generateJavadoc>
                destJavadocDir="${javadocDir}"</#if>
                autoDetectWrapped="${autoDetectWrapped?c}"<#if jaxRpc>
                jaxRpcWrappedArrayStyle="${jaxRpcWrappedArrayStyle?c}"</#if>>
<#list bindings as binding>
            <binding file="${binding}"/>
</#list>
<#if xmlCatalog?has_content>
            <xmlcatalog><catalogpath><pathelement location="${xmlCatalog}"/></catalogpath></xmlcatalog>
</#if>
        </wsdlc>
    </target>
</project>
