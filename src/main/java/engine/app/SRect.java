/*
 * Rectangle stored as four short edges, unlike SArea's width-and-height form.
 */
package engine.app;

public class SRect
{
	public short Left;
	public short Top;
	public short Right;
	public short Bottom;
}
