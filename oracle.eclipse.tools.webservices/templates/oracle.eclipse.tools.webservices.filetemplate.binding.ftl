<#ftl output_format="XML">
<?xml version="1.0" encoding="UTF-8"?>
<jaxws:bindings xmlns:jaxws="http://java.sun.com/xml/ns/jaxws"
    xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/"
    wsdlLocation="${wsdlLocation!}">
</jaxws:bindings>
