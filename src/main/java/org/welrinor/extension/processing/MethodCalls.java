/*
 * Holds a reverse call graph: for each called method, the set of methods and the set of trees that
 * call it. It is filled through the two package-level add methods and read when async marks are
 * propagated.
 */
package org.welrinor.extension.processing;

import com.sun.source.tree.Tree;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.lang.model.element.ExecutableElement;

public class MethodCalls {

	private final Map<ExecutableElement, Set<ExecutableElement>> callingMethods = new HashMap<>();
	private final Map<ExecutableElement, Set<Tree>> callingTrees = new HashMap<>();

	/* package */ void addCallingMethod(ExecutableElement callingMethod, ExecutableElement calledMethod) {
		// The caller set is created on first use; being a set, repeated calls from the same caller
		// are stored once.
		Set<ExecutableElement> calledMethodCalls = callingMethods.get(calledMethod);
		if (calledMethodCalls == null) {
			calledMethodCalls = new HashSet<>();
			callingMethods.put(calledMethod, calledMethodCalls);
		}
		calledMethodCalls.add(callingMethod);
	}

	/* package */ void addCallingTree(Tree callingTree, ExecutableElement calledMethod) {
		Set<Tree> calledMethodCalls = callingTrees.get(calledMethod);
		if (calledMethodCalls == null) {
			calledMethodCalls = new HashSet<>();
			callingTrees.put(calledMethod, calledMethodCalls);
		}
		calledMethodCalls.add(callingTree);
	}

	public Map<ExecutableElement, Set<ExecutableElement>> getCallingMethods() {
		return callingMethods;
	}

	public Map<ExecutableElement, Set<Tree>> getCallingTrees() {
		return callingTrees;
	}

	public Collection<ExecutableElement> getCallingMethods(ExecutableElement method) {
		// Returns null, not an empty collection, for a method with no recorded caller, so users
		// must check for null.
		return callingMethods.get(method);
	}

	public Collection<Tree> getCallingTrees(ExecutableElement method) {
		return callingTrees.get(method);
	}

}
