/*
 * Integer width and height pair; the copy constructor needs a non-null source or it throws.
 */
package engine.app;

public class SIZE
{
	public int cx = 0;
	public int cy = 0;
	
	public SIZE()
	{
		cx = 0;
		cy = 0;
	}
	
	public SIZE(int _x, int _y)
	{
		cx = _x;
		cy = _y;
	}
	
	public SIZE(SIZE sz)
	{
		cx = sz.cx;
		cy = sz.cy;
	}
}
