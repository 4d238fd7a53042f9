/*
 * Shows a timed discount-event offer as a modal panel that Process draws each frame. Open loads
 * the art and drops the panel from above the screen, STEP_OPEN bounces it into place, STEP_PROCESS
 * enables its buy and close buttons, and STEP_CLOSE lets it fall off screen before Release frees
 * it. All state is static, so one offer shows at a time, and Open must run before Process or
 * GetJelly read lpEventData. A purchase goes through confirmation dialogs handled in PutPopup,
 * which spend jelly, grant the item or unlock, and save.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.SArea;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TNumber;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Popup_Surprise {

	private static TSprite	lpSpriteUI2;
	private static CEventData lpEventData;

	private static TSprite 	clSpriteUI1 = new TSprite();
	private static TNumber	clNumberOld = new TNumber();
	private static TNumber	clNumberNew = new TNumber();

	private static TString clStringInfo = new TString();

	private static SArea	stArea = new SArea();

	static final int	STEP_OPEN = 0;
	static final int	STEP_PROCESS = 1;
	static final int	STEP_CLOSE = 2;

	/**
	 * Countdown length, counted in calls to PutUI; the offer closes itself once StartTime has been
	 * advanced this many times while no dialog is up.
	 */
	static final int	SHOW_TIME = 3600;

	static int Step;

	static float X, Y;
	static float Speed, Gravity;

	static boolean Visible;
	static boolean Hide;

	static int FadeAlpha;
	static int StartTime, EndTime;

	public static void Init() {
		lpSpriteUI2 = Menu_Main.lpSpriteUI1;
	}

	private static void Release() {
		TSpriteSun.Delete_Sun(clSpriteUI1);
		clStringInfo.Release();

		Visible= false;

		if( Menu_Main.IsAdMob() )
			LichDefence2.me.AdView_View();
	}

	public static void Open(CEventData pEventData) {
		LichDefence2.me.AdView_UnView();

		lpEventData = pEventData;
		clSpriteUI1 = TSpriteSun.Load_Sun("spr_ui_surprise");
		clStringInfo.Init("NanumGothicBold.ttf");
		clNumberOld.Init(clSpriteUI1,7, 54, 0);
		clNumberNew.Init(clSpriteUI1,12, 42, 0);


		// Centers panel frame 38 horizontally and starts it a full panel height above the top
		// edge, so it falls into view.
		X = TCore.Width / 2 - clSpriteUI1.GetFrameWidth(38)/2;
		Y = -clSpriteUI1.GetFrameHeight(38);
		Speed= 30.0f;
		Gravity= 2.0f;
		StartTime= TSystem.FRAME;
		EndTime= TSystem.FRAME+SHOW_TIME;

		Visible= true;
		Hide= false;

		FadeAlpha= 0;
		Step=STEP_OPEN;
	}

	/**
	 * Only switches the step; Process then lets the panel fall from a speed of 50 and calls
	 * Release once it passes the bottom edge.
	 */
	public static void Close() {
		Speed= 50.0f;
		Step=STEP_CLOSE;
	}

	public static boolean IsEnabled() {
		boolean Ret= false;

		if( Visible ) {
			switch( Step ) {
			case STEP_OPEN:
			case STEP_CLOSE:	break;
			default:
				Ret= true;
			}
		}

		return Ret;
	}

	public static boolean IsVisible() {
		return Visible;
	}

	public static boolean IsHide() {
		return Hide;
	}

	public static void SetHide(boolean pHide) {
		Hide= pHide;
	}

	/**
	 * The price actually charged is element 1 of m_nPirce; element 0, when positive, is the former
	 * price drawn beside it in PutUI.
	 */
	public static int GetJelly() {
		return lpEventData.m_nPirce[1];
	}

	/**
	 * Runs the active confirmation dialog and acts on its result, where 1 counts as accept; any
	 * nonzero result unsets the dialog at the end unless a branch returns first.
	 */
	static void PutPopup() {
		int Ret= TPopup.Put();

		switch( TPopup.GetID() ) {
		// Jelly-shortage prompt: accepting takes the other popups out of jelly mode, opens the
		// premium shop unless it is already enabled, and hides this panel.
		case 64:
			if (Ret == 1) {
				Popup_Lich.CloseJelly();
				Popup_Skill.CloseJelly();
				Popup_Stage.CloseJelly();
				Popup_Tower.CloseJelly();
				Popup_Note.CloseJelly();

				Popup_Premium.SetMenuModeJelly();

				if (!Popup_Premium.IsEnabled()) {
					Popup_Premium.Open(3,
							false);
				}

				Hide = true;
			}
			break;
		case 100:
			if( Ret == 1 ) {
				if( Game_Data.Get_Jelly() >= lpEventData.m_nPirce[1] ) {
					// The item is added before jelly is subtracted, so a full inventory closes the
					// offer without charging anything.
					if( !Game_ItemMng.Add_InventoryItem(	lpEventData.m_pclitemData[0].nItemKind,
															lpEventData.m_pclitemData[0].nItemID,
															lpEventData.m_nItemCnt[0],
															true ) ) {
						TPopup.Set( 10, TLang.Get("할인 이벤트"), TLang.Get("아이템을 저장할 슬롯이 부족합니다.") );
						Close();
						// Returning skips the Unset below, which would otherwise remove the dialog
						// just set.
						return;
					}

					Game_Data.Minus_Jelly( lpEventData.m_nPirce[1] );
					Game_Data.Save_File();
					Sun_Util.Cloud_AllFileData();

					TPopup.Set( 10, TLang.Get("할인 이벤트"), String.format(TLang.Get("%s 구매를 완료하였습니다."), lpEventData.m_cName) );

					Close();
					return;
				} else {
					TPopup.Set( 64, TLang.Get("할인 이벤트"), TLang.Get("보석이 부족합니다. 프리미엄 상점으로 이동하시겠습니까?") );
					return;
				}
			}
			break;
		case 101:
			if( Ret == 1 ) {
				if( Game_Data.Get_Jelly() >= lpEventData.m_nPirce[1] ) {
					Game_Data.Minus_Jelly( lpEventData.m_nPirce[1] );
					Game_TowerResearch.Set_AllTowerOpen();
					Game_Data.Save_File();

					TPopup.Set( 10, TLang.Get("할인 이벤트"), String.format(TLang.Get("모든 2차 타워를 오픈하였습니다."), lpEventData.m_cName) );

					Close();
					return;
				} else {
					TPopup.Set( 64, TLang.Get("할인 이벤트"), TLang.Get("보석이 부족합니다. 프리미엄 상점으로 이동하시겠습니까?") );
					return;
				}
			}
			break;
		case 102:
			if( Ret == 1 ) {
				if( Game_Data.Get_Jelly() >= lpEventData.m_nPirce[1] ) {
					Game_Data.Minus_Jelly( lpEventData.m_nPirce[1] );
					Game_Data.Open_SkillSlot( 0 );
					Game_Data.Save_File();

					TPopup.Set( 10, TLang.Get("할인 이벤트"), String.format(TLang.Get("스킬 슬롯을 오픈하였습니다"), lpEventData.m_cName) );

					Close();
					return;
				} else {
					TPopup.Set( 64, TLang.Get("할인 이벤트"), TLang.Get("보석이 부족합니다. 프리미엄 상점으로 이동하시겠습니까?") );
					return;
				}
			}
			break;
		}

		if( Ret != 0 )
			TPopup.Unset();
	}

	private static void PutUI(boolean pEnabled) {
		// While hidden nothing is drawn and the countdown does not advance, so time spent in the
		// shop is not counted.
		if( Hide ) return; //팝업 숨기기

		clSpriteUI1.Put(X, Y, 38, -1);

		clSpriteUI1.Put(X+78, Y+90, 18, -1, 8 );

		switch( lpEventData.m_nID ) {
		case 0:
			clSpriteUI1.Put(X+82, Y+136, 0, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 66, -1, 8 );
			break;
		case 1:
			clSpriteUI1.Put(X+82, Y+136, 1, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 67, -1, 8 );
			break;
		case 2:
			clSpriteUI1.Put(X+82, Y+136, 2, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 68, -1, 8 );
			break;
		case 3:
			clSpriteUI1.Put(X+82, Y+136, 3, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 33, -1, 8 );
			break;
		case 4:
			clSpriteUI1.Put(X+82, Y+136, 4, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 14, -1, 8 );
			break;
		case 5:
			clSpriteUI1.Put(X+82, Y+136, 5, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 13, -1, 8 );
			break;
		case 6:
			clSpriteUI1.Put(X+82, Y+136, 6, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 12, -1, 8 );
			break;
		case 7:
			clSpriteUI1.Put(X+82, Y+136, 7, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 11, -1, 8 );
			break;
		case 8:
			clSpriteUI1.Put(X+82, Y+136, 8, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 39, -1, 8 );
			break;
		case 9:
			clSpriteUI1.Put(X+82, Y+136, 9, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 32, -1, 8 );
			break;
		case 10:
			clSpriteUI1.Put(X+82, Y+136, 10, -1, 8 );
			clSpriteUI1.Put(X+78, Y+92, 65, -1, 8 );
			break;
		}

		clStringInfo.Put(X+210, Y+88, 150, 0xFFFF00FF, 11, 4104, lpEventData.m_cInfo );

		if( lpEventData.m_nPirce[0] > 0 ) {
			clSpriteUI1.Put(X + 70, Y + 165, 36, -1, 8);
			clSpriteUI1.Put(X + 216, Y + 165, 37, -1, 8);
			clSpriteUI1.Put(X + 156, Y + 170, 19, -1, 8);
			clNumberOld.Put(X + 110, Y + 170, "x" + lpEventData.m_nPirce[0], 0, -1, 1.0f, 3);
			clSpriteUI1.Put(X + 110, Y + 170, 64, -1, 7);
			clNumberNew.Put(X + 261, Y + 170, "x" + lpEventData.m_nPirce[1], 0, -1, 1.0f, 3);
			clSpriteUI1.Put(X + 261, Y + 170, 52, -1, 7);
		} else {
			clSpriteUI1.Put(X + 131, Y + 165, 37, -1, 8 );
			clNumberNew.Put(X+176, Y+170, "x"+lpEventData.m_nPirce[1], 0, -1, 1.0f, 3);
			clSpriteUI1.Put(X + 176, Y + 170, 52, -1, 7);
		}

		stArea.Left= 0;
		stArea.Top= 0;
		// The gauge shows elapsed time: after 900 counted calls EndTime - StartTime is 2700, so
		// the width is the frame width * 900 / 3600, a quarter of the bar.
		stArea.Width= clSpriteUI1.GetFrameRealWidth(40) * (SHOW_TIME-(EndTime - StartTime)) / SHOW_TIME;
		stArea.Height= clSpriteUI1.GetFrameRealHeight(40);
		clSpriteUI1.PutArea(X+51, Y+203, 40, stArea, -1, 7);

		// Buy button, 45 px left of the panel's center; a result of 2 sets the dialog whose ID
		// picks the branch in PutPopup: 101 for event 8, 102 for event 10, 100 otherwise.
		switch( clSpriteUI1.Button(X+clSpriteUI1.GetFrameWidth(38)/2-45, Y+clSpriteUI1.GetFrameHeight(38)-29, 34, -1, pEnabled) ) {
		case 2:
			TSystem.Debug("##########", "############ Event ID : "+lpEventData.m_nID);
			switch( lpEventData.m_nID ) {
			case 8:
				TPopup.Set( 101, TLang.Get(lpEventData.m_cName), TLang.Get("모든 2차 타워를 오픈하시겠습니까?") );
				break;
			case 10:
				TPopup.Set( 102, TLang.Get(lpEventData.m_cName), TLang.Get("추가 스킬 슬롯을 구매하시겠습니까?") );
				break;
			default:
				TPopup.Set( 100, TLang.Get(lpEventData.m_cName), TLang.Get("구매하시겠습니까?") );
				break;
			}
			break;
		}

		switch( clSpriteUI1.Button(X+clSpriteUI1.GetFrameWidth(38)/2+45, Y+clSpriteUI1.GetFrameHeight(38)-29, 35, -1, pEnabled) ) {
		case 2:
			Close();
			break;
		}

		// The countdown pauses while any dialog is drawn, so the offer cannot expire under an open
		// confirmation.
		if (!TPopup.IsDraw() ) {
			StartTime++;
		}

		if( StartTime >= EndTime ) {
			Close();
		}
	}

	/**
	 * Call once per frame; returns true only on the frame the close animation finishes and Release
	 * runs, and false otherwise, including when nothing is visible.
	 */
	public static boolean Process(boolean pEnabled) {
		boolean Ret= false;

		if( Visible ) {
			if( !Hide ) TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, FadeAlpha));

			switch( Step ) {
			case STEP_OPEN:
				Y= Y + Speed;
				Speed= Speed + Gravity;

				FadeAlpha += 24;
				if( FadeAlpha >= 128 ) FadeAlpha= 128;

				// On reaching rest at Y = 33 the speed reverses and drops to an eighth; settling
				// needs a rebound weaker than Gravity, e.g. landing at 8 gives -1 and ends the
				// step, while landing at 16 gives -2 and bounces again.
				if( Y > 33 ) {
					Y= 33;
					Speed= -Speed/8;
					if( Speed > -Gravity )
						Step= STEP_PROCESS;
				}

				PutUI(false);
				break;
			case STEP_PROCESS:
				PutUI(pEnabled);
				break;
			case STEP_CLOSE:
				PutUI(false);

				Y= Y + Speed;
				Speed= Speed + Gravity;

				FadeAlpha -= 24;
				if( FadeAlpha <= 0 ) FadeAlpha= 0;

				if( Y > TCore.Height ) {
					Release();
					return true;
				}
				break;
			}

			PutPopup();
		}

		return Ret;
	}

}
