/*
 * Runs a modal options popup held entirely in static fields and driven one frame at a time by
 * Draw. Init loads the popup sprite, pauses Game_UI and starts at STEP_START. Draw then fades the
 * popup in, lets the two volume sliders and the buttons be used in STEP_PROCESS, and either closes
 * through Release or fades the screen to black through STEP_GO_MENU and STEP_RELEASE before
 * calling Manager.G_Chang. Release saves the options, frees the sprite and clears bVisible, after
 * which Draw does nothing until the next Init. Slider moves are written straight to Game_Data.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Intent;
import android.net.Uri;

import engine.app.SArea;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TSystem;

public class Game_Config {

    /**
     * Values of Step: the fade-in START leads to PROCESS, which ends either in Release or in
     * GO_MENU followed by RELEASE.
     */
    public static final int STEP_START = 1;
    public static final int STEP_PROCESS = 2;
    public static final int STEP_GO_MENU = 3;
    public static final int STEP_GO_GAME = 4;
    public static final int STEP_RELEASE = 5;

    /**
     * Loaded in Init, deleted and nulled in Release; Draw touches it only while bVisible is true,
     * which spans exactly that interval.
     */
    public static TSprite lpSpriteUI = null;

    public static TNumber clNumberPoint = null;

    /**
     * This popup's own lock flag, set on open and on each interactive frame, cleared by Release.
     */
    public static boolean bLockUI = false;
    public static boolean bVisible = false;
    /**
     * Set only by the restart button or SetRestartMode, and cleared by Init.
     */
    public static boolean bRestartMode = false;
    /**
     * Fixed by Init; selects the three-button layout and makes Close discard the current wave
     * data.
     */
    public static boolean bGameMode = false;


    /**
     * Drag latches, index 0 for the BGM slider and 1 for the effect-sound slider; a latch is set
     * by a touch that starts on that slider and cleared when the touch lifts.
     */
    public static boolean[] bOptionPush = new boolean[2];
    public static int Color = 0;
    /**
     * Fade level 0 to 255, raised 32 per frame, used as the popup's alpha and, in STEP_GO_MENU, as
     * the black cover's alpha.
     */
    public static int AlphaCount = 0;
    public static int Step = 0;

    /**
     * Must run before Draw shows anything, since bVisible starts false. pGameMode true gives the
     * three-button layout; false gives only the close button.
     */
    public static void Init(boolean pGameMode) {
        lpSpriteUI = TSpriteSun.Load_Sun("spr_ui_popup_option");
        bLockUI = false;
        bVisible = true;
        bRestartMode = false;
        bGameMode = pGameMode;


        // Resetting these makes a reopened popup fade in from transparent with no stale slider
        // latch.
        Color = 0;
        AlphaCount = 0;
        bOptionPush[0] = false;
        bOptionPush[1] = false;



        // Release undoes the Game_UI pause.
        SetLockUI(true);
        Game_UI.SetPause(true);

        Step = STEP_START;
    }

    /**
     * Common exit for Close, the close and restart buttons and STEP_RELEASE. Clearing bVisible
     * stops Draw, so the nulled lpSpriteUI is not read again by it.
     */
    public static void Release() {
        Game_Data.Save_Option();

        TSpriteSun.Delete_Sun(lpSpriteUI);
        lpSpriteUI = null;
        Game_UI.SetPause(false);
        Game_UI.SetLockUI(true);
        bVisible = false;
        bLockUI = false;
    }

    /**
     * Acts only in STEP_PROCESS, so calls during the fade-in or the fade to black are ignored. In
     * game mode it discards wave data, as the restart and right-hand buttons do, and it re-enables
     * input, which Draw leaves disabled at the end of an interactive frame.
     */
    public static void Close() {
        if (Step == STEP_PROCESS) {
            if (bGameMode) Manager.Delect_NowWaveData();
            Game_Config.Release();
            TInput.SetEnabled(true);
        }
    }

    /**
     * Always false; touches are read inside Draw.
     */
    public static boolean Input() {
        return false;
    }

    /**
     * Only reports whether the popup is open, like IsExist; the per-frame work is in Draw.
     */
    public static boolean Proccess() {
        return bVisible;
    }

    public static boolean IsExist() {
        return bVisible;
    }

    public static boolean IsLockUI() {
        return bLockUI;
    }

    public static void SetLockUI(boolean pLockUI) {
        bLockUI = pLockUI;
    }

    public static boolean IsRestartMode() {
        return bRestartMode;
    }

    public static void SetRestartMode(boolean pRestartMode) {
        bRestartMode = pRestartMode;
    }



    /**
     * Hands a fixed web address to whichever app handles ACTION_VIEW, using the context held by
     * TCore.
     */
    public static void GotoBoard() {
        Uri uri = Uri.parse("http://board.example");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        TCore.Context.startActivity(i);
        TInput.Clear();
    }

    /**
     * Called each frame; does nothing unless bVisible. Each step redraws the whole popup and ends
     * by disabling TInput, except branches that call Release, which leave the switch early and so
     * leave input enabled.
     */
    public static void Draw() {
        if (bVisible) {

            // Enabled so this method's own touch and button checks see input.
            TInput.SetEnabled(true);

            // Read once per frame, so a slider change made now is drawn, and passed to Set_BGM or
            // Set_EffSound, on the next frame.
            int nBGMV = Game_Data.Get_BGMVolum();
            int nEFfSoundV = Game_Data.Get_EffSoundVolum();

            // One scratch rectangle is reused for each bar crop and each touch zone, so every use
            // resets all four fields.
            SArea TArea = new SArea();

            switch (Step) {
                case STEP_START: {
                    if (TInput.IsUse(0)) {
                        SetLockUI(true);
                    }

                    // Drawn alphas run 32, 64 ... 224; the eighth call reaches 256, clamps to 255
                    // and moves to STEP_PROCESS.
                    AlphaCount += 32;
                    if (AlphaCount > 255) {
                        AlphaCount = 255;
                        Step = STEP_PROCESS;
                    }

                    // The backdrop is three quarters of the fade, ending at 255 * 3 / 4 = 191, the
                    // fixed value STEP_PROCESS uses, so the hand-off does not jump.
                    TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, (AlphaCount * 3 / 4)));
                    lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2, 27, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
                    {
                        // Non-interactive BGM slider: bar frame 6 cropped to the filled part, knob
                        // frame 2 at x + add_x.
                        int x = TCore.Width / 2 - 24;
                        int y = TCore.Height / 2 - 32;
                        int w = lpSpriteUI.GetFrameWidth(6);
                        // Bar width scaled by a 0 to 100 volume: a 120-pixel bar at volume 40
                        // gives add_x = 120 * 40 / 100 = 48.
                        int add_x = lpSpriteUI.GetFrameWidth(6) * nBGMV / 100;
                        TArea.Height = lpSpriteUI.GetFrameHeight(6) * 2;
                        TArea.Width = add_x * 2;
                        TArea.Left = 0;
                        TArea.Top = 0;
                        lpSpriteUI.PutArea(x, y, 6, TArea, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F);
                        lpSpriteUI.Put(x + add_x, y + 2, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        // End markers: frame 0 at the left end for volume 0, frame 3 at the right
                        // end for volume 100.
                        if (nBGMV == 0) {
                            lpSpriteUI.Put(x, y - 8, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        } else if (nBGMV == 100) {
                            lpSpriteUI.Put(x + w, y - 8, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        }
                    }

                    {
                        // Effect-sound slider, same layout 38 pixels lower.
                        int x = TCore.Width / 2 - 24;
                        int y = TCore.Height / 2 + 6;

                        int w = lpSpriteUI.GetFrameWidth(6);
                        int add_x = lpSpriteUI.GetFrameWidth(6) * nEFfSoundV / 100;

                        TArea.Height = lpSpriteUI.GetFrameHeight(6) * 2;
                        TArea.Width = add_x * 2;
                        TArea.Left = 0;
                        TArea.Top = 0;
                        lpSpriteUI.PutArea(x, y, 6, TArea, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F);
                        lpSpriteUI.Put(x + add_x, y + 2, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        if (nEFfSoundV == 0) {
                            lpSpriteUI.Put(x, y - 8, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        } else if (nEFfSoundV == 100) {
                            lpSpriteUI.Put(x + w, y - 8, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        }

                    }

                    // Buttons are drawn with false and their results ignored, so none can act
                    // during the fade-in.
                    if (bGameMode) {
                        lpSpriteUI.Button(TCore.Width / 2 - 80, TCore.Height / 2 + 60, 5, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                        lpSpriteUI.Button(TCore.Width / 2 + 0, TCore.Height / 2 + 60, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                        lpSpriteUI.Button(TCore.Width / 2 + 80, TCore.Height / 2 + 60, 24, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                    } else {
                        lpSpriteUI.Button(TCore.Width / 2 + 0, TCore.Height / 2 + 60, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                    }

                    TInput.SetEnabled(false);
                }
                break;

                case STEP_PROCESS: {
                    SetLockUI(true);
                    TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 191));
                    lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2, 27, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);
                    {
                        int x = TCore.Width / 2 - 24;
                        int y = TCore.Height / 2 - 32;
                        int w = lpSpriteUI.GetFrameWidth(6);
                        int add_x = lpSpriteUI.GetFrameWidth(6) * nBGMV / 100;
                        TArea.Height = lpSpriteUI.GetFrameHeight(6) * 2;
                        TArea.Width = add_x * 2;
                        TArea.Left = 0;
                        TArea.Top = 0;
                        lpSpriteUI.PutArea(x, y, 6, TArea, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F);
                        lpSpriteUI.Put(x + add_x, y + 2, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);

                        // Eleven touch slots, each w / 10 wide, start half a slot left of x, so
                        // slot i is centred on x + i * (w / 10), the knob spot for volume i * 10.
                        // With w = 120, slot 0 spans x - 6 to x + 6 and slot 10 spans x + 114 to x
                        // + 126; slots are 24 pixels tall around y.
                        TArea.Left = x - ((w / 10) / 2);
                        TArea.Width = (w / 10);
                        TArea.Top = y - 12;
                        TArea.Height = 24;

                        // 11 touch zones along the slider, one per 10% step
                        for (int i = 0; i < 11; i++) {


                            // A touch starting in any slot arms the slider; while armed, whichever
                            // slot a held touch is in sets the volume, so a drag steps through 0,
                            // 10 ... 100.
                            if (TInput.IsPush(0, TArea)) bOptionPush[0] = true;

                            if (bOptionPush[0] && TInput.IsUse(0, TArea)) {
                                Game_Data.Set_BGMVolum(i * 10);
                            }

                            TArea.Left += (w / 10);
                        }

                        // Volume 0 turns BGM off and any other value turns it on, reapplied every
                        // frame from the value read at the top of Draw.
                        if (nBGMV == 0) {
                            lpSpriteUI.Put(x, y - 10, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                            Game_Data.Set_BGM(false);
                        } else {
                            if (nBGMV == 100)
                                lpSpriteUI.Put(x + w, y - 10, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                            Game_Data.Set_BGM(true);
                        }
                    }

                    {
                        // Same slots and latch rules as the BGM slider, using bOptionPush[1] and
                        // the effect-sound setters.
                        int x = TCore.Width / 2 - 24;
                        int y = TCore.Height / 2 + 6;

                        int w = lpSpriteUI.GetFrameWidth(6);
                        int add_x = lpSpriteUI.GetFrameWidth(6) * nEFfSoundV / 100;

                        TArea.Height = lpSpriteUI.GetFrameHeight(6) * 2;
                        TArea.Width = add_x * 2;
                        TArea.Left = 0;
                        TArea.Top = 0;
                        lpSpriteUI.PutArea(x, y, 6, TArea, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F);
                        lpSpriteUI.Put(x + add_x, y + 2, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);

                        TArea.Left = x - ((w / 10) / 2);
                        TArea.Width = (w / 10);
                        TArea.Top = y - 12;
                        TArea.Height = 24;

                        for (int i = 0; i < 11; i++) {
                            if (TInput.IsPush(0, TArea)) bOptionPush[1] = true;
                            if (bOptionPush[1] && TInput.IsUse(0, TArea)) {
                                Game_Data.Set_EffSoundVolum(i * 10);
                            }
                            TArea.Left += (w / 10);
                        }

                        if (nEFfSoundV == 0) {
                            lpSpriteUI.Put(x, y - 10, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                            Game_Data.Set_EffSound(false);
                        } else {
                            if (nEFfSoundV == 100)
                                lpSpriteUI.Put(x + w, y - 10, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);

                            Game_Data.Set_EffSound(true);
                        }
                    }

                    // Lifting the touch disarms both sliders, so the next drag must start on a
                    // slider.
                    if (TInput.IsUp(0)) {
                        bOptionPush[0] = false;
                        bOptionPush[1] = false;
                    }

                    // A button acts when Button returns 2: left (frame 5) restarts, centre (frame
                    // 4) closes, right (frame 24) fades out. Branches that call Release break at
                    // once, skipping the final SetEnabled(false).
                    if (bGameMode) {
                        if (lpSpriteUI.Button(TCore.Width / 2 - 80, TCore.Height / 2 + 60, 5, TSystem.RGBAToColor(255, 255, 255, AlphaCount), true) == 2) {
                            // Order: flag the restart, drop the current wave data, have Game_Mng
                            // restart, then Release, which also unpauses Game_UI.
                            bRestartMode = true;
                            Sun_Util.SoundEffPlay(TSound.EFFID_11);
                            Manager.Delect_NowWaveData();
                            Game_Mng.SetReStart();
                            Game_Config.Release();
                            break;
                        } else if (lpSpriteUI.Button(TCore.Width / 2 + 0, TCore.Height / 2 + 60, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), true) == 2) {
                            Sun_Util.SoundEffPlay(TSound.EFFID_01);
                            Game_Config.Release();
                            break;
                        } else if (lpSpriteUI.Button(TCore.Width / 2 + 80, TCore.Height / 2 + 60, 24, TSystem.RGBAToColor(255, 255, 255, AlphaCount), true) == 2) {
                            Sun_Util.SoundEffPlay(TSound.EFFID_00);
                            // Release is deferred here: AlphaCount restarts at 0 so STEP_GO_MENU
                            // can fade the screen to black first.
                            Manager.Delect_NowWaveData();
                            AlphaCount = 0;
                            Step = STEP_GO_MENU;
                        }
                    } else {
                        if (lpSpriteUI.Button(TCore.Width / 2 + 0, TCore.Height / 2 + 60, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), true) == 2) {
                            Sun_Util.SoundEffPlay(TSound.EFFID_01);
                            Game_Config.Release();
                            break;
                        }
                    }

                    TInput.SetEnabled(false);
                }
                break;

                case STEP_GO_MENU: {
                    // Redraws the inert popup of STEP_START beneath the growing black cover.
                    if (TInput.IsUse(0)) {
                        SetLockUI(true);
                    }
                    TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 191));
                    lpSpriteUI.Put(TCore.Width / 2, TCore.Height / 2, 27, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 8);

                    {
                        int x = TCore.Width / 2 - 24;
                        int y = TCore.Height / 2 - 32;
                        int w = lpSpriteUI.GetFrameWidth(6);
                        int add_x = lpSpriteUI.GetFrameWidth(6) * nBGMV / 100;
                        TArea.Height = lpSpriteUI.GetFrameHeight(6) * 2;
                        TArea.Width = add_x * 2;
                        TArea.Left = 0;
                        TArea.Top = 0;
                        lpSpriteUI.PutArea(x, y, 6, TArea, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F);
                        lpSpriteUI.Put(x + add_x, y + 2, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        if (nBGMV == 0) {
                            lpSpriteUI.Put(x, y - 8, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        } else if (nBGMV == 100) {
                            lpSpriteUI.Put(x + w, y - 8, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        }
                    }

                    {
                        int x = TCore.Width / 2 - 24;
                        int y = TCore.Height / 2 + 6;

                        int w = lpSpriteUI.GetFrameWidth(6);
                        int add_x = lpSpriteUI.GetFrameWidth(6) * nEFfSoundV / 100;

                        TArea.Height = lpSpriteUI.GetFrameHeight(6) * 2;
                        TArea.Width = add_x * 2;
                        TArea.Left = 0;
                        TArea.Top = 0;
                        lpSpriteUI.PutArea(x, y, 6, TArea, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F);
                        lpSpriteUI.Put(x + add_x, y + 2, 2, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        if (nEFfSoundV == 0) {
                            lpSpriteUI.Put(x, y - 8, 0, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        } else if (nEFfSoundV == 100) {
                            lpSpriteUI.Put(x + w, y - 8, 3, TSystem.RGBAToColor(255, 255, 255, AlphaCount), 1.0F, 0.0F, 8);
                        }

                    }
                    if (bGameMode) {
                        lpSpriteUI.Button(TCore.Width / 2 - 80, TCore.Height / 2 + 60, 5, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                        lpSpriteUI.Button(TCore.Width / 2 + 0, TCore.Height / 2 + 60, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                        lpSpriteUI.Button(TCore.Width / 2 + 80, TCore.Height / 2 + 60, 24, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                    } else {
                        lpSpriteUI.Button(TCore.Width / 2 + 0, TCore.Height / 2 + 60, 4, TSystem.RGBAToColor(255, 255, 255, AlphaCount), false);
                    }

                    TInput.SetEnabled(false);

                    // AlphaCount climbs 32 per frame and drives both the popup art and the
                    // full-screen black fill drawn after it, so after eight frames the screen is
                    // solid black and the step moves to STEP_RELEASE.
                    AlphaCount += 32;
                    if (AlphaCount > 255) {
                        AlphaCount = 255;
                        Step = STEP_RELEASE;
                    }

                    TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
                }
                break;

                // Runs once, since Release clears bVisible. The solid fill keeps this frame as
                // black as the fade left it, and input is re-enabled because no later step will do
                // it.
                case STEP_RELEASE: {
                    Game_Config.Release();
                    Manager.G_Chang(2);
                    TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, 255));
                    TInput.SetEnabled(true);
                }
                break;

                default:
                    break;
            } // switch case
        }
    }
}
