/*
 * List node holding one Game_Unit. Release passes the release on to the unit first and then drops
 * the reference, so the node can be released more than once.
 */
package com.syvoro.lichdefence_googleplay.app;

class CNode_GameUnit extends SysData
{
	public CNode_GameUnit()
	{
		pGameUnit = null;
	}

	public Game_Unit	pGameUnit	= null;

	public void Release()
	{
		if(pGameUnit != null)
		{
			pGameUnit.Release();
		}
		pGameUnit = null;
	}
}
