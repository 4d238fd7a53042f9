/*
 * Loads tower research definitions from a tab-separated resource into a static list of groups,
 * where each group holds one entry per research level. Proccess is called repeatedly: it unlocks
 * entries whose stage and prerequisite conditions hold, advances each entry, and copies the
 * upgrade values of advanced entries into two static attribute tables. When an entry's Proccess
 * returns 2, it logs research events and writes the tables and per-group progress to a save file.
 * Load_File restores that file into the list built by Load_Data, matching groups by position, so
 * Load_Data must run first.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

/*

타워강화 데이터.

*/


public class Game_TowerResearch 
{
	/**
	 * List node wrapping one research group so it can be stored in a SysList.
	 */
	static public class CTowerRNode extends SysData
	{
		public CTowerR	m_pData;

		// Constructor
		public CTowerRNode( CTowerR pData ) { m_pData = pData; }
		public CTowerRNode() { m_pData = null; }
	}

	public static final int _TOWERLEANVALUE_MAXCNT	= 20;

	/**
	 * Groups in resource order. Load_File, Save_File and Get_ResearchGold all depend on this order
	 * staying the same.
	 */
	public static SysList	m_lstTowerR = new SysList();					// 하나의 그룹이다.
																			// 그 안의 단계별 데이터가 있다.					
	public static int		[][]m_nAttr_Value = new int[9][6] ;


	/**
	 * Per-tower values, 24 tower indexes by 5 values, written only by Set_TowerR when the
	 * attribute ID is 8.
	 */
	public static int		[][]m_nAttr_EachTowerValue = new int[24][5] ;

	/**
	 * Reset to 0 at the start of every Proccess call and passed to CashEvent when a unit-type-0
	 * entry returns 2.
	 */
	public static int m_nTowerOpenCnt = 0 ;

	//------------------------------------------------------------------------------------------------------
	/*
		Load_Data()

		데이터를 읽는다.
	*/

	public static void Load_Data()
	{
		byte []pBuffer = new byte[1024*64] ;
		String pfilename  = new String( "tower_research" ) ;
		char seps[]   = new String( "\t\r\n" ).toCharArray() ;

		//-----------------------------------------------------
		String	ptoken ,cName = null;

		int nLv = 0 , nID = 0 ;

		// Parser state: 0 after an E_DUMY marker, which ignores tokens until the next marker; 1
		// after E_DATA_0, which parses record fields.
		int e = 0 ;

		CTowerRNode		pNodeTower = null ;
		CTowerR			pDataGroup = null ;

		CTowerRData		pData = null ;
		//---------------------
		int []pIdx = new int [5] ;
		// pIdx[0] counts records and pIdx[1] is the field position inside the current record,
		// reset by each E_DATA_0.
		pIdx[0] = 0 ;
		//-----------------------------------------------------

		Sun_Util.ResourceRead( pfilename , pBuffer , 1024*64 , 5 ) ;

		// 토큰
		ptoken = Sun0_Util.strtok( pBuffer , seps ) ;

		//------------------------------------------------------------------------------------------------------

		// if E_DUMY, 0
		// if E_DATA_0, 1

		//------------------------------------------------------------------------------------------------------
		CTowerRNode pNodeTowerR = new CTowerRNode() ;

		// Placeholders, so a record whose level is not 0 appearing before any level-0 record
		// attaches to a detached group instead of dereferencing null.
		pDataGroup = new CTowerR( ) ;
		pData = new CTowerRData( ) ;
		// 토큰
		while( ptoken != null ) 
		{
			if( ptoken.equals( "E_DUMY" ) == true ) e = 0;
			else
			if( ptoken.equals( "E_DATA_0" ) == true ){ 	e = 1 ;	pIdx[0]++ ;	pIdx[1] = 0 ; pIdx[2] = 0 ;}
			else
			switch( e )
			{
			//-----------------------------------
			case 1: // data 0

				switch( pIdx[1] ) 
				{
				case 0:
					// Field order per record: 0 ID, 1 name, 2 level, then conditions, values,
					// time, info and gold.
					nID = Integer.parseInt( ptoken ) ;
					break ;
				case 1:
					cName = ptoken ;	// Name
					break ;
				case 2:
					nLv = Integer.parseInt( ptoken ) ;
					// Level 0 opens a new group and appends it to the list. Later non-zero-level
					// records join the most recent group, so a research's rows must be contiguous
					// and start at level 0.
					if( nLv == 0 ) {
						pDataGroup = new CTowerR( ) ;
						pNodeTower = new CTowerRNode( pDataGroup ) ;
						m_lstTowerR.AddTail( pNodeTower ) ;
						pDataGroup.nID = nID ;
						pDataGroup.cName = cName ;
					}
					pData = new CTowerRData( ) ;
					pDataGroup.Set_CTowerRData( pData ) ;
					pData.cName = cName ;
					pData.nLv = nLv ;
					break ;

				case 3:
					// Packed as two parts of value/100 and value%100, e.g. 305 gives 3 and 5.
					// Under Java's truncating division, -1 gives 0 and -1.
					pData.nOpenCondition[0] = Integer.parseInt( ptoken )/100 ;
					pData.nOpenCondition[1] = Integer.parseInt( ptoken )%100 ;	// 스테이지.
					break ;
				case 4:
					pData.nOpenCondition[2] = Integer.parseInt( ptoken )/100 ;	// 리서치 테크번호 , -1 이면 무조건 오픈.
					pData.nOpenCondition[3] = Integer.parseInt( ptoken )%100 ;	// 리서치 레벨 
					break ;
				case 5:
					pData.n2XGoldCondition[0] = Integer.parseInt( ptoken )/100 ;
					pData.n2XGoldCondition[1] = Integer.parseInt( ptoken )%100 ;
					break ;
				case 6:
					pData.nV[0] = Integer.parseInt( ptoken ) ;	// UNIT TYPE 
					break ;
				case 7:
					pData.nV[1] = Integer.parseInt( ptoken ) ;	// 데미지
					break ;
				case 8:
					pData.nV[2] = Integer.parseInt( ptoken ) ;	// 범위
					break ;
				case 9:
					pData.nV[3] = Integer.parseInt( ptoken ) ;	// 공속.
					break ;
				case 10:
					pData.nV[4] = Integer.parseInt( ptoken ) ;	// 체력
					break ;
				case 11:
					pData.nV[5] = Integer.parseInt( ptoken ) ;	// 방어력
					break ;
				case 12:
					pData.nV[6] = Integer.parseInt( ptoken ) ;	// 돈
					break ;
				case 13:
					// Minutes converted to milliseconds, e.g. 5 becomes 300000.
					pData.nEndTime = Integer.parseInt( ptoken )*60*1000 ;			// 소요시간(분)
					break ;
				case 14:
					pData.cInfo = ptoken ;
					break ;

				case 15:
					pData.nGold = Integer.parseInt( ptoken ) ;
					break ;
				default:
					// Tokens past field 15 are logged and ignored but still advance the field
					// index.
					TSystem.Debug( "ERR" , "ERR : void Game_TowerResearch.Load_Data() - Index Over\n" ) ;
					break ;
				}
				pIdx[1]++ ;

				break ;

				//-----------------------------------
			}
			ptoken = Sun0_Util.strtok( null , seps ) ;
		}
		//------------------------------------------------------------------------------------------------------
		//-----------------------------------------------------
	}


	//------------------------------------------------------------------------------------------------------
	public static void Save_File()
	{
		int nIdx = 0 ;
		byte []pBuffer = new byte[1024*16] ;
		int nVer = 105 , nData = 0 ;

		// 버전 쓰기
		nIdx = 0 ;
		
		// Layout: version, row count 9, then 9×6 attribute ints, group count, and each group's own
		// WriteBuffer bytes. Each BufferSet_Int return advances nIdx. Everything must fit in the
		// 16 KB buffer.
		int nCnt = m_lstTowerR.m_numData ;
		nIdx += Sun_Util.BufferSet_Int( pBuffer , nIdx , nVer ) ;
		// 전체 속성정보가 저장된다.
		nData = 9 ;	nIdx += Sun_Util.BufferSet_Int( pBuffer , nIdx , nData ) ;
		for( int i = 0 ; i < nData ; i++ ) 
		{
			for( int j = 0 ; j < 6 ; j++ ) nIdx += Sun_Util.BufferSet_Int( pBuffer , nIdx , m_nAttr_Value[i][j] ) ;
		}


		// 개수 쓰기
		nIdx += Sun_Util.BufferSet_Int( pBuffer , nIdx , nCnt ) ;

		// 데이터 쓰기
		CTowerRNode pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
		CTowerR pData ;
		// 리스트 통과
		while( pNodeTowerR!=null )
		{
			pData = pNodeTowerR.m_pData ;
			// 그룹 쓰기
			nIdx += pData.WriteBuffer( pBuffer , nIdx ) ;
			// 다음데이터
			pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
		}

		Sun_Util.FileWrite( "towerresearch.sav" , pBuffer , nIdx ) ;
	}

	//------------------------------------------------------------------------------------------------------
	public static void Load_File()
	{
		int nIdx = 0 ;
		byte []pBuffer = new byte[1024*16] ;
		// If the file cannot be read, tables and progress keep their current values.
		if( Sun_Util.FileRead( "towerresearch.sav" , pBuffer , 1024*16 ) == false )
		{
			return ;
		}

		{
			// The version is skipped without being checked.
			nIdx += 4 ; // 버전 넘기기

			//------------------------------------------------------------------------------------------------------
			int nData = Sun_Util.BufferGet_Int( pBuffer , nIdx ) ;
			nIdx += 4 ;

			// nData comes from the file and indexes m_nAttr_Value directly, so it must not exceed
			// 9.
			for( int i = 0 ; i < nData ; i++ )
			{
				for( int j = 0 ; j < 6 ; j++ ) 
				{
					int nValue = Sun_Util.BufferGet_Int( pBuffer , nIdx ) ;	
					nIdx += 4 ;
					m_nAttr_Value[i][j] = nValue ;
				}
			}

			//-----------------------------------------------------------------------------------------------------

			int nCnt = Sun_Util.BufferGet_Int( pBuffer , nIdx ) ;	
			nIdx += 4 ;

			// Saved groups are paired with loaded groups by list position, not by ID. The list
			// must hold at least nCnt groups, or pNodeTowerR becomes null mid-loop.
			CTowerRNode pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;

			CTowerR pData ;
			// 리스트 통과
			for( int i = 0 ; i < nCnt ; i++ )
			{
				TSystem.Debug( "LOAD" , "GROUP : " + i ) ;
				pData = pNodeTowerR.m_pData ;
				// 그룹 읽기
				nIdx += pData.ReadBuffer( pBuffer , nIdx ) ;

				pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
			}
		}

	}

	//------------------------------------------------------------------------------------------------------
	public static CTowerR Get_CTowerRData( int nID )
	{
		// Linear search that returns the first group with a matching ID, or null.
		CTowerRNode		pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
		CTowerR				pData ;

		while( pNodeTowerR!=null )
		{
			pData = pNodeTowerR.m_pData ;

			if( nID == pData.nID ) return pData ;

			// 다음데이터
			pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
		}

		return null ;
	}
	// 아이디와 레벨에 대한 연구 데이터를 얻는다.
	//------------------------------------------------------------------------------------------------------
	public static CTowerRData Get_CTowerRData( int nID , int nLv )
	{
		CTowerRNode		pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
		CTowerRData				pData ;
		CTowerR				pInData ;
		while( pNodeTowerR!=null )
		{
			pInData = pNodeTowerR.m_pData ;

			// Stops at the first group with this ID and returns its level lookup as is, even if
			// that lookup is null.
			if( nID == pInData.nID ) 
			{
				pData = pInData.Get_CTowerRData( nLv ) ;
				return pData ;
			}

			// 다음데이터
			pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
		}

		return null ;
	}
	//------------------------------------------------------------------------------------------------------
	public static void PrvCondition( CTowerR pDataGroup ,  CTowerRData pData )
	{

		// Already unlocked entries are not checked again.
		if( pData.bLern == true ) return ;
		int []nCondition = new int[4] ;
		pData.Get_Condition( nCondition ) ;
		// 스테이지 조건 체크 ( 스테이지나 그랜드보스 클리어 여부 )
		if( nCondition[0] >= 0 && nCondition[1] >= 0 )
		{
			if( Game_Data.Get_StageOpen( nCondition[0] , 0 , nCondition[1] ) == false ) return ;
		}

		// 이전 리서치 체크
		if( nCondition[2] >= 0 && nCondition[3] >= 0 )
		{
			// The result is dereferenced directly, so a prerequisite ID and level must exist in
			// the loaded data.
			CTowerRData pPrvData = Get_CTowerRData( nCondition[2] , nCondition[3] ) ;
			if( pPrvData.bComplet == false ) return ;
		}

		pData.bLern = true ;
	}



	//------------------------------------------------------------------------------------------------------
	public static void Proccess() 
	{
		// 전체를 통과 해서 진행한다.
		CTowerRNode		pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
		CTowerRData				pData ;
		CTowerR				pDataGroup ;
		CTowerR.CTowerRDataNode pGroupNode ;

		boolean bSave = false ;

		boolean bNewtowerOpen = false ;
		m_nTowerOpenCnt = 0 ;
		while( pNodeTowerR!=null )
		{
			pDataGroup = pNodeTowerR.m_pData ;
			// 해당 그룹안을 다 돌면서

			// 진행상황을 갱신한다.
			pGroupNode = ( CTowerR.CTowerRDataNode ) pDataGroup.plstTowerR.m_pHead ;
			while( pGroupNode != null )
			{
				pData = pGroupNode.m_pData ;


				// 연구를 시작/진행한다.
				PrvCondition( pDataGroup , pData ) ;


				// 돈 투자 해서 진행한다.
				int nRet = pData.Proccess( ) ;

				// Any positive result re-applies the entry's values. Only 2 triggers saving, and a
				// new-tower event when the unit type is 0.
				if( nRet > 0 ) 
				{
					if( nRet == 2 ) {
						bSave = true ;
						if(  pData.nV[0] == 0 ) bNewtowerOpen = true ;
					}
					// 결과를 제대로 반영한다.
					{
						int []nIn_V = new int[6] ;
						// nV[0] picks the attribute row and nV[1..6] become the six values. For ID
						// 8, nIn_V[0] is the tower index, e.g. nV = {8,3,...} writes row 3 of
						// m_nAttr_EachTowerValue.
						for( int i = 0 ; i < 6 ; i++ ) nIn_V[i] = pData.nV[i+1] ;
						Set_TowerR( pData.nV[0] , nIn_V ) ;
					}
				}

				// 다음 데이터
				pGroupNode = ( CTowerR.CTowerRDataNode ) pGroupNode.m_pNext ;
				
			}
			// 다음 그룹
			
			pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
		}

		if( bSave == true )
		{
		
			//--------------------------------------------------------------------------------------------------
			// Tower Research Log

			String[] strValueName = new String[1];
			String[] strValue = new String[1];

			pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
			
			while( pNodeTowerR!=null )
			{
				pDataGroup = pNodeTowerR.m_pData ;
				// 해당 그룹안을 다 돌면서
	
				pGroupNode = ( CTowerR.CTowerRDataNode ) pDataGroup.plstTowerR.m_pHead ;
				while( pGroupNode != null )
				{
					pData = pGroupNode.m_pData ;
					
					// The first entry of a group that is not complete is logged as a start with
					// its level.
					if(pGroupNode.m_pPrev == null && pData.bComplet == false)//시작
					{
						// Start Tower Research
						strValueName[0] =
							String.format( "research_%d_level", pDataGroup.nID );
						strValue[0] = ""+pData.nLv;
						
						Sun_Util.KitManager_UserAction( "game_towerresearch",
							strValueName, strValue, 0 );

					}
					
					// 다음 데이터
					pGroupNode = ( CTowerR.CTowerRDataNode ) pGroupNode.m_pNext ;
					
					//다음데이터가 존재 할 경우
					CTowerR.CTowerRDataNode pNodeNext;
					CTowerRData pDataNext;
					if(pGroupNode == null){
						pNodeNext = null;
						pDataNext = null;
						
					}else{
						pNodeNext = pGroupNode;
						pDataNext = pNodeNext.m_pData;
						
					}

					// 다음 데이터가 존재하지 않거나 완료되지 않은 경우
					if( pData.bComplet == true
						&&(pNodeNext == null || pDataNext.bComplet == false) ){//완료
						
						// Complete Tower Research
						strValueName[0] =
							String.format( "research_%d_level", pDataGroup.nID );
						strValue[0] = ""+(pData.nLv+1);

						Sun_Util.KitManager_UserAction( "game_towerresearch",
							strValueName, strValue, 0 );
					}
				}
				// 다음 그룹
				
				pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
			}

			//--------------------------------------------------------------------------------------------------
			Save_File() ;
		}
		if( bNewtowerOpen == true )
		{
			int []nV = new int[3] ;
			nV[0] = m_nTowerOpenCnt ;
			
			CashEvent.Set_Proccess( 3 , nV ) ;
		}
		
	}
	public static void Set_AllTowerOpen() 
	{
		CTowerRNode		pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
		CTowerRData				pData ;
		CTowerR				pDataGroup ;
		CTowerR.CTowerRDataNode pGroupNode ;

		while( pNodeTowerR!=null )
		{
			pDataGroup = pNodeTowerR.m_pData ;
			pGroupNode = ( CTowerR.CTowerRDataNode ) pDataGroup.plstTowerR.m_pHead ;
			while( pGroupNode != null )
			{
				pData = pGroupNode.m_pData ;
				// Marks unit-type-0 entries complete without calling Set_TowerR, so their values
				// are not copied into the attribute tables here.
				if( pData.nV[0] == 0 ) pData.bComplet = true ;

				// 다음 데이터
				pGroupNode = ( CTowerR.CTowerRDataNode ) pGroupNode.m_pNext ;
				
			}
			pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
		}	
		Save_File() ;
	}

	//--------------------------------------------------------------------------------------
	/*
		Get_TowerR( )

		업그레이드된 타워 성능정보를 얻는다.
	*/
	public static void Get_TowerR( int nAttrID , int []nOut_Value )
	{
		// nAttrID must be 0 to 8, the rows of m_nAttr_Value.
		for( int i = 0 ; i < 6 ; i++ ) nOut_Value[i] = m_nAttr_Value[nAttrID][i] ;
	}

	//--------------------------------------------------------------------------------------
	/*
		Set_TowerR( )

		업그레이드된 타워 성능정보를 저장한다.
		nAttrID 가 8 이면 nValue[0] 타워의 개별 정보 5가지, 아니면 6가지 정보.
	*/
	public static void Set_TowerR( int nAttrID , int []nValue )  
	{
		// ID 8 uses nValue[0] as the tower index and nValue[1..5] as its values. Any other ID
		// copies six values into that row.
		if( nAttrID == 8 ) for( int i = 0 ; i < 5 ; i++ ) m_nAttr_EachTowerValue[nValue[0]][i] = nValue[i+1] ;
		else for( int i = 0 ; i < 6 ; i++ )m_nAttr_Value[nAttrID][i] = nValue[i] ;
	}
	//--------------------------------------------------------------------------------------
	/*
		Get_EachTower( )

		각각의 타워가 가지고 있는 속성을 빼낸다.
	*/
	public static void Get_EachTower( int nTowerID , int []Out_Value )
	{
		for( int i = 0 ; i < 5 ; i++ ) Out_Value[i] = m_nAttr_EachTowerValue[nTowerID][i] ;
	}
	//--------------------------------------------------------------------------------------
	/*
		Get_ResearchGold( )

		입력값 대상의 연구금액을 알아낸다.
	*/
	
	public static int Get_ResearchGold( CTowerRData pInNode ) 
	{
		// n2XGoldCondition[0] is a group position and [1] an entry position within it, both
		// counted from 0 in list order, not IDs. E.g. packed 1203 points to the 4th entry of the
		// 13th group. If that entry is complete the cost doubles. A negative entry position or no
		// match gives the base gold.
		if( pInNode.n2XGoldCondition[1] >= 0 )
		{
			CTowerRNode		pNodeTowerR = ( CTowerRNode ) m_lstTowerR.m_pHead ;
			
			CTowerR	pDataGroup ;
			CTowerRData	pData ;
			CTowerR.CTowerRDataNode pGroupNode ;

			int []nResearchConditionIdx = new int[2] ;
			nResearchConditionIdx[0] = pInNode.n2XGoldCondition[1] ;
			nResearchConditionIdx[1] = pInNode.n2XGoldCondition[0] ;

			int []nResearchIdx = new int[2] ;
			nResearchIdx[0] = 0 ;	nResearchIdx[1] = 0 ;	

			while( pNodeTowerR!=null )
			{
				pDataGroup = pNodeTowerR.m_pData ;
				// 해당 그룹안을 다 돌면서
	
				pGroupNode = ( CTowerR.CTowerRDataNode ) pDataGroup.plstTowerR.m_pHead ;
				while( pGroupNode != null )
				{
					pData = pGroupNode.m_pData ;
					if( nResearchIdx[0] == nResearchConditionIdx[0] && nResearchIdx[1] == nResearchConditionIdx[1] ) return ( ( pData.bComplet == true ) ? pInNode.nGold*2 : pInNode.nGold ) ;
					// 다음 데이터
					pGroupNode = ( CTowerR.CTowerRDataNode ) pGroupNode.m_pNext ;
					nResearchIdx[0]++ ;
				}
				// 다음 그룹
				
				pNodeTowerR = ( CTowerRNode ) pNodeTowerR.m_pNext ;
				nResearchIdx[1]++ ;
				nResearchIdx[0] = 0 ;
			}
		}
		else return pInNode.nGold ;
		return pInNode.nGold ;
	}
	public static int Get_TowerOpenCnt() { return m_nTowerOpenCnt ; }
}
