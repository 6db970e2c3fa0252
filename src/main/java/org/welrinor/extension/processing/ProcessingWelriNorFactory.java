/*
 * Supplies the transpiler with the Processing context, TypeScript adapter and before-translation
 * scanner. The one ProcessingNames instance is created with the factory and passed to both the
 * adapter and the scanner, so they test against the same package and class names. The context is
 * built on its own, without the names.
 */
package org.welrinor.extension.processing;

import org.welrinor.transpiler.GlobalBeforeTranslationScanner;
import org.welrinor.transpiler.TranspilationHandler;
import org.welrinor.transpiler.WelriNorContext;
import org.welrinor.transpiler.WelriNorFactory;

/**
 * The factory that the transpiler loads to translate Processing sketches: the context, the
 * adapter and the before-translation scanner, all on the same Processing names.
 */
public class ProcessingWelriNorFactory extends WelriNorFactory {

	/**
	 * Holds only fixed strings, so sharing this one instance across the adapter and scanner cannot
	 * let them drift apart.
	 */
	private final ProcessingNames processingNames = new ProcessingNames();

	@Override
	public WelriNorContext createContext() {
		return new ProcessingProgramContext();
	}

	@Override
	public Processing2TypeScriptAdapter createAdapter(WelriNorContext context) {
		return new Processing2TypeScriptAdapter(context, processingNames);
	}

	@Override
	public GlobalBeforeTranslationScanner createBeforeTranslationScanner(TranspilationHandler logHandler,
			WelriNorContext context) {
		return new Processing2TypeScriptGlobalBeforeTranslationScanner(logHandler, context, processingNames);
	}

	/**
	 * The names of the Processing packages and classes, and of the sketch's main applet class.
	 */
	public static class ProcessingNames {

		public String getEventPackage() {
			return "processing.event";
		}

		/**
		 * Fully qualified, so a user class that is also named PApplet but sits in another package
		 * does not match; the simple names below serve where only the short name is printed.
		 */
		public String getPAppletClassName() {
			return "processing.core.PApplet";
		}

		public String getPAppletSimpleClassName() {
			return "PApplet";
		}

		public String getPConstantsSimpleClassName() {
			return "PConstants";
		}

		public String getPImageSimpleClassName() {
			return "PImage";
		}

		/**
		 * Matches the class name used by the example sketch and by the test SKETCH.
		 */
		public String getMainAppletSimpleClassName() {
			return "MainPApplet";
		}
	}
}
