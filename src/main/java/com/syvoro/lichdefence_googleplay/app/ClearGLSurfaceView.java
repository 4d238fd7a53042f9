/*
 * Sets up an OpenGL ES 2.0 surface that draws through ClearRenderer, and turns Android touch
 * events into TInput entries. It builds the renderer around its own SurfaceHolder and handles each
 * touch while locked on that holder, which is the same object ClearRenderer locks in its
 * callbacks, so touches and frame updates do not interleave. Touches are dropped while
 * TSpriteSun.IsRestore() is true, before TCore is initialized, and for pointer IDs 2 and above.
 * Every event is reported as consumed.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import engine.app.TCore;
import engine.app.TInput;
import engine.app.TSpriteSun;

class ClearGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback
{    
    ClearRenderer mRenderer;

    public ClearGLSurfaceView(Context pContext)
	{
		super(pContext);
		// GLSurfaceView requires the client version to be set before setRenderer is called.
		setEGLContextClientVersion(2);
		getHolder().addCallback(this);
		mRenderer = new ClearRenderer(pContext, getHolder());
		setRenderer(mRenderer);
	}
    
    // Input kinds passed to TInput.Add: 0 = down, 1 = move, 2 = up; only the first 2 pointers are tracked
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	
		// The renderer's holder serves as the shared lock, so this handler and onDrawFrame never
		// run their bodies at once.
		synchronized (mRenderer.GetSurfaceHolder())
		{
			int TouchAction = event.getAction();
			if(TSpriteSun.IsRestore() == false)
			{
				switch(TouchAction & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_MOVE:
						// Move reports every pointer in the event and sends its pointer ID.
						for(int i = 0; i < event.getPointerCount(); i++)
						{
							int TouchID = event.getPointerId(i);
							if(	(TouchID >= 0) && (TouchID < 2) &&
								(TCore.IsInit() == true))
								TInput.Add(1, TouchID, event.getX(i), event.getY(i));
						}
						break;
					case MotionEvent.ACTION_DOWN:
						{
							int TouchID = event.getPointerId(0);
							if(	(TouchID >= 0) && (TouchID < 2) &&
								(TCore.IsInit() == true))
								TInput.Add(0, TouchID, event.getX(), event.getY());
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						{
							// The pointer index sits in the action's high byte. For example,
							// action 0x0105 masks to 0x0100, which shifts down to index 1.
							int TouchIndex = (TouchAction & MotionEvent.ACTION_POINTER_INDEX_MASK)
										>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
							int TouchID = event.getPointerId(TouchIndex);
							if(	(TouchID >= 0) && (TouchID < 2) &&
								(TCore.IsInit() == true))
								TInput.Add(0, TouchID, event.getX(TouchIndex), event.getY(TouchIndex));
						}
						break;
					case MotionEvent.ACTION_UP:
						{
							int TouchID = event.getPointerId(0);
							if(	(TouchID >= 0) && (TouchID < 2) &&
								(TCore.IsInit() == true))
								TInput.Add(2, TouchID, event.getX(), event.getY());
						}
						break;
					// Cancel carries no index bits, so it releases every pointer in the event.
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_POINTER_UP:
						{
							int TouchIndex = (TouchAction & MotionEvent.ACTION_POINTER_INDEX_MASK)
										>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
							// For ACTION_CANCEL the index bits are zero, so the range runs from 0
							// to the last pointer. For ACTION_POINTER_UP the range is just that
							// one index.
							int LastIndex = ((TouchAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL)
										? event.getPointerCount() - 1 : TouchIndex;
							for(int i = TouchIndex; i <= LastIndex; i++)
							{
								int TouchID = event.getPointerId(i);
								if(	(TouchID >= 0) && (TouchID < 2) &&
									(TCore.IsInit() == true))
									TInput.Add(2, TouchID, event.getX(i), event.getY(i));
							}
						}
						break;
				}
			}
			return true;
		}
    }
}
