/*
 * End-to-end tests of the Processing extension. Each test writes Java sources into a temporary
 * folder, runs the whole transpiler on them with ProcessingWelriNorFactory, and checks substrings
 * of the printed output. The async test instead reads the state that the before-translation
 * scanner kept. Diagnostics collect in reported, and the last transpiler stays in a field so its
 * scanner can be read after a run.
 */
package org.welrinor.extension.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welrinor.transpiler.WelriNorTranspiler;

import com.sun.source.tree.LambdaExpressionTree;

public class ProcessingTranspilationTest {

	/**
	 * Compiles against the Processing library on the class path. draw takes a PApplet and PVectors
	 * as parameters so calls through another instance can be told apart from calls on this, and
	 * Ball is an inner class whose reads go through the main applet.
	 */
	private static final String SKETCH = "import processing.core.*;\n"
			+ "class MainPApplet extends PApplet {\n"
			+ "  void draw(PApplet p, PVector v, PVector w) {\n"
			+ "    float a = p.max(1, 2) + this.abs(-1) + Math.max(1, 2); p.ellipse(0, 0, 1, 1);\n"
			+ "    v.add(w); float d = v.dist(w); PVector s = PVector.sub(v, w);\n"
			+ "    int i = width + this.height + platform + this.ARGB + DEFAULT_WIDTH; float x = v.x + PI;\n"
			+ "    boolean b = mousePressed || this.keyPressed; float r = frameRate;\n"
			+ "    PImage img = new PImage(1, 1);\n"
			+ "  }\n"
			+ "  class Ball { float f = width + PI; PImage img = new PImage(2, 2); }\n"
			+ "}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects diagnostics across every run in one test, so index 0 is the first one reported by
	 * any run.
	 */
	private final List<String> reported = new ArrayList<>();
	private WelriNorTranspiler transpiler;

	/** Transpiles the sources as the command line does; null when they do not compile. */
	private String transpile(String... sources) throws Exception {
		List<File> files = new ArrayList<>();
		for (String source : sources) {
			// Files are named S0.java, S1.java and so on from the list size before each add; the
			// sources declare no public class, so these names need not match their classes.
			files.add(Files.writeString(folder.getRoot().toPath().resolve("S" + files.size() + ".java"), source).toFile());
		}
		return transpile(files);
	}

	private String transpile(List<File> files) throws Exception {
		// A new transpiler for every call, loaded by the factory's class name, so no context or
		// scanner state carries over between runs.
		transpiler = new WelriNorTranspiler(ProcessingWelriNorFactory.class.getName(), d -> reported.add(d.toString()));
		StringWriter out = new StringWriter();
		// Gives null instead of partial output when compilation fails.
		return transpiler.transpile(out, files) ? out.toString() : null;
	}

	private static void assertPrints(String out, String... lines) {
		for (String line : lines) {
			assertTrue(line + " in\n" + out, out.contains(line));
		}
	}

	@Test
	public void transpilesTheExampleAndFailsOnACompileError() throws Exception {
		// A relative path resolved against the working directory, so this test must run from the
		// project root.
		assertPrints(transpile(List.of(new File("examples/MainPApplet.java"))), "public void mouseWheel(ProcessingMouseEvent event)");
		assertNull(transpile("class Broken { int x = \"text\"; }"));
		assertTrue(reported.get(0), reported.get(0).contains("incompatible types"));
	}

	@Test
	public void mapsTypes() throws Exception {
		assertPrints(transpile("class color {}\nclass A { java.io.File f; java.util.regex.Pattern p; color c; Thread t;"
				+ " java.text.DecimalFormat n; String s; }"), "any f;", "RegExp p;", "number c;", "any t;", "any n;", "String s;");
	}

	@Test
	public void renamesEventClassesOfTheEventPackageOnly() throws Exception {
		// Two units in two packages: TouchEvent and the library's MouseEvent print with the
		// Processing prefix, while Touch, in the same package, and SwipeEvent, elsewhere, keep
		// their names.
		assertPrints(transpile("package processing.event;\nclass TouchEvent { TouchEvent next; MouseEvent m; }\nclass Touch {}",
				"package other;\nclass SwipeEvent {}"), "class ProcessingTouchEvent {", "ProcessingTouchEvent next;",
				"ProcessingMouseEvent m;", "class Touch {", "class SwipeEvent {");
	}

	@Test
	public void callsStaticPAppletMethodsOnPApplet() throws Exception {
		assertPrints(transpile(SKETCH), "float a = PApplet.max(1, 2) + PApplet.abs(-1) + Math.max(1, 2);", "p.ellipse(0, 0, 1, 1);");
	}

	@Test
	public void chainsPVectorMethodsReturningPVector() throws Exception {
		// The statement v.add(w) prints as an arrow function that calls add on its first argument
		// and then returns it; dist returns a float and the static sub is called on the class, so
		// both stay unchanged.
		assertPrints(transpile(SKETCH), "((v,p0) => { v.add(p0); return v; })(v, w);", "float d = v.dist(w);",
				"PVector s = PVector.sub(v, w);");
	}

	@Test
	public void accessesPAppletAndPConstantsFields() throws Exception {
		assertPrints(transpile(SKETCH), "int i = this.width + this.height + this.platform + PConstants.ARGB + this.DEFAULT_WIDTH;",
				"boolean b = this.__mousePressed || this.__keyPressed;", "float r = this.__frameRate;", "float x = v.x + this.PI;");
	}

	@Test
	public void reachesTheMainAppletThroughParentFromOtherClasses() throws Exception {
		assertPrints(transpile(SKETCH), "float f = this.__parent.width + this.__parent.PI;");
	}

	@Test
	public void createsPImageThroughTheMainApplet() throws Exception {
		assertPrints(transpile(SKETCH), "PImage img = new this.PImage(1, 1);", "PImage img = new this.__parent.PImage(2, 2);");
	}

	@Test
	public void findsAsyncMethodsAndTheirCallers() throws Exception {
		// Expects delay, load and run, plus every method that reaches one of them or Lang.await,
		// directly or through a chain, cycleA and cycleB included; plain and the constructors fall
		// outside the set.
		transpile("import welrinor.lang.Async;\nclass Tasks {\n"
				+ "  static class Promise {}\n"
				+ "  void delay(int ms) {} Promise load() { return null; } @Async void run() {}\n"
				+ "  @Async Tasks() {} Tasks(int i) { this(); }\n"
				+ "  void waits() { delay(1); } void loads() { load(); } void runs() { run(); }\n"
				+ "  void awaits() { welrinor.util.Lang.await(null); }\n"
				+ "  void chain() { waits(); } void chainTop() { chain(); }\n"
				+ "  void cycleA() { cycleB(); } void cycleB() { cycleA(); chain(); }\n"
				+ "  void lambda() { Runnable r = () -> delay(1); } void plain() { Math.abs(1); }\n"
				+ "}");
		Processing2TypeScriptGlobalBeforeTranslationScanner scanner = (Processing2TypeScriptGlobalBeforeTranslationScanner) transpiler.scanner;
		Set<String> asyncMethods = scanner.getAsyncInfos().getAsyncMethods().stream()
				.map(method -> method.getSimpleName().toString()).collect(Collectors.toSet());
		assertEquals(Set.of("delay", "load", "run", "waits", "loads", "runs", "awaits", "chain", "chainTop", "cycleA", "cycleB"),
				asyncMethods);
		// The lambda in the method lambda calls delay, so its tree is recorded as async even
		// though the method itself is not in the set.
		assertTrue(scanner.getAsyncInfos().getAsyncTrees().stream().anyMatch(tree -> tree instanceof LambdaExpressionTree));
		// Math.abs is read from a class file, so the call tree must have no calling-method entry
		// for it.
		assertFalse(scanner.getCallTree().getCallingMethods().keySet().stream()
				.anyMatch(method -> method.getSimpleName().contentEquals("abs")));
	}

	@Test
	public void printsRootPackagesWithoutPackageLine() throws Exception {
		// processing.core is expected to print without a package line, while other keeps its own.
		String out = transpile("package processing.core;\nclass Extra {}", "package other;\nclass Other {}");
		assertFalse(out.contains("package processing.core;"));
		assertPrints(out, "package other;");
	}
}
