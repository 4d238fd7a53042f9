/*
 * Holds one row of missile settings that Missile_Mng.Load_Data_Move parses and registers with the
 * tower or unit managers.
 */
package com.syvoro.lichdefence_googleplay.app;

class Missile_Data {
	public String off_name = null;
	public String name = null;
	public int nType = 0;
	public float fSpeed = 0.0f;
	public float fSpeedZ = 0.0f;
	public boolean bArry = false;
	public boolean bRot = false;
	public int nTime = 0;
	public int nTopH = 0;
	public int nCnt = 0;
	public boolean bTarget = false;

	public int nAtk_Frame = 0;

	public int nAni_Action_Idx[] = new int[3];
	public int nAni_Delay = 0, nAni_Keep = 0;

	/**
	 * Copies every field from the source, and a null source leaves this object unchanged. The
	 * animation index array is copied element by element so each object keeps its own array, while
	 * the strings are shared references.
	 */
	public void Copy(Missile_Data pMissileData) {
		if (pMissileData == null)
			return;
		off_name = pMissileData.off_name;
		name = pMissileData.name;
		nType = pMissileData.nType;
		fSpeed = pMissileData.fSpeed;
		fSpeedZ = pMissileData.fSpeedZ;
		bArry = pMissileData.bArry;
		bRot = pMissileData.bRot;
		nTime = pMissileData.nTime;
		nTopH = pMissileData.nTopH;
		nCnt = pMissileData.nCnt;
		bTarget = pMissileData.bTarget;
		nAtk_Frame = pMissileData.nAtk_Frame;

		for (int i = 0; i < nAni_Action_Idx.length; i++)
			nAni_Action_Idx[i] = pMissileData.nAni_Action_Idx[i];
		nAni_Delay = pMissileData.nAni_Delay;
		nAni_Keep = pMissileData.nAni_Keep;
	}
}
