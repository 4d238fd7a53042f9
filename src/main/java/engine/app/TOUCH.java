/*
 * Integer codes naming three touch states: none, use and up.
 */
package engine.app;

public class TOUCH {
	public static final int NONE = 0;
	public static final int USE  = 1;
	public static final int UP   = 2;
}
