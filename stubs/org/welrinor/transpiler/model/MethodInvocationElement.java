/*
 * Stand-in for the WelriNor transpiler's element model: a method invocation.
 */
package org.welrinor.transpiler.model;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import java.util.List;

import javax.lang.model.element.ExecutableElement;

public class MethodInvocationElement extends ExtendedElement {

	public MethodInvocationElement(JCTree.JCMethodInvocation tree) {
		super(tree);
	}

	/** The target of the invocation, null for a bare method name. */
	public ExtendedElement getTargetExpression() {
		JCTree method = ((JCTree.JCMethodInvocation) tree).meth;
		return method instanceof JCTree.JCFieldAccess ? of(((JCTree.JCFieldAccess) method).selected) : null;
	}

	public ExecutableElement getMethod() {
		return (ExecutableElement) TreeInfo.symbol(((JCTree.JCMethodInvocation) tree).meth);
	}

	public String getMethodName() {
		return getMethod().getSimpleName().toString();
	}

	public List<ExtendedElement> getArguments() {
		return of(((JCTree.JCMethodInvocation) tree).args);
	}

	public int getArgumentCount() {
		return ((JCTree.JCMethodInvocation) tree).args.size();
	}
}
