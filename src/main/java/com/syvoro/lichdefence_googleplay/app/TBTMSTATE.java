/*
 * Plain mutable holder for one on-screen button: its animation or image, position, size, press and
 * release flags, frame counters, colour and alpha.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SIZE;

class TBTMSTATE
{
	public GAni	ptAni	= null;
	public GImage	ptImg	= null;
	public POINT	tPostion	= new POINT();
	public SIZE	tSize	= new SIZE();
	public boolean	bPush	= false;
	public boolean	bUp		= false;
	public short	cIdx	= 0;
	public short	cIdxCnt	= 0;
	public short	cFrame	= 0;
	public float	fColor	= 0;
	public float	fAlpha	= 0;
}
