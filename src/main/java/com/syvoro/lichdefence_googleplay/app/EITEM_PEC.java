/*
 * NONE (0) plus three codes; MAXCNT (4) counts NONE as well.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_PEC 
{
	public static final int EITEM_PEC_NONE = 0;
	public static final int EITEM_PEC_FIRE = 1;
	public static final int EITEM_PEC_WATER = 2;
	public static final int EITEM_PEC_DARK = 3;
	public static final int EITEM_PEC_MAXCNT = 4;
	
}
