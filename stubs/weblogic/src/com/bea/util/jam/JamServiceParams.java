/*
 * Stand-in for WebLogic's JAM service parameters: the source files to read, where their other
 * sources are, and the class path they compile against.
 */
package com.bea.util.jam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JamServiceParams {

    final List<File> sourceFiles = new ArrayList<File>();
    final List<File> sourcepath = new ArrayList<File>();
    final List<File> classpath = new ArrayList<File>();

    JamServiceParams() {
    }

    public void includeSourceFile(File[] sourceRoots, File sourceFile) {
        for (File root : sourceRoots) {
            sourcepath.add(root);
        }
        sourceFiles.add(sourceFile);
    }

    public void addClasspath(File entry) {
        classpath.add(entry);
    }
}
