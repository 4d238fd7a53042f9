/*
 * Owns a SysList of wave entries and a make counter. The constructor replaces the field's list
 * with a fresh empty one.
 */
package com.syvoro.lichdefence_googleplay.app;

class CWaveDataList extends SysData
{
	public CWaveDataList()
	{
		lstWaveData.RemoveAll();
		lstWaveData		= new SysList();
	}
	
	public SysList	lstWaveData = new SysList();
	public int 		nMakeCnt	= 0;
}
