/*
 * List node that links one CRankUp_Data record into a SysData-based list.
 */
package com.syvoro.lichdefence_googleplay.app;

class CRankUpData_Node extends SysData
{
	public CRankUp_Data m_pRankData = null;
}
