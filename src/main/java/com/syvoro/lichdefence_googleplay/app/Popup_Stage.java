/*
 * Shows a stage popup that drops in from above the screen, bounces to rest, shows the stage's map,
 * difficulty, results, quests and a scrollable story text, and then either starts the stage or
 * falls away. All state is static. Init must run first to borrow sprites and string slots from
 * Menu_Main. Open loads the episode map sprite and the stage script and resets the motion. Process
 * must then be called every frame: it advances the Step state machine and draws. The buttons in
 * PutUI only change Step or Speed, and the resulting transition runs in Process on later frames.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.SArea;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

import java.io.UnsupportedEncodingException;

public class Popup_Stage {
	static int		Step;
	/**
	 * Top-left corner of the popup. Y is animated by adding Speed each frame, and Gravity is then
	 * added to Speed.
	 */
	static float	X, Y;
	static float	Gravity;
	static float	Speed;
	/**
	 * FadeAlpha is the background dimming, capped at 128. CloseAlpha is the full-screen fade to
	 * black before the stage starts.
	 */
	static int		FadeAlpha, CloseAlpha;
	
	static int		Ep;
	static int		Stage;
	static String	Title;

	static TSprite	lpSpriteUI1;
	static TSprite	lpSpriteUI2;
	static TSprite	lpSpriteMap;
	static TString	lpStringName;
	static TString	lpStringText;
	static TString	lpStringStat[] = new TString[7];
	/**
	 * Scratch rectangle reused by PutDetail for every edge-fade strip.
	 */
	static SArea	stArea = new SArea();

	static boolean	Visible;
	
	/**
	 * IsEnabled treats every state except STEP_PROCESS as non-interactive.
	 */
	final static int	STEP_OPEN = 0;
	final static int	STEP_PROCESS = 1;
	final static int	STEP_GAME = 2;
	final static int	STEP_STORY1 = 3;
	final static int	STEP_CLOSE = 4;
	final static int	STEP_CLOSE_PREMIUM = 5;
	final static int	STEP_CLOSE_JELLY = 6;
	
	static	String ScriptText;
	
	static	boolean	AutoScrollMode, ScrollMode;
	/**
	 * ScrollY is the text offset and is kept between a negative limit and 0. ScrollTouchY is the Y
	 * where a press on the text box began, with 0 meaning no press is being tracked. ScrollSpeed
	 * is the fling speed.
	 */
	static	float	ScrollY, ScrollTouchY, ScrollSpeed;

	/**
	 * The string slots are shared with Menu_Main's pool, so the popup overwrites whatever the menu
	 * had in slots 0 to 8.
	 */
	public static void Init() {
		lpSpriteUI1 = Menu_Main.lpSpriteUI1;
		lpSpriteUI2 = Menu_Main.lpSpriteUI2;
		lpStringName = Menu_Main.clStringPool[0];
		lpStringText = Menu_Main.clStringPool[1];
		lpStringStat[0] = Menu_Main.clStringPool[2];
		lpStringStat[1] = Menu_Main.clStringPool[3];
		lpStringStat[2] = Menu_Main.clStringPool[4];
		lpStringStat[3] = Menu_Main.clStringPool[5];
		lpStringStat[4] = Menu_Main.clStringPool[6];
		lpStringStat[5] = Menu_Main.clStringPool[7];
		lpStringStat[6] = Menu_Main.clStringPool[8];
		
		Visible = false;
	}
	/**
	 * Reverses Open: it shows the ad view again and frees the map sprite that Open loaded.
	 */
	private static void Release() {
		if(Menu_Main.IsAdMob()) {
			LichDefence2.me.AdView_View();
		}
		TSpriteSun.Delete_Sun(lpSpriteMap);
		Visible = false;
	}

	public static void Open(int pEp, int pStage, String pTitle) {
		LichDefence2.me.AdView_UnView();
		// pEp is zero-based, so pEp 0 loads "spr_ui_menu_minep01".
		lpSpriteMap = TSpriteSun.Load_Sun(String.format("spr_ui_menu_minep%02d", pEp+1));
		
		// PutUI draws frame 35 twice side by side, so subtracting one frame width from the screen
		// centre centres both halves. A width of 800 and a frame width of 280 give X 120.
		X = ((TCore.Width >> 1) - lpSpriteUI1.GetFrameWidth(35));
		// Starts exactly one frame height above the top edge, fully off screen.
		Y = -lpSpriteUI1.GetFrameHeight(35);
		Speed = 30;
		Gravity = 2;
		lpStringName.ClearString();
		lpStringText.ClearString();
		lpStringStat[0].ClearString();
		lpStringStat[1].ClearString();
		lpStringStat[2].ClearString();
		lpStringStat[3].ClearString();
		lpStringStat[4].ClearString();
		Ep = pEp;
		Stage = pStage;
		Title = pTitle;
		ScrollY = 0;
		ScrollSpeed = 0;
		// LoadStory builds its resource name from Ep and Stage, so it must run after they are
		// assigned.
		LoadStory();

        Visible = true;
		FadeAlpha = 0;
        Step = 0;
	}
	/**
	 * Does nothing while hidden. A closing popup keeps falling from its current Y at a faster
	 * starting speed than the opening drop.
	 */
	public static void Close() {
    	if (Visible) {
			Speed = 50;
    		Step = STEP_CLOSE;
    	}
	}
	public static void CloseJelly() {
    	if (Visible) {
			Speed = 50;
    		Step = STEP_CLOSE_JELLY;
    	}
	}
	public static boolean IsEnabled() {
    	if(Visible) {
    		switch(Step) {
    		case STEP_GAME:
    		case STEP_STORY1:
    		case STEP_OPEN:
    		case STEP_CLOSE:
    		case STEP_CLOSE_PREMIUM:
    		case STEP_CLOSE_JELLY:
    			return false;
    		default:
    			return true;
    		}
    	}
    	return false;
	}
	/**
	 * Ep 1 and Stage 4 read "res_scr0205". At most 2048 bytes are read, and the text is cut at the
	 * first 0 byte.
	 */
	private static void LoadStory() {
		if(ScriptText != null) {
			ScriptText = null;
		}
		
		{
			String temp = String.format("res_scr%02d%02d", Ep + 1, Stage + 1);
			byte[] tempBuffer = new byte[2048];

	    	Sun_Util.ResourceRead(temp, tempBuffer, 2048, 5);
	    	
	    	int nbyteCnt = 0;
			
			// Line breaks become '\' for the text layout; count up to and including the terminating 0
			for(int i=0; i<tempBuffer.length; i++) {
				if(tempBuffer[i] == '\n') {
					tempBuffer[i] = '\\';
				}
				nbyteCnt++;
				if(tempBuffer[i] == 0) {
					break;
				}
			}
			
			// nbyteCnt includes the terminating 0 when one was found, or is 2048 when none was.
			byte[] bkBuffer = new byte[nbyteCnt];
			for(int i=0; i<nbyteCnt; i++) {
				bkBuffer[i] = tempBuffer[i];
			}
			
			// If EUC-KR decoding throws, the script stays empty and only the padding below is
			// added.
			ScriptText = "";
			try {
				ScriptText = new String(bkBuffer, 0, bkBuffer.length, "euc-kr");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Adds three '\' line breaks after the text.
			ScriptText += "\\\\\\";

		    lpStringText.ClearString();
			lpStringText.AddString(0, ScriptText);
			lpStringText.RegString(160, 11, 7);
		}
	}
	/**
	 * Draws the shared TPopup on top, but not while Popup_Surprise is showing. A nonzero result
	 * from Put unsets it.
	 */
	static void PutPopup() {
		int Ret;
		
		if(Popup_Surprise.IsEnabled()) {
			return;
		}
		Ret = TPopup.Put();
		TPopup.GetID();
		if(Ret != 0) {
			TPopup.Unset();
		}
	}
	private static void PutDetail() {
		// TextBox
		lpStringName.Put(X + 431, Y + 46, 180, TSystem.RGBAToColor(255, 238, 47, 255), 12, 4104,
				String.format("%d-%d. %s", Ep + 1, Stage + 1, Title));
		
		lpSpriteUI1.Put(X + 343, Y + 60, 10, -1);
		// Clips to the text box frame, inset by one pixel at the top and three at the bottom, so
		// scrolled text cannot spill outside it.
		TCore.SetClipArea(lpSpriteUI1.GetPutLeft(), lpSpriteUI1.GetPutTop() + 1, lpSpriteUI1.GetPutWidth(), lpSpriteUI1.GetPutHeight() - 4);
		
		// A new press inside the box stops any fling in progress and starts tracking from this Y.
		if (TInput.IsPush(lpSpriteUI1.GetPutArea())){
			Popup_Stage.ScrollTouchY = TInput.GetY(0);
			Popup_Stage.ScrollSpeed = 0;
			Popup_Stage.ScrollMode = Popup_Stage.AutoScrollMode = false;
		}
		
		if(ScrollTouchY > 0){
			if(TInput.IsUse(0)){
				// Movement within 10 pixels is treated as a tap, so the text does not jitter.
				if(Math.abs(TInput.GetY(0) - ScrollTouchY)> 10){
					ScrollMode = true;
				}
				if(ScrollMode){
					ScrollY += TInput.GetMoveVert();
				}
			}
			
			// On release, a drag becomes a fling using the last vertical move, clamped to ±30. A
			// tap stops all scrolling.
			if(TInput.IsUp(0)){	
				if(Math.abs(TInput.GetY(0) - ScrollTouchY) > 10){
					AutoScrollMode = true;
					ScrollSpeed = TInput.GetMoveVert();
					if(ScrollSpeed < -30){
						ScrollSpeed = -30;
					}
					if(ScrollSpeed > 30){
						ScrollSpeed = 30;
					}
				}else{
					ScrollSpeed = 0;
					ScrollMode = AutoScrollMode = false;
				}
				ScrollTouchY = 0;
			}
		}
		
		if(AutoScrollMode){
			ScrollY += ScrollSpeed;
			// Decays by 5% per frame. A fling at 30 drops below 0.5 after about 80 frames.
			ScrollSpeed *= 0.95f;
			if(Math.abs(ScrollSpeed) < 0.5f){
				ScrollSpeed = 0;
				ScrollMode = AutoScrollMode = false;
			}
		}
		
		// Text 400 high in a box 200 high allows ScrollY down to -240. The clamp to 0 runs second
		// on purpose: with text 100 high the first bound is +60, and the second check pulls
		// ScrollY back to 0.
		if(ScrollY < -(lpStringText.GetFrameHeight(0) - lpSpriteUI1.GetFrameHeight(10) + 40)){
			ScrollY = -(lpStringText.GetFrameHeight(0) - lpSpriteUI1.GetFrameHeight(10) + 40);
		}
		if(ScrollY > 0){
			ScrollY = 0;
		}
		
		lpStringText.PutReg(X + 355, Y + 80 + ScrollY, TSystem.RGBAToColor(0x33, 0x33, 0x33, 0xff), 0, 0);
		
		// Fade the top and bottom edges of the text box
		for(int i=0; i<20; i++){
			stArea.Left = 0;
			stArea.Top = i * 2;
			stArea.Width = lpSpriteUI1.GetFrameRealWidth(10);
			stArea.Height = 2;
			lpSpriteUI1.PutArea(X + 343, Y + 60 + i, 10, stArea, TSystem.RGBAToColor(255, 255, 255, 255 - i * 12));
			
			stArea.Left = 0;
			stArea.Top = lpSpriteUI1.GetFrameRealHeight(10) - 2 - i * 2 - 1;
			stArea.Width = lpSpriteUI1.GetFrameRealWidth(10);
			stArea.Height = 2;
			lpSpriteUI1.PutArea(X + 343, Y + 60 + lpSpriteUI1.GetFrameHeight(10) - 1 - i - 1, 10, stArea, TSystem.RGBAToColor(255, 255, 255, 255 - i * 12));
		}
		
		// Clears the clip so later drawing is not cut off.
		TCore.SetClipArea();
	}

	private static void PutUI(boolean pEnabled) {
		lpSpriteUI1.Put(X, Y, 35, -1);
		lpSpriteUI1.Put(X+lpSpriteUI1.GetFrameWidth(35) - 0.5f, Y, 35, -1, 16);
		
		// ok
		lpSpriteUI1.Put(X + 12, Y + 12.5f, 14, -1, 7);

    	lpSpriteUI1.Put(X + 12, Y + 33, 56, -1, 2, 0, 0);
		
    	lpSpriteMap.Put(X + 132, Y + 110, Stage, -1, 1.45f, 0, 8);
    	lpSpriteUI1.Put(X + 287, Y + 110, 40, -1, 8);
    	// Three difficulty slots, 51 pixels apart. Unlocked slots get frame 15, plus frame 17+i
    	// when that level is the selected one. Every other slot, locked or not, gets frame 100+i.
    	for(int i=0; i<3; i++) {
        	if(Game_Data.Get_StageOpen(Ep, i, Stage) == true) {
            	lpSpriteUI1.Put(X + 287, (Y + 59) + (i * 51), 15, -1, 8);
        		if(Game_Data.Get_StageLv() == i) {
                	lpSpriteUI1.Put(X + 287, (Y + 59) + (i * 51), 17 + i, -1, 8);
        		} else {
                	lpSpriteUI1.Put(X + 287, (Y + 59) + (i * 51), 100 + i, -1, 8);
        		}
        	} else {
            	lpSpriteUI1.Put(X + 287, (Y + 59) + (i * 51), 16, -1, 8);
            	lpSpriteUI1.Put(X + 287, (Y + 59) + (i * 51), 100 + i, -1, 8);
        	}
    	}
    	{
    		int n = Game_Data.Get_StageResult(Ep, Game_Data.Get_StageLv(), Stage);
    		for(int i=0; i<n; i++) {
    			// The result marks are centred on X+132 with a 37-pixel pitch. The half offset
    			// uses integer division, so n 2 places them at X+114 and X+151, and n 3 at X+95,
    			// X+132 and X+169.
    			lpSpriteUI1.Put((X + 132) - (((n - 1) * 37) / 2) + (i * 37), (Y + 170), 38, -1, 8);
    		}
    	}

    	// start
    	lpSpriteUI1.Put(X + 11, Y + 188, 60, -1, 0);
    	if(lpSpriteUI1.Button(X + 83, Y + 204, 37, -1, 1.0f, 2, pEnabled) == 2) {
    		Sun_Util.SoundEffPlay(TSound.EFFID_00);
			Game_Quest.Set(0);
    	}
    	
    	// QuestBox
    	for(int i=0; i<3; i++) {
    		if(Game_QuestMng.IsQuest(i)) {
        		lpSpriteUI1.Put(X + 41, Y + 232 + (30 * i), 110 + i, -1, 8);
        		Game_QuestMng.Draw(i, (int)X + 50, (int)Y + 232 + (30 * i), true, -1, 7);
        		if(Game_QuestMng.Result_Quest(i) || Game_QuestMng.Get_ResultQuest(i)) {
            		lpSpriteUI1.Put(X + 292, Y + 231 + (30 * i), 22, -1, 8);
        		}
    		}
    	}
    	
    	PutDetail();
     	
    	// NewStage
    	if(lpSpriteUI2.Button(X + 437, Y + 290, 81, -1, pEnabled) == 2) {
    		Sun_Util.SoundEffPlay(TSound.EFFID_09);
    		CloseAlpha = 0;
	    	Step = STEP_GAME;
    	}

    	// ok
    	if(lpSpriteUI1.Button(X + 524, Y + 14, 0, -1, 1.0f, 2, pEnabled) == 2) {
    		Sun_Util.SoundEffPlay(TSound.EFFID_01);
	    	Speed = 50;
	    	Step = STEP_CLOSE;
    	}
	}
	
	// Return Value
	// 0: Nothing
	// 1: Normal Close
	// 2: Closed Premium hero
	// 3: Closed jelly shop
	public static int Process(boolean pEnabled) {	
		if(!Visible) return 0;

		// The dimming is drawn before the popup so it sits underneath it.
		TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, FadeAlpha));
		
    	switch(Step) {    	
    	case STEP_OPEN:
        	Y += Speed;
        	Speed += Gravity;
        	FadeAlpha += 24;
        	if (FadeAlpha >= 128) FadeAlpha = 128;
        	// On hitting rest height the popup rebounds at one eighth of its speed. Landing at 40
        	// gives -5 and another bounce. Landing at 8 gives -1, which is above -2, so the popup
        	// settles.
        	if (Y > 33) {
        		Y = 33;
        		Speed = -Speed / 8;
        		if (Speed > -Gravity) {
        			Step = STEP_PROCESS;
        		}
        	}
        	PutUI(false);
        	break;
    	case STEP_PROCESS:
    		PutUI(pEnabled);
    		break;
    	case STEP_GAME:
    		PutUI(false);
        	Y += Speed;
        	Speed += Gravity;
        	CloseAlpha += 16;
        	// 16 frames of +16 reach 256, which is clamped to 255 and triggers the switch.
        	if(CloseAlpha > 255) CloseAlpha = 255;
        	TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, CloseAlpha));
        	if(CloseAlpha == 255) {
	    		LichDefence2.me.AdView_UnView();
	    		Game_Data.Set_Thema(Ep);
	    		Game_Data.Set_StageLv(Game_Data.Get_StageLv());
	    		Game_Data.Set_Stage(Stage);
	    		Menu_Main.SaveStatus(Ep, Stage, Game_Data.Get_StageLv());
	    		int Story = Menu_Main.LoadStory();
	    		// When Menu_Main.LoadStory returns 1, Story1 plays first over a black screen.
	    		// Otherwise resources are released and the scene changes at once.
	    		if(Story == 1) {
	        		Sun_Util.SoundBGMDelete();
	    			Story1.Init();
	    	    	Step = STEP_STORY1;
	    	    	return 0;
	    		} else {
	        		Sun_Util.SoundBGMDelete();
	    			Release();
	    			Menu_Main.Release();
	    			Manager.G_Chang(10);
	    			return 0;
            	}
        	}
        	break;
    	case STEP_STORY1:
    		TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, CloseAlpha));
    		// Only after Story1 reports completion is the story marked as seen and the scene
    		// changed.
    		if(Story1.Process() == true) {
        		Menu_Main.SaveStory(1);
    			Release();
    			Menu_Main.Release();
    			Manager.G_Chang(10);
        		return 0;
        	}
    		break;
    	case STEP_CLOSE:
    		PutUI(false);
        	Y += Speed;
        	Speed += Gravity;
        	FadeAlpha -= 24;
        	if (FadeAlpha <= 0) FadeAlpha = 0;
        	// The close code is returned once, on the frame the popup passes the bottom edge.
        	// Release then clears Visible, so later calls return 0.
        	if (Y > TCore.Height) {
	        	Release();
        		return 1;
        	}
        	break;
    	case STEP_CLOSE_PREMIUM:
    		PutUI(false);
        	Y += Speed;
        	Speed += Gravity;
        	FadeAlpha -= 24;
        	if (FadeAlpha <= 0) FadeAlpha = 0;
        	if (Y > TCore.Height) {
	        	Release();
	        	return 2;
        	}
        	break;
    	case STEP_CLOSE_JELLY:
    		PutUI(false);
        	Y += Speed;
        	Speed += Gravity;
        	FadeAlpha -= 24;
        	if (FadeAlpha <= 0) FadeAlpha = 0;
        	if (Y > TCore.Height) {
	        	Release();
	        	return 3;
        	}
        	break;
		}
    	// Drawn after the popup every frame so the quest display and TPopup sit on top. The
    	// transition returns above skip them.
    	Game_Quest.Draw();
    	
    	PutPopup();

    	return 0;
	}
}
