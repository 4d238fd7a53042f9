/*
 * Runs the rank-up reward popup. Load_Data parses a tab-separated resource, chosen by the current
 * theme, stage and level, into a linked list of per-wave records, and Init rewinds a cursor to the
 * head of that list. Each call to Set moves the cursor forward. When a record matches the given
 * wave, Set stores that record's lich attack and spell bonuses, draws up to three ability slots at
 * random by weight, loads the popup sprite and pauses the game. Draw fades the popup in and
 * applies whichever card is released, then switches to STEP_RELEASE so that the next Draw calls
 * UnSet to free the popup and unpause. All state is static, and Save_NowWaveData and
 * Load_NowWaveData write and read it in the same fixed order.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Game_RankUp
{
// --------------------------------------------------------------------------------------------
// 상수
//---------------------------------------------------------------------------------------------
	static public final int STEP_START						= 0;
	static public final int STEP_PROCESS					= 1;
	static public final int STEP_RELEASE					= 2;


	static public final int ERANKUP_AB_NONE					= 0;
	static public final int ERANKUP_AB_SKILLD				= 1;
	static public final int ERANKUP_AB_TOWERD				= 2;
	static public final int ERANKUP_AB_MANA					= 3;
	static public final int ERANKUP_AB_ITEMDRAP				= 4;
	static public final int ERANKUP_AB_MAXCNT				= 5;

	static public final int _RANKMENUMAXCNT					= 7;
	static public final int _RANKVIEWMENUMAXCNT				= 3;

// --------------------------------------------------------------------------------------------
// 변수
//---------------------------------------------------------------------------------------------
	static private TSprite lpSpriteUI				= null;
	static private TNumber clNumberPoint			= new TNumber();
	/**
	 * Sixteen text slots: Draw uses slots 0 to 3 for the header and three slots per card from slot
	 * 4, so three cards end at slot 12. Set creates them and UnSet releases them.
	 */
	static private TString []clString				= new TString[16];

	static private boolean m_bDraw					= false;
	static private boolean bVisible					= false;
	static private boolean bLockUI					= false;
	/**
	 * Fade level of the popup: each Draw raises it by 32 and clamps it at 255, and Set resets it
	 * to 0.
	 */
	static private int		AlphaCount				= 0;
	/**
	 * Popup phase, one of the STEP_* values; Set resets it to STEP_START.
	 */
	static private int 		Step					= 0;

	static private SysList m_lstRankData			= new SysList();
	static private CRankUpData_Node m_pclNowRankUpDataNode = null;
	static private CRankUpData_Node m_pclNextRankUpDataNode = null;
	static private int m_nIdx						= 0;
	/**
	 * Slot indices into the current record's nAbility, nValue and nPer arrays, one per card; Draw
	 * reads only the first min(nMenuCnt, 3) entries.
	 */
	static private int []m_AbilityIdx				= new int[_RANKMENUMAXCNT];
	/**
	 * Wave whose popup was last offered outside the tutorial; Set skips every record at or below
	 * it, so restored state does not show a rank-up a second time.
	 */
	static private int m_nRankViewWave				= 0;

	/**
	 * Summed picked bonus for each ERANKUP_AB_* type, except the mana entry, which Draw clears
	 * before each add so it holds only the latest pick.
	 */
	static private int []m_nAbilityAddValue				= new int[5];

	/**
	 * Lich attack bonus copied from the current record; Draw divides by 100 for display, so 1500
	 * shows as +15%.
	 */
	static private float m_fLichAtk					= 0.0f;
	static private float m_fLichMatk				= 0.0f;

	static private TSprite lpSpriteRankUpCnt			= null;
// 능력치 종류(ERANKUP_AB_*)별 아이콘, ID가 음수면 표시하지 않는다.
	static private GImage []m_ImgIcon				= new GImage[ERANKUP_AB_MAXCNT];
	static private GImage []m_ImgRankUpCntNum		= new GImage[10];

	/**
	 * Number of times each ability type has been picked, drawn as a counter by Draw_RankUpCnt.
	 */
	static private int []m_nAbilityCnt				= new int[ERANKUP_AB_MAXCNT];

	/**
	 * Binds one icon frame per ability type and frames for the digits 0 to 9 on the shared game
	 * sprite; a frame of -1 means that type has no icon.
	 */
	static public void Load_Image()
	{
		lpSpriteRankUpCnt = TSpriteSun.Load_Sun("spr_ui_game");
		int []nIconIdx = {-1, 84, 82, -1, 85};
		int i;
		for (i = 0; i < ERANKUP_AB_MAXCNT; i++)
		{
			m_ImgIcon[i] = new GImage();
			m_ImgIcon[i].ptSpr = lpSpriteRankUpCnt;
			m_ImgIcon[i].ID = nIconIdx[i];
		}

		int []nIconNumIdx = {87, 88, 89, 90, 91, 92, 93, 94, 95, 96};
		for (i = 0; i < 10; i++)
		{
			m_ImgRankUpCntNum[i] = new GImage();
			m_ImgRankUpCntNum[i].ptSpr = lpSpriteRankUpCnt;
			m_ImgRankUpCntNum[i].ID = nIconNumIdx[i];
		}
	}

	static public void Load_Data()
	{
		byte []pBuffer = new byte[65536];
		char[] seps = new String("\t\r\n").toCharArray();

		String ptoken;

		int []pIdx = new int[5];
		int e = 0;
		Sun_Util.ResourceRead(String.format("res_rank%02d%02d%02d", 
							Game_Data.Get_Thema()+1, 
							Game_Data.Get_Stage()+1, 
							Game_Data.Get_StageLv()), pBuffer, 65536, 5);
		// Tokenizes in strtok style: the first call takes the buffer and each later call with null
		// continues from the previous position.
		ptoken = Sun0_Util.strtok(pBuffer, seps);

		CRankUpData_Node pNode = new CRankUpData_Node();
		CRankUp_Data pData = new CRankUp_Data();

		// The flag e gates reading: E_DUMY switches reading off until the next E_DATA_0, and each
		// E_DATA_0 resets the field counters, so every marker yields at most one record.
		while( ptoken != null )
		{
			if (ptoken.equals("E_DUMY"))
			{
				e = 0;
			}
			else if(ptoken.equals("E_DATA_0")) // 구분자 전까지 이어서 붙는다.
			{
				e = 1;
				pIdx[0]++;
				pIdx[1] = 0;
				pIdx[2] = 0;
				pIdx[3] = 0;
			}
			else //데이터 읽기
			{
				switch(e)
				{
					case 1:	// 데이터
						switch(pIdx[1])
						{
							// Field 0 starts a new record object, so the node already added to the
							// list keeps its own arrays.
							case 0: pData = new CRankUp_Data(); pData.nIdx = Integer.parseInt(ptoken); break; // 인덱스
							case 1: pData.nWave = Integer.parseInt(ptoken); break; // 웨이브
							case 2: pData.fAtkPer = Integer.parseInt(ptoken); break; // 라이치 공격력%
							case 3: pData.fMatkPer = Integer.parseInt(ptoken); break; // 라이치 주문력%
							case 4: pData.nMenuCnt = Integer.parseInt(ptoken); break; // 메뉴개수.

							case 5:case 6:case 7:case 8:case 9:
							case 10:case 11:case 12:case 13:case 14:
							case 15:case 16:case 17:case 18:case 19:
							case 20:case 21:case 22:case 23:case 24:
							case 25:
								// Fields 5 to 25 are 21 tokens forming seven (type, value, weight)
								// triples; pIdx[2] counts them, so field 12 gives pIdx[2] = 7,
								// which is slot 7/3 = 2 and part 7%3 = 1, the value.
								switch(pIdx[2]%3)
								{
									case 0: pData.nAbility[pIdx[2]/3] = Integer.parseInt(ptoken); break; // 능력치 종류
									case 1: pData.nValue[pIdx[2]/3] = Integer.parseInt(ptoken); break; // 능력치 값
									// Stored weight is the file percent times 100, so 25 becomes
									// 2500.
									case 2: pData.nPer[pIdx[2]/3] = Integer.parseInt(ptoken)*100; break; // 확률
								}
								pIdx[2]++;
								// A record is appended only after field 25 is read, so a shorter
								// record is dropped, and extra tokens fall through the switch
								// until the next E_DATA_0.
								if (pIdx[1] == 25)// 마지막 항목까지 읽으면 리스트에 추가한다.
								{
									pNode = new CRankUpData_Node();
									pNode.m_pRankData = pData;
									m_lstRankData.AddTail(pNode);
								}
								break;
						}
						pIdx[1]++;
						break;
				}
			}		
			ptoken = Sun0_Util.strtok(null, seps);
		}
	}
	static public void Release()
	{
		// Reads the head again after each removal, so the loop ends when the list is empty.
		for(CRankUpData_Node pNode = (CRankUpData_Node)m_lstRankData.m_pHead; 
				pNode  != null; 
				pNode  = (CRankUpData_Node)m_lstRankData.m_pHead)
		{
			m_lstRankData.RemoveHead();
			pNode.m_pRankData = null;
		}
		if (lpSpriteRankUpCnt != null){TSpriteSun.Delete_Sun(lpSpriteRankUpCnt); lpSpriteRankUpCnt = null;}
	}

	/**
	 * Writes 21 ints in a fixed order (view wave, 5 counts, index, 7 slots, 5 add values, attack,
	 * spell); Load_NowWaveData reads them back in the same order, and the method returns the
	 * number of bytes written.
	 */
	static public int Save_NowWaveData(byte []pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nRankViewWave);

		int i = 0;
		for (i = 0; i < m_nAbilityCnt.length; i++)
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nAbilityCnt[i]); // 능력치 사용 카운트**

		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nIdx); // 인덱스
		for (i = 0; i < m_AbilityIdx.length; i++)
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_AbilityIdx[i]); // 능력치 적용 인덱스

		for (i = 0; i < m_nAbilityAddValue.length; i++)
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nAbilityAddValue[i]); // 능력치 적용값.

		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, (int)m_fLichAtk*10000); // 라이치 공격력*
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, (int)m_fLichMatk*10000); // 라이치 주문력*				

		return nIdx;
	}
	/**
	 * Reads the 21 ints written by Save_NowWaveData, stepping 4 bytes each (84 bytes in all), and
	 * returns that length.
	 */
	static public int Load_NowWaveData(byte []pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		m_nRankViewWave = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx); // 랭크업을 본 웨이브
		nIdx += 4;
		int i = 0;
		for (i = 0; i < m_nAbilityCnt.length; i++)
		{
			m_nAbilityCnt[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx); // 능력치 사용 카운트**
			nIdx += 4;
		}
		m_nIdx = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx); // nIdx;
		nIdx += 4;
		for (i = 0; i < m_AbilityIdx.length; i++)
		{
			m_AbilityIdx[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx); // 능력치 적용 인덱스
			nIdx += 4;
		}

		for (i = 0; i < m_nAbilityAddValue.length; i++)
		{
			m_nAbilityAddValue[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx); // 능력치 적용값.
			nIdx += 4;
		}

		// The bonuses are stored scaled by 10000 and divided back here.
		m_fLichAtk = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx)/10000.0f; // 라이치 공격력*
		nIdx += 4;
		m_fLichMatk = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx)/10000.0f; // 라이치 주문력*
		nIdx += 4;
		return nIdx;
	}
	/**
	 * Call after Load_Data so the list head exists; rewinds the cursor and clears per-game bonuses
	 * and counts.
	 */
	static public void Init()
	{
		m_nIdx = 0;
		m_pclNextRankUpDataNode = (CRankUpData_Node)m_lstRankData.m_pHead;

		m_bDraw = false;
		m_fLichAtk = 0.0f;
		m_fLichMatk = 0.0f;

		m_nRankViewWave = 0;
		m_nAbilityAddValue = new int[5];
		m_nAbilityCnt = new int[5];

	}
	static public void Set( int nWave )
	{
		if (m_pclNextRankUpDataNode == null) return;
		CRankUp_Data pNextData = m_pclNextRankUpDataNode.m_pRankData;
		// Example: if restored state has view wave 10 and the list holds waves 5, 10 and 15, two
		// recursive calls skip waves 5 and 10, leaving the wave-10 record as current and wave 15
		// as next; recursion ends at a null cursor.
		if (m_nRankViewWave >= pNextData.nWave)
		{
			// 이미 본 랭크업 데이터는 건너뛴다.
			m_pclNowRankUpDataNode = m_pclNextRankUpDataNode;
			m_pclNextRankUpDataNode = (CRankUpData_Node)m_pclNextRankUpDataNode.m_pNext;
			Set(nWave); // 자기 자신을 다시 부른다.
		}
		else if (pNextData.nWave == nWave)
		{
			CRankUp_Data pNowData = pNextData;
			m_pclNowRankUpDataNode = m_pclNextRankUpDataNode;
			m_pclNextRankUpDataNode = (CRankUpData_Node)m_pclNextRankUpDataNode.m_pNext;

			m_fLichAtk = pNowData.fAtkPer;
			m_fLichMatk = pNowData.fMatkPer;
			// At wave 0 or below, only the lich bonuses are taken and no popup is shown.
			if (nWave <= 0) return;

			lpSpriteUI = TSpriteSun.Load_Sun( "spr_ui_popup_rankup" );
			clNumberPoint.Init( lpSpriteUI, 7, 0, 0 );
			int i;
			for (i = 0; i < 16; i++)
			{
				clString[i] = new TString();
				clString[i].Init("NanumGothicBold.ttf");
			}
			int nTotalRandom = 0;
			boolean []bInsertIdx = new boolean[10];
			POINT ptCenter = new POINT(GDefine.gnScreenSize_W/2, GDefine.gnScreenSize_H/2);
			POINT []pUI = new POINT[3];
			pUI[0] = new POINT(-212, 98);
			pUI[1] = new POINT(0, 98);
			pUI[2] = new POINT(208, 98);

			// A new array, so entries without a picked slot stay 0.
			m_AbilityIdx = new int[_RANKMENUMAXCNT];

			// The tutorial shows slots 0 to nMenuCnt-1 in order, with no random draw and no change
			// to the view wave.
			if (Game_Tutorial.Get_Tutorial() == true)
			{
				for (i = 0; i < pNowData.nMenuCnt; i++) 
					m_AbilityIdx[i] = i;
			}
			else
			{

				for (i = 0; i < _RANKMENUMAXCNT; i++)
				{
					nTotalRandom += pNowData.nPer[i];				// 나온 확률
				}

				// Weighted pick without repeats. Example: weights 3000, 1000, 0, ... give a total
				// of 4000; a draw of 3500 leaves 500 after slot 0 and -500 after slot 1, so slot 1
				// is picked and the total drops to 3000.
				for (i = 0; i < pNowData.nMenuCnt && i < _RANKVIEWMENUMAXCNT; i++)
				{
					int nRand = Sun_Util.Random(nTotalRandom);
					int j;
					for (j = 0; j < _RANKMENUMAXCNT; j++)
					{
						// Taken slots and zero-weight slots are skipped, so they never absorb any
						// of the draw.
						if (bInsertIdx[j] == true) continue;
						if (pNowData.nPer[j] == 0) continue;
						nRand -= pNowData.nPer[j];
						if (nRand < 0)
						{
							m_AbilityIdx[i] = j;
							bInsertIdx[j] = true;
							break;
						}
					}
					nTotalRandom -= pNowData.nPer[m_AbilityIdx[i]];
				}
				m_nRankViewWave = nWave;
			}
			for (i = 0; i < _RANKMENUMAXCNT; i++)
			{
				if (m_AbilityIdx[i] == ERANKUP_AB_NONE) {}
			}
			// The game stays paused until UnSet.
			Game_UI.SetPause(true);
			m_bDraw = true;
			bVisible = true;
			AlphaCount = 0;
			Step = 0;
		}
	}
	static public void UnSet()
	{
		int i;
		for (i = 0; i < 16; i++)
		{
			clString[i].Release();
			clString[i] = null;
		}


		TSpriteSun.Delete_Sun(lpSpriteUI);	lpSpriteUI = null;
		m_bDraw = false; // 처리 사용 가능
		bVisible = false;

		SetLockUI(false);
		Game_UI.SetPause(false);
	}
	/**
	 * Returns true while the popup is active.
	 */
	static public boolean Proccess()
	{
		if (m_bDraw == false) return false;
		
		return m_bDraw;
	}
	/**
	 * Card presses are read inside Draw, so this always returns false.
	 */
	static public boolean Input()
	{
		return false;
	}
	static public boolean IsExist()
	{
		return bVisible;
	}
	static public boolean IsLockUI()
	{
		return bLockUI;
	}
	static public void SetLockUI(boolean pLockUI)
	{
		bLockUI = pLockUI;
	}
	static public boolean IsDraw()
	{
		return bVisible;
	}	
	/**
	 * Draws icons leftward from pt.x, 27 px apart at a fixed y, and only for types with a count
	 * above 0 and an icon frame; returns how many were drawn so the caller can lay out around
	 * them.
	 */
	static public int Draw_RankUpCnt(POINT pt)
	{
		int px = pt.x;
		int nCnt = 0;
		for (int i = 0; i < ERANKUP_AB_MAXCNT; i++)
		{
			if (m_nAbilityCnt[i] > 0 && m_ImgIcon[i].ID >= 0)
			{
				Sun_Util.GImageDraw(m_ImgIcon[i], px, 32.0f, -1, 1.0f, 0.0f, false, 0);
				Sun_Util.GImageNumDraw(m_nAbilityCnt[i], m_ImgRankUpCntNum, px+10, 42,  -1, 1.0f, 0.0f, 2, 0, 0, false, 0);
				px-=27;
				nCnt++;
			}
		}
		return nCnt;
	}
	static public void Draw( )
	{
		if (IsDraw() == false) return;
		int nValue;
		switch(Step)
		{
			case STEP_START:
			case STEP_PROCESS:
				// The alpha goes 0, 32, ..., 224 and then clamps to 255, so tutorial state 10
				// fires on the first frame and state 11 fires once, at 224.
				if (AlphaCount == 0)
					Game_Tutorial.Set_GameState(10);
				if (AlphaCount >= 223 && AlphaCount < 255)
					Game_Tutorial.Set_GameState(11);
				AlphaCount += 32;
				if (AlphaCount > 255) AlphaCount = 255;
				SetLockUI(true);
				TInput.SetEnabled(true);
				CRankUp_Data pNowData = m_pclNowRankUpDataNode.m_pRankData;
				// The backdrop is dimmed to three quarters of the popup alpha, for example 191 at
				// 255.
				TDraw.Fill( TSystem.RGBAToColor(0,0,0, AlphaCount*3/4) );
				lpSpriteUI.Put(		TCore.Width/2, 
									TCore.Height/2, 
									0, 
									TSystem.RGBAToColor(255,255,255, AlphaCount), 
									8);
				// 라이치 업그레이드
				clString[0].Put(	TCore.Width/2-58, TCore.Height/2-65, 
									100,
									-1,
									10,3,
									TLang.Get("리치공격력"));
				clString[1].Put(	TCore.Width/2-58, TCore.Height/2-65, 
									100,
									TSystem.RGBAToColor(255,169,19, AlphaCount),
									10,7,
									"+"+(int)(pNowData.fAtkPer/100.0f)+"%");
				clString[2].Put(	TCore.Width/2+62, TCore.Height/2-65, 
									100,
									-1,
									10,3,
									TLang.Get("스킬공격력"));
				clString[3].Put(	TCore.Width/2+62, TCore.Height/2-65, 
									100,
									TSystem.RGBAToColor(255,169,19, AlphaCount),
									10,7,
									"+"+(int)(pNowData.fMatkPer/100.0f)+"% "+TLang.Get("증가"));

				int idx = 4;
				int ManuCnt = pNowData.nMenuCnt;
				// At most three cards are shown.
				if (ManuCnt > _RANKVIEWMENUMAXCNT) ManuCnt = _RANKVIEWMENUMAXCNT;
				String[] Name = {"스킬", "타워", "소환력", "아이템"}; // 0: 스킬, 1: 타워, 2: 소환력, 3: 아이템
				String[] Text = {"스킬 공격력 추가", "타워 공격력 추가", "소환력 추가", "아이템 드롭률 추가"};
				for (int i = 0; i < ManuCnt; i++)
				{
					// idx2 is a slot index: the labels, value format and card frame (idx2+1)
					// follow the slot position, while the bonus applied on release follows the
					// record's ability type nAbility[idx2].
					int idx2 = m_AbilityIdx[i];

					int nAblity_idx = m_pclNowRankUpDataNode.m_pRankData.nAbility[idx2];

					clString[idx++].Put( TCore.Width/2-115+i*115, TCore.Height/2+75, 
											128,
											TSystem.RGBAToColor(192,192,192, AlphaCount),
											12,8,
											TLang.Get(Name[idx2]));
					clString[idx++].Put( TCore.Width/2-95+i*115, TCore.Height/2+94, 
											128,
											TSystem.RGBAToColor(255,255,255, AlphaCount),
											9,3,
											TLang.Get(Text[idx2]));
					// Slots 0, 1 and 3 show value/100 as a percent (1200 gives +12%); slot 2 shows
					// the raw value.
					switch(idx2)
					{
						case 0: // 스킬 공격력*
							clString[idx++].Put( TCore.Width/2-95+i*115, TCore.Height/2+94, 
										64,
										TSystem.RGBAToColor(255,169,19, AlphaCount),
										9,4103,
										String.format("+%d%%", m_pclNowRankUpDataNode.m_pRankData.nValue[idx2]/100));
							break;
						case 1: // 타워공격력*
							clString[idx++].Put( TCore.Width/2-95+i*115, TCore.Height/2+94, 
										64,
										TSystem.RGBAToColor(255,169,19, AlphaCount),
										9,4103,
										String.format("+%d%%", m_pclNowRankUpDataNode.m_pRankData.nValue[idx2]/100));
							break;
						case 2: // 소환력*
							clString[idx++].Put( TCore.Width/2-95+i*115, TCore.Height/2+94, 
										64,
										TSystem.RGBAToColor(255,169,19, AlphaCount),
										9,4103,
										String.format("+%d",  m_pclNowRankUpDataNode.m_pRankData.nValue[idx2]));
							break;
						case 3: // 아이템 드롭률*
							clString[idx++].Put( TCore.Width/2-95+i*115, TCore.Height/2+94, 
										64,
										TSystem.RGBAToColor(255,169,19, AlphaCount),
										9,4103,
										String.format("+%d%%", m_pclNowRankUpDataNode.m_pRankData.nValue[idx2]/100));
							break;
					}

					lpSpriteUI.Put(		TCore.Width/2-115+i*115,
										TCore.Height/2+32, 
										idx2 + 1, 
										TSystem.RGBAToColor(255,255,255, AlphaCount), 
										8);
					// Overlays a grey copy while the card is held.
					if (lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(		TCore.Width/2-115+i*115,
											TCore.Height/2+32, 
											idx2 + 1, 
											TSystem.RGBAToColor(127,127,127, AlphaCount), 
											8);
					}
					if (lpSpriteUI.IsUp())
					{
						// 선택한 능력치를 적용한다.
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						// Mana is cleared first so Get_TotalValue(ERANKUP_AB_MANA) returns only
						// this pick; a pick of any other type gives 0, adds no mana and starts no
						// mana animation.
						m_nAbilityAddValue[ERANKUP_AB_MANA] = 0; // 0으로 초기화.
						m_nAbilityAddValue[nAblity_idx] += m_pclNowRankUpDataNode.m_pRankData.nValue[idx2];
						m_nAbilityCnt [nAblity_idx]++;

						nValue = Get_TotalValue(ERANKUP_AB_MANA);

						Game_Data.Add_Mana( nValue );
						if (nValue > 0)
							Game_UI.Set_ManaAni( );

						Game_Tutorial.Set_GameState(12);
						// The break leaves only the card loop; UnSet runs on the next Draw.
						Step = STEP_RELEASE; // 처리 사용 불가.
						break;
					}
				}
				break;
			case STEP_RELEASE:
				UnSet();
				TInput.SetEnabled(true);
				break;
		}
		// Runs after the switch on every Draw that passes the visibility check, so input is
		// disabled again between frames.
		TInput.SetEnabled(false);
	}
	/**
	 * idx is an ERANKUP_AB_* type.
	 */
	static public int Get_TotalValue(int idx)
	{
		return m_nAbilityAddValue[idx];
	}
	static public float Get_Ranking_AddAtk()
	{
		return m_fLichAtk;
	}
	static public float Get_Ranking_AddMatk()
	{
		return m_fLichMatk;
	}
}
