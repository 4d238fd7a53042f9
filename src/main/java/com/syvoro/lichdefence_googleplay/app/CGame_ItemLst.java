/*
 * Wraps one item reference; Release frees it and nulls the field, so a second call does nothing.
 */
package com.syvoro.lichdefence_googleplay.app;

class CGame_ItemLst extends SysData
{
	public		Game_ItemData		pclItem;
	public	CGame_ItemLst( )
	{
		pclItem = null;
	}
	public	void	Release()
	{
		if( pclItem != null ) {pclItem.Release(); pclItem = null;}
	}
}
