/*
 * Two int constants, NONE as 0 and ANI as 1, for the case the comment below marks.
 */
package engine.app;

//움직임 여부
public class NUMBER
{
	public static final int NONE	= 0;
	public static final int ANI		= 1;
}
