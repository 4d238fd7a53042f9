/*
 * Text-style flags at bits 0x800 and 0x1000, apart from RENDER's blend bits.
 */
package engine.app;

public class STRING
{
	public static final int	NONE	= 0;
	
	public static final int	BOLD	= (0x0800);
	public static final int	SHADOW	= (0x1000);
}
