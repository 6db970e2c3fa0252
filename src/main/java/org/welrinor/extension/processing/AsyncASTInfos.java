/*
 * Collects the methods and syntax trees that are asynchronous. Seed methods are added first.
 * computeAsyncMethods then walks a MethodCalls caller graph backwards from them. Every method that
 * calls a seed, directly or transitively, is marked async. Every tree recorded as calling a marked
 * method joins the tree set.
 */
package org.welrinor.extension.processing;

import com.sun.source.tree.Tree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.lang.model.element.ExecutableElement;

public class AsyncASTInfos {

	private final Set<Tree> asyncTrees = new HashSet<Tree>();
	private final Set<ExecutableElement> asyncMethods = new HashSet<>();

	AsyncASTInfos() {
	}

	/* package */ void addAsyncTree(Tree tree) {
		asyncTrees.add(tree);
	}

	/* package */ void addAsyncMethod(ExecutableElement methodElement) {
		asyncMethods.add(methodElement);
	}

	/**
	 * Propagates the async tag from the currently known async methods to all the
	 * methods and trees calling them.
	 */
	/* package */ void computeAsyncMethods(MethodCalls methodCalls) {
		// Iterates over a copy because tagMethodAsAsync adds to asyncMethods during the loop,
		// which would break a live HashSet iterator.
		for (ExecutableElement asyncMethod : new HashSet<>(asyncMethods)) {
			tagMethodAsAsync(asyncMethod, methodCalls);
		}
	}

	private void tagMethodAsAsync(ExecutableElement methodElement, MethodCalls methodCalls) {
		asyncMethods.add(methodElement);

		// für jede calling method, tag as async
		Collection<ExecutableElement> callingMethods = methodCalls.getCallingMethods(methodElement);
		// Null means no call to this method was recorded.
		if (callingMethods != null) {
			for (ExecutableElement callingMethod : callingMethods) {
				// Skipping callers already marked stops the recursion on call cycles, for example
				// when a calls b and b calls a.
				if (!asyncMethods.contains(callingMethod)) {
					tagMethodAsAsync(callingMethod, methodCalls);
				}
			}
		}

		Collection<Tree> callingTrees = methodCalls.getCallingTrees(methodElement);
		if (callingTrees != null) {
			for (Tree callingTree : callingTrees) {
				asyncTrees.add(callingTree);
			}
		}
	}

	public Set<ExecutableElement> getAsyncMethods() {
		return Collections.unmodifiableSet(asyncMethods);
	}

	public Set<Tree> getAsyncTrees() {
		return Collections.unmodifiableSet(asyncTrees);
	}
}
