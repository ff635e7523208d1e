/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

public abstract class Listener
{
    public abstract void handle( Event event );
}
