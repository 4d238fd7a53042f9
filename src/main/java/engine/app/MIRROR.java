/*
 * Mirroring flags: zero for none, and one separate bit each for horizontal, vertical and both.
 */
package engine.app;

public class MIRROR
{
	public static final int	NONE	= 0;
	public static final int HORZ	= 16;
	public static final int VERT	= 32;
	public static final int HORZVERT = 64;
}
