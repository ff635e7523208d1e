/*
 * Narrows JWSOperation for client use by redeclaring its async flag and adding a setter and a
 * canSet check.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Value;

public interface JWSClientOperation extends JWSOperation
{
    // *** AsyncEnabled ***

    @Override
    Value<Boolean> isAsyncEnabled();
    void setAsyncEnabled( boolean value );
    boolean canSetAsyncEnabled();
}
