/*
 * Stores up to 15 words together with a chance value. Get and Get_ID roll against 10000 and return
 * a random stored word, or its index, only when the roll falls below m_nRand. Otherwise they
 * return null or -1.
 */
package com.syvoro.lichdefence_googleplay.app;

class CUnitMainWordData 
{
	public static final int _WORDDATAMAXCNT = 15;
	
	///////////////////////////////////////////////////////////////////////
	//////////////////////////MEMBER/////////////////////////////////////////
	private int m_nRand		= 0;
	private int m_nWordCnt	= 0;
	public String [] m_ptem	= new String[_WORDDATAMAXCNT];

	///////////////////////////////////////////////////////////////////////
	//////////////////////////FUNCTION/////////////////////////////////////

	public CUnitMainWordData()
	{
		m_nRand = 0;
		m_nWordCnt = 0;
		m_ptem = new String[_WORDDATAMAXCNT];
	}


	public void	Release()
	{
		m_nRand = 0;
		m_nWordCnt = 0;
		// After Release the array is null. Set_Word would then throw, while both Get methods
		// return null because the count is 0.
		m_ptem = null;
	}
	
	public void Set_Data(int nRand)
	{
		m_nRand = nRand;
	}

	public void Set_Word(String ptem)
	{
		// Words beyond the fifteenth are dropped without notice.
		if(m_nWordCnt < _WORDDATAMAXCNT)
		{
			m_ptem[m_nWordCnt] = new String(ptem);
			m_nWordCnt++;
		}
	}

	public String Get()
	{
		// An m_nRand of 0 or less, or no stored words, never yields a word.
		if(m_nRand > 0 && m_nWordCnt > 0)
		{
			if(Sun_Util.RadomSun(10000) < m_nRand)
			{
				return m_ptem[Sun_Util.Random(m_nWordCnt)];
			}
		}

		return null;
	}

	public String Get(int idx)
	{
		// Returns the word at position idx, or null when idx is not below the stored count.
		if(idx < m_nWordCnt && m_nWordCnt > 0)
		{
			return m_ptem[idx];
		}

		return null;
	}

	public int Get_ID()
	{
		if(m_nRand > 0 && m_nWordCnt > 0)
		{
			if(Sun_Util.RadomSun(10000) < m_nRand)
			{
				return Sun_Util.Random(m_nWordCnt);
			}
		}

		return -1;
	}
}
