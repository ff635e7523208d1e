/*
 * Stand-in for WebLogic's description of one JWS to compile.
 */
package weblogic.wsee.tools.jws.build;

import com.bea.util.jam.JClass;

public interface JwsInfo {

    JClass getJClass();
}
