/*
 * Stand-in for the WelriNor transpiler's element model: an access to a variable, bare
 * (an identifier) or through a target (a field access).
 */
package org.welrinor.transpiler.model;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import javax.lang.model.element.VariableElement;

public class VariableAccessElement extends ExtendedElement {

	public VariableAccessElement(JCTree tree) {
		super(tree);
	}

	/** The target of the access, null for a bare name. */
	public ExtendedElement getTargetExpression() {
		return tree instanceof JCTree.JCFieldAccess ? of(((JCTree.JCFieldAccess) tree).selected) : null;
	}

	public VariableElement getVariable() {
		return (VariableElement) TreeInfo.symbol(tree);
	}

	public String getVariableName() {
		return getVariable().getSimpleName().toString();
	}
}
