/*
 * Shows the quest popup. Set loads the sprites and font, pauses the game and starts a fade-in.
 * Each Draw call while the popup is visible dims the screen and draws four quest rows with reward
 * icons and completion marks; tapping a row selects it. Releasing the close button, or calling
 * Close, moves to the release step, and the next Draw frees the resources and unpauses the game.
 * Proccess and IsExist report visibility so callers can tell when the popup is gone.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Game_Quest {
	/**
	 * Draw steps through these in order: fade in, interactive, then free on the next frame.
	 */
	public static final int STEP_START	=	1;		
	public static final int STEP_PROCESS =	2;
	public static final int STEP_RELEASE	=	3;

	private static TSprite	lpSpriteUI;
	private static TSprite	lpSpriteGoods;
	private static TAni		lpAniGoods;
	
	private static int		SelectIndex;

	private static int		Step;
	private static int		AlphaCount;

	private static boolean	bVisible ;
	private static boolean	bLockUI;
	
	private static TString	clString = new TString();

	public static void Init()
	{
	}
	
	public static void Set(int pIndex)
	{
		lpSpriteUI = TSpriteSun.Load_Sun("spr_ui_popup_quest");
		lpSpriteGoods = TSpriteSun.Load_Sun("spr_ui_item");
		lpAniGoods = TAniSun.Load_Sun("ani_ui_item");
		clString.Init("NanumGothicBold.ttf");
		bVisible = true;
		SelectIndex = pIndex;
		AlphaCount = 0;
		Game_QuestMng.Set_FontDraw(225, 12, 7);
		Game_UI.SetPause(true);
		
		Step = STEP_START;
	}
	
	public static void	Close()
	{
		// Close works only after the fade-in has finished; a Close during the fade is ignored.
		if (Step == STEP_PROCESS)
		{
			Step = STEP_RELEASE;
			TInput.SetEnabled(true);
		}
	}
	
	public static void Release()
	{
		TSpriteSun.Delete_Sun(lpSpriteUI);
		TSpriteSun.Delete_Sun(lpSpriteGoods);
		TAniSun.Delete_Sun(lpAniGoods);
		
		clString.Release();
		
		// The quest font drawing set up by Set is released unless GDefine.gn_GameNowMng is 2.
		if (GDefine.gn_GameNowMng != 2)
			Game_QuestMng.Release_FontDraw();
		
		bVisible = false;
		bLockUI = false;
		Game_UI.SetPause(false);
	}
	
	public static boolean Input()
	{
		return	false;
	}
	
	public static boolean	Proccess()
	{
		return bVisible;
	}
	
	public static boolean IsExist()
	{
		return	bVisible;
	}
	
	public static boolean IsLockUI()
	{
		return bLockUI;
	}
	
	public static void SetLockUI(boolean pLockUI)
	{
		bLockUI = pLockUI;
	}
	
	public static void Draw()
	{
		if (bVisible == true)
		{
			// Alpha grows by 32 per frame and is clamped, reaching 255 on the eighth frame (32*8 =
			// 256). The backdrop uses three quarters of it, so it tops out at 191.
			AlphaCount += 32;
			if (AlphaCount > 255)
				AlphaCount = 255;

			SetLockUI(true);
			// Input is enabled at the start of each frame and disabled again at the end unless the
			// popup is closing.
			TInput.SetEnabled(true);
			
			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount * 3 / 4));
			switch (Step)
			{
			case STEP_START:
			case STEP_PROCESS:
				// The step becomes STEP_PROCESS only at full opacity, which is what lets Close
				// take effect.
				if (AlphaCount == 255)
					Step = STEP_PROCESS;
				
				lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
				
				for (int i = 0; i < 4; i++)
				{
					boolean 	Exist = false;
					int 		Frame = 7;
					// The fourth row uses button frame 6, and the others use frame 7.
					if (i == 3)		Frame = 6;
					if (Game_QuestMng.IsQuest(i) == true)
						Exist = true;
					
					// A return value of 2 selects row i and plays the click sound.
					if (lpSpriteUI.Button(
						TCore.Width / 2 - 18, TCore.Height / 2 - 82 + i * 35,
						Frame, TSystem.RGBAToColor(255, 255, 255, AlphaCount), Exist) == 2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						SelectIndex = i;
					}

					if (i == SelectIndex)
					{
						lpSpriteUI.Put(
							TCore.Width / 2 - 18, TCore.Height / 2 - 82 + i * 35,
							8, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
					}
					
					Game_QuestMng.Draw(i, TCore.Width / 2 - 90, TCore.Height / 2 - 82 + i * 35, true, TSystem.RGBAToColor(0, 0, 0, AlphaCount), 7);

					int [] Kind = new int[1];
					int [] Value = new int[2];
					
					// Reward kinds 1 to 5 each map to a fixed icon frame; any other kind draws no
					// icon.
					Game_QuestMng.Reward_Quest(i, Kind, Value);
					switch (Kind[0])
					{
						case 1:
						{
							lpSpriteUI.Put(TCore.Width / 2 + 100, TCore.Height / 2 - 80 + i * 35, 9, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
							break;
						}
						case 2:	
							lpSpriteUI.Put(TCore.Width / 2 + 100, TCore.Height / 2 - 80 + i * 35, 1, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
							break;
						case 3:
							lpSpriteUI.Put(TCore.Width / 2 + 100, TCore.Height / 2 - 80 + i * 35, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
							break;
						case 4:
							lpSpriteUI.Put(TCore.Width / 2 + 100, TCore.Height / 2 - 80 + i * 35, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
							break;
						case 5:
							lpSpriteUI.Put(TCore.Width / 2 + 100, TCore.Height / 2 - 80 + i * 35, 11, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
							break;
					}
				
					if (SelectIndex == i)
					{
						Game_QuestMng.Draw(i, TCore.Width / 2 - 110, TCore.Height / 2 + 84,	false, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 7);
					}
					
					if (Game_QuestMng.Result_Quest(i) == true)
					{
						lpSpriteUI.Put(TCore.Width / 2 - 100, TCore.Height / 2 - 82 + i * 35, 5, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
						lpSpriteUI.Put(TCore.Width / 2 - 100, TCore.Height / 2 - 84 + i * 35, 10, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
					}
				}
				
				// The close button is frame 0 at the top right; it is redrawn grey while held, and
				// releasing it ends the popup.
				lpSpriteUI.Put(TCore.Width / 2 + 120, TCore.Height / 2 - 130, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
				if (lpSpriteUI.IsUse() == true)
				{
					lpSpriteUI.Put(TCore.Width / 2 + 120, TCore.Height / 2 - 130, 0, TSystem.RGBAToColor(127, 127, 127, AlphaCount), 8);
				}
				if (lpSpriteUI.IsUp() == true)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_01);
					Step = STEP_RELEASE;
				}
				else
				{
					TInput.SetEnabled(false);
				}
				break;
			case STEP_RELEASE:
				// Release sets bVisible to false, so Draw does nothing on later frames.
				Release();
				TInput.SetEnabled(true);
				break;
			}
		}
	}


}
