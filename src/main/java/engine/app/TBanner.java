/*
 * Shows a single, shared, static advertising banner that slides in from a screen edge and cycles
 * through several banner images. Init loads the list of link URLs, and for the download type also
 * app package names. It also loads the banner sprite. After that, the caller must call Put, PutTop
 * or PutBottom once per frame. Put runs a slide-open, open, slide-closed state machine driven by
 * TSystem.FRAME. It cross-fades between images and records the touch rectangle that IsArea checks.
 * A tap on the open banner calls GotoURL, which opens the link or starts an app download and
 * returns ALREADY_APP when that app is already installed.
 */
package engine.app;

import android.content.Intent;
import android.net.Uri;

import com.syvoro.lichdefence_googleplay.app.BannerCounter;
import com.syvoro.lichdefence_googleplay.app.GoogleAnalytics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

//----------------------------------------------------------
//-- TBanner class
//----------------------------------------------------------
public class TBanner
{
	/**
	 * Capacity of the LinkURL and LinkPackage tables, and the point at which CurrFrame wraps back
	 * to 0 while rotating.
	 */
	public static final int MAX_BANNER = 256;

	// Banner Type
	public static final int TYPE_LINK = 0;						// 일반 링크
	public static final int TYPE_DOWN = 1;						// 앱 다운로드

	// Banner
	static int Type;											// 배너 타입
	/**
	 * Frames 0 onwards hold the banner images, one per link index. Put also draws frames 100 and
	 * 101 as overlays, with frame 100 drawn as the X button.
	 */
	static TSprite lpSprite;									// Banner Sprite
	public static float	 ix;									// input coord-X
	public static float	 iy;									// input coord-Y

	static SArea stArea = new SArea();							// Banner Area
	
	/**
	 * Filled only for TYPE_DOWN, at the same index as its URL in LinkURL, and used to check
	 * whether the app is already installed.
	 */
	static String[] LinkPackage = new String[MAX_BANNER];		// Android App Package
	static String[] LinkURL = new String[MAX_BANNER];			// Banner Link URL

	// Status
	static boolean IsInit = false;
	static boolean Mirror = false;
	static boolean Enabled = false;

	// Action
	static int		ShowDelay;									// 화면에 표시될 시간
	/**
	 * Value of TSystem.FRAME when the current image began showing; images rotate once FRAME -
	 * ShowTimer exceeds ShowDelay.
	 */
	static int		ShowTimer;
	/**
	 * Takes the values 0 (closed), 100 (opening), 200 (open) and 300 (closing); Init sets 100, so
	 * the banner slides open on its first Put.
	 */
	static int		Step;										// 열기, 닫기 상태
	/**
	 * Slide offset in pixels, from 0 to the scaled frame width. Without mirroring it is the
	 * banner's right edge; with mirroring the banner's left edge is TCore.Width - X.
	 */
	static float	X;											// 열릴/닫칠 이미지 좌표
	/**
	 * Stays -1 until the first rotation, so the open state draws no cross-fade before then.
	 */
	static int		PrevFrame;									// 이전에 보여진 배너 프레임
	static int		CurrFrame;									// 화면에 보여질 배너 프레임

	/**
	 * Returned by GotoURL, and so by Put, when a TYPE_DOWN banner's package is already installed;
	 * all other outcomes return 0.
	 */
	public static final int ALREADY_APP = 1;

	//******************************************************
	//-- Init()
	//-- 광고 초기화
	//******************************************************
	public static boolean Init(int pResLinkID, int pResSprID, int pShowDelay, int pType)
	{
		Type = pType;
		ShowDelay = pShowDelay;
		ShowTimer = TSystem.FRAME;

		PrevFrame = -1;
		CurrFrame = 0;
		Step = 100;
		
		try
		{
			BufferedReader fp;
			Scanner scan;
			
			// A file already in the app's "Download" directory takes priority over the raw
			// resource pResLinkID.
			String path = TCore.Context.getDir("Download", 0).getAbsolutePath();

			switch (Type)
			{
			case TYPE_LINK:
				if (TSystem.IsFileExists(path + "/res_bannerlink.dat"))
					fp = new BufferedReader(new FileReader(path + "/res_bannerlink.dat"));
				else
				{
					InputStream InStream = TCore.Context.getResources().openRawResource(pResLinkID);
					fp = new BufferedReader(new InputStreamReader(InStream));					
				}
				scan = new Scanner(fp);
				// Each whitespace-separated token is one URL, stored at LinkURL[i]; the loop runs
				// until the input is exhausted.
				int i = 0;
				while (scan.hasNext())
				{
					LinkURL[i] = scan.next();
					if (LinkURL[i].length() <= 0)
						break;
					i++;
				}
				scan.close();
				break;

			case TYPE_DOWN:
				if (TSystem.IsFileExists(path + "/res_downloadlink.dat"))
					fp = new BufferedReader(new FileReader(path + "/res_downloadlink.dat"));
				else
				{
					InputStream InStream = TCore.Context.getResources().openRawResource(pResLinkID);
					fp = new BufferedReader(new InputStreamReader(InStream));					
				}
				scan = new Scanner(fp);
				int j = 0;
				// Tokens are read in pairs, URL then package name, so entry j of LinkURL and
				// LinkPackage describe the same app.
				while (scan.hasNext())
				{
					LinkURL[j] = scan.next();
					if (LinkURL[j].length() <= 0)
						break;
					LinkPackage[j] = scan.next();
					j++;
				}
				scan.close();
				break;
			}
		}
		catch (Exception e)
		{
			// Any read failure makes Init return false before the sprite is loaded, so IsInit
			// stays false and Put draws nothing.
			TSystem.Debug("TBanner::Init()", "배너 링크 정보가 없습니다. - " + e.getMessage());
			return false;
		}

		// Banner Sprite Load
		lpSprite = TSpriteSun.Load_Sun("spr_banner");
		if (lpSprite == null)
		{
			TSystem.Debug("TBanner::Init()", "배너 스프라이트를 읽어올 수 없습니다.");
			return false;
		}

		IsInit = true;
		return true;
	}

	//******************************************************
	//-- Release()
	//-- Banner stuff release
	//******************************************************
	public static void Release()
	{
		TSpriteSun.Delete_Sun(lpSprite);
		// After the area is zeroed, IsArea can only be true at exactly the point (0,0), and only
		// while Step is not 0.
		stArea.Left = stArea.Top = stArea.Width = stArea.Height = 0;

		IsInit = false;
	}

	//******************************************************
	//-- IsExist()
	//-- Is Exist Banner ?
	//******************************************************
	public static boolean IsExist()
	{
		return IsInit;
	}

	//******************************************************
	//-- IsEnabled()
	//-- Is Enabled Banner ?
	//******************************************************
	public static boolean IsEnabled()
	{
		return Enabled;
	}

	//******************************************************
	//-- GetType()
	//-- 배너 타입 구하기.
	//******************************************************
	public static int GetType()
	{
		return Type;
	}

	//******************************************************
	//-- IsMirror()
	//-- 배너 좌우 반전 여부 구하기.
	//******************************************************
	public static boolean IsMirror()
	{
		return Mirror;
	}

	//******************************************************
	//-- SetShowDelay()
	//-- 배너 보여지는 시간을 초기화한다.
	//******************************************************
	public static void SetShowDelay(int pShowDelay)
	{
		ShowDelay = pShowDelay;
		ShowTimer = TSystem.FRAME;
	}

	//******************************************************
	//-- IsArea()
	//-- Touch Area
	//******************************************************
	public static boolean IsArea(float pX, float pY)
	{
		// A closed banner (Step 0) never reports a hit, even though stArea still holds its last
		// rectangle.
		if (Step == 0)
			return false;

		if (pX >= stArea.Left && pY >= stArea.Top &&
			pX < stArea.Left + stArea.Width &&
			pY < stArea.Top + stArea.Height)
			return true;
		else
			return false;
	}

	//******************************************************
	//-- GotoURL()
	//-- 링크 걸기.
	//******************************************************
	public static int GotoURL()
	{
		Uri uri;
		
		switch(Type)
		{
		case TYPE_LINK:
			// Simple URL Link
			uri = Uri.parse(LinkURL[CurrFrame]);
			// Only plain links start a BannerCounter; download banners skip it.
			BannerCounter bannerCounter = new BannerCounter("banner");
			bannerCounter.start();
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			TCore.Context.startActivity(i);
			break;

		case TYPE_DOWN:
			// Android App Download
			if (TSystem.IsAppInstalled(LinkPackage[CurrFrame]))
				return ALREADY_APP;
			
			TSystem.AppDownload(LinkURL[CurrFrame]);
			break;
		}

		GoogleAnalytics.SetEvent("C_NORMAL", "DAUADCOUNT", "광고 클릭");

		// Clears input so the same touch is not handled again later in this frame.
		TInput.Clear();
		return 0;
	}

	public static int PutTop(float pZoom, boolean pMirror, boolean pEnabled, boolean pOpened)
	{
		return Put(0, pZoom, pMirror, pEnabled, pOpened);
	}

	public static int PutBottom(float pZoom, boolean pMirror, boolean pEnabled, boolean pOpened)
	{
		if (!IsInit)
			return 0;

		// Scale that makes frame 0 span pZoom of the game width. For example, Width 480, pZoom 1
		// and a 320-pixel frame give Zoom 1.5. A 50-pixel frame height then gives Y = Height - 75,
		// flush with the bottom edge.
		float Zoom = (TCore.Width * pZoom) / (float)lpSprite.GetFrameWidth(0);
		float Y = TCore.Height - ((float)lpSprite.GetFrameHeight(0) * Zoom);

		return Put(Y, pZoom, pMirror, pEnabled, pOpened);
	}

	//******************************************************
	//-- Put()
	//-- 배너 출력
	//******************************************************
	public static int Put(float pY, float pZoom, boolean pMirror, boolean pEnabled, boolean pOpened)
	{
		if (!IsInit)
			return 0;

		int Ret = 0;
		int AddFrame = 0;

		// An empty slot at CurrFrame means no banner: nothing is drawn and stArea keeps its
		// previous values.
		if (LinkURL[CurrFrame] == null || LinkURL[CurrFrame].length() == 0)
			return 0;

		int HideTime;
		// Cross-fade length in frames: 30 at 60 fps and 15 otherwise, which is half a second
		// either way.
		if (TCore.Framerate == 60)
			HideTime = 30;
		else
			HideTime = 15;

		Enabled = pEnabled;
		Mirror = pMirror;
		
		float Zoom = (TCore.Width * pZoom) / (float)lpSprite.GetFrameWidth(0);

		// Status
		switch (Step)
		{
		case 0:																// 닫혀있는 상태
			// When pOpened is set, each state puts X at full width, so the banner is drawn fully
			// open without the sliding animation.
			if (pOpened)
				X = (float)lpSprite.GetFrameWidth(0) * Zoom;
			else
				X = 0;

			if (pMirror)
			{
				lpSprite.Put(TCore.Width - X, pY, CurrFrame, -1, Zoom, 0, 0);
				lpSprite.Put(TCore.Width - X, pY, 101, -1, Zoom, 0, 18);
			}
			else
			{
				lpSprite.Put(X, pY, CurrFrame, -1, Zoom, 0, 2);
				lpSprite.Put(X, pY, 101, -1, Zoom, 0, 0);
			}

			// A press on the closed banner's tab reopens it, whatever pEnabled is.
			if (lpSprite.IsPush())
				Step = 100;
			break;

		case 100:															// 열리고 있는 상태
			if (pOpened)
				X = (float)lpSprite.GetFrameWidth(0) * Zoom;

			if (pMirror)
			{
				lpSprite.Put(TCore.Width - X, pY, CurrFrame, -1, Zoom, 0, 0);
				lpSprite.Put(TCore.Width - X, pY, 100, -1, Zoom, 0, 18);
			}
			else
			{
				lpSprite.Put(X, pY, CurrFrame, -1, Zoom, 0, 2);
				lpSprite.Put(X, pY, 100, -1, Zoom, 0, 0);
			}

			// Slides 32 pixels per frame. With a 480-pixel scaled width, opening takes 15 frames
			// before Step becomes 200.
			X += 32;
			if (X > (float)lpSprite.GetFrameWidth(0) * Zoom)
			{
				X = (float)lpSprite.GetFrameWidth(0) * Zoom;
				Step = 200;
			}
			break;

		case 200:															// 열려 있는 상태
			if (pOpened)
				X = (float)lpSprite.GetFrameWidth(0) * Zoom;

			// 배너 fade-out/fad-in
			if (TSystem.FRAME - ShowTimer > ShowDelay)
			{
				ShowTimer = TSystem.FRAME;
				PrevFrame = CurrFrame;
				CurrFrame++;
				// Wraps to 0 at MAX_BANNER or at the first empty slot. The MAX_BANNER test comes
				// first so that LinkURL is never indexed past its end.
				if (CurrFrame == MAX_BANNER || LinkURL[CurrFrame] == null || LinkURL[CurrFrame].length() == 0)
					CurrFrame = 0;
			}

			if (PrevFrame >= 0)
			{
				if (TSystem.FRAME - ShowTimer < HideTime)
				{
					// Fades the old image out while the new one fades in. With HideTime 30 and 10
					// frames elapsed, Alpha = 20*255/30 = 170 for the old image and 85 for the new
					// one.
					int Alpha = (HideTime - (TSystem.FRAME - ShowTimer)) * 255 / HideTime;
					if (pMirror)
					{
						lpSprite.Put(TCore.Width - X, pY, PrevFrame + AddFrame, TSystem.RGBAToColor(255, 255, 255, Alpha), Zoom, 0, 0);
						lpSprite.Put(TCore.Width - X, pY, CurrFrame + AddFrame, TSystem.RGBAToColor(255, 255, 255, 255 - Alpha), Zoom, 0, 0);
					}
					else
					{
						lpSprite.Put(X, pY, PrevFrame + AddFrame, TSystem.RGBAToColor(255, 255, 255, Alpha), Zoom, 0, 2);
						lpSprite.Put(X, pY, CurrFrame + AddFrame, TSystem.RGBAToColor(255, 255, 255, 255 - Alpha), Zoom, 0, 2);
					}
				}
				else
				{
					if (pMirror)
						lpSprite.Put(TCore.Width - X, pY, CurrFrame, -1, Zoom, 0, 0);
					else
						lpSprite.Put(X, pY, CurrFrame, -1, Zoom, 0, 2);
				}
			}
			else
			{
				if (pMirror)
					lpSprite.Put(TCore.Width - X, pY, CurrFrame + AddFrame, -1, Zoom, 0, 0);
				else
					lpSprite.Put(X, pY, CurrFrame + AddFrame, -1, Zoom, 0, 2);
			}

			// Touch button
			if (pEnabled)
			{
				if (pMirror)
				{
					// The tap rectangle is the banner width minus frame 100's width, so a touch on
					// the X button does not also open the link.
					if (TInput.IsPush(0, (int)(TCore.Width - X + lpSprite.GetFrameWidth(100) * Zoom), (int)pY, (int)((float)(lpSprite.GetFrameWidth(0) - lpSprite.GetFrameWidth(100)) * Zoom), (int)((float)lpSprite.GetFrameHeight(0) * Zoom)))
						Ret = GotoURL();
				}
				else 
				{
					if (TInput.IsPush(0, (int)(X - lpSprite.GetFrameWidth(0) * Zoom), (int)pY, (int)((float)(lpSprite.GetFrameWidth(0) - lpSprite.GetFrameWidth(100)) * Zoom), (int)((float)lpSprite.GetFrameHeight(0) * Zoom)))
						Ret = GotoURL();
				}
			}

			// X Button
			if (pMirror)
				lpSprite.Put(TCore.Width - X, pY, 100, -1, Zoom, 0, 18);
			else
				lpSprite.Put(X, pY, 100, -1, Zoom, 0, 0);

			// The X button only starts closing when the banner is enabled, unlike the closed-state
			// tab at Step 0.
			if (pEnabled && lpSprite.IsPush())
				Step = 300;
			break;

		case 300:															// 닫히고 있는 상태
			if (pOpened)
				X = (float)lpSprite.GetFrameWidth(0) * Zoom;

			if (pMirror)
			{
				lpSprite.Put(TCore.Width - X, pY, CurrFrame, -1, Zoom, 0, 0);
				lpSprite.Put(TCore.Width - X, pY, 100, -1, Zoom, 0, 18);
			}
			else
			{
				lpSprite.Put(X, pY, CurrFrame, -1, Zoom, 0, 2);
				lpSprite.Put(X, pY, 100, -1, Zoom, 0, 0);
			}

			// Closing mirrors opening, 32 pixels per frame, and clamps to 0 at the end so Step 0
			// starts from a fully hidden offset.
			X -= 32;
			if (X < 0.0f)
			{
				X = 0;
				Step = 0;
			}
			break;
		}


		// 클릭 영역 셋팅
		stArea.Left = (short)(pMirror ? TCore.Width - X : X - (float)lpSprite.GetFrameWidth(0) * Zoom);
		// stArea holds the full banner rectangle after this frame's movement. The fields are
		// shorts, so coordinates are truncated.
		stArea.Top = (short)pY;
		stArea.Width = (short)((float)lpSprite.GetFrameWidth(0) * Zoom);
		stArea.Height = (short)((float)lpSprite.GetFrameHeight(0) * Zoom);

		return Ret;
	}
}
