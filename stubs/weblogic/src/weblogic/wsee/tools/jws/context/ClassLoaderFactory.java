/*
 * Stand-in for WebLogic's class-loader factory that a build is given with its class path; the
 * stand-in compiler reads sources (JAM) and needs no loader of its own.
 */
package weblogic.wsee.tools.jws.context;

public interface ClassLoaderFactory {
}
