/*
 * Describes one unit type and, through the three-argument constructor, a copy of it spawned for a
 * wave. That constructor copies the template's stats, skill tables and info text, and gives the
 * copy its own Missile_Data and Attack_Data objects. It then scales HP by the wave's fHPPer, takes
 * the wave's unit count and start frame, and unlinks the copy from any unit chain. Get_WaveReward
 * reads the reward from the attached wave.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.SArea;

class CUnitData 
{
	/**
	 * Template constructor. It leaves pWaveData and the missile and attack data null.
	 */
	public CUnitData()
	{
		cName		= null;
		nID			= 0;
		
		lHp			= 0;
		nMp			= 0;

		nMoveType	= 0;
		fMove		= 0;
		sDefence_Off = 0;
		
		for(int i=0; i<_UNIT_SKILL_MAXCNT; i++)
		{
			nSkillId[i] = 0;
			nCondition_Id[i] = 0;
			
			for(int j=0; j<4; j++)
			{
				nSp[i][j] = 0;			
			}
		}

		cInfo			= null;
		nChange_ID		= 0;		
		nAni_Delay		= 0;
		sInfo_Num		= 0;		
		sInfo_Size		= 0;
		sInfo_Speed		= 0;
		sInfo_Hp		= 0;
		sInfo_Info		= null;
		sInfo_Tower		= new short[3];

		pPrvUnit		= null;
		pNextUnit		= null;
		nLiveCnt		= 0;
		nStart_Time		= 0;
		pWaveData		= null;
	 
		pMissileData	= null;
	
		pAttack_Default_Data = null;
		pAttack_Use_Data = null;		
	}

	public CUnitData(CUnitData tU, CWaveData tW, int nFrame)
	{
		cName		= null;
		
		nID			= 0;
		
		lHp			= 0;
		nMp			= 0;

		nMoveType	= 0;
		fMove		= 0;
		sDefence_Off= 0;
		
		cInfo		= null;		
		nChange_ID	= 0;
		nAni_Delay	= 0;			
		sInfo_Num	= 0;
		sInfo_Size	= 0;
		sInfo_Speed	= 0;
		sInfo_Hp	= 0;
		sInfo_Info	= null;				
		sInfo_Tower = new short[3];  // 0 : 철, 1 : 나무, 2 : 풀
		pPrvUnit	= null; 
		pNextUnit	= null;

		nLiveCnt	= 0;
		nStart_Time	= 0;
		pWaveData	= null;
	 
		pMissileData			= null;
		pAttack_Default_Data 	= null;
		pAttack_Use_Data 		= null;
		cName		= tU.cName;
		nID			= tU.nID;
		
		lHp			= tU.lHp;
		nMp			= tU.nMp;

		nMoveType	= tU.nMoveType;
		fMove		= tU.fMove;
		sDefence_Off = tU.sDefence_Off;
		
		// The attack area is shared with the template by reference, unlike the missile and attack
		// data below.
		tAtk_Area = tU.tAtk_Area;
		fSize_Shadow = tU.fSize_Shadow;
 	
		for(int i=0; i<_UNIT_SKILL_MAXCNT; i++)
		{
			nSkillId[i] = tU.nSkillId[i];
			nCondition_Id[i] = tU.nCondition_Id[i];
			
			for(int j=0; j<4; j++)
			{
				nSp[i][j] = tU.nSp[i][j];			
			}
		}

		cInfo		= tU.cInfo;		
		nChange_ID	= tU.nChange_ID;
		nAni_Delay	= tU.nAni_Delay;
	
		pPrvUnit	= tU.pPrvUnit;
		pNextUnit	= tU.pNextUnit;

		nLiveCnt	= tU.nLiveCnt;
		nStart_Time	= tU.nStart_Time;
		pWaveData	= tU.pWaveData;
	 
		// These are new objects, so later changes to the spawned copy's attack or missile data do
		// not reach the template.
		pMissileData			= new Missile_Data();
		pAttack_Default_Data 	= new Attack_Data();
		pAttack_Use_Data 		= new Attack_Data();
		
		pMissileData.Copy(tU.pMissileData);
		pAttack_Default_Data.Copy(tU.pAttack_Default_Data);
		pAttack_Use_Data.Copy(tU.pAttack_Use_Data);
		
		/////////////////////WAVE DATA////////////////////////////////////////
		lHp			= (long)(lHp * tW.fHPPer);
		
		// Under the HP scaling just above, a template lHp of 1000 with fHPPer 1.5 gives 1500. The
		// cast truncates, so fHPPer 0.3333 gives 333.
		nLiveCnt	= tW.nUnitCnt;
		pWaveData	= tW;
		nStart_Time = nFrame;
		
		// Cleared even though copied earlier, so a new spawn is never linked into the template's
		// chain.
		pNextUnit = null;
		pPrvUnit = null;
	}
	
	/**
	 * Length of nSkillId and nCondition_Id, and the first dimension of nSp.
	 */
	public static final int _UNIT_SKILL_MAXCNT = 2;
	
	///////////////////////////////////////////////////////////////////////
	//////////////////////////CODE/////////////////////////////////////////
	public static final int EMOVE_TYPE_GROUND		= 0;
	public static final int EMOVE_TYPE_AIR			= 1;	
	
	/**
	 * Defence-type codes. The first three match the three sInfo_Tower slots noted below.
	 */
	public static final int EDIFFENCE_TYPE_LIGHT	= 0; // 가벼움 (철)
	public static final int EDIFFENCE_TYPE_HEAVY	= 1; // 무거움 (나무)
	public static final int EDIFFENCE_TYPE_NONE		= 2; // 일반 (풀)
	public static final int EDIFFENCE_TYPE_AIR		= 3; // 비행
	public static final int EDIFFENCE_TYPE_SPIRIT	= 4; // 영혼
	
	///////////////////////////////////////////////////////////////////////
	//////////////////////////MEMBER/////////////////////////////////////////
	public String cName			= null;		// 유닛 이름
	public int    nID			= 0;		// 유닛 엑셀 ID
	
	public long   lHp			= 0;		// 체력
	public int    nMp			= 0;		// 지팡이 값
	
	public int    nMoveType		= 0;		// 이동 방식
	public float  fMove			= 0;		// 이동속도
	public short  sDefence_Off	= 0;		// 방어 속성
	
	/**
	 * Shared by reference with spawned copies made by the wave constructor.
	 */
	public SArea  tAtk_Area		= new SArea();
	public float  fSize_Shadow		= 0;
	
	public int[]  nSkillId			= new int[_UNIT_SKILL_MAXCNT]; //스킬
	public int[]  nCondition_Id		= new int[_UNIT_SKILL_MAXCNT];
	public int[][]nSp				= new int[_UNIT_SKILL_MAXCNT][4]; //스킬 조건값

	public String cInfo				= null;	 //설명
	public int nChange_ID			= 0;
	public int nAni_Delay			= 0;
	public short sInfo_Num			= 0;// 노말
	public short sInfo_Size			= 0;
	public short sInfo_Speed		= 0;
	public short sInfo_Hp			= 0;
	public String sInfo_Info		= null;
	public short[] sInfo_Tower = new short[3];  // 0 : 철, 1 : 나무, 2 : 풀
	
	public CUnitData pPrvUnit		= null; 
	public CUnitData pNextUnit		= null;
	
	/**
	 * Set from the wave's nUnitCnt when the unit is spawned.
	 */
	public int nLiveCnt 			= 0;
	
	/**
	 * Frame at which the copy was spawned.
	 */
	public int nStart_Time			= 0;
	public CWaveData pWaveData		= null;
	
	public Missile_Data pMissileData			= null;
	public Attack_Data pAttack_Default_Data 	= null;
	public Attack_Data pAttack_Use_Data 		= null;
	
	/**
	 * Works only on spawned copies. The template constructor leaves pWaveData null, so calling
	 * this on a template throws NullPointerException.
	 */
	public int Get_WaveReward()
	{
		return pWaveData.nR_Value;
	}
}
