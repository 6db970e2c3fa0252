/*
 * Stand-in for the WelriNor transpiler's scanner that runs over all the attributed units before
 * any of them is printed.
 */
package org.welrinor.transpiler;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeScanner;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class GlobalBeforeTranslationScanner extends TreeScanner {

	protected final TranspilationHandler logHandler;
	private final WelriNorContext context;
	private final Deque<JCTree> stack = new ArrayDeque<>();

	public GlobalBeforeTranslationScanner(TranspilationHandler logHandler, WelriNorContext context) {
		this.logHandler = logHandler;
		this.context = context;
	}

	public void process(List<JCTree.JCCompilationUnit> compilationUnits) {
		compilationUnits.forEach(this::scan);
	}

	@Override
	public void scan(JCTree tree) {
		if (tree != null) {
			stack.push(tree);
			super.scan(tree);
			stack.pop();
		}
	}

	/** The nearest tree being scanned that is of one of the given classes, or null. */
	@SafeVarargs
	public final JCTree getFirstParent(Class<? extends JCTree>... types) {
		for (JCTree tree : stack) {
			for (Class<? extends JCTree> type : types) {
				if (type.isInstance(tree)) {
					return tree;
				}
			}
		}
		return null;
	}

	public WelriNorContext getContext() {
		return context;
	}
}
