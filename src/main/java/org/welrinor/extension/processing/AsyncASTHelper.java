package org.welrinor.extension.processing;

import com.sun.tools.javac.code.Symbol;

import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;

import org.welrinor.transpiler.WelriNorContext;

public class AsyncASTHelper {

	public boolean isAwait(ExecutableElement method) {
		return method.getEnclosingElement().asType().toString().equals("welrinor.util.Lang")
				&& method.getSimpleName().toString().equals("await");
	}

	/**
	 * Constructors are never async; other methods are async when named delay, when their return
	 * type name ends in .Promise, or when annotated welrinor.lang.Async.
	 */
	public boolean isAsyncMethod(ExecutableElement method, WelriNorContext context) {
		if (method.getKind() == ElementKind.CONSTRUCTOR) {
			return false;
		}
		return (method.getSimpleName().toString().equals("delay")
				|| method.getReturnType().toString().endsWith(".Promise")
				|| context.hasAnnotationType((Symbol) method, "welrinor.lang.Async"));
	}
}
