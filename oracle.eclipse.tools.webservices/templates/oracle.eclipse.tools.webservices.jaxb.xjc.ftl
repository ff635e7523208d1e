<#ftl output_format="XML">
<?xml version="1.0" encoding="UTF-8"?>
<project name="${projectName}" default="jar.xjc" basedir="${basedir}">
    <taskdef name="xjc" classname="com.sun.tools.xjc.XJCTask"/>
    <property name="xjc.src" location="${targetDirAsString}/src"/>
    <property name="xjc.classes" location="${targetDirAsString}/classes"/>
    <target name="xjc">
        <delete dir="<#noparse>${xjc.src}</#noparse>"/>
        <delete dir="<#noparse>${xjc.classes}</#noparse>"/>
        <mkdir dir="<#noparse>${xjc.src}</#noparse>"/>
        <xjc destdir="<#noparse>${xjc.src}</#noparse>" readonly="${readOnly?c}" extension="${extension?c}" header="${header?c}"<#if packageName?has_content>
                package="${packageName}"</#if><#if catalog?has_content>
                catalog="${catalog}"</#if>>
<#if looseValidation!false>
            <arg value="-nv"/>
</#if>
<#list schemasRelativeToProject as schema>
            <schema file="${schema}"/>
</#list>
<#list xsdFoldersRelativeToProject as folder>
            <schema dir="${folder}" includes="**/*.xsd"/>
</#list>
<#list bindingsRelativeToProject as binding>
            <binding file="${binding}"/>
</#list>
<#list xjbFoldersRelativeToProject as folder>
            <binding dir="${folder}" includes="**/*.xjb"/>
</#list>
<#if shouldInsertClasspath()>
            <classpath><pathelement location="${classesDir}"/></classpath>
</#if>
<#if shouldWriteXmlCatalogs()>
<#list xmlCatalogsRelativeToProject as xmlCatalog>
            <xmlcatalog><catalogpath><pathelement location="${xmlCatalog}"/></catalogpath></xmlcatalog>
</#list>
</#if>
        </xjc>
    </target>
    <target name="jar.xjc" depends="xjc">
<#if genSrc>
        <zip destfile="${destFile}" basedir="<#noparse>${xjc.src}</#noparse>"/>
<#else>
        <mkdir dir="<#noparse>${xjc.classes}</#noparse>"/>
        <javac srcdir="<#noparse>${xjc.src}</#noparse>" destdir="<#noparse>${xjc.classes}</#noparse>" classpath="<#noparse>${fork.class.path}</#noparse>"
                includeantruntime="false" encoding="UTF-8"/>
        <jar destfile="${destFile}">
            <fileset dir="<#noparse>${xjc.classes}</#noparse>"/>
<#if includeSourceInJar!false>
            <fileset dir="<#noparse>${xjc.src}</#noparse>"/>
</#if>
        </jar>
</#if>
    </target>
</project>
