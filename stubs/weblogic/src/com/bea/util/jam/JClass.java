/*
 * Stand-in for WebLogic's JAM class: a class read from its source by JamService, or a type that a
 * signature names. A class whose source has Java errors is unresolved.
 */
package com.bea.util.jam;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JClass extends JAnnotatedElement {

    private final String qualifiedName;
    private final List<JMethod> methods;
    private final URI sourceURI;
    String errors;

    JClass(String qualifiedName, Map<String, JAnnotation> annotations, List<JMethod> methods, URI sourceURI, String errors) {
        super(qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1), annotations);
        this.qualifiedName = qualifiedName;
        this.methods = methods;
        this.sourceURI = sourceURI;
        this.errors = errors;
    }

    JClass(String qualifiedName) {
        this(qualifiedName, Collections.<String, JAnnotation> emptyMap(), Collections.<JMethod> emptyList(), null, null);
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    /**
     * The public instance methods the class declares, in source order.
     */
    public JMethod[] getDeclaredMethods() {
        return methods.toArray(new JMethod[methods.size()]);
    }

    public URI getSourceURI() {
        return sourceURI;
    }

    public boolean isUnresolvedType() {
        return errors != null;
    }

    /**
     * The Java errors of an unresolved class's source, one a line.
     */
    public String getErrors() {
        return errors;
    }
}
