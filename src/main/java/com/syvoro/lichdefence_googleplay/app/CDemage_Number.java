/*
 * Animates a floating damage number. Set loads ten sprite images and resets the fade, Updata
 * advances a fade-in, hold and fade-out state machine once per frame and returns false when
 * finished, and Draw renders the number rising above the given position in a colour picked by
 * kind.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TSprite;
import engine.app.TSystem;

class CDemage_Number	extends 	SysData
{
	private		int					nDemage_Kind;
	private		int					nState;
	private		int					nFrame;
	private		int					nPrvFrame;
	private		int					nAlpha;
	private		int					nDemageNum;
	private		GImage[]			tImg_Num;

	CDemage_Number()
	{
		nDemage_Kind = 0;
		nState = 0;
		nFrame = 0;
		nPrvFrame = 0;
		nAlpha = 0;
		nDemageNum = 0;
		tImg_Num = new GImage[10];
	}
	public void Set( int nKind, int nDemage )
	{
		nState = 0;
		nDemage_Kind = nKind;
		nFrame = 0;
		nAlpha = 0;
		nDemageNum = nDemage;
		TSprite	pSpr = Game_UI.GetSpriteUI();
		// Sprite IDs assigned to tImg_Num in index order, which GImageNumDraw receives as the
		// image set.
		final int[] nNum = {46, 47, 48, 49, 50, 51, 52, 53, 54, 55};
		for( int i = 0; i < 10; i++ )
		{
			tImg_Num[i] = new GImage();
			tImg_Num[i].ptSpr = pSpr;
			tImg_Num[i].ID = nNum[i];
		}
	}

	/**
	 * At 85 alpha per frame, fade-in reaches 255 in 3 frames, the hold lasts 17 frames and
	 * fade-out takes 3 more; the caller should drop the number once this returns false. The
	 * position is only null-checked.
	 */
	public	boolean 	Updata( POINT2 ptPostion2 )
	{
		if( ptPostion2 == null || ptPostion2.m_pPt == null ) return false;
		POINT       m_pPt = ptPostion2.m_pPt;
		boolean ret = true;
		switch( nState )
		{
		case 0: nAlpha += 85; 
				if( nAlpha >= 255 ){nPrvFrame = nFrame; nAlpha = 255; nState++;}
				break;
		case 1: if(nFrame-nPrvFrame >= 17 ) nState++;
				break;
		case 2: nAlpha -= 85; 
				if( nAlpha <= 0 ){ret = false; nAlpha =0; }
				break;
		}
		nFrame++;
		return ret;
	}
	public	void	Draw( POINT2 ptPostion2 )
	{
		if( ptPostion2 == null || ptPostion2.m_pPt == null ) return;
		POINT       ptPostion = ptPostion2.m_pPt;
		// Works in tenths and divides back, so the number climbs 1.5 pixels per frame: after 10
		// frames it sits 6 + 15 = 21 pixels above y.
		int nX = ptPostion.x*10;
		int nY = ptPostion.y*10-60-nFrame*15;
		// Check the demage kind.
		if( 3 == nDemage_Kind )
		{
			// Kinds 3 and 4 are tinted blue and shifted 13 left, kind 2 red and shifted 13 right,
			// and every other kind is white at the position.
			Sun_Util.GImageNumDraw( nDemageNum ,tImg_Num,nX/10-13 ,nY/10,
					TSystem.RGBAToColor(100, 100, 255, nAlpha), 1.0f, 0.0f , 1,0,5, true,8);
		}else if( 4 == nDemage_Kind ) {
			Sun_Util.GImageNumDraw( nDemageNum ,tImg_Num,nX/10-13 ,nY/10,
					TSystem.RGBAToColor(150, 150, 255, nAlpha), 1.0f, 0.0f , 1,0,5, true,8);
		}else if( 2 == nDemage_Kind ) {
			Sun_Util.GImageNumDraw( nDemageNum ,tImg_Num,nX/10+13 ,nY/10,
					TSystem.RGBAToColor(255, 100, 100, nAlpha), 1.0f, 0.0f , 1,0,5, true,8);
		}
		else{
			Sun_Util.GImageNumDraw( nDemageNum ,tImg_Num,nX/10 ,nY/10,
					TSystem.RGBAToColor(255, 255, 255, nAlpha), 1.0f, 0.0f , 1,0,5, true,8);
		}
	}
}
