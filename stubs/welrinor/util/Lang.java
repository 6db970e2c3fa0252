/*
 * Stand-in for the WelriNor runtime declarations that sketches compile against: a declaration
 * only, which the transpiled code implements.
 */
package welrinor.util;

public class Lang {

	/** Waits for a promise and answers its value. */
	public static native <T> T await(Object promise);
}
