/*
 * Collects static helpers for the game. They cover sprite and animation drawing against a shared
 * camera offset, touch input with per-pointer blocking and drag trails, queued sound effects and
 * background music, integer geometry, byte-buffer packing, scrambled app-private save files, and
 * hand-offs to analytics, achievements and cloud saves. The camera offset set through SetDrawPoint
 * is subtracted by every draw call whose bCamera flag is true, and added by input reads that ask
 * for world coordinates. Each call of Input_Proccess adds to the touch trails that
 * Input_DragLineContain reads, and each call of UpdataSoundEff starts queued effects and frees
 * finished ones. Load_AllFileData and Save_AllFileData pack and unpack the same ordered save-file
 * list as length-prefixed blocks, and all state lives in static fields without synchronization.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.evtaza.SDK.KitManager;

import engine.app.POINT;
import engine.app.SArea;
import engine.app.SIZE;
import engine.app.TBGM;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TResource_Mng;
import engine.app.TSound;
import engine.app.TSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Sun_Util {
	
	/**
	 * One queued or playing sound effect. cID is the TSound slot, cFrame counts UpdataSoundEff
	 * calls since the effect was queued (0 means not started yet), and bLoop is forwarded to
	 * TSound.Play.
	 */
	static class CSound_DATA
	{
			public short cID=0;
			public short cFrame=0;
			public boolean bLoop=false;
	}
	
	/**
	 * Pending analytics payload for one action name. sampleData stays null until
	 * KitManager_UserAction fills it, and goes back to null once KitManager_SendMessage has sent
	 * it. nShowMode indexes the mode names in the send step, so it must be KIT_POPUP or
	 * KIT_IN_PLAY.
	 */
	public static class KitData
	{	
		public int			nShowMode;
		public Map<String,Object> sampleData = null;
		
		//-- 생성자. 
		public KitData( String cAction )
		{
			pAction = cAction;
			sampleData	= null;
		}
		
		/**
		 * Drops a pending payload without sending it; pAction and nShowMode are kept.
		 */
		public void Clear()
		{
			sampleData	= null;
		}
		String					pAction;
	}
	
	//------------------------------------------------------------------------------------------------------//
	static private float	gDrawPt_X	= 0;
	static private float	gDrawPt_Y	= 0;
	
	/**
	 * Per-pointer block flags read by Input_MPush and Input_MDown; ten entries exist, but the
	 * all-pointer helpers only touch 0 to 3.
	 */
	static private boolean	gbInputTouchNoUse[]		= new boolean[10];
	
	public static void InitDrawPoint()
	{
		gDrawPt_X = 0;
		gDrawPt_Y = 0;
	}
	public static void SetDrawPoint( POINT pt )
	{
		gDrawPt_X = pt.x;
		gDrawPt_Y = pt.y;
	}
	public static void SetDrawPoint( float px, float py )
	{
		gDrawPt_X = px;
		gDrawPt_Y = py;
	}
	public static POINT GetDrawPoint()
	{
		POINT pt = new POINT(gDrawPt_X, gDrawPt_Y);
		return pt;
	}

	/**
	 * Converts a world point to screen space by subtracting the camera offset. For example, world
	 * (500,300) with camera (400,200) gives (100,100). A null argument returns the camera offset
	 * itself.
	 */
	public static POINT GetViewPoint( POINT pt )
	{
		if( pt == null )
			return new POINT( gDrawPt_X, gDrawPt_Y );
		else
			return new POINT( pt.x - gDrawPt_X, pt.y - gDrawPt_Y );
	}

	/**
	 * Inverse of GetViewPoint: adds the camera offset, so screen (100,100) with camera (400,200)
	 * gives world (500,300).
	 */
	public static POINT GetFromScreenToViewPoint( POINT pt )
	{
			POINT _pt = new POINT( pt.x + gDrawPt_X, pt.y + gDrawPt_Y );

		return _pt;
	}

	public static POINT GetViewStartPoint()
	{
		POINT pt = new POINT(gDrawPt_X, gDrawPt_Y);
		return pt;
	}

	public static int GAniGetFullDelayFrame(GAni pAni)
	{
		return GAniGetFullDelayFrame(pAni, 0);
	}

	/**
	 * Asks the animation for the total delay of its current action starting from nFrame. A null
	 * animation, a null sheet, or a negative action or frame returns 1 instead of querying.
	 */
	public static int GAniGetFullDelayFrame(GAni pAni, int nFrame)
	{
		if (pAni != null && pAni.ptAni != null && pAni.action >= 0 && nFrame >= 0)
			return pAni.ptAni.GetFullDelayFrame(pAni.action, nFrame);
		else
			return 1;
	}

	public static void GAniDraw(GAni pAni, POINT pt  , boolean bCamera, int pOption)
	{
		GAniDraw(pAni, (float)pt.x, (float)pt.y, 0, bCamera, pOption);
	}

	public static void GAniDraw(GAni pAni, POINT pt  , int frame, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, (float)pt.x, (float)pt.y, frame, bCamera, pOption);
	}	

	public static void GAniDraw(GAni pAni, float pX, float pY, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pX, pY, 0, bCamera, pOption);
	}	

	/**
	 * Core of the opaque-white, unscaled overloads. The drawn frame is pAni.frame plus the frame
	 * offset, and nothing is drawn for a null animation or sheet or for a negative action or
	 * frame.
	 */
	public static void GAniDraw(GAni pAni, float pX, float pY,int frame, boolean bCamera, int pOption)
	{
		if (pAni == null || pAni.ptAni == null || pAni.action < 0 || pAni.frame < 0)
			return;
			
		if (bCamera == true)
			pAni.ptAni.PutFrame(pX-gDrawPt_X, pY-gDrawPt_Y, pAni.action, pAni.frame+frame, 
				TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, pOption, true);
		else
			pAni.ptAni.PutFrame(pX, pY, pAni.action, pAni.frame+frame, 
				TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, pOption, true);
	}	

	public static void GAniDraw(GAni pAni, float pX, float pY, int pColor, float pZoom, boolean bCamera)
	{
		GAniDraw(pAni, pX, pY, 0, pColor, pZoom, bCamera, 0);
	}

	public static void GAniDraw(GAni pAni, float pX, float pY, int pColor, float pZoom, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pX, pY, 0, pColor, pZoom, bCamera, pOption);
	}	

	public static void GAniDraw(GAni pAni, float pX, float pY,int frame, int pColor, float pZoom)
	{
		GAniDraw(pAni, pX, pY, frame, pColor, pZoom, false, 0);
	}

	public static void GAniDraw(GAni pAni, float pX, float pY,int frame, int pColor, float pZoom, boolean bCamera)
	{
		GAniDraw(pAni, pX, pY, frame, pColor, pZoom, bCamera, 0);
	}

	/**
	 * Same guards as the white form, but with the caller's colour and zoom; the bCamera branch
	 * differs only by subtracting the camera offset from the position.
	 */
	public static void GAniDraw(GAni pAni, float pX, float pY,int frame, int pColor, float pZoom, boolean bCamera, int pOption)
	{
		if (pAni == null || pAni.ptAni == null || pAni.action < 0 || pAni.frame < 0)
			return;

		if (bCamera == true)
			pAni.ptAni.PutFrame(pX-gDrawPt_X, pY-gDrawPt_Y, pAni.action, pAni.frame+frame, 
					pColor, pZoom, 0.0f, pOption, true);
			else
			pAni.ptAni.PutFrame(pX , pY , pAni.action, pAni.frame+frame, 
					pColor, pZoom, 0.0f, pOption, true);
	}


	/**
	 * The overloads from here on only supply frame offset 0, option 0 or camera false before
	 * delegating; the guards and the drawing live in the full forms.
	 */
	public static void GAniDraw(GAni pAni, POINT pt, int pColor, float pZoom, boolean bCamera)
	{
		GAniDraw(pAni, pt, pColor, pZoom, bCamera, 0);
	}


	public static void GAniDraw(GAni pAni, POINT pt, int pColor, float pZoom, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pt, 0, pColor, pZoom, bCamera, pOption);
	}

	public static void GAniDraw(GAni pAni, POINT pt, int frame, int pColor, float pZoom)
	{
		GAniDraw(pAni, pt, frame, pColor, pZoom, false, 0);
	}

	public static void GAniDraw(GAni pAni, POINT pt,int frame, int pColor, float pZoom, boolean bCamera)
	{
		GAniDraw(pAni, pt.x, pt.y, frame, pColor, pZoom, bCamera, 0);
	}

	public static void GAniDraw(GAni pAni, POINT pt,int frame, int pColor, float pZoom, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pt.x, pt.y, frame, pColor, pZoom, bCamera, pOption);
	}

	public static void GAniDraw(GAni pAni, POINT pt, int pColor, float pZoom, float pDegree)
	{
		GAniDraw(pAni, pt, 0, pColor, pZoom, pDegree, false, 0);
	}

	public static void GAniDraw(GAni pAni, POINT pt, int pColor, float pZoom, float pDegree, boolean bCamera)
	{
		GAniDraw(pAni, pt, 0, pColor, pZoom, pDegree, bCamera, 0);
	}


	public static void GAniDraw(GAni pAni, POINT pt, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pt, 0, pColor, pZoom, pDegree, bCamera, pOption);
	}

	public static void GAniDraw(GAni pAni, POINT pt, int frame, int pColor, float pZoom, float pDegree)
	{
		GAniDraw(pAni, (float)pt.x, (float)pt.y, frame, pColor, pZoom, pDegree, false, 0);
	}

	public static void GAniDraw(GAni pAni, POINT pt, int frame, int pColor, float pZoom, float pDegree, boolean bCamera)
	{
		GAniDraw(pAni, (float)pt.x, (float)pt.y, frame, pColor, pZoom, pDegree, bCamera, 0);
	}

	public static void GAniDraw(GAni pAni, POINT pt,  int frame, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pt.x, pt.y, frame, pColor, pZoom, pDegree, bCamera, pOption);
	}

	public static void GAniDraw(GAni pAni, float pX, float pY, int pColor, float pZoom, float pDegree, boolean bCamera)
	{
		GAniDraw(pAni, pX, pY, 0, pColor, pZoom, pDegree, bCamera, 0);
	}

	public static void GAniDraw(GAni pAni, float pX, float pY, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{
		GAniDraw(pAni, pX, pY, 0, pColor, pZoom, pDegree, bCamera, pOption);
	}

	public static void GAniDraw(GAni pAni, float pX, float pY, int frame, int pColor, float pZoom, float pDegree, boolean bCamera)
	{
		GAniDraw(pAni, pX, pY, frame, pColor, pZoom, pDegree, bCamera, 0);
	}

	/**
	 * Full form that every rotation overload funnels into; pDegree is passed through as the
	 * rotation.
	 */
	public static void GAniDraw(GAni pAni, float pX, float pY, int frame, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{
		if (pAni == null || pAni.ptAni == null || pAni.action < 0 || pAni.frame < 0)
			return;

		if (bCamera == true)
			pAni.ptAni.PutFrame(pX-gDrawPt_X, pY-gDrawPt_Y, pAni.action, pAni.frame+frame, 
					pColor, pZoom, pDegree, pOption, true);
			else
			pAni.ptAni.PutFrame(pX, pY, pAni.action, pAni.frame+frame, 
					pColor, pZoom, pDegree, pOption, true);
	}



	public static void GAniDrawAngle(GAni pAni, float pX, float pY,int frame, int pColor, float pZoom)
	{
		GAniDrawAngle(pAni, pX, pY, frame, pColor, pZoom, false, 0);
	}

	public static void GAniDrawAngle(GAni pAni, float pX, float pY,int frame, int pColor, float pZoom, boolean bCamera)
	{
		GAniDrawAngle(pAni, pX, pY, frame, pColor, pZoom, bCamera, 0);
	}

	/**
	 * Draws through PutFrameAngle, which takes no explicit rotation argument, with the same guards
	 * and camera handling as GAniDraw.
	 */
	public static void GAniDrawAngle(GAni pAni, float pX, float pY,int frame, int pColor, float pZoom, boolean bCamera, int pOption)
	{
		if (pAni == null || pAni.ptAni == null || pAni.action < 0 || pAni.frame < 0)
			return;

		if (bCamera == true)
			pAni.ptAni.PutFrameAngle(pX-gDrawPt_X, pY-gDrawPt_Y, pAni.action, pAni.frame+frame, 
					pColor, pZoom, pOption);
			else
			pAni.ptAni.PutFrameAngle(pX , pY , pAni.action, pAni.frame+frame, 
					pColor, pZoom, pOption);
	}


	public static void GAniDrawAngle(GAni pAni, POINT pt,  int frame, int pColor, float pZoom, boolean bCamera, int pOption)
	{
		GAniDrawAngle(pAni, (float)pt.x,(float)pt.y, frame, pColor, pZoom, bCamera, pOption);
	}
	
	

	/**
	 * Draws sprite Img.ID in opaque white at zoom 1; a null image, a null sheet or a negative ID
	 * draws nothing.
	 */
	public static void GImageDraw(GImage Img, POINT pt, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		
		if (bCamera == true)
			Img.ptSpr.Put(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, Img.ID, TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, pOption);
		else
			Img.ptSpr.Put(pt.x , pt.y, Img.ID, TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, pOption);
	}

	public static void GImageDraw(GImage Img, POINT pt, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		
		if (bCamera == true)
			Img.ptSpr.Put(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, Img.ID, pColor, pZoom, pDegree, pOption);
		else
			Img.ptSpr.Put(pt.x , pt.y, Img.ID, pColor, pZoom, pDegree, pOption);
	}
	
	
	
	/**
	 * Doubles the caller's SArea fields in place before drawing, so the object holds the doubled
	 * values afterwards. Every area passed to PutArea in this class is at twice the Get_SpriteSize
	 * scale.
	 */
	public static void GImageDraw(GImage Img, POINT pt,SArea _area , int pColor, boolean blocalPt, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		
		_area.Top = (int)((float)_area.Top * 2);
		_area.Left =(int)((float)_area.Left * 2);
		_area.Width=(int)((float) _area.Width * 2);
		_area.Height=(int)((float) _area.Height * 2);
		
		if (bCamera == true)  
			Img.ptSpr.PutArea(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, 
				Img.ID, _area, pColor, 1.0f, 0, blocalPt, pOption);
		else
			Img.ptSpr.PutArea(pt.x, pt.y, Img.ID, _area,
				pColor, 1.0f, 0, blocalPt, pOption);
	}	
	
	/**
	 * Draws only the right and bottom share of the sprite given by WRate and HRate, shifted so
	 * that share stays where it sits in the full image. For a 100-wide sprite with WRate 0.25, the
	 * source starts at 75, which doubles to area Left 150 and Width 50, and pt.x grows by 75. pt
	 * is changed in place.
	 */
	public static void GImageDrawUNWH(GImage Img, POINT pt, float WRate, float HRate, boolean blocalPt, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		SIZE sz= GetNum10Wight(Img);
		
		SArea _area = new SArea();
		
		float rate = 1.0f;  
			float scaleW=(float) (1.0f * WRate);
			float scaleH=(float) (1.0f * HRate);
				
	
			_area.Left = ((int) (sz.cx*(rate-scaleW)))*2;
			_area.Top =  ((int)(sz.cy*(rate-scaleH)))*2;
			_area.Width= (int)((float) (sz.cx*scaleW) * (float)2);
			_area.Height= (int)((float) (sz.cy*scaleH )* (float)2);
			
			if(rate > 0)
			{
				pt.x += ((int)(sz.cx*((rate-scaleW)/rate)));
				pt.y += ((int)(sz.cy*((rate-scaleH)/rate)));
			}
		
		if (bCamera == true)  
			Img.ptSpr.PutArea(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, 
				Img.ID, _area, TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, blocalPt, pOption);
		else
			Img.ptSpr.PutArea(pt.x, pt.y, Img.ID, _area,
				TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, blocalPt, pOption);	
		}
	
	/**
	 * Draws the top-left WRate by HRate share of the sprite. For example, a 100x20 bar with WRate
	 * 0.5 and HRate 1 gets an area of 100 by 40 at the doubled scale, which shows its left half.
	 */
	public static void GImageDraw(GImage Img, POINT pt, float WRate, float HRate, boolean blocalPt, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		SIZE sz= GetNum10Wight(Img);
		float rate = 1.0f;
		rate *= 2.0f;
		
		SArea _area = new SArea();
		_area.Left = 0;
		_area.Top = 0;
		_area.Width = (int)(sz.cx*WRate*rate);
		_area.Height = (int)(sz.cy * HRate*rate);
		
		
		
		if (bCamera == true)
			Img.ptSpr.PutArea(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, 
				Img.ID, _area, TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, blocalPt, pOption);
		else
			Img.ptSpr.PutArea(pt.x, pt.y, Img.ID, _area,
				TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, blocalPt, pOption);
	}

	/**
	 * Same cropping as the previous overload, with a caller-supplied colour.
	 */
	public static void GImageDraw(GImage Img, POINT pt, float WRate, float HRate, boolean blocalPt, int pColor, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		SIZE sz= GetNum10Wight(Img);
		float rate = 1.0f;
		rate *= 2.0f;
		
		SArea _area = new SArea();
		_area.Left = 0;
		_area.Top = 0;
		_area.Width = (int)(sz.cx*WRate*rate);
		_area.Height= (int)(sz.cy * HRate*rate);
		
		
		
		if (bCamera == true)
			Img.ptSpr.PutArea(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, 
				Img.ID, _area, pColor, 1.0f,0, blocalPt, pOption);
		else
			Img.ptSpr.PutArea(pt.x, pt.y, Img.ID, _area,
				pColor, 1.0f, 0, blocalPt, pOption);
	}
	
	/**
	 * Same cropping again, adding a rotation in degrees.
	 */
	public static void GImageDraw(GImage Img, POINT pt, float WRate, float HRate, boolean blocalPt, int pColor, float pDegree, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		SIZE sz= GetNum10Wight(Img);
		float rate = 1.0f;
		rate *= 2.0f;
		
		SArea _area = new SArea();
		_area.Left = 0;
		_area.Top = 0;
		_area.Width = (int)(sz.cx*WRate*rate);
		_area.Height= (int)(sz.cy * HRate*rate);
		
		if (bCamera == true)
			Img.ptSpr.PutArea(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, 
				Img.ID, _area, pColor, 1.0f,pDegree, blocalPt, pOption);
		else
			Img.ptSpr.PutArea(pt.x, pt.y, Img.ID, _area,
				pColor, 1.0f, pDegree, blocalPt, pOption);
	}
	
	

	public static void GImageDrawArea(GImage Img, POINT pt, SArea pDrawArea, int pColor, boolean bCamera, int pOption)
	{
		GImageDrawArea(Img, pt, pDrawArea, pColor, 1.0f, 0.0f, bCamera, pOption);
	}

	/**
	 * Draws the sprite clipped to pDrawArea, given in screen space as Left, Top, Width and Height.
	 * The low four bits of pOption pick the anchor that places the sprite box before clipping. The
	 * visible part is drawn from pt, which is moved in place by any left or top clip.
	 */
	public static void GImageDrawArea(GImage Img, POINT pt, SArea pDrawArea, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{
		if(Img == null || Img.ptSpr == null || Img.ID<0)
			return;

		SIZE sz= GetNum10Wight(Img);
		SArea _local = new SArea();
		SArea	_area = new  SArea();
		
		// Anchor offsets: 1 top-centre, 2 top-right, 3 right-middle, 4 bottom-right, 5
		// bottom-centre, 6 bottom-left, 7 left-middle, 8 centre. 0 and any other value keep the
		// top-left corner at pt.
		switch (pOption & 0x000f)
		{
		case 1:
					_local.Left= -(sz.cx/2);
					break;
		case 2:
					_local.Left= -(sz.cx);
					break;
		case 3:
					_local.Left= -(sz.cx);
					_local.Top= -(sz.cy/2);
					break;
		case 4:
					_local.Left= -(sz.cx);
					_local.Top= -(sz.cy);
					break;
		case 5:
					_local.Left= -(sz.cx/2);
					_local.Top= -(sz.cy);
					break;
		case 6:
					_local.Top= -(sz.cy);
					break;
		case 7:
					_local.Top= -(sz.cy/2);
					break;
		case 8:
					_local.Left= -(sz.cx/2);
					_local.Top= -(sz.cy/2);
				break;
				default: break;
		}
					// From here on, _local holds the sprite box as Left and Top plus its right and
					// bottom edges in Width and Height, not as sizes.
					_local.Left += pt.x;
					_local.Top 	+= pt.y; 
					_local.Width= _local.Left+sz.cx;
					_local.Height= _local.Top + sz.cy;
					
		// A copy of pDrawArea is converted to right and bottom edges, so the caller's SArea stays
		// as it was and can be passed again.
		SArea _in = pDrawArea;
		pDrawArea = new SArea();
		pDrawArea.Left			= _in.Left;
		pDrawArea.Top			= _in.Top;
		pDrawArea.Width			= _in.Width + _in.Left;
		pDrawArea.Height		= _in.Height + _in.Top;
		
		// Nothing to draw when the image lies completely outside the draw area
		if(_local.Top >=pDrawArea.Height || _local.Left>=pDrawArea.Width || _local.Width<=pDrawArea.Left|| _local.Height<=pDrawArea.Top)
			return;
		
		
		_area.Left = 0;
		_area.Top = 0;
		_area.Width = sz.cx;
		_area.Height = sz.cy;

		///위 ////	
		if(_local.Top<pDrawArea.Top) 
		{
			// Top clip: the amount hidden above the area becomes the source Top, is taken off the
			// height, and moves pt down by the same amount. For example, a box top of 0 against an
			// area top of 10 gives source Top 10 and pt.y plus 10.
			_area.Top-=(_local.Top-pDrawArea.Top);
			_area.Height-=_area.Top;
			pt.y+=_area.Top;
		}
		
		///왼쪽////
		if(_local.Left<pDrawArea.Left)
		{
			// Same for the left edge. A 40-wide box at x 10 against area Left 20 gives source Left
			// 10, width 30, and pt.x 20.
			_area.Left-=(_local.Left-pDrawArea.Left);
			_area.Width-=_area.Left;
			pt.x+=_area.Left;
		}
				
		///아래////
		if(_local.Height>pDrawArea.Height)
			_area.Height-=(_local.Height-pDrawArea.Height);
		
		///오른쪽////
		if(_local.Width>pDrawArea.Width)
			_area.Width-=(_local.Width-pDrawArea.Width);
		
		// The bottom and right clips above only shorten the source. The whole source rectangle is
		// then doubled to the PutArea scale, and blocalPt is always passed as true.
		float rate = 1.0f;
		rate *= 2.0f;
		_area.Left = (int) (_area.Left * rate);
		_area.Top = (int) (_area.Top * rate);
		_area.Width = (int) (_area.Width * rate);
		_area.Height = (int) (_area.Height * rate);

		if (bCamera == true)
			Img.ptSpr.PutArea(pt.x -gDrawPt_X, pt.y-gDrawPt_Y, Img.ID, _area, pColor, pZoom, pDegree, true, pOption);
		else
			Img.ptSpr.PutArea(pt.x , pt.y , Img.ID,_area, pColor, pZoom, pDegree, true, pOption);
		
	}

	/////////////////////////////////////////////////////////////////////
	static public void GImageDraw(GImage Img, float pX, float pY, boolean bCamera)
	{
		GImageDraw( Img, pX, pY, bCamera, 0);
	}	
	
	static public void GImageDraw(GImage Img, float pX, float pY, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		
		if (bCamera == true)
			Img.ptSpr.Put(pX-gDrawPt_X, pY-gDrawPt_Y, Img.ID, TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, pOption);
		else
			Img.ptSpr.Put(pX, pY, Img.ID, TSystem.RGBAToColor(255,255,255,255), 1.0f, 0, pOption);
	}
		
	public static void GImageDraw(GImage Img, float pX, float pY, int pColor, float pWZoom, float pHZoom, float pDegree)
	{
		GImageDraw( Img, pX, pY, pColor, pWZoom, pHZoom, pDegree, false, 0);
	}	
	
	public static void GImageDraw(GImage Img, float pX, float pY, int pColor, float pWZoom, float pHZoom, float pDegree, boolean bCamera)
	{
		GImageDraw( Img, pX, pY, pColor, pWZoom, pHZoom, pDegree, bCamera, 0);
	}
	
	public static void GImageDraw(GImage Img, float pX, float pY, int pColor, float pWZoom, float pHZoom, float pDegree, boolean bCamera, int pOption)
	{
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		

		if (bCamera == true)
			Img.ptSpr.Put(pX-gDrawPt_X, pY-gDrawPt_Y, Img.ID, pColor, pWZoom, pHZoom, pDegree, pOption);
		else
			Img.ptSpr.Put(pX, pY, Img.ID, pColor, pWZoom, pHZoom, pDegree, pOption);

	}
	
	public static void GImageDraw(GImage Img, float pX, float pY, int pColor, float pZoom, float pDegree, boolean bCamera)
	{
		GImageDraw( Img, pX, pY, pColor, pZoom, pDegree, bCamera, 0);
	}
	
	/**
	 * Resets the sheet's rotation pivot to (0,0) before drawing, so a pivot set earlier through
	 * SetGImageRotateXY does not carry into this call; pZoom is used for both axes.
	 */
	public static void GImageDraw(GImage Img, float pX, float pY, int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{	
		if (Img == null || Img.ptSpr == null || Img.ID < 0)
			return;
		
	
		Img.ptSpr.SetRotateXY(0, 0);
		if (bCamera == true)
			Img.ptSpr.Put(pX-gDrawPt_X, pY-gDrawPt_Y, Img.ID, pColor, pZoom, pZoom, pDegree, pOption);
		else
			Img.ptSpr.Put(pX, pY, Img.ID, pColor, pZoom, pZoom, pDegree, pOption);
	}
	
	/**
	 * Sets the rotation pivot on Img.ptSpr. It lasts until the zoom-and-rotate GImageDraw overload
	 * resets it, and Img itself must not be null.
	 */
	public static void SetGImageRotateXY(GImage Img, float x, float y)
	{
		if (Img.ptSpr != null)
			Img.ptSpr.SetRotateXY(x, y);
	}
	
	/**
	 * Returns the sprite's size, or a 0x0 SIZE when the image cannot be drawn, so callers can use
	 * the result without null checks.
	 */
	public static SIZE GetNum10Wight(GImage Img)
	{
		SIZE sz = new SIZE(0, 0);
		if (Img != null && Img.ptSpr != null && Img.ID >= 0)
			sz = Img.ptSpr.Get_SpriteSize(Img.ID);
		
		return sz;
	}
		
	/**
	 * Fills the whole screen as sized by GDefine.
	 */
	public static void GFillRect(int pColor)
	{
		TDraw.Fill(0, 0, GDefine.gnScreenSize_W, GDefine.gnScreenSize_H, pColor);
	}
	
	public static void GFillRect(int pX, int pY, int pWidth, int pHeight, int pColor)
	{
		GFillRect(pX, pY, pWidth, pHeight, pColor, false);
	}
	
	public static void GFillRect(int pX, int pY, int pWidth, int pHeight, int pColor, boolean bCamera)
	{
		if (bCamera == true)
			TDraw.Fill(pX-gDrawPt_X, pY-gDrawPt_Y, pWidth, pHeight, pColor);
		else 
			TDraw.Fill(pX, pY, pWidth, pHeight, pColor);
	}
	
	public static void GRect(int pX, int pY, int pWidth, int pHeight,int size, int pColor, boolean bCamera)
	{
		if (bCamera == true)
			TDraw.Rect(pX-gDrawPt_X, pY-gDrawPt_Y, pWidth, pHeight,size, pColor);
		else 
			TDraw.Rect(pX, pY, pWidth, pHeight,size, pColor);
	}
	
	public static void GDrawCircle(float pX, float pY, float pDist, int pColor1, boolean bCamera)
	{
	}
	
	public static void GDrawPopup(GImage[] Img, int pX, int pY, int w, int h, int alpha, boolean bCamera, int pOption)
	{
		GWordPopup(Img, 6, pX, pY, w, h, alpha, bCamera, pOption);
	}
	

	/**
	 * Draws a stretchable panel from pieces. Img[0] goes at both top corners, Img[1] is the
	 * stretched top edge, Img[2] the side edges, Img[3] the centre, Img[4] the bottom corners and
	 * Img[5] the bottom edge. Img[6] is added above the bottom edge only when nImgCnt exceeds 6.
	 */
	public static void GWordPopup(GImage[] Img, int nImgCnt, int pX, int pY, int w, int h, int alpha, boolean bCamera, int pOption)
	{
		float	x=pX, y=pY;
		// Width and height are rounded down to even (201 becomes 200), so the halves used for
		// anchoring and for the middle column are whole numbers.
		int		w2=w/2*2, h2=h/2*2;
		
		// The anchor offsets follow the same 1 to 8 layout as GImageDrawArea, applied to the whole
		// panel; any other value keeps the top-left corner at (pX,pY).
		switch(pOption)
		{
		case 1:
			x-=(w2/2);
			break;
		case 2:
			x-=w2;
			break;
		case 3:
			x-=w2;
			y-=(h2/2);
			break;
		case 4:
			x-=w2;
			y-=h2;
			break;
		case 5:
			x-=(w2/2);
			y-=h2;
			break;
		case 6:
			y-=h2;
			break;
		case 7:
			y-=(h2/2);
			break;
		case 8:
			x-=(w2/2);
			y-=(h2/2);
		break;
		}
		
		float	img_w = GetNum10Wight(Img[1]).cx+0.0f;		
		float	img_h = (GetNum10Wight(Img[2]).cy+0.0f);		
		float img_toph=GetNum10Wight(Img[1]).cy;
	
		// Stretch factors for the middle pieces. The top edge fills the width minus both corners,
		// and the side edges fill the height minus the top and bottom corner heights. For example,
		// w 200, corner width 20 and edge width 10 give rate_w (200-40)/10 = 16.
		float	rate_w = (w2-GetNum10Wight(Img[0]).cx*2)/img_w;
		float	rate_h = (h2-GetNum10Wight(Img[0]).cy-GetNum10Wight(Img[4]).cy)/img_h;
		// A small extra zoom added to every piece, smaller for wider edge images, so each part is
		// drawn slightly larger than its exact fit.
		float	add_rate = (0.08f/img_w);
		
		GImageDraw(Img[0], x, y,
			TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, 1.0f+add_rate, 0,    bCamera, 0);
		GImageDraw(Img[1], x+w2/2, y,
			TSystem.RGBAToColor(255,255,255,alpha), rate_w+add_rate, 1.0f+add_rate, 0, bCamera, 1);
		GImageDraw(Img[0], x+w2, y, 
			TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, 1.0f+add_rate, 0,   bCamera, 18);

		GImageDraw(Img[2], x, y+img_toph,
			TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, rate_h+add_rate, 0,      bCamera, 0);
		GImageDraw(Img[3], x+w2/2, y+img_toph,
			TSystem.RGBAToColor(255,255,255,alpha), rate_w+add_rate, rate_h+add_rate, 0, bCamera, 1);
		GImageDraw(Img[2], x+w2, y+img_toph, 
			TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, rate_h+add_rate, 0,   bCamera, 18);

		GImageDraw(Img[4], x, y+h2,
			TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, 1.0f+add_rate, 0,  bCamera, 6);
		GImageDraw(Img[5], x+w2/2, y+h2,
			TSystem.RGBAToColor(255,255,255,alpha), rate_w+add_rate, 1.0f+add_rate, 0,  bCamera, 5);
		GImageDraw(Img[4], x+w2, y+h2,
		TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, 1.0f+add_rate, 0,  bCamera, 20);
	
		if(nImgCnt>6)
			GImageDraw(Img[6], x+w2/2, y+h2-img_h,
				TSystem.RGBAToColor(255,255,255,alpha), 1.0f+add_rate, 1.0f+add_rate, 0,  bCamera, 1);
	
	}
	
	
	/**
	 * Counts decimal digits. 0 counts as 1, and the sign is ignored because Java division
	 * truncates toward zero, so -123 gives 3.
	 */
	public static int GetNum10Cnt(int nNum)
	{
		int nCount = 0;
		do
		{
			++nCount;
			nNum = nNum/10;
		}while(nNum!=0);
		return nCount;
	}
	
	public static int GetNum10Wight(GImage[] Img, int nNum)
	{
		return GetNum10Wight(Img, nNum, 0);
	}
	/**
	 * Pixel width reserved for a number drawn with the ten digit images: the widest glyph times
	 * the digit count. A non-zero cnt replaces nNum with 10^(cnt-1), so the count becomes cnt (cnt
	 * 4 uses 1000). Img needs at least ten entries.
	 */
	public static int GetNum10Wight(GImage[] Img, int nNum, int cnt)
	{
		int nMaxNumW = 0;
		
		if(cnt!=0)
		{
		nNum = 1;
		for(int i=0;i<cnt-1;i++)
			nNum*=10;
		}
		int ncount = GetNum10Cnt(nNum);
		
		for(int i=0;i<10;i++)
		{
			int w = GetNum10Wight(Img[i]).cx;
			if(nMaxNumW < w)
				nMaxNumW = w;
		}
			
	   return nMaxNumW*ncount;
	}

	

	/**
	 * Draws nNum digit by digit with images Img[0] to Img[9], one step apart. pNumOption 0 starts
	 * at pX, 1 centres the digits on pX, and 2 puts the last digit at pX. Without the camera each
	 * digit is clipped to area through GImageDrawArea; with it, digits are drawn unclipped, offset
	 * by the camera.
	 */
	public static void	GImageNumDraw(int nNum, GImage Img[], 
	int pX, int pY, int pColor, float pZoom, float pDegree, int pNumOption, int cnt, int gap, SArea area, boolean bCamera, int pOption)
	{

		int nNumCnt = GetNum10Cnt(nNum);
		int draw_start_px = 0;

		float fMaxNumW=0;
		int a;
		// With gap 0 the step is the integer average of the ten glyph widths, so widths summing to
		// 123 give 12. A non-zero gap is used as the step directly, and either way the step is
		// scaled by pZoom.
		if(gap==0)
		{
			a=0;
			for(int i=0;i<10;i++)
			{
				a+= GetNum10Wight(Img[i]).cx;
				if(fMaxNumW < a)
					fMaxNumW = a;
			}

			fMaxNumW=(a/10);
		}
		else
		{
			fMaxNumW = gap;
		}
		
		float	nMaxNumW = (int)(int)(fMaxNumW*pZoom);
		char tem1[] = new char[2]; tem1[0]='0';
		
		
		
		// Alignment uses the real digit count, before cnt replaces it. For example, 305 with step
		// 10 and option 2 gives a start of 20, so the digits land at pX-20, pX-10 and pX.
		switch(pNumOption)
		{
		case 0: draw_start_px=0; 	break;
		case 1: draw_start_px=(int)(nMaxNumW*((float)(nNumCnt-1)/2.f));	break;
		case 2: draw_start_px=(int)(nMaxNumW*((float)(nNumCnt-1)));	break;
		}
			
		int nViewNum;
		int numW;
		POINT	pt=new POINT();

		a=1;
		
		// A non-zero cnt fixes how many digits are drawn. A larger cnt pads with leading zeros
		// (cnt 5 draws 00305), and a smaller one drops the highest digits.
		if(cnt!=0)
			nNumCnt=cnt;
		
		// Walks from the last position to the first while a grows by a factor of 10, so position
		// nNumCnt-1 gets the ones digit. Math.abs draws the digits of a negative number without a
		// sign.
		for(int i=nNumCnt-1;i>=0;i--)
		{
		
			tem1[1]= (char)('0' + Math.abs((nNum/a)%10));
					
			int chnum = Integer.parseInt(new String(tem1));

			nViewNum = (int)(Math.abs(((nNum/a)%10)));
			a *= 10;
			numW = (int)(GetNum10Wight(Img[nViewNum]).cx*pZoom);
		
			// pt is set afresh for each digit because GImageDrawArea shifts it in place when
			// clipping.
			pt.x=(int)(pX-draw_start_px+(i*nMaxNumW));
			pt.y=pY;
			
			if(!bCamera)
				GImageDrawArea(Img[nViewNum], pt, area, pColor, pZoom, pDegree, bCamera, pOption);
			else
				GImageDraw(Img[nViewNum],	pX-draw_start_px+i*nMaxNumW, pY,	pColor, pZoom, pDegree,	bCamera, pOption);
		}
		
	}

	/**
	 * Same as the clipped form, with the clip rectangle covering the whole screen.
	 */
	public static void	GImageNumDraw(int nNum, GImage Img[], 
	int pX, int pY, int pColor, float pZoom, float pDegree, int pNumOption,int cnt, int gap,boolean bCamera, int pOption)
	{
		SArea area=new SArea();
			area.Left 	= 0;	area.Top 	= 0;
			area.Width 	= GDefine.gnScreenSize_W; area.Height = GDefine.gnScreenSize_H;
		
			GImageNumDraw(nNum, Img, pX, pY, pColor,pZoom,pDegree, pNumOption, cnt, gap, area, bCamera, pOption);
												
	}
	
	////pos수만큼 배열해야한다.(Ex:nNum=100이면 pos는 3)
	public static void GImageNumDraw(int nNum, GImage Img[], POINT pt[], int pt_cnt,int pColor, float pZoom, float pDegree, boolean bCamera, int pOption)
	{

		char tem1[] = new char[2]; tem1[0]='0';
		int a=1, nViewNum, numW;
		
		// pt[pt_cnt-1] receives the ones digit and lower indexes receive higher digits, so pt
		// needs pt_cnt entries; positions beyond the number's length show 0.
		for(int i=pt_cnt-1;i>=0;i--)
		{
			tem1[1]= (char)('0' + Math.abs((nNum/a)%10));
					
			int chnum = Integer.parseInt(new String(tem1));
			
			nViewNum = (int)(Math.abs(((nNum/a)%10)));
			a*=10;
			numW = (int)(GetNum10Wight(Img[nViewNum]).cx*pZoom);
			GImageDraw(Img[nViewNum], pt[i].x, pt[i].y, pColor, pZoom, pDegree, bCamera, pOption);
		}
	
	}
	
	/**
	 * Returns a random multiple of 64 below value. For example, value 1000 gives 1000>>6 = 15, so
	 * the result is one of 0, 64, up to 896.
	 */
	public static int RandomL(int value)
	{
		return Random(value>>6)<<6;
	}

	/**
	 * Returns 0 for value 0 without drawing a random number.
	 */
	public static int Random(int value)
	{
		return value==0?0:(int)Sun_Util.RadomSun(value);
	}
	/**
	 * Values below 30000 use one TSystem.Random() draw modulo nValue. Larger values join two draws
	 * into one long, reduce it modulo 1,000,000 and then modulo nValue, so results stay below
	 * 1,000,000 even when nValue is larger. Zero or negative input returns 0.
	 */
	public static long RadomSun(int nValue)
	{
		long result=0;
		
		if(nValue <= 0)
			return 0;
		
		if(nValue<30000)
			result = TSystem.Random()%nValue;
		else
		{
			long rand_v0=TSystem.Random();
			long rand_v1=TSystem.Random();			
			long rand_v= (((long)rand_v0<<16)|((long)rand_v1))%(long)1000000;
			result = rand_v%nValue;
		}
		
		return result;
	}
	
	/////터치 금지/////
	public static void Input_NoUse()	{for(int i=0;i<4;i++){gbInputTouchNoUse[i]=true;	}}
	public static void Input_Use()		{for(int i=0;i<4;i++){gbInputTouchNoUse[i]=false;}}
	
	/////터치 금지/////
	public static void Input_NoUse(int idx)		{	gbInputTouchNoUse[idx]=true;	}
	public static void Input_Use(int idx)		{	gbInputTouchNoUse[idx]=false;}
	
	/**
	 * A blocked pointer reports no push; otherwise the result is the engine's push state.
	 */
	public static boolean Input_MPush(int idx)
	{
		if(gbInputTouchNoUse[idx])
			return false;
		else 
			return TInput.IsPush(idx);
	}
	/**
	 * ptTouch must have at least four entries.
	 */
	public static void Input_MPush(boolean[] ptTouch)
	{
		for(int t=0;t<4;t++)
			ptTouch[t]	= Input_MPush(t);
	}
	public static boolean Input_MDown(int idx) 
	{
		if(gbInputTouchNoUse[idx])
			return false;
		else 
			return TInput.IsDown(idx);
	}
	public static boolean Input_MDown() 
	{
		return Input_MDown(0);
	}
	/**
	 * A release re-enables the pointer, so a block set with Input_NoUse ends at the next lift of
	 * that finger. Releases are reported even while the pointer is blocked.
	 */
	public static boolean Input_MUp(int idx) 
	{
		if(!TInput.IsUp(idx))
			return false;
		Input_Use(idx);
		return true;
	}
	public static boolean Input_MUp() {
		return Input_MUp(0);
	}
	/**
	 * Fills four entries, creating POINTs where missing. With bCamera, the camera offset is added
	 * so the results are in world coordinates.
	 */
	public static void Input_MGetXY( POINT[] ptPoint, boolean bCamera)
	{
		for(int t=0;t<4;t++)
		{
			if(ptPoint[t]==null)
				ptPoint[t]=new POINT();
			
			if(bCamera )
			{
				ptPoint[t].x = (int)(TInput.GetX(t) + GetViewStartPoint().x);
				ptPoint[t].y = (int)(TInput.GetY(t) + GetViewStartPoint().y);
			}
			else
			{
				ptPoint[t].x = (int)(TInput.GetX(t));
				ptPoint[t].y = (int)(TInput.GetY(t));
			}

		}
	}
	public static POINT Input_MGetXY(int idx, boolean bCamera)
	{
		POINT ptPoint = new POINT();
		
			if(bCamera)
			{
				ptPoint.x = (int)(TInput.GetX(idx) + GetViewStartPoint().x);
				ptPoint.y = (int)(TInput.GetY(idx) + GetViewStartPoint().y);
			}
			else
			{
				ptPoint.x = (int)(TInput.GetX(idx));
				ptPoint.y = (int)(TInput.GetY(idx));
			}
			
		return ptPoint;
	}
	
	
	/**
	 * Tests pointer idx in screen coordinates, without the camera offset.
	 */
	public static boolean Input_Contain(int idx,POINT in_pt1,SIZE in_size1)
	{
		POINT pt[] = new POINT[4];
		Input_MGetXY(pt, false);
		return Input_Contain(pt[idx],in_pt1,in_size1);
	}
	
	/**
	 * True when in_pt0 lies inside the box centred on in_pt1, edges included. For example, centre
	 * (100,100) with size 40x20 covers x 80 to 120 and y 90 to 110; halving truncates, so odd
	 * sizes lose a pixel.
	 */
	public static boolean Input_Contain(POINT in_pt0,  POINT in_pt1, SIZE in_size1)
	{
		if(	in_pt1.x-in_size1.cx/2<=	in_pt0.x && in_pt1.x+in_size1.cx/2 >= in_pt0.x
		&& 	in_pt1.y-in_size1.cy/2<=	in_pt0.y && in_pt1.y+in_size1.cy/2 >= in_pt0.y)
		{
			return true;
		}
		return false;
	}

	
	/**
	 * Trail length per pointer. Input_SavePt is a ring indexed [sample][pointer], and
	 * Input_SavePtCnt counts the samples since the touch began.
	 */
	static private final int MAX_INPUT_PRCS_CNT = 50;

	static private POINT Input_SavePt[][]= new POINT[MAX_INPUT_PRCS_CNT][4];
	static private int Input_SavePtCnt[] = new int[10];
	/**
	 * Input_SaveMove marks a pointer as recording; Input_SaveMoveUp marks that it has been
	 * released since its last press.
	 */
	static private boolean Input_SaveMove[] = new boolean[10];
	static private boolean Input_SaveMoveUp[] = new boolean[10];
	
	/**
	 * Each call updates the trails of pointers 0 to 3. A new press starts recording, every call
	 * while recording appends the current screen position, and a release stops recording and sets
	 * Input_SaveMoveUp. An idle pointer has its whole trail reset to (0,0) and its count set to 0
	 * on every call.
	 */
	static public void Input_Proccess()
	{
		for(int i=0;i<4;i++)
		{
			
			if(Input_MDown(i))
			{
				Input_SaveMove[i]=true;
				Input_SaveMoveUp[i]=false;
			}

			if(!Input_SaveMove[i])
			{
				for(int j=0;j<MAX_INPUT_PRCS_CNT;j++)
				{
					if(Input_SavePt[j][i]==null)
						Input_SavePt[j][i]=new POINT();
					Input_SavePt[j][i].x=0;
					Input_SavePt[j][i].y=0;
				}
				Input_SavePtCnt[i]=0;
			}
			else
			{
				// Recording comes before the release check, so the position in the call where the
				// finger lifts is stored too. The count keeps growing past 50 and is only reduced
				// modulo 50 when indexing.
				Input_SavePt[Input_SavePtCnt[i]%MAX_INPUT_PRCS_CNT][i]=new POINT(Input_MGetXY(i,false));
				Input_SavePtCnt[i]++;
			}
		
			if(Input_MUp(i))
			{
				Input_SaveMove[i]=false;
				Input_SaveMoveUp[i]=true;
			}
		}		
	}
	
	/**
	 * Tests whether the newest trail segment of each pointer crossed the vertical line x = in_pt.x
	 * between in_pt.y and in_pt.y + nValue. A hit sets pbout_col[i] to true and pnout_Value[i] to
	 * the segment's average y minus in_pt.y. A miss leaves both untouched, so callers clear them
	 * first. Only bY true is handled.
	 */
	static public void Input_DragLineContain(POINT in_pt, int nValue, //입력
											boolean bY,	//방향
											boolean[] pbout_col, int[] pnout_Value	//출력
	)
	{
		for(int i=0;i<4;i++)
		{	
			
			// Skips pointers that are not being dragged, were just released, or have fewer than
			// two samples.
			if(	!Input_SaveMove[i] || Input_SaveMoveUp[i] || Input_SavePtCnt[i]<2)
				continue;
			POINT pt0 , pt1;
			
			// Ring indexes of the two newest samples; a count of 51 gives 49 and 0.
			int Cnt0 =(Input_SavePtCnt[i]-2+MAX_INPUT_PRCS_CNT)%MAX_INPUT_PRCS_CNT;
			int Cnt1 =(Input_SavePtCnt[i]-1+MAX_INPUT_PRCS_CNT)%MAX_INPUT_PRCS_CNT;
			if(Input_SavePt[Cnt0][i] == null)
				Input_SavePt[Cnt0][i]= new POINT();
			
			pt0 = Input_SavePt[Cnt0][i];
			pt1 = Input_SavePt[Cnt1][i];
			
			if(!bY)
				continue;
			

			// Both samples must lie strictly inside the span, which may run in either direction
			// because nValue can be negative.
			if( !(in_pt.y<pt0.y && in_pt.y+nValue>pt0.y || in_pt.y>pt0.y && in_pt.y+nValue<pt0.y	)
			    ||
				!(in_pt.y<pt1.y && in_pt.y+nValue>pt1.y || in_pt.y>pt1.y && in_pt.y+nValue<pt1.y	)
			)
				continue;
			
			int curr_dy = pt0.x-in_pt.x;
			int curr_ny = pt1.x-in_pt.x;
			
			// The two samples must sit on opposite sides of in_pt.x, and a sample exactly on the
			// line counts as no crossing. For example, in_pt (100,50), nValue 100 and samples
			// (90,80) and (110,90) give -10 times 10, below zero, so it is a hit with value
			// (80+90)/2 - 50 = 35.
			if( curr_dy*curr_ny>=0)	continue;
			
			pbout_col[i] = true;
			pnout_Value[i] = (pt0.y+pt1.y)/2;
			pnout_Value[i]-=in_pt.y;
		}
	}
	//------------------------------------------------------------------------------------------------------//
	static CSound_DATA arry_EffData[]= new CSound_DATA[64];
	/**
	 * Resource ID of the loaded music, or 0 when none is loaded.
	 */
	static private int					gcBGMFilename=0;
	static private int					gnNowPlaySound=0;
	
	/**
	 * Replaces the queue with an empty one without stopping anything TSound is already playing.
	 */
	public static void	InitSoundData()
	{
		arry_EffData= new CSound_DATA[64];
	}
	public static void	SoundBGMStop()	{ TBGM.Stop();	}
	public static void	SoundEffStop(int ID){ TSound.Stop(ID);	}
	public static void	SoundEffStop(){	TSound.Stop();	}
	
	public static void	SoundAllStop()
	{	
		TBGM.Stop();
		TSound.Stop();
	}
	/**
	 * Loads music only when its resource ID differs from the loaded one, stopping and deleting the
	 * old track first. Asking for the same file again leaves the current track and its playback
	 * alone.
	 */
	public static void	SoundBGMLoad(String filename)
	{
		int nResID=TResource_Mng.Get_ResourceID(filename, 7);
		String nResStr= TResource_Mng.Get_ResourceStr(filename, 7);
		
		if(gcBGMFilename!=nResID)
		{
			SoundBGMStop();
			SoundBGMDelete();
			TBGM.Load(nResStr, nResID);
			gcBGMFilename=nResID;
		}
		
	}
	/**
	 * Starts only when both the saved option and the GDefine flag allow music and nothing is
	 * playing, so calling it repeatedly does not restart the track.
	 */
	public static void	SoundBGMPlay(boolean loop)
	{
		if(Game_Data.Get_BGM() && GDefine.gbSoundBGMPlay && !TBGM.IsPlay() )
		{
			TBGM.SetVolume(Game_Data.Get_BGMVolum());
			TBGM.Play(loop);
		}
	}
	
	public static void	SoundBGMPause()
	{		
		if(Game_Data.Get_BGM() && GDefine.gbSoundBGMPlay)
		{
			TBGM.Pause();
		}
	}
	public static void	SoundBGMResume()
	{		
		if(Game_Data.Get_BGM() && GDefine.gbSoundBGMPlay)
		{
			TBGM.Resume();
		}
	}
	/**
	 * Resetting the ID to 0 makes the next SoundBGMLoad of any non-zero ID load afresh.
	 */
	public static void	SoundBGMDelete()
	{
		TBGM.Delete();
		gcBGMFilename=0;
	}

	/**
	 * Loads the effect into TSound slot ID; the file's resource ID is looked up separately and
	 * passed alongside.
	 */
	public static void	SoundEffLoad(int ID,String filename)
	{
		int nfile_ID=TResource_Mng.Get_ResourceID(filename, 6);
		String nResStr= TResource_Mng.Get_ResourceStr(filename, 6);
		
		TSound.Load(ID, nResStr, nfile_ID);
	}
	
	
	public static boolean SoundEffIsPlay(int ID)
	{
		return TSound.IsPlay(ID);
	}
	
	public static void	SoundEffPlay(int ID)
	{
		SoundEffPlay(ID, false, 1);
	}
	public static void	SoundEffPlay(int ID, boolean loop)
	{
		SoundEffPlay(ID, loop, 1);
	}
	/**
	 * Queues the effect for the next UpdataSoundEff instead of playing it at once. An effect
	 * already queued for fewer than 10 updates is not queued again, which limits rapid repeats.
	 */
	public static void	SoundEffPlay(int ID, boolean loop, float speed)
	{
		if(!Game_Data.Get_EffSound() || !GDefine.gbSoundEffPlay) return;
		if(gnNowPlaySound<8)
		{
			int nFrame= SoundEffSerchFrame(ID);
			if(nFrame<0 || nFrame>=10)
				SoundEffAddEff(ID, loop);
		}
	}
	/**
	 * Returns the update count of the first queued entry for nID, or -1 when none is queued.
	 */
	public static int SoundEffSerchFrame(int nID)
	{
		for(int i=0;i<arry_EffData.length;i++)
			if(arry_EffData[i]!=null && arry_EffData[i].cID==nID)
					return arry_EffData[i].cFrame;
		
		return -1;
	}
	/**
	 * Takes the first free slot; when all 64 are taken, the request is dropped without notice.
	 */
	public static void SoundEffAddEff(int ID, boolean loop)
	{
		for(int i=0;i<arry_EffData.length;i++)
		{
			if(arry_EffData[i]== null)
			{
				arry_EffData[i]= new CSound_DATA();
				arry_EffData[i].cID=(short) ID;
				arry_EffData[i].cFrame=0;
				arry_EffData[i].bLoop = loop;
				break;
			}
		}
	}
	public static void SoundEffDelete()
	{
			TSound.Delete();
	}
	public static void  SoundEffDelete(int ID)
	{
		TSound.Delete(ID);
	}
	/**
	 * Each call starts entries whose count is 0, removes entries TSound no longer reports as
	 * playing, and advances the count of the rest. An entry is first checked for completion one
	 * call after it was started.
	 */
	public static void UpdataSoundEff()
	{
			int i;
		gnNowPlaySound=0;
		for(i=0;i<arry_EffData.length;i++)
		{
			if(arry_EffData[i]!=null)
			{
				if(arry_EffData[i].cFrame==0)
				{
					TSound.Play(arry_EffData[i].cID, arry_EffData[i].bLoop);
				}
				else if(!TSound.IsPlay(arry_EffData[i].cID))
				{
					arry_EffData[i]=null;
					continue;
				}
				arry_EffData[i].cFrame++;
			}
		}
	}
	////////////////////////////////////////////////////
	public static float PointLenght(POINT pt)
	{
		// Distance from the origin; (3,4) gives 5.
		return (float)Math.sqrt((float)(pt.x*pt.x + pt.y*pt.y));
	}

	public static float PointToPointLength(POINT pt0, POINT pt1)
	{
		int xl = pt0.x - pt1.x;
		int yl = pt0.y - pt1.y;
		float length=(float)Math.sqrt((float)(xl*xl+yl*yl));
		
		return length;
	}

	/**
	 * Distance divided by speed, so (0,0) to (30,40) at speed 5 gives 10; a speed of 0 or below
	 * returns 0.
	 */
	public static float GetTimeLenght( /*입력*/POINT pt0, POINT pt1, float fSpeed)
	{

		return (fSpeed>0?PointToPointLength(pt0, pt1)/fSpeed :0.0f);
	}
	/**
	 * Steps from pt0 toward pt1 by movedist and returns the new point. The distance still left
	 * goes to out_length[0] and, when bArry is set, the heading in degrees to out_rot[0]. out_rot
	 * must be non-null and is zeroed first; out_length may be null.
	 */
	public static POINT GetPointMove( /*입력*/POINT pt0, POINT pt1, float movedist, float[] pfZ, boolean bArry, /*출력*/float[] out_rot, float[] out_length)
	{
		POINT arry_pt = pt1;
		
		POINT dist_pt = new POINT();
		dist_pt.x = arry_pt.x - pt0.x;
		dist_pt.y = arry_pt.y - pt0.y;
		float dist=(float)Math.sqrt((float)(dist_pt.x*dist_pt.x + dist_pt.y*dist_pt.y));
		POINT ret_pt;
		float fDist;
		
		// On arrival, pt1 itself is returned, not a copy, with 0 distance left.
		if(dist <= movedist) 
		{
			fDist = 0.0f;
			ret_pt = arry_pt;
		}
		else if(dist < 2.0f)
		{
			// Points less than 2 apart but farther than movedist stay at a copy of pt0 and report
			// 0 left.
			fDist = 0.0f;
			ret_pt = new POINT(pt0);
		}
		else
		{
			// For example, pt0 (0,0), pt1 (30,40) and movedist 10 give dist 50, a new point of
			// (6,8), and 40 left; coordinates truncate toward zero.
			ret_pt = new POINT();
			ret_pt.x = (int) (pt0.x + (pt1.x-pt0.x)*movedist/dist);
			ret_pt.y = (int) (pt0.y + (pt1.y-pt0.y)*movedist/dist);
			
			fDist = dist-movedist;
		}
		
		if(out_length!=null)
			out_length[0] =fDist;
		
		out_rot[0] = 0;
		// pfZ[0] is subtracted from the vertical difference before atan2; dy 40 and dx 30 with pfZ
		// 0 give about 53.13 degrees.
		if(pfZ!=null)
		{
			if(bArry)
				out_rot[0] = (float) (Math.atan2(dist_pt.y-pfZ[0], (float)(dist_pt.x))*180.0/(float)Math.PI);
		}
		else
		{
			if(bArry)
				out_rot[0] = (float) (Math.atan2(dist_pt.y, (float)(dist_pt.x))*180.0/(float)Math.PI);
		}
		return ret_pt;
	}
	///////////////////////////////////////////////////
	public static byte BufferGet_Byte(byte[] pData, int nOff) 
	{	
		return pData[nOff];
	}
	/**
	 * Copies nArrwCnt bytes starting at nOff into a new array.
	 */
	public static byte[] BufferGet_ByteArry(byte[] pData, int nOff, int nArrwCnt) 
	{	
		byte[] byData= new byte[nArrwCnt];
		for(int i=0;i<nArrwCnt;i++)
		{
			byData[i] = pData[nOff+i];
		}
		return byData;
	}
	
	public static int BufferGet_Int(byte[] pData, int nOff) 
	{	
		return TSystem.ByteToInt(pData, nOff);
	}
	public static float BufferGet_Float(byte[] pData, int nOff)
	{
		return TSystem.ByteToFloat(pData, nOff);
	}
	/**
	 * Reads a 4-byte length at nOff, followed by that many bytes decoded with the platform default
	 * charset, matching BufferSet_String.
	 */
	public static String	BufferGet_String   (byte[] pData, int nOff)
	{
		int nIdx=0;
		int nCnt=BufferGet_Int( pData, nOff+nIdx);
		int i=nIdx+4;
		
		byte[] byTem=BufferGet_ByteArry(pData, nOff+4, nCnt);
		return new String(byTem);
	}
	
	public static short BufferGet_Short(byte[] pData, int nOff)
	{
		return TSystem.ByteToShort(pData, nOff);
	}
	
	public static long BufferGet_Long(byte[] pData, int nOff)
	{
		return TSystem.ByteToLong(pData, nOff);
	}
	
	/**
	 * The Set helpers return the number of bytes written (1, 4, 2, 8 or the array length) so
	 * callers can chain nIdx +=; the target buffer must have room.
	 */
	public static int BufferSet_Byte(byte[] pData, int nOff, byte byData)
	{
		pData[nOff]=byData;
		return 1;
	}
	public static int BufferSet_ByteArry(byte[] pBuffer, int nOff, byte[] byArrOff)
	{
		int nIdx=0;
		for(int i=0;i<byArrOff.length;i++)
		{
			pBuffer[nOff+i]= byArrOff[i];
			nIdx++;
		}
		return nIdx;
	}
	public static int BufferSet_Int(byte[] pData, int nOff, int nData)
	{
		TSystem.IntToByte(nData, pData, nOff);
		return 4;
	}
	/**
	 * Writes the default-charset byte length as an int, then the bytes, and returns 4 plus that
	 * length, so "abc" takes 7 bytes.
	 */
	public static int BufferSet_String(byte[] pData, int nOff, String tData)
	{
		int nIdx=0;
		
	    byte[] ptem=tData.getBytes();
	    
		nIdx+=BufferSet_Int(pData, nIdx+nOff, ptem.length);
		nIdx+=BufferSet_ByteArry(pData, nIdx+nOff, ptem);
		
		return nIdx;
	}
	public static int BufferSet_Short(byte[] pData, int nOff, short sData)
	{
		TSystem.ShortToByte(sData, pData, nOff);
		return 2;
	}
	public static int BufferSet_Long(byte[] pData, int nOff, long lData)
	{
		TSystem.LongToByte(lData, pData, nOff);
		return 8;
	}
	
	/////////////////////////////////////////////////
	public static InputStream Get_ResourceReadLang(int nLang, String filename, int type)
	{
		// Any non-zero nLang reads the "eng_" prefixed name. Lookup order: a file in the private
		// Download directory, then an asset of that name, then the expansion file when neither
		// gave a stream.
		InputStream fp = null;
		
		String tem = TResource_Mng.Get_ResourceStr(filename, type);
		
		if (nLang != 0)
			tem = TResource_Mng.Get_ResourceStr("eng_" + filename, type);
		else 
			tem= TResource_Mng.Get_ResourceStr(filename, type);
		
		// The isFile check keeps a missing file from raising an exception here, so the search
		// moves on to the assets.
		File file=new File(TCore.Context.getDir("Download",Context.MODE_PRIVATE), tem );
		try {
			if( file.isFile() )
				fp =new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if(fp == null && TSystem.IsAssetsExists(tem))
		{
			AssetManager assets = TCore.Context.getResources().getAssets();
			try 
			{
				fp= assets.open(tem);
			}
			catch (IOException e) 
			{
				fp=null;
				e.printStackTrace();
			}
		}
		
		if(fp==null )
		{
			fp = TSystem.ExpansionFileRead(tem);
		} 
		
		// Logged whether or not a stream was found; callers must check the result for null.
		TSystem.Debug("Sun_Util::ResourceRead()", "Complet Resource : "+tem );
		return fp;
	}
	
	
	/**
	 * Fills pbuffer with up to nbuffersize bytes of a resource. It tries the "eng_" variant first
	 * when TLang reports a non-zero country, and the plain name otherwise or when that fails.
	 * Types 4 and 5 are then unscrambled with Resource_BufferChange over the whole nbuffersize,
	 * including any bytes past the end of a shorter file.
	 */
	public static boolean ResourceRead(String filename, byte[] pbuffer, int nbuffersize, int type)
	{
		InputStream fp=null;
		boolean ok=false;
		
		if(TLang.Get_Country()!= 0)
			fp=Get_ResourceReadLang(1, filename, type);
		
		if(fp==null)
			fp=Get_ResourceReadLang(0, filename, type);
			
		if(fp!=null)
		{
			try {
				int k=fp.available();
				int nRead, nOff = 0;
				// Loops because one read may return fewer bytes than asked for; it stops at a full
				// buffer or at the end of the stream.
				while(nOff < nbuffersize && (nRead = fp.read(pbuffer, nOff, nbuffersize - nOff)) > 0)
					nOff += nRead;
				
				switch(type)
				{
				case 4:
				case 5: Resource_BufferChange(pbuffer, nbuffersize);
					break;
				}
				fp.close();
				ok=true;
			} 
			catch (IOException e) 
			{
				((LichDefence2) LichDefence2.me).MessageNormal("파일로드 실패",  filename+"파일 로드 실패 : (" +e.getMessage()+")");
				e.printStackTrace();
			}

		}
	
		return ok;
	}
	
	/**
	 * Reads a save from the external-storage save directory, creating the directory if missing.
	 * Returns false when storage is not mounted or any I/O error occurs, with no message shown.
	 * Data is read as stored, without BufferChange.
	 */
	public static boolean FileStorageRead(String pFilename, byte[] pbuffer, int nbuffersize)
	{
		FileInputStream		fp;
		boolean ok=false;
		
		String	storage_dir;
		String str;
		
		try 
		{
			storage_dir = Environment.getExternalStorageState();
			str=pFilename;
			
			if (storage_dir.equals(Environment.MEDIA_MOUNTED))
			{
				String dirPath =
						Environment.getExternalStorageDirectory()+"/android/data/LichDefence2/save";
		        File file = new File(dirPath);
		        if( !file.exists() )
		        	file.mkdirs();
		        
		        fp = new FileInputStream(dirPath+"/"+str);
		        fp.read(pbuffer, 0, nbuffersize);	
				fp.close();
				ok=true;
			}
		} 
		catch (IOException e) 
		{
			
		}
		
		return ok;
	}
	
	/**
	 * Writes the first nbuffersize bytes, unscrambled, to the external save directory. Unlike the
	 * read side, an I/O failure shows a message through the activity.
	 */
	public static boolean FileStorageWrite(String pFilename, byte[] pbuffer, int nbuffersize)
	{
		FileOutputStream		fp;
		boolean ok=false;
		
		String	storage_dir;

		String str;
		
		try
		{
			storage_dir = Environment.getExternalStorageState();
			str=pFilename;
			
			if (storage_dir.equals(Environment.MEDIA_MOUNTED))
			{
				String dirPath =
						Environment.getExternalStorageDirectory()+"/android/data/LichDefence2/save";
		        File file = new File(dirPath);
		        if( !file.exists() )
		        	file.mkdirs();
		        
				fp = new FileOutputStream(dirPath+"/"+str);
				fp.write(pbuffer, 0, nbuffersize);
				
				fp.close();
				ok=true;
			}
		} 
		catch (IOException e) 
		{
			((LichDefence2) LichDefence2.me).MessageNormal("파일저장 실패",  pFilename+"파일저장 실패 : (" +e.getMessage()+")");
			TSystem.Debug("Save Err", "Save Err No Save "+e.getMessage());
		}
		
		return ok;
	}
	
	/**
	 * The default write also refreshes the play-time file first.
	 */
	public static boolean FileWrite(String filename, byte[] pbuffer, int nbuffersize)
	{
		return FileWrite(filename, pbuffer, nbuffersize, true);
	}
	
	
	/**
	 * Scrambles pbuffer in place with BufferChange and writes it to app-private storage, so
	 * pbuffer no longer holds the plain data afterwards. The length is rounded up to even (7
	 * becomes 8) because BufferChange only undoes itself on even lengths, and pbuffer must hold
	 * the rounded size.
	 */
	public static boolean FileWrite(String filename, byte[] pbuffer, int nbuffersize, boolean bSaveTime)
	{
		FileOutputStream		fp;
		boolean ok=false;
		
		// Save_GamePlayTime calls back into this method with bSaveTime false, which keeps it from
		// recursing.
		if (bSaveTime)
			Save_GamePlayTime();
		
		String	str=filename;
		
		try 
		{
			TSystem.Debug("FILE CONFIG", "FIlE WRITE, NAME : "+str);
			fp = TCore.Context.openFileOutput( str, Context.MODE_PRIVATE );
			
			if(fp != null)
			{
				TSystem.Debug("SAVE CONFIG", str+": *****2 ");
				BufferChange(pbuffer, (nbuffersize/2)*2+(nbuffersize%2)*2);
				fp.write(pbuffer, 0, (nbuffersize/2)*2+(nbuffersize%2)*2);
				TSystem.Debug("SAVE CONFIG", str+": *****3 ");
				fp.close();
				ok=true;
			}
		} 
		catch (IOException e) 
		{
			((LichDefence2) LichDefence2.me).MessageNormal("파일저장 실패",  filename+"파일저장 실패 : (" +e.getMessage()+")");
			TSystem.Debug("Save Err", "Save Err No Save "+e.getMessage());
		}
		return ok;
	}

	/**
	 * Writes nbuffersize bytes starting at pbuffer[nIdx], rounded up to even, and scrambles a copy
	 * so pbuffer is unchanged. A size of 0 or below writes nothing and returns false, and play
	 * time is not saved.
	 */
	public static boolean FileWrite(String filename, byte[] pbuffer, int nIdx, int nbuffersize)
	{
		FileOutputStream		fp;
		boolean ok=false;
		
		if(nbuffersize >0)
		{
			int nBCnt=(nbuffersize/2)*2+(nbuffersize%2)*2;
			byte pB[]= new byte[nBCnt];
			
			for(int i=0;i<nBCnt;i++)
				pB[i]=pbuffer[i+nIdx];
			
			String	str=filename;
			
			try 
			{
				TSystem.Debug("FILE CONFIG", "FIlE WRITE, NAME : "+str);
				fp = TCore.Context.openFileOutput( str, Context.MODE_PRIVATE );
				
				if(fp != null)
				{
					TSystem.Debug("SAVE CONFIG", str+": *****2 ");
					BufferChange(pB, nBCnt);
					fp.write(pB, 0, nBCnt);
					TSystem.Debug("SAVE CONFIG", str+": *****3 ");
					fp.close();
					ok=true;
				}
			} 
			catch (IOException e) 
			{
				((LichDefence2) LichDefence2.me).MessageNormal("파일저장 실패",  filename+"파일저장 실패 : (" +e.getMessage()+")");
				TSystem.Debug("Save Err", "Save Err No Save "+e.getMessage());
			}
		}
		return ok;
	}
	
	/**
	 * True when at least one byte was read.
	 */
	public static boolean FileRead(String filename, byte[] pbuffer, int nbuffersize)
	{
		return 0!= FileRead( filename,  pbuffer, 0, nbuffersize);
	}
	
	/**
	 * Reads an app-private file, undoes BufferChange, and copies the result into pbuffer from
	 * nIdx, at most nbuffersize - nIdx bytes. Returns the even-rounded file length even when fewer
	 * bytes fit, and 0 for a missing or empty file or any exception.
	 */
	public static int FileRead(String filename, byte[] pbuffer, int nIdx, int nbuffersize)
	{
		try {
			String str= filename;
			TSystem.Debug("FILE CONFIG", "FIlE READ, NAME : "+filename);
			boolean bRet;
			File file=TCore.Context.getFileStreamPath( str );
			
		    bRet = file.exists();
			if( bRet )
			{
				FileInputStream		fp=null;
			    fp=TCore.Context.openFileInput( str );
				
			    if(fp!=null)
			    {
			    	if(fp.available()>0)
					{	
					if( file.length()<=0)
					{
						fp.close();
						fp=null;
						return 0;
					}
					// The buffer length rounds the file size up to even, matching the lengths
					// FileWrite produces; for an odd-length file the last byte stays 0 before
					// unscrambling.
					byte[] pB= new byte[(int) ((file.length()/2)*2+(file.length()%2)*2)];
					fp.read(pB);
					BufferChange(pB, pB.length);
					fp.close();
					for(int i=0;(i<pB.length) && (i<nbuffersize-nIdx);i++)
					{
						pbuffer[i+nIdx]=pB[i];
					}
					return pB.length;
					}
			    }
			}
		}
		catch(Exception e)
		{
			TSystem.Debug("LOAD CONFIG", e.getMessage());
		}
	    return 0;
	}
	
	/**
	 * Swaps each even bit with the odd bit above it in every byte, so 0x01 becomes 0x02 and 0x80
	 * becomes 0x40; applying it twice restores the data.
	 */
	public static void Resource_BufferChange(byte[] pBuffer, int size)
	{
		byte[] bkBuffer= new byte[size];
	
		for(int i=0;i<bkBuffer.length;i++)
			bkBuffer[i]=0;
		
		for(int i=0;i<size;i++)
		{
			bkBuffer[i]|=(pBuffer[i]&0x55)<<1;
			bkBuffer[i]|=(pBuffer[i]&0xaa)>>1;
			
			pBuffer[i]= bkBuffer[i];
		}
	}

	/**
	 * Keeps the even bits (mask 0x55) of each byte and takes the odd bits (mask 0xaa) from the
	 * byte half the buffer away. With an even size, each byte's partner's partner is the byte
	 * itself, so a second call restores the data; with size 4, bytes 0 and 2 trade odd bits. The
	 * separate buffer is needed because the loop reads bytes it has not yet replaced.
	 */
	public static void BufferChange(byte[] pBuffer, int size)
	{
		byte[] bkBuffer= new byte[size];
		
		for(int i=0;i<bkBuffer.length;i++)
			bkBuffer[i]=0;
		
		for(int i=0;i<size;i++)
		{
			bkBuffer[i]|=pBuffer[i]&0x55;
			bkBuffer[i]|=pBuffer[(i+size/2)%size]&0xaa;
		}
		for(int i=0;i<size;i++)
			pBuffer[i]= bkBuffer[i];
	}

	/**
	 * Same mixing as BufferChange, but returns a new array and leaves pBuffer unchanged.
	 */
	public static byte[] BufferOrginal(byte[] pBuffer, int size)
	{
		
		byte[] bkBuffer= new byte[size];
		for(int i=0;i<bkBuffer.length;i++)
			bkBuffer[i]=0;
		
		for(int i=0;i<size;i++)
		{
			bkBuffer[i]|=pBuffer[i]&0x55;
			bkBuffer[i]|=pBuffer[(i+size/2)%size]&0xaa;
		}
		
		return bkBuffer;
	}
	
	/**
	 * Copies the app's private files directory to the external save directory, overwriting files
	 * of the same name.
	 */
	public static void copyDirectory() throws IOException
	{
		String	dirPath = Environment.getExternalStorageDirectory() + "/Android/data/LichDefence2/save/";
		File sourceLocation = TCore.Context.getFilesDir();
		File targetLocation = new File(dirPath);

		copyDirectory(sourceLocation, targetLocation);
	}
	
	/**
	 * Recursively mirrors a directory tree, creating target directories as needed and copying
	 * plain files in 1 KiB chunks; nothing at the target is deleted.
	 */
	public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException 
	{
    if (sourceLocation.isDirectory()) 
    {
        if (!targetLocation.exists()) 
        {
            targetLocation.mkdirs();
        }
 
        String[] children = sourceLocation.list();
        for (int i = 0; i < children.length; i++) 
 
            copyDirectory(new File(sourceLocation, children[i]),
                    new File(targetLocation, children[i]));
    } 
    else 
    {
        InputStream in = new FileInputStream(sourceLocation);
        OutputStream out = new FileOutputStream(targetLocation);

        // Copy the bits from InputStream to OutputStream
        byte[] buf = new byte[1024];
        int len;
        while ( (len = in.read(buf)) > 0) 
        {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
	}
	
	public static long timeGetTime() 
	{
		return System.currentTimeMillis();	
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW, then clears the engine's input state.
	 */
	public static void GotoURL(String URL)
	{
		Uri uri;
    	uri=Uri.parse(URL);
    	Intent i = new Intent( Intent.ACTION_VIEW, uri );  	
    	LichDefence2.me.startActivity( i) ;
    	TInput.Clear();
	}
	
	/**
	 * Posts the achievement key for nID to the activity handler when signed in to the cloud
	 * service. nID must be 0 to 5, and nothing is sent when signed out.
	 */
	public static void open_Achievements(int nID)
	{
		if(LichDefence2.me.IsCloudLogin())
		{
			Message msg=new Message();
			String[] tem={"YOUR_ACHIEVEMENT_ID_1","YOUR_ACHIEVEMENT_ID_2", 
					"YOUR_ACHIEVEMENT_ID_3","YOUR_ACHIEVEMENT_ID_4",
					"YOUR_ACHIEVEMENT_ID_5","YOUR_ACHIEVEMENT_ID_6",};
			msg.what=40001;
			msg.obj=tem[nID];
			LichDefence2.me.HandlerMessage.sendMessage(msg);	
		}
				
			
	}
	
	/**
	 * Both branches only post a bare message code; the activity's handler decides what to show.
	 */
	public static void display_Achievements()
	{
		if(LichDefence2.me.IsCloudLogin() )
		{
			LichDefence2.me.HandlerMessage.sendEmptyMessage(40000);
		}
		else
		{
			LichDefence2.me.HandlerMessage.sendEmptyMessage(30000);
		}
	}
	
	
	
	//----------------------------------------------------------//

	public static final int KIT_POPUP=0;
	public static final int KIT_IN_PLAY=1;
	
	
	/**
	 * Slot count; the name list in KitManager_Init must have at least this many entries.
	 */
	static private final int MAX_KIT_DATA = 10;
	public static KitData[] m_pclKitData=new KitData[MAX_KIT_DATA];
	@SuppressWarnings("unchecked")
	public static Map<String,Object>[] sampleData = new Map[2];
	
	
	/**
	 * Creates one KitData slot per action name. It must run before KitManager_UserAction or
	 * KitManager_SendMessage, which read every slot. Lookup stops at the first match, so a name
	 * listed twice always resolves to its earlier slot.
	 */
	public static void KitManager_Init()
	{	
		String ActionName[] = {
				"user_level",
				"stage_clear",
				"quest_result",
				"equipment_equip",
				"game_towerresearch",
				"skill_level",
				"item_use",
				"equipment_equip",
				"stage_fail",
				"shop_buy",
		};
		
		for(int i=0;i<MAX_KIT_DATA;i++)
				m_pclKitData[i]=new KitData(ActionName[i]);
				
	}
	
	
	/**
	 * Stores an action's values in its slot for a later KitManager_SendMessage. Values merge into
	 * a payload that is still pending: later values replace same-named keys, and the last show
	 * mode wins. Unknown action names are logged and dropped, and nothing happens when the
	 * activity has no kit. pValue needs at least as many entries as pValueName.
	 */
	public static void KitManager_UserAction(String pAction, String pValueName[], String pValue[], int _showMode)
	{
		String tem;
		KitData pclKitData=null;
		
		if(LichDefence2.me.kit==null) return;
		
		tem="A:"+pAction;
				
	//-------------------------------------------------------		
		
	//	-- 1. 액션명을 이용해 데이터 인덱스를 찾는다.
		
		for(int i=0;i<MAX_KIT_DATA;i++)
		{
			if( m_pclKitData[i].pAction.equals(pAction) )
			{
				pclKitData = m_pclKitData[i];
				break;
			}
		}
		
	//	-- 2. 슬롯 없음.
		
		if( pclKitData==null )
		{
			Log.e("Lich_Kit_userAction", "ERR : NotFound ("+pAction+")");
			return;
		}
	//	-- 3 . Map 비어있으면 생성.
		
		if( pclKitData.sampleData == null )
		{
			pclKitData.sampleData = new HashMap<String,Object>();
		}
		
	//	-- 4.데이터 저장.
		
		pclKitData.nShowMode	= _showMode;
		
		Map<String,Object> sampleData = pclKitData.sampleData;
		sampleData.put("action",pAction);
		for(int i=0;i<pValueName.length;i++)
		{
			sampleData.put(pValueName[i], pValue[i] );
			tem+=", ("+pValueName[i]+", "+pValue[i]+")";
		}
		
		Log.e("Lich_Kit_userAction", tem);
	}
	
	
	
	
	
	/**
	 * Sends at most one pending payload per call, lowest slot first, then clears it; other pending
	 * slots wait for later calls. nShowMode must be 0 or 1 to index strMode.
	 */
	public static void KitManager_SendMessage()
	{
		
		String strMode[] = {"POPUP","IN_PLAY", };
		
		for(int i=0;i<MAX_KIT_DATA;i++)
		{
			Map<String,Object> sampleData = m_pclKitData[i].sampleData;
			if( sampleData == null )
				continue;
			
			KitManager.userAction(sampleData, strMode[m_pclKitData[i].nShowMode]);
			
			//-- 로그.
			
			Log.e("Lich_Kit_SEND", sampleData.toString() );
			
			//-- 액션 전송 후 클리어.
			m_pclKitData[i].sampleData = null;
			break;
		}
		
	}
	
	/**
	 * Does nothing when the activity has no kit.
	 */
	public static void KitManager_showKitComponent(String pMenu)
	{
		if(LichDefence2.me.kit==null) return;
		
		Log.e("Lich_Kit_showKitComponent", "Menu : "+pMenu );
		KitManager.showKitComponent(pMenu);
	}
	
	
	public static void KitManager_showMissionCompletePopup()
	{
		if(LichDefence2.me.kit==null) return;
		
		Log.e("Lich_Kit_showMissionCompletePopup", "Open : showMissionCompletePopup" );
		KitManager.showMissionCompletePopup();
	}
	
	
	//------------------------------------------------------------------------------------------------------//
	
	private static final int MIN_GAME_LEVEL = 105;
	
	private static final String	DATA_FILENAME_TIME = "game_playtimedata.dat";
	
	public static int		gn_GamePlayTimeGap = 0;
	public static int		gn_GamePlayTime = 0;
	public static int		gn_LoadGameVer	= 0;
	
	
	/**
	 * Writes ten 4-byte ints followed by the length-prefixed phone string, through the scrambling
	 * FileWrite. The ints are MIN_GAME_LEVEL first, then level, experience, local year, month 1 to
	 * 12, day, hour, minute, second and gn_GamePlayTime. The string bytes must fit in the 212
	 * bytes left of the 256-byte buffer.
	 */
	public static void	Save_GamePlayTime()
	{
		byte pBuffer[] = new byte[256];
		int nIdx=0;
		
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added.
		int nMonth = (c.get(Calendar.MONTH)+1);

		int	nYear  = c.get(Calendar.YEAR);
		int	mDay	= c.get(Calendar.DAY_OF_MONTH);
		int mHour	= c.get(Calendar.HOUR_OF_DAY);
		int mMinute	= c.get(Calendar.MINUTE);
		int mSecond	= c.get(Calendar.SECOND);
		
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, MIN_GAME_LEVEL);							
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, Game_Data.Get_Level());			
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, Game_Data.Get_Exp());			
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, nYear);							
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, nMonth);						
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, mDay);							
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, mHour);							
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, mMinute);						
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, mSecond);						
		nIdx+=Sun_Util.BufferSet_Int(pBuffer, nIdx, gn_GamePlayTime);				
		nIdx+=Sun_Util.BufferSet_String(pBuffer, nIdx, LichDefence2.strPhoneNumber);						
		
		Sun_Util.FileWrite( DATA_FILENAME_TIME, pBuffer, nIdx, false );
	}

	
	/**
	 * Reads the record written by Save_GamePlayTime into pOut_Data[0..9] in the same order, so
	 * pOut_Data needs ten entries. The device string is read and passed to Set_DeviceID only when
	 * the first field is at least MIN_GAME_LEVEL. Returns false only when the file is missing,
	 * empty or unreadable.
	 */
	public static boolean	Load_GamePlayTime( int[] pOut_Data )
	{
		byte pBuffer[] = new byte[256];
		String	ID;
		int i;
		int nIdx=0;
		
		boolean ok=false;
		if(FileRead( DATA_FILENAME_TIME, pBuffer, 256 ) )
		{
			pOut_Data[0]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[1]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[2]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[3]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[4]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[5]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[6]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[7]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[8]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;	
			pOut_Data[9]	=	BufferGet_Int(pBuffer, nIdx);				nIdx+=4;
	
			if(pOut_Data[0]>=MIN_GAME_LEVEL)
			{
				ID	=	BufferGet_String(pBuffer, nIdx);	
				i=nIdx+ID.length();	
				LichDefence2.me.Set_DeviceID(ID);
			}
			
			ok  = true;
		}
		return ok;
	}
	
	///======//=========//==========//===========//===========// 	
	
	public static int Load_AllFileData( byte[] pOutData ) 
	{
		// Packs every save file into pOutData as a 4-byte length followed by the unscrambled
		// content, in list order, and returns the total bytes used. A missing file gets length 0
		// and no data. For example, a 6-byte first file and a missing second file give the length
		// at 0..3, data at 4..9, a zero length at 10..13, and the next block at 14.
		int nIdx = 0;
	
		String[] pFilename = {
				DATA_FILENAME_TIME					,   //-- 게임 플레이 시간.
				"userdata.sav"						,		//-- 유저 데이터	
				"gameoption.sav"					,		//-- 게임 옵션.
				"userplaydata.sav"					,		//-- 유저 플레이 데이터.
                "inventory.sav"						,		//-- 인벤 토리.
                "useitem.sav"						,		//-- 사용 아이템.
                "itembuycnt.sav"					,   //-- 아이템 구매 갯수 데이터.
                "quest.sav"							,   //-- 퀘스트.
                "towerresearch.sav"					,  //-- 타워 리서치
                "tutorial_game.sav"					,   //-- 튜토리얼.
                "newmonster.cfg"					,   //-- 새로운 몬스터.
                "story.cfg"						 	, 	//-- 스토리 체크.
                "unlockmenu.cfg"				 	, 	//-- 해금메뉴.
                "unlocktower.cfg"				 	, 	//-- 해금타워.
		};
		
		for(int i=0;i<pFilename.length;i++)
		{
			int nPrvIdx=nIdx;
			nIdx+=4;
			
			// The length slot reserved at nPrvIdx is filled after the read, once FileRead reports
			// the count. pOutData must hold every file plus 4 bytes per file, since the stored
			// count is the file's rounded length even when fewer bytes fit.
			int nCount= Sun_Util.FileRead(pFilename[i], pOutData, nIdx, pOutData.length);
			BufferSet_Int( pOutData, nPrvIdx, nCount );			nIdx+=nCount;
		}
		
		return nIdx;
	}
	
	
	//------------------------------------------------------------------------------------------------------//
	
	static private byte[] CloudData		= null;
	
	/**
	 * Packs all save files into a 128 KiB scratch buffer, keeps an exact-length copy in CloudData,
	 * and hands it to the activity's cloud save request with first argument 0. Only logs when not
	 * signed in.
	 */
	public static void	Cloud_AllFileData()
	{
		if( !LichDefence2.me.IsCloudLogin() ) 
		{
			TSystem.Debug("Sun_Util::Cloud_AllFileData()", "클라우드 로그인이 안되어서 다시 했다."); return;
		}
		
		byte[] TempData = new byte[1024*128];
		int Length = Load_AllFileData(TempData);
		
		CloudData  = new byte[ Length ];
		System.arraycopy(TempData, 0, CloudData, 0, Length);
		LichDefence2.me.RequestSaveCloudData(0, CloudData);
		TempData = null;
	}
	
	
	/**
	 * Unpacks a buffer built by Load_AllFileData and writes each block back to its file through
	 * the scrambling FileWrite, so the files end up stored as before. The file list must match
	 * Load_AllFileData entry for entry. A block of length 0 writes nothing and leaves any existing
	 * file unchanged.
	 */
	public static void	Save_AllFileData(byte[] pInData)
	{
		int nIdx = 0;
		
		String[] pFilename = {
				DATA_FILENAME_TIME					,   //-- 게임 플레이 시간.
				"userdata.sav"						,		//-- 유저 데이터	
				"gameoption.sav"					,		//-- 게임 옵션.
				"userplaydata.sav"					,		//-- 유저 플레이 데이터.
                "inventory.sav"						,		//-- 인벤 토리.
                "useitem.sav"						,		//-- 사용 아이템.
                "itembuycnt.sav"					,   //-- 아이템 구매 갯수 데이터.
                "quest.sav"							,   //-- 퀘스트.
                "towerresearch.sav"					,  //-- 타워 리서치
                "tutorial_game.sav"					,   //-- 튜토리얼.
                "newmonster.cfg"					,   //-- 새로운 몬스터.
                "story.cfg"						 	, 	//-- 스토리 체크.
                "unlockmenu.cfg"				 	, 	//-- 해금메뉴.
                "unlocktower.cfg"				 	, 	//-- 해금타워.
		};

		for(int i=0;i<pFilename.length;i++)
		{
			int nValue=BufferGet_Int(pInData, nIdx);
			nIdx+=4;
			
			// Block lengths from Load_AllFileData are already even, so FileWrite's rounding writes
			// exactly nValue bytes.
			Sun_Util.FileWrite(pFilename[i], pInData, nIdx , nValue);
			nIdx+=nValue;
		}
	}
    
 	
}
