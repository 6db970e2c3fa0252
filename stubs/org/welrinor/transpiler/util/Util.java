/*
 * Stand-in for the WelriNor transpiler's utilities: only the members that the Processing
 * extension calls.
 */
package org.welrinor.transpiler.util;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import javax.lang.model.element.Element;
import javax.tools.JavaFileObject;

import org.welrinor.transpiler.WelriNorContext;

public class Util {

	protected final WelriNorContext context;

	public Util(WelriNorContext context) {
		this.context = context;
	}

	/** The symbol that an identifier or a field access names. */
	public static Symbol getAccessedSymbol(JCTree tree) {
		return TreeInfo.symbol(tree);
	}

	/** True when the element is declared in a source being transpiled, not read from a class file. */
	public static boolean isSourceElement(Element element) {
		Symbol.ClassSymbol outermostClass = ((Symbol) element).outermostClass();
		return outermostClass.classfile == null || outermostClass.classfile.getKind() != JavaFileObject.Kind.CLASS;
	}
}
