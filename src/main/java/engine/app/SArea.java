/*
 * Rectangle stored as an int left-top corner plus width and height.
 */
package engine.app;

public class SArea
{
	public int Left;
	public int Top;
	public int Width;
	public int Height;
}
