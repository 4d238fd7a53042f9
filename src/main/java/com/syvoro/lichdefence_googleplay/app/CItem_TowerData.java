/*
 * Plain data holder for one tower's stats: HP, attack range bounds, attack delay and frame, attack
 * type, animation delay, attack point and info text.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;

class CItem_TowerData {
	
	public int nHp = 0;

	public float fMaxAttack_Dist = 0f;
	public float fMinAttack_Dist = 0f;
	public short sAttack_Delay = 0;
	public char cAttack_Frame = 0;
	public char cTower_Attack_Type = 0;
	public char cAni_Delay = 0;
	
	public POINT tAtk_Pt = new POINT();
	
	public boolean bArrow = false;							//화살 사용유무.
	
	public char[] cinfo = new char[128];					//타워 정보.
}
