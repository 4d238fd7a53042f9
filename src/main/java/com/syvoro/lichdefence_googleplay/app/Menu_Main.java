/*
 * Runs the main menu screen: a loader that does one step per frame number, a state machine in Draw
 * that fades the world map in and out, and the popups and story scenes it moves between. Load_Data
 * returns true only for frame 50. Init then sets Step to STEP_LOAD, and Draw dispatches on Step
 * each frame, with the config overlay and the shared popup drawn in every step except STEP_LOAD.
 * PutMap and PutUI draw and take input; their buttons move Step to STEP_POPUP, and popup results
 * move it back to STEP_PROCESS. Stage positions are shared through static fields and turned into a
 * flat map index by the GetMap* helpers.
 */
package com.syvoro.lichdefence_googleplay.app;

import com.syvoro.lichdefence_googleplay.util.GoogleInApp;

import engine.app.SArea;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TBanner;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;

public class Menu_Main
{
	public static TSprite	lpSpriteUI1 = null;		// 메뉴 스프라이트
	public static TSprite	lpSpriteUI2 = null;		// 상점 스프라이트
	public static TSprite	lpSpriteUI3 = null;		// 인벤토리 스프라이트
	public static TSprite	lpSpriteMain = null;	// 메인뷰 스프라이트-F
	public static TSprite	lpSpriteOthericon = null;	// 메인뷰 스프라이트-F
	public static TSprite	lpSpriteMap = null;		// 스테이지 스프라이트
	public static TSprite	lpSpriteWand = null;	// 지팡이 스프라이트
	public static TSprite	lpSpriteStick = null;	// 광봉 스프라이트
	public static TSprite	lpSpriteOrb = null;		// 오브 스프라이트
	public static TSprite	lpSpriteHood = null;	// 모자 스프라이트
	public static TSprite	lpSpriteRobe = null;	// 의복 스프라이트
	public static TSprite	lpSpriteAccessory = null;	// 악세사리 스프라이트
	public static TSprite	lpSpriteAvatar = null;	// 아바타 스프라이트
	public static TSprite	lpSpriteGoods = null;	// 상품정보 스프라이트
	public static TSprite	lpSpritePrologue = null;		// 프롤로그 스프라이트
	public static TAni		lpAniMain = null;		// 메인뷰 애니메이션
	public static TAni		lpAniGoods = null;		// 상품정보 애니메이션
	static TAni				lpAniWorldMap = null;	// 스테이지 애니메이션

	/**
	 * Pool of 20 font strings. The entries are null until Load_Data frame 30 creates them, and
	 * Release sets them back to null.
	 */
	public static TString[]	clStringPool = new TString[20];
	public static TString	clStringGold = new TString();
	public static TString	clStringCash = new TString();
	public static TString	clStringText = new TString();
	public static TString	clStringName = new TString();
	public static TNumber	clNumberPrice = new TNumber();
	public static TNumber	clNumberPrice2 = new TNumber();
	public static TNumber	clNumberItem = new TNumber();
	public static TNumber	clNumberLevel = new TNumber();
	static TString			clStringMap = new TString();

	/**
	 * Set only by Load_Data frame 50 and cleared by Init, so it is true once every loading frame
	 * has run.
	 */
	public static boolean	m_bLoad;

	/**
	 * Scale for the world map and the stage coordinates drawn on it. PutMap's scroll limits use
	 * the map frame size times this value.
	 */
	public static final float MAP_ZOOM = 1.5f;

	/**
	 * X and Y are the on-screen offset of the zoomed map's top-left corner, clamped to
	 * non-positive values in PutMap. Step is Draw's current state. AlphaCount is the alpha of the
	 * fade overlay.
	 */
	static float X, Y;
	static int Step;
	static int AlphaCount;

	/**
	 * Values for Step. STEP_OPEN fades in, STEP_PROCESS takes map and UI input, STEP_POPUP routes
	 * input to popups, STEP_CLOSE fades out, STEP_STORY1 to STEP_STORY4 run story scenes, and
	 * STEP_LOAD recomputes positions.
	 */
	static final int STEP_INIT				= 0;
	static final int STEP_OPEN				= 1;
	static final int STEP_PROCESS			= 2;
	static final int STEP_POPUP				= 3;
	static final int STEP_CLOSE				= 4;
	static final int STEP_STORY1			= 10;
	static final int STEP_STORY2			= 11;
	static final int STEP_STORY3			= 12;
	static final int STEP_STORY4			= 13;
	static final int STEP_LOAD				= 99;

	/**
	 * Stage counts per episode. A flat map index is the stage plus the counts of the earlier
	 * episodes, so episodes span 0-13, 14-23 and 24-33, which makes 34 stages, the same as
	 * PutMap's loop count and the 68 values of StageXY.
	 */
	public static final int EP1_NUMEBER	= 14;
	public static final int EP2_NUMEBER	= 10;
	public static final int EP3_NUMEBER	= 10;

	static String			ScriptText;
	static int				GoMenu, MapCoordIndex;
	/**
	 * Set in Load_Data frame 13 and read in frame 29 to log how many milliseconds the sprite and
	 * animation loads took.
	 */
	static long				timer;

	/**
	 * Press position of the current touch. A ScrollTouchY above zero marks a touch in progress,
	 * and release resets both to zero.
	 */
	static float			ScrollTouchX, ScrollTouchY;
	static boolean			ScrollMode;
	static boolean			AutoScrollMode;
	static float			ScrollSpeedX, ScrollSpeedY;
	/**
	 * Localized names indexed [episode][stage]. LoadStageName fills 14, 10 and 10 entries, and the
	 * other slots stay null.
	 */
	static String[][]		StageName = new String[3][20];

	/**
	 * m_nEp, m_nStage and m_nLevel hold the selected position and difficulty. LastEp and LastStage
	 * hold the furthest reachable stage at the current level.
	 */
	static int m_nEp, m_nStage, m_nLevel;
	static int LastEp, LastStage;
	static int MenuStep, MenuX;
	/**
	 * Slot indices of the four left-side buttons that PutUI draws in a loop.
	 */
	static final int MENU_LICH = 0;
	static final int MENU_SKILL = 1;
	static final int MENU_TOWER = 2;
	static final int MENU_PREMIUM = 3;
	static final int MENU_NUMBER = 4;

	static final int POPUP_OPENSPEED = 30;
	static final int POPUP_CLOSESPEED = 50;

	static final int		CLOUD_NUMBER = 20;
	static TCloud[]			clCloud = new TCloud[20];

	/**
	 * Groups thousands for gold and jelly, so 1234567 is shown as "1,234,567".
	 */
	static DecimalFormat df = new DecimalFormat("#,###");

	/**
	 * X,y pairs of the 34 stage icons: entries 2i and 2i+1 belong to map index i. Each value is
	 * halved with integer division and then multiplied by MAP_ZOOM.
	 */
	static int[]	StageXY =
	{
		1364, 847, 1288, 804, 1264, 715, 1168, 679, 1189, 757,
		1099, 743, 942, 712, 1019, 765, 1072, 850, 980, 905,
		978, 831, 903, 828, 834, 810, 767, 844, 651, 901,
		620, 821, 509, 819, 390, 796, 340, 693, 256, 615,
		385, 602, 494, 647, 610, 614, 725, 622, 805, 546,
		867, 497, 935, 521, 955, 433, 1043, 452, 1060, 390,
		1082, 328, 1151, 350, 1222, 339, 1197, 274 
	};

	static final int DIFF_NONE		= 0;
	static final int DIFF_START		= 1;
	static final int DIFF_PROCESS	= 2;
	static final int DIFF_END		= 3;
	static int DiffX, DiffY, DiffStep;

	/**
	 * Reset by Init.
	 */
	static int LoadFrame;

	/**
	 * UnlockStage is the flat index whose unlock animation plays, and UnlockStageFrame is that
	 * animation's current frame. UnlockStageMode is cleared when the frame reaches the animation's
	 * frame count.
	 */
	static int UnlockStage, UnlockStageFrame;
	static boolean UnlockStageMode;
	static boolean UnlockEffect1, UnlockEffect2;

	/**
	 * Position the map centers on and that resume writes to. NewStage true makes the next
	 * STEP_LOAD or Set_Stage jump to the furthest reachable stage.
	 */
	static int SaveEp = 0;
	static int SaveStage = 0;
	static int SaveLevel = 0;
	static boolean NewStage = true;

	/**
	 * IsFirst makes the first STEP_LOAD skip the story check. IsEnding turns the fades white
	 * instead of black. IsLevel lets STEP_INIT switch to level 1 just once.
	 */
	static boolean IsFirst = true;
	static boolean IsEnding = false;
	static boolean IsLevel = true;
	
	/**
	 * m_bFirstStart stops game data from loading again after Load_Data frame 10.
	 * m_bPopup_NoteFirstStart is false only on the first call of Popup_Note.Init.
	 */
	static boolean m_bFirstStart = false;
	static boolean m_bPopup_NoteStart = false;
	static boolean m_bPopup_NoteFirstStart = false;
	static boolean m_bPopup_AddOneDayItem = false;

	/**
	 * Story 4 is offered by LoadStory only when this is true.
	 */
	public static boolean EndingOk = false;
	static boolean NewTowerEvent;
	
	/**
	 * Set from the first character of the note text in Load_Data frame 32. They gate the bottom
	 * banner and the ad shown after the fade-in.
	 */
	static boolean bBanner = false;
	static boolean bAdMob = false;

	static float[] MapPath = new float[1000];

	// 이어하기 관련.
	private static int 		m_nNowWaveSaveData_Thema		= 0;
	private static int 		m_nNowWaveSaveData_Stage		= 0;
	private static int 		m_nNowWaveSaveData_Level		= 0;
	private static int 		m_nNowWaveSaveData_Wave			= 0;
	/**
	 * Set by Set_StartGame and cleared once STEP_PROCESS has shown the resume popup.
	 */
	private static boolean 	m_nNowWaveSaveData_Start 		= false;
	
	/**
	 * Does one loading step for frame frm and returns true only at 50, where m_bLoad is also set.
	 * Frame 18, frames 33-49 and any other value do nothing and return false. Frame 30 needs the
	 * sprites from frames 13, 14 and 16, and frame 32 needs the strings and sprites before it, so
	 * the frames must run in increasing order.
	 */
	public static boolean Load_Data(int frm)
	{
		switch(frm)
		{
			case 0: 
			case 1: 
			case 2: 
			case 3: 
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8: 
			case 9: 
			case 10: 
			case 11: 
				// Frame 10 sets m_bFirstStart, so frame 11 and every later call with 0-11 skip
				// this block. Reloading the menu therefore does not reload game data.
				if(m_bFirstStart == false)
				{
					Loading.Load_GameData(frm);
					if(frm == 10)
					{
						GoogleInApp.Init(LichDefence2.me);
						m_bFirstStart = true;
					}
				}
				break;
			case 12: 
				Game_ItemMng.Set_Inventory();
				break;
			case 13: 
				timer = System.currentTimeMillis();
				lpSpriteUI1 = TSpriteSun.Load_Sun("spr_ui_1");
				break;
			case 14: 
				lpSpriteUI2 = TSpriteSun.Load_Sun("spr_ui_2");
				break;
			case 15: 
				lpSpriteUI3 = TSpriteSun.Load_Sun("spr_ui_inventorybox");
				break;
			case 16: 
				lpSpriteMain = TSpriteSun.Load_Sun("spr_ui_main");
				lpSpriteOthericon = TSpriteSun.Load_Sun("spr_ui_main00");
				break;
			case 17: 
				lpSpriteMap = TSpriteSun.Load_Sun("spr_ui_worldmap");
				break;
			case 19: 
				lpSpriteWand = TSpriteSun.Load_Sun("spr_item_wand");
				break;
			case 20: 
				lpSpriteStick = TSpriteSun.Load_Sun("spr_item_stick");
				break;
			case 21: 
				lpSpriteOrb = TSpriteSun.Load_Sun("spr_item_orb");
				break;
			case 22: 
				lpSpriteHood = TSpriteSun.Load_Sun("spr_item_hood");
				break;
			case 23: 
				lpSpriteRobe = TSpriteSun.Load_Sun("spr_item_robe");
				break;
			case 24: 
				lpSpriteAccessory = TSpriteSun.Load_Sun("spr_item_accessory");
				break;
			case 25: 
				lpSpriteAvatar = TSpriteSun.Load_Sun("spr_item_avatar");
				break;
			case 26: 
				lpSpriteGoods = TSpriteSun.Load_Sun("spr_ui_item");
				break;
			case 27: 
				lpAniGoods = TAniSun.Load_Sun("ani_ui_item");
				break;
			case 28:
				lpAniMain = TAniSun.Load_Sun("ani_ui_main");
				lpAniMain.SetLoopNumber(1);
				lpAniMain.Rewind();
				break;
			case 29: 
				lpAniWorldMap = TAniSun.Load_Sun("ani_ui_worldmap");

				// Logs the elapsed milliseconds since frame 13 started loading.
				TSystem.Debug("$$$$$$$$$$$$$$$$", "" + (System.currentTimeMillis()-timer));
				break;
			case 30: 
				clNumberPrice.Init(lpSpriteUI2, 8, 210, 0);
				clNumberPrice2.Init(lpSpriteUI2, 8, 100, 0);
				clNumberItem.Init(lpSpriteUI1, 8, 41, 0);
				clNumberLevel.Init(lpSpriteMain, 8, 110, 0);
				for(int i = 0; i < 20; i++)
				{
					clStringPool[i] = new TString();
					clStringPool[i].Init("NanumGothicBold.ttf");
				}
				break;
			case 31: 
				for(int i = 0; i < 20; i++)
				{
					clCloud[i] = new TCloud();
					clCloud[i].Init();
				}
				clStringGold.Init("NanumGothicBold.ttf");
				clStringCash.Init("NanumGothicBold.ttf");
				clStringText.Init("NanumGothicBold.ttf");
				clStringName.Init("NanumGothicBold.ttf");
				break;
			case 32: 
				Popup_Lich.Init();
				Popup_Skill.Init();
				Popup_Tower.Init();
				Popup_Premium.Init();
				Popup_Stage.Init();
				Popup_Surprise.Init();
			
				// A true result from Popup_Note.Init schedules both the note popup in STEP_INIT
				// and the daily item top-up in STEP_PROCESS. Only the first call passes false.
				if(Popup_Note.Init(m_bPopup_NoteFirstStart))
				{
					m_bPopup_NoteStart = true;
					m_bPopup_AddOneDayItem = true;
				}
				m_bPopup_NoteFirstStart = true;
				// The first character of the note text switches features on: '!' enables the
				// full-screen ad and '@' enables the bottom banner.
				if(Popup_Note.Get_Note().charAt(0) == '!')	
					SetAdMob(true);
				if(Popup_Note.Get_Note().charAt(0) == '@')	
					SetBanner(true);
					
				break;
			case 50: 
				m_bLoad = true;
				return true;
		}

		return false;
	}

	/**
	 * Resets load state so Load_Data can run again. It also puts Draw into STEP_LOAD, so the first
	 * drawn frame recomputes the stage positions. CashEvent gets process id 6 with a three-int
	 * array of zeros.
	 */
	public static void Init()
	{
		m_bLoad = false;
		LoadFrame = 0;
		Step = STEP_LOAD;

		int nV[] = new int[3]; 
		CashEvent.Set_Proccess(6, nV);
		
		return;
	}

	/**
	 * Frees everything Load_Data created, hides the ad view and clears the unlock animation and
	 * tower highlight so they don't carry into the next visit. It runs before every
	 * Manager.G_Chang(10) in this class.
	 */
	public static void Release()
	{
		LichDefence2.me.AdView_UnView();
		Game_ItemMng.Release_Inventory();
		TSpriteSun.Delete_Sun(lpSpriteUI1);
		TSpriteSun.Delete_Sun(lpSpriteUI2);
		TSpriteSun.Delete_Sun(lpSpriteUI3);
		TSpriteSun.Delete_Sun(lpSpriteMain);
		TSpriteSun.Delete_Sun(lpSpriteOthericon);
		TSpriteSun.Delete_Sun(lpSpriteMap);
		TSpriteSun.Delete_Sun(lpSpriteWand);
		TSpriteSun.Delete_Sun(lpSpriteStick);
		TSpriteSun.Delete_Sun(lpSpriteOrb);
		TSpriteSun.Delete_Sun(lpSpriteHood);
		TSpriteSun.Delete_Sun(lpSpriteRobe);
		TSpriteSun.Delete_Sun(lpSpriteAccessory);
		TSpriteSun.Delete_Sun(lpSpriteAvatar);
		TSpriteSun.Delete_Sun(lpSpriteGoods);
		TAniSun.Delete_Sun(lpAniGoods);
		TAniSun.Delete_Sun(lpAniMain);
		TAniSun.Delete_Sun(lpAniWorldMap);

		for(int i = 0; i < 20; i++)
		{
			clStringPool[i].Release();
			clStringPool[i] = null;
		}
		clStringGold.Release();
		clStringCash.Release();
		clStringText.Release();
		clStringName.Release();
		UnlockStageMode = false;
		NewTowerEvent = false;

		return;
	}


	/**
	 * No work; Draw handles input for this screen.
	 */
	public static void Input()
	{
		return;
	}


	public static void Proccess()
	{
		return;
	}

	public static boolean IsBanner()
	{
		return bBanner;
	}
	
	public static void SetBanner(boolean pBanner)
	{
		bBanner = pBanner;
	}
	
	public static boolean IsAdMob()
	{
		return bAdMob;
	}
	
	public static void SetAdMob(boolean pAdMob)
	{
		bAdMob = pAdMob;
	}

	/**
	 * Draws the shared popup and acts on its result by popup ID. Only a nonzero result closes the
	 * popup, so 0 leaves it open, 1 takes the accept branch and -1 the decline branch.
	 */
	static void PutPopup()
	{
		int Ret;

		Ret = TPopup.Put();

		switch(TPopup.GetID())
		{
			case 93:	// 이어하기
			{
				// Resume popup accepted: the saved theme, stage and level go into both the Save*
				// fields and Game_Data before the menu is released and scene 10 starts.
				if(Ret == 1)
				{
					SaveEp = m_nNowWaveSaveData_Thema;
					SaveStage = m_nNowWaveSaveData_Stage;
					SaveLevel = m_nNowWaveSaveData_Level;

					Game_Data.Set_Thema(m_nNowWaveSaveData_Thema);
					Game_Data.Set_Stage(m_nNowWaveSaveData_Stage);
					Game_Data.Set_StageLv(m_nNowWaveSaveData_Level);

					Release();
					Manager.G_Chang(10);
				}
				else if(Ret == -1)
				{
					Manager.Delect_NowWaveData();
				}
			}
			break;

			case 95:	// 리뷰 요청
			{
				// Review popup accepted: opens the store page, grants 20 jelly, marks the review
				// as viewed and syncs all data to the cloud.
				if(Ret == 1)
				{
					Sun_Util.GotoURL("market://details?id=com.example.lichdefence");

					Game_Data.Add_Jelly(20);
					Popup_Note.Set_View_Review(true);
					Sun_Util.Cloud_AllFileData();
				}
				else if(Ret == -1)
				{
					Popup_Note.Set_View_Review(false);
				}
			}
			break;
			
			case 99:	// 업데이트
			{
				if(Ret == 1)
				{
					Sun_Util.GotoURL("http://www.studio.example");
				}
			}
			break;
		}
	
		if(Ret != 0)
		{
			TPopup.Unset();
		}

		return;
	}


	/**
	 * Scans episodes in order at SaveLevel and returns the index of the stage just before the
	 * first closed one, so callers must set SaveLevel first. A closed stage 0 of episode 1 or 2
	 * backs up to the last stage of the episode before. Example: all of episode 0 open and episode
	 * 1 stage 0 closed gives (0, 13), which is index 13. A closed first stage returns 0, and
	 * everything open returns 33.
	 */
	public static int GetLastMapIndex()
	{
		int Ep, Stage;

		for (Ep=0; Ep<3; Ep++)
		{
			for (Stage=0; Stage<20; Stage++)
			{
				if (Ep == 0 && Stage == EP1_NUMEBER) break;
				if (Ep == 1 && Stage == EP2_NUMEBER) break;
				if (Ep == 2 && Stage == EP3_NUMEBER) break;

				if (!Game_Data.Get_StageOpen(Ep, SaveLevel, Stage))
				{
					if (Stage == 0)
					{
						if (Ep == 1) { Ep = 0; Stage = 13; }
						else
						if (Ep == 2) { Ep = 1; Stage = 9; }
					}
					else
					{
						Stage--;
					}

					return(GetMapIndex(Ep, Stage));
				}
			}
		}

		return(GetMapIndex(2, 9));
	}

	/**
	 * Example: (1, 3) gives 3 + 14 = 17 and (2, 0) gives 24. Any pEp other than 0 or 1 is treated
	 * as episode 2.
	 */
	public static int GetMapIndex(int pEp, int pStage)
	{
		int Index;

		Index = 0;

		Index = pStage;

		if (pEp == 0) Index += 0;
		else if (pEp == 1) Index += EP1_NUMEBER;
		else Index += EP1_NUMEBER + EP2_NUMEBER;

		return(Index);
	}

	/**
	 * True only for stage 13 of episode 0 or stage 9 of episodes 1 and 2. Any other episode number
	 * gives false.
	 */
	public static boolean IsLastStage(int pEp, int pStage)
	{
		boolean Ret;

		Ret = false;

		if (pEp == 0)
		{
			if (pStage == EP1_NUMEBER-1) { Ret = true; }
		}
		else
		if (pEp == 1)
		{
			if (pStage == EP2_NUMEBER-1) { Ret = true; }
		}
		else
		if (pEp == 2)
		{
			if (pStage == EP3_NUMEBER-1) { Ret = true; }
		}

		return(Ret);
	}

	/**
	 * Example: 17 gives 1 and 30 gives 2. Indices of 34 and above give -1, and negative indices
	 * give 0.
	 */
	public static int GetMapEpisode(int pMapIndex)
	{
		int Ep;

		Ep = -1;

		if (pMapIndex < EP1_NUMEBER) { Ep = 0; }
		else
		if (pMapIndex < EP1_NUMEBER+EP2_NUMEBER) { Ep = 1; }
		else
		if (pMapIndex < EP1_NUMEBER+EP2_NUMEBER+EP3_NUMEBER) { Ep = 2; }

		return(Ep);
	}

	/**
	 * Example: 17 gives 3 and 30 gives 6. Indices of 34 and above give -1, and negative indices
	 * come back unchanged.
	 */
	public static int GetMapStage(int pMapIndex)
	{
		int Stage;

		Stage = -1;

		if (pMapIndex >= EP1_NUMEBER)
		{
			if (pMapIndex < EP1_NUMEBER+EP2_NUMEBER) { Stage = pMapIndex-EP1_NUMEBER; }
			else
			if (pMapIndex < EP1_NUMEBER+EP2_NUMEBER+EP3_NUMEBER) { Stage = pMapIndex-EP1_NUMEBER-EP2_NUMEBER; }
		}
		else { Stage = pMapIndex; }

		return(Stage);
	}

	/**
	 * Looks up each name through TLang. It runs in STEP_INIT, so names are ready before PutMap
	 * draws its label or SelectStage opens the stage popup.
	 */
	public static void LoadStageName()
	{
		StageName[0][0] = TLang.Get("몽환의 숲");
		StageName[0][1] = TLang.Get("리치의 탄생");
		StageName[0][2] = TLang.Get("위험한 조우");
		StageName[0][3] = TLang.Get("보고");
		StageName[0][4] = TLang.Get("마족과 리치");
		StageName[0][5] = TLang.Get("희생의 교차로");
		StageName[0][6] = TLang.Get("참전");
		StageName[0][7] = TLang.Get("집요한 추적");
		StageName[0][8] = TLang.Get("1차 전면전");
		StageName[0][9] = TLang.Get("각계 격파");
		StageName[0][10] = TLang.Get("시간 지연");
		StageName[0][11] = TLang.Get("반격 준비");
		StageName[0][12] = TLang.Get("착륙장 확보");
		StageName[0][13] = TLang.Get("그라프 체펠린");

		StageName[1][0] = TLang.Get("라이프 포스 베슬");
		StageName[1][1] = TLang.Get("영원한 사막");
		StageName[1][2] = TLang.Get("고위 마법사");
		StageName[1][3] = TLang.Get("마나의 힘");
		StageName[1][4] = TLang.Get("수호자의 길");
		StageName[1][5] = TLang.Get("협곡 진입");
		StageName[1][6] = TLang.Get("전환점");
		StageName[1][7] = TLang.Get("막다른 길");
		StageName[1][8] = TLang.Get("숙명");
		StageName[1][9] = TLang.Get("의지의 차이");

		StageName[2][0] = TLang.Get("마법사 vs 리치");
		StageName[2][1] = TLang.Get("불모지");
		StageName[2][2] = TLang.Get("그로그 화산");
		StageName[2][3] = TLang.Get("외로움");
		StageName[2][4] = TLang.Get("갈등");
		StageName[2][5] = TLang.Get("천상의 보주");
		StageName[2][6] = TLang.Get("차원문 수호");
		StageName[2][7] = TLang.Get("레온하트");
		StageName[2][8] = TLang.Get("수호자 리치");
		StageName[2][9] = TLang.Get("의지 VS 의지");

		return;
	}

	/**
	 * Reads the number of the last story seen from the first byte of story.cfg and returns the
	 * next story to play, or -1. Each story needs its exact predecessor value and the right
	 * progress: 0 at index 0 gives 1, 1 at index 14 gives 2, 2 at index 24 gives 3, and 3 at index
	 * 33 with EndingOk gives 4. An empty file reads -1, which matches no case.
	 */
	public static int LoadStory()
	{
		int Val, MapIndex;
		FileInputStream Fp;

		try
		{
			Fp = TCore.Context.openFileInput("story.cfg");

			if (Fp == null)
			{
				Val = 0;
			}
			else
			{
				Val = Fp.read();
				Fp.close();
			}

			MapIndex = GetLastMapIndex();

			if (Val == 0 && MapIndex == 0) return(1);
			else
			if (Val == 1 && MapIndex == EP1_NUMEBER) return(2);
			else
			if (Val == 2 && MapIndex == EP1_NUMEBER+EP2_NUMEBER) return(3);
			else
			if (Val == 3 && MapIndex == EP1_NUMEBER+EP2_NUMEBER+EP3_NUMEBER-1 && EndingOk) return(4);
		}
		catch (Exception e)
		{
			// No story file yet: the first story plays only at the first stage.
			if (GetLastMapIndex() == 0) return(1);
		}

		return(-1);
	}

	public static void SaveStory(int pStory)
	{
		FileOutputStream Fp;

		try
		{
			// Mode 0 is the platform's private mode, which overwrites the file. Only the low byte
			// of pStory is written, and any error is ignored.
			Fp = TCore.Context.openFileOutput("story.cfg", 0);

			if (Fp != null)
			{
				Fp.write(pStory);
				Fp.close();
			}
		}
		catch (Exception e) { }

		return;
	}

	/**
	 * Records the played position. NewStage is true when this is an episode's last stage, or when
	 * the next stage isn't open at level 0 whatever pLevel is. The next load then jumps to the
	 * furthest stage only when progress may have moved.
	 */
	public static void SaveStatus(int pEp, int pStage, int pLevel)
	{
		SaveEp = pEp;
		SaveStage = pStage;
		SaveLevel = pLevel;

		if (!IsLastStage(SaveEp, SaveStage))
		{
			if (Game_Data.Get_StageOpen(SaveEp, 0, SaveStage+1)) { NewStage = false; }
			else { NewStage = true; }
		}
		else { NewStage = true; }

		return;
	}

	/**
	 * Targets the stage after SaveEp/SaveStage, wrapping to stage 0 of the next episode after a
	 * last stage. If that stage is still closed at level 0, PutMap plays its unlock animation.
	 * Example: (0, 13) targets (1, 0), which is index 14. After (2, 9) the target episode is 3, so
	 * nothing is armed.
	 */
	public static void SetUnlockStage()
	{
		int TempEp, TempStage;

		UnlockStageMode = false;

		TempEp = SaveEp;
		TempStage = SaveStage+1;

		if (IsLastStage(SaveEp, SaveStage))
		{
			TempEp++;
			TempStage = 0;
		}

		if (TempEp < 3)
		{
			if (!Game_Data.Get_StageOpen(TempEp, 0, TempStage))
			{
				UnlockStageMode = true;
				UnlockStage = GetMapIndex(TempEp, TempStage);
			}
		}

		return;
	}

	/**
	 * Turns a flat index into episode and stage and stores it with the current level. NewStage
	 * follows the same rule as SaveStatus, and Game_Data and the quest manager are set up before
	 * the stage popup opens and Step moves to STEP_POPUP.
	 */
	private static void SelectStage(int pIndex)
	{
		m_nEp = GetMapEpisode(pIndex);
		m_nStage = GetMapStage(pIndex);

		SaveEp = m_nEp;
		SaveStage = m_nStage;
		SaveLevel = m_nLevel;

		if (!IsLastStage(SaveEp, SaveStage))
		{
			if (Game_Data.Get_StageOpen(SaveEp, 0, SaveStage+1)) { NewStage = false; }
			else { NewStage = true; }
		}
		else { NewStage = true; }

		Game_Data.Set_Thema(m_nEp);
		Game_Data.Set_Stage(m_nStage);

		Game_QuestMng.Init();
		Game_QuestMng.Set_FontDraw(512, 12, 7);

		Popup_Stage.Open(m_nEp, m_nStage, StageName[m_nEp][m_nStage]);
		Step = STEP_POPUP;

		return;
	}


	/**
	 * Scrolls, clamps and draws the map, then the reachable stage icons and the clouds. With
	 * pEnabled false it only draws: it does not drag, start a fling or press buttons, though a
	 * fling already running keeps moving.
	 */
	public static void PutMap(boolean pEnabled)
	{
		int i;

		// A press inside this area starts a possible drag and cancels any fling in progress.
		if (pEnabled && TInput.IsPush(0, 50, 40, 540, 315))
		{
			ScrollTouchX = TInput.GetX(0);
			ScrollTouchY = TInput.GetY(0);

			ScrollSpeedX = 0;
			ScrollSpeedY = 0;

			ScrollMode = false;
			AutoScrollMode = false;
		}

		if (ScrollTouchY > 0)
		{
			if (pEnabled && TInput.IsUse(0))
			{
				// The map stays still until the finger has moved more than 10 px on either axis
				// from the press point.
				if ((Math.abs(TInput.GetX(0)-ScrollTouchX) > 10 || Math.abs(TInput.GetY(0)-ScrollTouchY) > 10)) { ScrollMode = true; }

				if (ScrollMode)
				{
					X += TInput.GetMoveHorz();
					Y += TInput.GetMoveVert();
				}
			}

			if (pEnabled && TInput.IsUp(0))
			{
				// Releasing after a drag starts a fling from the last frame's movement, capped at
				// 20 px per frame on each axis. A short tap instead stops all scrolling.
				if ((Math.abs(TInput.GetX(0)-ScrollTouchX) > 10 || Math.abs(TInput.GetY(0)-ScrollTouchY) > 10))
				{
					AutoScrollMode = true;

					ScrollSpeedX = TInput.GetMoveHorz();
					ScrollSpeedY = TInput.GetMoveVert();

					if (ScrollSpeedX < -20) ScrollSpeedX = -20;
					if (ScrollSpeedX > 20) ScrollSpeedX = 20;
					if (ScrollSpeedY < -20) ScrollSpeedY = -20;
					if (ScrollSpeedY > 20) ScrollSpeedY = 20;
				}
				else
				{
					ScrollSpeedX = 0;
					ScrollSpeedY = 0;

					ScrollMode = false;
					AutoScrollMode = false;
				}

				ScrollTouchX = 0;
				ScrollTouchY = 0;
			}
		}

		if (AutoScrollMode)
		{
			X += ScrollSpeedX;
			Y += ScrollSpeedY;

			// Speed decays by 10% per frame, 20 to 18 to 16.2 and so on. It stops once both axes
			// drop below 0.5, about 36 frames after starting at 20.
			ScrollSpeedX *= 0.9f;
			ScrollSpeedY *= 0.9f;

			if (Math.abs(ScrollSpeedX) < 0.5f && Math.abs(ScrollSpeedY) < 0.5f)
			{
				ScrollSpeedX = 0;
				ScrollSpeedY = 0;

				ScrollMode = false;
				AutoScrollMode = false;
			}
		}

		// Keeps the zoomed map covering the screen. For example, with a 1000 px frame and an 800
		// px screen, X stays in [-700, 0] because 1000 * 1.5 - 800 = 700.
		if (X < -(lpSpriteMap.GetFrameWidth(0)*MAP_ZOOM-TCore.Width)) X = -(lpSpriteMap.GetFrameWidth(0)*MAP_ZOOM-TCore.Width);
		if (X > 0) X = 0;
		if (Y < -(lpSpriteMap.GetFrameHeight(0)*MAP_ZOOM-TCore.Height)) Y = -(lpSpriteMap.GetFrameHeight(0)*MAP_ZOOM-TCore.Height);
		if (Y > 0) Y = 0;

		lpAniWorldMap.PutFrameJ(X, Y, 0, 0, 255, MAP_ZOOM, 0, 0);
		lpAniWorldMap.PutJ(X, Y, 1, 255, MAP_ZOOM, 0, 0);

		// Draw Stage Icon
		for (i=0; i<34; i+=1)
		{
			float fX, fY;
			
			// Integer halving comes before the zoom, so stage 0 at (1364, 847) lands at (1023,
			// 634.5) before the X, Y offset is added.
			fX = (StageXY[i*2+0]/2)*MAP_ZOOM;
			fY = (StageXY[i*2+1]/2)*MAP_ZOOM;

			// Stages past the furthest reachable one get no icon and no stars.
			if (i > GetMapIndex(LastEp, LastStage)) { }
			else
			{
				// The newly unlocked stage shows its unlock animation in place of its button, one
				// frame per draw, until the frame count is reached.
				if (UnlockStageMode && i == UnlockStage)
				{
					if((UnlockStage % 10) == 0)
					{
						lpAniWorldMap.PutFrameJ(X+fX, Y+fY+20, 3, UnlockStageFrame++, 255, 0.75f, 0, 0);
						if (UnlockStageFrame == lpAniWorldMap.GetFrameNumber(3)) UnlockStageMode = false;
					}
					else
					{
						lpAniWorldMap.PutFrameJ(X+fX, Y+fY+20, 3, UnlockStageFrame++, 255, 0.75f, 0, 0);
						if (UnlockStageFrame == lpAniWorldMap.GetFrameNumber(3)) UnlockStageMode = false;
					}
				}
				else
				{
					// The furthest reachable stage also gets an animated marker and a label such
					// as "1-5. name" for LastEp 0 and LastStage 4. The label uses font size 10
					// instead of 12 when TLang.Get_Country() returns 1.
					if (i == GetMapIndex(LastEp, LastStage))
					{
						// While the input point has x below 80 or y below 40, the icon is only
						// drawn, so touches in that strip never select a stage. A Button result of
						// 2 is treated as a click throughout this class.
						if(TInput.GetX() < 80 || TInput.GetY() < 40)
							lpSpriteMain.Put(X+fX, Y+fY, 21, 0, 0.75f, 0, 8);
						else if (lpSpriteMain.Button(X+fX, Y+fY, 21, 0, 0.75f, 2, pEnabled) == 2)
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							SelectStage(i);
						}

						lpAniWorldMap.PutFrameJ(X+fX, Y+fY+20, 2, TSystem.FRAME%lpAniWorldMap.GetFrameNumber(2), 255, 0.75f, 0, 0);

						lpSpriteMain.Put(X+fX + 2, Y+fY - 12, 19, -1, 5);

						int nMapName_FontSize = 12;
						if(TLang.Get_Country() == 1)
							nMapName_FontSize = 10;

						clStringName.Put(X+fX + 2, Y+fY - 43, 120, 255, nMapName_FontSize, 1, 0, 8, String.format("%d-%d. %s", (LastEp + 1), (LastStage + 1), StageName[LastEp][LastStage]));
					}
					else
					{
						if(TInput.GetX() < 80 || TInput.GetY() < 40)
							lpSpriteMain.Put(X+fX, Y+fY, 21, -1, 0.90000004f, 0, 8);
						else if (lpSpriteMain.Button(X+fX, Y+fY, 21, -1, 0.90000004f, 2, pEnabled) == 2)
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							SelectStage(i);
						}
					}
				}
				
				// Stars come from the result at the current level. Each star sits 4 * 1.5 * 1.2 =
				// 7.2 units after the previous one, starting at -7.2, so three stars land at -7.2,
				// 0 and 7.2 around the icon.
				int Star = Game_Data.Get_StageResult(GetMapEpisode(i), m_nLevel, GetMapStage(i));

				for (int j=0; j<Star; j++)
				{
					lpSpriteMain.Put(X+fX-7.2000003f + (j* 4) * MAP_ZOOM * 1.2f, Y+fY-3.6000001f, 15, -1, 0.75f, 0, 8);
				}
			}
		}

		for (i=0; i<CLOUD_NUMBER; i++)
		{
			clCloud[i].Put();
		}

		return;
	}


	/**
	 * The local X and Y hide the static map offsets. X = -TCore.Left pins the left edge, and
	 * right-side buttons use TCore.Width + X + 2 * TCore.Left minus an offset, which is
	 * TCore.Width + TCore.Left minus that offset.
	 */
	public static void PutUI(boolean pEnabled)
	{
		float X, Y;
		int i, ButtonFrame;

		X = -TCore.Left;
		Y = 16.5f;

		lpSpriteMain.Put(X, Y-16.5f, 0, -1);

		// data
		if (lpSpriteMain.Button(X+39, 39, 2, -1, pEnabled) == 2)
		{
			TPopup.Set(70, TLang.Get("상세 정보"), null);
		}

		lpSpriteMain.Put(X+74, 31, 1, TSystem.RGBAToColor(0, 0, 0, 192), 7);

		// Gage
		SArea stExpArea = new SArea();
		// The gauge shows only part of the frame's width, in proportion to the experience rate
		// clamped to [0, 1]. A rate of 0.4 on a 200 px frame shows 80 px.
		stExpArea.Left = 0;
		stExpArea.Top = 0;
		float rate = Game_LichMng.Get_NextLevelExpPer();
		if(rate >= 1.0f)	rate = 1.0f;
		if(rate <= 0.0f)	rate = 0.0f;
		stExpArea.Width = (int)((lpSpriteMain.GetFrameRealWidth(1)) * rate);
		stExpArea.Height = lpSpriteMain.GetFrameRealHeight(1);
		
		lpSpriteMain.PutArea(X+74, 31, 1, stExpArea, -1, 7);

		lpSpriteMain.Put(X+74+18, 32, 109, -1, 0.8f, 0, 3);
		// The stored level is zero-based, so it is shown plus one.
		clNumberLevel.Put(X+74+18, 31.5f, Game_Data.Get_Level()+1, 0, -1, 0.8f, 7);

		lpSpriteMain.Put(X+82, 16, 50, -1, 8);
		// The gold button opens the premium popup on tab 2 and the jelly button on tab 3. Both
		// switch Draw to STEP_POPUP.
		if (lpSpriteMain.Button(X+170, 16, 52, -1, 1.0f, 2, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Popup_Premium.Open(2, false);
			Step = STEP_POPUP;
		}
		clStringGold.Put(X+155, 15, 0x80, 0xFFFFFFFF, 12, 3, df.format(Game_Data.Get_Gold()));

		lpSpriteMain.Put(X+192, 16, 51, -1, 8);
		if (lpSpriteMain.Button(X+288, 16, 202, -1, 1.0f, 2, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Popup_Premium.Open(3, false);
			Step = STEP_POPUP;
		}
		clStringCash.Put(X+273, 15, 0x80, 0xFFFFFFFF, 12, 3, df.format(Game_Data.Get_Jelly()));

		// The difficulty toggle appears only once stage 0 of episode 0 is open at level 1. It
		// cycles m_nLevel between 0 and 1, and SaveLevel is set before GetLastMapIndex because
		// that method reads it.
		if (Game_Data.Get_StageOpen(0, 1, 0))
		{
			if (lpSpriteMain.Button(X+372, 16, 93, -1, pEnabled) == 2)
			{
				m_nLevel += 1;

				if (m_nLevel == 2)
				{
					m_nLevel = 0;
				}
				
				SaveLevel = m_nLevel;
				Game_Data.Set_StageLv(m_nLevel);

				int MapIndex = GetLastMapIndex();

				LastEp = GetMapEpisode(MapIndex);
				LastStage = GetMapStage(MapIndex);

				SaveEp = LastEp;
				SaveStage = LastStage;
				m_nEp = SaveEp;
				m_nStage = SaveStage;				
			}

			lpSpriteMain.Put(X+352, 16, 94, -1, 3);
			// The icon frame follows the level: 90 for level 0 and 91 for level 1.
			lpSpriteMain.Put(X+392, 16, 90+m_nLevel, -1, 8);
		}

		if (lpSpriteMain.Button(TCore.Width+X+2*TCore.Left-22, Y+2, 16, -1, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			// 메뉴창 오픈.
			Game_Config.Init(false);
		}

		if (lpSpriteMain.Button(TCore.Width+X+2*TCore.Left-61, Y+2, 17, -1, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);

			GoogleAnalytics.SetEvent("C_NORMAL", "DAUNOTIFY", "공지사항 확인");
			
			Popup_Note.Open();
			Step = STEP_POPUP;
		}
		
		// The result is discarded.
		TLang.Get_Country();

		if (lpSpriteOthericon.Button(TCore.Width+X+2*TCore.Left-38, 88, 0, -1, pEnabled) == 2) 
		{
			Sun_Util.KitManager_showKitComponent("mission");
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
		}// 미션.

		if (lpSpriteOthericon.Button(TCore.Width+X+2*TCore.Left-38, 163, 1, -1, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Sun_Util.KitManager_showKitComponent("event");
		}// 이벤트.
		
		if (lpSpriteOthericon.Button(TCore.Width+X+2*TCore.Left-38, 238, 2, -1, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Sun_Util.KitManager_showKitComponent("community");
		}// 커뮤니티.
		
		if (lpSpriteOthericon.Button(TCore.Width+X+2*TCore.Left-106, Y+2, 3, -1, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Sun_Util.display_Achievements();
		}// 업적.

		// Four buttons at y = Y + 102 + 68 * i, which gives 118.5, 186.5, 254.5 and 322.5. The
		// skill button stays greyed and disabled while the unlock level is below 2, and the tower
		// button while it is below 3.
		for (i=0; i<4; i++)
		{
			// 해금 체크.
			if(i == 1 && Menu_Mng.GetUnlockMenu() < 2)
			{
				lpSpriteMain.Button(X+38, Y+102+68*i, 23, -1, false);		// 버튼 막기.
				lpSpriteMain.Put(X+30, Y+102+68*i, 221, TSystem.RGBAToColor(64, 64, 64, 255), 8);
			}
			else if(i == 2 && Menu_Mng.GetUnlockMenu() < 3)
			{
				lpSpriteMain.Button(X+38, Y+102+68*i, 23, -1, false);		// 버튼 막기.
				lpSpriteMain.Put(X+30, Y+102+68*i, 222, TSystem.RGBAToColor(64, 64, 64, 255), 8);
			}
			else
			{
				ButtonFrame = 23;
				if(i == 3)		ButtonFrame = 201;
				
				if (lpSpriteMain.Button(X+38, Y+102+68*i, ButtonFrame, -1, pEnabled) == 2)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
		
					switch (i)
					{
						case MENU_LICH:
							Popup_Lich.Open();
							Step = STEP_POPUP;
							break;
						case MENU_SKILL:
							Popup_Skill.Open();
							Step = STEP_POPUP;
							break;
						case MENU_TOWER:
							NewTowerEvent = false;
							Popup_Tower.Open();
							Step = STEP_POPUP;
							break;
						case MENU_PREMIUM:
							Popup_Premium.Open(0, false);
							Step = STEP_POPUP;
							break;
					}
				}
				
				// Unspent skill points make the skill button pulse.
				if (i == 1 && Game_Data.Get_SkillPoint() > 0)
				{
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 7, (TSystem.FRAME/2)%lpAniMain.GetFrameNumber(7), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 1, TSystem.FRAME%lpAniMain.GetFrameNumber(1), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 5, TSystem.FRAME%lpAniMain.GetFrameNumber(5), 255, 1, 0, 0);
				}
				
				// The unlock effect plays on the button that matches the current unlock level: 1
				// for lich, 2 for skill and 3 for tower.
				if(i == 0 && Menu_Mng.GetUnlockMenu() == 1 && Menu_Mng.IsUnlockMenuEffect())
				{
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 7, (TSystem.FRAME/2)%lpAniMain.GetFrameNumber(7), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 1, TSystem.FRAME%lpAniMain.GetFrameNumber(1), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 5, TSystem.FRAME%lpAniMain.GetFrameNumber(5), 255, 1, 0, 0);
					lpAniMain.PutJ(X+38, Y+102+68*i, 0, 255, 1, 0, 0);
				}

				if(i == 1 && Menu_Mng.GetUnlockMenu() == 2 && Menu_Mng.IsUnlockMenuEffect())
				{
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 7, (TSystem.FRAME/2)%lpAniMain.GetFrameNumber(7), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 1, TSystem.FRAME%lpAniMain.GetFrameNumber(1), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 5, TSystem.FRAME%lpAniMain.GetFrameNumber(5), 255, 1, 0, 0);
					lpAniMain.PutJ(X+38, Y+102+68*i, 0, 255, 1, 0, 0);
				}
				
				if(i == 2 && Menu_Mng.GetUnlockMenu() == 3 && Menu_Mng.IsUnlockMenuEffect())
				{
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 7, (TSystem.FRAME/2)%lpAniMain.GetFrameNumber(7), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 1, TSystem.FRAME%lpAniMain.GetFrameNumber(1), 255, 1, 0, 0);
					lpAniMain.PutFrameJ(X+38, Y+102+68*i, 5, TSystem.FRAME%lpAniMain.GetFrameNumber(5), 255, 1, 0, 0);
					lpAniMain.PutJ(X+38, Y+102+68*i, 0, 255, 1, 0, 0);
				}

				if(i == 2)
				{
					// A finished upgrade, noticed while the tower popup is closed, highlights the
					// tower button until it is pressed or Release runs.
					if(!Popup_Tower.Visible && Popup_Tower.IsUpgradedOk())
						NewTowerEvent = true;

					if(NewTowerEvent)
					{
						lpAniMain.PutFrameJ(X+38, Y+102+68*i, 7, (TSystem.FRAME/2)%lpAniMain.GetFrameNumber(7), 255, 1, 0, 0);
						lpAniMain.PutFrameJ(X+38, Y+102+68*i, 1, TSystem.FRAME%lpAniMain.GetFrameNumber(1), 255, 1, 0, 0);
						lpAniMain.PutFrameJ(X+38, Y+102+68*i, 5, TSystem.FRAME%lpAniMain.GetFrameNumber(5), 255, 1, 0, 0);
					}
				}

				
				lpSpriteMain.Put(X+30, Y+102+68*i, 220+i, -1, 8);
			}
		}

		// A banner result of 1 shows a notice message instead of acting on the banner.
		if(IsBanner())
		{
			if(TBanner.PutBottom(0.5f, true, pEnabled, false) == 1)
				LichDefence2.me.MessageNormal(TLang.Get("알림"), TLang.Get("이미 설치되어 있는 앱입니다."));
		}
	}
	
	/**
	 * Does the same position work as the start of STEP_LOAD, without changing Step.
	 */
	public static void Set_Stage()
	{
		int MapIndex = GetLastMapIndex();

		LastEp = GetMapEpisode(MapIndex);
		LastStage = GetMapStage(MapIndex);

		if (NewStage)
		{
			SaveEp = LastEp;
			SaveStage = LastStage;
		}

		m_nEp = SaveEp;
		m_nStage = SaveStage;
		m_nLevel = SaveLevel;
	}
	
	/**
	 * Runs one frame of the menu state machine, then, except in STEP_LOAD, the tower upgrade
	 * check, the config overlay and the shared popup, in that order so they draw on top.
	 */
	public static void Draw()
	{
		CEventData lpEventData;

		switch (Step)
		{
			// Runs after loading or a story: it loads names and unlock state, starts the waiting
			// music and fills the screen with an opaque fade colour.
			case STEP_INIT: // 초기화.
				DiffX = 0;
				DiffY = 0;
				DiffStep = DIFF_NONE;

				LoadStageName();

				Menu_Mng.LoadUnlockMenu();
				Menu_Mng.LoadUnlockTower();
				UnlockStageFrame = 0;
				
				// 사운드 재생.
				Sun_Util.SoundBGMLoad("snd_bgm_waiting");
				Sun_Util.SoundBGMPlay(true);

				AlphaCount = 255;

				if (IsEnding) TDraw.Fill(TSystem.RGBAToColor(255, 255, 255, AlphaCount));
				else TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				
				Step = STEP_OPEN;
				
				// A pending note skips the fade-in and goes straight to STEP_POPUP. Otherwise the
				// review prompt may be queued.
				if(m_bPopup_NoteStart == true)
				{
					Step = STEP_POPUP;
					m_bPopup_NoteStart = false;
				}
				else
				{
					Calendar c = Calendar.getInstance();
					int nYear = 0;
					int nMonth = 0;
					int nDay = 0;	// 일.
					nYear = c.get(Calendar.YEAR);
					nMonth = c.get(Calendar.MONTH)+1;
					nDay = c.get(Calendar.DATE);
					
					if(TPopup.IsDraw() == false)
					{
						// Asks when no review day is stored or the day-of-month gap is odd: stored
						// 3 and today 8 gives 5 % 2 = 1. A negative gap across months gives -1 in
						// Java, not 1, so an odd negative gap does not ask.
						if(Game_Data.m_nReview_Day == 0
								|| (nDay - Game_Data.m_nReview_Day) % 2 == 1)
						{
							// Asks only while no review is recorded and stage 3 of episode 0 is
							// open at level 0.
							if(Game_Data.m_nReview == 0 && Game_Data.Get_StageOpen(0, 0, 3))
							{
								TPopup.Set(95, TLang.Get("알림"), TLang.Get("리뷰와 평점를 남겨주세요.\n(보석 20개를 드려요.)"));
							}
						}
					}
				}
			 
				// The first time level 1 is found open, this switches to level 1 and moves to its
				// furthest stage. IsLevel then stays false.
				if (IsLevel)
				{
					if (Game_Data.Get_StageOpen(0, 1, 0))
					{
						IsLevel = false;

						m_nLevel = 1;
					
						SaveLevel = m_nLevel;
						Game_Data.Set_StageLv(m_nLevel);

						int MapIndex = GetLastMapIndex();

						LastEp = GetMapEpisode(MapIndex);
						LastStage = GetMapStage(MapIndex);

						SaveEp = LastEp;
						SaveStage = LastStage;
						m_nEp = SaveEp;
						m_nStage = SaveStage;						
					}
				}
				
				// Centers the selected stage: for stage 0 on an 800 px wide screen, X = -682 * 1.5
				// + 400 = -623, which PutMap then clamps.
				X = -StageXY[GetMapIndex(m_nEp, m_nStage)*2+0]/2*MAP_ZOOM+TCore.Width/2;
				Y = -StageXY[GetMapIndex(m_nEp, m_nStage)*2+1]/2*MAP_ZOOM+TCore.Height/2;
				break;

			case STEP_OPEN: // 오픈.
				PutMap(false);
				PutUI(false);

				// Alpha drops by 16 each frame, so it goes below zero after 16 frames (255 - 256 =
				// -1) and the fade-in ends.
				AlphaCount -= 16;

				if(AlphaCount < 0)
				{
					// After the fade-in, a pending unlock or skill level-up plays the unlock
					// sound. The tower and staff achievements and the mission popup are also
					// checked.
					if(Menu_Mng.GetUnlockMenu() == 1 && Menu_Mng.IsUnlockMenuEffect())		// 해금 메뉴 판가리 시킨다.
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_03);
					}

					if(Menu_Mng.GetUnlockMenu() == 2 && Menu_Mng.IsUnlockMenuEffect())		// 해금 메뉴 판가리 시킨다.
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_03);
					}
					
					if(Menu_Mng.GetUnlockMenu() >= 2 && Menu_Mng.IsLevelupSkill())		// 해금 메뉴 판가리 시킨다.
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_03);
					}

					if(Menu_Mng.GetUnlockMenu() == 3 && Menu_Mng.IsUnlockMenuEffect())		// 해금 메뉴 판가리 시킨다.
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_03);
					}
					
					if(Game_TowerMng.Is_AllOpenTower())		// 모든 타워를 해금했으면.
					{
						Sun_Util.open_Achievements(GDefine.ACHIEV_2);		// 모든 타워를 해금.
					}

					// Equip slot 4 counts once its item's rarity level is 2 or higher.
					if(Game_ItemMng.Get_UseEquipItem(4) != null 
							&& Game_ItemMng.Get_UseEquipItem(4).m_pBaseData.cRareLv >= 2)
					{
						Sun_Util.open_Achievements(GDefine.ACHIEV_3);		// 희귀한 지팡이.
					}

					Sun_Util.KitManager_showMissionCompletePopup();

					IsEnding = false;

					
					// Shows the full-screen ad only when the note enabled it in Load_Data frame
					// 32.
					if(IsAdMob())
					{
						LichDefence2.me.AdView_View();			// 전면 광고 보여주기.
					}

					AlphaCount = 0;

					Step = STEP_PROCESS;
				}

				if (IsEnding) TDraw.Fill(TSystem.RGBAToColor(255, 255, 255, AlphaCount));
				else TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));

				break;
				
			case STEP_PROCESS: // 처리.
			{
				// Daily top-up: refills item (7, 48) to 3 copies, so holding 1 adds 2. Nothing is
				// added at 3 or more, and the flag clears either way.
				if(TPopup.IsDraw()  == false && m_bPopup_AddOneDayItem)
				{
					String strt, strItem_Name;
					int nItem_Cnt = 0;
					nItem_Cnt =(3 - Game_ItemMng.Get_Inventory_ItemCnt(7, 48));
					strItem_Name = Game_ItemMng.Get_ItemData(7, 48).m_pBaseData.cName;
					if(nItem_Cnt > 0)
					{
						if(TLang.Get_Country() == 1)
						{
							strt = String.format(TLang.Get("'%s'아이템을\n%d개 충전하였습니다."), nItem_Cnt, strItem_Name);
						}
						else
						{
							strt = String.format(TLang.Get("'%s'아이템을\n%d개 충전하였습니다."), strItem_Name, nItem_Cnt);
						}
						Game_ItemMng.Add_InventoryItem(7, 48, nItem_Cnt, true);
						TPopup.Set(97, TLang.Get("알림"), strt);
					}
					
					m_bPopup_AddOneDayItem = false;
				}
				
				// Shows the resume popup once, with one-based act, stage and wave numbers.
				if(TPopup.IsDraw() == false && m_nNowWaveSaveData_Start)
				{
					TPopup.Set(93, TLang.Get("알림"), String.format(TLang.Get("저장된 게임이 있습니다.\n저장된 게임을 실행하시겠습니까?") + "\n" + "Act:%d Stage:%d Wave:%d", (m_nNowWaveSaveData_Thema + 1), (m_nNowWaveSaveData_Stage + 1), (m_nNowWaveSaveData_Wave + 1)));
					m_nNowWaveSaveData_Start = false;
				}
				
				PutMap(true);
				PutUI(true);

				// The Step check matters because PutMap or PutUI may have opened a popup this
				// frame.
				if(TPopup.IsDraw() == false && Step == STEP_PROCESS)
				{
					lpEventData = CashEvent.Get_Data();
					if(lpEventData != null)
					{
						Popup_Surprise.Open(lpEventData);
						Step = STEP_POPUP;
					}
				}

				if(Popup_Surprise.IsVisible())
					Step = STEP_POPUP;

				break;
			}

			// The map and UI are drawn without input while each popup takes its turn. A result of
			// 1 returns to STEP_PROCESS, 2 opens premium tab 0, and 3 opens premium tab 3. A later
			// popup's result overrides an earlier one in the same frame.
			case STEP_POPUP: // 팝업.
				PutMap(false);
				PutUI(false);

				boolean Enabled, Hide;
				int Result;

				Enabled = Popup_Surprise.IsEnabled() ? false : true;

				Hide = false;
				// Hide is set when the surprise popup blocks the others but is hidden. Premium
				// then still processes, but finishing it does not return to STEP_PROCESS.
				if(Enabled == false && Popup_Surprise.IsHide())
					Hide = true;

				Result = Popup_Lich.Process(Enabled);
				
				switch (Result)
				{
					case 1:
						Step = STEP_PROCESS;
						break;
						
					case 2:
						// 프렘.
						Popup_Premium.Open(0, true);
						Step = STEP_POPUP;
						break;

					case 3:
						// 젤리.
						Popup_Premium.Open(3, false);
						Step = STEP_POPUP;
						break;
				}

				Result = Popup_Skill.Process(Enabled);

				switch (Result)
				{
					case 1:
						Step = STEP_PROCESS;
						break;
					case 2:
						// 프렘.
						Popup_Premium.Open(0, true);
						Step = STEP_POPUP;
						break;
					case 3:
						// 젤리.
						Popup_Premium.Open(3, false);
						Step = STEP_POPUP;
						break;
				}

				Result = Popup_Tower.Process(Enabled);

				switch (Result)
				{
					case 1:
						Step = STEP_PROCESS;
						break;
					case 2:
						// 프렘.
						Popup_Premium.Open(0, true);
						Step = STEP_POPUP;
						break;
					case 3:
						// 젤리.
						Popup_Premium.Open(3, false);
						Step = STEP_POPUP;
						break;
				}

				Result = Popup_Note.Process(Enabled);

				switch (Result)
				{
					case 1:
						Step = STEP_PROCESS;
						break;
					case 2:
						// 프렘.
						Popup_Premium.Open(0, true);
						Step = STEP_POPUP;
						break;
					case 3:
						// 젤리.
						Popup_Premium.Open(3, false);
						Step = STEP_POPUP;
						break;
				}

				Result = Popup_Stage.Process(Enabled);

				switch (Result)
				{
					case 1:
						Step = STEP_PROCESS;
						break;
					case 2:
						// 프렘.
						Popup_Premium.Open(0, true);
						Step = STEP_POPUP;
						break;
					case 3:
						// 젤리.
						Popup_Premium.Open(3, false);
						Step = STEP_POPUP;
						break;
				}
				
				if (Popup_Premium.Process(Enabled | Hide) && Hide == false) Step = STEP_PROCESS;

				// Closing the surprise popup returns to STEP_PROCESS only if no other popup is
				// still enabled.
				if(Popup_Surprise.Process(true))
				{
					if(!Popup_Lich.IsEnabled() && !Popup_Skill.IsEnabled() && !Popup_Tower.IsEnabled() && !Popup_Premium.IsEnabled() && !Popup_Note.IsEnabled() && !Popup_Stage.IsEnabled())
						Step = STEP_PROCESS;
				}

				// Further cash events can open the surprise popup while other popups are up.
				if(TPopup.IsDraw() == false)
				{
					if(Step == STEP_POPUP)
					{
						lpEventData = CashEvent.Get_Data();
						if(lpEventData != null)
						{
							Popup_Surprise.Open(lpEventData);
						}
					}
				}

			break;

			// Fades out to black 16 alpha per frame. Once fully black, it either starts story 1 or
			// releases the menu and switches to scene 10.
			case STEP_CLOSE: // 클로오즈.
				PutMap(false);
				PutUI(false);

				AlphaCount += 16;

				if (AlphaCount > 255)
				{
					AlphaCount = 255;

					if (LoadStory() == 1)
					{
						Story1.Init();
						Step = STEP_STORY1;
					}
					else
					{
						Release();
						Manager.G_Chang(10);
					}
				}

				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				break;

			// Recomputes the furthest stage and the selected position. The first run always goes
			// to STEP_INIT; later runs may start a story first, and input is re-enabled either
			// way.
			case STEP_LOAD:
			{
				int index = GetLastMapIndex();

				LastEp = GetMapEpisode(index);
				LastStage = GetMapStage(index);

				if (NewStage)
				{
					SaveEp = LastEp;
					SaveStage = LastStage;
				}

				m_nEp = SaveEp;
				m_nStage = SaveStage;
				m_nLevel = SaveLevel;

				if (IsFirst)
				{
					Step = STEP_INIT;
				}
				else
				{
					int Story;

					Story = LoadStory();

					// Story 1 is not played here; it plays in STEP_CLOSE just before scene 10.
					// Stories 2 to 4 play before the menu opens.
					if (Story > 1)
					{
						if (Story == 2)
						{
							Story2.Init();
							Step = STEP_STORY2;
						}
						else
						if (Story == 3)
						{
							Story3.Init();
							Step = STEP_STORY3;
						}
						else
						if (Story == 4)
						{
							Story4.Init();
							Step = STEP_STORY4;
						}
					}
					else
					{
						Step = STEP_INIT;
					}
				}

				IsFirst = false;
				TInput.SetEnabled(true);
		
				break;
			}

			// After story 1 the menu goes straight to scene 10 instead of opening.
			case STEP_STORY1: // 스토리 1.
				if (Story1.Process())
				{
					SaveStory(1);
					Release();
					Manager.G_Chang(10);
				}

				break;

			case STEP_STORY2: // 스토리 2.
				if (Story2.Process())
				{
					SaveStory(2);
					Step = STEP_INIT;
				}
				
				break;

			case STEP_STORY3: // 스토리 3.
				if (Story3.Process())
				{
					SaveStory(3);
					Step = STEP_INIT;
				}
				
				break;

			case STEP_STORY4: // 스토리 4.
				if (Story4.Process())
				{
					SaveStory(4);
					// After story 4, IsEnding makes the next fade-in white.
					IsEnding = true;
					Step = STEP_INIT;
				}

				break;
		}

		if (Step != STEP_LOAD)
		{
			Popup_Tower.ProcessUpgrade(false);

			Game_Config.Draw();

			PutPopup();
		}

		return;
	}
	
	
    //=====================================================
	// param nNowWaveSaveData 0 : Thema 1 : Stage 2 : Level 3: Wave Number.
    //=====================================================
    public static void Set_StartGame(int [] nNowWaveSaveData)
	{
        // Needs at least four entries: theme, stage, level and wave. The flag makes STEP_PROCESS
        // show resume popup 93 once no other popup is drawn.
        m_nNowWaveSaveData_Start = true; 
        m_nNowWaveSaveData_Thema = nNowWaveSaveData[0];
        m_nNowWaveSaveData_Stage = nNowWaveSaveData[1];
        m_nNowWaveSaveData_Level = nNowWaveSaveData[2];
        m_nNowWaveSaveData_Wave = nNowWaveSaveData[3];
	}
}
