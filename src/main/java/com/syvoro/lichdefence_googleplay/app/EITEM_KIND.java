/*
 * Nine item kind codes, 0 through 8; MAXCNT (9) is one past the last, so it fits as an array
 * length or loop bound.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_KIND 
{
	public static final int EITEM_KIND_WAND = 0;
	public static final int EITEM_KIND_STICK = 1;
	public static final int EITEM_KIND_ORB = 2;
	public static final int EITEM_KIND_HOOD = 3;
	public static final int EITEM_KIND_ROBE = 4;
	public static final int EITEM_KIND_ACCESSORY = 5;
	public static final int EITEM_KIND_GOODS = 6;
	public static final int EITEM_KIND_NOTUSE = 7;
	public static final int EITEM_KIND_AVATAR = 8;
	public static final int EITEM_KIND_MAXCNT = 9;
	
}
