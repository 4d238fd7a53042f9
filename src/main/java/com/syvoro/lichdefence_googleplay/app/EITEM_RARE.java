/*
 * Three codes, 0 through 2, with MAXCNT 3.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_RARE 
{
	public static final int EITEM_RARE_NORMAL = 0;
	public static final int EITEM_RARE_RARE = 1;
	public static final int EITEM_RARE_UNIQUE = 2;
	public static final int EITEM_RARE_MAXCNT = 3;
	
}
