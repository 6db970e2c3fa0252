/*
 * Stand-in for the WelriNor transpiler's printer adapter: the hooks that an extension overrides
 * to print elements its own way, the type mappings, and the print methods, which write into the
 * printer. A hook that answers false leaves the element to the printer.
 */
package org.welrinor.transpiler.extension;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;

import org.welrinor.transpiler.WelriNorContext;
import org.welrinor.transpiler.model.ExtendedElement;
import org.welrinor.transpiler.model.IdentifierElement;
import org.welrinor.transpiler.model.MethodInvocationElement;
import org.welrinor.transpiler.model.NewClassElement;
import org.welrinor.transpiler.model.VariableAccessElement;
import org.welrinor.transpiler.util.Util;

public class RemoveJavaDependenciesAdapter {

	protected final WelriNorContext context;
	private final List<BiFunction<Element, String, String>> typeMappings = new ArrayList<>();
	Printer printer;

	public RemoveJavaDependenciesAdapter(WelriNorContext context) {
		this.context = context;
	}

	/** Adds a mapping function that answers the mapped name of a type, or null to leave it to the others. */
	public void addTypeMapping(BiFunction<Element, String, String> mapping) {
		typeMappings.add(mapping);
	}

	public void addTypeMapping(String qualifiedName, String mappedName) {
		addTypeMapping((element, name) -> name.equals(qualifiedName) ? mappedName : null);
	}

	/** The name that the first answering mapping gives the type, or null when none answers. */
	String getMappedType(Element element, String qualifiedName) {
		for (BiFunction<Element, String, String> mapping : typeMappings) {
			String mappedName = mapping.apply(element, qualifiedName);
			if (mappedName != null) {
				return mappedName;
			}
		}
		return null;
	}

	public boolean substituteMethodInvocation(MethodInvocationElement invocation) {
		return false;
	}

	public boolean substituteVariableAccess(VariableAccessElement variableAccess) {
		return false;
	}

	public boolean substituteNewClass(NewClassElement newClass) {
		return false;
	}

	public boolean substituteIdentifier(IdentifierElement identifier) {
		return false;
	}

	public RemoveJavaDependenciesAdapter print(String string) {
		try {
			printer.print(string);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	/** Prints the element's tree through the printer, so that this adapter's hooks apply inside it. */
	public RemoveJavaDependenciesAdapter print(ExtendedElement element) {
		try {
			printer.printExpr(element.getTree());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public RemoveJavaDependenciesAdapter printArgList(List<ExtendedElement> arguments) {
		for (int i = 0; i < arguments.size(); i++) {
			print(i == 0 ? "" : ", ").print(arguments.get(i));
		}
		return this;
	}

	/** Prints prefix0, prefix1, ... up to count identifiers. */
	public RemoveJavaDependenciesAdapter printIdentifierList(String prefix, int count) {
		for (int i = 0; i < count; i++) {
			print((i == 0 ? "" : ", ") + prefix + i);
		}
		return this;
	}

	/** The declaration of the invoked method, which javac has already resolved on the target's type. */
	protected ExecutableElement findExecutableDeclarationInType(TypeElement type, MethodInvocationElement invocation) {
		return invocation.getMethod();
	}

	public Printer getPrinter() {
		return printer;
	}

	/** The symbol of the nearest tree being printed whose symbol is of the given kind, or null. */
	protected Element getParentElement(Class<? extends Element> kind) {
		for (JCTree tree : printer.parents) {
			Element element = TreeInfo.symbolFor(tree);
			if (kind.isInstance(element)) {
				return element;
			}
		}
		return null;
	}

	public Util util() {
		return new Util(context);
	}
}
