/*
 * One handler in a handler chain, whose name, class and description are stored as the text of
 * child elements. Init parameters, SOAP roles and SOAP headers are lists built from repeated child
 * elements: each init-param becomes an IInitParam, and each soap-role or soap-header becomes an
 * ISillyString entry.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface IHandler extends Element 
{
    ElementType TYPE = new ElementType( IHandler.class );

    @XmlBinding(path="handler-name")
    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" ); //$NON-NLS-1$

    Value<String> getName();
    void setName( String value );

    /**
     * Holds the handler class name as the text of the handler-class child, not as an attribute.
     */
    @XmlBinding(path="handler-class")
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" ); //$NON-NLS-1$

    Value<String> getClassName();
    void setClassName( String value );

    @XmlBinding(path="description")
    ValueProperty PROP_DESCRIPTION = new ValueProperty( TYPE, "Description" ); //$NON-NLS-1$

    Value<String> getDescription();
    void setDescription( String value );

    /**
     * Each init-param child becomes one IInitParam holding its own name, value and description.
     */
    @Type(base=IInitParam.class)
    @XmlListBinding(mappings = { @XmlListBinding.Mapping (element = "init-param", type = IInitParam.class ) })
    ListProperty PROP_INIT_PARAMETERS = new ListProperty( TYPE, "InitParameters" ); //$NON-NLS-1$

    ElementList<IInitParam> getInitParameters();

    /**
     * Roles and headers both use ISillyString entries and differ only in the child element name
     * they map.
     */
    @Type(base=ISillyString.class)
    @XmlListBinding(mappings = { @XmlListBinding.Mapping (element = "soap-role", type = ISillyString.class ) })
    ListProperty PROP_SOAP_ROLES = new ListProperty( TYPE, "SoapRoles" ); //$NON-NLS-1$

    ElementList<ISillyString> getSoapRoles();

    /**
     * A handler may have any number of soap-header children; each becomes a separate list entry.
     */
    @Type(base=ISillyString.class)
    @XmlListBinding(mappings = { @XmlListBinding.Mapping (element = "soap-header", type = ISillyString.class ) })
    ListProperty PROP_SOAP_HEADERS = new ListProperty( TYPE, "SoapHeaders" ); //$NON-NLS-1$

    ElementList<ISillyString> getSoapHeaders();
}
