/*
 * Drives one dialogue line with a left and right portrait, optional graying and an info text.
 * Process moves through enter, wait and exit states and reports them to TalkGroupNode as codes 1
 * to 3; Input ends the wait on a tap; Draw fades the portraits and text by the state's frame
 * count.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSound;
import engine.app.TString;
import engine.app.TSystem;

class TalkNode extends SysData
{
	public int				nLeft_Pic = -1;
	public boolean			bLeft_Gray = false;
	public int				nRight_Pic = -1;
	public boolean			bRight_Gray = false;
	public String 			pInfo = null;
	public String 			pName = null;
	public TString			pTextString = null;
	public int				nFrame = 0;
	public int				nState = 0;
	public boolean			bDraw = false;
	public boolean			bEnd = false;
	public boolean			bPush = false;
	public boolean			bLChangeCha = false;
	public boolean			bRChangeCha = false;

	public void Init()
	{
		nFrame = 0;
		nState = 0;
		bPush = false;
		bDraw = false;
		bEnd = false;
	}
	
	public void Set(TString pString, boolean bLChang, boolean bRChang)
	{
		pTextString = pString;
		bLChangeCha = bLChang;
		bRChangeCha = bRChang;
		bDraw = true;
	}
	
	/**
	 * A press counts only while waiting in state 1; the release that follows, even if later, ends
	 * the line and plays the sound.
	 */
	public void Input()
	{
		if( nState == 1 )
		{
			if( Sun_Util.Input_MPush(0) )
			{
				bPush = true;
			}
		}
		
		if( bPush )
		{
			if( Sun_Util.Input_MUp(0) )
			{
				Sun_Util.SoundEffPlay( TSound.EFFID_90 );
				bEnd = true;
				bPush = false;
			}
		}
	}

	public int Process()
	{
		int nRet = 0;
		
		if( bDraw )
		{
			switch( nState )
			{
				// nFrame counts 1 to 6 here; after the sixth call it resets and waiting begins.
				case 0 : // 등장
					nFrame++;
					if( nFrame > 5 )
					{
						nFrame = 0;
						nState++;
					}
					
					break;
					
				case 1 : // 대기
					if( bEnd )
					{
						bEnd = false;
						nRet = 1;
						nState++;
					}
					
					break;
					
				// Returns 2 while nFrame is 1 to 5 and 3 once it passes 5, and keeps returning 3
				// on later calls.
				case 2 : // 퇴장
					nFrame++;
					nRet = 2;
	
					if( nFrame > 5 )
					{
						nRet = 3;
					}
	
					break;
			}
		}
		
		return nRet;
	}
	
	public void Draw(int nMainAlpha, GImage pImg[])
	{
		if( bDraw )
		{
			int nCha_Alpha = 0;
			int nCha_Color = 0;
			
			if( nState <= 2 )
			{
				switch( nState )
				{
					case 0 : // 등장
						// nFrame 0 to 5 gives alpha 0, 51, ... 255; the exit state reverses this
						// and clamps at 0.
						nCha_Alpha = (255 * nFrame) / 5;
						if( nCha_Alpha >= 255 ) nCha_Alpha = 255;
						break;
					case 1 : // 대기
						nCha_Alpha = 255;
						break;
					case 2 : // 퇴장
						nCha_Alpha = 255 - ((255 * nFrame) / 5);
						if( nCha_Alpha <= 0 ) nCha_Alpha = 0;
						break;
				}
	
				// A portrait shared with the previous line keeps full alpha instead of fading, so
				// it does not flicker between lines; gray uses 100,100,100.
				if( nLeft_Pic >= 0 )
				{
					if( bLChangeCha )
					{
						if( bLeft_Gray )
						{
							nCha_Color = TSystem.RGBAToColor( 100,100,100, nCha_Alpha );
						}
						else
						{
							nCha_Color = TSystem.RGBAToColor( 255,255,255, nCha_Alpha );
						}
					}
					else
					{
						if( bLeft_Gray )
						{
							nCha_Color = TSystem.RGBAToColor( 100,100,100, 255 );
						}
						else
						{
							nCha_Color = TSystem.RGBAToColor( 255,255,255, 255 );
						}
					}
	
					Sun_Util.GImageDraw( pImg[nLeft_Pic], 0.0f, GDefine.gnScreenSize_H, nCha_Color, 1.0f, 0, false, 6 );
				}
		
				if( nRight_Pic >= 0 )
				{
					if( bRChangeCha )
					{
						if( bRight_Gray )
						{
							nCha_Color = TSystem.RGBAToColor( 100,100,100, nCha_Alpha );
						}
						else
						{
							nCha_Color = TSystem.RGBAToColor( 255,255,255, nCha_Alpha );
						}
					}
					else
					{
						if( bRight_Gray )
						{
							nCha_Color = TSystem.RGBAToColor( 100,100,100, 255 );
						}
						else
						{
							nCha_Color = TSystem.RGBAToColor( 255,255,255, 255 );
						}
					}
	
					Sun_Util.GImageDraw( pImg[nRight_Pic], GDefine.gnScreenSize_W, GDefine.gnScreenSize_H, nCha_Color, 1.0f, 0, false, 20 );
				}
				
				// A black bar 80 high at the bottom takes half the group alpha; the text is
				// centred on the bar's middle using its measured height and fades with the
				// portraits.
				Sun_Util.GFillRect( 0, GDefine.gnScreenSize_H - 80, GDefine.gnScreenSize_W, 80, TSystem.RGBAToColor( 0,0,0, nMainAlpha / 2), false );
				int nH = pTextString.GetFrameHeight( pInfo );
				pTextString.PutReg( 65.0f, GDefine.gnScreenSize_H - 40 - nH / 2, TSystem.RGBAToColor( 255,255,255, nCha_Alpha), 4103, pInfo );
			}
		}
	}
}
