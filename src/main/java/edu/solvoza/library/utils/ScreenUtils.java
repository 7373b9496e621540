/*
 * Shared static holder; it reads 0 until some code assigns it.
 */
package edu.solvoza.library.utils;

public class ScreenUtils {

	/** Display width in pixels; set by the application at start-up. */
	public static int widthPixels;
}
