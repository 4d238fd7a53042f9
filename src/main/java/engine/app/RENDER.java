/*
 * Blend-mode flags at bits 0x100, 0x200 and 0x400, none overlapping MIRROR's values.
 */
package engine.app;

public class RENDER
{
	public static final int	NONE		= 0;
	
	public static final int	ADD			= (0x0100);
	public static final int	SUBTRACT	= (0x0200);
	public static final int	MULTIPLE	= (0x0400);
}
