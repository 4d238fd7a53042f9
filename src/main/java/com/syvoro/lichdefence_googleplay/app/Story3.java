/*
 * Plays a timed story cutscene with a fixed picture and three text blocks, run as a static state
 * machine once per frame. Init loads the resources, starts looping music and stamps the frame
 * counter. Process then goes through six steps: fade in from black, hold, zoom out with the second
 * text, hold, hold with the third text, and fade to black. On that last fade it calls Release and
 * returns true. Holding input triples Speed, which shortens every fade, zoom and hold.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Story3 {

    static TSprite lpSprite;
    static TString clString = new TString();

    /**
     * Zero means inactive, which IsExist reports.
     */
    static int Step = 0;
    /**
     * Frame stamp used by the timed holds of steps 2, 4 and 5.
     */
    static int pt;
    static float py;
    static int vx;
    static float pz;
    /**
     * Opacity of the black overlay, where 255 fully covers the scene.
     */
    static int AlphaCount;
    static float Speed;

    static boolean Vib;

    public static void Init(){
        lpSprite = TSpriteSun.Load_Sun("spr_ui_prolog02");

        clString.Init("NanumGothicBold.ttf");
        clString.AddString(0, TLang.Get("-1630년 3번째 달-\\\\테일러는 우리가 임무를 완수할 수 있도록 충분한 시간을 벌어주었다.\\\\엄청난 두 힘이 충돌했고, 그 충격파는 밤 하늘을 환하게 비출 정도였다."));
        clString.AddString(1, TLang.Get("그 당당하던 사령관은 옳은 선택이었는지 계속 되물었다.\\\\처음으로 그의 인간적인 면을 본 것 같다.\\\\하지만, 우리는 계속 달릴 수 밖에 없었다."));
        clString.AddString(2, TLang.Get("사령관은 마법사 테일러를 남겨두고 우리를 이끌고 협곡을 빠져 나왔다.\\\\뒤를 돌아볼 여유는 없었다.\\\\협곡을 빠져 나온 우리는 지칠 때까지 달렸다.\\\\협곡이 막혔으니 불모지를 가로지는 것 외에 다른 선택지는 없었다.\\\\- 레온하트의 부하 '클락'의 원정대 회고록 중 -"));
        clString.RegString(512, 14, 3);

        py = TCore.Height/2 - 150;
        pz = 2.f;

        Vib = false;
        vx = 0;
        // Step 2 measures its hold from this stamp, so the roughly 32 fade-in frames count toward
        // its 150 frames.
        pt = TSystem.FRAME;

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
            // The step changes as soon as the fade reaches zero; the overlay is still drawn this
            // frame, at alpha zero.
            if( AlphaCount < 0 ){
                AlphaCount = 0;
                Step = 2;
            }
            // The picture stays at 50 left of and 50 below centre; only its scale pz changes.
            lpSprite.Put( TCore.Width/2-50, TCore.Height/2+50, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );

            TDraw.Fill( TSystem.RGBAToColor( 0, 0, 0, AlphaCount ) );
            break;

        case 2:
            lpSprite.Put( TCore.Width/2-50, TCore.Height/2+50, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  0 );
            // 150 frames at Speed 1 or 50 at Speed 3, re-checked each frame with the current
            // Speed.
            if( (TSystem.FRAME - pt) > (150/Speed) ){
                pt = TSystem.FRAME;
                Step = 3;
            }
            break;

        case 3:
            lpSprite.Put( TCore.Width/2-50, TCore.Height/2+50, 0, 0xffffffff, pz, 0.f, 8 );
            // The text switches to block 1 as the zoom starts.
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  1 );

            // Shrinking from 2.0 to 1.5 at 0.01 per frame takes about 50 frames; pt is stamped on
            // exit for the next hold.
            pz -= 0.01f * Speed;
            if( pz < 1.5f ){
                pz = 1.5f;
                pt = TSystem.FRAME;
                Step = 4;
            }
            break;

        case 4:
            lpSprite.Put( TCore.Width/2-50, TCore.Height/2+50, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  1 );
            if( (TSystem.FRAME - pt) > (150/Speed) ){
                pt = TSystem.FRAME;
                Step = 5;
            }
            break;

        case 5:
            lpSprite.Put( TCore.Width/2-50, TCore.Height/2+50, 0, 0xffffffff, pz, 0.f, 8 );
            // Block 2 is shown for a 150-frame hold and stays on screen through the fade-out.
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  2 );
            if( (TSystem.FRAME - pt) > (150/Speed) ){
                Step = 6;
            }
            break;

        case 6:
            lpSprite.Put( TCore.Width/2-50, TCore.Height/2+50, 0, 0xffffffff, pz, 0.f, 8 );
            clString.PutReg( TCore.Width + TCore.Left - 20, TCore.Height/2, 0xFFFFFFFF, 4099,  2 );
            // At 8 per frame the overlay returns to full black in 32 frames, and Process returns
            // true once, on the frame it passes 255.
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
     * Frees the picture, the text and the music, and sets Step to zero so IsExist turns false.
     */
    public static void Release(){
        TSpriteSun.Delete_Sun( lpSprite );
        clString.Release();
        Sun_Util.SoundBGMDelete();
        Step = 0;
    }
}
