/*
 * Packs common colors as 32-bit ints in red, green, blue, alpha order, with alpha in the low byte
 * and fully opaque in every constant.
 */
package engine.app;

public class COLOR
{
	/* 색상 */
	public static final int BLACK		= 0xFF;
	public static final int YELLOW	= 0xFFFF00FF;
	public static final int RED		= 0xFF0000FF;
	public static final int GRAY		= 0x7F7F7FFF;
	public static final int BORA		= 0xFF00FFFF;
	public static final int GREEN		= 0x00FF00FF;
	public static final int WHITE		= 0xFFFFFFFF;
	public static final int BLUE		= 0x0000FFFF;
}
