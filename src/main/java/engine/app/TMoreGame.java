/*
 * Shows a scrolling list of banner images that each open a link, with a title, a scrollbar and an
 * exit button. Init reads whitespace-separated URLs from a downloaded file or a raw resource,
 * loads the banner and title sprites, measures the scroll range and switches the game size to
 * 640x360 or 360x640. Put is then called once per frame to draw everything, move the shared
 * BannerY offset by drag or fling, open a link on a tap and report whether the exit button was
 * released. Release frees the sprites and puts back the size saved by Init. All state is static,
 * so only one such screen exists at a time.
 */
package engine.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvoro.lichdefence_googleplay.app.BannerCounter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

public class TMoreGame {
	/**
	 * Size of LinkURL and the number of banner slots each Put walks through.
	 */
	public static final int MAX_MOREGAME = 256;

	static TSprite 	 	clSpriteTitle;
	/**
	 * Banner slots 0-4 draw from sprite 0, 5-10 from sprite 1 and 11-16 from sprite 2. Sprite 0
	 * also holds frames 100, 101 and 102, drawn as the header image, the exit button and the
	 * scrollbar thumb.
	 */
	static TSprite[]	clSpriteMore = new TSprite[3];
	static String[] 	LinkURL = new String[MAX_MOREGAME];
	/**
	 * Shared hit rectangle, overwritten for each banner and for the portrait exit button before
	 * every input test.
	 */
	static SArea		stArea = new SArea();
	
	/**
	 * Game size before Init changed it; Release sets it back.
	 */
	static int	GameWidth;
	static int	GameHeight;
	
	/**
	 * Touch point where a press began inside a banner, compared on release to tell a tap from a
	 * drag.
	 */
	static float	StartX;
	static float	StartY;
	/**
	 * Scrollbar thumb offset, derived from BannerY each frame; ScrollRange is its full travel.
	 */
	static float	ScrollY;
	static float	ScrollRange;

	/**
	 * Scroll offset of the banner list, clamped every frame to the range -BannerRange to 0.
	 */
	static float	BannerY;
	static float	BannerRange;
	/**
	 * Previous and current finger coordinate along the scroll axis: Y in landscape, X in portrait.
	 */
	static float	OldY;
	static float	NewY;
	/**
	 * Fling velocity in pixels per frame, taken from the input on release and reduced by 1.5 each
	 * idle frame.
	 */
	static float	Speed;
	/**
	 * True from a press in the banner strip until the finger lifts; while set, BannerY follows the
	 * finger.
	 */
	static boolean	DownMode;
	static boolean	Landscape;
	
	/**
	 * Returns false if no link can be read, the first link is empty or any requested sprite fails
	 * to load; the caller must then not call Put.
	 */
	public static boolean Init(
		int pTitleSprID,
		int pMoreSprID1,
		int pMoreSprID2,
		int pMoreSprID3,
		int pMoreLinkID,
		boolean pLandscape) {
		int i;
		BufferedReader	 fp;
		InputStream 	 inStream;		
		
		GameWidth	= TCore.Width;;
		GameHeight	= TCore.Height;
		
		clSpriteMore[0] = new TSprite();
		clSpriteMore[1] = new TSprite();
		clSpriteMore[2] = new TSprite();
		
		clSpriteTitle   = new TSprite();
			
		Landscape = pLandscape;

		try {
			String PathName;
			
			// The private "Download" directory is checked first, so a saved moregamelink.dat
			// replaces the bundled resource pMoreLinkID.
			PathName = TCore.Context.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();
			
			//====================================================== 
			if (TSystem.IsFileExists(PathName+"/moregamelink.dat"))	{ 
				fp = new BufferedReader(new FileReader(PathName+"/moregamelink.dat")); 
			} else {
				// 파일이 없을경우 리소스에서 읽는다
				inStream = TCore.Context.getResources().openRawResource(pMoreLinkID); 
				fp = new BufferedReader(new InputStreamReader(inStream));
			}		
			//====================================================== 

			// 여기서 링크 목록을 읽어온다. 
			Scanner scan = new Scanner(fp); 
			// One token per slot; a file with more than MAX_MOREGAME tokens throws inside this try
			// and makes Init return false.
			for (i = 0; scan.hasNext(); i++) { 
				LinkURL[i] = scan.next(); 
		
				if ( LinkURL[i].length() <= 0 ) break; 
			} 
			scan.close();
		} catch (Exception e) { 
			TSystem.Debug("TMoreGame::Init()", "모어게임 링크 정보가 없습니다. - "+e.getMessage());
			return false; 
		}
		// 첫번째 링크가 없으면...
		if (LinkURL[0] == null || LinkURL[0].length() == 0)
			return false;
		
		// 스프라이트들 로드...
		if (pMoreSprID1 != 0 && !clSpriteMore[0].Load("moregame1.spa", pMoreSprID1)) {
			TSystem.Debug("TMoreGame::Init()", "스프라이트를 읽어올 수 없습니다.1");
			return false;
		}
		// As with the first, a sprite ID of 0 leaves that sprite unloaded instead of failing; the
		// title sprite is always required.
		if (pMoreSprID2 != 0 && !clSpriteMore[1].Load("moregame2.spa", pMoreSprID2)) {
			TSystem.Debug("TMoreGame::Init()", "스프라이트를 읽어올 수 없습니다.2");
			return false;
		}
		if (pMoreSprID3 != 0 && !clSpriteMore[2].Load("moregame3.spa", pMoreSprID3)) {
			TSystem.Debug("TMoreGame::Init()", "스프라이트를 읽어올 수 없습니다.3");
			return false;
		}
		if (!clSpriteTitle.Load("moregametitle.spa", pTitleSprID)) {
			TSystem.Debug("TMoreGame::Init()", "스프라이트를 읽어올 수 없습니다.4");
			return false;
		}
		
		// Scroll state starts at the top of the list on every Init.
		DownMode  = false;
		BannerY   = 0.0f;
		BannerRange = 0.0f;
		
		// 배너 프레임 수만큼 스크롤 범위를 누적한다
		for (i = 0; i < 6; i++) {
			// Every frame 0..5 that exists in any banner sprite adds one banner step, which is
			// frame 0 of sprite 0 plus the banner spacing (4, or 8 in landscape). For example, 10
			// frames of height 80 give 840 in portrait.
			if (clSpriteMore[0].GetFrameWidth(i) > 0)
				BannerRange += (clSpriteMore[0].GetFrameHeight(0) + (Landscape ? 8 : 4));

			if (clSpriteMore[1].GetFrameWidth(i) > 0)
				BannerRange += (clSpriteMore[0].GetFrameHeight(0) + (Landscape ? 8 : 4));

			if (clSpriteMore[2].GetFrameWidth(i) > 0)
				BannerRange += (clSpriteMore[0].GetFrameHeight(0) + (Landscape ? 8 : 4));
		}
		ScrollY  = 0;
		Speed    = 0.0f;

		// BannerRange becomes the farthest BannerY may scroll: the summed banner length minus the
		// screen side less 43. For example, 840 in portrait with Width 360 gives 840 - 317 = 523,
		// and ScrollRange gives 260.
		if (Landscape) {
			TCore.SetGameSize(0, 0, 640, 360);
			BannerRange -= (TCore.Height - 43);
			ScrollRange = TCore.Height - 100;
		} else {
			TCore.SetGameSize(0, 0, 360, 640);
			BannerRange -= (TCore.Width - 43);
			ScrollRange = TCore.Width - 100;
		}
		
		return true;
	}

	/**
	 * Calls Restore on every sprite and reapplies the fixed game size; Init must have run first.
	 */
	public static void Restore() {
		clSpriteMore[0].Restore();
		clSpriteMore[1].Restore();
		clSpriteMore[2].Restore();
		clSpriteTitle.Restore();
		
		if (Landscape) {
			TCore.SetGameSize(0, 0, 640, 360);
		} else {
			TCore.SetGameSize(0, 0, 360, 640);
		}
	}

	/**
	 * After this the sprite slots are null, so Init must run again before Put or Restore.
	 */
	public static void Release() {
		// 그라픽 객체 메모리 해제 
		TDraw.ClearAll();

		// 스프라이트 객체들 메모리 해제...
		clSpriteMore[0].Delete();
		clSpriteMore[1].Delete();
		clSpriteMore[2].Delete();
		clSpriteTitle.Delete();
		
		clSpriteMore[0]   = null;
		clSpriteMore[1]   = null;
		clSpriteMore[2]   = null;
		
		clSpriteTitle   = null;
		
		// 게임 사이즈를 원래대로
		TCore.SetGameSize(0, 0, GameWidth, GameHeight);
	}

	/**
	 * pFrame is the banner slot index, so slot i opens the i-th token read by Init; an unread slot
	 * does nothing.
	 */
	public static void GotoURL(int pFrame)
	{
		if (LinkURL[pFrame] == null) return;
		Uri uri = Uri.parse(LinkURL[pFrame]);

		TSystem.Debug("TMoreGame::GotoURL()", pFrame + ", " + LinkURL[pFrame]);

		BannerCounter intent = new BannerCounter ( uri.toString() );
		intent.start();
		

		// Opens the link with the platform's default handler for ACTION_VIEW.
		Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);			
		TCore.Context.startActivity(intent2);
		// Clears input so the tap that opened the link is not handled again.
		TInput.Clear();
	}

	/**
	 * Returns true on the frame the exit button is released, which the caller can use to leave the
	 * screen.
	 */
	public static boolean Put() {
		if (Landscape)
			return PutLandscape();
		else
			return PutPotrait();
	}
	
	/**
	 * Banners are stacked down the left side, spaced by frame 0's height plus 8, and the list
	 * scrolls vertically.
	 */
	private static boolean PutLandscape() {
		int i;
		TSprite lpSprite = null;
		float   x, y;
		int     StartBannerY;
		int     StartScrollY;

		// The first banner centre sits below the header image (frame 100) with two 8-pixel
		// margins; the thumb starts at the same point, using its own height.
		StartBannerY = clSpriteMore[0].GetFrameHeight(100)+8+8+clSpriteMore[0].GetFrameHeight(0)/2;
		StartScrollY = clSpriteMore[0].GetFrameHeight(100)+8+8+clSpriteMore[0].GetFrameHeight(102)/2;
		
		//배경만 꾸미는 용..화면을 어두운 색으로 채운다.
		TDraw.Fill(TSystem.RGBAToColor(32, 32, 32, 255));
		
		// Slots from 17 upward match no branch, so lpSprite stays null and nothing is drawn or
		// hit-tested for them.
		for (i = 0; i < MAX_MOREGAME; i++) {
			x = clSpriteMore[0].GetFrameWidth(0)/2+8;
			y = 
				StartBannerY+
				BannerY+
				(clSpriteMore[0].GetFrameHeight(0)+8) * i;
			
			if (clSpriteMore[0] != null && i < 5) {
				clSpriteMore[0].Put(x, y, (i), -1, 8);
				lpSprite = clSpriteMore[0];
			} else if (clSpriteMore[1] != null && i < 11) {
				clSpriteMore[1].Put(x, y, (i), -1, 8);
				lpSprite = clSpriteMore[1];
			} else if (clSpriteMore[2] != null && i < 17) {
				clSpriteMore[2].Put(x, y, (i), -1, 8);
				lpSprite = clSpriteMore[2];
			}
			
			if (lpSprite != null) {				
				
				// The hit box is the frame's bounds centred on (x, y), using the same frame index
				// as the slot.
				stArea.Left   = (short)(x-lpSprite.GetFrameWidth(i)/2);
				stArea.Top    = (short)(y-lpSprite.GetFrameHeight(i)/2);
				stArea.Width  = (short)lpSprite.GetFrameWidth(i);
				stArea.Height = (short)lpSprite.GetFrameHeight(i);

				// A tap opens a link only if the finger lifts inside the banner within 32 pixels
				// of where it was pressed on each axis, so dragging over a banner does not open
				// it.
				if (TInput.IsPush(0, stArea)) {
					StartX = TInput.GetX(0);
					StartY = TInput.GetY(0);
				}
				if (TInput.IsUse(0, stArea)) {
					lpSprite.Put(x, y, i, -1, 1.05f, 0.0f, 8);
				} 
				
				// 만일 압업이면서, 시작점과 검출점의 거리가 32픽셀 미만이라면 버튼 처리!
				if (TInput.IsUp(0, stArea) && 
					Math.abs(TInput.GetX(0)-StartX) < 32.0f && 
					Math.abs(TInput.GetY(0)-StartY) < 32.0f) {
					// 배너를 탭해서 지정된 URL로 이동!
					GotoURL(i);
				}
				lpSprite = null;
			}
		}

		// A press anywhere in the strip, frame 0's width plus 32 wide and full height, starts a
		// drag.
		if (TInput.IsPush(0, 
				0,         //int  Left,
				0,         //int  Top,
				clSpriteMore[0].GetFrameWidth(0)+16+16, //int  Width,
				TCore.Height  //int  Height
			)) {
			NewY     = TInput.GetY(0);
			OldY     = TInput.GetY(0);
			DownMode = true;
		} else if (TInput.IsUp(0)) {
			// 이동모드 플랙을 해제한다.
			OldY = NewY;
			NewY = TInput.GetY(0);
			// The vertical move reported on release becomes the fling speed.
			Speed = (float)TInput.GetMoveVert();
			DownMode = false;
		} else if (DownMode) {
			OldY = NewY;
			NewY = TInput.GetY(0);
			
			BannerY += (NewY - OldY); //1픽셀 마다 ..슬라이딩이 가능하도록 한다.
		} else {
			// Speed moves 1.5 toward zero each idle frame and snaps to 0 once within 1.5. For
			// example, 10 runs 8.5, 7, 5.5, 4, 2.5, then 1 becomes 0.
			if (Speed > 0) Speed -= 1.5f;
			else Speed += 1.5f;
			
			if (Math.abs(Speed) <= 1.5f) Speed = 0;
			
			BannerY += (Speed); //속도 만큼..슬라이딩이 가능하도록한다.
		}
		
		// Clamping keeps the first banner from leaving its start position and the last from
		// passing BannerRange.
		if (BannerY < -BannerRange) BannerY = -BannerRange;
		if (BannerY > 0) BannerY = 0;
		
		
		//left타이틀 왼쪽 아래 타이틀 이미지 바탕
		TDraw.Fill(0.0f, 
					0.0f, 
					clSpriteMore[0].GetFrameWidth(0)+8, 
					clSpriteMore[0].GetFrameHeight(100)+8, 
					TSystem.RGBAToColor(32, 32, 32, 255));
		
		//left타이틀 왼쪽 아래 타이틀 이미지
		clSpriteMore[0].Put(clSpriteMore[0].GetFrameWidth(100) / 2+8, 
							clSpriteMore[0].GetFrameHeight(100)/2+8, 
							100, 
							-1, 
							8);

		// Scales the scroll offset onto the thumb's travel; with BannerY -261.5, BannerRange 523
		// and ScrollRange 260, ScrollY is -130, which moves the thumb 130 pixels down.
		ScrollY = (BannerY / BannerRange * ScrollRange);
		//left타이틀 왼쪽 스크롤바
		clSpriteMore[0].Put(clSpriteMore[0].GetFrameWidth(0)+8+8, 
							StartScrollY - ScrollY, 
							102, 
							-1, 
							8);


		//left타이틀
		clSpriteTitle.Put(TCore.Width-10-clSpriteTitle.GetFrameWidth(0)/2, 
							TCore.Height/2, 
							(0), 
							-1, 
							8);

		//exit 버튼
		clSpriteMore[0].Put(TCore.Width-20-clSpriteMore[0].GetFrameWidth(101)/2, 
							TCore.Height-16-clSpriteMore[0].GetFrameHeight(101)/2, 
							101, 
							-1, 
							8);

		//exit 버튼 OverClick
		if(clSpriteMore[0].IsUse()) 
		{
			clSpriteMore[0].Put(TCore.Width-20-clSpriteMore[0].GetFrameWidth(101)/2, 
					TCore.Height-16-clSpriteMore[0].GetFrameHeight(101)/2, 
					101, 
					-1, 
					1.05f,
					0.0f,
					8);
		} 
		
		// The landscape exit button uses the sprite's own IsUse and IsUp state instead of stArea.
		return clSpriteMore[0].IsUp();
	}
	
	
	
	/**
	 * Same layout as landscape turned 90 degrees: sprites are drawn rotated, banners run from
	 * right to left along the top edge, and the X coordinate drives scrolling.
	 */
	private static boolean PutPotrait() {
		int i;
		TSprite lpSprite = null;
		float   x, y;
		int     StartBannerY;
		int     StartScrollY;

		StartBannerY = TCore.Width-8-clSpriteMore[0].GetFrameHeight(100)-8-clSpriteMore[0].GetFrameHeight(0)/2;
		StartScrollY = TCore.Width-8-clSpriteMore[0].GetFrameHeight(100)-8-clSpriteMore[0].GetFrameHeight(102)/2;

		//배경만 꾸미는..용////////////////////////////////////////////////////////////////////////////////////////
		TDraw.Fill(TSystem.RGBAToColor(32, 32, 32, 255));
		///////////////////////////////////////////////////////////////////////////////////////////////////////
	
		for (i = 0; i < MAX_MOREGAME; i++) {
			// BannerY is subtracted, so a negative offset moves every banner to the right; each
			// step uses spacing 4.
			x = StartBannerY - BannerY - (clSpriteMore[0].GetFrameHeight(0)+4) * i;
			y = clSpriteMore[0].GetFrameWidth(0)/2+8;
			if (clSpriteMore[0] != null && i < 5) {
				clSpriteMore[0].Put(x, y, (i), -1, 1.00f, 90.0f, 8);
				lpSprite = clSpriteMore[0];
			} else if (clSpriteMore[1] != null && i < 11) {
				clSpriteMore[1].Put(x, y, (i), -1, 1.00f, 90.0f, 8);
				lpSprite = clSpriteMore[1];
			} else if (clSpriteMore[2] != null && i < 17) {
				clSpriteMore[2].Put(x, y, (i), -1, 1.00f, 90.0f, 8);
				lpSprite = clSpriteMore[2];
			}
			
			if (lpSprite != null) {				
				// Width and height are swapped because the frames are drawn rotated by 90 degrees.
				stArea.Left   = (short)(x-lpSprite.GetFrameHeight(i)/2);
				stArea.Top    = (short)(y-lpSprite.GetFrameWidth(i)/2);
				stArea.Width  = (short)lpSprite.GetFrameHeight(i);
				stArea.Height = (short)lpSprite.GetFrameWidth(i);

				if (TInput.IsPush(0, stArea)) {
					StartX = TInput.GetX(0);
					StartY = TInput.GetY(0);
				}
				if (TInput.IsUse(0, stArea)) {
					lpSprite.Put(x, y, i, -1, 1.05f, 90.0f, 8);
				} 
				
				// 만일 압업이면서, 시작점과 검출점의 거리가 충분히 가깝다면 버튼 처리!
				if (TInput.IsUp(0, stArea) && 
					Math.abs(TInput.GetX(0)-StartX) < 32.0f && 
					Math.abs(TInput.GetY(0)-StartY) < 16.0f) {
					// 배너를 탭해서 지정된 URL로 이동!
					GotoURL(i);
				}
				lpSprite = null;
			}

		}
		
		if (TInput.IsPush(0, 
				0,         //int  Left,
				0,         //int  Top,
				TCore.Width,
				clSpriteMore[0].GetFrameWidth(0)+8+8  //int  Height
			)) {
			NewY     = TInput.GetX(0);
			OldY     = TInput.GetX(0); // 세로 모드에서는 X좌표로 스크롤한다.
			DownMode = true;
		} else if (TInput.IsUp(0)) {
			// 이동모드 플랙을 해제한다.
			OldY = NewY;
			NewY = TInput.GetX(0);
			Speed = TInput.GetMoveHorz();
			DownMode = false;
		} else if (DownMode) {
			OldY = NewY;
			NewY = TInput.GetX(0); //계속 눌러 있는 경우 위치값만 업데이트 한다.
			// Moving the finger right lowers BannerY, which moves the banners right with the
			// finger.
			BannerY -= (NewY - OldY); //1픽셀 마다 ..슬라이딩이 가능하도록 한다.
		} else {
			// 속도를 점차 줄인다.
			if (Speed > 0) Speed -= 1.5f;
			else Speed += 1.5f;
			
			if (Math.abs(Speed) <= 1.5f) Speed = 0;
			
			// Speed is subtracted for the same reason as the drag above, so a fling continues in
			// the finger's direction.
			BannerY -= (Speed);
		}

		//범위를 벗어나면 경계값으로 고정
		if (BannerY < -BannerRange) BannerY = -BannerRange;
		if (BannerY > 0) BannerY = 0;
		
		//left타이틀 왼쪽 아래 타이틀 이미지 바탕
		TDraw.Fill(TCore.Width-8-clSpriteMore[0].GetFrameHeight(100), 
				0.0f, 
				clSpriteMore[0].GetFrameHeight(100)+8, 
				clSpriteMore[0].GetFrameWidth(0)+8, 
				TSystem.RGBAToColor(32, 32, 32, 255));
		
		//left타이틀 왼쪽 아래 타이틀 이미지
		clSpriteMore[0].Put(TCore.Width-8-clSpriteMore[0].GetFrameHeight(100)/2, 
							clSpriteMore[0].GetFrameWidth(100) / 2+8, 
							100, 
							-1, 1.00f, 90.0f,
							8);

		//left타이틀 왼쪽 스크롤바
		ScrollY = (BannerY / BannerRange * ScrollRange);
		// Adding ScrollY, which is zero or negative, moves the thumb left as the list scrolls.
		clSpriteMore[0].Put(StartScrollY + ScrollY, // 스크롤 시작점
							clSpriteMore[0].GetFrameWidth(0)+8+8, 
							102, 
							-1, 
							1.00f, 
							90.0f,
							8);

		//right타이틀
		clSpriteTitle.Put(TCore.Width/2, 
				TCore.Height-10-clSpriteTitle.GetFrameWidth(0)/2, 
				(0), 
				-1, 1.00f, 90.0f, 				
				8);

		//exit 버튼
		stArea.Left   = (short)((clSpriteMore[0].GetFrameHeight(101)/2+16) - clSpriteMore[0].GetFrameHeight(101)/2 );
		// The left edge works out to 16, and the top is the button centre minus half its rotated
		// height.
		stArea.Top    = (short)(TCore.Height-20-clSpriteMore[0].GetFrameWidth(101)/2
										- clSpriteMore[0].GetFrameWidth(101)/2);
		stArea.Width  = (short)clSpriteMore[0].GetFrameHeight(101);
		stArea.Height = (short)clSpriteMore[0].GetFrameWidth(101);		
		
		clSpriteMore[0].Put(clSpriteMore[0].GetFrameHeight(101)/2+16, 
							TCore.Height-20-clSpriteMore[0].GetFrameWidth(101)/2, 
							101, 
							-1, 
							1.00f,
							90.0f,
							8);

		//exit 버튼 OverClick
		if(TInput.IsUse(0, stArea)) {
			clSpriteMore[0].Put(clSpriteMore[0].GetFrameHeight(101)/2+16, 
					TCore.Height-20-clSpriteMore[0].GetFrameWidth(101)/2, 
							101, 
							-1, 
							1.05f,
							90.0f,
							8);
		} 
		
		// True while the finger lifts inside the exit button's rotated bounds.
		return TInput.IsUp(0, stArea);
	}
}
