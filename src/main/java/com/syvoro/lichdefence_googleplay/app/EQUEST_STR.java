/*
 * Integer constants 0 to 3 used as indexes, with EQUEST_STR_NUM equal to their count, four.
 */
package com.syvoro.lichdefence_googleplay.app;

class EQUEST_STR {
	public static final int EQUEST_STR_SKILL = 0;
	public static final int EQUEST_STR_TOWERNAME = 1;
	public static final int EQUEST_STR_TOWERLV = 2;
	public static final int EQUEST_STR_MONSTER = 3;
	
	public static final int EQUEST_STR_NUM=4;
}
