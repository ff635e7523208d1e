/*
 * Stand-in for WebLogic's JAM method: name, parameters, return type and annotations.
 */
package com.bea.util.jam;

import java.util.List;
import java.util.Map;

public class JMethod extends JAnnotatedElement {

    private final List<JParameter> parameters;
    private final JClass returnType;

    JMethod(String name, Map<String, JAnnotation> annotations, List<JParameter> parameters, JClass returnType) {
        super(name, annotations);
        this.parameters = parameters;
        this.returnType = returnType;
    }

    public JParameter[] getParameters() {
        return parameters.toArray(new JParameter[parameters.size()]);
    }

    public JClass getReturnType() {
        return returnType;
    }
}
