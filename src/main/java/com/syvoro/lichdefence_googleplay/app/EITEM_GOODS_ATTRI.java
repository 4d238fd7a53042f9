/*
 * Nine codes, 0 through 8, with NONE at 0 and the other eight from 1 upward.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_GOODS_ATTRI 
{
	public static final int EITEM_GOODS_ATTRI_NONE = 0;
	public static final int EITEM_GOODS_ATTRI_1GROUP1ITEM = 1;
	public static final int EITEM_GOODS_ATTRI_2GROUP1ITEM = 2;
	public static final int EITEM_GOODS_ATTRI_ITEMSTRONGER = 3;
	public static final int EITEM_GOODS_ATTRI_IDENTITY = 4;
	public static final int EITEM_GOODS_ATTRI_REVIVAL_N = 5;
	public static final int EITEM_GOODS_ATTRI_REVIVAL_S = 6;
	public static final int EITEM_GOODS_ATTRI_BOOSTER = 7;
	public static final int EITEM_GOODS_ATTRI_PACKAGE = 8;	
}
