/*
 * Five equipment slot codes, 0 through 4; MAXCNT (5) equals their count and can size an array.
 */
package com.syvoro.lichdefence_googleplay.app;

class EEQUIPITEM 
{
	public static final int EEQUIPITEM_WEAPONE 		= 0;
	public static final int EEQUIPITEM_ROBE 		= 1;
	public static final int EEQUIPITEM_HOOD 		= 2;
	public static final int EEQUIPITEM_ACCESSORY 	= 3;
	public static final int EEQUIPITEM_AVATAR 		= 4;	
	public static final int EEQUIPITEM_MAXCNT		= 5;
}
