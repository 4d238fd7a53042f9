/*
 * Drives the game from the GL thread. onSurfaceChanged runs TGame.Init on the first surface, or
 * TGame.ScreenOn after a restore, passing half the screen size; both choices are read from the
 * static flags on LichDefence2. onDrawFrame advances the game one loop per frame at a fixed pace,
 * locking the SurfaceHolder that the touch handler also locks.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSpriteSun;
import engine.app.TSystem;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ClearRenderer implements GLSurfaceView.Renderer
{
    Context mContext;
    SurfaceHolder mSurfaceHolder;
	
	long WakeLockTimer = 0;
	final long WakeLockDelay = 1000;
	
	/**
	 * Reset to 0 by onSurfaceCreated and counted up on each onSurfaceChanged during a restore, so
	 * ScreenOn runs only for the first change after a new surface.
	 */
	int RestoreStep;
    
	public ClearRenderer(Context pContext, SurfaceHolder pSurfaceHolder)
	{
		mContext = pContext;
        mSurfaceHolder = pSurfaceHolder;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		synchronized (mSurfaceHolder)
		{
			TSystem.Debug("onSurfaceCreated()", "서피스 생성");
		}

		RestoreStep = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int pWidth, int pHeight)
	{
		synchronized (mSurfaceHolder)
		{
			// For example, the first launch at 1280×720 calls Init(640, 360) and clears FirstMode.
			// A later restore calls ScreenOn and clears RestoreMode.
			if(LichDefence2.RestoreMode == true)
			{
				if(LichDefence2.FirstMode == true)
				{
					LichDefence2.me.SetScreenSize();

					TGame.Init(mContext,
							LichDefence2.me.ScreenWidth / 2, LichDefence2.me.ScreenHeight / 2);

					LichDefence2.OffMode = false;
					LichDefence2.FirstMode = false;
				}
				else if(RestoreStep == 0)
				{
					TGame.ScreenOn(mContext,
							LichDefence2.me.ScreenWidth / 2, LichDefence2.me.ScreenHeight / 2);

					LichDefence2.RestoreMode = false;
				}
				RestoreStep++;
			}
			TSystem.Debug("onSurfaceChanged()2", "서피스 상태 변화 - " + RestoreStep + ", "
					+ LichDefence2.me.ScreenWidth + ", " + LichDefence2.me.ScreenHeight);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Frame timing starts outside the lock, and WaitFixFrame(30) runs after the lock is
		// released so the wait never blocks touch handling. The early returns skip the wait.
		TSystem.InitFixFrame();
		synchronized (mSurfaceHolder)
		{
			if(TCore.IsInit() == false) return;
			if(LichDefence2.me.InputBoxClosed == true)
			{
				TDraw.ClearAll();
			}

			if(TInput.IsPush(0) == true)
				if(LichDefence2.me.IsInputBox() == true)
					LichDefence2.me.HideInputBox();

			TGame.Loop(true);
			if(TSpriteSun.IsRestore() == true)
			{
			    if(TSpriteSun.ProcessRestore() == true)
			    {
					TCore.PauseMode = false;
					Log.d("TrivialDrive", "__TCore.PauseMode = false");
					return;
			    }
			}
		}
		TSystem.WaitFixFrame(30);

	}

	public SurfaceHolder GetSurfaceHolder()
	{
		return mSurfaceHolder;
	}
}
