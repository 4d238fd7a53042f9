/*
 * Loads a tab- and newline-separated resource of event records into a static table, saves and
 * restores each record's two m_bRet flags in "eventcount.sav", and holds one pending record for
 * the caller. Load_Data must run first, because Load_File, Set_Proccess and Set_Event all index
 * the records it creates. Set_Proccess or Set_Event picks the pending record, and Get_Data hands
 * it over once.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

public class CashEvent 
{
	public static final int E_CON_NONE 		= 0;
	public static final int E_CON_LVUP 		= 1;
	public static final int E_CON_ITEMBUY 	= 2;
	public static final int E_CON_TOWEROPEN = 3;	
	public static final int E_CON_GAMEOVER 	= 4;
	public static final int E_CON_ITEMDTY	= 5;
	public static final int E_CON_SKILLSLOT	= 6;

	public static final int E_KIND_ITEM 		= 0;
	public static final int E_KIND_TOWER 		= 1;
	public static final int E_KIND_SKILLSLOT 	= 2;
	
	/**
	 * The table has 32 slots, filled in resource order from index 0, and each record's m_nID
	 * equals its slot index.
	 */
	public static CEventData[] m_pclData 	= new CEventData[32];
	/**
	 * Count of filled slots; Save_File and Set_Proccess use it as their loop bound, and Load_Data
	 * never resets it, so a second call appends.
	 */
	public static int m_nDataCnt 			= 0;
	public static CEventData m_pclOutData 	= null;
	
	/**
	 * Tokens are ignored in mode 0, which holds at the start and after "E_DUMY". "E_DATA_0" opens
	 * a new slot and resets the field counter nPlay[1], so later tokens fill fields by position: 0
	 * name, 1 reward kind, 2 to 10 three item kind/ID/count triples, 11 and 12 prices, 13 to 22
	 * two condition groups (index, three values, loop flag), 23 with-flag, 24 info. Later
	 * positions are ignored.
	 */
	public static void Load_Data()
	{
		byte[] String 		= new byte[65536];
		char[] cSep 		= (new String("\t\r\n")).toCharArray();

		int[] nPlay 		= new int[5];
		int nMode 			= 0;
		int nIdx 			= 0;	

		String cFileName	= "res_cashevent";
		
		Sun_Util.ResourceRead(cFileName,  String, 65536, 5);
		
		String cToken = Sun0_Util.strtok( String, cSep);
		while(cToken != null)
		{				
			if( cToken.equals("E_DUMY") == true )
			{
				nMode = 0;
			}
			else if( cToken.equals("E_DATA_0") == true )
			{
				nMode = 1;
				nPlay[0]++;
				nPlay[1] =0;
				nPlay[2] =0;		
								
				nIdx = m_nDataCnt;
				m_nDataCnt++;
			}
			else
			{
				switch( nMode )
				{
					case 1 :					
						switch( nPlay[1] )
						{
							case 0 :

								// Position 0 creates the record, and every later position writes
								// into it. Position 2 likewise creates the item object that
								// positions 3 and 4 use.
								m_pclData[nIdx] = new CEventData();
								
								m_pclData[nIdx].m_cName = cToken;
								m_pclData[nIdx].m_nID = nIdx;																
								break;	
								
							case 1 :
								m_pclData[nIdx].m_nRewardKind = Integer.parseInt(cToken);
								break;	

							case 2 :
								m_pclData[nIdx].m_pclitemData[0] = new TItem_Num();
								m_pclData[nIdx].m_pclitemData[0].nItemKind = Integer.parseInt(cToken);			
								break;
								
							case 3 :
								m_pclData[nIdx].m_pclitemData[0].nItemID = Integer.parseInt(cToken);
								break;	
								
							case 4 :
								m_pclData[nIdx].m_nItemCnt[0] = Integer.parseInt(cToken);
								break;	
								
							case 5 :
								m_pclData[nIdx].m_pclitemData[1] = new TItem_Num();
								m_pclData[nIdx].m_pclitemData[1].nItemKind = Integer.parseInt(cToken);			
								break;
								
							case 6 :
								m_pclData[nIdx].m_pclitemData[1].nItemID = Integer.parseInt(cToken);
								break;	
								
							case 7 :
								m_pclData[nIdx].m_nItemCnt[1] = Integer.parseInt(cToken);
								break;
								
							case 8 :
								m_pclData[nIdx].m_pclitemData[2] = new TItem_Num();
								m_pclData[nIdx].m_pclitemData[2].nItemKind = Integer.parseInt(cToken);			
								break;
								
							case 9 :
								m_pclData[nIdx].m_pclitemData[2].nItemID = Integer.parseInt(cToken);
								break;	
								
							case 10 :
								m_pclData[nIdx].m_nItemCnt[2] = Integer.parseInt(cToken);
								break;
								
							case 11 :
								m_pclData[nIdx].m_nPirce[0] = Integer.parseInt(cToken);
								break;
								
							case 12 :
								m_pclData[nIdx].m_nPirce[1] = Integer.parseInt(cToken);
								break;
								
							case 13 :
								m_pclData[nIdx].m_nCon_Idx[0] = Integer.parseInt(cToken);
								break;
								
							case 14 :
								m_pclData[nIdx].m_nCon_Value[0][0] = Integer.parseInt(cToken); 
								break;
								
							case 15 :
								m_pclData[nIdx].m_nCon_Value[0][1] = Integer.parseInt(cToken); 
								break;
								
							case 16 :
								m_pclData[nIdx].m_nCon_Value[0][2] = Integer.parseInt(cToken); 
								break;
								
							case 17 :
								// Flags are read as numbers: 0 gives false and any other value
								// gives true. Non-numeric text makes Integer.parseInt throw
								// NumberFormatException.
								if( Integer.parseInt(cToken) == 0 ) m_pclData[nIdx].m_bCon_loop[0] = false;
								else m_pclData[nIdx].m_bCon_loop[0] = true;
								break;
								
							case 18 :
								m_pclData[nIdx].m_nCon_Idx[1] = Integer.parseInt(cToken);
								break;
								
							case 19 :
								m_pclData[nIdx].m_nCon_Value[1][0] = Integer.parseInt(cToken); 
								break;
								
							case 20 :
								m_pclData[nIdx].m_nCon_Value[1][1] = Integer.parseInt(cToken); 
								break;
								
							case 21 :
								m_pclData[nIdx].m_nCon_Value[1][2] = Integer.parseInt(cToken); 
								break;
								
							case 22 :
								if( Integer.parseInt(cToken) == 0 ) m_pclData[nIdx].m_bCon_loop[1] = false;
								else m_pclData[nIdx].m_bCon_loop[1] = true;
								break;
								
							case 23 :
								if( Integer.parseInt(cToken) == 0 ) m_pclData[nIdx].m_bCon_With = false;
								else m_pclData[nIdx].m_bCon_With = true;
								break;
																															
							case 24 :
								m_pclData[nIdx].m_cInfo = cToken;																																
								break;	
														
							default :
								break;
						}
						// The counter advances on every token, so one missing token shifts each
						// later field down by a position.
						nPlay[1]++;
				}
			}
			cToken = Sun0_Util.strtok(null, cSep);
		}				
	}
	
	/**
	 * Writes an int version 105 and a short count, then two shorts per record (1 if the m_bRet
	 * flag is set, else 0). For example, 3 records take 4 + 2 + 3×2×2 = 18 bytes.
	 */
	public static void Save_File()
	{
		byte[] String 		= new byte[8192];
		int nIdx			= 0;
		int nVer			= 105; 						nIdx += Sun_Util.BufferSet_Int(String, nIdx, nVer);		
		
		short sCnt 			= (short)m_nDataCnt; 		nIdx += Sun_Util.BufferSet_Short(String, nIdx, sCnt);						
		for(int j=0; j<m_nDataCnt; ++j)
		{			
			for(int i=0; i<2; ++i)
			{
				short sValue = 0;
				if( m_pclData[j].m_bRet[i] == true )
					sValue = 1;		
				nIdx += Sun_Util.BufferSet_Short(String, nIdx, sValue);
			}						
		}
		
		String name = "eventcount.sav";
		Sun_Util.FileWrite(name, String, nIdx);
	}
	
	/**
	 * Loops over the stored count, not m_nDataCnt, so Load_Data must already have created that
	 * many records. Any stored value other than 1 reads as false.
	 */
	public static void Load_File()
	{
		byte[] String 		= new byte[8192];
		int nIdx			= 0;
		
		String name = "eventcount.sav";
		if( Sun_Util.FileRead(name, String, 8192) == true ) {
			// The version is read and discarded, then the count Save_File wrote. The 4- and 2-byte
			// steps must match Save_File's layout.
			Sun_Util.BufferGet_Int(String, nIdx); nIdx += 4;							
			
			short sCnt					= Sun_Util.BufferGet_Short(String, nIdx); nIdx += 2;
			for(int j=0; j<sCnt; ++j)
			{
				for(int i=0; i<2; ++i)
				{
					short sValue = Sun_Util.BufferGet_Short(String, nIdx); nIdx += 2;
					if( sValue == 1 )
						m_pclData[j].m_bRet[i] = true;
					else 
						m_pclData[j].m_bRet[i] = false;
				}						
			}
		}
				
	}
	
	/**
	 * Records are offered in table order; the first whose Set_Data returns true becomes pending,
	 * and the rest are skipped. The file is saved whether or not a record matches.
	 */
	public static void Set_Proccess(int nCon_Idx, int[] nValue)
	{
		for(int i=0; i<m_nDataCnt; ++i)
		{			
			if( m_pclData[i].Set_Data(nCon_Idx, nValue) == true )
			{
				m_pclOutData = m_pclData[i];				
				break;
			}
		}
		
		Save_File();
	}
	
	/**
	 * Makes slot nIdx pending with no condition check. The log line prints the record count, not
	 * nIdx.
	 */
	public static void Set_Event(int nIdx)
	{
		TSystem.Debug("##########", "######## Event Number : " + m_nDataCnt);
		m_pclOutData = m_pclData[nIdx];
	}
	
	/**
	 * Clears the pending slot, so a second call returns null until Set_Proccess matches or
	 * Set_Event runs again.
	 */
	public static CEventData Get_Data()
	{
		CEventData pclData = m_pclOutData;
		m_pclOutData = null;
		return pclData;
	}
}
