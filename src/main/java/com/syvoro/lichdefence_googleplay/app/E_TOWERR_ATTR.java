/*
 * Nine consecutive integer constants 0 to 8, followed by E_TOWERR_ATTR_MAXCNT, which is 9, the
 * number of values before it.
 */
package com.syvoro.lichdefence_googleplay.app;

class E_TOWERR_ATTR {
	public static final int E_TOWERR_ATTR_NEWTOWER = 0;
	public static final int E_TOWERR_ATTR_DAMAGEPER = 1;
	public static final int E_TOWERR_ATTR_ACCURACYPER = 2;
	public static final int E_TOWERR_ATTR_CRITICALPER = 3;
	public static final int E_TOWERR_ATTR_SUBDEFENSEPER = 4;
	public static final int E_TOWERR_ATTR_ADDDEFENSEPER = 5;
	public static final int E_TOWERR_ATTR_ADDMANAPER = 6;
	public static final int E_TOWERR_ATTR_TOWERSELLPER = 7;
	public static final int E_TOWERR_ATTR_TOWERUPGRADE = 8;
    public static final int E_TOWERR_ATTR_MAXCNT = 9;
	
}
