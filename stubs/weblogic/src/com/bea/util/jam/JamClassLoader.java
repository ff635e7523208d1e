/*
 * Stand-in for WebLogic's JAM class loader: looks a class up by name; a class that the service
 * could not read comes back unresolved.
 */
package com.bea.util.jam;

public interface JamClassLoader {

    JClass loadClass(String qualifiedName);
}
