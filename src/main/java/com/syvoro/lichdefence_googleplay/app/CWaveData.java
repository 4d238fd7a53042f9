/*
 * One spawn entry of a wave. It holds which unit to make and how many, HP and speed multipliers,
 * timing, damage and rewards. The copy constructor copies nO_Value element by element but shares
 * pItemDrap and pParantList by reference.
 */
package com.syvoro.lichdefence_googleplay.app;

class CWaveData extends SysData
{
	/**
	 * Indices into nO_Value.
	 */
	public static final int E_REWARD_MP			= 0;
	public static final int E_REWARD_GOLD		= 1;
	public static final int E_REWARD_EXP		= 2;
	public static final int E_REWARD_MAXCNT		= 3;
	
	public CWaveData()
	{
		pParantList		= null;
		pItemDrap		= null;
	}
	
	public CWaveData(CWaveData pWaveData)
	{
		strUnitName		= pWaveData.strUnitName;
		nWave_Idx		= pWaveData.nWave_Idx;
		nWave_InIdx		= pWaveData.nWave_InIdx;
		
		nUnitID			= pWaveData.nUnitID;
		bBoss			= pWaveData.bBoss;
		fHPPer			= pWaveData.fHPPer;
		fMovePer		= pWaveData.fMovePer;
		nR_Value		= pWaveData.nR_Value;
		
		for(int i=0; i<E_REWARD_MAXCNT; i++)
		{
			nO_Value[i] = pWaveData.nO_Value[i]; 
		}
		
		nMake_Time		= pWaveData.nMake_Time;
		pItemDrap		= pWaveData.pItemDrap;
		
		nGap_Time		= pWaveData.nGap_Time;
		nDemage			= pWaveData.nDemage;
		
		nUnitCnt		= pWaveData.nUnitCnt;
		nUnitMakeCnt	= pWaveData.nUnitMakeCnt;

		nUnitLiveCnt	= pWaveData.nUnitLiveCnt;
		nStartLine		= pWaveData.nStartLine;
		pParantList		= pWaveData.pParantList;
	}
	
	///////////////////////////////////////////////////////////////////////
	/////////////////////////////MEMBER//////////////////////////////////////
	public String 	strUnitName 		= null;
	
	public int 		nWave_Idx 			= 0;
	public int 		nWave_InIdx 		= 0;
	
	public int 		nUnitID 			= 0; 
	public boolean	bBoss				= false;
	
	/**
	 * CUnitData multiplies a template's lHp by this value when spawning, so 1.0 keeps the HP
	 * unchanged.
	 */
	public float	fHPPer	 			= 0;
	public float	fMovePer 			= 0;

	/**
	 * Returned by CUnitData.Get_WaveReward.
	 */
	public int 		nR_Value 			= 0;
	public int[] 	nO_Value 			= new int[E_REWARD_MAXCNT]; 
	
	public int 		nMake_Time 			= 0;
	public CWaveItemRate pItemDrap		= null;
	
	public int 		nGap_Time 			= 0;
	public int 		nDemage 			= 0;
	/**
	 * Becomes the spawned unit's nLiveCnt.
	 */
	public int 		nUnitCnt 			= 0;
	public int 		nUnitMakeCnt 		= 0;
	
	public int 		nUnitLiveCnt 		= 0;
	public int 		nStartLine 			= 0;
	public boolean bKeepWave = false;
	
	/**
	 * Owning list. The default constructor leaves it null.
	 */
	public CWaveDataList pParantList	= null;
}
