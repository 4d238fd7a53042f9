/*
 * Runs a slide-in research panel with 24 tower slots (indices 0–23) and 7 shared slots (24–30),
 * each showing its current and next research level. From it the player can start research for
 * gold, shorten a running research with an inventory item, or leave for the premium shop. Init
 * must run once first: it borrows sprites and strings from Menu_Main and creates the slot objects.
 * Open loads the panel's own resources and places it above the screen; Process is then called
 * every frame. Process moves through open, interactive and closing steps, calls Release when the
 * panel has fallen off screen, and returns which kind of close happened. RefreshInfo rebuilds the
 * per-slot level data and display state that PutTower, PutPublic, PutDetail and PutPopup all read
 * through the shared SelectSlot.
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
import engine.app.TString;
import engine.app.TSystem;

/**
 * All state is static, so there is only one panel and its fields keep their values between Open
 * calls.
 */
public class Popup_Tower {
	static TSprite						lpSpriteMain;
	static TSprite						lpSpriteUI1;
	static TSprite						lpSpriteUI2;
	static TSprite						lpSpriteUI3;
	static TSprite						lpSpriteTower;
	static TAni							lpAniTower;
	static TAni							lpAniEffect;
	static TNumber						lpNumberLevel;
	static TString						lpStringName;
	static TString						lpStringText;
	/**
	 * Entries point into Menu_Main's string pool, so other menus share them; PutDetail writes only
	 * indices 0 and 1.
	 */
	static TString[]					lpStringStat = new TString[5];
	
	static final int					TOWER_NUMBER = 24;
	static final int					PUBLIC_NUMBER = 7;
	static final int					TOTAL_NUMBER = TOWER_NUMBER+PUBLIC_NUMBER;	//	전체 슬롯 갯수		//
	/**
	 * Indexed by slot, as are the next two arrays: Curr holds the last reached level (null if
	 * none) and Next holds the level after it (null at max), both set by RefreshInfo.
	 */
	static CTowerRData[]				lpPublicCurrInfo = new CTowerRData[TOTAL_NUMBER];
	static CTowerRData[]				lpPublicNextInfo = new CTowerRData[TOTAL_NUMBER];
	static TBuildSlot[]					clBuildSlot = new TBuildSlot[TOTAL_NUMBER];
	
	/**
	 * Drop-in animation state: FadeAlpha dims the screen behind the panel, X/Y is the panel
	 * origin, and Speed grows by Gravity each frame.
	 */
	static int							FadeAlpha;
	static boolean						Visible;
	static float						X, Y;
	static float						Speed;
	static float						Gravity;
	
	/**
	 * Drag-scroll state for the tower grid, used only by PutTower.
	 */
	static float						ScrollSpeedY;
	static float						ScrollTouchY;
	static boolean						ScrollMode;
	static boolean						AutoScrollMode;
	
	static int							Step;
	static final int					STEP_OPEN = 0;
	static final int					STEP_PROCESS = 1;
	static final int					STEP_CLOSE = 2;
	static final int					STEP_CLOSE_PREMIUM = 3;
	static final int					STEP_CLOSE_JELLY = 4;
	
	/**
	 * TowerSlot and PublicSlot remember the selection on each tab so that switching tabs in PutUI
	 * restores it.
	 */
	static boolean						TowerMode;
	static int							TowerSlot;
	static int							PublicSlot;
	static int							SelectSlot;
	/**
	 * Vertical scroll offset of the tower grid, clamped to [-210, 0] in PutTower.
	 */
	static float						TowerY;
	
	/**
	 * RefreshInfo sets this to the last slot it finds just completed, and Open uses it to
	 * preselect; -1 means none, and Release resets it.
	 */
	static int							UpgradedSlot = -1;
	static boolean						bUpgradedTower;
	/**
	 * Chooses the argument RefreshInfo passes to Get_NowComplet: 1 when true, 0 when false.
	 */
	static boolean						GameMode;
	static boolean						bUpgradedOk;
	

	public static void			Init()
	{
		lpSpriteUI1 = Menu_Main.lpSpriteUI1;
		lpSpriteUI2 = Menu_Main.lpSpriteUI2;
		lpSpriteUI3 = Menu_Main.lpSpriteUI3;
		lpSpriteMain = Menu_Main.lpSpriteMain;
		lpNumberLevel = Menu_Main.clNumberPrice;
		lpStringName = Menu_Main.clStringPool[0];
		lpStringText = Menu_Main.clStringPool[1];
		lpStringStat[0] = Menu_Main.clStringPool[2];
		lpStringStat[1] = Menu_Main.clStringPool[3];
		lpStringStat[2] = Menu_Main.clStringPool[4];
		lpStringStat[3] = Menu_Main.clStringPool[5];
		lpStringStat[4] = Menu_Main.clStringPool[6];
		
		for(int i=0; i<TOTAL_NUMBER; i++)
			clBuildSlot[i] = new TBuildSlot();
		
		// Passing false means no slot is flagged New at startup, so only unlocks found later by
		// Open or Process are marked.
		RefreshInfo(false);
		
		Visible = false;
	}
	
	/**
	 * Frees the three resources loaded by Open and clears UpgradedSlot, so the next Open starts
	 * with the default selection. It also shows the ad view again when Menu_Main reports ads in
	 * use.
	 */
	private static void			Release()
	{
		TSpriteSun.Delete_Sun(lpSpriteTower);
		TAniSun.Delete_Sun(lpAniEffect);
		TAniSun.Delete_Sun(lpAniTower);
		
		UpgradedSlot = -1;
		Visible = false;
		
		if(Menu_Main.IsAdMob())
		{
			LichDefence2.me.AdView_View();
		}
	}
	
	public static void			Open()
	{
		LichDefence2.me.AdView_UnView();
		
		lpSpriteTower = TSpriteSun.Load_Sun("spr_ui_tower");
		lpAniTower = TAniSun.Load_Sun("ani_towericon");
		lpAniEffect = TAniSun.Load_Sun("ani_ui_tower");
		lpAniEffect.SetLoopNumber(1);
		
		lpStringName.ClearString();
		lpStringText.ClearString();
		lpStringStat[0].ClearString();
		lpStringStat[1].ClearString();
		lpStringStat[2].ClearString();
		lpStringStat[3].ClearString();
		lpStringStat[4].ClearString();
		
		// PutUI draws frame 35 and then a flipped copy to its right, so this centers a panel two
		// frames wide; the negative Y starts it just above the screen.
		X = (TCore.Width/2) - lpSpriteUI1.GetFrameWidth(35);
		Y = -lpSpriteUI1.GetFrameHeight(35);
		Speed = 30.0f;
		Gravity = 2.0f;
		
		TowerMode = true;
		SelectSlot = 0;
		TowerSlot = 0;
		PublicSlot = TOWER_NUMBER;
		TowerY = 42;
		
		// A completed research chosen by RefreshInfo picks the starting tab. If bUpgradedTower is
		// set, that slot is selected on the tower tab; otherwise the shared tab opens on
		// PublicSlot, which is 24 here.
		if(UpgradedSlot >= 0)
		{
			if(bUpgradedTower)
				TowerMode = true;
			else
			{
				TowerMode = false;
				SelectSlot = PublicSlot;
			}
				
			if(bUpgradedTower)
			{
				SelectSlot = UpgradedSlot;
				
				if(TowerMode)
					TowerSlot = SelectSlot;
				else
					PublicSlot = SelectSlot+TOWER_NUMBER;
			}
		}
		
		// Passing true lets slots unlocked since the last refresh be flagged New.
		RefreshInfo(true);
		
		Visible = true;
		FadeAlpha = 0;
		
		if(Menu_Mng.GetUnlockMenu() == 3 &&
			Menu_Mng.IsUnlockMenuEffect())
		{
			Menu_Mng.UnsetUnlockMenuEffect();
			Menu_Mng.OpenUnlockMenuPopup();
		}
		
		Step = STEP_OPEN;
	}
	
	/**
	 * A fast initial speed makes the panel fall away; Process calls Release and returns 1 once it
	 * is off screen.
	 */
	public static void			Close()
	{
		if(Visible)
		{
			Speed = 50;
			Step = STEP_CLOSE;
		}
	}
	
	public static void			CloseJelly()
	{
		if(Visible)
		{
			Speed = 50;
			Step = STEP_CLOSE_JELLY;
		}
	}
	
	/**
	 * Input is accepted only in STEP_PROCESS; the opening and all closing steps report false.
	 */
	public static boolean		IsEnabled()
	{
		boolean				Enabled = false;
		
		if(Visible)
		{
			switch(Step)
			{
			case STEP_OPEN:
			case STEP_CLOSE:
			case STEP_CLOSE_PREMIUM:
			case STEP_CLOSE_JELLY:
				break;
				
			default:
				Enabled = true;
				break;
			}
		}
		
		return Enabled;
	}
	
	/**
	 * Handles the answer to whichever TPopup is open. It is skipped while Popup_Surprise is
	 * enabled. A return code of 1 is treated as confirmation, and any nonzero code closes the
	 * popup at the end.
	 */
	static void					PutPopup()
	{
		int					retCode;
		
		if(Popup_Surprise.IsEnabled() == false)
		{
			retCode = TPopup.Put();
			
			switch(TPopup.GetID())
			{
			case 60:	//	타워 연구 확인		//
				if(retCode == 1)
				{
					int					Gold;
					
					Gold = Game_TowerResearch.Get_ResearchGold(lpPublicNextInfo[SelectSlot]);
					
					// On too little gold, the early return skips TPopup.Unset so the new message
					// popup stays on screen.
					if(Game_Data.Get_Gold() < Gold)
					{
						TPopup.Set(10, TLang.Get("타워 업그레이드"), TLang.Get("금액이 부족합니다."));
						return;
					}
					else
					{
						GoogleAnalytics.SetEvent("C_ITEM", "buy_usinggold_for_item", lpPublicNextInfo[SelectSlot].cName);
						Game_Data.Minus_Gold(Gold);
						// Storing the start time makes nNowTime nonzero, which is what
						// IsUpgradingSlot and IsUpgrading use to treat this slot as in progress.
						lpPublicNextInfo[SelectSlot].nNowTime = TSystem.TIMER;
						Game_Data.Save_File();
						Game_TowerResearch.Save_File();
					}
				}
				break;
			case 62:
				if(retCode == 1)
				{
					int					SlotNumber;
					CInvenItem			lpInven;
					
					SlotNumber = Game_ItemMng.Get_InventorySlotCnt();
					
					// Uses the first inventory entry that matches the item IsTimeIcon looks for;
					// the break after it makes sure only one item is consumed.
					for(int i=0; i<SlotNumber; i++)
					{
						lpInven = Game_ItemMng.m_pclInvenItem[i];
						
						if(lpInven == null) continue;
						if(lpInven.m_nItemKind != 7) continue;
						if(lpInven.m_nItemID != 61) continue;
						
						// The running research may have finished while the popup was open; in that
						// case nothing is consumed and a message is shown instead.
						if(IsUpgradingSlot(SelectSlot) == false)
						{
							TPopup.Set(10, TLang.Get("타워 업그레이드"), TLang.Get("업그레이드 중인 상태가 아닙니다."));
							return;
						}
						
						String[]				strValueName = new String[2];
						String[]				strValue = new String[2];
						
						CItem_BaseData			pBaseData;
						
						pBaseData = lpInven.m_pclEquipItem.m_pBaseData;
						strValueName[0] = String.format("item_%d_id", pBaseData.sKind);
						strValue[0] = "" + pBaseData.sID;
						strValueName[1] = String.format("item_%d_level", pBaseData.sKind);
						strValue[1] = "" + pBaseData.sEquipLv;
						
						Sun_Util.KitManager_UserAction("item_use", strValueName, strValue, 0);
						
						//	남은 시간을 1시간 단축		//
						if(lpPublicNextInfo[SelectSlot] != null)
							lpPublicNextInfo[SelectSlot].nNowTime -= (1000*3600);
						
						Game_ItemMng.Del_InventoryItem(lpInven.m_nInvenID, 1, true);
						Game_TowerResearch.Save_File();
						// Subtracting 3,600,000 ms from the start time adds one hour to the
						// elapsed time. For example, a 2-hour research started 10 minutes ago then
						// shows 70 minutes elapsed and 50 minutes left.
						break;
					}
				}
				break;
			case 63:
				if(retCode == 1)
				{
					// Process returns 2 once the panel has left the screen.
					Speed = 32;
					Step = STEP_CLOSE_PREMIUM;
				}
				break;
			}
			
			if(retCode != 0)
				TPopup.Unset();
		}
	}
	
	/**
	 * For each slot, walks the levels from 0 upward. Curr is level Level-1 and Next is level
	 * Level, and the walk stops at the first level not yet complete, or when Next is null (max
	 * reached). For example, with levels 0 and 1 complete and level 2 not, it stops at Level 2
	 * with Curr at level 1. The slot is Open when that Next level can be learned (bLern).
	 */
	public static void			RefreshInfo(boolean pCheck)				//	데이터를 갱신한다		//
	{
		int						Level;
		boolean					Open;
		boolean					Max;
		
		bUpgradedOk = false;
		
		for(int i=0; i<TOTAL_NUMBER; i++)
		{
			Max = false;
			Open = false;
			Level = 0;
			
			for(;;)
			{
				lpPublicCurrInfo[i] = Game_TowerResearch.Get_CTowerRData(i, Level-1);
				lpPublicNextInfo[i] = Game_TowerResearch.Get_CTowerRData(i, Level);
				
				if(lpPublicNextInfo[i] == null)
				{
					Max = true;
					break;
				}
				
				if(lpPublicCurrInfo[i] == null && lpPublicNextInfo[i].bComplet == false)
				{
					if(lpPublicNextInfo[i].bLern)
						Open = true;
					break;
				}
				
				if(lpPublicCurrInfo[i] != null &&
					lpPublicCurrInfo[i].bComplet && lpPublicNextInfo[i].bComplet == false)
				{
					if(lpPublicNextInfo[i].bLern)
						Open = true;
					break;
				}
				
				Level++;
			}
			
			// A slot counts as newly unlocked when it was closed before, nothing is complete yet
			// and its first level is learnable; the next refresh sees it as Open and clears New
			// again.
			if(pCheck)
			{
				//	새로 해금된 슬롯일 경우		//
				if(clBuildSlot[i].Open == false &&
					lpPublicNextInfo[i] != null &&
					lpPublicNextInfo[i].bLern &&
					lpPublicCurrInfo[i] == null)
				{
					clBuildSlot[i].Open = true;
					clBuildSlot[i].New = true;
					clBuildSlot[i].Level = Level;
					clBuildSlot[i].Max = Max;
				}
				else
				{
					clBuildSlot[i].Open = Open;
					clBuildSlot[i].New = false;
					clBuildSlot[i].Level = Level;
					clBuildSlot[i].Max = Max;
				}
			}
			else
			{
				clBuildSlot[i].Open = Open;
				clBuildSlot[i].New = false;
				clBuildSlot[i].Level = Level;
				clBuildSlot[i].Max = Max;
			}
			
			// Action 2 is the in-progress effect; PutTower and PutPublic loop it, because they
			// reset only actions 0 and 1 to -1.
			if(IsUpgradingSlot(i))
			{
				clBuildSlot[i].Action = 2;	//	업그레이드 진행중		//
			}
			
			// Get_NowComplet gets 0 outside game mode and 1 in it. A hit plays the one-shot
			// completion effect (action 1) and records the slot for Open; if several slots
			// complete, the last one wins.
			if(GameMode == false)
			{
				if(lpPublicCurrInfo[i] != null &&
					lpPublicCurrInfo[i].Get_NowComplet(0))
				{
					clBuildSlot[i].Action = 1;
					clBuildSlot[i].Frame = 0;
					UpgradedSlot = i;
					bUpgradedTower = false;
					bUpgradedOk = true;
				}
			}
			
			if(GameMode)
			{
				if(lpPublicCurrInfo[i] != null &&
					lpPublicCurrInfo[i].Get_NowComplet(1))
				{
					clBuildSlot[i].Action = 1;
					clBuildSlot[i].Frame = 0;
					UpgradedSlot = i;
					bUpgradedTower = false;
					bUpgradedOk = true;
				}
			}
		}
	}
	
	public static boolean		IsUpgradedOk()
	{
		return bUpgradedOk;
	}
	
	/**
	 * Checks whether any slot in one group (towers when true, shared slots otherwise) has research
	 * running; PutDetail uses it to allow only one running research per group.
	 */
	public static boolean		IsUpgrading(boolean pIsTower)
	{
		int					i;
		
		if(pIsTower)
		{
			for(i=0; i<TOWER_NUMBER; i++)
			{
				if(lpPublicNextInfo[i] != null &&
					lpPublicNextInfo[i].nNowTime != 0 &&
					lpPublicNextInfo[i].bComplet == false)
				{
					return true;
				}
			}
		}
		else
		{
			for(i=TOWER_NUMBER; i<TOTAL_NUMBER; i++)
			{
				if(lpPublicNextInfo[i] != null &&
					lpPublicNextInfo[i].nNowTime != 0 &&
					lpPublicNextInfo[i].bComplet == false)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * A slot counts as upgrading when a next level exists, it has been started (nNowTime nonzero)
	 * and it is not complete.
	 */
	public static boolean		IsUpgradingSlot(int pSlot)
	{
		if(lpPublicNextInfo[pSlot] != null &&
			lpPublicNextInfo[pSlot].nNowTime != 0 &&
			lpPublicNextInfo[pSlot].bComplet == false)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sets the mode that RefreshInfo uses for completion checks, then refreshes right away.
	 */
	public static void			ProcessUpgrade(boolean pGameMode)
	{					//	업그레이드를 처리		//
		GameMode = pGameMode;
		RefreshInfo(true);
	}
	
	public static boolean		IsTimeIcon()		//	시간 단축권이 있는지 체크		//
	{
		boolean					bFind;
		CInvenItem				lpInven;
		int						SlotNumber;
		
		bFind = false;
		SlotNumber = Game_ItemMng.Get_InventorySlotCnt();
		
		for(int i=0; i<SlotNumber; i++)
		{
			lpInven = Game_ItemMng.m_pclInvenItem[i];
			
			if(lpInven == null) continue;
			if(lpInven.m_nItemKind != 7) continue;
			if(lpInven.m_nItemID != 61) continue;
			
			bFind = true;
			break;
		}
		
		return bFind;
	}
	
	/**
	 * Draws the info pane for one slot. The title comes from the next level, or from the current
	 * level when the slot is maxed. When not maxed, it shows either the cost and duration or a
	 * progress bar with the time left, plus one action button.
	 */
	public static void			PutDetail(int pSlot, boolean pEnabled)
	{
		String				Title;
		String				Text;
		int					Minute, Hour, Sec, TimeValue;
		int					Gold;
		int					nFont_Size;	
		SArea				stArea;
		CTowerRData			lpDetailInfo = null;
		
		if(lpPublicNextInfo[pSlot] != null)
		{
			Title = lpPublicNextInfo[pSlot].cName;
			Text = lpPublicNextInfo[pSlot].cInfo;
		}
		else
		{
			Title = lpPublicCurrInfo[pSlot].cName;
			Text = lpPublicCurrInfo[pSlot].cInfo;
		}
		
		if(lpPublicNextInfo[pSlot] != null)
			lpDetailInfo = lpPublicNextInfo[pSlot];
		
		lpSpriteUI1.Put(X + 343.0f, Y + 62.0f, 10, 0xFFFFFFFF);		
		lpSpriteUI1.Put(X + 346.0f, Y + 218.0f, 5, 0xFFFFFFFF);
		
		lpStringName.Put(X + 435.0f, Y + 44.0f, 180, TSystem.RGBAToColor(192, 192, 0, 255), 12, 4104, Title);
		lpStringText.Put(X + 435.0f, Y + 114.0f, 150, TSystem.RGBAToColor(51, 51, 51, 255), 11, 8, Text);
		
		lpSpriteUI2.Put(X + 351.0f, Y + 235.0f, 37, 0xFFFFFFFF, 7);
		
		nFont_Size = 11;
		if(TLang.Get_Country() == 1) nFont_Size = 9;
		
		if(clBuildSlot[pSlot].Max == false)
		{
			// Not started or already complete: show the full duration. nEndTime is in ms. For
			// example, 5,400,000 gives 5400 s, which is 1 h 30 m, shown as hours and minutes.
			if(lpDetailInfo.nNowTime <= 0 || lpDetailInfo.bComplet == true)
			{
				TimeValue = (lpDetailInfo.nEndTime/1000);
				Hour = (TimeValue/60/60);
				Minute = (TimeValue/60%60);
				Sec = (TimeValue%60);
				
				String			TimeStr;
				
				TimeStr = "";
				if(TimeValue  < 60) TimeStr += Sec + TLang.Get("초");
				else if(TimeValue  < 3600)
				{
					if(Sec > 0)	TimeStr += Minute + TLang.Get("분") + " " + Sec + TLang.Get("초");
					else TimeStr += Minute + TLang.Get("분");
				}
				else
				{
					if(Sec == 0 && Minute == 0)	TimeStr += Hour + TLang.Get("시간");
					else TimeStr += Hour + TLang.Get("시간") + " " + Minute + TLang.Get("분");
				}
				
				Gold = Game_TowerResearch.Get_ResearchGold(lpDetailInfo);
				
				lpSpriteUI2.Put(X + 378.0f, Y + 187.0f, 7, -1, 3);
				lpSpriteUI2.Put(X + 378.0f, Y + 206.0f, 9, -1, 3);
				
				lpStringStat[0].Put(X + 380.0f, Y + 187.0f, 128, TSystem.RGBAToColor(51, 51, 51, 255), nFont_Size, 7, TLang.Get("소요 시간")+" : "+TimeStr);
				lpStringStat[1].Put(X + 380.0f, Y + 206.0f, 128, TSystem.RGBAToColor(51, 51, 51, 255), nFont_Size, 7, TLang.Get("소모 골드")+" : "+Gold+"Gold");
			}
			else
			{
				//	진행률 바		//
				stArea = new SArea();
				
				stArea.Left = 0;
				stArea.Top = 0;
				// Bar width scales with the elapsed fraction: with a real width of 200, 30 minutes
				// elapsed and a 2-hour duration, the width is 50.
				stArea.Width = (int)(lpSpriteUI2.GetFrameRealWidth(31) * (TSystem.TIMER - lpDetailInfo.nNowTime) / lpDetailInfo.nEndTime);
				stArea.Height = lpSpriteUI2.GetFrameRealHeight(31);
				lpSpriteUI2.PutArea(X + 353.0f, Y + 235.5f, 31, stArea, 0xFFFFFFFF, 7);
				
				lpSpriteUI2.Put(X + 378.0f, Y + 187.0f, 1, -1, 3);
				lpSpriteUI2.Put(X + 378.0f, Y + 206.0f, 7, -1, 3);
				
				// Time left in seconds is the duration minus the elapsed time, both in ms, divided
				// by 1000.
				TimeValue = (int)(lpDetailInfo.nEndTime - (TSystem.TIMER - lpDetailInfo.nNowTime))/1000;
				Hour = (TimeValue/60/60);
				Minute = (TimeValue/60%60);
				Sec = (TimeValue%60);
				
				String			TimeStr;
				
				TimeStr = "";
				if(TimeValue  < 60) TimeStr += Sec + TLang.Get("초");
				else if(TimeValue  < 3600) TimeStr += Minute + TLang.Get("분") + " " + Sec + TLang.Get("초");
				else
				{
					if(Minute > 0)	TimeStr += Hour + TLang.Get("시간") + " " + Minute + TLang.Get("분");
					else TimeStr += Hour + TLang.Get("시간");
				}
				
				if(TLang.Get_Country() == 1){}
				
				lpStringStat[0].Put(X + 378.0f, Y + 185.0f, 128, TSystem.RGBAToColor(51, 51, 51, 255), nFont_Size, 7, TLang.Get("업그레이드 중..."));
				lpStringStat[1].Put(X + 380.0f, Y + 204.0f, 128, TSystem.RGBAToColor(51, 51, 51, 255), nFont_Size, 7, TLang.Get("남은 시간")+" : "+TimeStr);
			}
				
			if(clBuildSlot[pSlot].Open)
			{
				// While this slot is running, the button offers time reduction. It opens popup 62
				// if the item is owned, or popup 63 (go to the premium shop) if not.
				if(IsUpgradingSlot(pSlot))
				{
					if(lpSpriteUI3.Button(X + 435.0f, Y + 290.0f, 13, 0xFFFFFFFF, pEnabled) == 2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						if(IsUpgradingSlot(pSlot))
						{
							if(IsTimeIcon())
							{
								TPopup.Set(62);
							}
							else
							{
								TPopup.Set(63, "", TLang.Get("시간단축 주문서가 없습니다.\n프리미엄 상점으로 이동합니다."));
							}
						}
					}
					
					lpSpriteUI3.Put(X + 435.0f, Y + 290.0f, 12, -1, 8);					
				}
				else
				{
					// Another research in the same tab's group is running, so the start button is
					// drawn disabled and dimmed.
					if(IsUpgrading(TowerMode))
					{
						lpSpriteUI2.Button(X + 435.0f, Y + 290.0f, 79, -1, false);
						lpSpriteUI2.Put(X + 435.0f, Y + 290.0f, 21, 2139062271, 8);
					}
					else
					{
						if(lpSpriteUI2.Button(X + 435.0f, Y + 290.0f, 79, 0xFFFFFFFF, pEnabled) == 2)
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							if(IsUpgrading(TowerMode))
							{
								TPopup.Set(10, TLang.Get("타워 연구"), TLang.Get("2개 이상 동시에 업그레이드를 진행할 수 없습니다."));
							}
							else
							{
								// Popup 60 asks for confirmation; PutPopup then charges the gold
								// and starts the timer.
								TPopup.Set(60, TLang.Get("타워 연구"), TLang.Get("타워 연구를 진행하시겠습니까?"));
							}
						}
						
						lpSpriteUI2.Put(X + 435.0f, Y + 290.0f, 21, -1, 8);
					}
				}
			}
			else
			{
				lpSpriteUI2.Button(X + 435.0f, Y + 290.0f, 79, 0xFFFFFFFF, false);
				lpSpriteUI2.Put(X + 435.0f, Y + 290.0f, 21, 2139062271, 8);
			}
		}
	}
	
	/**
	 * Draws the scrollable tower grid inside a clip rectangle, handles drag and fling scrolling,
	 * and selects a tower on touch release. It then draws the detail pane for the selected slot.
	 */
	public static void			PutTower(boolean pEnabled)			//	타워 정보를 표시		//
	{
		float					x = 0, y = 0;
		
		lpSpriteUI1.Put(X+12, Y+33, 56, 0xffffffff, 2.0f, 0.0f, 0);
		TCore.SetClipArea(lpSpriteUI1.GetPutLeft(), lpSpriteUI1.GetPutTop(), lpSpriteUI1.GetPutWidth(), lpSpriteUI1.GetPutHeight()-2);
		
		if(pEnabled &&
			TInput.IsPush(lpSpriteUI1.GetPutArea())) {
			ScrollTouchY = TInput.GetY(0);
			ScrollSpeedY = 0;
			ScrollMode = false;
			AutoScrollMode = false;
		}
		
		// A touch moving more than 10 px turns into a drag that moves the grid. On release after a
		// drag, pEnabled is cleared for the rest of the frame so the release does not also select
		// an icon or press a button.
		if(ScrollTouchY > 0) {
			if(pEnabled && TInput.IsUse(lpSpriteUI1.GetPutArea())) {
				if(Math.abs(TInput.GetY(0) - ScrollTouchY) > 10) {
					ScrollMode = true;
				}
				
				if(ScrollMode) {
					TowerY += TInput.GetMoveVert();
				}
			}
			
			if(pEnabled && TInput.IsUp(lpSpriteUI1.GetPutArea())) {
				if(ScrollMode) {
					pEnabled = false;
				}
				
				if(Math.abs(TInput.GetY(0) - ScrollTouchY) > 10) {
					AutoScrollMode = true;
					
					// Fling speed is clamped to ±20 and then falls by a factor of 0.9 each frame.
					// Starting at 20, it drops below 0.5 after about 36 frames, which ends
					// auto-scroll.
					ScrollSpeedY = TInput.GetMoveVert();
					
					if(ScrollSpeedY < -20) ScrollSpeedY = -20;
					if(ScrollSpeedY > 20) ScrollSpeedY = 20;
				}
				else {
					ScrollSpeedY = 0;
					ScrollMode = false;
					AutoScrollMode = false;
				}
				
				ScrollTouchY = 0;
			}
		}
		
		if(AutoScrollMode) {
			TowerY += ScrollSpeedY;
			ScrollSpeedY *= 0.9f;
			
			if(Math.abs(ScrollSpeedY) < 0.5f) {
				ScrollSpeedY = 0;
				ScrollMode = false;
				AutoScrollMode = false;
			}
		}
		
		if(TowerY < -210) TowerY = -210;
		if(TowerY > 0) TowerY = 0;
		
		if(lpSpriteUI2.Button(X + 270.0f, Y + 52.0f + TowerY, 78, 0xFFFFFFFF, pEnabled) == 2) {
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Game_TowerBook.Init(-1);
		}
		
		// Uses -TowerY, so this sprite moves opposite to the grid as it scrolls.
		lpSpriteUI3.Put(X + 328.5f, Y + 66.0f - TowerY, 11, 0xFFFFFFFF, 8);
		
		//	타워 아이콘 24개를 표시한다		//
		for(int i=0; i<8; i++) {
			for(int j=0; j<3; j++) {			
				int					Slot;
				
				// There are eight groups of three, placed in two columns by i%2 and four rows by
				// i/2. j=0 is the left icon and j=1, 2 are stacked on the right. For example, i=5,
				// j=2 gives slot 17 at X+290, Y+370 before scrolling.
				Slot = i * 3 + j;	//	슬롯을 구한다		//
				
				if(j == 0) {
					x = X + 52 + ((i % 2) * 152);
					y = Y + 122 + ((i / 2) * 110);
				}
				else if(j == 1) {
					x = X + 138 + ((i % 2) * 152);
					y = Y + 94 + ((i / 2) * 110);
				}
				else if(j == 2) {
					x = X + 138 + ((i % 2) * 152);
					y = Y + 150 + ((i / 2) * 110);
				}
				
				if(clBuildSlot[Slot].Open) {
					lpAniTower.PutFrame((int)x, (int)(TowerY+y-1), 0, (i*3)+j, 0xFFFFFFFF, 1.0f, 0.0f);
				}
				else {
					lpAniTower.PutFrame((int)x, (int)(TowerY+y-1), 0, (i*3)+j, 2139062271, 1.0f, 0.0f);
				}
				
				// While held, the icon is drawn again with the dimming color as press feedback.
				if(TInput.IsUse(((int)x)-20, ((int)(TowerY+y))-20, 40, 40)) {
					lpAniTower.PutFrame((int)x, (int)(TowerY+y-1), 0, (i*3)+j, 2139062271, 1.0f, 0.0f);
				}
				
				// The level badge is drawn twice, first in black offset by half a pixel as a
				// shadow, then in white on top.
				if(clBuildSlot[Slot].Level > 0) {
					lpSpriteMain.Put(x +0.5f, TowerY+y-1+12+0.5f, 109, 0xFF, 0.7f, 0.0f, 3);
					lpNumberLevel.Put(x+0.5f +0.5f, TowerY+y-1+11.5f +0.5f, clBuildSlot[Slot].Level, 0, 0xFF, 0.6f, 7);
					
					lpSpriteMain.Put(x, TowerY+y-1+12, 109, 0xFFFFFFFF, 0.7f, 0.0f, 3);
					lpNumberLevel.Put(x+0.5f, TowerY+y-1+11.5f, clBuildSlot[Slot].Level, 0, 0xFFFFFFFF, 0.6f, 7);
				}
				
				if(pEnabled && TInput.IsUp(((int)x)-20, ((int)(TowerY+y))-20, 40, 40)) {
					SelectSlot = Slot;
				}
				
				if(clBuildSlot[Slot].Max)
				{
					lpSpriteTower.Put(x, (int)(TowerY+y)+10, 11, 0xFFFFFFFF, 8);
				}
				
				if(clBuildSlot[Slot].Action >= 0)
				{
					// PutFrameJ returning true marks the end of a pass. One-shot actions 0 and 1
					// are then cleared, while action 2 keeps looping.
					if(lpAniEffect.PutFrameJ(x, TowerY+y-1, clBuildSlot[Slot].Action, clBuildSlot[Slot].Frame++, 0xff, 1.0f, 0.0f, 0))
					{
						clBuildSlot[Slot].Frame = 0;
					
						if(clBuildSlot[Slot].Action == 0 || clBuildSlot[Slot].Action == 1)
							clBuildSlot[Slot].Action = -1;
					}
				}
				
				if(Slot == SelectSlot)
				{
					lpSpriteUI2.Put((int)x, (int)(TowerY+y), 5, 0xFFFFFFFF, 8);	
				}
				
				// Draws a sprite at the group's midpoint, between the left icon and the right
				// pair.
				x = (float) (X + 95 + ((i % 2) * 150));
				y = (float) (Y + 122 + ((i / 2) * 110));
				lpSpriteUI3.Put(x, TowerY+y, 4, 0xFFFFFFFF, 8);
			}
		}
		
		// The clip is reset before PutDetail so the detail pane, which lies outside the grid area,
		// is not cut off.
		TCore.SetClipArea();
		
		PutDetail(SelectSlot, pEnabled);
	}
	
	/**
	 * Draws the seven shared-research buttons, which do not scroll, and then the detail pane for
	 * SelectSlot. They sit in columns by i/3 and rows by i%3. The seventh (i=6) would fall in row
	 * 0 of the third column, so it is moved down to row 2.
	 */
	public static void			PutPublic(boolean pEnabled)		//	공용연구 정보를 표시		//
	{
		float				x, y;
		
		lpSpriteUI1.Put(X+12, Y+33, 56, 0xFFFFFFFF, 2.0f, 0.0f, 0);
		
		if(lpSpriteUI2.Button(X + 270.0f, Y + 52.0f, 78, 0xFFFFFFFF, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Game_TowerBook.Init(-1);
		}
		
		for(int i=0; i<PUBLIC_NUMBER; i++)
		{		
			x = X + 70 + (i/3) * 104;
			y = Y + 125 + (i%3) * 55;
			int				Slot;	//	슬롯		//
			int				Color;	//	버튼 컬러		//
			
			Slot = i+TOWER_NUMBER;	//	공용 슬롯만 계산		//
			
			if(i == 6) y = Y + 125 + 110;
			
			Color = 0xFFFFFFFF;
			if(clBuildSlot[Slot].Open == false)
				Color = 2139062271;
			
			if(lpSpriteTower.Button(x, y, i+100, Color, pEnabled) == 2)
			{
				Sun_Util.SoundEffPlay(TSound.EFFID_00);
				TowerMode = false;
				SelectSlot = Slot;
			}	
			
			if(clBuildSlot[Slot].Level > 0)
			{
				lpSpriteMain.Put(x +0.5f, y+12+0.5f, 109, 0xFF, 0.7f, 0.0f, 3);
				lpNumberLevel.Put(x+0.5f +0.5f, y+11.5f +0.5f, clBuildSlot[Slot].Level, 0, 0xFF, 0.6f, 7);
				
				lpSpriteMain.Put(x, y+12, 109, 0xFFFFFFFF, 0.7f, 0.0f, 3);
				lpNumberLevel.Put(x+0.5f, y+11.5f, clBuildSlot[Slot].Level, 0, 0xFFFFFFFF, 0.6f, 7);
			}
			
			if(clBuildSlot[Slot].Max)
			{
				lpSpriteTower.Put(x, y +10, 11, 0xFFFFFFFF, 8);
			}
			
			if(clBuildSlot[Slot].Action >= 0)
			{
				if(lpAniEffect.PutFrameJ(x, y-1,clBuildSlot[Slot].Action,
					clBuildSlot[Slot].Frame++, 0xff, 1.0f, 0.0f, 0))
				{
					clBuildSlot[Slot].Frame = 0;
					
					if(clBuildSlot[Slot].Action == 0 || clBuildSlot[Slot].Action == 1)
						clBuildSlot[Slot].Action = -1;
				}
			}
			
			if(Slot == SelectSlot)
			{
				lpSpriteUI2.Put(x, y, 5, 0xFFFFFFFF, 8);
			}
			
			// Draws a sprite to the right of every first-column button and of the third button in
			// the second column.
			if((i/3) == 0 ||
				((i/3) == 1 && (i%3) == 2))
			{
				lpSpriteTower.Put(x + 50, y, 2, 0xFFFFFFFF, 8);
			}
		}
		
		PutDetail(SelectSlot, pEnabled);
	}
	
	/**
	 * Draws the panel frame, the two tabs and the close button. Switching tabs saves SelectSlot
	 * into the tab being left and restores the other tab's saved slot.
	 */
	private static void			PutUI(boolean pEnabled)		//	공용 UI를 표시		//
	{
		lpSpriteUI1.Put(X, Y, 35, 0xFFFFFFFF);
		lpSpriteUI1.Put(X+lpSpriteUI1.GetFrameWidth(35)-0.5f, Y, 35, 0xFFFFFFFF, 16);
		
		if(TowerMode)
		{
			lpSpriteUI3.Put(X + 92.0f, Y + 12.5f, 10, -1, 8);
			lpSpriteUI3.Put(X + 92.0f, Y + 12.5f, 5, -1, 8);
			
			if(lpSpriteUI3.Button(X + 253.0f, Y + 12.5f, 9, -1, pEnabled) == 2)
			{
				TowerSlot = SelectSlot;
				SelectSlot = PublicSlot;
				TowerMode = false;
			}
			
			lpSpriteUI3.Put(X + 253.0f, Y + 12.5f, 8, -1, 8);
		}
		else
		{
			if(lpSpriteUI3.Button(X + 92.0f, Y + 12.5f, 9, -1, pEnabled) == 2)
			{
				PublicSlot = SelectSlot;
				SelectSlot = TowerSlot;
				TowerMode = true;
			}
			
			lpSpriteUI3.Put(X + 92.0f, Y + 12.5f, 6, -1, 8);
			lpSpriteUI3.Put(X + 253.0f, Y + 12.5f, 10, -1, 8);
			lpSpriteUI3.Put(X + 253.0f, Y + 12.5f, 7, -1, 8);
		}
		
		if(lpSpriteUI1.Button(X + 524, Y + 14, 0, -1, 1.0f, 2.0f, pEnabled) == 2)
		{
			Speed = 50;
			Step = STEP_CLOSE;
		}
	}
	
	/**
	 * Called once per frame. It returns 0 while the panel is shown or hidden, or 1 (close), 2
	 * (premium shop) or 3 (CloseJelly) on the frame Release runs.
	 */
	public static int			Process(boolean pEnabled)		//	업그레이드 정보를 표시 	//
	{
		int						RetCode = 0;
		
		if(Visible)
		{
			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, FadeAlpha));
				
			switch(Step)
			{
			case STEP_OPEN:		//	열기		//
				// The panel falls faster each frame. At Y 33 it bounces back at one eighth of its
				// speed until the rebound is slower than Gravity: a hit at 60 rebounds at -7.5 and
				// keeps moving, while a hit at 10.5 rebounds at about -1.3 and settles.
				Y += Speed;
				Speed += Gravity;
				
				// With steps of 24, the dim layer reaches its cap of 128 on the sixth frame.
				FadeAlpha += 24;
				
				if(FadeAlpha >= 128)
					FadeAlpha = 128;
				
				if(Y > 33)
				{
					Y = 33;
					Speed = (-Speed/8);
					if(Speed > -Gravity) Step = STEP_PROCESS;
				}
				
				PutUI(false);
				
				if(TowerMode)
					PutTower(false);
				else
					PutPublic(false);
				
				break;
			case STEP_PROCESS:
				// Refreshing every frame lets research that finishes while the panel is open
				// update its slot and start its effect.
				RefreshInfo(true);
				PutUI(pEnabled);
				
				if(TowerMode)
					PutTower(pEnabled);
				else
					PutPublic(pEnabled);
				
				break;
			case STEP_CLOSE://	닫기		//
				PutUI(false);
				
				if(TowerMode)
					PutTower(false);
				else
					PutPublic(false);
				
				Y += Speed;
				Speed += Gravity;
				
				FadeAlpha -= 24;
				
				if(FadeAlpha <= 0)
					FadeAlpha = 0;
				
				if(Y > TCore.Height)
				{
					Release(); 
					return 1;
				}
				
				break;
			case STEP_CLOSE_PREMIUM://	프리미엄 상점으로 이동		//
				PutUI(false);
				
				if(TowerMode)
					PutTower(false);
				else
					PutPublic(false);
				
				Y += Speed;
				Speed += Gravity;
				
				FadeAlpha -= 24;
				
				if(FadeAlpha <= 0)
					FadeAlpha = 0;
				
				if(Y > TCore.Height)
				{
					Release();
					return 2;
				}
				
				break;
			case STEP_CLOSE_JELLY:
				PutUI(false);
				
				if(TowerMode)
					PutTower(false);
				else
					PutPublic(false);
				
				Y += Speed;
				Speed += Gravity;
				
				FadeAlpha -= 24;
				
				if(FadeAlpha <= 0)
					FadeAlpha = 0;
				
				if(Y > TCore.Height)
				{
					Release();
					return 3;
				}
				
				break;
			}
				
			// Drawn after the panel so the tower book and any TPopup appear on top of it.
			Game_TowerBook.Draw();
			PutPopup();
		}		
		return RetCode;
	}

}
