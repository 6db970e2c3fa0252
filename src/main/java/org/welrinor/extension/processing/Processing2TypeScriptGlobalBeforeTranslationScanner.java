/*
 * Scans compilation units before translation. In the Processing event package, top-level classes
 * whose names end in "Event" get a "Processing" prefix, so MouseEvent becomes
 * ProcessingMouseEvent. Method declarations and invocations feed an AsyncASTInfos with directly
 * async methods and trees, and a MethodCalls graph of calls to source methods. After the base
 * processing, the async mark is propagated through that graph and the result is stored in the
 * context.
 */
package org.welrinor.extension.processing;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.tree.JCTree;

import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.ExecutableElement;

import org.welrinor.transpiler.GlobalBeforeTranslationScanner;
import org.welrinor.transpiler.WelriNorContext;
import org.welrinor.transpiler.TranspilationHandler;
import org.welrinor.transpiler.util.Util;

public class Processing2TypeScriptGlobalBeforeTranslationScanner extends GlobalBeforeTranslationScanner {

	private ProcessingWelriNorFactory.ProcessingNames processingNames;

	public Processing2TypeScriptGlobalBeforeTranslationScanner(TranspilationHandler logHandler, WelriNorContext context,
			ProcessingWelriNorFactory.ProcessingNames processingNames) {
		super(logHandler, context);
		this.processingNames = processingNames;
	}

	@Override
	public void visitTopLevel(JCTree.JCCompilationUnit topLevel) {
		// The package must match exactly, so subpackages are not renamed.
		if (topLevel.packge.getQualifiedName().toString().equals(processingNames.getEventPackage())) {
			List<JCTree.JCClassDecl> eventClasses = topLevel.defs.stream()
					.filter(def -> def instanceof JCTree.JCClassDecl).map(def -> (JCTree.JCClassDecl) def)
					.filter(def -> def.getSimpleName().toString().endsWith("Event")).collect(Collectors.toList());
			for (JCTree.JCClassDecl eventClassDecl : eventClasses) {
				getContext().addClassNameMapping(eventClassDecl.sym,
						"Processing" + eventClassDecl.getSimpleName().toString());
			}
		}
		super.visitTopLevel(topLevel);
	}

	private final AsyncASTInfos asyncInfos = new AsyncASTInfos();
	private final MethodCalls callTree = new MethodCalls();

	@Override
	public void process(List<JCTree.JCCompilationUnit> compilationUnits) {
		super.process(compilationUnits);
		// Propagation runs only after super.process returns, so it sees every call recorded by
		// then.
		asyncInfos.computeAsyncMethods(callTree);
		getContext().setAsyncASTInfos(asyncInfos);
	}

	@Override
	public void visitMethodDef(JCTree.JCMethodDecl methodDecl) {
		super.visitMethodDef(methodDecl);
		scan(methodDecl.body);

		ExecutableElement methodElement = methodDecl.sym;

		// Here only the method's own async status is checked; methods that call async code are
		// marked in visitApply and by later propagation.
		if (isAsyncMethod(methodElement, getContext())) {
			asyncInfos.addAsyncMethod(methodElement);
			asyncInfos.addAsyncTree(methodDecl);
		}
	}

	@Override
	public void visitApply(JCTree.JCMethodInvocation methodInvocation) {
		Symbol accessedSymbol = Util.getAccessedSymbol(methodInvocation.meth);

		// records the enclosing method or lambda as async when it calls an async
		// method, and builds the call tree for calls to methods of the source code
		if (accessedSymbol instanceof ExecutableElement) {
			// The nearest enclosing method or lambda owns the call; calls outside both, such as in
			// a field initializer, are ignored.
			JCTree parentExecutableTree = getFirstParent(JCTree.JCMethodDecl.class, JCTree.JCLambda.class);
			if (parentExecutableTree != null) {
				ExecutableElement parentMethodElement = null;
				// For a lambda there is no method element, so only the lambda tree is marked or
				// recorded, not the method around it.
				if (parentExecutableTree instanceof JCTree.JCMethodDecl) {
					parentMethodElement = ((JCTree.JCMethodDecl) parentExecutableTree).sym;
				}
				ExecutableElement calledMethod = (ExecutableElement) accessedSymbol;
				if (isAwait(calledMethod) || isAsyncMethod(calledMethod, getContext())) {
					if (parentMethodElement != null) {
						asyncInfos.addAsyncMethod(parentMethodElement);
					}
					asyncInfos.addAsyncTree(parentExecutableTree);
				}

				// Only callees declared in the source enter the graph. Example: setup calls draw
				// and draw calls await. Draw is marked here, and propagation later marks setup and
				// adds its declaration tree.
				boolean isCalledMethodInSourceCode = Util.isSourceElement(calledMethod);
				if (isCalledMethodInSourceCode) {
					callTree.addCallingTree(parentExecutableTree, calledMethod);
					if (parentMethodElement != null) {
						callTree.addCallingMethod(parentMethodElement, calledMethod);
					}
				}
			}
		}
		super.visitApply(methodInvocation);
	}

	private boolean isAsyncMethod(ExecutableElement method, WelriNorContext context) {
		return getContext().asyncHelper.isAsyncMethod(method, context);
	}

	private boolean isAwait(ExecutableElement method) {
		return getContext().asyncHelper.isAwait(method);
	}

	public MethodCalls getCallTree() {
		return callTree;
	}

	public AsyncASTInfos getAsyncInfos() {
		return asyncInfos;
	}

	@Override
	public ProcessingProgramContext getContext() {
		return (ProcessingProgramContext) super.getContext();
	}
}
