package oracle.eclipse.tools.webservices.jdt;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.Declaration;

import java.util.Collection;

import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.apt.core.env.EnvironmentFactory;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Encapsulates the eclipse JDT {@code CompilationUnit} object for the java
 * source which may contain JAX-WS annotation usages. Encapsulates APIs to access
 * annotations contained in the {@code CompilationUnit}, corresponding
 * {@code IResource}or the {@code IJavaElement}.
 */
public class JaxwsContext {

	private IJavaElement javaElement;

	private IResource jaxrsResource;

	private CompilationUnit compilationUnit;

	private ICompilationUnit icompilationUnit;

	private IJavaProject project;

	private AnnotationProcessorEnvironment ape;

	/**
	 * Builds the context from a workspace resource; only a resource that JavaCore maps to a
	 * compilation unit gives a usable context.
	 */
	public JaxwsContext(IResource jwsResource) {
		this.jaxrsResource = jwsResource;
		this.javaElement = JavaCore.create(jaxrsResource);
		initialize();
	}

	public JaxwsContext(IJavaElement element) {
		javaElement = element;
		jaxrsResource = element.getResource();
		initialize();
	}

	/**
	 * Only a compilation unit fills the project, environment and AST; for any other element these
	 * stay null, and most methods below then throw NullPointerException.
	 */
	private void initialize() {

		if (javaElement instanceof ICompilationUnit) {

			project = JavaCore.create(jaxrsResource.getProject());

			icompilationUnit = (ICompilationUnit) javaElement;
		
			// The annotation processor environment backs getAnnotatedTypes and
			// getTypeDeclarations, so those work only after this step.
			ape = EnvironmentFactory.getEnvironment(icompilationUnit, project);
		
			// Parsed once here; every line and position lookup below reads this same tree.
			compilationUnit = getASTRoot(icompilationUnit);
		}

	}

	public IResource getJaxrsResource() {
		return jaxrsResource;
	}

	public CompilationUnit getCompilationUnit() {
		return compilationUnit;
	}

	public ICompilationUnit getIcompilationUnit() {
		return icompilationUnit;
	}

	/**
	 * Return line number of {@code ASTNode node} within the compilation unit
	 * corresponding to the {@code ASTNode node}
	 */
	public int getLinePosition(ASTNode node) {
		// A null node gives 0, which is never a real line number because compilation unit lines
		// start at 1.
		if (node != null) {
			int pos = node.getStartPosition();
			return compilationUnit.getLineNumber(pos);
		}

		return 0;
	}

	/**
	 * Return line number of {@code ISourceRange sourceRange} within the
	 * compilation unit corresponding to the {@code ISourceRange sourceRange}
	 */
	public int getLinePosition(ISourceRange sourceRange) {
		// Unlike the ASTNode overload, there is no null check; a null range throws.
		return compilationUnit.getLineNumber(sourceRange.getOffset());
	}

	/**
	 * Returns the starting position of {@code ASTNode node} representation
	 * within the compilation unit corresponding to the {@code ASTNode node},
	 * including Javadoc comments.
	 */
	public int getStartPosition(ASTNode node) {
		// The extended position starts at any leading comments, so it can come before
		// node.getStartPosition().
		return compilationUnit.getExtendedStartPosition(node);
	}

	/**
	 * Returns the length of {@code ASTNode node} representation within the
	 * compilation unit corresponding to the {@code ASTNode node}, including
	 * Javadoc comments.
	 */
	public int getLength(ASTNode node) {
		return compilationUnit.getExtendedLength(node);
	}

	/**
	 * Gets the primary type of the compilation unit, if any
	 */
	@SuppressWarnings("restriction")
	public TypeDeclaration getPrimaryType() {
		return ReaderUtil.getPrimaryType(getCompilationUnit());
	}

	/**
	 * Allows access to the {@code IMethod}s of the primary type {@link IType}
	 * corresponding to the type in the CompilationUnit
	 */
	@SuppressWarnings("restriction")
	public IMethod[] getTypeMethods() throws org.eclipse.jdt.core.JavaModelException {
		// Looks the primary type up by its name in this unit; with no primary type, getPrimaryType
		// returns null and this throws.
		IType type = icompilationUnit.getType(getPrimaryType().getName()
				.getFullyQualifiedName());
		return type.getMethods();
	}

	public IProject getProject() {
		return jaxrsResource.getProject();
	}

	public IJavaProject getWebServiceProject() {
		return project;
	}

	/**
	 * Resolves the primary type's name against the unit; returns null if the lookup fails, after
	 * logging the exception.
	 */
	public String getFullyQualifiedTypeName() {
		try {
			return ClassUtil.resolveType(getPrimaryType().getName()
					.getFullyQualifiedName(), getIcompilationUnit());
		} catch (JavaModelException e) {
			LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
		}

		return null;
	}

	public AnnotationProcessorEnvironment getApe() {
		return ape;
	}

	private CompilationUnit getASTRoot(ICompilationUnit cu) {
		return ReaderUtil.parse(cu, true);
	}

	/**
	 * Type names the annotation to search for; the cast assumes it resolves to an annotation type.
	 */
	Collection<Declaration> getAnnotatedTypes(String type) {
		AnnotationTypeDeclaration pathDeclaration = (AnnotationTypeDeclaration) getApe()
				.getTypeDeclaration(type);
		return getApe().getDeclarationsAnnotatedWith(pathDeclaration);
	}

	Collection<com.sun.mirror.declaration.TypeDeclaration> getTypeDeclarations() {
		return getApe().getTypeDeclarations();
	}

}
