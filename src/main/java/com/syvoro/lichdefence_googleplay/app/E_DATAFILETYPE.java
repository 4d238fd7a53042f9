/*
 * Constants 0 to 6; E_DUMY holds 0, so each E_DATA_n equals n plus one.
 */
package com.syvoro.lichdefence_googleplay.app;

class E_DATAFILETYPE {
	public static final int E_DUMY = 0;
	public static final int E_DATA_0 = 1;
	public static final int E_DATA_1 = 2;
	public static final int E_DATA_2 = 3;
	public static final int E_DATA_3 = 4;
	public static final int E_DATA_4 = 5;
	public static final int E_DATA_5 = 6;
}
