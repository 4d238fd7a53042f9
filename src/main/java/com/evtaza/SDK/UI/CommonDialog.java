/*
 * Dialog base that places its window by kit gravity codes and clears the window background. In
 * notice-bar mode it also drops dimming and focus. The constructor runs `start`, then
 * `initDialogEnvironment`, then `setLayoutPosition`, so every dialog begins centred. Callers then
 * show it in one of two ways. `show(int, boolean)` sets the host activity's fullscreen flag and
 * dismisses after a delay timed on a background thread. `showPopup` counts down with a
 * `CountDownTimer`, writing the seconds left into `mTextViewTime`. Both post their UI work through
 * `mHandler`.
 */
package com.evtaza.SDK.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class CommonDialog extends Dialog {
	/**
	 * Cast to Activity in show(int, boolean), so that path needs an Activity context.
	 */
	protected Context mContext = null;
	public static final int MODE_DIALOG = 1;
	public static final int MODE_NOTICEBAR = 2;

	public static final int GRAVITY_TOP_CENTER = 1;
	public static final int GRAVITY_TOP_RIGHT = 3;
	public static final int GRAVITY_TOP_LEFT = 2;
	public static final int GRAVITY_CENTER = 4;
	public static final int GRAVITY_BOTTOM_CENTER = 5;
	public static final int GRAVITY_BOTTOM_LEFT = 6;
	public static final int GRAVITY_BOTTOM_RIGHT = 7;

	/**
	 * MODE_NOTICEBAR changes window flags at setup and restores fullscreen after a timed dismiss
	 * in show.
	 */
	public int mMode = MODE_DIALOG;
	/**
	 * Null in this class; once it is assigned, each setLayoutPosition call starts an entry
	 * animation on it.
	 */
	protected RelativeLayout rootLayout;
	protected TextView mTextViewTime;

	public CommonDialog(Context context, int mode) {
		super(context);
		start(context, mode);
	}

	/**
	 * Maps kit codes to Android gravity; for example GRAVITY_TOP_LEFT (2) gives TOP|LEFT, and any
	 * unlisted code falls back to CENTER.
	 */
	public static int getPopupPosition(int kitGravity) {
		int GRAVITY = Gravity.CENTER;

		if (kitGravity == GRAVITY_TOP_CENTER)
			GRAVITY = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		else if (kitGravity == GRAVITY_TOP_LEFT)
			GRAVITY = Gravity.TOP | Gravity.LEFT;
		else if (kitGravity == GRAVITY_TOP_RIGHT)
			GRAVITY = Gravity.TOP | Gravity.RIGHT;
		else if (kitGravity == GRAVITY_CENTER)
			GRAVITY = Gravity.CENTER;
		else if (kitGravity == GRAVITY_BOTTOM_CENTER)
			GRAVITY = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		else if (kitGravity == GRAVITY_BOTTOM_LEFT)
			GRAVITY = Gravity.BOTTOM | Gravity.LEFT;
		else if (kitGravity == GRAVITY_BOTTOM_RIGHT)
			GRAVITY = Gravity.BOTTOM | Gravity.RIGHT;

		return GRAVITY;
	}

	public void start(Context context, int mode) {
		mMode = mode;
		// A tap outside the window cancels the dialog.
		setCanceledOnTouchOutside(true);
		mContext = context;
		initDialogEnvironment(mode);
	}

	public void initDialogEnvironment(int mode) {
		mMode = mode;
		// When the constructor reaches this point, rootLayout is still null in this class, so this
		// first placement plays no animation.
		int gravity = getPopupPosition(GRAVITY_CENTER);
		setLayoutPosition(gravity, 0, 0);
		// Colour 0 is fully transparent, so only the dialog's own views are drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		if (mode == CommonDialog.MODE_NOTICEBAR) {
			// Without dimming and focus, the activity behind stays visible and keeps key input
			// while the bar is up.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	public void setLayoutPosition(int kitGravity, int marginSide, int marginTopBottom) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
        // Turns dimming off in every mode, not only notice-bar mode.
        params.dimAmount = 0;
		params.gravity = getPopupPosition(kitGravity);

		// //// Alignment specified
		params.x = marginSide;
		params.y = marginTopBottom;
		getWindow().setAttributes(params);

		if (rootLayout != null) {
			// GRAVITY_CENTER and unknown codes get no entry animation.
			if (kitGravity == GRAVITY_TOP_CENTER) 
				rootLayout.startAnimation(AnimationStyleUtil.showSlideDown());
			else if (kitGravity == GRAVITY_BOTTOM_CENTER)
				rootLayout.startAnimation(AnimationStyleUtil.showSlideUp());
			else if (kitGravity == GRAVITY_TOP_LEFT || kitGravity == GRAVITY_BOTTOM_LEFT)
				rootLayout.startAnimation(AnimationStyleUtil.setPushInFromLeft());
			else if (kitGravity == GRAVITY_TOP_RIGHT || kitGravity == GRAVITY_BOTTOM_RIGHT)
				rootLayout.startAnimation(AnimationStyleUtil.setPushInFromRight());
		}

	}
	
	
	/**
	 * Milliseconds of 0 leaves the dialog up until something else dismisses it.
	 */
	public void show(final int Milliseconds, boolean _isFullscreen) {
		// window fullscreen manage. 반드시 show전에하자!
		if (!_isFullscreen) {
			((Activity) mContext).getWindow().clearFlags(
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);// Show the status bar
		} else {
			((Activity) mContext).getWindow().addFlags(
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);// Hide the status bar
		}

		show();

		if (Milliseconds !=0){
			// Sleeping on a separate thread keeps the UI thread free; the dismiss is posted to
			// mHandler so it runs on the thread that built the dialog.
			Thread logoTimer = new Thread() {// 지연시키고 할일을 하는부분쓰레드 대기 시간을 준다.
				public void run() {
					try {
						sleep(Milliseconds);
					} catch (InterruptedException e) {
						// An interrupt only ends the wait early; the dismiss below still runs.
						e.printStackTrace();
					}
	
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
							// Notice bars restore fullscreen after closing, whatever _isFullscreen
							// was.
							if (mMode == MODE_NOTICEBAR) {
								((Activity)mContext).getWindow().setFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
							}
	
						}
					});
				}
			};
			logoTimer.start();
		}
	}

	/**
	 * Leaves window flags alone; 0 means no countdown and no automatic dismiss.
	 */
	public void showPopup(int Milliseconds) {
		show();

		if (Milliseconds != 0) {
	        // Ticks every 10 ms, and each tick posts a label update.
	        new CountDownTimer(Milliseconds, 10) {
	            @Override
	            public void onTick(final long millisUntilFinished_) {
	            	mHandler.post(new Runnable() {
	            		@SuppressLint("SimpleDateFormat")
						@Override
            			public void run() {
	                        // Formats the remaining milliseconds as seconds plus a literal "s",
	                        // for example 9500 ms gives "9s".
	                        SimpleDateFormat timeStampFmt = new SimpleDateFormat("s's'");
	                        if (mTextViewTime!=null)
	                        	mTextViewTime.setText(timeStampFmt.format(millisUntilFinished_));
	            		}
            		});
	            }
	
	            @Override
	            public void onFinish() {
	            	dismiss();
	            }
	        }.start();
	    }
	}

	
	/**
	 * A field initializer, so it binds to the constructing thread's Looper before the constructor
	 * body runs start.
	 */
	private Handler mHandler = new Handler();
}
