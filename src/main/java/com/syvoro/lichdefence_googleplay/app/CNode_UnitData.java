/*
 * List node wrapping one CUnitData reference, which stays null until the owner assigns it.
 */
package com.syvoro.lichdefence_googleplay.app;

class CNode_UnitData extends SysData
{
	public CNode_UnitData()
	{
		pUnitData = null;
	}

	public CUnitData	pUnitData	= null;

}
