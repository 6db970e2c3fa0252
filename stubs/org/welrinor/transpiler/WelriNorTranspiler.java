/*
 * Stand-in for the WelriNor transpiler's host program: it loads an extension's factory by its
 * class name, parses and attributes the given .java files against this program's class path,
 * runs the factory's before-translation scanner over all of them, then prints each unit through
 * the factory's adapter. Compile errors go to the handler, and the run then fails.
 */
package org.welrinor.transpiler;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;
import com.sun.tools.javac.tree.JCTree;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.welrinor.transpiler.extension.Printer;
import org.welrinor.transpiler.extension.RemoveJavaDependenciesAdapter;

public class WelriNorTranspiler {

	private final WelriNorContext context;
	private final RemoveJavaDependenciesAdapter adapter;
	public final GlobalBeforeTranslationScanner scanner;
	private final TranspilationHandler handler;

	public WelriNorTranspiler(String factoryClassName, TranspilationHandler handler) throws ReflectiveOperationException {
		WelriNorFactory factory = (WelriNorFactory) Class.forName(factoryClassName).getConstructor().newInstance();
		this.context = factory.createContext();
		this.adapter = factory.createAdapter(context);
		this.scanner = factory.createBeforeTranslationScanner(handler, context);
		this.handler = handler;
	}

	/** Transpiles the files into out; false, with the errors reported, when they do not compile. */
	public boolean transpile(Writer out, List<File> files) throws IOException {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
		JavacTask task = (JavacTask) compiler.getTask(null, fileManager, diagnostics,
				List.of("-proc:none", "-classpath", System.getProperty("java.class.path")), null,
				fileManager.getJavaFileObjectsFromFiles(files));
		List<JCTree.JCCompilationUnit> units = new ArrayList<>();
		for (CompilationUnitTree unit : task.parse()) {
			units.add((JCTree.JCCompilationUnit) unit);
		}
		task.analyze();
		List<Diagnostic<? extends JavaFileObject>> errors = diagnostics.getDiagnostics().stream()
				.filter(diagnostic -> diagnostic.getKind() == Diagnostic.Kind.ERROR).collect(Collectors.toList());
		errors.forEach(handler::report);
		if (!errors.isEmpty()) {
			return false;
		}
		scanner.process(units);
		for (JCTree.JCCompilationUnit unit : units) {
			new Printer(out, adapter, context).printExpr(unit);
			out.write(System.lineSeparator());
		}
		return true;
	}

	/** Arguments: the factory's class name, then the .java files; exits 1 when they do not compile. */
	public static void main(String[] args) throws Exception {
		WelriNorTranspiler transpiler = new WelriNorTranspiler(args[0], System.err::println);
		PrintWriter out = new PrintWriter(System.out);
		boolean transpiled = transpiler.transpile(out,
				Arrays.stream(args).skip(1).map(File::new).collect(Collectors.toList()));
		out.flush();
		System.exit(transpiled ? 0 : 1);
	}
}
