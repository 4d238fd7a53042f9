/*
 * Decides item drops for a wave. Get_Item() rolls whether a drop box appears. Get_ItemCnt and
 * Proccess_GetIdx choose how many items it holds and which distinct slot indices they use.
 * Get_Item(int[], int[]) draws one reward kind by weighted rate. The rank-up value for ITEM1
 * raises both the box chance and the weights of the two item kinds. Get_MachIdx and Reset_Idx
 * check and consume the chosen indices.
 */
package com.syvoro.lichdefence_googleplay.app;

class CWaveItemRate 
{
	public static final int E_ITEMRATE_MP		= 0;
	public static final int E_ITEMRATE_GOLD	= 1;
	public static final int E_ITEMRATE_LIFE	= 2;
	public static final int E_ITEMRATE_ITEM0	= 3;
	public static final int E_ITEMRATE_ITEM1	= 4;
	public static final int E_ITEMRATE_MAXCNT	= 5;
	
	public CWaveItemRate()
	{
		m_pnIdx[0] = 0;
	}
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////MEMBER//////////////////////////////
	public int m_nDrapBoxRate 					= 0;

	public int m_nTotalRate 					= 0;
	public int[] m_nDropItemRate				= new int[E_ITEMRATE_MAXCNT];
	public int[] m_nDropItemValue = new int[E_ITEMRATE_MAXCNT];

	/**
	 * Upper bound on how many items one drop holds.
	 */
	public int m_nCnt							= 0;
	
	/**
	 * Chosen slot indices. Reset_Idx marks used ones as -1.
	 */
	public int[] m_pnIdx						= new int[1];
	public int m_nIdxCnt						= 0;

	///////////////////////////////////////////////////////////////////////
	/////////////////////////////FUNCTION//////////////////////////////////

	public boolean Get_Item()
	{
		int nRand 	= Sun_Util.Random(10000);
		int nDRate	= Game_RankUp.Get_TotalValue(CWaveItemRate.E_ITEMRATE_ITEM1);
		// Example: m_nDrapBoxRate 2000 with bonus 4000 gives 2000*4000/4 = 2000000, and /10000 =
		// 200. The threshold is then 2200 out of 10000.
		float rate 	= (float)(m_nDrapBoxRate * nDRate / 4) / 10000.0f;

		return (nRand < (int)(m_nDrapBoxRate + rate));
		
	}
	
	public int Get_ItemCnt()
	{
		// A count of zero or less is raised to 1 and kept, before the roll.
		if(m_nCnt <= 0) m_nCnt = 1;
		
		int nCnt = Sun_Util.Random(m_nCnt) + 1;
		
		return nCnt;
	}

	public boolean Get_MachIdx(int idx)
	{
		for(int i=0; i<m_nIdxCnt; i++)
		{
			if(m_pnIdx[i] == idx)
			{
				return true;

			}
		}

		return false;
	}

	public void Reset_Idx(int idx)
	{
		for(int i=0; i<m_nIdxCnt; i++)
		{
			if(m_pnIdx[i] == idx)
			{
				// Only the first match is cleared. Afterwards Get_MachIdx no longer matches that
				// index.
				m_pnIdx[i] = -1;
				break;

			}
		}

		return;
	}


	
	/**
	 * Draws nCnt distinct values from 0 to nMaxNum-1 without replacement. Each pick removes its
	 * slot by shifting the tail left and shrinking nMaxNum. Example with nMaxNum 4: picking
	 * position 1 gives 1 and leaves 0,2,3; picking position 2 next gives 3. pnIdx needs nCnt
	 * slots.
	 */
	public void Get_ItemGetIndex(int nMaxNum, int[] pnIdx, int nCnt)
	{
		int nArrCnt 		= nMaxNum;//행
		int[] pnInputIdx 	= new int[nArrCnt];
		
		for(int i=0; i<nArrCnt; i++)
		{
			pnInputIdx[i] = i;
		}
		
		for(int i=0; i<nCnt; i++)
		{
		
			int nOutIdx = Sun_Util.Random(nMaxNum);
			pnIdx[i] = pnInputIdx[nOutIdx];
			
			for(int j=nOutIdx; j<nMaxNum-1; j++)
			{
				pnInputIdx[j] = pnInputIdx[j+1];
			}
			
			nMaxNum--;
		}
		
		pnInputIdx = null;
	}
	
	public void Proccess_GetIdx(int nMaxNum)
	{
		// m_pnIdx is replaced by a new array sized to the new count, then filled.
		m_nIdxCnt = Get_ItemCnt();
		
		m_pnIdx = new int[m_nIdxCnt];
		
		Get_ItemGetIndex(nMaxNum, m_pnIdx, m_nIdxCnt);
		
	}
	
	public void Get_Item(int[] pnIdx, int[] pnValue)
	{
		int TotalRate, nDRate, nRand;
		
		TotalRate		= m_nTotalRate;
		nDRate			= Game_RankUp.Get_TotalValue(CWaveItemRate.E_ITEMRATE_ITEM1);
		
		// Adds the rank-up bonus for both item kinds to the total. The compound assignment
		// truncates the float sum back to int.
		TotalRate		+= (m_nDropItemRate[CWaveItemRate.E_ITEMRATE_ITEM0] * nDRate) / 10000.f;
		TotalRate		+= (m_nDropItemRate[CWaveItemRate.E_ITEMRATE_ITEM1] * nDRate) / 10000.f;
		
	
		// Subtracts each kind's weight in index order, with the same bonus for ITEM0 and ITEM1,
		// and picks the first kind that takes nRand below zero. Example: weights 50, 30, 20, 0, 0
		// with no bonus and a roll of 60 leave 10 after MP and -20 after GOLD, so GOLD is chosen.
		nRand = Sun_Util.Random(TotalRate);
		for(int i=0; i<CWaveItemRate.E_ITEMRATE_MAXCNT; i++)
		{
			switch(i)
			{
			case CWaveItemRate.E_ITEMRATE_ITEM0:
			case CWaveItemRate.E_ITEMRATE_ITEM1:
				nRand = (int)(nRand - (m_nDropItemRate[i] + (m_nDropItemRate[i] * nDRate) / 10000.f));
				 break;
			default :
				
				nRand -= m_nDropItemRate[i];
				break;
			}
			
			if(nRand < 0)
			{
				// If no kind goes below zero, pnIdx and pnValue keep their earlier contents.
				pnIdx[0]	= i;
				pnValue[0]	= m_nDropItemValue[i];
				break;
			}
		
		}
	}
	
}
