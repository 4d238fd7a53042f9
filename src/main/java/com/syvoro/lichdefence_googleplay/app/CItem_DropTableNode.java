/*
 * List node that wraps a drop table; Release also releases the table, so the table must not be
 * null.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_DropTableNode extends SysData
{
	public	Game_DropItemTable			pDropItemTable	=  null;
	
	
	public CItem_DropTableNode( Game_DropItemTable pData )
	{
		pDropItemTable =  pData;
	}
	
	public void Release()
	{
		pDropItemTable.Release();
		pDropItemTable = null;
	}
}
