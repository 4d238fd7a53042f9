/*
 * Static front end that the platform layer calls: Init brings up the engine, sound, input and font
 * and loads game data, then Loop runs once per frame. Each Loop applies purchases queued since the
 * last frame, steps the logo menu state machine and turns a pending back press into closing the
 * topmost popup or panel. ScreenOff and ScreenOn pause and resume music and rendering state around
 * losing the display.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;
import android.util.Log;

import com.syvoro.lichdefence_googleplay.util.GoogleInApp;

import engine.app.TCore;
import engine.app.TInput;
import engine.app.TSceneManager;
import engine.app.TShader;
import engine.app.TSound;
import engine.app.TSpriteSun;
import engine.app.TSystem;

import java.io.IOException;

public class TGame
{
	public static Context		AppContext	= null;
	public static final String	ApplicationID = "YOUR_APPLICATION_ID";
	

	public static final int	MENU_INITLOGO	= 1000;
	public static final int	MENU_LOGO		= 1001;
	public static final int	MENU_EXIT		= 1002;
	public static int		MENU			= 0;

	public static boolean	BackPress		= false;
	/**
	 * Product IDs queued by InApp_Consumable and applied by the next Loop, which resets m_InAppCnt
	 * to zero; up to 30 fit between two frames.
	 */
	public static String[]	m_InAppPID		= new String[30];
	public static int		m_InAppCnt		= 0;
	public static boolean	m_bInApp		= false;

	public static int		nScreenOnFr		= 0;
	public static boolean bRestroe = false;
	public static void Note_Daybyday()
	{
	}
	public static void IAP_sendItemWholeAuth(boolean bAllItem)
	{

	}
	
	public static void IAP_popPurchaseDlg( String pPID, int nPrice, String pItemID )
	{
		GoogleInApp.IAP_popPurchaseDlg(pPID);
	}
	
	/**
	 * Non-consumables are credited at once and the save file is written immediately, unlike
	 * consumables, which wait for Loop.
	 */
	public static void InApp_NonConsumable( String pPID )
	{
		Popup_Premium.Buy_CashItem( pPID, false, false );
		Game_Data.Save_File();
	}
	
	public static void InApp_Consumable( String pPID )
	{
		m_bInApp = true;
		m_InAppPID[m_InAppCnt] = pPID;
		m_InAppCnt++;
	}
	
	/**
	 * The logical screen is fixed at 640x360 before TCore.Init, which receives both the real
	 * display size and this logical size.
	 */
	public static boolean Init(Context pContext, int pDisplayWidth, int pDisplayHeight)
	{
		Note_Daybyday();
		GDefine.gnScreenSize_W = 640;
		GDefine.gnScreenSize_H = 360;
		AppContext = pContext;
		
		TCore.Init(pContext, pDisplayWidth, pDisplayHeight, GDefine.gnScreenSize_W, GDefine.gnScreenSize_H, 17);
		TSound.Init();
		Sun_Util.InitSoundData();

		Sun_Util.KitManager_Init();

		// A failed directory copy is only logged; start-up carries on.
		try
		{
			Sun_Util.copyDirectory();
		}
		catch (IOException Err)
		{
			Err.printStackTrace();
		}

		TInput.Init(15, 1);
		TSceneManager.Init();
		Sun_Util.InitSoundData();

		GDefine.gs_pStr.Init("NanumGothicBold.ttf");
		Manager.G_Load();
		
		// Starts the menu state machine so the first Loop runs the logo setup.
		MENU = MENU_INITLOGO;

		return true;
	}

	public static void ScreenOff()
	{
		Sun_Util.SoundBGMPause();
		Game_Mng.Game_Stop();
	}
	public static void OnPause()
	{
	}
	public static void OnResume()
	{
	}
	public static void ScreenOn(Context pContext, int pDisplayWidth, int pDisplayHeight)
	{
		TSystem.Debug("SYSTEM", "ScreenOn() - " + pDisplayWidth + ", " + pDisplayHeight);
		
		TShader.Init();
		TInput.Clear();
		Sun_Util.SoundBGMResume();

		bRestroe = true;

		TSpriteSun.StartRestore();
	}
	
	/**
	 * Returns true only when MENU_EXIT is reached, false while paused or running. RenderSkip is
	 * set before the pause check, so it follows pRenderMode even on paused frames.
	 */
	public static boolean Loop(boolean pRenderMode)
	{
		if (bRestroe)
		{
			bRestroe = false;
		}

		TCore.RenderSkip = !pRenderMode;

		if (TCore.PauseMode)
		{
			return false;
		}

		TCore.Begin();

		if (m_bInApp)
		{
			for(int i=0; i<m_InAppCnt; i++)
			{
				// The product at PID(6) is a revival: it grants one revive item and leaves the
				// result screen; any other ID is credited through Buy_CashItem.
				if( m_InAppPID[i].compareTo(Network_PID.PID(6)) == 0 )
				{
					Game_ItemMng.NoUseItem_Revival( 1 );
					Game_Result.GoExit();
				}
				else
				{
					Popup_Premium.Buy_CashItem( m_InAppPID[i], true, true );
				}
			}
			m_InAppCnt = 0;
			m_bInApp = false;
			Log.d("InApp","InApp");
		}

		switch (MENU)
		{
		// MENU_INITLOGO runs once, then MENU_LOGO repeats until Menu_Logo returns a nonzero next
		// state.
		case MENU_INITLOGO:
			Menu_Logo.Menu_InitLogo();
			MENU = MENU_LOGO;
			break;

		case MENU_LOGO:
			int Ret = Menu_Logo.Menu_Logo();
			if (Ret != 0)
			{
				MENU = Ret;
			}
			break;

		case MENU_EXIT:
			Menu_Logo.Menu_ReleaseLogo();
			// Returns before KitManager_SendMessage and TCore.End run.
			return true;
		}

		// Back closes one layer by priority: a drawn TPopup first, else any open config, monster
		// book, quest or tower book window, else every open popup; the flag is cleared in all
		// cases.
		if (BackPress)
		{
			if (TPopup.IsDraw())
			{
				switch (TPopup.GetID())
				{
					// these popups ignore the back key
					case 21 :
					case 31 :
					case 75 :
						break;
						
					default :
						TPopup.Unset();
						if (Popup_Note.IsEnabled())
						{
							Popup_Note.Close();
						}
						break;
				}
			}
			else if( Game_Config.IsExist() || Game_MonsterBook.IsExist() || Game_Quest.IsExist() || Game_TowerBook.IsExist() )
			{
				if( Game_Config.IsExist() )
				{
					Game_Config.Close();
				}

				if( Game_MonsterBook.IsExist() )
				{
					Game_MonsterBook.Close();
				}

				if( Game_Quest.IsExist() )
				{
					Game_Quest.Close();
				}

				if( Game_TowerBook.IsExist() )
				{
					Game_TowerBook.Close();
				}
			}
			else
			{
				if (Popup_Lich.IsEnabled())
				{
					Popup_Lich.Close();
				}
				if (Popup_Note.IsEnabled())
				{
					Popup_Note.Close();
				}
				if (Popup_Premium.IsEnabled())
				{
					Popup_Premium.Close();
				}
				if (Popup_Skill.IsEnabled())
				{
					Popup_Skill.Close();
				}
				if (Popup_Stage.IsEnabled())
				{
					Popup_Stage.Close();
				}
				if (Popup_Tower.IsEnabled())
				{
					Popup_Tower.Close();
				}
				if( Popup_Surprise.IsEnabled() && !Popup_Surprise.IsHide() )
				{
					Popup_Surprise.Close();
				}
			    // With no popup or window open and gn_GameNowMng at 10, back opens the config
			    // window.
			    if( GDefine.gn_GameNowMng == 10 )
			    {
			    	Game_UI.OpenConfig();
			    }
			}
			BackPress = false;
		}

		Sun_Util.KitManager_SendMessage();

		TCore.End();

		return false;
	}

	public static void Release()
	{
	}
	
	/**
	 * Back is accepted only when no story scene is showing and something it can close is visible,
	 * or gn_GameNowMng is 10.
	 */
	public static boolean IsPossibleBackPress()
	{
		if( Story1.IsExist() == false &&
			Story2.IsExist() == false &&
			Story3.IsExist() == false &&
			Story4.IsExist()== false &&
			(TPopup.IsDraw() || Popup_Lich.Visible || Popup_Note.Visible || Popup_Premium.Visible || Popup_Skill.Visible || Popup_Stage.Visible
					|| Popup_Tower.Visible || Popup_Surprise.Visible
					|| GDefine.gn_GameNowMng == 10
					|| Game_Config.IsExist()
					|| Game_MonsterBook.IsExist()
					|| Game_Quest.IsExist()
					|| Game_TowerBook.IsExist()) )
		{
		    return true;
		}
		
		return false;
	}
	
	public static void SetBackPress()
	{
		BackPress = true;
	}
}
