/*
 * Shows a modal monster-book popup: a paged grid of unit icons beside a detail panel for the
 * selected unit. Init loads the sprites, fills clStringInfo with the unit's name, stat rows and
 * description, pauses the game and sets Step to STEP_START. Draw must then be called every frame.
 * It steps through fade-in, the interactive state, STEP_END and STEP_RELEASE, and the last of
 * these releases resources and calls Manager.G_Chang(2). All state lives in static fields shared
 * by these methods, so only one popup exists at a time.
 */
package com.syvoro.lichdefence_googleplay.app;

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

public class Game_MonsterBook
{
           
	public static TSprite		lpSpriteUI			= null;
	public static TSprite		lpSpriteMonster		= null;
	public static TSprite		lpSpriteThumnail;
	public static TAni			lpAniTower		= null;
	
	public static TNumber		clNumberPage		= new TNumber();

	public static TString		clStringInfo		= new TString();
			
	
	/**
	 * PageIndex picks which block of 16 icons is shown. SelectIndex is the unit index whose
	 * details are built into clStringInfo.
	 */
	public static int			PageIndex, TotalPage, SelectIndex;
	/**
	 * Indexed by CUnitData.sDefence_Off, so that value must be 0..4 or building the defence row
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] DefenseName = {"경장갑","중장갑","비무장","공중","정령"};
			
	public static boolean		bLockUI				= false;
	public static boolean		bVisible			= false;
	
	public static int BlackColor;
	public static int WhiteColor;
	public static int YellowColor;
	public static int DarkColor;
	public static int 			GrayColor;
	
	/**
	 * Alpha used for every popup colour. Draw raises it by 32 per frame during STEP_START and
	 * STEP_END.
	 */
	public static int 			AlphaCount			= 0;		
	public static int			Step				= 0;
	
	public static final int 	STEP_START			= 1;
	public static final int 	STEP_PROCESS		= 2;
	public static final int 	STEP_END			= 3;
	public static final int 	STEP_RELEASE		= 4;
	
	/**
	 * Precondition: pUnitFrame is a valid index into Game_UnitMng.m_tUnitData, and its thumbnail
	 * sprite is named after it. The text rows built here are built again the same way in
	 * PutMonster when a different icon is clicked, so a change to one copy must be made to both.
	 */
	public static void Init(int pUnitFrame)
	{				
		lpSpriteUI			= TSpriteSun.Load_Sun("spr_ui_popup_monsterbook");		
		lpSpriteMonster		= TSpriteSun.Load_Sun("spr_ui_uniticon");		
		lpSpriteThumnail	= TSpriteSun.Load_Sun("spr_ui_mob_" + pUnitFrame);
		lpAniTower			= TAniSun.Load_Sun("ani_towericon");
	
		clNumberPage.Init(lpSpriteUI, 4, 5, 0);						
		
		SelectIndex	= 0;
		PageIndex	= 0;		
		TotalPage	= 3;
		
		clStringInfo.Init("NanumGothicBold.ttf");
		CUnitData lpInfo= Game_UnitMng.m_tUnitData[pUnitFrame];	
		clStringInfo.ClearString();
		
		clStringInfo.AddString(0, lpInfo.cName);				
		// Rows 1-3 come from 0..4 level codes. A value outside that range matches no case and
		// leaves that row unset.
		switch (lpInfo.sInfo_Size)
		{
			case 0	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("매우 작음"));	break;
			case 1	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("작음"));			break;
			case 2	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("보통"));		break;
			case 3	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("큼"));			break;
			case 4	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("매우 큼"));	break;
		}

        switch (lpInfo.sInfo_Speed)
        {
            case 0	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("매우 느림"));				break;
            case 1	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("느림"));                    break;
            case 2	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("보통"));                break;
            case 3	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("빠름"));                    break;
            case 4	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("매우 빠름"));                    break;
        }

        switch (lpInfo.sInfo_Hp)
        {
            case 0	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("매우 적음"));				    break;
            case 1	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("적음"));                       break;
            case 2	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("보통"));                   break;
            case 3	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("많음"));                        break;
            case 4	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("매우 많음"));                    break;
        }

        clStringInfo.AddString(4, TLang.Get("방어") + " : " + TLang.Get(DefenseName[lpInfo.sDefence_Off]));

        clStringInfo.AddString(5, lpInfo.sInfo_Info					);

		
		// Country code 1 registers the text with 8 instead of 10 as the second argument. The other
		// two arguments are the same in both branches.
		if(TLang.Get_Country() == 1)	clStringInfo.RegString(150, 8, 7);		 
		else							clStringInfo.RegString(150, 10, 7);
		
		SelectIndex	= pUnitFrame;	
		// Opens on the page holding the unit, 16 icons per page; for example, unit 20 gives page
		// 20 / 16 = 1.
		PageIndex	= pUnitFrame / 16;
		
		bLockUI			= false;
		bVisible		= true;
		AlphaCount		= 0;
		SetLockUI(true);
		
		Game_UI.SetPause(true);
		
		// Any earlier Step value is overwritten, so calling Init again restarts the fade-in.
		Step = Game_MonsterBook.STEP_START;
	}	
	
	/**
	 * Called from the close button in STEP_PROCESS, from Close, and again in STEP_RELEASE. It
	 * unpauses the game, sets Game_UI's UI lock and clears bVisible, which stops Draw from running
	 * any step.
	 */
	public static void Release()
	{
		TSpriteSun.Delete_Sun(lpSpriteUI		); 
		TSpriteSun.Delete_Sun(lpSpriteMonster	); 
		TSpriteSun.Delete_Sun(lpSpriteThumnail	);	
		TAniSun.Delete_Sun(lpAniTower			);
		
		lpSpriteUI		= null;
		lpSpriteMonster	= null;
		lpAniTower		= null;
		
		clStringInfo.Release();
		
		Game_UI.SetPause(false);
		Game_UI.SetLockUI(true);
	
		bVisible		= false;
		bLockUI			= false;	
	}
	
	/**
	 * Only closes from the interactive state. During fade-in or later steps it does nothing, and
	 * it re-enables input that Draw would otherwise have left disabled.
	 */
	public static void Close()
	{
		if (Game_MonsterBook.Step == Game_MonsterBook.STEP_PROCESS)
		{
			Game_MonsterBook.Release();
		
			Game_MonsterBook.Step	= Game_MonsterBook.STEP_END;		
			
			TInput.SetEnabled(true);
		}
	}
	
	public static boolean Input()
	{
		return false;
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
	
	/**
	 * Rows 0-4 are stacked 19 px apart starting 100 px above centre, with row 0 (the name) in
	 * yellow and the rest in white. Row 5, the description, is drawn lower and further left in
	 * BlackColor. The colours are rebuilt at the start of each Draw, so calling this outside Draw
	 * uses the last frame's alpha.
	 */
	public static void PutDetail()
	{			
		for(int i = 0; i < 5; i++)
		{
			if (i == 0)
				clStringInfo.PutReg (TCore.Width / 2 + 124, TCore.Height / 2 - 100 + i * 19, YellowColor, 7, i);
			else				
				clStringInfo.PutReg (TCore.Width / 2 + 124, TCore.Height / 2 - 100 + i * 19, WhiteColor, 7, i);
		}
		clStringInfo.PutReg	(TCore.Width / 2 + 	32, TCore.Height / 2 + 40, 		BlackColor,	7, 5);						
	}		
	
	/**
	 * pEnabled is passed to every Button call, so during fades the icons and page arrows draw but
	 * cannot be clicked.
	 */
	public static void PutMonster(boolean pEnabled)
	{				
		for(int i = 0; i < 16; i++)
		{
			// Slot i sits in a 4x4 grid, with column i % 4 spaced 47 px apart and row i / 4 spaced
			// 50 px apart. Indices stop at 42, so with three pages the last page shows slots
			// 32..41 and breaks at i = 10.
			int f = PageIndex * 16 + i;
			
			if (f >= 42)
				break;												
		
			int x = TCore.Width / 2 - 164;
			int y = TCore.Height / 2 - 75;
			
			// Frame 44 is drawn under every slot as its background before the icon or dark
			// silhouette is drawn.
			lpSpriteMonster.Put	(x + (i %  4) * 47, y + (i / 4) * 50,   44, 				WhiteColor, 8);				
			// Units Game_UI does not report as shown are drawn in DarkColor by the else branch and
			// cannot be clicked.
			if(Game_UI.IsShowMonster(f))
			{												
				// A result of 2 is what this code treats as a click. It swaps the thumbnail sprite
				// for the clicked unit and rebuilds every text row just as Init does.
				if(lpSpriteMonster.Button(x + (i %  4) * 47, y + (i / 4) * 50, f, 				WhiteColor, pEnabled) == 2)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
										
					SelectIndex = f;																
					
					TSpriteSun.Delete_Sun(lpSpriteThumnail);
					lpSpriteThumnail = TSpriteSun.Load_Sun("spr_ui_mob_" + f);
					
					CUnitData lpInfo = Game_UnitMng.m_tUnitData[SelectIndex];	
					
					clStringInfo.ClearString();
					
					clStringInfo.AddString(0, lpInfo.cName);				
					switch (lpInfo.sInfo_Size)
					{
						case 0	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("매우 작음"));	break;
						case 1	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("작음"));			break;
						case 2	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("보통"));		break;
						case 3	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("큼"));			break;
						case 4	:	clStringInfo.AddString(1,	TLang.Get("크기") + " : " + TLang.Get("매우 큼"));	break;
					}

                    switch (lpInfo.sInfo_Speed)
                    {
                        case 0	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("매우 느림"));				break;
                        case 1	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("느림"));                    break;
                        case 2	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("보통"));                break;
                        case 3	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("빠름"));                    break;
                        case 4	:	clStringInfo.AddString(2,	TLang.Get("속도") + " : " + TLang.Get("매우 빠름"));                    break;
                    }

                    switch (lpInfo.sInfo_Hp)
                    {
                        case 0	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("매우 적음"));				    break;
                        case 1	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("적음"));                       break;
                        case 2	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("보통"));                   break;
                        case 3	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("많음"));                        break;
                        case 4	:	clStringInfo.AddString(3,	TLang.Get("체력") + " : " + TLang.Get("매우 많음"));                    break;
                    }

                    clStringInfo.AddString(4, TLang.Get("방어") + " : " + TLang.Get(DefenseName[lpInfo.sDefence_Off]));

                    clStringInfo.AddString(5, lpInfo.sInfo_Info					);

					
					if(TLang.Get_Country() == 1)	clStringInfo.RegString(150, 8, 7);		 
					else							clStringInfo.RegString(150, 10, 7);
				}		
				
										
				// Only the selected slot gets the highlight frame 3, the thumbnail and the tower
				// icons. If the selected unit is on another page, none of these are drawn.
				if (SelectIndex == f)
				{								
					lpSpriteUI				.Put(x + (i %  4) * 47, y + (i / 4) * 50, 3, WhiteColor, 8);
					lpSpriteThumnail		.Put(TCore.Width / 2 + 70, TCore.Height / 2 - 61, 	0, 			WhiteColor, 8);								
					
					CUnitData lpInfo = Game_UnitMng.m_tUnitData[SelectIndex];	
										
					// Draws the three entries of sInfo_Tower, 46 px apart; the stored value minus
					// one is used as the animation frame.
					for(int k = 0; k < 3; k++)
						lpAniTower.PutFrame(TCore.Width / 2 + 90 + k * 46, 	TCore.Height / 2 + 116,
											0, 	lpInfo.sInfo_Tower[k]-1, 
											-1, 
											1.0f, 
											0.0f);
				}
			}
			else
				lpSpriteMonster	.Put	(x + (i %  4) * 47, y + (i / 4) * 50,	f, 				DarkColor, 8);
		}
		
		
		
		// The two arrow buttons wrap around: going back from page 0 gives TotalPage - 1 = 2, and
		// going forward from page 2 gives 0.
		if(lpSpriteUI.Button(TCore.Width /2 - 80, TCore.Height / 2 + 114, 2, WhiteColor, 1.0f, 2.0f, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			
			PageIndex--;
			
			if(PageIndex < 0)	PageIndex = TotalPage - 1;							
		}
		
		if(lpSpriteUI.Button(TCore.Width / 2 - 24, TCore.Height / 2 + 114, 1, WhiteColor, 1.0f, 2.0f, pEnabled) == 2)
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_00);
			
			PageIndex++;
			
			if(PageIndex == TotalPage)	PageIndex = 0;							
		}
								
		lpSpriteUI.Put		(TCore.Width / 2 - 52, 			TCore.Height / 2 + 114, 	15, 		WhiteColor, 8);
		// Shows the 1-based current page, then the page total 12 px to its right, with sprite
		// frame 15 drawn between them.
		clNumberPage.Put	(TCore.Width / 2 - 58, 			TCore.Height / 2 + 114, 	PageIndex + 1, 		0,	WhiteColor, 3);
		clNumberPage.Put	(TCore.Width / 2 - 58 + 12, 	TCore.Height / 2 + 114, 	TotalPage, 			0,	WhiteColor, 7);																						
	}
	
	/**
	 * Input is enabled at the start of each call so the popup's own buttons can read it, and
	 * disabled again at the end of most steps. Outside the popup it therefore stays off until the
	 * next Draw, Close or STEP_RELEASE.
	 */
	public static void Draw()
	{					
		if(bVisible)
		{
			WhiteColor	= TSystem.RGBAToColor(255, 255, 255, AlphaCount);		
			GrayColor	= TSystem.RGBAToColor(127, 127, 127, AlphaCount);		
			DarkColor	= TSystem.RGBAToColor(63, 63, 63, AlphaCount);
			BlackColor	= TSystem.RGBAToColor(51, 51, 51, AlphaCount);
			YellowColor = TSystem.RGBAToColor(255, 238, 47, AlphaCount);			
			
			TInput.SetEnabled(true);
			
			switch(Step)
			{				
				case STEP_START:
				{
					if (TInput.IsUse(0))							
						SetLockUI(true);		
					
					// Starting from 0, after 8 frames AlphaCount is 256, which is clamped to 255
					// and moves on to STEP_PROCESS.
					AlphaCount += 32;			
					if(AlphaCount	>			255)
					{								
						AlphaCount	= 			255;
						
						Step		= 			STEP_PROCESS;
					}	
				
					
					// The backdrop darkens with the fade; at AlphaCount 255 it reaches 255 * 3 / 4
					// = 191, the fixed value used in STEP_PROCESS, so the switch has no visible
					// jump.
					TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount * 3 / 4));				
					lpSpriteUI	.Put	(TCore.Width / 2,			TCore.Height / 2,			4,			WhiteColor, 8);
					PutMonster(false);
					PutDetail();				
					lpSpriteUI	.Button	(TCore.Width / 2 + 180, 	TCore.Height / 2 - 130,	 	0,			WhiteColor,	false);					
					
					TInput.SetEnabled(false);
				}
				break;
				case STEP_PROCESS:
				{
					SetLockUI(true);
					TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 191));				
					lpSpriteUI	.Put	(TCore.Width / 2,			TCore.Height / 2,			4,			WhiteColor, 8);					
					PutMonster(true);
					PutDetail();				
					// A click on the close button releases resources right away and moves to
					// STEP_END. In that frame input is left enabled, because the else branch is
					// skipped.
					if(lpSpriteUI	.Button	(TCore.Width / 2 + 180, 	TCore.Height / 2 - 130,	 	0,			WhiteColor,	true) == 2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_01);		
												
						Game_MonsterBook.Release();
						
						Step	= 			STEP_END;					
					}
					else					
						TInput.SetEnabled(false);					
				}	
				break;
				case STEP_END:
				{
					if (TInput.IsUse(0))							
						SetLockUI(true);				
					
					// The same 32-per-frame count as the fade-in; once it passes 255 the step
					// moves to STEP_RELEASE and the drawing branch is skipped for that frame.
					AlphaCount += 32;			
					if(AlphaCount	>			255)
					{								
						AlphaCount	= 			255;
						
						Step		= 			STEP_RELEASE;
					}
					else
					{						
						lpSpriteUI	.Put	(TCore.Width / 2,			TCore.Height / 2,			4,			WhiteColor, 8);
						PutMonster(false);
						PutDetail();				
						lpSpriteUI	.Button	(TCore.Width / 2 + 180, 	TCore.Height / 2 - 130,	 	0,			WhiteColor,	false);						
						
						TInput.SetEnabled(false);
					}
				}
				break;
				case STEP_RELEASE:
				{
					Game_MonsterBook.Release();
					
					// Passes 2 to Manager.G_Chang, fills the screen with opaque black and turns
					// input back on.
					Manager.G_Chang	(2);		
					TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 255));											
					TInput.SetEnabled(true);
				}
				break;
			}
		}								
	}
}
