/*
 * List node that carries one Game_Tower reference so towers can be linked into a SysData-based
 * list.
 */
package com.syvoro.lichdefence_googleplay.app;

class CNode_GameTower extends SysData
{
	public Game_Tower	pGameTower	= null;
}
