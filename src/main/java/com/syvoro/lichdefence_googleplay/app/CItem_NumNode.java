/*
 * List node that holds one TItem_Num; Release only drops the reference.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_NumNode extends SysData
{
	public TItem_Num					pItem_Num;
	
	public CItem_NumNode( TItem_Num pInit )
	{
		this.pItem_Num		= pInit;
	}
	
	public void Release()
	{
		pItem_Num = null;
	}
}
