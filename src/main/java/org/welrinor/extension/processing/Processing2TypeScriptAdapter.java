package org.welrinor.extension.processing;

import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.tree.JCTree;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;

import org.welrinor.transpiler.WelriNorContext;
import org.welrinor.transpiler.extension.RemoveJavaDependenciesAdapter;
import org.welrinor.transpiler.model.ExtendedElement;
import org.welrinor.transpiler.model.IdentifierElement;
import org.welrinor.transpiler.model.MethodInvocationElement;
import org.welrinor.transpiler.model.NewClassElement;
import org.welrinor.transpiler.model.VariableAccessElement;

public class Processing2TypeScriptAdapter extends RemoveJavaDependenciesAdapter {
	private Set<String> renamedProcessingFields = new HashSet<>();
	private final ProcessingWelriNorFactory.ProcessingNames processingNames;
	private Processing2TypeScriptUtil util;

	public Processing2TypeScriptAdapter(WelriNorContext context, ProcessingWelriNorFactory.ProcessingNames processingNames) {
		super(context);
		this.processingNames = processingNames;
		// A mapping function that returns null leaves the name to other mappings; I/O, SQL, DOM
		// and AWT types all become any.
		addTypeMapping((element, name) -> {
			if (name.startsWith("java.io") || name.startsWith("java.nio") || name.startsWith("java.sql")
					|| name.startsWith("org.w3c.dom") || name.startsWith("java.awt")) {
				return "any";
			} else {
				return null;
			}
		});
		// Event classes get a Processing prefix: a class named MouseEvent in the event package
		// becomes ProcessingMouseEvent. This must match the class name mapping added by the
		// before-translation scanner.
		addTypeMapping((element, name) -> {
			if (name.startsWith(processingNames.getEventPackage() + ".")) {
				int lastDotIndex = name.lastIndexOf('.');
				return "Processing" + name.substring(lastDotIndex + 1);
			} else {
				return null;
			}
		});
		addTypeMapping("color", "number");
		addTypeMapping(Process.class.getName(), "any");
		addTypeMapping(BlockingQueue.class.getName(), "any");
		addTypeMapping(ExecutorService.class.getName(), "any");
		addTypeMapping(BitSet.class.getName(), "any");
		addTypeMapping(Thread.class.getName(), "any");
		addTypeMapping(NumberFormat.class.getName(), "any");
		addTypeMapping(DecimalFormat.class.getName(), "any");
		addTypeMapping(Pattern.class.getName(), "RegExp");

		context.addAnnotation("@Root", "processing.core");

		// FIXME find a solution to avoid having to declare this
		renamedProcessingFields.add("frameRate");
		renamedProcessingFields.add("keyPressed");
		renamedProcessingFields.add("mousePressed");
	}

	@Override
	public boolean substituteMethodInvocation(MethodInvocationElement invocation) {

		// if the target is a PApplet class or its subclass, static methods are
		// invoked on the PApplet class, e.g., PApplet.method(...)
		ExtendedElement targetElement = invocation.getTargetExpression();
		if (targetElement != null) {
			// targetType could be a variable, or an identifier, e.g.
			// g.rect()
			TypeElement targetType = getAccessTargetType(targetElement);

			if (targetType != null) {
				boolean isPAppletMethod = util().isPAppletClassOrSubClassType((Type.ClassType) targetType.asType());

				if (isPAppletMethod) {
					ExecutableElement method = findExecutableDeclarationInType(targetType, invocation);

					// if it's a static method, then use the PApplet class
					if (method != null && method.getModifiers().contains(Modifier.STATIC)) {
						print("PApplet.").print(method.getSimpleName() + "(").printArgList(invocation.getArguments())
								.print(")");
						return true;
					}
				}
			}
		}

		// PVector methods returning a PVector are wrapped so that the call returns
		// the target vector, e.g. for v.copy().add()
		if (invocation.getTargetExpression() != null
				&& "processing.core.PVector".equals(invocation.getTargetExpression().getTypeAsElement().toString())
				&& "processing.core.PVector".equals(invocation.getMethod().getReturnType().toString())
				&& !invocation.getMethod().getModifiers().contains(Modifier.STATIC)) {
			// The target is passed once as v, so it is evaluated only once, and the wrapper
			// returns v itself instead of the method's own result.
			print("((v,").printIdentifierList("p", invocation.getArgumentCount())
					.print(") => { v." + invocation.getMethodName() + "(")
					.printIdentifierList("p", invocation.getArgumentCount()).print("); return v; })(")
					.print(invocation.getTargetExpression()).print(", ").printArgList(invocation.getArguments())
					.print(")");
			return true;
		}

		return super.substituteMethodInvocation(invocation);
	}

	@Override
	public boolean substituteVariableAccess(VariableAccessElement variableAccess) {

		// here we are trying to differentiate statements like "width" vs
		// "g.width", the former is an implicit access which will be
		// changed to "this.width" or "this.__parent.width", and the latter one is an
		// explicit access, which is unchanged.
		if (variableAccess.getTargetExpression() == null || "this".equals(variableAccess.getTargetExpression().toString())) {
			if (variableAccess.getVariable().getEnclosingElement() instanceof TypeElement) {
				TypeElement targetType = (TypeElement) variableAccess.getVariable().getEnclosingElement();

				// replace PApplet and PConstants access
				String targetClassSimpleName = targetType.getSimpleName().toString();
				if (targetClassSimpleName.equals(processingNames.getPConstantsSimpleClassName())
						|| targetClassSimpleName.equals(processingNames.getPAppletSimpleClassName())) {
					String accessPath;
					// Static members are reached through the owning class's simple name; instance
					// members through this, or this.__parent.
					if (variableAccess.getVariable().getModifiers().contains(Modifier.STATIC)) {
						accessPath = targetClassSimpleName + ".";
					} else {
						accessPath = "this.";

						// remove __parent in access, in the case the access is inside the class of the
						// MainPApplet itself
						JCTree.JCClassDecl topClassDef = getPrinter().getParent(JCTree.JCClassDecl.class);
						// Only the main applet class itself uses plain this; any other enclosing
						// class reaches the applet fields through __parent.
						if (!processingNames.getMainAppletSimpleClassName().equals(topClassDef.sym.getSimpleName().toString())) {
							accessPath = accessPath + "__parent.";
						}
					}

					print(accessPath);

					// if the variable name is conflicting with Processing methods or static members
					// a special property starting with __ is added to the generated interface.
					if (renamedProcessingFields.contains(variableAccess.getVariableName())) {
						print("__");
					}
					print(variableAccess.getVariableName());

					return true;
				}
			}
		}

		return super.substituteVariableAccess(variableAccess);
	}

	@Override
	public boolean substituteNewClass(NewClassElement newClass) {
		// new PImage -> new this.PImage or new this.__parent.PImage
		if (processingNames.getPImageSimpleClassName().equals(newClass.getTypeAsElement().getSimpleName().toString())) {
			TypeElement parent = (TypeElement) getParentElement(TypeElement.class);
			// Only the main applet creates PImage through its own this; other classes go through
			// this.__parent.
			if (processingNames.getMainAppletSimpleClassName().equals(parent.getSimpleName().toString())) {
				print("new this.PImage(").printArgList(newClass.getArguments()).print(")");
			} else {
				print("new this.__parent.PImage(").printArgList(newClass.getArguments()).print(")");
			}
			return true;
		}

		return super.substituteNewClass(newClass);
	}

	@Override
	public boolean substituteIdentifier(IdentifierElement identifier) {
		// do the same things as substituteVariableAccess
		if (identifier.getReferencedElement() instanceof VariableElement) {
			if (identifier.getReferencedElement().getEnclosingElement() instanceof TypeElement) {
				TypeElement owner = (TypeElement) identifier.getReferencedElement().getEnclosingElement();
				// Unlike substituteVariableAccess, static members are also printed through this.
				if (processingNames.getPAppletSimpleClassName().equals(owner.getSimpleName().toString())
						|| processingNames.getPConstantsSimpleClassName().equals(owner.getSimpleName().toString())) {
					// members of PApplet and PConstants are accessed through "this"
					print("this.");
					// remove __parent in access, in the case the access is inside the class of the
					// MainPApplet itself
					JCTree.JCClassDecl topClassDef = getPrinter().getParent(JCTree.JCClassDecl.class);

					if (!processingNames.getMainAppletSimpleClassName().equals(topClassDef.sym.getSimpleName().toString())) {
						print("__parent.");
					}
					if (renamedProcessingFields.contains(identifier.toString())) {
						print("__");
					}
					print(identifier.toString());

					return true;
				}

			}
		}

		return super.substituteIdentifier(identifier);
	}

	/**
	 * Get the TypeElement, the ExtendedElement could be VariableAccessElement or
	 * IdentifierElement
	 *
	 * @param targetElement the ExtendedElement could be VariableAccessElement or
	 *                      IdentifierElement
	 * @return the TypeElement of the access target
	 */
	protected static TypeElement getAccessTargetType(ExtendedElement targetElement) {
		Element typeElement = null;
		if (targetElement instanceof VariableAccessElement) {
			VariableAccessElement variableAccessElement = (VariableAccessElement) targetElement;
			typeElement = variableAccessElement.getTypeAsElement();
		} else if (targetElement instanceof IdentifierElement) {
			IdentifierElement identifierElement = (IdentifierElement) targetElement;
			typeElement = identifierElement.getTypeAsElement();
		}

		// Any other target kind, and unresolved type parameters, yield null, and the caller then
		// skips the PApplet static handling.
		if (typeElement instanceof TypeElement) {
			return (TypeElement) typeElement;
		} else if (typeElement instanceof TypeParameterElement) {
			// type parameters are not resolved
			return null;
		}

		return null;
	}

	@Override
	public Processing2TypeScriptUtil util() {
		// Created on first use and reused afterwards.
		if (util == null) {
			util = new Processing2TypeScriptUtil(context, processingNames);
		}
		return util;
	}

}
