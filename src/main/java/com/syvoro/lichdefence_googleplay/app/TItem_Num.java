/*
 * Plain pair of an item ID and its kind, both starting at zero.
 */
package com.syvoro.lichdefence_googleplay.app;

class TItem_Num
{
	public int nItemID   = 0;
	public int nItemKind = 0;
}
