/*
 * Plays a timed story cutscene as a static state machine that the caller drives once per frame.
 * Init loads the picture, two text blocks and looping music, and sets Step to 1. Process then
 * advances through five steps: fade in from black while the picture slides down, hold, zoom out,
 * hold with the second text, and fade back to black. On that last fade it calls Release and
 * returns true. Holding input triples Speed for that frame.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Story2 {

    static TSprite lpSprite;
    static TString clString = new TString();

    /**
     * Zero means inactive, which IsExist reports; Release returns it to zero.
     */
    static int Step = 0;
    /**
     * Frame stamp taken when a timed hold starts.
     */
    static int pt;
    static float py;
    static float pz;
    /**
     * Opacity of the black overlay, where 255 fully covers the scene.
     */
    static int AlphaCount;
    static float Speed;

    public static void Init(){
        lpSprite = TSpriteSun.Load_Sun("spr_ui_prolog01");

        clString.Init("NanumGothicBold.ttf");
        clString.AddString(0, TLang.Get("-1629년 98번째 달-\\\\리치는 이 몽환의 숲의 안개를 이용하여, 등대를 하나씩 파괴하고\\\\이동할 수 없는 그라프체펠린을 파괴했다.\\\\어쩌면 우리는 모두 알고 있었는지 모른다...\\\\이 괴물의 영역에서는 싸워서 이길 수 없다는 것을.."));
        clString.AddString(1, TLang.Get("하지만 어쌔신 부대가 리치의 연구실로 추정되는 던전에서\\\\'라이프포스베슬'이라 생각되는 물체를 발견했다.\\\\이제 이것을 파괴하여 저 저주받은 생명체의 마지막을 지켜보겠다.\\\\- 연합군 사령관 레온하트의 전투 일지 중 -"));
        clString.RegString(512, 14, 3);

        // The picture starts 150 above centre and stops 50 below it, so 200 px at 1 px per frame
        // is about 200 frames, or about 67 with input held.
        py = TCore.Height/2 - 150;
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

        // Speed is re-read every frame, so input speeds up only the frames in which it is held.
        if( TInput.IsUse()){
            Speed = 3;
        }else{
            Speed = 1;
        }

        switch( Step ){
        case 1:
            // At 8 per frame, 255 reaches zero after 32 frames, or after 11 frames at 24 per
            // frame.
            AlphaCount -= 8 * Speed;
            if( AlphaCount < 0 ) AlphaCount = 0;

            lpSprite.Put( TCore.Width/2, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );

            py += 1.f * Speed;
            if( py > (TCore.Height/2+50) ){
                py = TCore.Height/2+50;
                pt = TSystem.FRAME;
                Step = 2;
            }

            // The overlay is drawn last so it covers both the picture and the text.
            TDraw.Fill( TSystem.RGBAToColor( 0, 0, 0, AlphaCount ) );
            break;

        case 2:
            lpSprite.Put( TCore.Width/2, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );
            // The hold is 120 frames, or 40 at Speed 3; because Speed is re-checked each frame,
            // pressing mid-hold can end it at once.
            if( (TSystem.FRAME - pt) > (120/Speed) ){
                Step = 3;
            }
            break;

        case 3:
            lpSprite.Put( TCore.Width/2, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );

            // Shrinking from 2.0 to 1.5 at 0.01 per frame takes about 50 frames.
            pz -= 0.01f * Speed;
            if( pz < 1.5f ){
                pz = 1.5f;
                pt = TSystem.FRAME;
                Step = 4;
            }
            break;

        case 4:
            lpSprite.Put( TCore.Width/2, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  1 );
            if( (TSystem.FRAME - pt) > (150/Speed) ){
                Step = 5;
            }
            break;

        case 5:
            lpSprite.Put( TCore.Width/2, py, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  1 );
            // Process returns true only on the frame the fade passes 255, because Release sets
            // Step to zero and later calls match no case.
            AlphaCount += 8 * Speed;
            if( AlphaCount > 255 ){
                AlphaCount = 255;
                TSpriteSun.Delete_Sun( lpSprite );
                Release();
                bRet = true;
            }else{
                TDraw.Fill( TSystem.RGBAToColor( 0, 0, 0, AlphaCount ) );
            }
            break;
        }
        return bRet;
    }
    /**
     * Frees the picture, the text and the music, and marks the scene inactive.
     */
    public static void Release(){
        TSpriteSun.Delete_Sun( lpSprite );
        clString.Release();
        Sun_Util.SoundBGMDelete();
        Step = 0;
    }
}
