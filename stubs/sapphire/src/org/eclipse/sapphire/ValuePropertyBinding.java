/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

public abstract class ValuePropertyBinding extends PropertyBinding
{
    public abstract String read();

    public abstract void write( String value );
}
