/*
 * Stand-in for the WelriNor transpiler's context: only the members that the Processing
 * extension calls, and those that the stand-in host reads back.
 */
package org.welrinor.transpiler;

import com.sun.tools.javac.code.Symbol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WelriNorContext {

	private final Map<String, String[]> annotations = new HashMap<>();
	private final Map<Symbol, String> classNameMappings = new HashMap<>();

	/** True when the element carries an annotation of the given qualified type. */
	public boolean hasAnnotationType(Symbol symbol, String annotationType) {
		return symbol.getAnnotationMirrors().stream()
				.anyMatch(annotation -> annotation.getAnnotationType().toString().equals(annotationType));
	}

	/** Puts an annotation, such as @Root, on the packages or classes named by the filters. */
	public void addAnnotation(String annotation, String... filters) {
		annotations.put(annotation, filters);
	}

	public boolean hasAnnotation(String annotation, String qualifiedName) {
		return Arrays.asList(annotations.getOrDefault(annotation, new String[0])).contains(qualifiedName);
	}

	public void addClassNameMapping(Symbol classSymbol, String name) {
		classNameMappings.put(classSymbol, name);
	}

	public String getClassNameMapping(Symbol classSymbol) {
		return classNameMappings.get(classSymbol);
	}
}
