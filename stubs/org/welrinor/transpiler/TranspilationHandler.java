/*
 * Stand-in for the WelriNor transpiler's handler: where the transpiler reports what it finds
 * wrong in the sources.
 */
package org.welrinor.transpiler;

import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public interface TranspilationHandler {

	void report(Diagnostic<? extends JavaFileObject> diagnostic);
}
