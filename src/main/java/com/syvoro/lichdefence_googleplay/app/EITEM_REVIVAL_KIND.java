/*
 * Two codes, 0 and 1.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_REVIVAL_KIND 
{
	public static final int EITEM_REVIVAL_KIND_NORMAL = 0;
	public static final int EITEM_REVIVAL_KIND_SPECIAL = 1;
	
}
