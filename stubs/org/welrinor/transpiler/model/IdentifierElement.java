/*
 * Stand-in for the WelriNor transpiler's element model: a bare identifier.
 */
package org.welrinor.transpiler.model;

import com.sun.tools.javac.tree.JCTree;

import javax.lang.model.element.Element;

public class IdentifierElement extends ExtendedElement {

	public IdentifierElement(JCTree.JCIdent tree) {
		super(tree);
	}

	public Element getReferencedElement() {
		return ((JCTree.JCIdent) tree).sym;
	}
}
