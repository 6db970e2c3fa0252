/*
 * Stand-in for the WelriNor runtime declaration that sketches compile against: marks a method
 * as async.
 */
package welrinor.lang;

public @interface Async {
}
