/*
 * Stand-in for the IDE's WebLogic server adapter: a module as a WebLogic publish sees it.
 */
package oracle.eclipse.tools.weblogic.server.model;

import org.eclipse.wst.server.core.IModule;

public interface IWeblogicModule {

    IModule getModule();
}
