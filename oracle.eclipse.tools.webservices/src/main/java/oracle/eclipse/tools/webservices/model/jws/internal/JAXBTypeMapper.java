/*
 * Turns XML Schema type references, given as a local name plus a namespace prefix, into Java type
 * names for read-only value bindings that subclass this class. The prefix is resolved to a
 * namespace through xmlns declarations on the schema element, then on the document root, or to the
 * schema's target namespace when there is no prefix. Names in the XML Schema namespace go through
 * a fixed table of built-in types. Other names become a capitalised class name, placed in the
 * package derived from their namespace when one is found.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.util.NameConverter;

import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.eclipse.sapphire.modeling.xml.XmlValueBindingImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class JAXBTypeMapper extends XmlValueBindingImpl
{
    protected String getJavaTypeName(final String xmlName)
    {
        // null gives an empty string and an empty name comes back as is; otherwise only the first
        // character is upper-cased, so "purchaseOrder" becomes "PurchaseOrder".
        if(xmlName == null)
        {
            return "";
        }
        if(xmlName.length() == 0)
        {
            return xmlName;
        }
        return xmlName.substring(0, 1).toUpperCase() + xmlName.substring(1);
    }

    protected String getNamespaceURI(final ISchema schema, final String prefix)
    {
        // No prefix means the type is in the schema's own target namespace.
        if(prefix == null || "".equals(prefix))
        {
            return schema.getTargetNamespace().text();
        }
        else
        {
            // a namespace may be found at the schema element,
            // xmlns:prefix = namespace
            final Element element =
                ((XmlResource) schema.adapt(XmlResource.class)).getXmlElement().getDomNode();
            String namespace = findNamespace(element.getAttributes(), prefix);
            if(namespace != null)
            {
                return namespace;
            }
            // ... or on the document's root element
            final Element root = element.getOwnerDocument().getDocumentElement();
            // Returns null when neither element declares the prefix, which callers treat as no
            // namespace.
            return findNamespace(root.getAttributes(), prefix);
        }
    }

    private String findNamespace(final NamedNodeMap attrs, final String prefix)
    {
        for(int i = 0; i < attrs.getLength(); i++)
        {
            final Node node = attrs.item(i);
            if(node instanceof Attr)
            {
                final Attr attr = (Attr) node;
                final String attrName = attr.getName();
                // Only prefixed declarations count, so a plain xmlns default declaration is
                // skipped; for xmlns:tns the split gives [xmlns, tns] and tns is compared with the
                // prefix.
                if(attrName.startsWith("xmlns:"))//$NON-NLS-1$
                {
                    final String[] parts = attrName.split(":");//$NON-NLS-1$
                    if(prefix.equals(parts[1]))
                    {
                        return attr.getValue();
                    }
                }
            }
        }
        return null;
    }

    protected String getTypePackageName(final ISchema schema, final String prefix)
    {
        assert(schema != null);
        String namespace = getNamespaceURI(schema, prefix);
        // An unresolved prefix yields null instead of a package name.
        return namespace == null ? null : NameConverter.toPackageName(namespace);
    }

    public void write(final String value)
    {
        // Every write fails with IllegalAccessError, so bindings built on this class are
        // read-only.
        throw new IllegalAccessError("the schema model is read only.");//$NON-NLS-1$
    }

    protected String mapNameAndNamespaceToType(final String baseName, final String prefix,
        final ISchema schema)
    {

        final String namespace = getNamespaceURI(schema, prefix);
        // Built-in types win; a null here means the namespace is not the XML Schema one.
        String typeName = mapBaseToType(baseName, namespace);

        if(typeName != null)
        {
            return typeName;
        }
        typeName = getJavaTypeName(baseName);

        // Without a namespace only the bare capitalised name is returned, with no package.
        return namespace == null ? typeName : (NameConverter.toPackageName(namespace) + '.' + typeName);
    }

    /**
     * Keys are XML Schema built-in local names and values are Java type names, primitive where the
     * table gives one.
     */
    private static final Map<String, String> typeMap = new HashMap<String, String>();

    static
    {
        typeMap.put("string", "java.lang.String");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("integer", "java.math.BigInteger");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("int", "int");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("long", "long");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("short", "short");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("decimal", "java.math.BigDecimal");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("float", "float");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("double", "double");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("boolean", "boolean");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("byte", "byte");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("QName", "javax.xml.namespace.QName");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("dateTime", "javax.xml.datatype.XMLGregorianCalendar");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("base64Binary", "byte[]");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("hexBinary", "byte[]");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("unsignedInt", "long");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("unsignedShort", "int");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("unsignedByte", "short");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("time", "javax.xml.datatype.XMLGregorianCalendar");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("date", "javax.xml.datatype.XMLGregorianCalendar");//$NON-NLS-1$ //$NON-NLS-2$
        // The key "g*" stands for the names that start with "g", such as gYear.
        typeMap.put("g*", "javax.xml.datatype.XMLGregorianCalendar");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("duration", "javax.xml.datatype.Duration");//$NON-NLS-1$ //$NON-NLS-2$
        typeMap.put("NOTATION", "javax.xml.namespace.QName");//$NON-NLS-1$ //$NON-NLS-2$
    }

    protected String mapBaseToType(final String name, final String namespace)
    {
        // Any other namespace, null included, returns null so the caller builds a class name
        // instead.
        if(!"http://www.w3.org/2001/XMLSchema".equals(namespace))
        {
            return null;
        }

        // Any name starting with g is looked up as g*, so gYear and gMonthDay both map to
        // XMLGregorianCalendar.
        final String type = typeMap.get(name.startsWith("g") ? "g*" : name);//$NON-NLS-1$ //$NON-NLS-2$

        if(type != null)
        {
            return type;
        }

        // A built-in name missing from the table, such as anyType, maps to java.lang.Object.
        return Object.class.getCanonicalName();
    }
}
