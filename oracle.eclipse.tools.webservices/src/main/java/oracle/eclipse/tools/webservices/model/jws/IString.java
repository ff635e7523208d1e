/*
 * Declares a removable model element type whose one Value property holds a string, read as a
 * StringValue and set from a plain String.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.IRemovable;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;

/**
 * An element containing a string value.
 */
public interface IString extends IModelElement, IRemovable
{
    /**
     * The property below is registered against this type.
     */
    ModelElementType TYPE = new ModelElementType( IString.class );
    
    // *** Value ***
    
    ValueProperty PROP_VALUE = new ValueProperty( TYPE, "Value"); //$NON-NLS-1$

    StringValue getValue();
    void setValue(String value);
}
