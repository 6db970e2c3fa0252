/*
 * Stand-in for the WelriNor transpiler's printer: javac's own pretty printer, which prints Java
 * for whatever the adapter leaves alone. Invocations, new class expressions, field accesses and
 * identifiers go to the adapter's hooks first, type references print under its type mappings,
 * class declarations under the context's class name mappings, Java imports are left out, and so
 * is the package line of a package that the context marks @Root.
 */
package org.welrinor.transpiler.extension;

import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.Pretty;
import com.sun.tools.javac.util.Name;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import org.welrinor.transpiler.WelriNorContext;
import org.welrinor.transpiler.model.IdentifierElement;
import org.welrinor.transpiler.model.MethodInvocationElement;
import org.welrinor.transpiler.model.NewClassElement;
import org.welrinor.transpiler.model.VariableAccessElement;

public class Printer extends Pretty {

	private final RemoveJavaDependenciesAdapter adapter;
	private final WelriNorContext context;
	final Deque<JCTree> parents = new ArrayDeque<>();

	public Printer(Writer out, RemoveJavaDependenciesAdapter adapter, WelriNorContext context) {
		super(out, true);
		this.adapter = adapter;
		this.context = context;
		adapter.printer = this;
	}

	@Override
	public void printExpr(JCTree tree, int prec) throws IOException {
		parents.push(tree);
		try {
			super.printExpr(tree, prec);
		} finally {
			parents.pop();
		}
	}

	/** The nearest tree being printed that is of the given class, or null. */
	public <T extends JCTree> T getParent(Class<T> type) {
		return parents.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	@Override
	public void visitPackageDef(JCTree.JCPackageDecl tree) {
		if (!context.hasAnnotation("@Root", tree.packge.getQualifiedName().toString())) {
			super.visitPackageDef(tree);
		}
	}

	@Override
	public void visitImport(JCTree.JCImport tree) {
	}

	@Override
	public void visitClassDef(JCTree.JCClassDecl tree) {
		Name name = tree.name;
		String mappedName = context.getClassNameMapping(tree.sym);
		if (mappedName != null) {
			tree.name = name.table.fromString(mappedName);
		}
		try {
			super.visitClassDef(tree);
		} finally {
			tree.name = name;
		}
	}

	@Override
	public void visitApply(JCTree.JCMethodInvocation tree) {
		if (!adapter.substituteMethodInvocation(new MethodInvocationElement(tree))) {
			super.visitApply(tree);
		}
	}

	@Override
	public void visitNewClass(JCTree.JCNewClass tree) {
		if (!adapter.substituteNewClass(new NewClassElement(tree))) {
			super.visitNewClass(tree);
		}
	}

	@Override
	public void visitSelect(JCTree.JCFieldAccess tree) {
		if (!substitute(tree, tree.sym)) {
			super.visitSelect(tree);
		}
	}

	@Override
	public void visitIdent(JCTree.JCIdent tree) {
		if (!adapter.substituteIdentifier(new IdentifierElement(tree)) && !substitute(tree, tree.sym)) {
			super.visitIdent(tree);
		}
	}

	/**
	 * Hands a variable access to the adapter, and prints a type reference under the type mappings;
	 * false when the access or reference is left to be printed as is.
	 */
	private boolean substitute(JCTree tree, Symbol symbol) {
		if (symbol != null && symbol.kind == Kinds.Kind.VAR) {
			return adapter.substituteVariableAccess(new VariableAccessElement(tree));
		}
		String mappedName = symbol != null && symbol.kind == Kinds.Kind.TYP
				? adapter.getMappedType(symbol, symbol.getQualifiedName().toString()) : null;
		if (mappedName != null) {
			adapter.print(mappedName);
		}
		return mappedName != null;
	}
}
