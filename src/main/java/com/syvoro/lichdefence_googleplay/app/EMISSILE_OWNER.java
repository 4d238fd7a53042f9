/*
 * Four owner codes, 0 through 3. OBJECT is 3 here but 4 in EATTACK_OFF_OFF, so values do not
 * convert one-to-one between the two.
 */
package com.syvoro.lichdefence_googleplay.app;

class EMISSILE_OWNER 
{
	public static final int EMISSILE_OWNER_TOWER = 0;
	public static final int EMISSILE_OWNER_UNIT = 1;
	public static final int EMISSILE_OWNER_LICH = 2;
	public static final int EMISSILE_OWNER_OBJECT = 3;
}
