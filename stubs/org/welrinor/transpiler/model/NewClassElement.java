/*
 * Stand-in for the WelriNor transpiler's element model: a new class expression.
 */
package org.welrinor.transpiler.model;

import com.sun.tools.javac.tree.JCTree;

import java.util.List;

public class NewClassElement extends ExtendedElement {

	public NewClassElement(JCTree.JCNewClass tree) {
		super(tree);
	}

	public List<ExtendedElement> getArguments() {
		return of(((JCTree.JCNewClass) tree).args);
	}
}
