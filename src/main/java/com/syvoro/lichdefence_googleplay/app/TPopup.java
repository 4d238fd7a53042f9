/*
 * Shows one modal popup at a time, kept entirely in static fields, so a new popup always replaces
 * the current one. Set records the popup ID, its texts and an optional item, pauses the game UI
 * and clears pending input. Put is then called once per frame: it fades in a dark backdrop, draws
 * the panel chosen by ID, hit-tests its buttons and returns a result code, which is 0 on any frame
 * where no button was released. Unset closes the popup and resumes the game unless another listed
 * screen is still open. Init must run before the first Put, and Release frees what Init loaded.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.SArea;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSceneManager;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class TPopup
{
	/**
	 * Result codes returned by Put. YES and OK share the value 1, so a caller can test either one
	 * against a single-button or a two-button popup; 0 means no button was released this frame.
	 */
	static final int		NO = -1;
	static final int		YES = 1;
	static final int		OK = 1;
	/**
	 * Popup IDs passed to Set. Put's switch picks the layout from these, and several IDs share one
	 * case.
	 */
	static final int		NORMAL_OK = 10;
	static final int		NORMAL_YESNO = 11;
	static final int		WEAPON_UPGRADE_YESNO = 20;
	static final int		WEAPON_UPGRADE_PROGRESS = 21;
	static final int		WEAPON_UPGRADE_OK = 22;
	static final int		WEAPON_UPGRADE_FAIL = 23;
	static final int		LOCK_OPEN_YESNO = 30;
	static final int		LOCK_OPEN_PROGRESS = 31;
	static final int		LOCK_OPEN_OK = 32;
	static final int		LOCK_OPENITEM_YESNO = 33;
	static final int		BOX_OPEN_YESNO = 34;
	static final int		ITEM_SELL_YESNO = 40;
	static final int		ITEM_BUY_YESNO = 41;
	static final int		ITEM_DRESS_YESNO = 42;
	static final int		ITEM_USE_YESNO = 43;
	static final int		ITEM_RELEASE_YESNO = 44;
	static final int		SKILL_UPGRADE_OK = 50;
	static final int		SKILL_UPGRADE_POINT = 51;
	static final int		SKILL_UPGRADE_LEARN = 52;
	static final int		SKILL_UPGRADE_YESNO = 53;
	static final int		SKILL_BUYSLOT_YESNO = 54;
	static final int		TOWER_UPGRADE_YESNO = 60;
	static final int		TOWER_UPGRADE_TIME = 62;
	static final int		TOWER_TIMEICON_YESNO = 63;
	static final int		JELLY_WANT = 64;
	static final int		LICH_DETAIL = 70;
	static final int		PARTS_DETAIL = 71;
	static final int		REVIRAL_YESNO = 72;
	static final int		REVIRAL_BUY = 73;
	static final int		TUTORIAL_RESULT = 74;
	static final int		NON_BUTTON = 75;
	static final int		UNLOCK_MENU_OK = 80;
	static final int		BUY_SKILLSLOT = 90;
	static final int		INIT_SKILL = 91;
	static final int		SKILLSLOT_OK = 92;
	static final int		NOWWAVEDATA_START = 93;
	static final int		NOWWAVEDATA_NOSAVE = 94;
	static final int		REVIEWPOPUP_0 = 95;
	static final int		REVIEWPOPUP_1 = 96;
	static final int		ADDONEDAYITEM = 97;
	static final int		NOTENETWORK_LINKING = 98;
	static final int		BOARD_YESNO = 99;
	static final int		BUY_SURPRISE = 100;
	static final int		BUY_OPENTOWER = 101;
	static final int		BUY_SKILLSLOT2 = 102;
	static final int		CLOUD_LOAD_YESNO = 110;
	static final int		CLOUD_SAVE_YESNO = 111;
	static final int		CLOUD_LOAD_CONFIRM = 112;
	static final int		TUTORIAL_YESNO = 113;

	/**
	 * 0 means no popup is shown; IsDraw, Unset and Put all key off this.
	 */
	static int				ID;						// 어떤 팝업인지
	/**
	 * Advanced by 2 on each Put of a progress popup and reset to 0 by Set and Unset. Read it
	 * through GetProgress to detect completion at 100.
	 */
	static int				Progress;				// 업그레이드 등 진행중일때
	/**
	 * Index 0 to 2 of the chosen upgrade material or revival option; Set and Unset reset it to 0.
	 */
	static int				SelectIndex;			// 선택된 항목 표시 
	static String			Title;					// 제목
	static String			Message;				// 내용

	/**
	 * Only read to colour the title by the item's rarity in the generic yes/no layout; null leaves
	 * the title white.
	 */
	static Game_ItemData	lpItem;					// 팝업 대상 아이템
	static TSprite			lpSpriteUI;				// UI 스크라이트
	static TSprite			lpSpriteIcon;			// Icon 스크라이트
	static TAni				lpAniGoods;				// 아이템 스크라이트
	static TAni				lpAniEffect;			// Popup 효과 ani

	/**
	 * Drawn with the UI sprite sheet passed in Init, showing the price on the skill-slot and
	 * purchase popups.
	 */
	static TNumber			clNumberPrice = new TNumber();	// 사용되는 가격 표시 숫자

	static TString			clStringTitle = new TString();		// 팝업 타이틀
	/**
	 * One text object per text line drawn in a frame, taken in order through idx in Put. The most
	 * any layout uses is 11 (LICH_DETAIL), within the 16 made here.
	 */
	static TString[]		clStringText = new TString[16];		// 팝업 텍스트

	/**
	 * Reused each frame as the clip rectangle that reveals part of the progress bar.
	 */
	static SArea			stArea = new SArea();	// 화면 출력 영역 파라미터 (layer bar 표시)
	/**
	 * Fade level for the popup. It rises 32 per frame and is capped at 255, so after 8 frames (8 ×
	 * 32 = 256) it holds at 255. The backdrop uses half of it, about 127.
	 */
	static int				AlphaCount;				// 팝업 배경 알파값 증가에 쓰임
	/**
	 * Keeps the material index chosen when the upgrade is confirmed, so the progress popup can
	 * still draw that material after Set resets SelectIndex.
	 */
	static int				SelectSave;


	/**
	 * Loads the sprites, animations and fonts only when the UI sprite is still null, so repeated
	 * calls do not reload them.
	 */
	public static void Init()				// 메모리 할당
	{
		if(lpSpriteUI == null)
		{
			lpSpriteUI = TSpriteSun.Load_Sun("spr_ui_popup");
			lpSpriteIcon = TSpriteSun.Load_Sun("spr_icon");

			lpAniGoods = TAniSun.Load_Sun("ani_ui_item");
			lpAniEffect = TAniSun.Load_Sun("ani_ui_popup");

			clNumberPrice.Init(lpSpriteUI, 8, 21, 0);
			clStringTitle.Init("NanumGothicBold.ttf");

			// Every text slot is created here because Put uses them by index without null checks.
			for(int i=0 ; i<16 ; i++)
			{
				clStringText[i] = new TString();
				clStringText[i].Init("NanumGothicBold.ttf");
			}
		}
	}

	/**
	 * Frees the resources loaded by Init. The text slots are nulled, so Put must not run again
	 * until they are recreated.
	 */
	public static void Release()			// 메모리 해제
	{
		TSpriteSun.Delete_Sun(lpSpriteUI);
		TSpriteSun.Delete_Sun(lpSpriteIcon);

		TAniSun.Delete_Sun(lpAniEffect);
		TAniSun.Delete_Sun(lpAniGoods);

		clStringTitle.Release();
		for(int i=0 ; i<16 ; i++)
		{
			clStringText[i].Release();
			clStringText[i] = null;
		}
	}

	/**
	 * True while a popup ID is set, meaning Put will draw something.
	 */
	public static boolean IsDraw()			// 출력중인지 체크
	{
		return (ID != 0);
	}

	public static int GetID()				// 닫을때 ID 알기 위해서
	{
		return ID;
	}
	
	public static int GetProgress()			// 업그레이드 시간 받아 오기 위해서
	{
		return Progress;
	}

	public static int GetSelectIndex()		// 부활비석 받아 오기 위해서
	{
		return SelectIndex;
	}

	/**
	 * Shortcut for popups whose layout needs no title or message.
	 */
	public static void Set(int pID)
	{
		Set(pID, "", "");
	}

	public static void Set(int pID, String pTitle, String pMessage)
	{
		Set(pID, pTitle, pMessage, null);
	}

	/**
	 * Opens popup pID, closing any current popup first without restarting its fade.
	 */
	public static void Set(int pID,	String pTitle, String pMessage,	Game_ItemData pItem)
	{
		// Passing false keeps AlphaCount. A popup that replaces another one therefore appears at
		// the current opacity, while one opened after a plain Unset fades in from 0.
		Unset(false);

		Title = pTitle;
		Message = pMessage; 
		lpItem = pItem;
		ID = pID;
		Progress = 0;
		SelectIndex = 0;

		// Pauses the game UI while the popup is up; Unset lifts the pause again.
		Game_UI.SetPause(true);
	
		// Drops queued input so events from before the popup opened are not read by its buttons.
		TInput.Clear();
	}

	public static void Unset()
	{
		Unset(true);
	}

	/**
	 * Clears the popup state. The flag chooses whether the next popup fades in from zero.
	 */
	public static void Unset(boolean pInitAlpha)
	{
		if(ID != 0)
		{
			ID = 0;
			Progress = 0;
			SelectIndex = 0;
			Title = "";
			Message = "";

			// Clearing events and re-enabling input undoes the SetEnabled(false) that Put leaves
			// in place at the end of each frame.
			TInput.Clear();			// Event 갖고 있는거 삭제
			TInput.SetEnabled(true);
			
			if(pInitAlpha == true) 
				AlphaCount = 0;
		}

		// Runs even when no popup was open. The game stays paused while a result, config, monster
		// book, quest or rank-up screen still exists.
		if(Game_Result.IsExist()==false && Game_Config.IsExist()==false && Game_MonsterBook.IsExist()==false
		&&Game_Quest.IsExist()==false 	&& Game_RankUp.IsExist()==false)
		{
			Game_UI.SetPause(false);
		}
	} 

	/**
	 * Draws the current popup and polls its buttons, returning 0, YES, NO or a layout-specific
	 * code. Every button follows the same steps: draw the button frame, redraw it gray while IsUse
	 * reports it held, set result when IsUp reports a release, then draw its label frame. IsUse
	 * and IsUp test the sprite frame just put, so each check must directly follow its own Put. In
	 * two-button layouts the NO check runs last, so NO would win if both reported a release in one
	 * frame.
	 */
	public static int Put()
	{
		// Labels for the three revival slots; only indices 0 to 2 are drawn.
		String ReviralText[] = new String[4];

		ReviralText[0] = "일반부활";
		ReviralText[1] = "특수부활";
		ReviralText[2] = "현금부활";
		ReviralText[3] = "";

		// idx counts the text slots used this frame, so every line of text gets its own TString.
		int result = 0;
		int idx = 0;
		if(ID != 0)
		{
			// All popup coordinates are offsets from the screen centre.
			int px = TCore.Width / 2;
			int py = TCore.Height / 2;

			int pw = 228;

			// Fade step. Set keeps the value from the previous popup, so only a popup opened after
			// Unset() starts from 0.
			AlphaCount += 32;
			if(AlphaCount > 255)
				AlphaCount = 255;

			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount/2));

			// Input is switched on only while the popup's buttons are hit-tested, and switched off
			// again at the end of Put.
			TInput.SetEnabled(true);

			// Every drawing colour carries the fade alpha, so panel, text and buttons fade in
			// together.
			int WhiteColor = TSystem.RGBAToColor(255, 255, 255, AlphaCount);
			int GrayColor = TSystem.RGBAToColor(127, 127, 127, AlphaCount);
			int YellowColor = TSystem.RGBAToColor(255, 255, 0, AlphaCount);

			Game_ItemData lpData;

			// An ID with no case here gets only the dimmed backdrop, and Put returns 0 for it.
			switch(ID)
			{
				// Single confirm button layout showing the Message text; returns YES when the
				// button is released.
				case NORMAL_OK:				// 내용 popup
				case SKILLSLOT_OK:
				case NOWWAVEDATA_NOSAVE:	//이러한 데이터는 저장할 수 없습니다.
				case ADDONEDAYITEM:			//리뷰창 끝-- 정식 유저
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					clStringText[idx++].Put(px, py - 16, pw, WhiteColor, 12, 0x1008, Message);

					lpSpriteUI.Put(px, py + 42, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 42, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px, py + 42, 5, WhiteColor, 8);

				}break;


				// Weapon upgrade confirmation: shows the attack gain of the next level, lets the
				// player pick one of three materials and shows the success rate for that material.
				case WEAPON_UPGRADE_YESNO: 	// 무기 강화 여부
				{
					lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					TSceneManager.Present();

					lpData = Popup_Lich.GetSelectItemData();
					CInvenItem	lpUpgrade = Popup_Lich.GetSelectItemUpgrade();
					
					clStringTitle.Put(px, py - 92, pw, YellowColor, 14, 0x1008, TLang.Get("무기 강화"));

					// Rates are in hundredths of a percent. Asking for level m_nUpgradeLv+1 gives
					// the gain of the next level, so a prate of 250 is shown as +2.5%.
					int prate = Game_ItemMng.Get_ItemStronger_DamagePer(lpUpgrade.m_nUpgradeLv+1);

					clStringText[idx++].Put(px, py - 60, pw, WhiteColor, 12, 0x1008, String.format("%s %s +%.1f%%)", lpData.m_pBaseData.cName, TLang.Get("공격력"), (float)prate / 100.0f));


					// 강화 재료 선택
					for(int i=0; i<3; i++)
					{
						int Count = Game_ItemMng.Get_Inventory_ItemCnt(7, -1, i+0, 3);
						if(Count > 0)
						{
							lpSpriteUI.Put(px - 60 + (i * 60), py - 8, 9+i, WhiteColor, 8);
							lpSpriteIcon.Put(px - 60 + (i * 60), py - 8, 5, WhiteColor, 8);

							if(lpSpriteIcon.IsUse())
							{
								lpSpriteIcon.Put(px - 60 + (i * 60), py - 8, 5, GrayColor, 8);
							}
							if(lpSpriteIcon.IsUp())
							{
								Sun_Util.SoundEffPlay(TSound.EFFID_00);
								SelectIndex = i;
							}
						}						
						else
						{
							// A selected material the player has none of passes the selection to
							// the next slot, wrapping 2 to 0. If no material is owned at all, the
							// selection moves 0 to 1 to 2 to 0 within one pass and ends at 0. If
							// only material 1 is owned and slot 2 was selected, it lands on 0 this
							// frame and on 1 the next.
							if((i==0) && (i == SelectIndex))
								SelectIndex = 1;
							else if((i==1) && (i == SelectIndex))
								SelectIndex = 2;
							else if((i==2) && (i == SelectIndex))
								SelectIndex = 0;

							lpSpriteUI.Put(px - 60 + (i * 60), py - 8, 9+i, GrayColor, 8);
							lpSpriteIcon.Put(px - 60 + (i * 60), py - 8, 5, GrayColor, 8);
						}
						if(i == SelectIndex)
							lpSpriteUI.Put(px - 60 + (i * 60), py - 8, 1, WhiteColor, 8);

						// The count is shown for every slot, including x0 for materials the player
						// has none of.
						clStringText[idx++].Put((px-60) + (i * 60) + 20, py - 18 + 24, 130, YellowColor, 10, 0x1003, String.format("x%d",Count));
					}

					// The success rate comes from the stronger-item entry at SelectIndex and the
					// upgrade state, in hundredths of a percent, so 5000 is shown as 50.0%.
					clStringText[idx++].Put(px, py + 40, pw, WhiteColor, 10, 0x1008, String.format("%s : %.1f%%", TLang.Get("강화성공률"),(float)Game_ItemMng.Get_ItemStronger_Rate(Game_ItemMng.m_pclStrongerItem[SelectIndex], lpUpgrade)/100.0f));

					// YES is drawn gray and not hit-tested when the chosen material has run out,
					// so the upgrade can only be confirmed with a material in stock.
					if(Game_ItemMng.Get_Inventory_ItemCnt(7, -1, SelectIndex+0, 3) == 0)
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
						lpSpriteUI.Put(px - 50, py + 82, 5, GrayColor, 8);
					}
					else
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, WhiteColor, 8);

						if(lpSpriteUI.IsUse())
						{
							lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
						}
						if(lpSpriteUI.IsUp())
						{
							// Saved before returning so WEAPON_UPGRADE_PROGRESS can show the
							// material after the next Set clears SelectIndex.
							SelectSave = SelectIndex;
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							result = TPopup.YES;
						}
						lpSpriteUI.Put(px - 50, py + 82, 5, WhiteColor, 8);
					}
					
					lpSpriteUI.Put(px + 50, py + 82, 2, WhiteColor, 8);
					
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px + 50, py + 82, 2, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.NO;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px + 50, py + 82, 7, WhiteColor, 8);

				}break;

				// Progress popups have no buttons and return 0 on every frame. The caller watches
				// GetProgress to find out when the bar has filled.
				case WEAPON_UPGRADE_PROGRESS:
				case LOCK_OPEN_PROGRESS:
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					if(ID == WEAPON_UPGRADE_PROGRESS)
					{
						clStringTitle.Put(px, py - 50, pw, YellowColor, 12, 0x1008, TLang.Get("무기 강화중..."));
						// Frame 9 plus the saved material index, matching the frames the material
						// slots use above.
						lpSpriteUI.Put(px, py - 8, SelectSave + 9, WhiteColor, 8);
						lpSpriteIcon.Put(px, py - 8, 5, WhiteColor, 8);
					}
					else if(ID == LOCK_OPEN_PROGRESS)
					{
						lpData = Popup_Lich.GetSelectItemData();
						clStringTitle.Put(px, py - 50, pw, YellowColor, 12, 0x1008, TLang.Get("봉인 해제중..."));
						// The slot frame is offset by the item's rarity level, in the same 9-based
						// frame range the material slots use.
						lpSpriteUI.Put(px, py - 8, lpData.m_pBaseData.cRareLv + 9, WhiteColor, 8);
						lpAniGoods.PutFrameJ(px, py - 4, 1, lpData.m_pBaseData.sImgIdx[0], 255, 0.9f, 0.0f, 0);
					}

					lpAniEffect.PutJ(px, py - 8, 0, 255, 1.0f, 0.0f, 0);

					// 로딩바 출력
					if(Progress < 100)
					{
						stArea.Left = 0;
						stArea.Top = 0;
						stArea.Width = (short)((lpSpriteUI.GetFrameRealWidth(16) * Progress) / 100);
						stArea.Height = (short)lpSpriteUI.GetFrameRealHeight(16);
						Progress += 2;

						// The full bar is drawn gray first and the filled part is drawn white over
						// it through the stArea clip.
						lpSpriteUI.Put(px - lpSpriteUI.GetFrameWidth(16)/2, py + 40, 16, GrayColor, 7);
						lpSpriteUI.PutArea(px - lpSpriteUI.GetFrameWidth(16)/2, py + 40, 16, stArea, WhiteColor, 7);
					}
					else
					{
						lpSpriteUI.Put(px - lpSpriteUI.GetFrameWidth(16)/2, py + 40, 16, WhiteColor, 7);
					}

				}break;

				// Success notice for the item selected in Popup_Lich, with one confirm button that
				// returns YES.
				case WEAPON_UPGRADE_OK:
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					lpData = Popup_Lich.GetSelectItemData();

					clStringTitle.Put(px, py - 40, pw, YellowColor, 12, 0x1008,	lpData.m_pBaseData.cName);
					clStringText[idx++].Put(px, py, pw, WhiteColor, 12, 0x1008, TLang.Get("장비 강화에 성공하였습니다."));

					lpSpriteUI.Put(px, py + 40, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 40, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px, py + 40, 5, WhiteColor, 8);

				}break;

				// Failure notice; the heading is the Title given to Set.
				case WEAPON_UPGRADE_FAIL:
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					clStringTitle.Put(px, py - 40, pw, YellowColor, 12, 0x1008, Title);
					clStringText[idx++].Put(px, py, pw, WhiteColor, 12, 0x1008, TLang.Get("장비 강화에 실패하여 아이템이 소실되었습니다."));

					lpSpriteUI.Put(px, py + 40, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 40, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px, py + 40, 5, WhiteColor, 8);

				}break;

				// Single-button notice whose only button returns NO, drawn with the cancel frames
				// 2 and 7.
				case NOTENETWORK_LINKING: // 네트워크 설정하세요.
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					// strings
					clStringText[idx++].Put(px, py - 16, pw, WhiteColor, 12, 0x1008, Message);

					lpSpriteUI.Put(px, py + 42, 2, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 42, 2, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.NO;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px, py + 42, 7, WhiteColor, 8);

				}break;


				// Generic confirm/cancel layout with Title and Message. When an item was given to
				// Set, its rarity colours the title.
				case LOCK_OPEN_YESNO: 		// 봉인 해제 여부
				case ITEM_BUY_YESNO:        // 아이템 구매 여부
				case ITEM_SELL_YESNO: 		// 아이템 판매 여부
				case ITEM_DRESS_YESNO:		// 아이템 장착 여부
				case ITEM_USE_YESNO:
				case ITEM_RELEASE_YESNO:    // 아이템 봉인해제 여부
				case BOX_OPEN_YESNO:		// 보물상자 열기
				case REVIRAL_BUY:			// 부활 구매
				case BOARD_YESNO:			// 명예의 전당 불러오기
				case TUTORIAL_YESNO:
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					// 아이템 등급에 따른 제목 색상
					int TitleColor = 0xffffffff;
					if(lpItem!=null)
					{
						switch(lpItem.m_pBaseData.cRareLv)
						{
							case 0:	TitleColor = 0xffffffff;	break;
							case 1:	TitleColor = TSystem.RGBAToColor(134, 197, 255, 255);	break;
							case 2:	TitleColor = TSystem.RGBAToColor(255, 238, 47, 255);	break;
						}
					}

					clStringTitle.Put(px, py - 40, pw, TitleColor, 12, 0x1008, Title);
					clStringText[idx++].Put(px, py - 10, pw, WhiteColor, 12, 0x1008, Message);

					lpSpriteUI.Put(px - 50, py + 40, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px - 50, py + 40, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;

						// Only the seal-open and box-open confirmations play their own sound on
						// YES; the other IDs in this group play none.
						if(ID == LOCK_OPEN_YESNO)
							Sun_Util.SoundEffPlay(TSound.EFFID_03);
						else if(ID == BOX_OPEN_YESNO)
							Sun_Util.SoundEffPlay(TSound.EFFID_04);
					}
					lpSpriteUI.Put(px - 50, py + 40, 5, WhiteColor, 8);

					lpSpriteUI.Put(px + 50, py + 40, 2, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px + 50, py + 40, 2, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.NO;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px + 50, py + 40, 7, WhiteColor, 8);

				}break;

				// Same confirm/cancel layout as the group above, with the title in yellow and no
				// rarity colouring.
				case SKILL_UPGRADE_YESNO:   // 스킬 업그레이드 (업그레이드하시겠습니다?)
				case TOWER_UPGRADE_YESNO:	// 타워 업그레이드 (업그레이드 비용)
				case LOCK_OPENITEM_YESNO:
				case TOWER_TIMEICON_YESNO:
				case JELLY_WANT:			// 젤리 부족합니다. 사시겠습니까?
				case NOWWAVEDATA_START:		// 현재 진행되고 있는 데이터 정보 start
				case REVIEWPOPUP_0:			// 리뷰팝업창 -- 
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					clStringTitle.Put(px, py - 40, pw, YellowColor, 12, 0x1008,	Title);
					clStringText[idx++].Put(px, py - 10, pw, WhiteColor, 12, 0x1008, Message);

					lpSpriteUI.Put(px - 50, py + 40, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px - 50, py + 40, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;

						if(ID == LOCK_OPEN_YESNO)
							Sun_Util.SoundEffPlay(TSound.EFFID_03);
						else if(ID == BOX_OPEN_YESNO)
							Sun_Util.SoundEffPlay(TSound.EFFID_04);
					}
					lpSpriteUI.Put(px - 50, py + 40, 5, WhiteColor, 8);

					lpSpriteUI.Put(px + 50, py + 40, 2, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px + 50, py + 40, 2, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.NO;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px + 50, py + 40, 7, WhiteColor, 8);

				}break;

				// Revival choice. Put returns 1 to 3 for the slot confirmed (SelectIndex + 1) and
				// 4 for cancel, rather than YES or NO.
				case REVIRAL_YESNO:			// 부활
				{
					lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					TSceneManager.Present();

					// strings
					int		color;

					clStringTitle.Put(px, py - 92, 250, YellowColor, 12, 0x1008, TLang.Get("부활"));

					// Three slots 80 pixels apart centred on px. Each slot is hit-tested on its
					// own and a release selects it; the frame at 1 marks the current choice.
					for(int i=0 ; i<3 ; i++)
					{				
						lpSpriteUI.Put(px - 80 + i * 80, py - 35, 9, WhiteColor, 8);
						if(lpSpriteUI.IsUse())
						{
							lpSpriteUI.Put(px - 80 + i * 80, py - 35, 9, GrayColor, 8);
						}
						if(lpSpriteUI.IsUp())
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							SelectIndex = i;
						}
						lpSpriteIcon.Put(px - 80 + i * 80, py - 35, 4, WhiteColor, 8);

						if(i == SelectIndex)
							lpSpriteUI.Put((px - 80 - 1) + i * 80, py - 35, 1, WhiteColor, 8);

						color = WhiteColor;

						int Lang_Idx = TLang.Get_Country();

						// Country index 1 uses the smaller 10-point font so the labels fit the
						// 80-pixel slots.
						int size = 12;
						if(Lang_Idx==1)	size = 10;

						// The first two options show how many of that revival the player owns; the
						// third option shows only its label.
						if(i < 2)
							clStringText[idx++].Put(px - 80 + i * 80, py,	80,	color, size, 0x1008, String.format("%s x%d", TLang.Get(ReviralText[i]), Game_ItemMng.Get_RevivalCnt(i)));
						else 
							clStringText[idx++].Put(px - 80 + i * 80, py, 	80,	color, size, 0x1008, TLang.Get(ReviralText[i]));


						// This text is drawn inside the loop, so each of the three passes uses one
						// more text slot, and the loop uses 6 slots in total.
						if(SelectIndex == 0)
							clStringText[idx++].Put(px, py + 35, pw, color, size, 0x1008, TLang.Get("게임오버 이후 라이프 5로 부활한다. 3분간 타워 대미지가 20%%증가한다."));
						else if(SelectIndex == 1)
							clStringText[idx++].Put(px, py + 35, pw, color, size, 0x1008, TLang.Get("게임오버 이후 라이프 10으로 부활한다. 3분간 타워 대미지가 50%%증가한다."));
						else if(SelectIndex == 2)
							clStringText[idx++].Put(px, py + 35, pw, color, size, 0x1008, TLang.Get("게임오버 이후 라이프 10으로 부활한다. 3분간 타워 대미지가 50%%증가한다."));
					}

					// Confirm is disabled when the chosen option is one of the first two and the
					// player owns none of it. The third option is always enabled.
					if(Game_ItemMng.Get_RevivalCnt(SelectIndex)==0
					&&SelectIndex<2)
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
						lpSpriteUI.Put(px - 50, py + 82, 5, GrayColor, 8);
					}	
					else
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, WhiteColor, 8);
						if(lpSpriteUI.IsUse())
						{
							lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
						}
						if(lpSpriteUI.IsUp())
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							result = SelectIndex+1;
						}
						lpSpriteUI.Put(px - 50, py + 82, 5, WhiteColor, 8);
					}
						lpSpriteUI.Put(px + 50, py + 82, 2, WhiteColor, 8);
						if(lpSpriteUI.IsUse())
						{
							lpSpriteUI.Put(px + 50, py + 82, 2, GrayColor, 8);
						}
						if(lpSpriteUI.IsUp())
						{
							result = 4;
							Sun_Util.SoundEffPlay(TSound.EFFID_01);						
						}
						lpSpriteUI.Put(px + 50, py + 82, 7, WhiteColor, 8);
				}break;

				// Two-button layout with the message left-aligned from px - 110. Both buttons play
				// the same sound, and they return YES and NO.
				case CLOUD_LOAD_CONFIRM:	// 클라우드 불러오기 완료되었습니다.
				{
					lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					TSceneManager.Present();

					clStringTitle.Put(px, py - 100, 250, YellowColor, 12, 0x1008, Title);
					clStringText[idx++].Put(px-110, py - 10, pw, WhiteColor, 12, 0x1003, Message);

					lpSpriteUI.Put(px - 50, py + 82, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px - 50, py + 82, 5, WhiteColor, 8);

					lpSpriteUI.Put(px + 50, py + 82, 2, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px + 50, py + 82, 2, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.NO;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px + 50, py + 82, 7, WhiteColor, 8);

				}break;


				// Read-only stats sheet with one close button. Country index 1 gets a 16-pixel row
				// step and a 10-point font in place of 14 and 12.
				case LICH_DETAIL:       	// 리치 정보 
				{
					int ady = 14;
					int fontsize = 12;
					int Lang_Idx = TLang.Get_Country();
					if(Lang_Idx==1)	{ ady=16; fontsize=10; }

					lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					TSceneManager.Present();

					// strings
					clStringTitle.Put(px, py -100, 250, YellowColor, 12, 0x1008, Title);

					// The left column has 8 rows starting at py - 70, so with a 14-pixel step the
					// last row sits at py + 28.
					int y = py - 70;

					// Level is stored zero-based, so it is shown plus one.
					clStringText[idx++].Put(px - 110, y, 200,WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("레벨"), Game_Data.Get_Level()+1));
					y += ady;
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("경험치"), Game_Data.Get_Exp()));
					y += ady;
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("체력"), Game_LichMng.Get_View_HP()));
					y += ady;
					// Damage per second is physical attack divided by the attack delay in seconds;
					// an attack of 30 with a 1.5 s delay shows 20.0.
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s : %.1f", TLang.Get("초당 공격력"), Game_LichMng.Get_View_PATK()/Game_LichMng.Get_AttackDelay()));
					y += ady;
					// Crit chance is held in tenths of a percent, so 155 is shown as 15% after
					// integer division.
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s : %d%%", TLang.Get("치명타 확률"), Game_LichMng.Get_View_Fate()/10));
					y += ady;
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s : %d%%", TLang.Get("치명타 데미지"), Game_LichMng.Get_View_FateRate()));
					y += ady;
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("공격력"), Game_LichMng.Get_View_PATK()));
					y += ady;
					// The translated string supplies the %.1f placeholder that takes the attack
					// delay, so every translation must keep that placeholder.
					clStringText[idx++].Put(px - 110, y, 200, WhiteColor, fontsize, 0x1003, String.format("%s :" + TLang.Get("%.1f초당 1회"), TLang.Get("공격속도"), Game_LichMng.Get_AttackDelay()));

					// Resets y so the right column starts level with the left one.
					y = py - 70;

					// Range is shown divided by 10 with integer division.
					clStringText[idx++].Put(px + 6, y, 130, WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("사거리"), Game_LichMng.Get_FireRange()/10));
					y += ady;
					clStringText[idx++].Put(px + 6, y, 130, WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("스킬 공격력"), Game_LichMng.Get_View_MATK()));
					y += ady;
					clStringText[idx++].Put(px + 6, y, 130, WhiteColor, fontsize, 0x1003, String.format("%s : %d", TLang.Get("부활시간"), Game_LichMng.Get_View_LichRevivalTime()));

					lpSpriteUI.Put(px, py + 82, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 82, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px, py + 82, 5, WhiteColor, 8);

				}break;

				// Asks whether to use a time-reduction item on a tower upgrade. YES is disabled
				// when the player owns none of that item.
				case TOWER_UPGRADE_TIME: 	// 타워 업그레이드 시간 단축
				{	
					lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					TSceneManager.Present();

					// strings
					clStringTitle.Put(px, py - 92, pw, YellowColor, 12, 0x1008, TLang.Get("업그레이드 시간 단축")); 

					// Counts inventory items matching type 7 and id 61; the -1 arguments are
					// passed where no further filter is wanted.
					int Count = Game_ItemMng.Get_Inventory_ItemCnt(7, 61, -1, -1);

					lpSpriteUI.Put(px, py - 34, 9, WhiteColor, 8);
					lpSpriteIcon.Put(px, py - 34, 3, WhiteColor, 8);

					clStringText[idx++].Put(px+24, py - 34+18, 130, YellowColor, 12, 0x1003, String.format("x%d",Count));

					clStringText[idx++].Put(px, py + 20, pw, WhiteColor, 12, 0x1008, TLang.Get("모래시계를 사용하여 시간을 단축시키겠습니까?"));
		
					// The disabled state draws label frame 3, not the usual 5, on the gray button.
					if(Count == 0)
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
						lpSpriteUI.Put(px - 50, py + 82, 3, GrayColor, 8);
					}
					else
					{
						lpSpriteUI.Put(px - 50, py + 82, 0, WhiteColor, 8);
						if(lpSpriteUI.IsUse())
						{
							lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
						}
						if(lpSpriteUI.IsUp())
						{
							result = TPopup.YES;
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
						}
						lpSpriteUI.Put(px - 50, py + 82, 5, WhiteColor, 8);
					}

					lpSpriteUI.Put(px + 50, py + 82, 2, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px + 50, py + 82, 2, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.NO;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px + 50, py + 82, 7, WhiteColor, 8);

				}break;

				// Fixed tutorial end message with a single button that returns YES.
				case TUTORIAL_RESULT:        // 튜토리얼 종료 안내
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();

					// strings
					clStringText[idx++].Put(px, py - 16, pw, WhiteColor, 12, 0x1008, TLang.Get("튜토리얼을 종료합니다."));

					lpSpriteUI.Put(px, py + 42, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 42, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{
						result = TPopup.YES;
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
					}
					lpSpriteUI.Put(px, py + 42, 5, WhiteColor, 8);

				}break;


				// Message only, with no button. Put returns 0 for it on every frame, so the popup
				// stays until something else calls Unset or Set.
				case NON_BUTTON:        // 버튼이 없는 텍스트 하얀색 글자 
				{
					lpSpriteUI.Put(px, py, 15, WhiteColor, 8);
					TSceneManager.Present();
					// strings
					clStringText[idx++].Put(px, py - 6, pw, WhiteColor, 12, 0x1008, Message);

				}break;

				// Single-button notice. Before returning YES, it asks Menu_Mng to close both
				// unlock popups.
				case UNLOCK_MENU_OK:	// 메뉴 언락
				{
					lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					TSceneManager.Present();

					clStringTitle.Put(px, py - 96, pw, YellowColor, 14, 0x1008, Title);

					clStringText[idx++].Put(px-110, py - 10, pw, WhiteColor, 11, 0x1003, Message);

					lpSpriteUI.Put(px, py + 88, 0, WhiteColor, 8);
					if(lpSpriteUI.IsUse())
					{
						lpSpriteUI.Put(px, py + 88, 0, GrayColor, 8);
					}
					if(lpSpriteUI.IsUp())
					{					
						Sun_Util.SoundEffPlay(TSound.EFFID_01);
						Menu_Mng.CloseUnlockMenuPopup();
						Menu_Mng.CloseUnlockTowerPopup();
						result = TPopup.YES;
					}
					lpSpriteUI.Put(px, py + 88, 5, WhiteColor, 8);

				}break;

			// Purchase confirmation that always shows a price of 50 next to the currency icon.
			case BUY_SKILLSLOT:
			case INIT_SKILL:		// 스킬 초기화
				 {
					 lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					 TSceneManager.Present();

					 clStringTitle.Put(px, py - 92, 250, YellowColor, 12, 0x1008, Title);

					 lpSpriteUI.Put(px, py - 20, 8, WhiteColor, 8);
					 lpSpriteUI.Put(px, py + 10, 20, WhiteColor, 3);
					 clNumberPrice.Put(px, py + 10, 50, 0, WhiteColor, 7);
				
					 clStringText[idx++].Put(px, py + 40, 250, WhiteColor, 11, 0x1008, Message);
				
					 lpSpriteUI.Put(px - 50, py + 82, 0, WhiteColor, 8);
					 if(lpSpriteUI.IsUse())
					 {
						 lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
					 }
					 if(lpSpriteUI.IsUp())
					 {
						 result = TPopup.YES;
						 Sun_Util.SoundEffPlay(TSound.EFFID_00);
					 }
					 lpSpriteUI.Put(px - 50, py + 82, 5, WhiteColor, 8);
					 
					 lpSpriteUI.Put(px + 50, py + 82, 2, WhiteColor, 8);
					 if(lpSpriteUI.IsUse())
					 {
						 lpSpriteUI.Put(px + 50, py + 82, 2, GrayColor, 8);
					 }
					 if(lpSpriteUI.IsUp())
					 {
						 result = TPopup.NO;
						 Sun_Util.SoundEffPlay(TSound.EFFID_01);
					 }
					 lpSpriteUI.Put(px + 50, py + 82, 7, WhiteColor, 8);
					 
				 }break;

			// Same layout as above, but the price shown is whatever Popup_Surprise.GetJelly
			// returns.
			case BUY_SKILLSLOT2:	//스킬 구매
			case	BUY_SURPRISE: // 서프라이즈
			case BUY_OPENTOWER:
				 {
					 lpSpriteUI.Put(px, py, 12, WhiteColor, 8);
					 TSceneManager.Present();

					 clStringTitle.Put(px, py - 92, 250, YellowColor, 12, 0x1008, Title);

					 lpSpriteUI.Put(px, py - 20, 8, WhiteColor, 8);
					 lpSpriteUI.Put(px, py + 10, 20, WhiteColor, 3);				    
					 clNumberPrice.Put(px, py + 10, Popup_Surprise.GetJelly(), 0, WhiteColor, 7);
				
					 clStringText[idx++].Put(px, py + 40, 250, WhiteColor, 11, 0x1008, Message);
				
					 lpSpriteUI.Put(px - 50, py + 82, 0, WhiteColor, 8);
					 if(lpSpriteUI.IsUse())
					 {
						 lpSpriteUI.Put(px - 50, py + 82, 0, GrayColor, 8);
					 }
					 if(lpSpriteUI.IsUp())
					 {
						 result = TPopup.YES;
						 Sun_Util.SoundEffPlay(TSound.EFFID_00);
					 }
					 lpSpriteUI.Put(px - 50, py + 82, 5, WhiteColor, 8);
					 
					 lpSpriteUI.Put(px + 50, py + 82, 2, WhiteColor, 8);
					 if(lpSpriteUI.IsUse())
					 {
						 lpSpriteUI.Put(px + 50, py + 82, 2, GrayColor, 8);
					 }
					 if(lpSpriteUI.IsUp())
					 {
						 result = TPopup.NO;
						 Sun_Util.SoundEffPlay(TSound.EFFID_01);
					 }
					 lpSpriteUI.Put(px + 50, py + 82, 7, WhiteColor, 8);
					 
				 }break;
			}

			// 팝업 출력 이후의 입력 비활성화
			TInput.SetEnabled(false);
		}
		return result;
	} 

}
