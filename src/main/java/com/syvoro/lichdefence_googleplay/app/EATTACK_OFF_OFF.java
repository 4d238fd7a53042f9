/*
 * Five int codes, 0 through 4.
 */
package com.syvoro.lichdefence_googleplay.app;

class EATTACK_OFF_OFF 
{
	public static final int EATTACK_OFF_TOWER 		= 0;
	public static final int EATTACK_OFF_UNIT 		= 1;		
	public static final int EATTACK_OFF_LICH 		= 2;
	public static final int EATTACK_OFF_SKILL 		= 3;
	public static final int EATTACK_OFF_OBJECT 		= 4;
}
