/*
 * Mutable integer point. The float constructor truncates toward zero, so (2.9f, -1.7f) becomes (2,
 * -1); a null copy source leaves (0, 0).
 */
package engine.app;

/**
 * x,y로 구성된 좌표 데이터
 * 
 */
public class POINT
{
	public int x = 0;
	public int y = 0;
	
	public POINT()
	{
		x = 0;
		y = 0;
	}
	
	public POINT(float f, float g)
	{
		x = (int)f;
		y = (int)g;
	}
	
	public POINT(int _x, int _y)
	{
		x = _x;
		y = _y;
	}
	
	public POINT(POINT pt)
	{
		if( pt != null )
		{
			x = pt.x;
			y = pt.y;
		}
	}
	
	public void Set(int _x, int _y)
	{
		x = _x;
		y = _y;
	}
}
