/*
 * Stand-in for the WelriNor transpiler's factory, which an extension extends to hand the
 * transpiler its own context, adapter and before-translation scanner.
 */
package org.welrinor.transpiler;

import org.welrinor.transpiler.extension.RemoveJavaDependenciesAdapter;

public class WelriNorFactory {

	public WelriNorContext createContext() {
		return new WelriNorContext();
	}

	public RemoveJavaDependenciesAdapter createAdapter(WelriNorContext context) {
		return new RemoveJavaDependenciesAdapter(context);
	}

	public GlobalBeforeTranslationScanner createBeforeTranslationScanner(TranspilationHandler logHandler,
			WelriNorContext context) {
		return new GlobalBeforeTranslationScanner(logHandler, context);
	}
}
