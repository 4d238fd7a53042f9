/*
 * Package-private record of one input sample: its frame, position and movement amounts.
 */
package engine.app;

class SInputPoint
{
	long	Frame;
	float	X;
	float	Y;
	float	MoveLength;
	float	MoveHorz;
	float	MoveVert;
}
