/*
 * Runs an in-game tutorial for one theme and stage. Set_Tutorial checks the completion save and,
 * only when the stage is not yet marked done, parses a tab-separated resource into numbered note
 * groups. Each frame, Input, Updata and Draw share the static group index, note index, m_nSysState
 * and m_nAlpha. A group starts once the current wave matches and a game state reported through
 * Set_GameState matches it; then each note fades in, waits for a tap or drag inside a highlighted
 * area, and fades out. After the last group, Updata grants the reward, marks the stage done, saves
 * and shows a closing popup that Draw answers.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SIZE;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TInput;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Game_Tutorial
{
	/**
	 * Index 0 holds the tutorial sprite that supplies the arrow and dotted-line frames; index 1
	 * holds the game word sprite used by the message box images. Both are loaded in Load_Image and
	 * freed in Release.
	 */
	static public TSprite [] m_pSpr_Tutorial = new TSprite[2];
	static public TAni m_pAni_Tutorial = null;

	
	/**
	 * Six message box images on sprite 1; Load_Image gives them frames 0, 1, 2, 3, 5 and 6,
	 * skipping frame 4.
	 */
	static public GImage [] m_Img_MsgBox = new GImage[6];
	/**
	 * Two frames drawn on top of each other near the bottom-right corner by Draw; index 1 is
	 * redrawn with a pulsing alpha.
	 */
	static public GImage [] m_Img_TutorialIng = new GImage[2];
	static public GImage	m_Img_Arrw;
	static public GImage	m_Img_ArrwLine;
	
	/**
	 * Pointer animation drawn under each arrow; its frame is m_nFrame taken modulo the animation's
	 * full delay length.
	 */
	static public GAni				m_Ani_Point;
	
	
	public static final int ETUTORIAL_STATE_GAME_ARROW_VIEW = 0;
	public static final int ETUTORIAL_STATE_GAME_WAVEINFO_VIEW = 1;
	public static final int ETUTORIAL_STATE_GAME_WAVEINFOARR_VIEW = 2;
	public static final int ETUTORIAL_STATE_GAME_TOWERBUILD = 3;
	public static final int ETUTORIAL_STATE_GAME_TOWERUP = 4;
	public static final int ETUTORIAL_STATE_GAME_MANAVIEW = 5;
	public static final int ETUTORIAL_STATE_GAME_OBJDESTROY = 6;
	public static final int ETUTORIAL_STATE_GAME_RANKUP = 7;

	/**
	 * Game-state codes compared with a group's cState. Load_Data maps the same names in the
	 * resource text to these values, and Set_GameState queues them.
	 */
	public static final int EGAMESTATE_WAVEARROW_START = 0;
	public static final int EGAMESTATE_WAVEARROW_ING = 1;
	public static final int EGAMESTATE_WAVEARROW_END = 2;
	public static final int EGAMESTATE_WAVEINFO_START = 3;
	public static final int EGAMESTATE_WAVEINFO_ING = 4;
	public static final int EGAMESTATE_WAVEINFO_END = 5;
	public static final int ETUTORIAL_OBJDESTROY_START = 6;
	public static final int ETUTORIAL_OBJDESTROY_ING = 7;
	public static final int ETUTORIAL_OBJDESTROY_CANSLE = 8;
	public static final int ETUTORIAL_OBJDESTROY_END = 9;
	public static final int ETUTORIAL_RANKUP_START = 10;
	public static final int ETUTORIAL_RANKUP_ING = 11;
	public static final int ETUTORIAL_RANKUP_END = 12;
	public static final int ETUTORIAL_CREAP_MAKE = 13;
	public static final int ETUTORIAL_TOWERATTACT_FIRST = 14;
	public static final int ETUTORIAL_UNITMAKEAFTER = 15;
	public static final int ETUTORIAL_SKILLATTACK_END = 16;
	public static final int ETUTORIAL_LICHMOVE_END = 17;
	public static final int EGAMESTATE_NONE = 18;
	public static final int ETUTORIAL_SUMMONVALUE = 19;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	public static final int ETUTORIAL_ATT_VIEW = 0;
	public static final int ETUTORIAL_ATT_TOUCH = 1;
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	public static final int ETUTORIAL_RET_STOP = 0;
	/**
	 * Together with STOP, these are the results of Get_Proccess: STOP once no group remains,
	 * PLAYING when no tutorial runs or while a group is still awaited, and otherwise the active
	 * group's cGamePlayingState.
	 */
	public static final int ETUTORIAL_RET_PAULSE = 1;
	public static final int ETUTORIAL_RET_PLAYING = 2;
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Reward
	public static class Tutorial_Gift {
		/**
		 * Updata reads nOff as the reward kind: 1 levels up the lich, 2 adds gold, 3 adds jelly,
		 * and 4 or 5 add an item. nValue0 is the amount passed in each case; nValue1 is passed as
		 * the first argument to Add_GamingGetItem for kinds 4 and 5.
		 */
		public int nOff = 0;
		public int nValue0 = 0;
		public int nValue1 = 0;
	};
	
	/**
	 * Created only when Load_Data reads the E_DATA_1 row. Updata dereferences it after the last
	 * group, so the resource must contain that row.
	 */
	static public Tutorial_Gift m_clReward;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Tutorial note data
	public static class TutorialData {
		/**
		 * 0 puts the note bar at the bottom of the screen; any other value puts it at the top.
		 */
		public short cNotePtKind;

		public String	pNote;

		public boolean bArrow;

		/**
		 * Every two-entry array here uses index 0 for the first arrow point and index 1 for the
		 * second. When both points are equal, only one arrow is drawn and only one touch area is
		 * checked. This one holds the alignment 0 to 8 parsed from an ALIGN_ name; it is used only
		 * with point kind 0, as an offset from a screen corner, edge midpoint or the center.
		 */
		public int[] nArrowScreenOption = new int [2];
		/**
		 * Point kinds: 0 is screen-anchored, 1 adds twice the view start, 2 is a tile cell on a
		 * grid of 34, and 4 takes the position given to Set_SystemPosition. Coordinates are in
		 * doubled units and are halved when drawn or touched.
		 */
		public short[] cArrowPtKind = new short[2];
		public short[] sArrow_X = new short [2];
		public short[] sArrow_Y = new short [2];
		/**
		 * Chooses the arrow rotation (90, 180, 270 or 0 degrees for 0 to 3) and the side of the
		 * point on which the arrow sits.
		 */
		public short cArrow_dir;

		/**
		 * When true, input must land inside an area sSel_W by sSel_H in doubled units around the
		 * arrow point; when false, any release advances the note.
		 */
		public boolean bSel;
		public short sSel_W;
		public short sSel_H;
		
		
		public TutorialData()
		{
			cNotePtKind = 0;

			pNote = null;
			
			bArrow = false;
		
			nArrowScreenOption = new int [2];
			cArrowPtKind = new short[2];
			sArrow_X = new short [2];
			sArrow_Y = new short [2];
			cArrow_dir = 0;

			bSel = false;
			sSel_W = 0;
			sSel_H = 0;
		}
	};
	
	// Tutorial group
	public static class  TutorialData_Group {
		/**
		 * Wave number that Game_Data.Get_Wave must report before the group can start.
		 */
		public int				nWave;
		/**
		 * Up to 16 notes, shown in slot order; the first null slot ends the group.
		 */
		public TutorialData []	pData;
		/**
		 * Next free note slot while loading.
		 */
		public short			cDataCnt;
		public short			cGroupNum;
		/**
		 * Game-state code that must be queued on the same frame the wave matches for the group to
		 * start.
		 */
		public short			cState;
		/**
		 * Returned by Get_Proccess while this group's notes are shown.
		 */
		public short			cGamePlayingState;
		/**
		 * Returned by Get_GameStateValue while this group is current.
		 */
		public int				nStateValue;
		/**
		 * Whether input stays enabled while the tutorial waits for this group to start.
		 */
		public boolean			bPtKeyInput;
		
		public TutorialData_Group()
		{
			nWave = 0;
			
			pData = new TutorialData[16];
			cDataCnt = 0; 
			cGroupNum = 0;
			cState = 0; 
			cGamePlayingState = 0; 
			nStateValue = 0;
			bPtKeyInput = false;
		}
	};
	
	
	/**
	 * Indexed by the group number read from the resource, with 32 slots. Groups run in ascending
	 * index, and the first null slot ends the tutorial, so group numbers must run contiguously
	 * from 0.
	 */
	public static TutorialData_Group [] m_pDataGroup;
	public static int m_nDataGroupCnt;
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	// State
	public static class CGameStateNode extends SysData {
		public int	m_nGameState;
	
		public CGameStateNode(int nGameState )
		{
			m_nGameState = nGameState;
		}
	};
	
	/**
	 * Game states reported since the last update. Updata empties this queue on every frame it
	 * waits for a group, whether or not a group starts.
	 */
	static public  SysList	m_lstGameState;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	static public int	m_nNow_GroupIdx;
	/**
	 * Together with m_nNow_GroupIdx, this picks the note currently shown.
	 */
	static public int	m_nNow_GroupDataIdx;
	
	/**
	 * True while the current group's notes are shown; false while waiting for the group's wave and
	 * state.
	 */
	static public boolean m_bDataInput;
	
	/**
	 * True while the current note still needs its tap or drag; Input clears it when that is done,
	 * and Updata sets it again for each following note.
	 */
	static public boolean m_bTouchInput;
	
	/**
	 * Set when a two-point drag begins inside the first area. It is reset on any release and
	 * between notes.
	 */
	static public boolean m_bTouchPush;
	
	/**
	 * Incremented on every Updata while the tutorial is on; drives the arrow bobbing and the
	 * dotted-line wave.
	 */
	static public int	m_nFrame;
	static public int	m_nThema;
	static public int	m_nStage;

	/**
	 * Position for point kind 4, in the same doubled units as arrow points, since both are halved
	 * when used.
	 */
	static public int m_nSystemPt_X;
	static public int m_nSystemPt_Y;
	
	/**
	 * Note and arrow opacity, 0 to 255.
	 */
	static public int m_nAlpha;
	/**
	 * 0 fades the note in, 1 shows it and waits for input, 2 fades it out.
	 */
	static public int m_nSysState;
	
	static public boolean m_bTutorial = false;
	/**
	 * Completion flags per theme (4) and stage (20); 1 marks the stage tutorial as done.
	 */
	static public short[][]m_cStageTutorialResult = new short [4][20];
	
	/**
	 * Text renderer holding every note string that Load_Data registered.
	 */
	static public TString			m_pFTGL = null;
	
	/**
	 * Drops all groups and their notes, empties the state queue, frees both sprites, the animation
	 * and the font, and switches the tutorial off. The loop bound of 32 matches the size of
	 * m_pDataGroup.
	 */
	public static void Release()
	{
		for( int i = 0 ; i < 32 ; ++i )
		{
			if( m_pDataGroup[i] != null )
			{
				for( int j = 0 ; j < 16 ; ++j )
				{
					if( m_pDataGroup[i].pData[j] != null )
					{
						m_pDataGroup[i].pData[j] = null;
					}
				}
				m_pDataGroup[i].cDataCnt = 0;
				m_pDataGroup[i] = null;
			}
		}
		m_nDataGroupCnt = 0;
		
		// The head is re-read after each RemoveHead, so the loop ends only when the list is empty.
		for( CGameStateNode pNode = (CGameStateNode) m_lstGameState.m_pHead ; pNode != null ; pNode = (CGameStateNode) m_lstGameState.m_pHead )
		{
			m_lstGameState.RemoveHead();
		}
		
		TSpriteSun.Delete_Sun( m_pSpr_Tutorial[0] );
		m_pSpr_Tutorial[0] = null;

		TSpriteSun.Delete_Sun( m_pSpr_Tutorial[1] );
		m_pSpr_Tutorial[1] = null;
		
		TAniSun.Delete_Sun( m_pAni_Tutorial );
		m_pAni_Tutorial = null;

		m_bTutorial = false;
		
		if( m_pFTGL != null )
		{		
			m_pFTGL.Release();
		}
		m_pFTGL = null;
	}
	
	/**
	 * Sets up empty group slots, an empty state queue and zeroed progress, so Release and Updata
	 * can run before any data is loaded.
	 */
	static
	{
		m_pDataGroup = new TutorialData_Group[32];
		
		for( int i = 0 ; i < 32 ; ++i )
		{
			m_pDataGroup[i] = null;
		}
		m_nDataGroupCnt = 0;
		
		m_lstGameState = new SysList();
		
		m_nNow_GroupIdx = 0;
		m_nNow_GroupDataIdx = 0;
		m_bDataInput = false;
		
		m_bTouchInput = false;
		m_bTouchPush = false;
		
		m_nFrame = 0;
		m_nThema = 0;
		m_nStage = 0;
		
		m_nSystemPt_X = 0;
		m_nSystemPt_Y = 0;

		m_nAlpha = 0;
		m_nSysState = 0;
		
		m_pFTGL = null;
	}
	
	// Tutorial Load
	static public boolean Load_Data()
	{
		// Parses the stage resource into m_pDataGroup and m_clReward and returns true on success.
		// Tokens are separated by tab, CR or LF. The markers E_DUMY, E_DATA_0 and E_DATA_1 choose
		// how the following tokens are read, and the last two reset the in-row field index. It
		// returns false, leaving the groups empty, when the resource cannot be read.
		byte[] pBuffer;
		int nDataKind = 0;
		int nThema = m_nThema;
		int nStage = m_nStage;
		
		pBuffer = new byte [65536];
		
		char[] seps = new String("\t\r\n").toCharArray();
		String ptoken;
		
		// 0 index : Block Count	
		// 1 index : token index within the block
		int [] pIdx = new int[5];
		
		nThema++;
		nStage++;
		// The theme and stage are made one-based and printed with two digits each; for example,
		// theme 0 and stage 2 give "res_tutorial0103".
		String resFileName = String.format("res_tutorial%02d%02d", nThema, nStage);
		if( Sun_Util.ResourceRead( resFileName, pBuffer, 65536, 5 ) ) {
			// Popup 113 asks whether to take the tutorial. Draw treats a result of -1 as
			// declining: it saves the stage as done and ends the tutorial.
			TPopup.Set( 113, TLang.Get("\uc54c\ub9bc"), TLang.Get("\ud29c\ud1a0\ub9ac\uc5bc\uc744 \uc9c4\ud589 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n(\ud29c\ud1a0\ub9ac\uc5bc \uc644\ub8cc\uc2dc \ubcf4\uc0c1\uc774 \uc9c0\uae09\ub429\ub2c8\ub2e4.)") );
			
			// The first call gets the buffer; later calls pass null to continue in the same
			// buffer.
			ptoken = Sun0_Util.strtok( pBuffer, seps );
			
			TutorialData			pData = null;
			TutorialData_Group		pGroupData = null;
			
			int nGroupNum = 0;
			
			// A new renderer is created for each load, and every note string is added to it so
			// that one RegString call after the loop prepares them all.
			m_pFTGL = new TString();
			m_pFTGL.Init( "NanumGothicBold.ttf" );
			
			while( ptoken != null )
			{
			  if( ptoken.equals( "E_DUMY" ) ) {
			  		nDataKind = 0;
			  }
			  else if( ptoken.equals( "E_DATA_0" ) ) // group / note rows
			  {
				  nDataKind = 1;
				  
				  pIdx[0]++;
				  pIdx[1] = 0;
				  pIdx[2] = 0;
			  }
			  else if( ptoken.equals( "E_DATA_1" ) ) // reward row
			  {
				  nDataKind = 2;
				  
				  pIdx[0]++;
				  pIdx[1] = 0;
				  pIdx[2] = 0;
			  }
			  else {
				  
				  // Tokens before the first marker, and tokens after E_DUMY, are ignored.
				  switch( nDataKind )
				  {
				  case 0:
					  break;
				  case 1:
				  {
					  // Field order after E_DATA_0: 1 group number, 2 wave, 3 state name, 4 state
					  // value, 5 playing state, 6 input flag, 7 note position, 8 note text, 9
					  // arrow flag, 10 to 18 arrow fields, 19 to 21 selection area. Index 0 has no
					  // case, so the first token of each row is not stored.
					  switch( pIdx[1] ) {
					  case 1: 
						  {
							  nGroupNum = Integer.parseInt( ptoken );
							  
							  // Only the first row with a given group number builds the group.
							  // Later rows skip fields 2 to 6 and append their note to the group
							  // built most recently, so a group's rows must be consecutive.
							  if( m_pDataGroup[nGroupNum] == null )
							  {
								  pGroupData = new TutorialData_Group();
								  pGroupData.cGroupNum = (short)Integer.parseInt( ptoken );
								  pGroupData.cDataCnt = 0;
							  }
						  }
						  break;
					  case 2: 
						  {
							  if( m_pDataGroup[nGroupNum] == null )
								   pGroupData.nWave = Integer.parseInt( ptoken );
						  }
						  break;
					  case 3:
						  {
							  if( m_pDataGroup[nGroupNum] == null )
							  {
								  if( new String ( "EGAMESTATE_WAVEARROW_START" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEARROW_START;
								  }
								  else if( new String ( "EGAMESTATE_WAVEARROW_ING" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEARROW_ING;
								  }
								  else if( new String ( "EGAMESTATE_WAVEARROW_END" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEARROW_END;
								  }
								  else if( new String ( "EGAMESTATE_WAVEINFO_START" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEINFO_START;
								  }
								  else if( new String ( "EGAMESTATE_WAVEINFO_ING" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEINFO_ING;
								  }
								  else if( new String ( "EGAMESTATE_WAVEINFO_END" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEINFO_END;
								  }
								  else if( new String ( "ETUTORIAL_OBJDESTROY_START" ).equals( ptoken ) ) {
									  pGroupData.cState =ETUTORIAL_OBJDESTROY_START;
								  }
								  else if( new String ( "ETUTORIAL_OBJDESTROY_ING" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_OBJDESTROY_ING;
								  }
								  else if( new String ( "ETUTORIAL_OBJDESTROY_CANSLE" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_OBJDESTROY_CANSLE;
								  }
								  else if( new String ( "ETUTORIAL_OBJDESTROY_END" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_OBJDESTROY_END;
								  }
								  else if( new String ( "ETUTORIAL_RANKUP_START" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_RANKUP_START;
								  }
								  else if( new String ( "ETUTORIAL_RANKUP_ING" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_RANKUP_ING;
								  }
								  else if( new String ( "ETUTORIAL_RANKUP_END" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_RANKUP_END;
								  }
								  else if( new String ( "ETUTORIAL_CREAP_MAKE" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_WAVEARROW_START;
								  }
								  else if( new String ( "ETUTORIAL_TOWERATTACT_FIRST" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_TOWERATTACT_FIRST;
								  }
								  else if( new String ( "ETUTORIAL_UNITMAKEAFTER" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_UNITMAKEAFTER;
								  }
								  else if( new String ( "ETUTORIAL_SKILLATTACK_END" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_SKILLATTACK_END;
								  }
								  else if( new String ( "ETUTORIAL_LICHMOVE_END" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_LICHMOVE_END;
								  }
								  else if( new String ( "EGAMESTATE_NONE" ).equals( ptoken ) ) {
									  pGroupData.cState = EGAMESTATE_NONE;
								  }
								  else if( new String ( "ETUTORIAL_SUMMONVALUE" ).equals( ptoken ) ) {
									  pGroupData.cState = ETUTORIAL_SUMMONVALUE;
								  }
							  }
						  }
						  break;
					  case 4:
						  {
							  if( m_pDataGroup[nGroupNum] == null )
								  pGroupData.nStateValue = Integer.parseInt( ptoken );
						  }
						  break;
					  case 5:
						  {
							  if( m_pDataGroup[nGroupNum] == null )
								  pGroupData.cGamePlayingState = (short)Integer.parseInt( ptoken );
						  }
						  break;
					  case 6:
						  {
							  if( m_pDataGroup[nGroupNum] == null )
							  {
								  if( Integer.parseInt( ptoken ) == 1 ) {
									  pGroupData.bPtKeyInput = true;
								  }
								  else {
									   pGroupData.bPtKeyInput = false;
								  } 
								  
								  // The group is stored and counted only when field 6 is read; a
								  // row that ends before it leaves the group unregistered.
								  m_pDataGroup[nGroupNum] = pGroupData;
								  m_nDataGroupCnt++;
							  }
						  }
						  break;
					  case 7:
						  {
							  // Each row adds one note in the next slot of the current group;
							  // pData has 16 slots, so a group holds at most 16 notes.
							  pData = new TutorialData();
							  
							  pGroupData.pData[pGroupData.cDataCnt] = pData;
							  pGroupData.cDataCnt++;
							  
							  pData.cNotePtKind = (short)Integer.parseInt( ptoken );
						  }
						  break;
					  case 8:
						  {
							  	pData.pNote = ptoken;
							  	m_pFTGL.AddString( pData.pNote );
						  }
						  break;
					  case 9:
						  {
							  // When the flag is 0, both points and the selection are zeroed;
							  // fields 10, 12 to 14 and 16 to 18 then test bArrow and are ignored.
							  // The alignment fields 11 and 15 are stored either way.
							  if( Integer.parseInt( ptoken ) == 1 ) {
								  pData.bArrow = true;
							  }
							  else {
								  pData.bArrow = false;
								  
								  pData.cArrowPtKind[0] = 0;
								  pData.cArrowPtKind[1] = 0;
								  pData.bSel = false;
								  pData.sArrow_X[0] = 0;
								  pData.sArrow_Y[0] = 0;
								  pData.sArrow_X[1] = 0;
								  pData.sArrow_Y[1] = 0;
								  pData.sSel_W = 0;
								  pData.sSel_H = 0;
							  }
						  }
						  break;
					  case 10:
						  {
							  if( pData.bArrow ) {
								  pData.cArrowPtKind[0] = (short)Integer.parseInt( ptoken );
							  }
						  }
						  break;
					  case 11:
						  {
							  // An ALIGN_ name becomes 0 to 8 in the order the point kind 0
							  // offsets use; any unknown name falls back to 0, which adds no
							  // offset.
							  if( new String ( "ALIGN_LEFTTOP" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 0;
							  }
							  else if( new String ( "ALIGN_TOP" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 1;
							  }
							  else if( new String ( "ALIGN_RIGHTTOP" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 2;
							  }
							  else if( new String ( "ALIGN_RIGHT" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 3;
							  }
							  else if( new String ( "ALIGN_RIGHTBOTTOM" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 4;
							  }
							  else if( new String ( "ALIGN_BOTTOM" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 5;
							  }
							  else if( new String ( "ALIGN_LEFTBOTTOM" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 6;
							  }
							  else if( new String ( "ALIGN_LEFT" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 7;
							  }
							  else if( new String ( "ALIGN_CENTER" ).equals( ptoken ) ) {
								  pData.nArrowScreenOption[0] = 8;
							  }
							  else {
								  pData.nArrowScreenOption[0] = 0;
							  }
						  }
						  break;
					  case 12:
						  {
							  if( pData.bArrow ) {
								  pData.sArrow_X[0] = (short)Integer.parseInt( ptoken );
							  }
						  }
						  break;
					  case 13:
						  {
							  if( pData.bArrow ) {
								  pData.sArrow_Y[0] = (short)Integer.parseInt( ptoken );
							  }
						  }
						  break;
					  case 14:
						  {
							  if( pData.bArrow ) {
								  pData.cArrowPtKind[1] = (short)Integer.parseInt( ptoken );
							  }
						  }
						  break;
					  case 15:
					  {
						  if( new String ( "ALIGN_LEFTTOP" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 0;
						  }
						  else if( new String ( "ALIGN_TOP" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 1;
						  }
						  else if( new String ( "ALIGN_RIGHTTOP" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 2;
						  }
						  else if( new String ( "ALIGN_RIGHT" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 3;
						  }
						  else if( new String ( "ALIGN_RIGHTBOTTOM" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 4;
						  }
						  else if( new String ( "ALIGN_BOTTOM" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 5;
						  }
						  else if( new String ( "ALIGN_LEFTBOTTOM" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 6;
						  }
						  else if( new String ( "ALIGN_LEFT" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 7;
						  }
						  else if( new String ( "ALIGN_CENTER" ).equals( ptoken ) ) {
							  pData.nArrowScreenOption[1] = 8;
						  }
						  else {
							  pData.nArrowScreenOption[1] = 0;
						  }
					  }
					  break;
					  case 16:
					  {
						  if( pData.bArrow ) {
							  pData.sArrow_X[1] = (short)Integer.parseInt( ptoken );
						  }
					  }
					  break;
					  case 17:
					  {
						  if( pData.bArrow ) {
							  pData.sArrow_Y[1] = (short)Integer.parseInt( ptoken );
						  }
					  }
					  break;
					  case 18:
					  {
						  if( pData.bArrow ) {
							  pData.cArrow_dir = (short)Integer.parseInt( ptoken );
						  }
					  }
					  break;
					  case 19:
					  {
						  // When the flag is 0, the width and height are zeroed, and fields 20 and
						  // 21 are ignored.
						  if( Integer.parseInt( ptoken ) == 1 ) {
							  pData.bSel = true;
						  }
						  else {
							  pData.bSel = false;
							  pData.sSel_W = 0;
							  pData.sSel_H = 0;
						  }
					  }
					  break;
					  case 20:
					  {
						  if( pData.bSel ) {
							  pData.sSel_W = (short)Integer.parseInt( ptoken );
						  }
					  }
					  break;
					  case 21:
					  {
						  if( pData.bSel ) {
							  pData.sSel_H = (short)Integer.parseInt( ptoken );
						  }
					  }
					  break;
					  default:
						  TSystem.Debug( "ERR" , "ERR : boolean Game_Tutorial.Load_Data() - Index Over\n" );
						  break;
					  }
					  
					  // Advances to the next field of the row, including after a token reaches the
					  // default branch.
					  pIdx[1] = pIdx[1] + 1;
				  }
					  break;
				  case 2:
					  {
						  // Reward row fields after E_DATA_1: 0 reward kind (which also creates
						  // the object), 1 nValue0, 2 nValue1. Any further tokens are counted but
						  // not stored.
						  switch( pIdx[1] )
						  {
						  case 0:
							  {
								  m_clReward = new Tutorial_Gift();
								  
								  m_clReward.nOff = Integer.parseInt( ptoken );
							  }
							  break;
						  case 1:
							  {
								  m_clReward.nValue0 = Integer.parseInt( ptoken );
							  }
							  break;
						  case 2:
							  {
								  m_clReward.nValue1 = Integer.parseInt( ptoken );
							  }
							  break;
						  }
						 
						  pIdx[1]++;
					  }
					  break;
				  }
				}
			
			  ptoken = Sun0_Util.strtok( null, seps );
			}; //while~end 
			
			// One more string, used by the tutorial, is added after all notes; then every added
			// string is registered in one call.
			m_pFTGL.AddString( TLang.Get("\ud29c\ud1a0\ub9ac\uc5bc \uc911...") );
			m_pFTGL.RegString( ( ( GDefine.gnScreenSize_W )*3 )/4, 12, 7 );
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads tutorial_game.sav and returns true only when the stored flag for m_nThema and m_nStage
	 * is 1. The layout is: a 4-byte version (skipped), an int theme count, then for each theme an
	 * int stage count followed by that many shorts. If the file is missing, the method returns
	 * false and the table stays all zero.
	 */
	static public boolean Load_File()
	{
		int nThema = m_nThema;
		int nStage = m_nStage;
		boolean bRet = false;
        
		int[][] tutorialResult= new int [4][20];
        
		byte[] pBuffer;
        int nIdx = 0;
        
        pBuffer = new byte[4096];
        

		// The table is replaced before reading, so flags from a previous call never survive a
		// failed read.
		m_cStageTutorialResult = new short [4][20];
        
        if(Sun_Util.FileRead( "tutorial_game.sav", pBuffer, 4096 ))
        {	
        	// version
        	nIdx+=4;
        	
        	{
        		int nValue = Sun_Util.BufferGet_Int( pBuffer, nIdx );
        		nIdx+=4;
        		int nT_Cnt = nValue;
        		
        		int nS_Cnt;
        		for( int i = 0 ; i < nT_Cnt ; ++i )
        		{
        			nValue = Sun_Util.BufferGet_Int( pBuffer, nIdx );
            		nIdx+=4;
            		
                	nS_Cnt = nValue;
            		
            		for( int j = 0 ; j < nS_Cnt ; ++j )
            		{
            			nValue = Sun_Util.BufferGet_Short( pBuffer, nIdx );
                		nIdx+=2;
            			
            			short sTuResult = (short)nValue;
            			
            			
            			m_cStageTutorialResult[i][j] = sTuResult;
            			
            			// Only the entry for the current theme and stage decides the result; any
            			// other value than 1 counts as not done.
            			if( i== nThema && j == nStage )
            			{
            				if( sTuResult == 1 )
            				{
            					bRet = true;
            				}
            				else
            				{
            					bRet = false;
            				}
            			}
            		}
        		}
        	}
		}
        else 
		{
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Marks the current theme and stage as done, then writes the whole table in the layout
	 * Load_File reads: version 105, theme count 4, and for each theme the stage count 20 and 20
	 * shorts. That is 4 + 4 + 4 × (4 + 40) = 184 bytes, well inside the 4096-byte buffer.
	 */
	static public void Save_File()
	{
		int nVer = 105;
		int nMaxThema = 4;
		int nMaxStage = 20;
        
        byte[] pBuffer;
        int nIdx = 0;
        
        pBuffer = new byte[4096];
        
		m_cStageTutorialResult[m_nThema][m_nStage] = 1;
		
    	nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nVer );
    	nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nMaxThema );

		for( int i = 0 ; i < nMaxThema ; ++i )
		{
			nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nMaxStage );

			for( int j = 0 ; j < nMaxStage ; ++j )
			{
				nIdx += Sun_Util.BufferSet_Short( pBuffer, nIdx, m_cStageTutorialResult[i][j] );
			}
		}
		
		Sun_Util.FileWrite( "tutorial_game.sav", pBuffer, nIdx );
	}
	////////////////////////////
	public static void Load_Image()
	{
		// Called each time a group starts (from Updata) as well as from here, so the sprites and
		// animation are loaded again for every group.
		m_pSpr_Tutorial[0] = TSpriteSun.Load_Sun( "spr_tutorial_game" );
		m_pSpr_Tutorial[1] = TSpriteSun.Load_Sun( false, "spr_ui_game_word" ); // Game UI
		m_pAni_Tutorial = TAniSun.Load_Sun( "ani_tutorial_point" );
		
		short [] popIdx = new short[6];
		
		popIdx[0] = 0;
		popIdx[1] = 1;
		popIdx[2] = 2;
		popIdx[3] = 3;
		popIdx[4] = 5;
		popIdx[5] = 6;
		
		for (int i = 0; i < 6; i++) {
			m_Img_MsgBox[i] = new GImage();
			m_Img_MsgBox[i].ptSpr = m_pSpr_Tutorial[1];
			m_Img_MsgBox[i].ID = popIdx[i];
		}
		
		m_Img_Arrw = new GImage();
		m_Img_Arrw.ptSpr = m_pSpr_Tutorial[0];
		m_Img_Arrw.ID = 1;
		
		m_Img_ArrwLine = new GImage();
		m_Img_ArrwLine.ptSpr = m_pSpr_Tutorial[0];
		m_Img_ArrwLine.ID = 0;
		
		m_Ani_Point = new GAni();
		m_Ani_Point.ptAni = m_pAni_Tutorial;
		m_Ani_Point.action = 0;
		m_Ani_Point.frame = 0;
		
		m_Img_TutorialIng[0] = new GImage();
		// Both status images share the game UI sprite, so that sprite must be loaded before this
		// runs.
		m_Img_TutorialIng[0].ptSpr = Game_UI.Get_UiGameSprite(); // Game UI
		m_Img_TutorialIng[0].ID = 16;
		m_Img_TutorialIng[1] = new GImage();
		m_Img_TutorialIng[1].ptSpr = Game_UI.Get_UiGameSprite(); // Game UI
		m_Img_TutorialIng[1].ID = 15;
	}
	
	/**
	 * Stores the theme and stage that Load_File, Load_Data and Save_File index by. If the save
	 * marks the stage done, or if the resource fails to load, nothing else changes and m_bTutorial
	 * keeps its previous value. Otherwise progress restarts at group 0, note 0, in the waiting
	 * state.
	 */
	public static void Set_Tutorial( int nThema, int nStage )
	{
		m_nThema = nThema;
		m_nStage = nStage;
		
		if( !Load_File() )
		{
			if( Load_Data() )
			{
				m_nNow_GroupIdx = 0;
				m_nNow_GroupDataIdx = 0;
				m_bDataInput = false;
				
				m_nSysState = 0;
				m_nAlpha = 0;
				
				m_nFrame = 0;
				
				m_bTutorial = true;
			}
		}
	}
	
	/**
	 * Called every frame. It sets whether game input is enabled and returns true only while a
	 * shown note still needs its touch, which the caller can use to keep that touch for the
	 * tutorial. When no tutorial runs, or the last group is done, input stays enabled.
	 */
	static public boolean Input()
	{
		boolean bRet = false;
		
		TInput.SetEnabled( true );
		if( m_bTutorial )
		{
			if( m_bDataInput )
			{
				// input is only open while the note is fully shown
				if( m_nSysState != 1 )
					TInput.SetEnabled( false );
				else
					TInput.SetEnabled( m_bTouchInput );
				
				// The note is resolved the same way Draw_Arrow does it, so the touch area matches
				// the drawn arrow.
				TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
				TutorialData pGroupData = pGroup.pData[m_nNow_GroupDataIdx];
				
				if( m_bTouchInput )
				{
					if( pGroupData.bSel )
					{
						int nArrowCnt = 1;
						int x = 0, y = 0;
						// Arrow coordinates are in doubled units, so screen sizes are doubled here
						// and points are halved before TInput sees them.
						int	nScreenS_W = GDefine.gnScreenSize_W * 2;
						int	nScreenS_H = GDefine.gnScreenSize_H * 2;
						
						if( pGroupData.sArrow_X[0] != pGroupData.sArrow_X[1] || 
						 	pGroupData.sArrow_Y[0] != pGroupData.sArrow_Y[1] )
							nArrowCnt = 2;
						
						for( int i = 0 ; i < nArrowCnt ; ++i )
						{
							switch( pGroupData.cArrowPtKind[i] )
							{
							case 0:
								{
								x = pGroupData.sArrow_X[i];
								y = pGroupData.sArrow_Y[i];
								
								// Example with a 480 by 320 screen: option 3 adds 960 to x and 320
								// to y, so the point (-100, 0) becomes (860, 320) and is touched
								// at (430, 160).
								switch( pGroupData.nArrowScreenOption[i] )
								{
								case 1:
									{
									x += nScreenS_W/2;
									}break;
								case 2:
									{
									x += nScreenS_W;
									}break;
								case 3:
									{
									x += nScreenS_W;
									y += nScreenS_H/2;
									}break;
								case 4:
									{
									x += nScreenS_W;
									y += nScreenS_H;
									}break;
								case 5:
									{
									x += nScreenS_W/2;
									y += nScreenS_H;
									}break;
								case 6:
									{
									y += nScreenS_H;
									}break;
								case 7:
									{
									y += nScreenS_H/2;
									}break;
								case 8:
									{
									x += nScreenS_W/2;
									y += nScreenS_H/2;
									}break;
								}
								}break;
							
							case 1:
								{
								x = pGroupData.sArrow_X[i] + Sun_Util.GetViewStartPoint().x * 2;
								y = pGroupData.sArrow_Y[i] + Sun_Util.GetViewStartPoint().y * 2;
								}break;
							
							case 2:
								{
								// Tile coordinates map to doubled units at 68 per cell plus 34 for
								// the cell center; tile x 3 gives 3 × 68 + 34 = 238, minus twice
								// the view start x.
								x = pGroupData.sArrow_X[i] * 34 * 2 + 34 - Sun_Util.GetViewStartPoint().x * 2;
								y = pGroupData.sArrow_Y[i] * 34 * 2 + 34 - Sun_Util.GetViewStartPoint().y * 2;
								}break;
							
							case 4:
								{
								// The system point is written back into the note, so the two-point
								// comparison and later draws use the current position.
								x = (short)m_nSystemPt_X;
								pGroupData.sArrow_X[i] = (short)x;
								y = (short)m_nSystemPt_Y;
								pGroupData.sArrow_Y[i] = (short)y;
								}break;
							}
							
							if( m_nSysState == 1 )
							{
								switch( nArrowCnt )
								{
								case 1:
									{
										// A single arrow accepts a release inside the selection
										// area around the point, using half the stored width and
										// height; any other release is cleared, so it cannot reach
										// the game.
										TInput.SetPushPoint( 0, x/2, y/2 );
										if( m_nSysState == 1 )
										{
											if( TInput.IsAreaUp( 0, x/2, y/2, pGroupData.sSel_W/2, pGroupData.sSel_H/2 ) )
											{
												m_nSysState = 2;
												m_bTouchInput = false;
											}
											else
											{
												TInput.ClearUp();
											}
										}
									}break;
								case 2:
									{
										// drag from the first point to the second one
										if( i == 0 )
										{
											// The area is centered on the point: (x - sSel_W/2)/2
											// is its left edge in screen units. A press elsewhere
											// is cleared.
											if( TInput.IsPush( 0, ( x - pGroupData.sSel_W/2 )/2, ( y - pGroupData.sSel_H/2 )/2, pGroupData.sSel_W/2, pGroupData.sSel_H/2 ) )
												m_bTouchPush = true;
											else
												TInput.ClearPush();
										}
										else if( i == 1 )
										{
											// Any release ends the drag attempt. It succeeds only
											// if the press began in the first area and the release
											// lands in the second; then it plays the effect sound
											// and starts the fade-out.
											if( TInput.IsUp( 0 ) )
											{
												if( m_bTouchPush && TInput.IsUp( 0, ( x - pGroupData.sSel_W/2 )/2, ( y - pGroupData.sSel_H/2 )/2, pGroupData.sSel_W/2, pGroupData.sSel_H/2 ) )
												{
													Sun_Util.SoundEffPlay( TSound.EFFID_90 );
													m_nSysState = 2;
													m_bTouchInput = false;
												}
												else
												{
													TInput.ClearUp();
												}
												m_bTouchPush = false;
											}
										}
									}break;
								}
							}
						}
					}
					else
					{
						// Without a selection area, any release during state 1 advances; pushes
						// and releases are cleared every frame so they cannot reach the game.
						if( m_nSysState == 1 && TInput.IsUp( 0 ) )
						{
							m_nSysState = 2;
							m_bTouchInput = false;
						}
						TInput.ClearPush();
						TInput.ClearUp();
					}
					
					bRet = true;
				}
			}
			else
			{
				TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
				
				TutorialData pGroupData = null;
				// The note is read only for bounds checking here; only the group's bPtKeyInput
				// decides whether input is enabled while waiting.
				if( pGroup != null && m_nNow_GroupDataIdx < pGroup.pData.length )
					pGroupData = pGroup.pData[m_nNow_GroupDataIdx];
				
				if( pGroup != null )
					TInput.SetEnabled( pGroup.bPtKeyInput );
			}
		}
		
		return bRet;
	}
	
	/**
	 * Advances the tutorial by one frame. While a note is active, it runs the fade state machine;
	 * Input supplies the move from state 1 to state 2. While waiting, it checks the wave and the
	 * queued states to start the current group. m_nFrame counts every call while the tutorial is
	 * on.
	 */
	static public void Updata()
	{
		if( m_bTutorial )
		{
			if( m_bDataInput )
			{
				TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
				TutorialData pGroupData = pGroup.pData[m_nNow_GroupDataIdx];
				
				switch( m_nSysState )
				{
				case 0:
					{
						// 51 per frame reaches 255 in 5 frames (0, 51, 102, 153, 204, 255). Input
						// is cleared when the note is fully shown, so a touch made during the fade
						// cannot complete it.
						m_nAlpha += 51;
						
						if( m_nAlpha >= 0xFF )
						{
							TInput.Clear();
							
							m_nAlpha = 0xFF;
							m_nSysState++;
						}
					}
					break;
				case 2:
					{
						// The fade-out also takes 5 frames. At its end the next note is shown, or
						// the group ends at the first null slot or after the sixteenth.
						m_nAlpha -= 51;
						if( m_nAlpha <= 00 )
						{
							m_nAlpha = 00;
							
							m_nSysState = 0;
							
							m_bTouchPush = false;
							
							m_nNow_GroupDataIdx++;
							if( m_nNow_GroupDataIdx == pGroup.pData.length || pGroup.pData[m_nNow_GroupDataIdx] == null )
							{
								m_bDataInput = false;
								// Moving past the last note ends the group; the next group then
								// waits for its own wave and state.
								m_nNow_GroupIdx++;
								if( m_pDataGroup[m_nNow_GroupIdx] == null )
								{	
									// all groups done : give the reward
									String [] item_Off = new String []{
											"",
											TLang.Get("\uacbd\ud5d8\uce58"),
											TLang.Get("\uace8\ub4dc"),
											TLang.Get("\uc824\ub9ac"),
											"",
											"",};
									
									switch( m_clReward.nOff )
									{
										case 1:
										{
											Game_LichMng.Process_LichLevelUp( m_clReward.nValue0 );
										}break;
										case 2:
										{
											Game_Data.Add_Gold( m_clReward.nValue0 );
										}break;
										case 3:
										{
											Game_Data.Add_Jelly( m_clReward.nValue0 );
										}break;
										case 4:
										case 5:
										{
											Game_ItemMng.Add_GamingGetItem( m_clReward.nValue1, m_clReward.nValue0 );
										}break;
									}
									// After the reward is added, item results and game data are
									// saved, whatever the reward kind.
									Game_ItemMng.Result_GamingGetItem();
									Game_ItemMng.Save_File_UseItem();
									Game_Data.Save_File();
									
									String tem;
									// Kinds 0, 4 and 5 use fixed messages. Kinds 1 to 3 format
									// their label with nValue0.
									switch( m_clReward.nOff )
									{ 
									case 0:
										tem = new String( TLang.Get("\ud29c\ud1a0\ub9ac\uc5bc\uc744 \ub9c8\uce58\uc168\uc2b5\ub2c8\ub2e4.") );
										break;
									case 4:
										tem = new String( TLang.Get( "\ud29c\ud1a0\ub9ac\uc5bc\uc744 \ub9c8\uce58\uc168\uc2b5\ub2c8\ub2e4.\n\ubcf4\uc0c1 \uc544\uc774\ud15c\uc744 \ubc1b\uc73c\uc168\uc2b5\ub2c8\ub2e4." ) );
										break;
									case 5:
										tem = new String( TLang.Get("\ud29c\ud1a0\ub9ac\uc5bc\uc744 \ub9c8\uce58\uc168\uc2b5\ub2c8\ub2e4.\n\uc544\ubc14\ud0c0\ub97c \ubcf4\uc0c1\uc73c\ub85c \ubc1b\uc73c\uc168\uc2b5\ub2c8\ub2e4.") );
										break;
									default:
										tem = String.format( TLang.Get("\ud29c\ud1a0\ub9ac\uc5bc\uc744 \ub9c8\uce58\uc168\uc2b5\ub2c8\ub2e4.\n%s : %d \ubcf4\uc0c1\uc744 \ubc1b\uc73c\uc168\uc2b5\ub2c8\ub2e4.")
												, item_Off[m_clReward.nOff] 
												, m_clReward.nValue0 );
										break;
									}
									
									// Marks this stage done, so Set_TutorialFor it will not start
									// again, then syncs all files to the cloud before showing
									// popup 10, which Draw answers to end the tutorial.
									Save_File();
									
									Sun_Util.Cloud_AllFileData();
									
									TPopup.Set( 10, "\uc54c\ub9bc", tem );
								}
							}
							else
							{
								// Another note follows in the same group, so it again needs its
								// touch, and input held from the last note is dropped.
								m_bTouchInput = true;
								TInput.Clear();
							}
						}
					}break;
				}
			}
			else
			{
				
				TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
			
				// start the group once its wave and game state are reached
				if( pGroup != null && pGroup.nWave == Game_Data.Get_Wave() )
				{
					CGameStateNode pNode;
					for( pNode = (CGameStateNode) m_lstGameState.m_pHead ; pNode != null ; pNode = (CGameStateNode) pNode.m_pNext )
					{
						if( pGroup.cState == pNode.m_nGameState )
						{
							m_bDataInput = true;
							m_nNow_GroupDataIdx = 0;
							
							m_bTouchInput = true;
							TInput.Clear();
							
							m_nSysState = 0;
							m_nAlpha = 0;
							
							m_bTouchPush = false;
							
							Load_Image();
							
							break;
						}
					}
				}
				
				// The queue is emptied even when nothing matched, so a state reported on a frame
				// with another wave is lost.
				CGameStateNode pNode;
				for( pNode = (CGameStateNode) m_lstGameState.m_pHead ; pNode != null ; pNode = (CGameStateNode) m_lstGameState.m_pHead  )
				{
					m_lstGameState.RemoveHead();
				}
			}
			
			m_nFrame++;
		}
	}
	
	/**
	 * EGAMESTATE_NONE is queued only while Get_Proccess is not STOP; every other code is always
	 * queued.
	 */
	static public void Set_GameState( int nGameState )
	{
		if( nGameState != EGAMESTATE_NONE || (nGameState == EGAMESTATE_NONE &&  Game_Tutorial.Get_Proccess() != 0 ))
		{
			CGameStateNode pNode = new CGameStateNode( nGameState );
			
			m_lstGameState.AddTail( pNode );
		}
	}
	
	/**
	 * Returns the current group's nStateValue, or -1 once no group remains at the current index.
	 */
	static public int Get_GameStateValue()
	{
		int nRet = -1;
		
		TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];

		if( pGroup != null )
			nRet = pGroup.nStateValue;
		else
			nRet = -1;
		
		return nRet;
	}
	
	/**
	 * Returns PLAYING when no tutorial runs or while a group is awaited, STOP once the current
	 * group slot is empty, and the active group's cGamePlayingState while its notes are shown.
	 */
	static public int Get_Proccess()
	{
		short cRet = ETUTORIAL_RET_PLAYING;
		
		if( m_bTutorial )
		{
			TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
			
			if( m_bDataInput )
				cRet = pGroup.cGamePlayingState;
			else
			{
				if( pGroup == null )
					cRet = ETUTORIAL_RET_STOP;
			}
		}
		
		return cRet;
	}
	public static boolean Get_Tutorial()
	{
		return m_bTutorial;
	}
	
	public static void Set_SystemPosition( int x, int y )
	{
		m_nSystemPt_X = x;
		m_nSystemPt_Y = y;
	}

	/**
	 * Draws the two status images. While a popup is up, it answers the popup instead of drawing
	 * notes; otherwise it draws the current note and its one or two arrows.
	 */
	static public void Draw()
	{
		if( m_bTutorial )
		{
			TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
			TutorialData pGroupData = null;
			if( pGroup != null && m_nNow_GroupDataIdx < pGroup.pData.length )
				pGroupData = pGroup.pData[m_nNow_GroupDataIdx];
			
			Sun_Util.GImageDraw( m_Img_TutorialIng[0], GDefine.gnScreenSize_W - 60, GDefine.gnScreenSize_H - 27, -1, 1.0f, 0.0f, false, 3);
			// The alpha is 130 - 125·sin(FRAME·π/12), which ranges from 5 to 255 with a 24-frame
			// period.
			Sun_Util.GImageDraw( m_Img_TutorialIng[1], GDefine.gnScreenSize_W - 60, GDefine.gnScreenSize_H - 27, TSystem.RGBAToColor( 0xFF, 0xFF, 0xFF, (int)( 130.0 - 125.0 * Math.sin( TSystem.FRAME * 3.1415927f / 12.0f ) ) ), 1.0f, 0.0f, false, 3);
			
			if( TPopup.IsDraw() )
			{
				int Ret = TPopup.Put();
				
				switch( TPopup.GetID() )
				{
				case 10:
					{
						// Any answer to the closing popup ends the tutorial.
						if( Ret != 0 )
						{
							m_bTutorial = false;
						}
					}
					break;
				case 113:
					{
						// tutorial declined
						if( Ret == -1 )
						{
							Save_File();
							m_bTutorial = false;
						}
					}
					break;
				}
				
				// A zero result means the popup is still open, so it stays set.
				if( Ret != 0 )
				{
					TPopup.Unset();
				}
			}
			else
			{
			
				if( pGroup != null && pGroupData != null )
				{
					Draw_Note();

					// Two arrows are drawn when the points differ; then the second point is drawn
					// first and a dotted line joins the positions that both Draw_Arrow calls
					// return.
					int nArrowCnt = 1;
					if( pGroupData.sArrow_X[0] != pGroupData.sArrow_X[1] || 
					 	pGroupData.sArrow_Y[0] != pGroupData.sArrow_Y[1] )
					 nArrowCnt = 2;
					
					POINT [] pt = new POINT[2];
					switch( nArrowCnt )
					{
					case 2:
						{
							pt[0] = new POINT( Draw_Arrow( pGroupData.sArrow_X[1], pGroupData.sArrow_Y[1], pGroupData.cArrowPtKind[1], pGroupData.nArrowScreenOption[1] ) );
							pt[1] = new POINT( Draw_Arrow( pGroupData.sArrow_X[0], pGroupData.sArrow_Y[0], pGroupData.cArrowPtKind[0], pGroupData.nArrowScreenOption[0] ) );
							Draw_ArrowLine( pt[1], pt[0] );
						}break;
					case 1:
						{
							Draw_Arrow( pGroupData.sArrow_X[0], pGroupData.sArrow_Y[0], pGroupData.cArrowPtKind[0], pGroupData.nArrowScreenOption[0] );
						}break;
					}
				}
			}
		}
	}
	
	/**
	 * Draws a black bar 80 pixels high, at the top or bottom of the screen depending on
	 * cNotePtKind, with the note text centered vertically in it. The bar's alpha is two-thirds of
	 * m_nAlpha, so it reaches 170 when fully shown.
	 */
	static public void Draw_Note()
	{
		TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
		TutorialData pGroupData = null;
		if( pGroup != null )
			pGroupData = pGroup.pData[m_nNow_GroupDataIdx];
		
		if( pGroupData.cNotePtKind == 0 )
		{
			Sun_Util.GFillRect( 0, GDefine.gnScreenSize_H - 80, GDefine.gnScreenSize_W, 80, TSystem.RGBAToColor( 0x00, 0x00, 0x00, m_nAlpha * 2 / 3 ), false );
			
			m_pFTGL.PutReg(65, GDefine.gnScreenSize_H - 40, TSystem.RGBAToColor( 0xFF, 0xFF, 0xFF, m_nAlpha ), 7, pGroupData.pNote);
		}
		else
		{
			Sun_Util.GFillRect( 0, 0, GDefine.gnScreenSize_W, 80, TSystem.RGBAToColor( 0x00, 0x00, 0x00, m_nAlpha * 2 / 3 ), false );
			
			m_pFTGL.PutReg(65, 40, TSystem.RGBAToColor( 0xFF, 0xFF, 0xFF, m_nAlpha ), 7, pGroupData.pNote);
		}
	}
	
	/**
	 * Resolves the point as Input does, draws the pointer animation there, then shifts the
	 * position 54 doubled units to the side given by cArrow_dir and draws the arrow rotated to
	 * face the point. It returns that shifted position in doubled units, or (0, 0) when the note
	 * has no arrow.
	 */
	static public POINT Draw_Arrow( int nArrow_X, int nArrow_Y, int nArrowPtKind, int nOption )
	{
		POINT pt = new POINT( 0,0 );

		TutorialData_Group pGroup = m_pDataGroup[m_nNow_GroupIdx];
		TutorialData pGroupData = null;
		if( pGroup != null )
			pGroupData = pGroup.pData[m_nNow_GroupDataIdx];
		
		if( pGroupData.bArrow )
		{
			int x = 0, y = 0;
			int	nScreenS_W = GDefine.gnScreenSize_W * 2;
			int	nScreenS_H = GDefine.gnScreenSize_H * 2;
			
			switch( nArrowPtKind )
			{
			case 0:
				{
				x = nArrow_X;
				y = nArrow_Y;
				
				switch( nOption )
				{
				case 1:
					{
					x += nScreenS_W/2;
					}break;
						
				case 2:
					{
					x += nScreenS_W;
					}break;
					
				case 3:
					{
					x += nScreenS_W;
					y += nScreenS_H/2;
					}break;
					
				case 4:
					{
					x += nScreenS_W;
					y += nScreenS_H;
					}break;
					
				case 5:
					{
					x += nScreenS_W/2;
					y += nScreenS_H;
					}break;
					
				case 6:
					{
					y += nScreenS_H;
					}break;
					
				case 7:
					{
					y += nScreenS_H/2;
					}break;
					
				case 8:
					{
					x += nScreenS_W/2;
					y += nScreenS_H/2;
					}break;
		
				case 0:
					{
					}break;
		
				}
				}break;
		
			case 1:
				{
				x = nArrow_X + Sun_Util.GetViewStartPoint().x * 2;
				y = nArrow_Y + Sun_Util.GetViewStartPoint().y * 2;
				}break;
		
			case 2:
				{
				x = nArrow_X * 34 * 2 + 34 - Sun_Util.GetViewStartPoint().x * 2;
				y = nArrow_Y * 34 * 2 + 34 - Sun_Util.GetViewStartPoint().y * 2;
				}break;
				
			case 4:
				{
				x = m_nSystemPt_X;
				y = m_nSystemPt_Y;
				}break;
			}
			
			float add_x = 0;
			float add_y = 0;
			float fDegree = 0;
	
			int nMaxFrame = Sun_Util.GAniGetFullDelayFrame( m_Ani_Point );
			// The animation frame wraps at the full delay length; the animation fades with the
			// note.
			Sun_Util.GAniDraw(m_Ani_Point, x/2, y/2, m_nFrame % nMaxFrame, TSystem.RGBAToColor( 0xFF, 0xFF, 0xFF, m_nAlpha ), 1.0f, 0.0f, false, 0);
			switch( pGroupData.cArrow_dir )
			{
			case 0:
				{
					fDegree = 90;
					// Each direction bobs the arrow by up to 5 pixels along its own axis, with a
					// 20-frame period.
					add_y = (float)(5.0 * ( Math.sin( m_nFrame * 3.1415927f /10.0f ) ) );
					y -= 27*2;
				}break;
	
			case 1:
				{
					fDegree = 180;
					add_x = (float)(5.0 * ( Math.sin( m_nFrame * 3.1415927f /10.0f ) ) );
					x += 27*2;
				}break;
	
			case 2:
				{
					fDegree = 270;
					add_y = (float)(5.0 * ( Math.sin( m_nFrame * 3.1415927f /10.0f ) ) );
					y += 27*2;
				}break;
				
			case 3:
				{
					add_x = (float)(5.0 * ( Math.sin( m_nFrame * 3.1415927f /10.0f ) ) );
					x -= 27*2;
				}break;
			}
	
			// Arrow image
			{
				SIZE sz = Sun_Util.GetNum10Wight(m_Img_Arrw);
				// The rotation pivot comes from the size that GetNum10Wight returns (cx, cy/2) and
				// is reset to 0, 0 after drawing, so other draws of this image are not affected.
				Sun_Util.SetGImageRotateXY( m_Img_Arrw, sz.cx, sz.cy/2 );
				Sun_Util.GImageDraw(m_Img_Arrw, ( x/2 )+ add_x + 0, ( y/2 ) + add_y + 0, TSystem.RGBAToColor( 0xFF, 0xFF, 0xFF, m_nAlpha ), 1.0f, fDegree, false, 8);
				Sun_Util.SetGImageRotateXY( m_Img_Arrw, 0, 0 );
			}
	
			pt.x = x;
			pt.y = y;
		}
		
		return pt;
	}
	
	/**
	 * Shared scratch point reused for every dot by Draw_ArrowLine.
	 */
	static public POINT Drawpt_Arrow = new POINT();
	/**
	 * Places a dot every 37.78 doubled units along the line between the two points. For a length
	 * of 400, that gives 10 segments with dots at steps 1 to 9, and no dots at the ends. Each dot
	 * is rotated to the line's angle in degrees.
	 */
	static public void Draw_ArrowLine( POINT pt0, POINT pt1 )
	{
		int nDotCnt = (int)( (int)Sun_Util.PointToPointLength( pt0, pt1 ) / 37.77778f );
		int nFrame = 0;
		
		for( int j = 1; j < nDotCnt; j++ )
		{	
			Drawpt_Arrow.x = pt0.x + ( pt1.x - pt0.x )/nDotCnt * j;
			Drawpt_Arrow.y = pt0.y + ( pt1.y - pt0.y )/nDotCnt * j;
			
			// The alpha is 125 + 125·cos((dot index - m_nFrame)·π/8), so it ranges from 0 to 250
			// and a bright band moves along the line with a 16-frame period.
			int nAlpha = (int)(125.0 + 125.0 * Math.cos( ( nFrame - m_nFrame ) * 3.1415927f / 8.0f ) ); 	

			if( nAlpha< 0 )
			{
				nAlpha = 0;
			}
			
			int nColor = TSystem.RGBAToColor( 0xFF, 0xFF, 0xFF, nAlpha );
			
			float pDegree = (float) ( Math.atan2( (float)( pt1.y - pt0.y ), (float)( pt1.x - pt0.x ) )*(180.0)/(3.141592741012573242));
			Sun_Util.GImageDraw(m_Img_ArrwLine, (Drawpt_Arrow.x)/2, (Drawpt_Arrow.y)/2, nColor, 1.0f, pDegree, false, 8);
			
			nFrame++;
		}
	}
}
