/*
 * Holds one research level's data and its timed progress, and saves or restores that progress
 * through a byte buffer. Proccess is polled. Once the level is complete, or its timer has run out,
 * it marks the level complete and raises the two one-shot notices that Get_NowComplet reads. For
 * kind 0 it also unlocks tower making. Get_Data gives values only after completion.
 */
package com.syvoro.lichdefence_googleplay.app;

class CTowerRData 
{
	public CTowerRData()
	{
		bLern			= false;
		bComplet		= false;
		nLv				= 0;
		
		for(int i=0; i<7; i++)
		{
			nV[i] = 0;
		}
		
		nEndTime	= 0;
		cName		= null;
		cInfo		= null;
		
		nGold		= 0;
	}
	
	///////////////////////////////////////////////////////////////////////
	//////////////////////////MEMBER///////////////////////////////////////
	public boolean bLern			= false;
	public boolean bComplet			= false;
	/**
	 * One completion notice per reader. Proccess sets both; Get_NowComplet clears each one as it
	 * is read.
	 */
	public boolean[]bVk_Complet		= new boolean[2];
	public int 		nLv				= 0;
	
	public int[]	nV				= new int[7];
	public int		nEndTime		= 0;
	
	public String	cName;
	public String	cInfo;
	public int		nGold			= 0;

	/**
	 * Start time of a running research. Proccess treats 0 as not started.
	 */
	public long 	nNowTime		= 0;
	public int[]	nOpenCondition	= new int[4];
	public int[]	n2XGoldCondition= new int[2];

	///////////////////////////////////////////////////////////////////////
	//////////////////////////FUNCTION/////////////////////////////////////
	public int ReadBuffer(byte[] pBuffer, int nIdx)
	{
		int nAddIdx = 0;
		int nValue;

		nLv = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx	+= 4;
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx	+= 4;
		// Only a stored 1 counts as true; any other value reads as false.
		if(nValue == 1) bLern = true;
		else			bLern = false;
		
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx	+= 4;
		if(nValue == 1) bComplet = true;
		else			bComplet = false;
		
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx	+= 4;
		
		int nValue1 = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx	+= 4;
		
		// Rebuilds the time from the two ints that WriteBuffer split at one million.
		nNowTime = (nValue) * 1000000L + nValue1;
		
		nEndTime = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx	+= 4;
		
		return nAddIdx;
	}
	
	public int WriteBuffer(byte[] pBuffer, int nIdx)
	{
		int nAddIdx = 0;
		int nValue;
		
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nLv);
		if(bLern)	nValue = 1;
		else		nValue = 0;
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nValue);

		if(bComplet)	nValue = 1;
		else			nValue = 0;
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nValue);

		// Splits the time into two ints, because an int cannot hold the long. For example,
		// 1234567890 is written as 1234 and 567890.
		nValue = (int)(nNowTime / (long)1000000) ;
		int nValue1 = (int)(nNowTime % (long)1000000);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nValue);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nValue1);
		
		
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nEndTime);

		return nAddIdx;
	}
	
	/**
	 * nOut_Value needs at least two slots. It gets nV[0] and nV[1] only when the level is
	 * complete; otherwise it is left untouched and the method returns false.
	 */
	public boolean Get_Data(int[] nOut_Value)
	{
		if(bComplet)
		{
			for(int i=0; i<2; i++)
			{
				nOut_Value[i] = nV[i]; 
			}
			
			return true;
		}
		
		return false;
	}
	
	public int Get_Kind()
	{
		return nV[0];
	}
	
	/**
	 * nOut_Condition needs at least four slots.
	 */
	public void Get_Condition(int[] nOut_Condition)
	{
		for(int i=0; i<4; i++)
		{
			nOut_Condition[i] = nOpenCondition[i];
		}
	}
	
	public int Proccess()
	{
		int nRet = 0;
		// The level counts as done if it is already complete, or if a start time is set and at
		// least nEndTime has passed since it, measured in Sun_Util.timeGetTime units.
		if(bComplet == true || (nNowTime > 0 && Sun_Util.timeGetTime()-nNowTime >= nEndTime))
		{
			// Returns 1 when the level was already complete, 2 on the call that completes it, and
			// 0 otherwise.
			nRet = 1;
			if(bComplet == false)
			{
				nRet = 2;
				
				bVk_Complet[0] = true;
				bVk_Complet[1] = true;
			}
			// Unlocks tower nV[1] for make indices 0 through 9 and raises the shared open counter.
			// This runs on every call that returns nonzero.
			if(nV[0] == 0) // 타워 오픈
			{
				for(int i=0; i<10; i++)
				{
					Game_TowerMng.Set_TowerMake(nV[1], i, true);
				}
				
				Game_TowerResearch.m_nTowerOpenCnt++;
			}
			
			bComplet = true;
			return nRet;
		}
		
		return nRet;
	}
	
	/**
	 * One-shot read for reader nIdx (0 or 1). Only the first call after completion returns true.
	 */
	public boolean Get_NowComplet(int nIdx)
	{
		boolean ret;
		
		ret = bVk_Complet[nIdx];
		bVk_Complet[nIdx] = false;
		
		return ret;
	}
}
