/*
 * Twenty-nine sequential quest kind codes, 0 through 28, with no gaps between them.
 */
package com.syvoro.lichdefence_googleplay.app;

class EQUEST_KIND 
{
	public static final int EQUEST_KIND_00 = 0;
	public static final int EQUEST_KIND_01 = 1;
	public static final int EQUEST_KIND_02 = 2;
	public static final int EQUEST_KIND_03 = 3;
	public static final int EQUEST_KIND_04 = 4;
	public static final int EQUEST_KIND_05 = 5;
	public static final int EQUEST_KIND_06 = 6;
	public static final int EQUEST_KIND_07 = 7;
	public static final int EQUEST_KIND_08 = 8;
	public static final int EQUEST_KIND_09 = 9;
	public static final int EQUEST_KIND_10 = 10;
	public static final int EQUEST_KIND_11 = 11;
	public static final int EQUEST_KIND_12 = 12;
	public static final int EQUEST_KIND_13 = 13;
	public static final int EQUEST_KIND_14 = 14;
	public static final int EQUEST_KIND_15 = 15;
	public static final int EQUEST_KIND_16 = 16;
	public static final int EQUEST_KIND_17 = 17;
	public static final int EQUEST_KIND_18 = 18;
	public static final int EQUEST_KIND_19 = 19;
	public static final int EQUEST_KIND_20 = 20;
	public static final int EQUEST_KIND_21 = 21;
	public static final int EQUEST_KIND_22 = 22;

	public static final int EQUEST_KIND_23 = 23;
	public static final int EQUEST_KIND_24 = 24;
	public static final int EQUEST_KIND_25 = 25;
	public static final int EQUEST_KIND_26 = 26;
	public static final int EQUEST_KIND_27 = 27;
	public static final int EQUEST_KIND_28 = 28;
	/**
	 * Equals the number of codes above (0 to 28), so it fits as an array length or loop bound.
	 */
	public static final int EQUEST_KIND_MAXCNT = 29;

}
