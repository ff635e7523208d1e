/*
 * Models a port type element whose properties come from three sources. Some are child elements
 * (enableAsyncMapping, enableWrapperStyle and class/javadoc), one is the node attribute, and two
 * (the class name and the port type name) come from bindings created on first use. The two flag
 * properties are read back as BooleanValue but stored as text. Each flag has a Boolean overload
 * that converts its argument to that text and delegates to the String setter. The getters and
 * String setters lock model and write and notify only when the text changes, and remove detaches
 * the element and notifies the parent.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.AttributeValuePropertyBinding;
import oracle.eclipse.tools.webservices.model.bindings.IPortType;

public final class PortType extends AbstractModelElementForXml implements IPortType {
    
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(
            TYPE);
    private static final XmlPath PATH_ENABLE_ASYNC_MAPPING = new XmlPath(
            "enableAsyncMapping",
            NAMESPACE_RESOLVER);
    private static final XmlPath PATH_ENABLE_WRAPPER_STYLE = new XmlPath(
            "enableWrapperStyle",
            NAMESPACE_RESOLVER);
    /**
     * This is a two-step path: the javadoc text sits inside a class child element rather than
     * directly under this element.
     */
    private static final XmlPath PATH_JAVADOC = new XmlPath(
            "class/javadoc",
            NAMESPACE_RESOLVER);
    private static final XmlPath PATH_NODE = new XmlPath("@node",
            NAMESPACE_RESOLVER);
    
    /**
     * Both bindings are created on first use under the model lock and reused afterwards.
     * classNameBinding is an AttributeValuePropertyBinding and portTypeNameBinding a
     * NodeNameBinding, and each is handed its property on every read and write.
     */
    private AttributeValuePropertyBinding classNameBinding = null;
    private NodeNameBinding portTypeNameBinding = null;

    public PortType(IModelElement parentElement, ModelProperty parentProperty,
            XmlElement element) {
        super(TYPE, parentElement, parentProperty, element);
    }
    
    public StringValue getClassName() {
        synchronized (model) {
            if (classNameBinding == null) {
                classNameBinding = new AttributeValuePropertyBinding();
            }
            String val = classNameBinding.read(this, PROP_CLASS_NAME);
            StringValue value = new StringValue(this, PROP_CLASS_NAME, val);
            return value;
        }
    }
    
    public void setClassName(String className) {
        synchronized (model) {
            String oldValue = getClassName().getString(false);
            if (!equal(oldValue, className)) {
                validateEdit();
                if (classNameBinding == null) {
                    classNameBinding = new AttributeValuePropertyBinding();
                }
                classNameBinding.write(this, PROP_CLASS_NAME, className);
                PROP_CLASS_NAME.notifyChangeListeners(this);
            }
        }
    }
    
    public BooleanValue getEnableAsyncMapping() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(
                    PATH_ENABLE_ASYNC_MAPPING);
            // The raw child text is passed to BooleanValue, so how it is read as true or false is
            // left to that class.
            BooleanValue value = new BooleanValue(this,
                    PROP_ENABLE_ASYNC_MAPPING, val);
            return value;
        }
    }

    public void setEnableAsyncMapping(String enableAsyncMapping) {
        synchronized (model) {
            // The comparison is on the text that getString(false) returns, not on the parsed
            // boolean.
            String oldValue = getEnableAsyncMapping().getString(false);
            if (!equal(oldValue, enableAsyncMapping)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(
                        PATH_ENABLE_ASYNC_MAPPING, enableAsyncMapping, true);
                PROP_ENABLE_ASYNC_MAPPING.notifyChangeListeners(this);
            }
        }
    }

    /**
     * Example: Boolean.TRUE becomes "true" and then goes through the String setter's change check.
     * A null Boolean is passed on as null, not as false.
     */
    public void setEnableAsyncMapping(Boolean enableAsyncMapping) {
        setEnableAsyncMapping(
                (enableAsyncMapping != null) ? enableAsyncMapping.toString() : null);
    }

    public BooleanValue getEnableWrapperStyle() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(
                    PATH_ENABLE_WRAPPER_STYLE);
            BooleanValue value = new BooleanValue(this,
                    PROP_ENABLE_WRAPPER_STYLE, val);
            return value;
        }
    }

    public void setEnableWrapperStyle(String enableWrapperStyle) {
        synchronized (model) {
            String oldValue = getEnableWrapperStyle().getString(false);
            if (!equal(oldValue, enableWrapperStyle)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(
                        PATH_ENABLE_WRAPPER_STYLE, enableWrapperStyle, true);
                PROP_ENABLE_WRAPPER_STYLE.notifyChangeListeners(this);
            }
        }
    }

    public void setEnableWrapperStyle(Boolean enableWrapperStyle) {
        // This mirrors the async-mapping overload: the Boolean is turned into its text, or null,
        // before the String setter runs.
        setEnableWrapperStyle(
                (enableWrapperStyle != null) ? enableWrapperStyle.toString() : null);
    }

    public StringValue getJavadoc() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_JAVADOC);
            StringValue value = new StringValue(this, PROP_JAVADOC, val);
            return value;
        }
    }

    public void setJavadoc(String javadoc) {
        synchronized (model) {
            String oldValue = getJavadoc().getString(false);
            if (!equal(oldValue, javadoc)) {
                validateEdit();
                // Because the path has two levels, the write targets the javadoc element under
                // class.
                getXmlElement(true).setChildNodeText(PATH_JAVADOC, javadoc,
                        true);
                PROP_JAVADOC.notifyChangeListeners(this);
            }
        }
    }
    
    public StringValue getNode() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_NODE);
            StringValue value = new StringValue(this, PROP_NODE, val);
            return value;
        }
    }
    
    public void setNode(String node) {
        synchronized (model) {
            String oldValue = getNode().getString(false);
            if (!equal(oldValue, node)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(PATH_NODE, node, true);
                PROP_NODE.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getPortTypeName() {
        synchronized (model) {
            if (portTypeNameBinding == null) {
                portTypeNameBinding = new NodeNameBinding();
            }
            // The port type name comes from portTypeNameBinding, not from an attribute or child
            // path of this element.
            String val = portTypeNameBinding.read(this, PROP_PORT_TYPE_NAME);
            StringValue value = new StringValue(this, PROP_PORT_TYPE_NAME, val);
            return value;
        }
    }
    
    public void setPortTypeName(String portTypeName) {
        synchronized (model) {
            String oldValue = getPortTypeName().getString(false);
            if (!equal(oldValue, portTypeName)) {
                validateEdit();
                if (portTypeNameBinding == null) {
                    portTypeNameBinding = new NodeNameBinding();
                }
                portTypeNameBinding.write(this, PROP_PORT_TYPE_NAME, portTypeName);
                PROP_PORT_TYPE_NAME.notifyChangeListeners(this);
            }
        }
    }

    /**
     * Removal follows the same order as the other elements: delete under the lock, then notify the
     * parent only if an element existed and a parent is set.
     */
    public void remove() {
        boolean removed = false;
        synchronized (model) {
            XmlElement element = getXmlElement(false);
            if (element != null) {
                validateEdit();
                element.remove();
                removed = true;
            }
        }
        if (removed) {
            IModelElement parent = getParentElement();
            if (parent != null) {
                if (parent instanceof ModelElementList) {
                    ((ModelElementList<?>) parent).notifyChangeListeners();
                } else {
                    getParentProperty().notifyChangeListeners(parent);
                }
            }
        }
    }
    
}
