/*
 * Runs the in-game overlay of a tower-defence round. It draws the top bar (mana, wave counter,
 * hearts, buff icons), the next-wave button, a sliding column of newly met monsters, a wave-info
 * panel with an optional warning animation, and the option, quest and speed buttons, plus a black
 * fade at start and end. All state is static and shared between the methods. Load_Image must run
 * before Draw, because Draw uses lpSpriteUI unchecked. Draw first clears the UI lock flag and sets
 * it again whenever one of its controls is touched, so IsLockUI read after Draw tells whether this
 * pass took the touch.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TButton;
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

public class Game_UI 
{
	
	/**
	 * Base length unit of the mana animation. A plain run lasts twice this (16 frames), and the
	 * fade-in and fade-out each take half of it (4 frames).
	 */
	public static final int _MANAANI_MAXFRAME		= 8;

	//InGame_UI
	public static TSprite lpSpriteUI		= null;
	private static TSprite lpSpritePub		= null;
	private static TSprite lpSpriteSurprise	= null;
	private static TAni lpAniUI				= null;
	private static TAni lpAniWarning		= null;

	private static GImage	m_tImg_LichFace;

	//Info
	private static TNumber	m_Number		= new TNumber();
	public static TNumber	clNumberScore1	= new TNumber();
	public static TNumber	clNumberScore2	= new TNumber();

	private static TString		clStringWaveNumber	= new TString();

	private static GImage m_tImg_Wavebar;
	private static GImage m_tImg_WaveMidSimbol;

	private static GImage[] m_tImg_StateBG = new GImage[2];
	private static GImage[] m_tImg_LifeSimbol = new GImage[2];

	private static GImage[] m_tImg_Num0 = new GImage[10];
	private static GImage[] m_tImg_Num1 = new GImage[10];

	private static GImage m_tImg_OptionBG;
	private static GImage m_tImg_OptionBar;

	private static GImage m_tImg_ManaGrass;
	private static GAni m_tAni_Mana;

	private static TSprite m_ptSprWordRect = null;
	private static TSprite m_ptSprUI = null;

	private static TAni m_pAni_OptionUi = null;
	private static TAni m_pAni_GameUI = null;

	private static int m_nFrame						= 0;

	//다음 웨이브 관련
	private static long NextWaveTime				= 0;
	/**
	 * Alpha of the next-wave button, 0..255, moved by 16 per PutNextWave call while fading.
	 */
	private static int NextWaveAlpha				= 0;
	/**
	 * Holds one of the NEXTWAVE_ values below. PutNextWave draws nothing while it is
	 * NEXTWAVE_NONE.
	 */
	private static int NextWaveStep					= 0;
	public static final int NEXTWAVE_NONE			= 0;
	public static final int NEXTWAVE_START			= 1;
	public static final int NEXTWAVE_PROCESS		= 2;
	public static final int NEXTWAVE_CLOSE			= 3;

	//UI 현재 판타지사전 좌표
	private static int NewMonsterX					= 0;

	//new monster
	private static TSprite lpSpriteNewMonster		= null;
	/**
	 * Frames listed in the new-monster column, packed from index 0, with -1 marking an empty slot.
	 */
	private static int[] m_NewMonsterID				= new int[50];
	/**
	 * Indexed by icon frame: slot f holds f once that monster has been seen, else -1. Saved to
	 * newmonster.cfg as 50 four-byte ints, so every icon frame must be below 50.
	 */
	private static int[] m_SaveMonsterID			= new int[50];
	/**
	 * Pairs OpenNewMonster with CloseNewMonster, so the file is read once per open and written
	 * once per close.
	 */
	private static boolean PutNewMonsterOk			= false;

	private static String[] m_pstrName				= new String[10];
	private static String[] m_pstrInfo				= new String[10];

	private static boolean m_bbkAir					= false;
	private static boolean m_bbkWarning				= false;
	private static int[] m_nUnitId					= new int[10];
	private static boolean[] m_bbkBossUnit			= new boolean[10];
	private static String[] m_pbkstrName			= new String[10];
	private static String[] m_pbkstrInfo			= new String[10];
	private static long WaveInfoTime				= 0L;
	private static int WaveInfoX					= 0;
	private static int WaveInfoAlpha				= 0;
	/**
	 * Holds one of the WAVEINFO_ values below and drives the switch in PutWaveInfo.
	 */
	private static int WaveInfoStep					= 0;

	public static final int WAVEINFO_NONE			= 0;
	public static final int WAVEINFO_START			= 1;
	public static final int WAVEINFO_SURPRISE1		= 2;
	public static final int WAVEINFO_SURPRISE2		= 3;
	public static final int WAVEINFO_PROCESS		= 4;
	public static final int WAVEINFO_CLOSE			= 5;
	/**
	 * Count of valid entries in the UnitIcon arrays below, capped at 10 by InitWaveInfo.
	 */
	private static int UnitIconNumber				= 0;
	private static int[] UnitIconFrame				= new int[10];
	private static String[] UnitIconName			= new String[10];
	private static String[] UnitIconInfo			= new String[10];
	private static int[] UnitIconType				= new int[10];
	/**
	 * Per-icon value 0..2 that picks the border frame from {42, 43, 46}. A value of 2 also sets
	 * IsWarning.
	 */
	private static int[] IsBossIcon					= new int[10];
	private static boolean[] IsAirIcon				= new boolean[10];
	/**
	 * IsWarning marks a wave that has a value-2 icon. IsWarningShow stays true until the
	 * three-part warning animation has played. WarningStep is 0 while idle and 1..3 for the
	 * segment being shown.
	 */
	private static boolean IsWarning				= false;
	private static boolean IsWarningShow			= false;
	private static int WarningStep					= 0;
	private static TString		clStringWaveInfo	= new TString();
	
	//Buffer runes
	private static GImage[] m_ImgBoosterIcon	= new GImage[2];
	private static GImage[] m_ImgBoosterCntNum	= new GImage[10];
	/**
	 * Touch position cached by Draw and PutWaveInfo, passed to Game_TowerUI.Contain so buttons
	 * ignore touches on the tower panel.
	 */
	private static POINT pt					= new POINT();

	//Move score
	public static CMoveScore[] clMoveScore			= new CMoveScore[30];

	private static boolean bPause 	= false; //게임 정지
	private static boolean bLockUI 	= false; //다른 이벤트가 일어 날때 잠금
	private static int  GameSpeed				= 0;
	
	//Pause 변수
	private static int  AlphaCount				= 0;
	/**
	 * Screen fade step: 1 (STEP_START) fades in from black, and 5 (STEP_END) fades to black and
	 * then changes scene. AlphaCount holds the fade level.
	 */
	private static int  Step					= 0;
	private static boolean m_bDraw				= false;
	
	//Option
	private static boolean m_bUnset				= false;

	//Auto Wave Run
	private static boolean m_bAuto = false;
	private static boolean m_bPause = false;
	
	//타워 텍스트 출력 , 삭제
	private static boolean bTowerUIClose		= false;
	
	private static boolean m_bNew				= false;
	private static boolean m_bWarring			= false;
	private static boolean m_bAir				= false;
	private static boolean[] m_bBossUnit		= new boolean[10];

	public static final int STEP_START			= 1;
	public static final int STEP_PROCESS		= 2;
	public static final int STEP_SURPRISE		= 3;
	public static final int STEP_CONFIG			= 4;
	public static final int STEP_END			= 5;

	//Mana Grass Ani
	private static boolean m_bManaAni			= false;
	/**
	 * The mana animation runs while m_bManaAni is set. m_nManaAniFrame counts up to
	 * m_nMaxManaAniFrame, and m_nManaAniAlpha is the resulting fade level.
	 */
	private static int m_nManaAniFrame			= 0;
	private static int m_nManaAniAlpha			= 0;
	private static int m_nMaxManaAniFrame		= 0;
	private static float m_fManaRate			= 0.0f;

	private static int Config_AlphaCount		= 0;
	private static TButton clButton_NextWave; //다음 웨이브 버튼
	private static TButton clButton_Option; //옵션 버튼
	private static TButton clButton_Speed; //배속 버튼

	/**
	 * Resets the counters and state machines for a new round. Setting AlphaCount to 255 with
	 * STEP_START makes Draw fade in from black: it drops by 32 per pass and reaches step 2 on the
	 * 8th pass (255-256 = -1, clamped to 0).
	 */
	public static void Init()
	{
		//다음 웨이브 제어 변수
		m_nFrame					= 0;
		NextWaveTime				= 0;
		NextWaveAlpha				= 0;
		NextWaveStep				= 0;
		
		WaveInfoTime				= 0;
		WaveInfoX					= 0;
		WaveInfoAlpha				= 0;
		WaveInfoStep				= 0;
		
		int i;
		
		// Creates all 30 score slots anew, so score popups left from an earlier round are
		// discarded.
		CMoveScore.Init();
		for(i = 0; i < 30; i++)
			clMoveScore[i] = new CMoveScore();

		Init_ManaAni();

		SetGameSpeed(1);
		// Loads the seen-monster file and builds the new-monster column from whatever wave icons
		// are already set.
		OpenNewMonster();
		
		AlphaCount = 255;
		//Pause 변수
		Step		=	STEP_START;
	}

	public static TSprite Get_UnitWordSprite()
	{
		return(m_ptSprWordRect);
	}

	public static TSprite Get_UiGameSprite()
	{
		return(lpSpriteUI);
	}

	/**
	 * Loads the sprites, animations and fonts the overlay draws with. The three TNumber objects
	 * all draw from lpSpriteUI, with different start frames.
	 */
	public static void Load_Image()
	{
		m_ptSprWordRect = TSpriteSun.Load_Sun(false, "spr_ui_game_word");

		lpSpriteUI = TSpriteSun.Load_Sun(false, "spr_ui_ingame");
		lpAniUI = TAniSun.Load_Sun("ani_ui_ingame");
		
		lpAniWarning = TAniSun.Load_Sun("ani_ui_warning");
		// Plays the warning animation once per Rewind, so PutJ reports its end and PutWaveInfo can
		// chain the three segments.
		lpAniWarning.SetLoopNumber(1);

		//String Draw
		clStringWaveNumber.Init("NanumGothicBold.ttf");
		clStringWaveInfo.Init("NanumGothicBold.ttf");

		m_Number.Init(lpSpriteUI, 9, 100, 1);
		clNumberScore1.Init(lpSpriteUI, 7, 151, 0);
		clNumberScore2.Init(lpSpriteUI, 7, 171, 0);

		lpSpriteNewMonster = TSpriteSun.Load_Sun("spr_ui_uniticon");
		
		m_ImgBoosterIcon[0] = new GImage();
		m_ImgBoosterIcon[0].ptSpr	=	lpSpriteUI;
		m_ImgBoosterIcon[0].ID		=	40;

		m_ImgBoosterIcon[1] = new GImage();
		m_ImgBoosterIcon[1].ptSpr	=	lpSpriteUI;
		m_ImgBoosterIcon[1].ID		=	58;
		
		//Buffer Runes Num
		int[] nIconNumIdx = {70, 71, 72, 73, 74, 75, 76, 77, 78, 79};
		// Booster count image i uses frame nIconNumIdx[i], that is 70+i.
		for(int i = 0; i < 10; i++)
		{
			m_ImgBoosterCntNum[i] = new GImage();
			m_ImgBoosterCntNum[i].ptSpr	=	lpSpriteUI;
			m_ImgBoosterCntNum[i].ID		=	nIconNumIdx[i];
		}
	}
	
	/**
	 * Frees what Load_Image loaded.
	 */
	public static void Release()
	{
		// Must come before lpSpriteNewMonster is deleted: CloseNewMonster returns without saving
		// when that sprite is null.
		CloseNewMonster();
		
		TSpriteSun.Delete_Sun(m_ptSprWordRect);

		m_ptSprWordRect = null;

		TSpriteSun.Delete_Sun(lpSpriteUI);

		TAniSun.Delete_Sun(lpAniWarning);
		TAniSun.Delete_Sun(lpAniUI);

		lpSpriteUI = null;
		TSpriteSun.Delete_Sun(lpSpriteNewMonster);
		lpSpriteNewMonster = null;
		PutNewMonsterOk = false;

		clStringWaveNumber.Release();
		clStringWaveInfo.Release();
		
	}

	/**
	 * Reads the seen-monster file, then adds each current wave icon not yet seen to both lists.
	 * Tutorial mode skips it. Example: if the file holds 3 and the wave icons are {3, 7}, only 7
	 * is new, so m_SaveMonsterID[7]=7 and m_NewMonsterID[0]=7.
	 */
	public static void OpenNewMonster()
	{
		//new monster
		if(PutNewMonsterOk || Game_Tutorial.Get_Tutorial())
			return;		
		
		PutNewMonsterOk = true;
		// Starts the column off-screen. PutNewMonster slides it in.
		NewMonsterX		= -50;
		int i;
		// 1000 bytes leaves room for the 200-byte file (50 ints of 4 bytes).
		byte[] Buffer = new byte[1000];
		int Pos = 0;
		for(i=0; i<50; i++)
		{
			m_NewMonsterID[i]	=	-1;
			m_SaveMonsterID[i]	=	-1;
		}
		
		//저장 파일 : 50개의 int, 각 4바이트
		try
		{
	        FileInputStream fp = TCore.Context.openFileInput("newmonster.cfg");
	        if(fp != null)
	        {
				fp.read(Buffer);
				for(i=0; i<50; i++)
	        	{
	        		m_SaveMonsterID[i] = TSystem.ByteToInt(Buffer, Pos);
	        		Pos += 4;
	        		TSystem.Debug("LOAD NEW MON", i + ", " + m_SaveMonsterID[i]);
	        	}
	        	fp.close();
	        }
		}
		catch(Exception e)
		{
			for(i = 0; i < 50; i++)
			{
				m_NewMonsterID[i]	=	-1;
				m_SaveMonsterID[i]	=	-1;
			}
		}
		
		
		for(int j = 0; j < UnitIconNumber; j++)
		{
			boolean NewOk = true;
			for(i = 0; i < 50; i++)
			{
				if(m_SaveMonsterID[i] == UnitIconFrame[j])
				{
					NewOk = false;
					break;
				}
			}			
			
			if(NewOk)
			{	
				// Stored at index equal to the frame, which matches the lookup in IsShowMonster.
				m_SaveMonsterID[UnitIconFrame[j]] = UnitIconFrame[j];
				for(i = 0; i < 50; i++)
				{
					if(m_NewMonsterID[i] < 0)
					{
						m_NewMonsterID[i]	= UnitIconFrame[j];
						break;
					}
				}
			}
		}
		
		PutNewMonsterOk = true;
	}

	/**
	 * Writes m_SaveMonsterID back as 50 four-byte ints (200 bytes). The flag is cleared before the
	 * sprite check, so a later OpenNewMonster reads the file again even when nothing was written.
	 * Write errors are ignored.
	 */
	public static void CloseNewMonster()
	{
		if(!PutNewMonsterOk || Game_Tutorial.Get_Tutorial())
			return;

		PutNewMonsterOk = false;

		if(lpSpriteNewMonster == null)
			return;
	
		byte[] Buffer = new byte[1000];
		try
		{
			int Pos = 0;
	        FileOutputStream fp = TCore.Context.openFileOutput("newmonster.cfg", Context.MODE_PRIVATE);
	        if(fp != null)
	        {
	        	for(int i=0; i<50; i++)
	        	{
	        		TSystem.IntToByte(m_SaveMonsterID[i], Buffer, Pos);
	        		Pos += 4;
	        	}
				fp.write(Buffer, 0, Pos);
	        	fp.close();
	        }
		}
		catch (Exception e) { }
	}
	
	/**
	 * pFrame must be 0..49. Returns true once that monster frame has been recorded as seen.
	 */
	public static boolean IsShowMonster(int pFrame)
	{
		return m_SaveMonsterID[pFrame] >= 0? true: false;
	}

	/**
	 * Draws the new-monster column and handles taps on it. The x position moves by 8 per call from
	 * -50 and is clamped at 27 on the 10th call (-50+80 = 30). Icons stack 48 px apart, starting
	 * at y 121.
	 */
	public static void PutNewMonster(boolean pEnabled)
	{
		//new monster
		if(lpSpriteNewMonster == null)
			return;
		
		if(!PutNewMonsterOk || Game_Tutorial.Get_Tutorial())
			return;
		
		NewMonsterX += 8;
		if(NewMonsterX > 27)
			NewMonsterX = 27;
		
		int k = 0;
		int x, y;
		for(int j = 0; j < 50; j++)
		{
			if(m_NewMonsterID[j] >= 0)
			{
				x = NewMonsterX;
				y = k*48+121;
				
				lpSpriteNewMonster.Put(x, y, 44, -1, 8);
				// A Button result of 2 opens the monster book for that icon. A result of 1 only
				// locks the UI so the touch is not passed on.
				switch(lpSpriteNewMonster.Button(x, y, m_NewMonsterID[j], -1, pEnabled))
				{
					case 1:
						SetLockUI(true);
						break;
						
					case 2:
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						Game_MonsterBook.Init(m_NewMonsterID[j]);
						SetLockUI(true);
						break;
				}
				lpSpriteNewMonster.Put(x, y, 42, -1, 8);
				k++;
			}
		}
	}

	/**
	 * Starts the next-wave button fade-in from transparent.
	 */
	public static void InitNextWave()
	{
		NextWaveAlpha	= 0;
		NextWaveStep	= NEXTWAVE_START;
	}

	/**
	 * Runs the next-wave button state machine. The START fade goes from 0 past 255 in 16 calls
	 * before the button becomes tappable. A tap starts the next wave, adds to quest counter 20,
	 * and fades out in 16 calls to NEXTWAVE_NONE.
	 */
	public static void PutNextWave(boolean pEnabled)
	{
		switch(NextWaveStep)
		{
			case NEXTWAVE_START:
				NextWaveAlpha += 16;
				
				if(NextWaveAlpha > 255)
				{
					NextWaveAlpha = 255;
					
					NextWaveTime = TSystem.FRAME;
	
					NextWaveStep = NEXTWAVE_PROCESS;
				}
	
				lpSpriteUI.Put(24.0f, 22.0f, 19, TSystem.RGBAToColor(255, 255, 255, NextWaveAlpha), 8);
				break;
	
			case NEXTWAVE_PROCESS:
				switch(lpSpriteUI.Button(24.0f, 22.0f, 19, -1, 1.0f, 1.5f, pEnabled))
				{
					case 2:
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						SetLockUI(true);
						Game_UnitMng.Start_NextWave(true);
						Game_QuestMng.Add_Data(20);
						
						NextWaveStep = NEXTWAVE_CLOSE;
						break;
	
					case 1:
						SetLockUI(true);
						break;
				}
	
				// Drawn over the button only while it can be tapped.
				lpAniUI.PutJ(24.0f, 22.0f, 0, 255, 1.0f, 0.0f, 0);
				break;
	
			case NEXTWAVE_CLOSE:
				NextWaveAlpha -= 16;
				if(NextWaveAlpha < 0)
				{
					NextWaveAlpha = 0;
					NextWaveStep = NEXTWAVE_NONE;
				}
	
				lpSpriteUI.Put(24.0f, 22.0f, 19, TSystem.RGBAToColor(255, 255, 255, NextWaveAlpha), 8);
				break;
		}
	}

	/**
	 * Starts the fade-out from the current alpha, even one reached partway through the fade-in.
	 */
	public static void ReleaseNextWave()
	{
		NextWaveStep = NEXTWAVE_CLOSE;
	}

	/**
	 * Loads the icons, names, info texts and types for the coming wave and starts the panel
	 * sliding in. Counts above 10 are cut to 10, and every input array must hold at least that
	 * many entries. Each icon i owns string slots 2i (name) and 2i+1 (info).
	 */
	public static void InitWaveInfo(int[] pUnitIconFrame, String[] pUnitIconName, String[] pUnitIconInfo, int[] pUnitIconType, int pUnitIconNumber, int[] pBossIcon, boolean[] pAirUnit)
	{
		int i;
		if(pUnitIconNumber > 10)
			pUnitIconNumber		= 10;

		UnitIconNumber = pUnitIconNumber;
		IsWarning = false;
		for(i = 0; i < pUnitIconNumber; i++)
		{
			UnitIconFrame[i]	= pUnitIconFrame[i];
			IsBossIcon[i]		= pBossIcon[i];
			IsAirIcon[i]		= pAirUnit[i];
			if(IsBossIcon[i] == 2)
				IsWarning = true;
				
			
			UnitIconName[i]		= pUnitIconName[i];
			UnitIconInfo[i]		= pUnitIconInfo[i];
			UnitIconType[i]		= pUnitIconType[i];
		}
		m_bAuto = true;
		
		if(IsWarning)
			IsWarningShow = true;

		// The panel starts centred half its frame-50 width left of the screen edge, so it begins
		// fully off-screen.
		WaveInfoX			= -lpSpriteUI.GetFrameWidth(50) / 2;
		WaveInfoAlpha		= 0;
		WaveInfoTime		= TSystem.FRAME;
		WarningStep			= 0;

		clStringWaveInfo.ClearString();
		for(i = 0; i < UnitIconNumber; i++)
		{
			TSystem.Debug("## WaveInfo", i + ", " + UnitIconName[i] + ", " + UnitIconInfo[i]);
			clStringWaveInfo.AddString(i*2, UnitIconName[i]);
			clStringWaveInfo.AddString(i*2 + 1, UnitIconInfo[i]);
		}
		
		if(TLang.Get_Country() == 1)
			clStringWaveInfo.RegString(84, 8, 8);
		else
			clStringWaveInfo.RegString(120, 10, 8);

		if(!Game_Tutorial.Get_Tutorial())
		{
			Tower_Data[][] lpTowerDataList = Game_TowerMng.GetTowerDataList();
			
			int Ep		= Menu_Main.m_nEp;
			int Stage	= Menu_Main.m_nStage;
			int TowerEp, TowerStage, TowerIndex;
			
			// Checks every third tower row, 8 rows in all; row i belongs to tower i/3.
			// cMakeCondition holds episode*100+stage, both one-based. For example, 203 gives
			// episode 1 and stage 2 zero-based, matching Menu_Main's indices. A tower is unlocked
			// and shown in the tower book when its stage is reached.
			for(i = 0; i < 8*3; i += 3 )
			{
				TowerEp = lpTowerDataList[i][0].cMakeCondition / 100 -1;
				TowerStage = lpTowerDataList[i][0].cMakeCondition %100 - 1;
				TowerIndex = i / 3;
				
				if(Ep == TowerEp && Stage == TowerStage)
				{
					if(!Menu_Mng.IsUnlockTower(TowerIndex))
					{
						Menu_Mng.SetUnlockTower(TowerIndex);
						Game_TowerBook.Init(TowerIndex);
						TSystem.Debug("## 단계적 타워 오픈", "타워 오픈 : " + i + ", " + (int)lpTowerDataList[i][0].cMakeCondition);
					}
				}
				
			}
		}
		WaveInfoStep = WAVEINFO_START;
	}
	
	
	
	/**
	 * Replays the panel only after it has fully closed. It does not set IsWarningShow, so the
	 * warning animation is not replayed, and it leaves m_bAuto false, so closing it does not save
	 * wave data.
	 */
	public static void RewindWaveInfo()
	{
		if(WaveInfoStep != WAVEINFO_NONE)
			return;

		IsWarningShow	= false;
		WaveInfoX		= -lpSpriteUI.GetFrameWidth(50) / 2;
		WaveInfoAlpha	= 0;
		WaveInfoTime	= TSystem.FRAME;
		WaveInfoStep	= WAVEINFO_START;

		WarningStep		= 0;
	}

	public static boolean Get_WaveInfo()
	{
		return WaveInfoStep != WAVEINFO_NONE? true: false;
	}

	/**
	 * True only while a panel opened by InitWaveInfo is still showing.
	 */
	public static boolean IsAutoWaveInfo()
	{
		return m_bAuto && WaveInfoStep != WAVEINFO_NONE;
	}

	/**
	 * Draws the wave-info panel and advances it through its states. It returns early while the
	 * Ingamestroy overlay is drawing.
	 */
	public static void PutWaveInfo(boolean pEnabled)
	{		
		pt.x = (int)TInput.GetX(0);
		pt.y = (int)TInput.GetY(0);
		
		if(Game_Mng.m_clGame_Ingamestroy.Get_Draw())
			return;
		
		if(WaveInfoStep == WAVEINFO_NONE)
			return;
		
		
		
		// The panel body is drawn in every state except SURPRISE1, which draws its own full-screen
		// dialog instead.
		if(WaveInfoStep != WAVEINFO_NONE && WaveInfoStep != WAVEINFO_SURPRISE1)
		{
			
			//Info 테이블 및 스트링/타이틀등
			lpSpriteUI.Put(WaveInfoX, TCore.Height / 2 - 70, 94, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 1.0f, 4.0f, 0.0f, 8);
			lpSpriteUI.Put(WaveInfoX, TCore.Height / 2 - 70 - 48, 92, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
			lpSpriteUI.Put(WaveInfoX, TCore.Height / 2 - 70 + 48, 93, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
			
			lpSpriteUI.Put(WaveInfoX, TCore.Height / 2 - 70 - 36, 27, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
			
			//유니트 그림 및 타입 
			int StartX	= WaveInfoX - (UnitIconNumber - 1) * 80 / 2;
			int[] Frame = new int[]{42, 43, 46};
			for(int i = 0; i < UnitIconNumber; i++)
			{
				lpSpriteNewMonster.Put(StartX + i * 80, TCore.Height / 2 - 74, 44, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
				if(pEnabled)
				{
					lpSpriteNewMonster.Put(StartX + i * 80, TCore.Height / 2 - 74, UnitIconFrame[i], TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
					
					//도감 처리
					if(lpSpriteNewMonster.IsUse())
					{
						// A held icon gets its border redrawn half-dark. Releasing it opens the
						// monster book.
						lpSpriteNewMonster.Put(StartX + i * 80, TCore.Height / 2 - 74, Frame[IsBossIcon[i]], TSystem.RGBAToColor(127, 127, 127, WaveInfoAlpha), 8);
						SetLockUI(true);
					}
					
					if(lpSpriteNewMonster.IsUp())
					{
						Game_MonsterBook.Init(UnitIconFrame[i]);
						SetLockUI(true);
					}
				}
				else
				{
					lpSpriteNewMonster.Put(StartX + i * 80, TCore.Height / 2 - 74, UnitIconFrame[i], TSystem.RGBAToColor(127, 127, 127, WaveInfoAlpha), 8);	
				}
				
				lpSpriteNewMonster.Put(StartX + i * 80, TCore.Height / 2 - 74, Frame[IsBossIcon[i]], TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
				if(IsAirIcon[i])
				{
					lpSpriteNewMonster.Put(StartX + i * 80 - 24, TCore.Height / 2 - 91, 47, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
				}
				
				// Types 0..2 show frames 123..125. Otherwise an air unit gets frame 95, and any
				// other unit gets no type mark.
				if(UnitIconType[i] >= 0 && UnitIconType[i] <= 2)
					lpSpriteUI.Put(StartX + i * 80 + 20, TCore.Height / 2 - 86, UnitIconType[i] + 123, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);
				else if(IsAirIcon[i])
					lpSpriteUI.Put(StartX + i * 80 + 20, TCore.Height / 2 - 86, 95, TSystem.RGBAToColor(255, 255, 255, WaveInfoAlpha), 8);

				//문자열
				clStringWaveInfo.PutReg(StartX + i * 80, TCore.Height / 2 - 48, -1, 8, i*2);
				clStringWaveInfo.PutReg(StartX + i * 80, TCore.Height / 2 - 35, -1, 8, i*2 + 1);
			}
	
			if(IsWarningShow && IsWarning)
			{
				// Plays three animation segments in order. Each PutJ returns true at a segment's
				// end, which then rewinds the animation for the next one. After segment 3,
				// IsWarningShow clears, which lets CLOSE finish.
				switch(WarningStep)
				{
					case 1:
						if(lpAniWarning.PutJ(TCore.Width / 2, TCore.Height / 2 + 20, 0, 255, 1.0f, 0.0f, 0x00))
						{
							lpAniWarning.Rewind();
							WarningStep = 2;
						}
						
						break;
					case 2:
						if(lpAniWarning.PutJ(TCore.Width / 2, TCore.Height / 2 + 20, 1, 255, 1.0f, 0.0f, 0x00))
						{
							lpAniWarning.Rewind();
							WarningStep = 3;
						}
						
						break;
						
					case 3:
						if(lpAniWarning.PutJ(TCore.Width / 2, TCore.Height / 2 + 20, 2, 255, 1.0f, 0.0f, 0x00))
						{
							IsWarningShow = false;
						}
						
						break;
				}
			}
			
		}
		

		switch(WaveInfoStep)
		{
			case WAVEINFO_START:
				// The slide-in waits while the tutorial process is 0 or the tower book is open.
				// Otherwise the panel moves right 32 px and its alpha rises by 32 per call,
				// reaching full alpha on the 8th call (256 clamped to 255).
				if(Game_Tutorial.Get_Proccess() != 0 && !Game_TowerBook.IsExist())
				{
					if(WaveInfoAlpha == 0)
						Game_Tutorial.Set_GameState(3);
					
					WaveInfoX += 32;
					WaveInfoAlpha += 32;
					if(WaveInfoAlpha >= 255)
						WaveInfoAlpha = 255;

					if(WaveInfoX >= (TCore.Width / 2))
					{
						Game_Tutorial.Set_GameState(4);
						WaveInfoTime = TSystem.FRAME;
						WaveInfoX = TCore.Width/2;
						WaveInfoStep = WAVEINFO_PROCESS;

						if(IsWarning)
						{
							WarningStep = 1;
						}
						
						
						// Saving and then reopening rebuilds the new-monster column, so it now
						// lists this wave's unseen monsters.
						CloseNewMonster();
						OpenNewMonster();
					}
				}
				
				break;

			case WAVEINFO_SURPRISE1:
				// Input is switched on only for this dialog and switched back off unless the
				// button below was released.
				TInput.SetEnabled(true);

				if(TInput.IsUse(0))
				{
					SetLockUI(true);
				}

				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 192));
				lpSpriteSurprise.Put(TCore.Width / 2, TCore.Height / 2, 1, -1, 8);
				Game_QuestMng.Draw(3, TCore.Width / 2, TCore.Height / 2 - 70, true, 0xFFFF00FF, 4104);
				Game_QuestMng.Draw(3, TCore.Width / 2, TCore.Height / 2 - 50, false, 255, 8);

				lpSpriteSurprise.Put(TCore.Width / 2, TCore.Height / 2 + 30, 0, -1, 8);
				lpSpritePub.Put(TCore.Width / 2, TCore.Height / 2 + 30, 2, -1, 8);
				lpSpriteSurprise.Put(TCore.Width / 2, TCore.Height / 2 + 130, 2, -1, 8);
				if(lpSpriteSurprise.IsUse())
					lpSpriteSurprise.Put(TCore.Width / 2, TCore.Height / 2 + 130, 2, 2139062271, 8);

				if(lpSpriteSurprise.IsUp())
					WaveInfoStep = WAVEINFO_SURPRISE2;
				else
				{
					TInput.SetEnabled(false);
				}
				break;
	
			case WAVEINFO_SURPRISE2:
				// Unpauses, frees the dialog sprites and restarts the panel slide-in from its
				// current position.
				SetPause(false);
	
				TSpriteSun.Delete_Sun(lpSpriteSurprise);
				lpSpriteSurprise = null;
				TSpriteSun.Delete_Sun(lpSpritePub);
				lpSpritePub = null;
				Game_QuestMng.Release_FontDraw();
				WaveInfoStep = WAVEINFO_START;
				break;	
	
			case WAVEINFO_PROCESS:
				// The panel holds for 75 frames once centred. While the tutorial process is 0, the
				// next line sets WaveInfoTime to the current frame, so the wait never ends until
				// the tutorial moves on.
				int nTime = 75;
				if(Game_Tutorial.Get_Proccess() == 0)
				{
					WaveInfoTime += (TSystem.FRAME - WaveInfoTime);
				}
				else if(TSystem.FRAME - WaveInfoTime > nTime)
				{
					if(!Game_Tutorial.Get_Tutorial() && m_bAuto && Game_Data.Get_Wave() > 0)
					{
						Game_Mng.Save_NowWaveData();
					}
					SetLockUI(false);
					WaveInfoStep = WAVEINFO_CLOSE;
				}
	
				break;

			case WAVEINFO_CLOSE:
				if(Game_Tutorial.Get_Proccess() == 0)
					break;

				// Slides right and fades out by 32 per call. The panel closes only when it is
				// fully past the right edge and the warning animation has finished.
				WaveInfoX += 32;
				WaveInfoAlpha -= 32;
			
				if(WaveInfoAlpha < 0)
					WaveInfoAlpha = 0;
			
				if(WaveInfoX >= TCore.Width + (lpSpriteUI.GetFrameWidth(50) / 2) && !IsWarningShow)
				{
					Game_Tutorial.Set_GameState(5);
					WaveInfoX = TCore.Width + (lpSpriteUI.GetFrameWidth(50) / 2);
					m_bAuto = false;
					WaveInfoStep = WAVEINFO_NONE;
				}
				
				break;
		}

		
	}

	/**
	 * Sends an open panel straight to its slide-out. It does nothing when the panel is already
	 * closed.
	 */
	public static void ReleaseWaveInfo()
	{
		if(WaveInfoStep == WAVEINFO_NONE)
			return;
		
		WaveInfoStep = WAVEINFO_CLOSE;
	}

	public static TSprite GetSpriteUI()
	{
		return(lpSpriteUI);
	}

	/**
	 * Opens the option window only when no scroll, result, option, monster book, quest, rank-up or
	 * surprise overlay is active, and not during the tutorial.
	 */
	public static void OpenConfig()
	{
		//컨피그창 열기
		if(!Game_Tile.Get_AutoScroll() && !Game_Result.IsExist() && !Game_Config.IsExist() && !Game_MonsterBook.IsExist() && !Game_Quest.IsExist() && !Game_RankUp.IsExist() && WaveInfoStep != WAVEINFO_SURPRISE1 && (Game_Mng.m_clGame_Ingamestroy == null || Game_Mng.m_clGame_Ingamestroy != null && !Game_Mng.m_clGame_Ingamestroy.Get_Draw()) && (Game_Tutorial.Get_Tutorial() == false))
		{
			Game_Config.Init(true);
		}
	}

	/**
	 * Advances the mana animation. The frame counter wraps to 0 after 0x1000000 so it never
	 * overflows.
	 */
	public static void Proccess()
	{
		Proccess_ManaAni();
		
		m_nFrame++;
		if(m_nFrame > 0x1000000)
			m_nFrame = 0;
	}

	public static void Draw()
	{
		boolean Enabled = true;
		SetLockUI(false);
		pt.x	= (int)TInput.GetX(0);
		pt.y	= (int)TInput.GetY(0);

		// Any active overlay disables every control drawn below, though they are still drawn.
		if(Game_Tile.Get_AutoScroll()|| Game_Result.IsExist()|| Game_Config.IsExist()|| Game_MonsterBook.IsExist()|| Game_Quest.IsExist()|| Game_RankUp.IsExist()|| WaveInfoStep == WAVEINFO_SURPRISE1|| Game_Mng.m_clGame_Ingamestroy.Get_Draw())
		{
			Enabled = false;
		}
		
		PutNextWave(Enabled);
	
		///////////////////////////////////////////////////////////////////////////////////
		//UI Table
		///////////////////////////////////////////////////////////////////////////////////
		
		lpSpriteUI.Put(TCore.Width / 2 - 15, 22.0f, 0, -1, 8);

		m_Number.Put(TCore.Width / 2 - 145, 22.0f, Game_Data.Get_Mana(), 5, -1, 8);
		
		// The mana flash fades by 16 per pass, so 255 clears in 16 passes.
		CMoveScore.ManaAniAlpha -= 16;
		if(CMoveScore.ManaAniAlpha < 0)
			CMoveScore.ManaAniAlpha = 0;
		
		lpSpriteUI.Put(TCore.Width / 2 - 147, 22.0f, 85, TSystem.RGBAToColor(255,255,255,CMoveScore.ManaAniAlpha), 8);
		
		// Get_Wave is zero-based, hence the +1 in the displayed counter.
		clStringWaveNumber.Put(TCore.Width / 2 + 156, 21.0f, 128, -1, 10, 4099, 
							String.format((TLang.Get("웨이브") + " %d/%d"), Game_Data.Get_Wave() + 1, Game_Data.Get_MaxWave()));
		
		//Buff icon
		Draw_Buff();

		//Move score
		CMoveScore.Draw(1);
		CMoveScore.Draw(2);
		
		//가로 하트
		int nLife = Game_Data.Get_HP();
		int LifeX = -34;
		for(int i = 0; i < (nLife/2) + (nLife%2); i++)
		{
			lpSpriteUI.Put(TCore.Width / 2 - 46 + LifeX, 22.0f, 7, -1, 8);
			if(i==(nLife/2) && (nLife%2)==1)//HalfLife
			{
				lpSpriteUI.Put(TCore.Width / 2 - 46 + LifeX + 0.5f, 22.0f, 2, -1, 8);
			}
			else
			{
				lpSpriteUI.Put(TCore.Width / 2 - 46 + LifeX + 0.5f, 22.0f, 1, -1, 8);
			}
			
			LifeX += 20;
		}
		
		PutNewMonster(Enabled);
	
		///////////////////////////////////////////////////////////////////////////////////
		//Btn and Number
		///////////////////////////////////////////////////////////////////////////////////

		boolean BtnEvent = Enabled;
		

		// Touches over the tower panel, and all of tutorial mode, keep the option, wave-info and
		// quest buttons from firing.
		if(Game_TowerUI.Contain(pt) || Game_Tutorial.Get_Tutorial())
			BtnEvent = false;
		
		
		switch(lpSpriteUI.Button(TCore.Width - 35, 24.0f, 4, -1, 1.0f, 2f, BtnEvent))
		{
			case 1:
				SetLockUI(true);
				break;
			case 2:
				Sun_Util.SoundEffPlay(TSound.EFFID_00);
				Game_Config.Init(true);
				SetLockUI(true);
				break;
		}
		
		PutWaveInfo(Enabled);
		
		if(WaveInfoStep == WAVEINFO_NONE)
		{
			switch(lpSpriteUI.Button(18.0f, 81.0f, 28, -1, 1.0f, 1.5f, BtnEvent))
			{
				case 1:
					SetLockUI(true);
					break;
				
				case 2:
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
					RewindWaveInfo();
					SetLockUI(true);
					break;
			}

		}
		else
		{
			// While the panel is showing, the button is drawn inactive but still absorbs touches
			// through the UI lock.
			if(lpSpriteUI.Button(18.0f, 81.0f, 28, -1, 1.0f, 1.5f, false) > 0)
				SetLockUI(true);
		}

		//퀘스트 사전 열기
		switch(lpSpriteUI.Button(25.0f, TCore.Height - 22, 9, -1, 1.0f, 2.0f, BtnEvent))
		{
			case 1:
				SetLockUI(true);
				break;
				
			case 2:
				Sun_Util.SoundEffPlay(TSound.EFFID_00);
				
				//퀘스트 진행도 갱신..
				Game_QuestMng.Reset_Data(18);
				Game_QuestMng.Add_Data(18, Game_Mng.Get_NowGamePlayTime() / 30);
				Game_Quest.Set(0);
				SetLockUI(true);
				break;
		}

		
		// The speed button works only while held: IsUse sets speed 4, and any other state sets it
		// back to 1. In tutorial mode input is switched on just for this check and off again after
		// it.
		if(Enabled && !Get_WaveInfo() && !Game_TowerUI.Contain(pt))
		{	
			// 게임 배속
			lpSpriteUI.Put(TCore.Width - 36, TCore.Height - 30, 12, -1, 1.0f, 0.0f, 8);
			
			if(Game_Tutorial.Get_Tutorial())
				TInput.SetEnabled(true);
			
			if(lpSpriteUI.IsUse() && !Game_TowerUI.Contain(pt))
			{
				lpSpriteUI.Put(TCore.Width - 36, TCore.Height - 30, 12, -1, 1.2f, 0.0f, 8);
				SetGameSpeed(4);
				SetLockUI(true);
			}
			else
			{
				SetGameSpeed(1);
			}
			
			if(lpSpriteUI.IsUp() && !Game_TowerUI.Contain(pt))
			{
				SetLockUI(true);
			}
			
			if(Game_Tutorial.Get_Tutorial())
				TInput.SetEnabled(false);
			
		}
		else
		{
			lpSpriteUI.Put(TCore.Width - 36, TCore.Height - 30, 12, 2139062271, 1.0f, 0.0f, 8);
			if(lpSpriteUI.IsUse())
				SetLockUI(true);
			SetGameSpeed(1);
			
		}

		
		// Cleared on every pass, so the flag only lasts until the next Draw.
		SetTowerUIClose(false);	
		switch(Step)
		{
			case 1:
				AlphaCount -= 32;
				if(AlphaCount < 0)
				{
					AlphaCount		= 0;
					Step			= 2;
				}
				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				break;

			case 5:
				AlphaCount += 32;
				if(AlphaCount > 255)
				{
					// At full black the round is unpaused and Manager.G_Chang(2) switches scene.
					// AlphaCount stays at 255, so this repeats on every later pass while Step is
					// still 5.
					SetPause(false);
					AlphaCount = 255;
					Manager.G_Chang(2);
				
				}
				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				break;
		}
	}
	
	
	
	/**
	 * Draws buff icons from right to left, starting at half the screen width plus 148 and stepping
	 * 25 px left per icon. Booster 2 raises both multipliers, booster 0 only index 0, and booster
	 * 1 only index 1. For example, booster 1 alone gives {1, 2}, so only icon 1 is drawn. Revival
	 * icons then shift the x position by 28 each, and the rank-up count takes the position that
	 * remains.
	 */
	public static void Draw_Buff()
	{
		int px = GDefine.gnScreenSize_W / 2 + 90 + 58;

		// A local point that shadows the touch-position field, so drawing here does not disturb
		// the cached touch.
		POINT pt = new POINT(px, 32);
		
		int[] nMultyValue = new int[]{1, 1};
		
		//돈 부스터
		if(Game_ItemMng.Get_BoosterCnt(2) > 0)
		{
			nMultyValue[0]++;
			nMultyValue[1]++;
		}
		
		//턴 부스터
		if(Game_ItemMng.Get_BoosterCnt(0) > 0)
		{
			nMultyValue[0]++;
		}
		
		//각성 부스터
		if(Game_ItemMng.Get_BoosterCnt(1) > 0)
		{
			nMultyValue[1]++;
		}
		
		//턴 버프
		if(nMultyValue[0] > 1)
		{
			Sun_Util.GImageDraw(m_ImgBoosterIcon[0], pt.x, pt.y, -1, 1.0f, 0.0f, false, 0);
			pt.x -= 25;
		}
			
		//돈 버프
		if(nMultyValue[1] > 1)
		{
			Sun_Util.GImageDraw(m_ImgBoosterIcon[1], pt.x, pt.y, -1, 1.0f, 0.0f, false, 0);
			pt.x -= 25;
		}
		
		
		
		int nCnt;
		//부활 버프
		nCnt = Game_TowerMng.Draw_RevivalDamageBuffer(pt);
		pt.x -= nCnt*28;
		
		//돈량 버프
		Game_RankUp.Draw_RankUpCnt(pt);
	}

	/**
	 * Resets the mana animation to idle with a default length of 16 frames.
	 */
	public static void Init_ManaAni()
	{
		m_bManaAni				= false;
		m_nManaAniFrame			= 0;
		m_nMaxManaAniFrame		= _MANAANI_MAXFRAME * 2;
		m_fManaRate				= 0.0f;
		m_nManaAniAlpha			= 0;
	}

	/**
	 * Starts or extends the mana animation. A call adds 16 frames only while the current frame is
	 * at most max-16. From a reset (frame 0, max 16) the first call gives max 32; a call at frame
	 * 20 of that run changes nothing. m_fManaRate restarts at 0.5 and decays to 0 over 8 Proccess
	 * calls.
	 */
	public static void Set_ManaAni()
	{
		m_bManaAni				= true;
		if(m_nManaAniFrame <= m_nMaxManaAniFrame - _MANAANI_MAXFRAME * 2)
			m_nMaxManaAniFrame += _MANAANI_MAXFRAME * 2;
		m_fManaRate = 0.5f;
	}
	
	/**
	 * Sets the mana animation's alpha for this frame. Over the first 4 frames it rises by 63.75,
	 * truncating to 63, 126, 189, 252. In the middle it holds at 255. Over the last 4 frames it
	 * falls 255→191→127→63→0. At the end everything resets to the idle state.
	 */
	public static void Proccess_ManaAni()
	{
		m_fManaRate -= 1.0f / (_MANAANI_MAXFRAME * 2);
		if(m_fManaRate <= 0)
			m_fManaRate = 0;

		
		if(m_bManaAni)
		{
			if(m_nManaAniFrame < _MANAANI_MAXFRAME/2)
			{
				m_nManaAniAlpha = (int)(m_nManaAniAlpha + (255.0f / (_MANAANI_MAXFRAME/2)));
				if(m_nManaAniAlpha >= 255)
					m_nManaAniAlpha = 255;
			}
			else if(m_nManaAniFrame >= (m_nMaxManaAniFrame - (_MANAANI_MAXFRAME / 2)))
			{
				int i = m_nManaAniFrame - (m_nMaxManaAniFrame - (_MANAANI_MAXFRAME / 2));
				m_nManaAniAlpha = (int)(m_nManaAniAlpha - (255.0f / (_MANAANI_MAXFRAME/2)));
				if(m_nManaAniAlpha <= 0)
					m_nManaAniAlpha = 0;
			}
			else
			{
				m_nManaAniAlpha = 255;
			}
			
			m_nManaAniFrame++;
			if(m_nManaAniFrame >= m_nMaxManaAniFrame)
			{
				m_bManaAni			= false;
				m_nManaAniFrame		= 0;
				m_nMaxManaAniFrame	= _MANAANI_MAXFRAME * 2;
				m_nManaAniAlpha		= 0;
			}				
		}
	}

	public static boolean IsPause()
	{
		return bPause;
	}

	public static void SetPause(boolean pPause)
	{
		bPause = pPause;
	}
	
	public static boolean IsLockUI()
	{
		return bLockUI;
	}
	
	/**
	 * Draw clears this at the start of each pass. Buttons and PutWaveInfo set it when touched, and
	 * the wave-info panel clears it again when it closes.
	 */
	public static void SetLockUI(boolean pLockUI)
	{
		bLockUI = pLockUI;
	}
	
	public static int GetGameSpeed()
	{
		return GameSpeed;
	}
	
	/**
	 * Draw sets 4 while the speed button is held and 1 otherwise. Init also sets 1.
	 */
	public static void SetGameSpeed(int pGameSpeed)
	{
		GameSpeed = pGameSpeed;
	}
	
	public static boolean IsTowerUIClose()
	{
		return bTowerUIClose;
	}
	
	public static void SetTowerUIClose(boolean pTowerUIClose)
	{
		bTowerUIClose = pTowerUIClose;
	}

}
