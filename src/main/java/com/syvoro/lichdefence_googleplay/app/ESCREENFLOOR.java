/*
 * Eleven integer constants numbered 0 through 10 without gaps; E_MGN_MAXCNT is 11, one past the
 * last, which equals the number of values before it.
 */
package com.syvoro.lichdefence_googleplay.app;

class ESCREENFLOOR {
	public static final int E_MGN_LOAD = 0;
	public static final int E_MGN_TITLE = 1;
	public static final int E_MGN_MAIN = 2;
	public static final int E_MGN_UPGRADE = 3;
	public static final int E_MGN_SHOP = 4;
	public static final int E_MGN_STATE = 5;
	public static final int E_MGN_INVEN = 6;
	public static final int E_MGN_SKILL = 7;
	
	public static final int E_MGN_SHOPPREMIUM = 8;
	public static final int E_MGN_SHOPGOLD = 9;
	public static final int E_MGN_GAME = 10;
	public static final int E_MGN_MAXCNT = 11;
}
