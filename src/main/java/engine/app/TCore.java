/*
 * Holds the engine's global display state and runs the start and end of each OpenGL ES 2.0 frame.
 * Init must be called first. It records the Context and option flags, picks 30 or 60 fps, and
 * doubles the display size for retina or swaps it for landscape. It then calls SetGameSize, which
 * fits the game area into the display with centred letterbox margins unless FULLSCREEN is set.
 * Each frame, Begin clears the surface, sets the game viewport and a top-left-origin orthographic
 * projection, and records TSystem.TIMER. End presents the scene, processes input and advances
 * TSystem.FRAME, which other classes use for timing.
 */
package engine.app;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.Random;

//----------------------------------------------------------
//-- TCore class
//----------------------------------------------------------
public class TCore
{
	/**
	 * These are bit flags that can be combined with | into pOption; Option keeps them, and
	 * SetFullScreen changes the FULLSCREEN bit later.
	 */
	public static final int PUTFRAME		= 0x01;						// 프레임 그리기
	public static final int MULTITOUCH		= 0x02;						// 멀티터치
	public static final int FRAME60			= 0x04;						// 60 프레임
	public static final int FULLSCREEN		= 0x08;						// 전체 화면
	public static final int RETINA			= 0x10;						// 레티나 해상도
	public static final int LANDSCAPE		= 0x20;						// 가로모드

	/**
	 * Device surface size after retina doubling and the landscape swap in Init.
	 */
	public static int		DisplayWidth;								// 기종별 화면 해상도
	public static int		DisplayHeight;								// 기종별 화면 해상도
	public static int		BindTextureID;
	public static int		FrameBufferID;
	public static int		Left;
	public static int		Top;
	/**
	 * Game coordinate size. Left and Top are margins counted on both sides, so the full logical
	 * area is (Width + 2*Left) by (Height + 2*Top).
	 */
	public static int		Width;
	public static int		Height;
	public static int		ClipLeft;
	public static int		ClipTop;
	public static int		ClipWidth;
	public static int		ClipHeight;
	/**
	 * Pixel rectangle of the display that the game area covers after fitting; Begin uses it as the
	 * viewport.
	 */
	public static int		ScreenLeft;									// 해상도 대비 화면 왼쪽 좌표
	public static int		ScreenTop;									// 해상도 대비 화면 위쪽 좌표
	public static int		ScreenWidth;								// 해상도 대비 화면 넓이
	public static int		ScreenHeight;								// 해상도 대비 화면 높이
	/**
	 * Set by Init to 30 or 60; it stays 0 until Init runs, which IsInit relies on.
	 */
	public static int		Framerate;									// 고정 프레임
	public static int		Option;

	public static String	Version;

	// OpenGL ES2.0
	public static float[] ModelMatrix = new float[16];
	public static float[] ProjectionMatrix = new float[16];
	public static float[] MVPMatrix = new float[16];
	public static Context Context = null;

	public static boolean RenderSkip;
	public static boolean RetinaMode;									// Retina modes
	public static boolean PauseMode;									// App을 Pause하고 있는가?

	/**
	 * FrameTimer and FrameCount are updated only by FrameRate, which End calls when the PUTFRAME
	 * flag is set.
	 */
	static long	FrameTimer;												// 프레임 계산용 타이머
	static int	FrameCount;												// 프레임 계산용 카운터

	static
	{
		FrameTimer = System.currentTimeMillis();
		FrameCount = 0;
	}

	//******************************************************
	//-- Init()
	//-- Developer Setting
	//******************************************************
	public static void Init(Context pContext, int pDisplayWidth, int pDisplayHeight, int pGameWidth, int pGameHeight, int pOption)
	{
		Context = pContext;
		Option = pOption;

		TShader.Init();

		Matrix.setIdentityM(ModelMatrix, 0);
		Matrix.setIdentityM(ProjectionMatrix, 0);

		// Framerate is never left at 0 here, which marks the engine as initialised for IsInit.
		if ((Option & FRAME60) != 0)
			Framerate = 60;
		else
			Framerate = 30;

		// 레티나 모드일 때 해상도 2배
		if ((pOption & RETINA) != 0)
		{
			RetinaMode = true;
			pDisplayWidth *= 2;
			pDisplayHeight *= 2;
		}
		else
			RetinaMode = false;

		// LANDSCAPE
		if ((Option & LANDSCAPE) != 0)
		{
			// Landscape swaps the dimensions after any retina doubling, so both options can apply
			// together.
			int Temp = pDisplayWidth;
			pDisplayWidth = pDisplayHeight;
			pDisplayHeight = Temp;
		}
		
		DisplayWidth = pDisplayWidth;
		DisplayHeight = pDisplayHeight;

		// Must come after DisplayWidth and DisplayHeight are set, because the fit calculation
		// divides by them.
		SetGameSize(0, 0, pGameWidth, pGameHeight);

		// System Init
		Random clRandom = new Random();
		clRandom.setSeed(System.currentTimeMillis());
	}

	//******************************************************
	//-- IsInit()
	//-- 게임 초기화가 되었는지...
	//******************************************************
	public static boolean IsInit()
	{
		return Framerate != 0;
	}

	//******************************************************
	//-- IsFullScreen()
	//-- 풀 스크린이 되었는가...
	//******************************************************
	public static boolean IsFullScreen()
	{
		return ((Option & FULLSCREEN) != 0);
	}

	//******************************************************
	//-- SetFullScreen()
	//-- 풀 스크린 세팅
	//******************************************************
	public static void SetFullScreen(boolean pFullScreen)
	{
		if (pFullScreen)
			Option |= FULLSCREEN;
		else
			Option &= ~FULLSCREEN;
	}

	//******************************************************
	//-- IsMultiTouch()
	//-- 멀티터치가 되었는가...
	//******************************************************
	public static boolean IsMultiTouch()
	{
		return ((Option & MULTITOUCH) != 0);
	}

	//******************************************************
	//-- IsPutFrame()
	//-- 프레임을 그리는가...
	//******************************************************
	public static boolean IsPutFrame()
	{
		return ((Option & PUTFRAME) != 0);
	}

	//******************************************************
	//-- IsFrame60()
	//-- 60 프레임인가...
	//******************************************************
	public static boolean IsFrame60()
	{
		return ((Option & FRAME60) != 0);
	}

	//******************************************************
	//-- IsLandscape()
	//-- 가로모드인가...
	//******************************************************
	public static boolean IsLandscape()
	{
		return (Option & LANDSCAPE) != 0;
	}

	//******************************************************
	//-- IsRetinaMode()
	//-- 레티나 모드인가
	//******************************************************
	public static boolean IsRetinaMode()
	{
		return RetinaMode;
	}

	//******************************************************
	//-- GetRetinaRate()
	//******************************************************
	public static int GetRetinaRate()
	{
		return RetinaMode ? 2 : 1;
	}

	//******************************************************
	//-- SetGameSize()
	//******************************************************
	public static void SetGameSize(int pLeft, int pTop, int pWidth, int pHeight)
	{
		// 게임 크기 셋팅
		Left = pLeft;
		Top = pTop;
		Width = pWidth;
		Height = pHeight;

		// Screen Size
		if (IsFullScreen())	// 전체 화면
		{
			ScreenLeft = 0;
			ScreenTop = 0;
			ScreenWidth = DisplayWidth;
			ScreenHeight = DisplayHeight;
		}
		else										// 장치 크기에 맞게
		{
			// Compares aspect ratios. For a 480x800 game on a 1080x1920 display, 0.6 > 0.5625, so
			// the width fills the display. ScreenHeight = 800*1080/480 = 1800 and ScreenTop =
			// (1920-1800)/2 = 60, which gives bars above and below.
			if ((float)(Width + Left * 2) / (float)(Height + Top * 2) > (float)DisplayWidth / (float)DisplayHeight)
			{
				ScreenWidth = DisplayWidth;
				ScreenHeight = (Height + Top * 2) * DisplayWidth / (Width + Left * 2);
				ScreenLeft = 0;
				ScreenTop = (DisplayHeight - ScreenHeight) / 2;
			}
			else
			{
				// When the game is relatively taller, the height fills the display and the
				// leftover width is split evenly into side bars.
				ScreenWidth = (Width + Left * 2) * DisplayHeight / (Height + Top * 2);
				ScreenHeight = DisplayHeight;
				ScreenLeft = (DisplayWidth - ScreenWidth) / 2;
				ScreenTop = 0;
			}
			
			TSystem.Debug("SetGameSize()", DisplayWidth + ", " + DisplayHeight + " - " + ScreenLeft + ", " + ScreenTop + ", " + ScreenWidth + ", " + ScreenHeight);
		}

		// Any clip region set earlier is reset to the whole display whenever the game size
		// changes.
		SetClipArea();
	}

	//******************************************************
	//-- ClipArea stuff
	//******************************************************
	public static int GetClipLeft()
	{
		return ClipLeft;
	}

	public static int GetClipTop()
	{
		return ClipTop;
	}

	public static int GetClipWidth()
	{
		return ClipWidth;
	}

	public static int GetClipHeight()
	{
		return ClipHeight;
	}

	public static void SetClipArea()
	{
		// Each SetClipArea overload calls TSceneManager.Present before it changes the clip fields.
		TSceneManager.Present();
		ClipLeft = 0;
		ClipTop = 0;
		ClipWidth = DisplayWidth;
		ClipHeight = DisplayHeight;
	}

	public static void SetClipArea(SArea pArea)
	{
		TSceneManager.Present();

		ClipLeft = TSystem.ConvDisplayX(pArea.Left);
		// The Y conversion is given the bottom edge (Top + Height) rather than Top.
		ClipTop = TSystem.ConvDisplayRY(pArea.Top + pArea.Height);
		ClipWidth = TSystem.ConvDisplayWidth(pArea.Width);
		ClipHeight = TSystem.ConvDisplayHeight(pArea.Height);
	}

	public static void SetClipArea(int pLeft, int pTop, int pWidth, int pHeight)
	{
		TSceneManager.Present();

		ClipLeft = TSystem.ConvDisplayX(pLeft);
		ClipTop = TSystem.ConvDisplayRY(pTop + pHeight);
		ClipWidth = TSystem.ConvDisplayWidth(pWidth);
		ClipHeight = TSystem.ConvDisplayHeight(pHeight);
	}

	//******************************************************
	//-- Begin()
	//-- Display Begin
	//******************************************************
	public static void Begin()
	{
		// 전체 화면 Viewport
		GLES20.glViewport(0, 0, ScreenWidth + ScreenLeft * 2, ScreenHeight + ScreenTop * 2);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// 게임 화면에 맞게 Viewport
		GLES20.glViewport(ScreenLeft, ScreenTop, ScreenWidth, ScreenHeight);
		// Bottom is Height + 2*Top and top is 0, so game Y grows downwards from the top-left
		// corner.
		Matrix.orthoM(ProjectionMatrix, 0, 0.0f, Width + Left * 2, Height + Top * 2, 0.0f, -1.0f, 1.0f);
		GLES20.glViewport(ScreenLeft, ScreenTop, ScreenWidth, ScreenHeight);
		Matrix.orthoM(ProjectionMatrix, 0, 0.0f, Width + Left * 2, Height + Top * 2, 0.0f, -1.0f, 1.0f);
		GLES20.glEnable(GLES20.GL_BLEND);

		// Time
		TSystem.TIMER = System.currentTimeMillis();
	}

	//******************************************************
	//-- End()
	//-- Display End
	//******************************************************
	public static void End()
	{
		TSceneManager.Present();
		// Input is processed after the frame has been drawn and presented, so touches affect the
		// next frame's Put calls.
		TInput.Process();

		// 프레임 표시
		if (IsPutFrame())
		{
			FrameRate();
		}

		// FRAME advances once per End, so delays measured in FRAME units, such as banner
		// ShowDelay, count rendered frames rather than milliseconds.
		TSystem.FRAME++;
	}

	// Frame Rate
	static void FrameRate()
	{
		// After more than 1000 ms it logs the number of frames counted and starts a new window at
		// this frame's Begin time.
		if (System.currentTimeMillis() - FrameTimer > 1000)
		{
			int Value = FrameCount;
			FrameCount = 0;
			FrameTimer = TSystem.TIMER;
			TSystem.Debug("FrameRate", Value + " FPS");
		}
		else
			FrameCount++;
	}
}
