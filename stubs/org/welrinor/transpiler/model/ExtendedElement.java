/*
 * Stand-in for the WelriNor transpiler's element model: an attributed javac tree as the
 * adapter sees it.
 */
package org.welrinor.transpiler.model;

import com.sun.tools.javac.tree.JCTree;

import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

public class ExtendedElement {

	protected final JCTree tree;

	public ExtendedElement(JCTree tree) {
		this.tree = tree;
	}

	/** Wraps an identifier, a field access or any other expression in its own kind of element. */
	public static ExtendedElement of(JCTree tree) {
		if (tree instanceof JCTree.JCIdent) {
			return new IdentifierElement((JCTree.JCIdent) tree);
		}
		return tree instanceof JCTree.JCFieldAccess ? new VariableAccessElement(tree) : new ExtendedElement(tree);
	}

	static List<ExtendedElement> of(List<? extends JCTree> trees) {
		return trees.stream().map(ExtendedElement::of).collect(Collectors.toList());
	}

	public JCTree getTree() {
		return tree;
	}

	/** The element of the expression's type, such as the class of a variable's type. */
	public Element getTypeAsElement() {
		return tree.type == null ? null : tree.type.tsym;
	}

	@Override
	public String toString() {
		return tree.toString();
	}
}
