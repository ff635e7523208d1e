/*
 * Stand-in for WebLogic's JAM service factory: reads the included source files with the JDK's
 * compiler, which compiles them against the class path (into a scratch folder) and reports their
 * Java errors, and models their top-level classes through an annotation processor.
 */
package com.bea.util.jam;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class JamServiceFactory {

    private static final JamServiceFactory INSTANCE = new JamServiceFactory();

    public static JamServiceFactory getInstance() {
        return INSTANCE;
    }

    public JamServiceParams createServiceParams() {
        return new JamServiceParams();
    }

    public JamService createService(JamServiceParams params) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        Path scratch = Files.createTempDirectory("jam"); //$NON-NLS-1$
        Reader reader = new Reader(params.sourceFiles.get(0).toURI());
        try (StandardJavaFileManager files = javac.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
            List<String> options = Arrays.asList("-d", scratch.toString(), "-implicit:none", "-nowarn", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "-classpath", join(params.classpath), "-sourcepath", join(params.sourcepath)); //$NON-NLS-1$ //$NON-NLS-2$
            JavaCompiler.CompilationTask task = javac.getTask(null, files, diagnostics, options, null,
                files.getJavaFileObjectsFromFiles(params.sourceFiles));
            task.setProcessors(Collections.singleton(reader));
            task.call();
        } finally {
            try (Stream<Path> paths = Files.walk(scratch)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        StringBuilder errors = new StringBuilder();
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                errors.append(diagnostic.getSource() == null ? "" : new File(diagnostic.getSource().toUri()).getName()) //$NON-NLS-1$
                    .append(':').append(diagnostic.getLineNumber()).append(": ") //$NON-NLS-1$
                    .append(diagnostic.getMessage(Locale.ENGLISH)).append('\n');
            }
        }
        String errorText = errors.length() == 0 ? null : errors.toString();
        for (JClass jclass : reader.classes.values()) {
            jclass.errors = errorText;
        }
        return new JamService(reader.classes, errorText);
    }

    private static String join(List<File> files) {
        StringBuilder joined = new StringBuilder();
        for (File file : files) {
            joined.append(joined.length() == 0 ? "" : File.pathSeparator).append(file.getPath()); //$NON-NLS-1$
        }
        return joined.toString();
    }

    /**
     * Models each top-level class of the sources: its annotations and its public instance methods.
     */
    @SupportedAnnotationTypes("*")
    private static class Reader extends AbstractProcessor {

        final Map<String, JClass> classes = new HashMap<String, JClass>();
        private final URI source;

        Reader(URI source) {
            this.source = source;
        }

        @Override
        public SourceVersion getSupportedSourceVersion() {
            return SourceVersion.latestSupported();
        }

        @Override
        public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
            for (Element root : round.getRootElements()) {
                if (root instanceof TypeElement) {
                    List<JMethod> methods = new ArrayList<JMethod>();
                    for (ExecutableElement method : ElementFilter.methodsIn(root.getEnclosedElements())) {
                        if (method.getModifiers().contains(Modifier.PUBLIC) && !method.getModifiers().contains(Modifier.STATIC)) {
                            List<JParameter> parameters = new ArrayList<JParameter>();
                            for (VariableElement parameter : method.getParameters()) {
                                parameters.add(new JParameter(parameter.getSimpleName().toString(), annotations(parameter),
                                    new JClass(parameter.asType().toString())));
                            }
                            methods.add(new JMethod(method.getSimpleName().toString(), annotations(method), parameters,
                                new JClass(method.getReturnType().toString())));
                        }
                    }
                    String name = ((TypeElement) root).getQualifiedName().toString();
                    classes.put(name, new JClass(name, annotations(root), methods, source, null));
                }
            }
            return false;
        }

        private static Map<String, JAnnotation> annotations(Element element) {
            Map<String, JAnnotation> annotations = new HashMap<String, JAnnotation>();
            for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
                Map<String, String> values = new HashMap<String, String>();
                for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> value : mirror.getElementValues().entrySet()) {
                    Object content = value.getValue().getValue();
                    values.put(value.getKey().getSimpleName().toString(),
                        content instanceof VariableElement ? ((VariableElement) content).getSimpleName().toString() : String.valueOf(content));
                }
                annotations.put(((TypeElement) mirror.getAnnotationType().asElement()).getQualifiedName().toString(), new JAnnotation(values));
            }
            return annotations;
        }
    }
}
