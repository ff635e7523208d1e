<#ftl output_format="XML">
<?xml version="1.0" encoding="UTF-8"?>
<project name="${projectName}" default="jwsc" basedir="${basedir}">
    <taskdef name="jwsc" classname="weblogic.wsee.tools.anttasks.JwscTask"/>
    <target name="jwsc">
        <jwsc srcdir="${srcDir}" destdir="${destDir}" wsdlOnly="${wsdlOnly?c}">
            <classpath>
                <pathelement path="${jwscPathEntry}"/>
<#if projectClasspath>
<#list classpath![] as entry>
                <pathelement location="${entry}"/>
</#list>
</#if>
            </classpath>
            <jws file="${implFile?remove_beginning(srcDir + '/')}" type="${type}"/>
        </jwsc>
        <!-- the WSDL and its schemas go back into the project -->
        <copy todir="${projectDestDir}" flatten="true">
            <fileset dir="${wsdlWorkingDir}" includes="**/*.wsdl **/*.xsd"/>
        </copy>
    </target>
</project>
