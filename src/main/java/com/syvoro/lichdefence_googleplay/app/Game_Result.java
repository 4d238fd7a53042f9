/*
 * Shows the end-of-stage result popup, applies the run's rewards and then leaves the stage. Totals
 * gathered through Add_Exp, Add_Gold and Add_Jelly are kept in static fields, and Save_NowWaveData
 * and Load_NowWaveData move them in and out of a byte buffer. Set decides win or loss from HP,
 * applies boosters, quests and the star rank, and calls Result_Save to persist everything. It then
 * loads the sprites and starts the Step machine. Draw runs once per frame and moves Step through
 * the banner, the fade-in, the star and button phase, and a fade-out that calls Release and
 * changes scene. Set must run before Draw, because Draw uses the sprites that Set loads.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.SArea;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TSystem;

/**
 * All members are static, so only one result popup exists at a time and Set, Draw and Release
 * share its state through these fields.
 */
public class Game_Result {
	/**
	 * Draws the experience and gold counters with frames of lpSpriteUI, so it is initialised in
	 * Set only after that sprite is loaded.
	 */
	public static TNumber clNumberPoint = new TNumber();
	/**
	 * Reused every frame as the clip rectangle that gives the experience bar its partial width.
	 */
	private static SArea stArea = new SArea();

	public static boolean bLockUI = false;
	public static boolean bVisible = false;
	/**
	 * RGBA tint for the panel and buttons; its alpha follows AlphaCount during fades.
	 */
	public static int Color = 0;
	public static int SurpriseStep = 7;
	/**
	 * Fade level from 0 to 255, stepped by 32 per frame in the fade steps.
	 */
	public static int AlphaCount = 0;
	/**
	 * Holds one of the STEP_ constants, or 0 after Init.
	 */
	public static int Step = 0;
	
	/**
	 * True when the lich levelled up in this result; EffectLevelUpStart is set once the star
	 * animation allows the level-up effect to play.
	 */
	public static boolean EffectLevelUpMode;
	public static boolean EffectLevelUpStart;
	
	/**
	 * Draw tests Step >= STEP_START to draw the panel, so the order matters: the banner steps 1 to
	 * 6 must stay below STEP_START, and the exit steps 9 to 12 must stay above STEP_PROCESS.
	 */
	public static final int STEP_WIN_START = 1; 
	public static final int STEP_WIN_PROCESS = 2; 
	public static final int STEP_WIN_END = 3;
	public static final int STEP_LOSE_START = 4; 
	public static final int STEP_LOSE_PROCESS = 5; 
	public static final int STEP_LOSE_END = 6;	
	public static final int STEP_START = 7; 
	public static final int STEP_PROCESS = 8; 
	
	public static final int STEP_GO_RETRY = 9;
	public static final int STEP_GO_MENU = 10;
	public static final int STEP_GO_LIFE = 11;
	public static final int STEP_GO_LOBBY = 12;
	
	/**
	 * Frame stamp from TSystem.FRAME, used to time the held frame of the defeat banner.
	 */
	private static int Timer;
	
	/**
	 * Lich level before and after Result_Save; while the bar animates, CurrLevel is raised each
	 * time the bar wraps.
	 */
	private static int CurrLevel;
	private static int NextLevel;
	
	/**
	 * CurrExp and NextExp are the fraction of the current level's experience, where 1.0 is a full
	 * bar; BarExp is the fill drawn now and AddExp is its change per frame.
	 */
	private static float CurrExp;
	private static float NextExp;
	private static float BarExp;
	private static float AddExp;	
	
	public static boolean m_bVictory = false;
	public static boolean m_bResultProccess = false;
	/**
	 * Floats, so booster percentages can add fractions; they are cast to int whenever they are
	 * saved or paid out.
	 */
	public static float m_fGet_TotalExp = 0.0f;
	public static float m_fGet_TotalGold = 0.0f;
	public static float m_fGet_TotalJelly = 0.0f;
	/**
	 * Displayed counters that Draw raises toward the totals each frame.
	 */
	public static float m_fExp = 0.0f;
	public static float m_fGold = 0.0f;

	/**
	 * Stars earned, from 0 to 3, set in Set.
	 */
	public static int m_nRankStar = 0;
	
	public static boolean bRestartMode;
	
	public static TSprite    lpSpriteUI    = null;
	public static TAni		 lpAniWinLose  = null;
	public static TAni       lpAniStar	   = null;
	public static TAni       lpAniLevelUp  = null;
	
	
	public static final int RESUlT_ANI_MAXFRAME0 = 15;
	public static final int RESUlT_ANI_MAXFRAME1 = 10;
	/**
	 * Frame counter for each star; negative values delay that star before it is drawn.
	 */
	private static int[] FrameStar = new int[3];	
	
	/**
	 * Adds to the run total, which is only paid out when Result_Save runs.
	 */
	public static void Add_Exp(int nExp) 
	{
		m_fGet_TotalExp += nExp;
	}
	public static void Add_Gold(int nGold) 
	{
		m_fGet_TotalGold += nGold;
	}
	public static void Add_Jelly(int nJelly) 
	{
		m_fGet_TotalJelly += nJelly;
	}

	/**
	 * Writes the three totals as ints, truncating fractions, and returns the byte count the writes
	 * report. Load_NowWaveData reads them back in the same order, so the two must stay in step.
	 */
	public static int Save_NowWaveData(byte[] pBuffer, int nIn_Idx) 
	{
		int nIdx = 0;

		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, (int)m_fGet_TotalExp);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, (int)m_fGet_TotalGold);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, (int)m_fGet_TotalJelly);
		return nIdx;
	}
	
	/**
	 * Reads the three totals back and advances by a fixed 4 bytes per value, so the return is
	 * always 12.
	 */
	public static int Load_NowWaveData(byte[] pBuffer, int nIn_Idx) 
	{
		int nIdx = 0;

		m_fGet_TotalExp = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);
		nIdx += 4;
		m_fGet_TotalGold = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);
		nIdx += 4;
		m_fGet_TotalJelly = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);
		nIdx += 4;
		
		return nIdx;
	}	
	
	/**
	 * Resets the display and step state; only bReset true also clears the earned totals.
	 */
	public static void Init(boolean bReset) 
	{
		bLockUI = false;
		bVisible = false;
		Color = 0;
		SurpriseStep = 0;
		AlphaCount = 0;
		Step = 0;
		m_bVictory = false;
		m_bResultProccess = false;
		
		if (bReset) {            
			m_fGet_TotalExp = 0.0f;
			m_fGet_TotalGold = 0.0f;
			m_fGet_TotalJelly = 0.0f;
		}
		
		m_fExp = 0.0f;
		m_fGold = 0.0f;
		m_nRankStar = 0;
	}

	/**
	 * Because of the IsExist check, a call while the popup is visible does nothing, so rewards
	 * cannot be applied twice.
	 */
	public static void Set() 
	{
		if (IsExist())
			return;

		if (Game_RankUp.IsDraw())			
			Game_RankUp.UnSet();

		int nThema = Game_Data.Get_Thema();
		int nStage = Game_Data.Get_Stage();
		int nStageLv =  Game_Data.Get_StageLv();
		
		int[] nPerBoosterGold = new int[1];
		int[] nPerBoosterExp = new int[1];
		// Use_Booster returns the bonuses through one-element arrays.
		Game_ItemMng.Use_Booster(nPerBoosterGold, nPerBoosterExp);
		
		if (nPerBoosterGold[0] > 0 || nPerBoosterExp[0] > 0) {
			// The bonus is in hundredths of a percent: 1500 turns 200 gold into 200 +
			// 200*1500/10000 = 230.
			m_fGet_TotalGold += m_fGet_TotalGold * nPerBoosterGold[0] / 10000.0f;
			m_fGet_TotalExp += m_fGet_TotalExp * nPerBoosterExp[0] / 10000.0f;
		} 
		
		m_fExp = 0.0f;
		m_fGold = 0.0f;
		
		// Any HP left counts as a victory, which opens the stage after the current one.
		if (Game_Data.Get_HP() > 0) {
			
			Menu_Main.SetUnlockStage();
			
			m_bVictory = true;
			TSystem.Debug("Stage Unlock", nThema + ", " + nStageLv + ", " + (nStage + 1));
			Game_Data.Set_StageOpen(nThema, nStageLv, nStage + 1);
			GoogleAnalytics.SendStageTry();			
			if (Menu_Main.GetLastMapIndex() == 33)
				Menu_Main.EndingOk = true;		
		}else {
			if (Game_Data.Get_StageOpen(nThema, nStageLv, nStage + 1) == false)	
				GoogleAnalytics.Set_StageTry();		
			m_bVictory = false;			
		}	
		
		// These two checks each add to quest 8 on their own, so the quest can be credited twice.
		if (Game_TowerMng.Get_LichHP() < Game_TowerMng.Get_LichMaxHP())
			Game_QuestMng.Add_Data(8);
		
		if (Game_Data.Get_HP() < Game_Data.Get_MaxHp())
			Game_QuestMng.Add_Data(8);
		
		// Passes the upgrade count of each tower index 0 to 9, using the ID i + 1.
		for (int i = 0; i < 10; i++) {
			Game_QuestMng.Add_Data(16, Game_TowerMng.Get_UpgradeTowerCnt(i), i + 1, true);
		}
		
		Game_QuestMng.Reset_Data(18);
		// The entry is reset first so play time replaces the old value; the division is an integer
		// division.
		Game_QuestMng.Add_Data(18, Game_Mng.Get_NowGamePlayTime() / 30);
		
		Game_QuestMng.Add_Data(19, Game_Data.Get_Mana());
		
		// The single-argument call in Result_Save is the one made after quest rewards are added to
		// the experience total.
		int nLv = Game_LichMng.Process_LichLevelUp((int)m_fGet_TotalExp, true);
		Game_QuestMng.Add_Data(27, nLv);
		
		for (int i = 0; i < 4; i++) 
			Game_QuestMng.Result_Quest(i, m_bVictory);
		
		// Example with MaxHp 10: HP 10 gives 3 stars, HP 7 gives 2, HP 4 gives 1 and HP 1 gives 0.
		// The difference test comes before the HP == 1 test, so with MaxHp 5 and HP 1 the result
		// is 2 stars.
		if (m_bVictory) {
			int nMaxHp = Game_Data.Get_MaxHp();
			int nHp = Game_Data.Get_HP();
			
			if (nMaxHp == nHp) {
				m_nRankStar = 3;
			} else if (nMaxHp - nHp <= 4) {
				m_nRankStar = 2;
			} else if (nHp == 1) {
				m_nRankStar = 0;
			} else {
				m_nRankStar = 1;
			}
		} 
		else {
			m_nRankStar = 0;
		}
		
		// Only a better rank is stored, so replaying a stage never lowers its best stars.
		if (Game_Data.Get_StageResult(nThema, nStageLv, nStage) < m_nRankStar)
			Game_Data.Set_StageResult(nThema, nStageLv, nStage, m_nRankStar);

		lpSpriteUI = TSpriteSun.Load_Sun("spr_ui_popup_result");
		clNumberPoint.Init(lpSpriteUI, 9, 8, 0);	
		
		lpAniStar = TAniSun.Load_Sun("ani_popup_result");
		if (m_bVictory) lpAniWinLose = TAniSun.Load_Sun("ani_ui_result_victory");
		else lpAniWinLose = TAniSun.Load_Sun("ani_ui_result_defeat");
		
		// A single loop lets PutJ report the end of the clip, which is what Draw waits for to
		// advance Step.
		lpAniWinLose.SetLoopNumber(1);		
		
		// Level and fraction are read on both sides of Result_Save, so the bar can animate from
		// the old value to the new one.
		CurrLevel = Game_Data.Get_Level();
		CurrExp = Game_LichMng.Get_NextLevelExpPer();
		
		Result_Save();
		
		NextLevel = Game_Data.Get_Level();
		NextExp = Game_LichMng.Get_NextLevelExpPer();
		
		// The experience bar fills over 45 frames
		BarExp = CurrExp;
		// Example with a level-up: CurrExp 0.8 and NextExp 0.3 give (1 - 0.8 + 0.3)/45, so the bar
		// passes 1.0, wraps in Draw and stops near 0.3 after 45 frames.
		if (NextLevel > CurrLevel)
			AddExp = (1.0f - CurrExp + NextExp) / 45.0f;
		else AddExp = (NextExp - CurrExp) / 45.0f;
		
		EffectLevelUpMode = Game_LichMng.Get_Now_LichLevelUp();
		EffectLevelUpStart = false;
		if (EffectLevelUpMode) {
			lpAniLevelUp = TAniSun.Load_Sun("ani_levelup");		
			lpAniLevelUp.SetLoopNumber(1);	
			lpAniLevelUp.Rewind();
		}
		
		Manager.Delect_NowWaveData();
		
		m_bResultProccess = false;
		bLockUI = false;
		bVisible = true;
		Color = 0;
		AlphaCount = 0;
		
		// Locks the UI and pauses the game while the popup is open; Release unpauses.
		SetLockUI(true);
		Game_UI.SetPause(true);
		
		Game_QuestMng.Set_FontDraw(512, 12, 7);
		
		if (m_bVictory) {			
			Sun_Util.SoundEffPlay(TSound.EFFID_10);	
			// A victory plays its sound at once; a defeat sound waits until the first banner clip
			// ends.
			Step = STEP_WIN_START; 
		}
		else Step = STEP_LOSE_START;
	}
	
	/**
	 * Starts at full alpha, so the next Draw releases the popup and revives straight away through
	 * the STEP_GO_LIFE branch.
	 */
	public static void GoExit() 
	{
		AlphaCount = 255;
		Step = STEP_GO_LIFE;
	}

	/**
	 * Frees the assets loaded in Set, then resets through Init, passing bReset on.
	 */
	public static void Release(boolean bReset) 
	{	
		TSpriteSun.Delete_Sun(lpSpriteUI);
		TAniSun.Delete_Sun(lpAniWinLose);
		TAniSun.Delete_Sun(lpAniStar);
		TAniSun.Delete_Sun(lpAniLevelUp);
		
		bVisible = false;
		Init(bReset);

		if (Game_RankUp.IsDraw())
			Game_RankUp.UnSet();
		
		Game_QuestMng.Release_FontDraw();
		
		Game_UI.SetPause(false);
	}

	/**
	 * Buttons and popups are handled inside Draw.
	 */
	public static boolean Input() 
	{
		return false;
	}
	
	/**
	 * Pays the quest rewards into the totals, saves quests, items, level, gold and jelly, advances
	 * the menu unlock, reports analytics and achievements, and ends with a cloud sync.
	 */
	public static void Result_Save()
	{		
		Game_Data.Get_Thema();
		int nStage = Game_Data.Get_Stage();
		int nStageLv = Game_Data.Get_StageLv();
		
		int nSuccess_Quest_Cnt = 0;
		int nSuccess_Quest_Idx[] = new int[4];
		
		// Three stage quests plus the unexpected quest
		for (int i = 0; i <= 3; i++)
		{
			Game_QuestMng.CStage_Quest pQuest = null;
			
			if (i < 3) pQuest = Game_QuestMng.m_pclStageQuest[i];
			else pQuest = Game_QuestMng.m_pclUnexpectedQuest;
			
			if (pQuest != null)
			{
				if (Game_QuestMng.Result_Quest(i, m_bVictory, true)) {
					int[] nKind = new int[1];
					int nValue[] = new int[2];
					Game_QuestMng.Reward_Quest(i, nKind, nValue);
					
					TItem_Num pItemNum = new TItem_Num();
					
					// Kind 1, 2 and 3 add to experience, gold and jelly; kinds 4 and 5 add an item
					// using nValue[1] as its kind and nValue[0] as its ID.
					switch(nKind[0]) {
					case 1: m_fGet_TotalExp += nValue[0]; break;
					case 2: m_fGet_TotalGold += nValue[0]; break;
					case 3: m_fGet_TotalJelly += nValue[0];break;
					case 4:
					case 5: 
						// Item rewards
						pItemNum.nItemKind = nValue[1];
						pItemNum.nItemID= nValue[0];
						Game_ItemMng.Add_GamingGetItem(pItemNum.nItemKind, pItemNum.nItemID);
						break;
					}
					
					nSuccess_Quest_Idx[nSuccess_Quest_Cnt] = i;
					nSuccess_Quest_Cnt++;
				}
			}
		}
		
		Game_QuestMng.Save_File();
		Game_ItemMng.Result_GamingGetItem();
		Game_ItemMng.Save_File_UseItem();
		// Runs after the loop, so quest experience is part of the level-up and the displayed
		// total.
		Game_LichMng.Process_LichLevelUp((int)m_fGet_TotalExp);
		
		Game_Data.Add_Gold((int)m_fGet_TotalGold);
		Game_Data.Add_Jelly((int)m_fGet_TotalJelly);
		
		Game_Data.Save_File();
		Game_Data.Set_GamePlay(m_bVictory);
		
		if (m_bVictory) {
			
			
			//## 단계적 메뉴 언락
			if(nStage == 0 && Menu_Mng.GetUnlockMenu() == 0) {					
				TSystem.Debug("## 단계적 메뉴 오픈", "상점 오픈");
				Menu_Mng.SetUnlockMenu(1);
				
			}
			else if(nStage == 2 && Menu_Mng.GetUnlockMenu() == 1) {					
				TSystem.Debug("## 단계적 메뉴 오픈", "스킬 오픈");
				Menu_Mng.SetUnlockMenu(2);
				
			}
			else if(nStage >= 5 && Menu_Mng.GetUnlockMenu() == 2) {					
				TSystem.Debug("## 단계적 메뉴 오픈", "타워 오픈");
				Menu_Mng.SetUnlockMenu(3);
				
			}	
			
			// --------------Kits Dot------------------
			String[] strValueName = { "stage", "star_score" };
			// The stage label is nStageLv*10 + thema + 1, then a dash and stage + 1; StageLv 1,
			// thema 2, stage 4 gives "13-5".
			String[] strValue = {String.format("%d-%d", nStageLv*10 + Game_Data.Get_Thema()+1, Game_Data.Get_Stage()+1), m_nRankStar + ""}; 
			Sun_Util.KitManager_UserAction("stage_clear",  strValueName, strValue, 1);	
			
		}
		else 
		{			
			//----------------Kits Dot------------------			
			String[] strValueName = { "stage" };
			String[] strValue = {String.format("%d-%d", nStageLv*10 + Game_Data.Get_Thema()+1, Game_Data.Get_Stage()+1)};
			Sun_Util.KitManager_UserAction("stage_fail",  strValueName, strValue, 1);
		}
		
		if (nSuccess_Quest_Cnt > 0)
		{
			// Builds a comma list of the successful quest indexes, such as "0,2,3".
			String tem = new String(nSuccess_Quest_Idx[0] + "");
			
			for (int i = 1; i < nSuccess_Quest_Cnt; i++)
			{
				tem = String.format("%s,%d", tem, nSuccess_Quest_Idx[i]);
			}
			
			String[] strValueName = { "quest_stage", "quest_count", "quest_number"};
			String[] strValue = {String.format("%d-%d", nStageLv*10 + Game_Data.Get_Thema()+1, Game_Data.Get_Stage()+1), nSuccess_Quest_Cnt + "", tem};
			Sun_Util.KitManager_UserAction("quest_result",  strValueName, strValue, 1);	
		}
		
		//Achievement
		if (Game_Data.Get_StageOpen(0, 1, 0))
			Sun_Util.open_Achievements(GDefine.ACHIEV_0);
		if (Game_Data.Get_StageOpen(0, 2, 0))
			Sun_Util.open_Achievements(GDefine.ACHIEV_1);		
		if (Game_Data.Get_Level() >= 49)
			Sun_Util.open_Achievements(GDefine.ACHIEV_4);
		if (Game_Data.Is_StageResult(3))
			Sun_Util.open_Achievements(GDefine.ACHIEV_5);
		
		Sun_Util.Cloud_AllFileData();
		GoogleAnalytics.Set_StageResult();
	}
	public static boolean Proccess() 
	{
		
		return bVisible;
	}

	public static boolean IsExist() 
	{
		return bVisible;
	}
	public static boolean IsLockUI() 
	{
		return bLockUI;
	}

	public static void SetLockUI(boolean pLockUI) 
	{
		bLockUI = pLockUI;
	}

	public static boolean IsRestartMode() 
	{
		return bRestartMode;
	}

	public static void SetRestartMode(boolean pRestartMode) 
	{
		bRestartMode = pRestartMode;
	}

	/**
	 * Called each frame. Enabled goes false while another popup is open or the experience counter
	 * is still running, which keeps the buttons inactive.
	 */
	public static void Draw() 
	{
		if (bVisible == false) return;

        boolean Enabled = true;

		if (TPopup.IsDraw()) Enabled = false;

		TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 160));
		
		if (Step >= STEP_START) {
			// Each counter grows by one 45th of its total per frame, so 900 gold climbs by 20 per
			// frame and is clamped to the total.
			m_fGold += m_fGet_TotalGold / 45.0f;
			if (m_fGold >= m_fGet_TotalGold) m_fGold = m_fGet_TotalGold;
			m_fExp += m_fGet_TotalExp / 45.0f;
			
			if (m_fExp >= m_fGet_TotalExp) {				
				m_fExp = m_fGet_TotalExp;
			}
			else Enabled = false;
			
			lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2, 3, Color, 8);
			
			if (m_bVictory) lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2 - 132, 0, -1, 8);
			else lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2 - 132, 18, -1, 8);
			
			lpSpriteUI.Put(TCore.Width / 2 - 50, TCore.Height / 2 - 63, 19, -1, 8);
			lpSpriteUI.Put(TCore.Width / 2 - 50, TCore.Height / 2 - 43, 20, -1, 8);			
			
			BarExp += AddExp;			
			
			// With a level-up the bar wraps past 1.0 back toward zero; otherwise it is clamped at
			// NextExp.
			if (NextLevel > CurrLevel) {
				if (BarExp > 1.0f) 
				{
					BarExp -= 1.0f;
					CurrLevel++;
				}
			}
			else {
				if (BarExp > NextExp) BarExp = NextExp;
			}
			
			stArea.Left = 0;
			stArea.Top = 0;
			// Width is the fill fraction times the full frame width, cast to short.
			stArea.Width = (short)(BarExp * lpSpriteUI.GetFrameRealWidth(21));
			stArea.Height = lpSpriteUI.GetFrameRealHeight(21);
			
			lpSpriteUI.Put(TCore.Width / 2 + 18, TCore.Height / 2 - 63, 22, -1, 8);
			lpSpriteUI.PutArea(TCore.Width / 2 + 18 - lpSpriteUI.GetFrameWidth(21) / 2, TCore.Height / 2 - 63, 21,
					stArea, -1, 7);
			clNumberPoint.Put(TCore.Width / 2 + 18, TCore.Height / 2 - 63,
					(int) m_fExp, 0, Color, 0.7f, 8);

			clNumberPoint.Put(TCore.Width / 2 + 18, TCore.Height / 2 - 43,
					(int) m_fGold, 0, Color, 8);	
			
			if (Step >= STEP_PROCESS) {
				
				for (int i = 0; i < 3; i++) {
					if (i < m_nRankStar) {
						// Once a star reaches the frame count it is set back to the last frame and
						// incremented again, so it stays on its final frame. Only the last earned
						// star starts the level-up sound and effect, and only once.
						if (FrameStar[i] >= 0) {
							if (FrameStar[i] == lpAniStar.GetFrameNumber(0)) {
								FrameStar[i] = lpAniStar.GetFrameNumber(0) - 1;
								if (i == m_nRankStar - 1 && EffectLevelUpMode) {
									if (EffectLevelUpStart == false)
										Sun_Util.SoundEffPlay(TSound.EFFID_08);									
									EffectLevelUpStart = true;
								}
							}
							
							lpAniStar.PutFrameJ(TCore.Width / 2 - 46 + i * 45, TCore.Height / 2 - 98, 0,
								FrameStar[i], 255, 1.0f, 0.0f, 0);
						}
						FrameStar[i]++;					
					}
				}
				
				// With no stars there is no star animation to wait for, so the level-up effect
				// starts immediately.
				if (m_nRankStar == 0 && EffectLevelUpMode) {
					if (EffectLevelUpStart == false)
						Sun_Util.SoundEffPlay(TSound.EFFID_08);							
					EffectLevelUpStart = true;
				}
					
			}			
			
			for (int i = 0; i < 4; i++) {

				// Quests that are absent are drawn in grey at the fade alpha; completed quests get
				// the check frame.
				if (Game_QuestMng.IsQuest(i) == false) {
					Game_QuestMng.Draw(i, TCore.Width / 2 - 95, TCore.Height / 2 - 16 + i * 32, true,
						TSystem.RGBAToColor(127, 127, 127, AlphaCount), 0);		
				}
				else {
					Game_QuestMng.Draw(i, TCore.Width / 2 - 95, TCore.Height / 2 - 18 + i * 32, true, Color, 0);
					
					if (Game_QuestMng.Result_Quest(i, m_bVictory) ||
						Game_QuestMng.Get_ResultQuest(i))
						lpSpriteUI.Put(TCore.Width / 2 + 95, TCore.Height / 2 - 10 + i * 32, 1, Color, 3);						
				}
			}
			
			// The level-up animation plays once; both flags clear when it reports its end.
			if (Step == STEP_PROCESS && EffectLevelUpStart) {
				if (lpAniLevelUp.PutJ(TCore.Width / 2, TCore.Height / 2, 1, 255, 1.0f, 0.0f, 0)) {
					EffectLevelUpStart = false;
					EffectLevelUpMode = false;
				}
			}
		}		
		
		switch(Step) {
		case STEP_WIN_START:
			if (lpAniWinLose.PutJ(TCore.Width / 2.0f, TCore.Height / 2.0f, 0, 255, 1.0f, 0.0f, 0)) {				
				Sun_Util.SoundEffPlay(TSound.EFFID_11);
				lpAniWinLose.Rewind();
				Step = STEP_WIN_PROCESS;
			}				
			break;
			
		case STEP_WIN_PROCESS:
			if (lpAniWinLose.PutJ(TCore.Width / 2.0f, TCore.Height / 2.0f, 1, 255, 1.0f, 0.0f, 0)) {
				lpAniWinLose.Rewind();
				Step = STEP_WIN_END;
			}				
			break;
			
		case STEP_WIN_END:				
			if (lpAniWinLose.PutJ(TCore.Width / 2.0f, TCore.Height / 2.0f, 2, 255, 1.0f, 0.0f, 0)) {
				Step = STEP_START;
			}
			break;
			
		// After the first defeat clip the sound plays, frame 19 is held for more than 30 frames,
		// and then the second clip runs.
		case STEP_LOSE_START:
			if (lpAniWinLose.PutJ(TCore.Width / 2.0f, TCore.Height / 2.0f, 0, 255, 1.0f, 0.0f, 0)) {
				Sun_Util.SoundEffPlay(TSound.EFFID_91);	
				Timer = TSystem.FRAME;
				Step = STEP_LOSE_PROCESS;		
			}		
			break;
			
		case STEP_LOSE_PROCESS:
			lpAniWinLose.PutFrameJ(TCore.Width / 2.0f, TCore.Height / 2.0f, 0, 19, 255, 1.0f, 0.0f, 0);
			if (TSystem.FRAME - Timer > 30) Step = STEP_LOSE_END;			
			break;
			
		case STEP_LOSE_END:				
			if (lpAniWinLose.PutJ(TCore.Width / 2.0f, TCore.Height / 2.0f, 1, 255, 1.0f, 0.0f, 0)) {
				Step = STEP_START;
			}
			break;
			
		case STEP_START:
			for (int i = 0; i < 3; i++) {
				lpSpriteUI.Button(TCore.Width / 2 - 81 + i * 81, TCore.Height / 2 + 121,
						i + 4, Color, false);
			} 
			// Adding 32 from 0 passes 255 after 8 frames; the stars are then staggered by 8 frames
			// and the buttons go live.
			AlphaCount += 32;
			if (AlphaCount > 255)
			{
				Timer = TSystem.FRAME;
				
				FrameStar[0] = 0;
				FrameStar[1] = -8;
				FrameStar[2] = -16;
				
				AlphaCount = 255;
				SurpriseStep = 0;
				Step = STEP_PROCESS;
			}		
			
			Color = TSystem.RGBAToColor(255, 255, 255, AlphaCount);
			break;
			
		case STEP_PROCESS:
			
			// Button 0 retries, button 1 returns to the menu, and button 2 opens revival popup 72.
			// Button 2 is shown inactive after a victory or when Is_NowStageKeepUnit is true.
			TInput.SetEnabled(true);
			
			for (int i = 0; i < 3; i++) {	
				
				if (i == 2 && m_bVictory) {
					lpSpriteUI.Button(TCore.Width / 2 - 81 + i * 81, TCore.Height / 2 + 121,
					i + 4, Color, false);
				}
				else if (i == 2 && Game_UnitMng.Is_NowStageKeepUnit()) {
					lpSpriteUI.Button(TCore.Width / 2 - 81 + i * 81, TCore.Height / 2 + 121,
					i + 4, Color, false);
				}
				else
				{
					if (lpSpriteUI.Button(TCore.Width / 2 - 81 + i * 81, TCore.Height / 2 + 121,
						i + 4, Color, Enabled) == 2) {
						
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						
						if (i == 0) { 
							// Retry starts at full alpha and acts on the next frame, while the
							// menu fades to black over 8 frames.
							AlphaCount = 255;							
							Step = STEP_GO_RETRY;
						}
						else if (i == 1) {
							AlphaCount = 0;
							Step = STEP_GO_MENU;
						}
						else
						{
							TPopup.Set(72);
						}
					}
				}
			}
			
			break;
		case STEP_GO_RETRY:
		case STEP_GO_MENU:
		case STEP_GO_LIFE:
		case STEP_GO_LOBBY:
			
			for (int i = 0; i < 3; i++) {
				lpSpriteUI.Button(TCore.Width / 2 - 81 + i * 81, TCore.Height / 2 + 121,
						i + 4, Color, false);
			}			
		
			switch(Step) {
			case STEP_GO_RETRY:
				Color = TSystem.RGBAToColor(255, 255, 255, AlphaCount);
				
				AlphaCount += 32;
				if (AlphaCount > 255) AlphaCount = 255;
				if (AlphaCount == 255) {					
					// Set before Release so IsRestartMode reports true during the restart.
					bRestartMode = true;
					
					Release(true);						
					Game_Mng.SetReStart();		
				}
				
				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
			
				break;
			case STEP_GO_MENU:					
				AlphaCount += 32;
				if (AlphaCount > 255) AlphaCount = 255;
				if (AlphaCount == 255) {	
					
					Release(true);					
					Manager.G_Chang(2);				
				}
				
				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				
				break;
			
			case STEP_GO_LIFE:				
				Color = TSystem.RGBAToColor(255, 255, 255, AlphaCount);
				
				AlphaCount += 32;
				if (AlphaCount > 255) AlphaCount = 255;
				if (AlphaCount == 255) {	
					Release(true);
					// Revives at the wave given by Get_PlayingPrvWave.
					Game_Mng.SetRevival(Game_UnitMng.Get_PlayingPrvWave());
				}
				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				
				break;
				
			case STEP_GO_LOBBY:	
				AlphaCount += 32;
				if (AlphaCount > 255) AlphaCount = 255;
				if (AlphaCount == 255) {
					
					{
						int SkillID[] = new int[14];
						SkillID[1] = 1;
						SkillID[2] = 2;
						SkillID[3] = 3;
						SkillID[4] = 4;
						SkillID[5] = 5;
						
						SkillID[6] = 8;
						SkillID[7] = 10;
						SkillID[8] = 12;
						SkillID[9] = 14;
						SkillID[10] = 15;
						SkillID[11] = 16;
						
						SkillID[12] = 6;
						SkillID[13] = 7;
						
						// Flag a skill that became learnable at the current level
						for (int i = 0; i < 14; i++) {								
							
							// Get_LevelSkill minus one, plus one, asks for the skill's current
							// level number as the next entry.
							int nNowSkillLv = Game_Data.Get_LevelSkill(SkillID[i]) - 1;
							CSkill_Data lpNextSkill = null;
							
							if (Game_SkillMng.IsAllLernSkill(SkillID[i]))
								lpNextSkill = null;
							else
								lpNextSkill = Game_SkillMng.Get_Skill(SkillID[i], nNowSkillLv + 1);
							
							if (lpNextSkill != null) {
								if (Game_SkillMng.IsLernSkill(SkillID[i], lpNextSkill.cLv)) {
									if (Game_Data.Get_Level() == lpNextSkill.nLern_Lv && Game_Data.Get_LevelSkill(SkillID[i]) == 0) {
										Menu_Mng.SetLevelupSkill();
										break;
									}
								}
							}						
						}					
					}
					Release(true);						
					Manager.G_Chang(2);
				}
				TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
				break;		
			}
			
			break;
		}
		
		// A zero return means no popup answer yet; any handled answer falls through to Unset at
		// the end.
		int Ret = TPopup.Put();
		
		if (Ret == 0)
			return;
		
		switch(TPopup.GetID())
		{		
		case 72:
			// Answers 1 and 2 use revival item type 0 or 1 only when one is owned; otherwise the
			// popup just closes.
			if (Ret == 1) {
				
				if (Game_ItemMng.Get_RevivalCnt(0) > 0)
				{
					Game_ItemMng.Use_Revival(0);
					AlphaCount = 255;							
					Step = STEP_GO_LIFE;
				}			
			} 
			else if (Ret == 2) 
			{
				if (Game_ItemMng.Get_RevivalCnt(1) > 0)
				{
					Game_ItemMng.Use_Revival(1);
					AlphaCount = 255;							
					Step = STEP_GO_LIFE;
				}
			}	
			else if (Ret == 3) 
			{
				// The purchase confirmation popup replaces this one, so it is not unset
				if (TLang.Get_Country() == 1)
					TPopup.Set(73, TLang.Get("현금부활"), TLang.Get("Do you want to pay \uff040.99 to resurrect?"));
				else TPopup.Set(73, TLang.Get("현금부활"), TLang.Get("1000원을 결제하여 부활하시겠습니까?"));
				return;
			}		

			break;	
		
		case 73:	
			if (Ret == 1) {
				// Confirming popup 73 opens the purchase dialog for product 6.
				TGame.IAP_popPurchaseDlg(Network_PID.PID(6), (int)Network_PID.Jelly_Price(6), Network_PID.NetID(6));
			} 
			break;		
		}
		
		TPopup.Unset();	

	}
}
