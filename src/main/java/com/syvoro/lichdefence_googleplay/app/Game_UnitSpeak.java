/*
 * Reads unit speech-bubble lines from a tab-separated resource into a 42-unit by 5-kind table,
 * then lets callers register a unit's lines with one shared TString font and records the font
 * frame number of each line. The expected order is LoadData, then Set_WordFont for each unit
 * needed, then Complet_WordFont, after which Get_Word and Get_FontID return registered lines.
 * Release_WordFont resets the frame numbers and clears the font strings so another set of units
 * can be registered.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TString;
import engine.app.TSystem;

/*
	유닛의 말풍선에 대한 처리.
*/


class Game_UnitSpeak 
{
	// 말풍선의 종류.
	public final static int EWORDKIND_MAKE = 0 ;		// 생산
	public final static int EWORDKIND_DEMAGE = 1 ;		// 피격
	public final static int EWORDKIND_SKILL0 = 2 ;		// 스킬0
	public final static int EWORDKIND_SKILL1 = 3 ;		// 스킬1
	public final static int EWORDKIND_DEAD = 4 ;		// 사망
	
	public final static int EWORDKIND_MAXCNT = 5 ;		// 종류.

	//------------------------------------------------------
	// 유닛의 대화들.
	// 로딩할때 카운트 다를수 있다.
	private static CUnitMainWordData	[][]m_clWord = new CUnitMainWordData[42][EWORDKIND_MAXCNT] ;
	/**
	 * Font frame number per unit, kind and line, where -1 means no registered font. Get_Word
	 * returns null for such lines.
	 */
	private static short	[][][]	nFontFrameNum = new short[42][EWORDKIND_MAXCNT][15] ;

	// string 폰트..
	private static TString			m_tFont = null ;

	// 말을 준비시킨다.
	public static void LoadData()				
	{

		
		byte [] pBuffer = new byte[1024*32] ;
		
		String filename = new String("res_unitword");
		char[] seps   = "\t\r\n".toCharArray() ;

		//-----------------------------------------------------
		String ptoken ;

		int []pIdx = new int[3] ;
		int e = 0 ;
		int nWordRand = 0 ; 
		int nWordIdx = 0 ;
		int nWordMaxCnt = 0 ;

		int nWordKind = 0 , nUnitID = 0 ;
		//---------------------
		Sun_Util.ResourceRead( filename , pBuffer , 1024*32 , 5 ) ;

		//-----------------------------------------------------
		// 토큰
		ptoken = Sun0_Util.strtok( pBuffer , seps ) ;

		//------------------------------------------------------
		while( ptoken != null ) 
		{
			
			if( ptoken.equals("E_DUMY")  == true ) e = 0;
			else
			if( ptoken.equals("E_DATA_0")  == true ){ e = 1 ;	pIdx[0]++ ;	pIdx[1] = 0 ; }
			else
			switch( e )
			{
			//-----------------------------------
			case 1: // data 0

				switch( pIdx[1] ) 
				{				
				// Record layout: field 0 kind, 1 unit ID, 2 ignored, 3 random setting, 4 word
				// count. Field 4 creates the entry, replacing any earlier entry for the same unit
				// and kind. Fields 5 to 19 are the lines.
				case 0:	nWordKind = Integer.parseInt( ptoken ) ;	break ;
				case 1:	nUnitID = Integer.parseInt( ptoken ) ;		break ;
				case 2:																break ;
				case 3: nWordRand = Integer.parseInt( ptoken ) ;	nWordIdx = 0 ;		break ;
				case 4:nWordMaxCnt = Integer.parseInt( ptoken ) ;	m_clWord[nUnitID][nWordKind] = new CUnitMainWordData() ; 	m_clWord[nUnitID][nWordKind].Set_Data( nWordRand ) ;	break;
				default:
					if( pIdx[1] > 19 ) 
					{
						TSystem.Debug( "ERR" , "ERR : void Game_UnitSpeak.LoadData() - Index Over\n" ) ;
					}
					else 
					{
						// Lines beyond the declared count are skipped but still counted.
						if( nWordIdx < nWordMaxCnt ) m_clWord[nUnitID][nWordKind].Set_Word(ptoken) ;
						nWordIdx++ ;
					}
					break ;
				}
				pIdx[1]++ ;
				break ;
				//-----------------------------------
			}
			ptoken =Sun0_Util.strtok( null , seps ) ;
		}
		
		// Every frame number starts at -1 until Set_WordFont registers a line.
		for( int i = 0 ; i < 42 ; i++ )
		{
			for( int j = 0 ; j < EWORDKIND_MAXCNT ; j++ )
			{
				for( int k = 0 ; k < 15 ; k++ ) nFontFrameNum[i][j][k] = -1 ;
			}
		}
		
		//String Font 정보를 가지고 있다.
		m_tFont = new TString( ) ;
		m_tFont.Init( "NanumGothicBold.ttf" ) ;
	}
	// 해제
	public static void Release() 
	{
		for( int i = 0 ; i < 42 ; i++ )
		{
			for( int j = 0 ; j < EWORDKIND_MAXCNT ; j++ ) if( m_clWord[i][j] != null ) m_clWord[i][j].Release() ;
		}

		//-----------------------------------------------------------------
		Release_WordFont() ;

		if( m_tFont != null ) m_tFont.Release() ;
		m_tFont = null ;
	}
	//-----------------------------------------
	// 스트링을 뽑아낸다.
	public static int Get_WordID( int nUnitID , int nWordKind )	{ return m_clWord[nUnitID][nWordKind].Get_ID() ; }
	public static int Get_FontID( int nUnitID , int nWordKind , int nIdx )
	{
		// A negative index yields -1, the same value as an unregistered line.
		if( nIdx < 0 ) return -1 ;
		else return nFontFrameNum[nUnitID][nWordKind][nIdx] ;		
	}
	// 폰트가 등록된 단어만 돌려준다.
	public static String Get_Word( int nUnitID , int nWordKind , int idx )
	{
		if( idx >= 0 && nFontFrameNum[nUnitID][nWordKind][idx] >= 0 ) return m_clWord[nUnitID][nWordKind].Get( idx ) ;
		else return null ;
	}


	// 프로파일링 된 유닛 타입에 대한 폰트를 등록한다.
	public static void Set_WordFont( int nUnitID )
	{

		for( int j = 0 ; j < EWORDKIND_MAXCNT ; j++ ) 
		{
			for( int i = 0 ; i < 15 ; i++ )
			{
				try
				{
					// A unit with no entry for a kind throws NullPointerException here. The
					// exception is caught and logged, so the remaining kinds and lines are still
					// processed.
					if( m_clWord[nUnitID][j].Get(i) != null )
						nFontFrameNum[nUnitID][j][i] = (short)m_tFont.AddString(  m_clWord[nUnitID][j].Get(i) ) ;
					
				}
				catch( Exception e )
				{
					TSystem.Debug( "ERR" , "Game_UnitSpeak.Set_WordFont() - ERR" ) ;
					TSystem.Debug( "ERR" ,nUnitID + ", " + i + ", " +j) ;
					TSystem.Debug( "ERR" ,"" +e.toString()) ;
				}
			}
		}
	}
	// 최종 등록처리를 한다. 
	public static void Complet_WordFont()
	{
		// Finalizes the strings added by Set_WordFont, so it must follow all of those calls.
		m_tFont.RegString( 512 , 7 , 8 ) ;	// 512 등록
	}
	// 해제한다. 이것도 여기서 한다.
	public static void Release_WordFont()
	{
		// 해당 유닛의 단어 Font 번호를 초기화한다.
		for( int i = 0 ; i < 42 ; i++ )
		{
			for( int j = 0 ; j < EWORDKIND_MAXCNT ; j++ ) 
			{
				for( int k = 0 ; k < 15 ; k++ ) nFontFrameNum[i][j][k] = -1 ;
			}
		}

		// m_tFont is used without a null check, so LoadData must have run before this is called.
		m_tFont.ClearString( ) ;
	}

	// 등록된 string들을 관리하는 TString.
	public static TString	Get_TString() { return m_tFont ; }
}
