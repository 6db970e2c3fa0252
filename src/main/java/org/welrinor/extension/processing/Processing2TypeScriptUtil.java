/*
 * Gives the TypeScript adapter Processing-specific type checks, built on the transpiler's Util and
 * using the names the factory hands in.
 */
package org.welrinor.extension.processing;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;

import org.welrinor.transpiler.WelriNorContext;
import org.welrinor.transpiler.util.Util;

public class Processing2TypeScriptUtil extends Util {

	private final ProcessingWelriNorFactory.ProcessingNames processingNames;

	public Processing2TypeScriptUtil(WelriNorContext context, ProcessingWelriNorFactory.ProcessingNames processingNames) {
		super(context);
		this.processingNames = processingNames;
	}

	/**
	 * True when the class or one of its superclasses is the PApplet class.
	 */
	public boolean isPAppletClassOrSubClassType(Type.ClassType type) {
		// Walks up the superclass chain, starting at the type itself, and stops when a type has no
		// class symbol; for MainPApplet the check matches on the second step, at
		// processing.core.PApplet.
		for (Type t = type; t.tsym instanceof Symbol.ClassSymbol; t = ((Symbol.ClassSymbol) t.tsym).getSuperclass()) {
			if (t.tsym.getQualifiedName().contentEquals(processingNames.getPAppletClassName())) {
				return true;
			}
		}
		return false;
	}
}
