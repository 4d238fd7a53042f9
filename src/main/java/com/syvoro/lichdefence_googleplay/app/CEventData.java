/*
 * Describes an event with up to two trigger conditions and checks incoming game values against
 * them. Proccess tests one condition type against its stored target. Set_Data records which of the
 * two slots are met in m_bRet, reporting success at once when m_bCon_With is false, or only when
 * both slots are met when it is true; each success clears m_bRet through Init.
 */
package com.syvoro.lichdefence_googleplay.app;

class CEventData
{
	public	String			m_cName;
	public	int				m_nID, m_nRewardKind;
	public	TItem_Num[]		m_pclitemData;
	public	int[]			m_nItemCnt;  //아이템 리스트 몹수 최대3개
	public	int[]			m_nPirce;
	public	int[]			m_nCon_Idx;
	public	int[][]			m_nCon_Value;  //[2][3]
	public	boolean[]       m_bCon_loop;
	public	boolean 		m_bCon_With;
	public	String			m_cInfo;
	public	boolean[]		m_bRet;
	
	public	CEventData( )
	{
		m_cName = null;
		m_nID = 0;
		m_nRewardKind = 0;
		m_pclitemData = new TItem_Num[3];
		m_nItemCnt = new int[3];
		m_nPirce = new int[2];
		m_nCon_Idx = new int[2];
		m_nCon_Value = new int[2][3];
		m_bCon_loop = new boolean[2];
		m_bCon_With = false;
		m_cInfo = null;
		m_bRet = new boolean[2];
		m_bRet[0] = false;
		m_bRet[1] = false;
	}
	void Init()
	{
		m_bRet[0] = false;
		m_bRet[1] = false;
	}
	/**
	 * A slot whose condition index is 0 counts as met, so a single-condition event with
	 * m_bCon_With true still completes on one match; partial matches persist in m_bRet across
	 * calls until both slots are met.
	 */
	public	boolean Set_Data( int nCon_Idx, int[] nValue )
	{
		boolean ret = false;
		ret = Proccess( nCon_Idx, nValue  );
		if( ret == true ){
			for( int i = 0; i < 2; i++ )
			{
				if( nCon_Idx == m_nCon_Idx[i] )
				m_bRet[i] = ret;
				
				if( m_nCon_Idx[i] == 0 ){
					m_bRet[i] = true;
				}
			}
		
			if( m_bCon_With == false ) 
			{
				Init();
				return true;
			}
			else
			{
				if( m_bRet[0] == true && m_bRet[1] == true )
				{
					Init();
					ret = true;
				}
				else ret = false;
			}
		}
		return ret;
	}

	public	boolean Proccess( int nCon_Idx, int[] nValue )
	{
		boolean ret = false;
		int i, idx;
		idx = -1;
		// If both slots hold the same condition index, the later slot wins.
		for( i = 0; i < 2; i++ )
		{
			if( nCon_Idx == m_nCon_Idx[i] ) idx = i;
		}
		if( idx < 0 ) return ret;
		// Looping conditions match every multiple of the target (target 5 matches 5, 10, 15),
		// others only the exact value. Types 2 and 4 also require nValue[0] and nValue[1] to equal
		// the stored pair before testing nValue[2], so nValue needs three entries there.
		switch( nCon_Idx )
		{
			case 1:
				if( m_bCon_loop[idx] == true ){ if( nValue[0]%m_nCon_Value[idx][0] == 0 ) ret = true; }
				else{ if( nValue[0]-m_nCon_Value[idx][0] == 0 ) ret = true; }
				break;
			case 2:
				if( nValue[0] == m_nCon_Value[idx][0] && nValue[1] == m_nCon_Value[idx][1] )
				{
					if( m_bCon_loop[idx] == true ){ if( nValue[2]%m_nCon_Value[idx][2] == 0 ) ret = true; }
					else { if( nValue[2]-m_nCon_Value[idx][2] == 0 ) ret = true; }
				}
				break;
			case 3:
				if( m_bCon_loop[idx] == true ){ if( nValue[0]%m_nCon_Value[idx][0] == 0 ) ret = true; }
				else{ if( nValue[0]-m_nCon_Value[idx][0] == 0 ) ret = true; }
				break;
			case 4:
				if( nValue[0] == m_nCon_Value[idx][0] && nValue[1] == m_nCon_Value[idx][1] )
				{
					if( m_bCon_loop[idx] == true ){ if( nValue[2]%m_nCon_Value[idx][2] == 0 ) ret = true; }
					else { if( nValue[2]-m_nCon_Value[idx][2] == 0 ) ret = true; }
				}
				break;
			case 5:
				if( m_bCon_loop[idx] == true ){ if( nValue[0]%m_nCon_Value[idx][0] == 0 ) ret = true; }
				else{ if( nValue[0]-m_nCon_Value[idx][0] == 0 ) ret = true; }
				break;
			case 6:// 스킬 슬롯 3개 장착시
				if( Game_Data.Get_SkillSlotCnt() == 3 ) ret = true;
				break;
		}
		return ret;
	}
}
