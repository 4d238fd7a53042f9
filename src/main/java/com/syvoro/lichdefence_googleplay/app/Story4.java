/*
 * Plays a story cutscene whose picture pans left, then down, then zooms out. Four text blocks are
 * shown in turn, and the scene ends in a fade to white. Init loads the resources and sets the
 * start position. Process runs once per frame through six steps and returns true when the white
 * fade completes. Step, position, scale, overlay alpha and Speed are all static, so only one run
 * can be active at a time. Holding input triples Speed for the frames in which it is held.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Story4 {

    static TSprite lpSprite;
    static TString clString = new TString();

    /**
     * Zero means inactive, which IsExist reports.
     */
    static int Step = 0;
    static int pt;
    static float py;
    static float px;
    static float pz;
    /**
     * Opacity of the overlay: black while fading in, white while fading out.
     */
    static int AlphaCount;
    static float Speed;

    public static void Init(){
        lpSprite = TSpriteSun.Load_Sun("spr_ui_prolog03");

        clString.Init("NanumGothicBold.ttf");
        clString.AddString(0, TLang.Get("-1630년 83번째 달-\\\\우리는 검을 꺼내 들었다.\\\\그러자,\\\\사령관이 내게 사원을 빠져나가라고 외쳤다.\\\\어리둥절했지만, 그래야만 한다고 했다.\\\\우리가 실패할 경우,\\\\다른 누군가는 이 사실을 알아야 한다고 했다."));
        clString.AddString(1, TLang.Get("사령관은 검을 들고, 리치에게 달려들었다.\\\\난, 베슬을 동료에게 맡기고 서둘러 그 곳을 빠져 나와\\\\멀찌감치 기둥에 숨어 그들을 바라보았다.\\\\리치는 내게서 베슬을 받아 든 '게스'를 향해 지팡이를 휘둘렀고,\\\\게스는 그 자리에서 번개를 맞고 쓰러졌다.\\\\순식간의 일이었다."));
        clString.AddString(2, TLang.Get("사령관과 동료들은 일시에 리치에게 돌격했다.\\\\그리고,\\\\모두 순식간에 리치의 공격에 당하고 말았다."));
        clString.AddString(3, TLang.Get("- 레온하트의 부하 '클락'의 원정대 회고록 중 \u2013\\\\.........\\\\......\\\\...."));
        clString.RegString(512, 14, 3);

        // The picture starts 150 right of centre and 20 above it.
        px = TCore.Width/2 + 150;
        py = TCore.Height/2 - 20;
        pz = 2.f;

        Sun_Util.SoundBGMLoad("snd_bgm_prologue");
        Sun_Util.SoundBGMPlay(true);
        AlphaCount = 255;
        Step = 1;
    }
    public static boolean IsExist(){
        return (Step!=0);
    }
    public static boolean Process(){
        boolean bRet = false;

        if( TInput.IsUse()){
            Speed = 3;
        }else{
            Speed = 1;
        }

        switch( Step ){
        case 1:
            AlphaCount -= 8 * Speed;
            if( AlphaCount < 0 ){
                // This stamp is not read by step 2, which ends on position rather than time.
                pt = TSystem.FRAME;
                AlphaCount = 0;
                Step = 2;
            }
            // The picture is drawn after the alpha update but before the overlay, so the fill
            // covers it.
            lpSprite.Put( px, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );

            TDraw.Fill( TSystem.RGBAToColor( 0, 0, 0, AlphaCount ) );
            break;

        case 2:
            lpSprite.Put( px, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );

            // Panning 170 px at 0.5 per frame takes 340 frames, or about 114 at Speed 3; px is not
            // clamped and can overshoot by up to one step.
            px -= 0.5f * Speed;
            if( px <= (TCore.Width/2-20) ){
                Step = 3;
            }
            break;

        case 3:
            lpSprite.Put( px, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  1 );
            // Moving 70 px down at 0.3 per frame takes about 234 frames, then pt is stamped for
            // the hold.
            py += 0.3f * Speed;
            if( py >= TCore.Height/2+50 ){
                pt = TSystem.FRAME;
                Step = 4;
            }
            break;

        case 4:
            lpSprite.Put( px, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  2 );
            // Holds on text block 2 for 150 frames, or 50 at Speed 3.
            if( (TSystem.FRAME - pt) > (150/Speed) ){
                Step = 5;
            }
            break;

        case 5:
            lpSprite.Put( px, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  3 );
            // At 0.007 per frame, going from 2.0 to 1.5 takes about 72 frames while block 3 is
            // shown.
            pz -= 0.007f * Speed;
            if( pz < 1.5f ){
                pz = 1.5f;
                Step = 6;
            }
            break;

        case 6:
            lpSprite.Put( px, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  3 );
            // Unlike the other steps' black fades, this fill is white; Process returns true on the
            // frame alpha passes 255.
            AlphaCount += 8 * Speed;
            if( AlphaCount > 255 ){
                AlphaCount = 255;
                TSpriteSun.Delete_Sun( lpSprite );
                Release();
                bRet = true;
            }else{
                TDraw.Fill( TSystem.RGBAToColor( 255, 255, 255, AlphaCount ) );
            }
            break;
        }
        return bRet;
    }
    /**
     * Beyond freeing the resources, this draws a white fill at the current alpha, so when called
     * at the end of step 6 the last frame is fully white.
     */
    public static void Release(){
        TSpriteSun.Delete_Sun( lpSprite );
        clString.Release();
        Sun_Util.SoundBGMDelete();
        TDraw.Fill( TSystem.RGBAToColor( 255, 255, 255, AlphaCount ) );
        Step = 0;
    }
}
