/*
 * Four codes; BOTH (3) equals NORMAL (1) OR PREMINUM (2) bitwise.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_MAKET_KIND 
{
	public static final int EITEM_MAKET_KIND_NONE = 0;
	public static final int EITEM_MAKET_KIND_NORMAL = 1;
	public static final int EITEM_MAKET_KIND_PREMINUM = 2;
	public static final int EITEM_MAKET_KIND_BOTH = 3;
}
