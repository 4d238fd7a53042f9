/*
 * Plays the prologue. Init loads one sprite, three text pages and music. Process is then called
 * per frame and walks Step 1 to 6: a fade-in with a downward slide, a pause, a zoom-out, and two
 * timed pages before a fade to black. Touch input triples the pace of every step. Process returns
 * true once, after Release has run and set Step back to 0, which IsExist reports.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Story1 {
	static int Step= 0;
	
	static TSprite lpSprite;
	
	static float py, pz;
	static float Speed;
	static int pt, AlphaCount;
	
	static TString clString= new TString();
	
	public static void Init() {
		lpSprite= TSpriteSun.Load_Sun("spr_ui_prolog00");
		clString.Init("NanumGothicBold.ttf");
		
		clString.AddString(0, TLang.Get("- 차원문 수호 100년 47번째 달 -\\\\\\천상의 보주의 힘이 약해지고 있다.\\\\마법사는 아직인가?\\\\대체 왕국은 뭘 하는 것인가?\\\\임무를 잊어버렸단 말인가?\\\\아니다."));
		clString.AddString(1, TLang.Get("한탄만 하고 있을 때가 아니지.\\\\한시적인 대책으론 해결되지 않는다.\\\\영원히 차원문을 지킬 힘이 필요하다.\\\\방법이…\\\\한 가지 있을 것 같군.\\\\리치… 그래, 리치가 되어 영원한 생명을\\얻을 수 있다면\\\\이 곳을 영원히 지키는 것도 가능하겠지."));
		clString.AddString(2, TLang.Get("한가지 걱정은 리치가 되기 위해서는 흑마법이 필요하다는 것.\\\\방법은 알고 있다.\\\\허나, 평생 빛의 마법을 써 온 내 몸이 흑마법을 받아들일 수 있을지…\\\\하하하!!! 웃기는 군.\\\\곧 죽을 노인네가 몸이 상할 것을 걱정하고 있다니…\\\\고민할 가치도 없군.\\\\- 진노르트의 차원문 수호 일지 -"));
		clString.RegString(512, 14, 3);
		
		py= TCore.Height/2-150;
		pz = 2.0F;

		Sun_Util.SoundBGMLoad("snd_bgm_prologue");		
		Sun_Util.SoundBGMPlay(true);
		
		AlphaCount= 255;
		Step= 1;
	}
	
	public static boolean IsExist() {
		return Step != 0;
	}
	
	public static boolean Process() {
		boolean Ret= false;
		
		// Speed is read each frame, so holding the touch also shortens a wait already in progress:
		// 120/Speed is 120 frames, or 40 while touched.
		if( TInput.IsUse() ) Speed = 3.0F;
		else Speed = 1.0F;
		
		switch( Step ) {
		case 1:
			// AlphaCount is an int, so the float step is truncated; at speed 1 it falls by 8 and
			// reaches 0 after 32 frames.
			AlphaCount -= 8.0F * Speed;
			if( AlphaCount < 0 ) AlphaCount= 0;
			lpSprite.Put(TCore.Width/2, py, 0, -1, pz, 0.0F, 8 );
			clString.PutReg(TCore.Width + TCore.Left - 20, TCore.Height / 2, -1, 4099, 0);			
			
			py= py + (1.0F * Speed);
			// The sprite slides 200 px, from Height/2-150 to Height/2+50, which takes 200 frames
			// at speed 1.
			if( py > TCore.Height/2+50 ){
				py= TCore.Height/2+50;
				pt= TSystem.FRAME;
				Step= 2;
			}	
			
			// Drawn after the sprite and text, so the black overlay fades them in.
			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
			break;
		case 2:
			lpSprite.Put(TCore.Width/2, py, 0, -1, pz, 0.0F, 8 );
			clString.PutReg(TCore.Width + TCore.Left - 20, TCore.Height / 2, -1, 4099, 0);
			
			if( TSystem.FRAME - pt > (120.0F/Speed) ) {
				Step= 3;
			}
			break;
		case 3:
			lpSprite.Put(TCore.Width/2, py, 0, -1, pz, 0.0F, 8 );
			clString.PutReg(TCore.Width + TCore.Left - 20, TCore.Height / 2, -1, 4099, 1);
			
			// Shrinks the scale from 2.0 to 1.5 while page 1 shows, which takes 50 frames at speed
			// 1.
			pz = pz - (0.01F * Speed);
			if( pz < 1.5f ){
				pz= 1.5f;
				pt= TSystem.FRAME;
				Step = 4;
			}
			break;
		case 4:
			lpSprite.Put(TCore.Width/2, py, 0, -1, pz, 0.0F, 8 );
			clString.PutReg(TCore.Width + TCore.Left - 20, TCore.Height / 2, -1, 4099, 1);
			
			if( TSystem.FRAME - pt > (150.0F/Speed) ) {
				pt= TSystem.FRAME;
				Step= 5;
			}
			break;
		case 5:
			lpSprite.Put(TCore.Width/2, py, 0, -1, pz, 0.0F, 8 );
			clString.PutReg(TCore.Width + TCore.Left - 20, TCore.Height / 2, -1, 4099, 2);
			
			if( TSystem.FRAME - pt > (150.0F/Speed) ) {
				Step= 6;
			}
			break;
		case 6:
			lpSprite.Put(TCore.Width/2, py, 0, -1, pz, 0.0F, 8 );
			clString.PutReg(TCore.Width + TCore.Left - 20, TCore.Height / 2, -1, 4099, 2);
			
			AlphaCount += 8.0F * Speed;
			if( AlphaCount > 255 ) {
				AlphaCount= 255;
				TSpriteSun.Delete_Sun(lpSprite);
				Release();
				Ret= true;
				break;
			}
			
			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, AlphaCount));
			break;
		}
		
		return Ret;
	}
	
	public static void Release() {
		TSpriteSun.Delete_Sun(lpSprite);
		clString.Release();
		Sun_Util.SoundBGMDelete();
		
		Step= 0;
	}
}
