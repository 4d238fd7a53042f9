/*
 * Shows a paused, modal tower-book popup. The left side is a 3x3 grid of eight tower slots, with
 * the branch forms of the chosen slot beneath it, and the right side shows that entry's name, stat
 * ratings, attack-type icon, description and animated preview. Init loads the resources, picks the
 * starting slot, builds the text through MakeDetail, pauses the game through Game_UI and sets Step
 * to STEP_START. Draw is then called each frame: it fades the popup in, handles slot and branch
 * taps through PutTower, and closes on the close button by calling Release. The popup's state
 * lives in static fields, so only one instance exists at a time, and Release must run before Init
 * is called again.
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

public class Game_TowerBook {
    
    /**
     * Draw's phases, in order: fade in, interactive, fade out, then release and switch away.
     */
    public static final int STEP_START    = 1; 
    public static final int STEP_PROCESS  = 2; 
    public static final int STEP_END      = 3; 
    public static final int STEP_RELEASE  = 4; 
    
    //////////////////////////////////////////////////////////
    
    private static TSprite      lpSpriteUI      = null;
    /**
     * Sheet of tower icons; PutTower uses it only to draw the selection marker, frame 105.
     */
    private static TSprite      lpSpriteTower   = null; 
    /**
     * Tower animation whose frame index is the data row: slot*3 for the base form, plus 1 or 2 for
     * the two branch forms.
     */
    private static TAni         lpAniTower      = null;
    /**
     * Preview animation for the shown entry. It is deleted and reloaded as "ani_ui_twepreview_"
     * plus the data row each time the selection changes.
     */
    private static TAni         lpAniIcon       = null; 

    
    private static TString          clStringInfo  = new TString();
    private static TString          clStringName  = new TString(); 
    
    /**
     * Lock flag reported by IsLockUI. The popup sets it to true while it is open.
     */
    private static boolean      bLockUI     = false;
    private static boolean      bVisible    = false; 
    
    /**
     * Sprite frame used as the popup title: 4 when Init got a tower index, 3 otherwise.
     */
    private static int          TitleFrame  = 0; 
    /**
     * Fade level from 0 to 255, used as the alpha of every colour that Draw rebuilds.
     */
    private static int          AlphaCount  = 0;
    /**
     * Current phase, holding one of the STEP_* values.
     */
    private static int          Step        = 0; 
    /**
     * Chosen grid slot. PutTower sets it from 0 to 7, and Init takes any non-negative index it is
     * given.
     */
    private static int          SelectIndex = 0; 
    /**
     * Chosen form of the slot: 0 for base, 1 and 2 for the branches.
     */
    private static int          SubIndex = 0; 
    
    /**
     * These four colours are recomputed at the start of each Draw, so all drawing fades together
     * with AlphaCount.
     */
    private static int          WhiteColor  = 0; 
    private static int          GrayColor   = 0; 
    private static int          YellowColor = 0; 
    private static int          BlackColor  = 0; 
    
    /**
     * Tower data from Game_TowerMng, read as [slot*3 + SubIndex][0].
     */
    private static Tower_Data[][]   lpTowerDataList = null;
    /**
     * Entry whose details are currently shown. It is kept in step with SelectIndex and SubIndex
     * wherever those change.
     */
    private static Tower_Data       lpSelectInfo    = null; 
    
    
    
    //////////////////////////////////////////////////////////
    
    public static void Init(int pTowerIndex)
    {
        lpSpriteUI      = TSpriteSun.Load_Sun(true, "spr_ui_popup_towerbook");
        lpSpriteTower   = TSpriteSun.Load_Sun("spr_ui_towericon");
        lpAniTower      = TAniSun.Load_Sun("ani_towericon");
        
        clStringInfo.Init("NanumGothicBold.ttf");
        clStringName.Init("NanumGothicBold.ttf"); 
        
        if(pTowerIndex >= 0)
        {
            SelectIndex = pTowerIndex; 
            TitleFrame  = 4; 
        }
        else
        {
            SelectIndex = 0; 
            TitleFrame  = 3; 
        }
        
        lpTowerDataList = Game_TowerMng.GetTowerDataList();
        // The popup opens on the slot's base form. For example, slot 2 reads row 6 and loads
        // "ani_ui_twepreview_6".
        lpSelectInfo    = lpTowerDataList[SelectIndex*3][0]; 
        lpAniIcon       = TAniSun.Load_Sun("ani_ui_twepreview_" + SelectIndex*3); 
        
        // Builds the text for the chosen entry, so the first frame already has content.
        MakeDetail();
        
        SubIndex    = 0; 
        bLockUI     = false;
        bVisible    = true; 
        AlphaCount  = 0;
        // Clears bLockUI, then sets it back to true, so the popup starts locked.
        SetLockUI(true); 
        // Pauses the game while the book is open. Release lifts the pause.
        Game_UI.SetPause(true);
        Step        = STEP_START;
        
    }
    
    /**
     * Frees the sprites, animations and fonts, unpauses the game and locks Game_UI. Clearing
     * bVisible makes Draw skip the popup and makes IsExist and Proccess return false.
     */
    public static void Release()
    {
        TSpriteSun.Delete_Sun(lpSpriteUI);
        TSpriteSun.Delete_Sun(lpSpriteTower);
        TAniSun.Delete_Sun(lpAniTower);
        TAniSun.Delete_Sun(lpAniIcon);
        
        lpSpriteUI      = null;
        lpSpriteTower   = null; 
        lpAniTower      = null; 
        
        clStringInfo.Release();
        clStringName.Release(); 
        Game_UI.SetPause(false);
        Game_UI.SetLockUI(true);
        bVisible        = false;
        bLockUI         = false;
    }
    
    /**
     * Closes only from the interactive phase, the same way the close button does, and then turns
     * input back on.
     */
    public static void Close()
    {
        if(Step == STEP_PROCESS)
        {
            Release(); 
            Step = STEP_END; 
            TInput.SetEnabled(true); 
        }
    }
    
    
    
    /**
     * Takes no input itself, since all hit tests happen inside Draw.
     */
    public static boolean Input()
    {
        return false; 
    }
    
    /**
     * Reports whether the popup is still open, the same value as IsExist.
     */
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
     * Rebuilds the info text from lpSelectInfo. Attack, attack speed and range each map a rating
     * from 0 to 4 to a localized word, and any other value gets a fallback label.
     */
    public static void MakeDetail()
    {
        clStringInfo.ClearString(); 
        
        // 공격력 
        switch(lpSelectInfo.sInfo_Attack)
        {
        case 0: clStringInfo.AddString(1, TLang.Get("\uacf5\uaca9\ub825") + " : " + TLang.Get("\ub9e4\uc6b0 \uc57d\ud568")); break;
        case 1: clStringInfo.AddString(1, TLang.Get("\uacf5\uaca9\ub825") + " : " + TLang.Get("\uc57d\ud568")); break;
        case 2: clStringInfo.AddString(1, TLang.Get("\uacf5\uaca9\ub825") + " : " + TLang.Get("\ubcf4\ud1b5")); break;
        case 3: clStringInfo.AddString(1, TLang.Get("\uacf5\uaca9\ub825") + " : " + TLang.Get("\uac15\ud568")); break;
        case 4: clStringInfo.AddString(1, TLang.Get("\uacf5\uaca9\ub825") + " : " + TLang.Get("\ub9e4\uc6b0 \uac15\ud568")); break;
        default: clStringInfo.AddString(1, TLang.Get("\uacf5\uaca9\ub825") + " : " + TLang.Get("\ud574\ub2f9 \uc5c6\uc74c")); break; 
        }

        // 공격속도 
        switch(lpSelectInfo.sInfo_AtkSpd)
        {
        case 0: clStringInfo.AddString(2, TLang.Get("\uacf5\uaca9\uc18d\ub3c4") + " : " + TLang.Get("\ub9e4\uc6b0 \ub290\ub9bc")); break;
        case 1: clStringInfo.AddString(2, TLang.Get("\uacf5\uaca9\uc18d\ub3c4") + " : " + TLang.Get("\ub290\ub9bc")); break;
        case 2: clStringInfo.AddString(2, TLang.Get("\uacf5\uaca9\uc18d\ub3c4") + " : " + TLang.Get("\ubcf4\ud1b5")); break;
        case 3: clStringInfo.AddString(2, TLang.Get("\uacf5\uaca9\uc18d\ub3c4") + " : " + TLang.Get("\ube60\ub984")); break;
        case 4: clStringInfo.AddString(2, TLang.Get("\uacf5\uaca9\uc18d\ub3c4") + " : " + TLang.Get("\ub9e4\uc6b0 \ube60\ub984")); break;
        default: clStringInfo.AddString(2, TLang.Get("\uacf5\uaca9\uc18d\ub3c4") + " : " + TLang.Get("\ud574\ub2f9 \uc5c6\uc74c")); break; 
        }   
        
        // 사거리 
        switch(lpSelectInfo.sInfo_Range)
        {
        case 0: clStringInfo.AddString(3, TLang.Get("\uc0ac\uac70\ub9ac") + " : " + TLang.Get("\ub9e4\uc6b0 \uc9e7\uc74c")); break;
        case 1: clStringInfo.AddString(3, TLang.Get("\uc0ac\uac70\ub9ac") + " : " + TLang.Get("\uc9e7\uc74c")); break;
        case 2: clStringInfo.AddString(3, TLang.Get("\uc0ac\uac70\ub9ac") + " : " + TLang.Get("\ubcf4\ud1b5")); break;
        case 3: clStringInfo.AddString(3, TLang.Get("\uc0ac\uac70\ub9ac") + " : " + TLang.Get("\uae38\ub2e4")); break;
        case 4: clStringInfo.AddString(3, TLang.Get("\uc0ac\uac70\ub9ac") + " : " + TLang.Get("\ub9e4\uc6b0 \uae38\ub2e4")); break;
        default: clStringInfo.AddString(3, TLang.Get("\uc0ac\uac70\ub9ac") + " : " + TLang.Get("\ud574\ub2f9 \uc5c6\uc74c")); break; 
        }
        
        // 속성 
        if(SelectIndex == 3)
            clStringInfo.AddString(4, TLang.Get("\uacf5\uc911\uc18d\uc131"));
        else{
            switch(lpSelectInfo.sInfo_ATKType)
            {
            case 0: clStringInfo.AddString(4, TLang.Get("\uc18d\uc131\uc5c6\uc74c")); break;
            case 1: clStringInfo.AddString(4, TLang.Get("\uad00\ud1b5\uc18d\uc131")); break;
            case 2: clStringInfo.AddString(4, TLang.Get("\ud3ed\ud30c\uc18d\uc131")); break;
            case 3: clStringInfo.AddString(4, TLang.Get("\ub9c8\ubc95\uc18d\uc131")); break;
            case 4: clStringInfo.AddString(4, TLang.Get("\ub9ac\uce58\uc18d\uc131")); break;           
            case 5: clStringInfo.AddString(4, TLang.Get("\uc2a4\ud0ac\uc18d\uc131")); break;    
            default: break; 
            }
        }
        
        // 정보 
        clStringInfo.AddString(5, lpSelectInfo.sInfo_Info);
        
        // Registers the lines added above so that PutReg can draw them by line number.
        clStringInfo.RegString(160, 10, 7);  
    }
    
    /**
     * Draws the detail panel for lpSelectInfo. It reads the current colour fields, so it must run
     * after Draw has set them.
     */
    public static void PutDetail()
    {
        // 이름 
        clStringName.Put(TCore.Width/2 + 112, TCore.Height/2+10, 256, YellowColor, 12, 4104, 
                "\u25a0 " + lpSelectInfo.tower_name + " \u25a0");

        // The type icon frame stays -1, and no icon is drawn, unless the slot is 3 or the attack
        // type is 1, 2 or 3.
        int PropFrame = -1; 
        if(SelectIndex == 3) 
            PropFrame = 15; // 공중
        else
        {
            switch(lpSelectInfo.sInfo_ATKType)
            {
            case 1: PropFrame = 12; break; // 관통
            case 2: PropFrame = 11; break; // 폭파 
            case 3: PropFrame = 10; break; // 마법 
            }
        }
        
        // 타입 
        if(PropFrame >= 0)
            lpSpriteUI.Put(TCore.Width/2 +172, TCore.Height/2-112, PropFrame, WhiteColor, 1);
        
        // 속성 
        clStringInfo.PutReg(TCore.Width/2 + 172, TCore.Height/2-30, WhiteColor, 4104, 4);
            
        // 스탯 
        for(int i = 1; i < 4; i++)
        {
            // Stat rows 1 to 3 sit 16 pixels apart, at 32, 48 and 64 below the panel's base line,
            // each with a bullet sprite.
            lpSpriteUI.Put(TCore.Width/2+40, TCore.Height/2+16 + (i*16), 9, WhiteColor, 8);
            clStringInfo.PutReg(TCore.Width/2+43, TCore.Height/2+16 + (i*16), WhiteColor, 7, i); 
        }
        
        // 상세 설명 
        clStringInfo.PutReg(TCore.Width/2+30, TCore.Height/2+100, BlackColor, 7, 5); 
        
        // 아이콘     
        lpSpriteUI.Put(TCore.Width/2+85, TCore.Height/2-58, 13, 0xFFFFFFFF, 8); 
        // Clips the preview animation to the area GetPutArea reports after frame 13 is drawn, then
        // clears the clip so later drawing is not cut.
        TCore.SetClipArea(lpSpriteUI.GetPutArea());
        lpAniIcon.PutJ(TCore.Width/2+85, TCore.Height/2-40, 0, 0xFF, 1.0f, 0.0f, 0);
        TCore.SetClipArea(); 
    }
  
    /**
     * Draws the slot grid and, for the chosen slot, its three forms, and handles taps on them.
     * pEnabled false greys every slot, as during the fades.
     */
    public static void PutTower(boolean pEnabled)
    {
        // i walks the nine cells of a 3x3 grid 48 pixels apart, and j counts only the tower slots.
        // For example, i=5 gives j=4 at column 2, row 1, which is 96 right and 48 down.
        for(int i = 0, j = 0; i < 9; i++)
        {
            // The centre cell holds no tower.
            if(i == 4) continue; 
            int x = TCore.Width/2 - 145; 
            int y = TCore.Height/2 - 83;
            
            // Tower
            if(pEnabled && Menu_Mng.IsUnlockTower(j)) 
            {
                // A slot is drawn at full colour only when it is enabled and Menu_Mng reports it
                // unlocked.
                lpAniTower.PutFrame(x + (i%3)*48, y+(i/3)*48, 0, j*3, WhiteColor, 1.0f, 0.0f);
            }
            else{
                
                lpAniTower.PutFrame(x + (i%3)*48, y+(i/3)*48, 0, j*3, GrayColor, 1.0f, 0.0f);
            }
            
            // 선택 
            if(TInput.IsUse((x + (i%3)*48) - 20, (y+(i/3)*48) - 20, 40, 40))
                lpAniTower.PutFrame(x + (i%3)*48, y+(i/3)*48, 0, j*3, GrayColor, 1.0f, 0.0f);
            
            // Each hit area is a 40x40 square centred on the icon. Releasing a tap there selects
            // the slot.
            if(TInput.IsUp((x + (i%3)*48) - 20, (y+(i/3)*48) - 20, 40, 40))
            {
                Sun_Util.SoundEffPlay(TSound.EFFID_00);
                SelectIndex = j; 
                SubIndex = 0; 
                // A new slot always opens on its base form, so the preview row is j*3.
                lpSelectInfo = lpTowerDataList[j*3 + SubIndex][0];  
                TAniSun.Delete_Sun(lpAniIcon);
                lpAniIcon = TAniSun.Load_Sun("ani_ui_twepreview_" + (SelectIndex*3 + SubIndex));
                MakeDetail(); 
            }
            
            
            // Only the chosen slot gets the marker and the form picker below the grid.
            if(SelectIndex == j)
            {
                // x and y are reassigned just below, so the grid position is rebuilt from i in the
                // cell overlay that follows.
                lpSpriteTower.Put(x + (i%3)*48, y+(i/3)*48, 105, WhiteColor, 8);
                x = TCore.Width/2-145; 
                y = TCore.Height/2+84; 
                // The base form sits at the lower left, and tapping it resets SubIndex to 0.
                lpAniTower.PutFrame(x, y, 0, j*3, WhiteColor, 1.0f, 0.0f);
                  
                // 선택 
                if(TInput.IsUse(x - 20, y - 20, 40, 40))
                    lpAniTower.PutFrame(x, y, 0, j*3, GrayColor, 1.0f, 0.0f);
                
                if(TInput.IsUp(x - 20, y - 20, 40, 40))
                {
                    Sun_Util.SoundEffPlay(TSound.EFFID_00);
                    SubIndex = 0;  
                    lpSelectInfo = lpTowerDataList[j*3 + SubIndex][0];  
                    TAniSun.Delete_Sun(lpAniIcon);
                    // SelectIndex equals j inside this block, so this loads the same row as j*3.
                    lpAniIcon = TAniSun.Load_Sun("ani_ui_twepreview_" + (SelectIndex*3 + SubIndex));
                    MakeDetail(); 
                }
                
                
                // Second overlay on the chosen grid cell, placed with the full offsets because x
                // and y now hold the picker position.
                lpSpriteUI.Put(TCore.Width/2 - 145 + (i%3)*48, TCore.Height/2 - 83 + (i/3)*48, 1, WhiteColor, 8);
                x = TCore.Width/2-48; 
                y = TCore.Height/2+67; 
                // The first branch form, row j*3+1, sits at the lower middle.
                lpAniTower.PutFrame(x, y, 0, j*3+1, WhiteColor, 1.0f, 0.0f);
                
                // 선택 
                if(TInput.IsUse(x - 20, y - 20, 40, 40))
                    lpAniTower.PutFrame(x, y, 0, j*3+1, GrayColor, 1.0f, 0.0f);
                
                if(TInput.IsUp(x - 20, y - 20, 40, 40))
                {
                    Sun_Util.SoundEffPlay(TSound.EFFID_00);
                    SubIndex = 1;  
                    lpSelectInfo = lpTowerDataList[j*3 + SubIndex][0]; 
                    TAniSun.Delete_Sun(lpAniIcon);
                    lpAniIcon = TAniSun.Load_Sun("ani_ui_twepreview_" + (j*3 + SubIndex));
                    MakeDetail(); 
                }
                
                // The second branch form sits 44 pixels below the first. The highlight drawn after
                // it follows SubIndex to whichever of the three positions is active.
                lpAniTower.PutFrame(x, y+44, 0, j*3+2, WhiteColor, 1.0f, 0.0f);
                if(TInput.IsUse(x - 20, y+44 - 20, 40, 40))
                    lpAniTower.PutFrame(x, y+44, 0, j*3+2, GrayColor, 1.0f, 0.0f);
                
                if(TInput.IsUp(x - 20, y+44 - 20, 40, 40))
                {
                    Sun_Util.SoundEffPlay(TSound.EFFID_00);
                    SubIndex = 2;  
                    lpSelectInfo = lpTowerDataList[j*3 + SubIndex][0]; 
                    TAniSun.Delete_Sun(lpAniIcon);
                    lpAniIcon = TAniSun.Load_Sun("ani_ui_twepreview_" + (j*3 + SubIndex));
                    MakeDetail(); 
                }
                
                // 선택유닛
                if(SubIndex == 0) 
                    lpSpriteUI.Put(TCore.Width/2-145, TCore.Height/2+84, 1, WhiteColor, 8); 
                else if(SubIndex == 1) 
                    lpSpriteUI.Put(TCore.Width/2-48, TCore.Height/2+67, 1, WhiteColor, 8); 
                else
                    lpSpriteUI.Put(TCore.Width/2-48, TCore.Height/2+111, 1, WhiteColor, 8); 
            }
            // j advances only past real slots, so it runs from 0 to 7 while i runs from 0 to 8.
            j++;
        }
    }
    
    /**
     * Per-frame driver. Input is enabled at the top so this frame's hit tests work, and each phase
     * disables it again after drawing, except on the close path, which returns early.
     */
    public static void Draw()
    {
        if(bVisible)
        {
            WhiteColor  =  TSystem.RGBAToColor(0xFF, 0xFF, 0xFF, AlphaCount);
            GrayColor   =  TSystem.RGBAToColor(0x7F, 0x7F, 0x7F, AlphaCount);
            YellowColor =  TSystem.RGBAToColor(0xFF, 0xEE, 0x2F, AlphaCount);
            BlackColor  =  TSystem.RGBAToColor(0x33, 0x33, 0x33, AlphaCount);
            TInput.SetEnabled(true); 
            
            switch(Step)
            {
            case STEP_START:
                
                if(TInput.IsUse(0))                 
                    SetLockUI(true); 
                
                
                // Fades in over 8 frames: after seven steps AlphaCount is 224, the eighth step
                // gives 256, which is clamped to 255 before the switch to the interactive phase.
                AlphaCount+=32; 
                if(AlphaCount > 255)
                {
                    AlphaCount = 255; 
                    Step = STEP_PROCESS; 
                }  
                
                // BG
                TDraw.Fill(TSystem.RGBAToColor(0x00, 0x00, 0x00, AlphaCount*3/4));
                lpSpriteUI.Put(TCore.Width/2, TCore.Height/2, 2, WhiteColor, 8);
                lpSpriteUI.Put(TCore.Width/2-95, TCore.Height/2-130, TitleFrame, WhiteColor, 8);
                PutTower(false);
                PutDetail(); 
                // The close button is drawn with its last argument false during the fade, and no
                // result is read.
                lpSpriteUI.Button(TCore.Width/2+180, TCore.Height/2-130, 0, WhiteColor, 1.0f, 2.0f, false);
                TInput.SetEnabled(false); 
                break;
                
            // Interactive phase: the grid is enabled and the close button is live.
            case STEP_PROCESS:
                
                SetLockUI(true); 
                TDraw.Fill(TSystem.RGBAToColor(0x00, 0x00, 0x00, 0xBF));
                lpSpriteUI.Put(TCore.Width/2, TCore.Height/2, 2, WhiteColor, 8);
                lpSpriteUI.Put(TCore.Width/2-95, TCore.Height/2-130, TitleFrame, WhiteColor, 8);
                PutTower(true);
                PutDetail(); 
                
                // A result of 2 from Button means the close button was activated. The popup then
                // releases itself and returns at once.
                if(lpSpriteUI.Button(TCore.Width/2+180, TCore.Height/2-130, 0, WhiteColor, 1.0f, 2.0f, true)==2)
                {
                    Sun_Util.SoundEffPlay(TSound.EFFID_01);
                    Release();
                    Step = STEP_END; 
                    return ; 
                }
                TInput.SetEnabled(false); 
                break;
                
            // Entered with AlphaCount at 255, the first pass clamps it again and moves straight to
            // STEP_RELEASE.
            case STEP_END:
                
                if(TInput.IsUse(0))                 
                    SetLockUI(true); 
                
                
                AlphaCount+=32; 
                if(AlphaCount > 255)
                {
                    AlphaCount = 255; 
                    Step = STEP_RELEASE; 
                }  
                
                //BG
                lpSpriteUI.Put(TCore.Width/2, TCore.Height/2, 2, WhiteColor, 8);
                lpSpriteUI.Put(TCore.Width/2-95, TCore.Height/2-130, TitleFrame, WhiteColor, 8);
                PutTower(false);
                PutDetail(); 
                lpSpriteUI.Button(TCore.Width/2+180, TCore.Height/2-130, 0, WhiteColor, 1.0f, 2.0f, false);
                TInput.SetEnabled(false); 
                
                break; 
                
            // Frees the popup, calls Manager.G_Chang(2), fills the screen opaque black and leaves
            // input on.
            case STEP_RELEASE:  
                Release();
                Manager.G_Chang(2);
                
                TDraw.Fill(TSystem.RGBAToColor(0x00, 0x00, 0x00, 0xFF)); 
                TInput.SetEnabled(true); 
                break; 
            }
        }
    }
}
