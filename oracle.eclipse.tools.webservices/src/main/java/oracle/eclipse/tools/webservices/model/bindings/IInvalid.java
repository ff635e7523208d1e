package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.ElementType;

/**
 * Holds bindings elements that fit no other list; it adds nothing beyond the node attribute.
 */
public interface IInvalid extends IBindingsElement 
{
    ElementType TYPE = new ElementType( IInvalid.class );

}
