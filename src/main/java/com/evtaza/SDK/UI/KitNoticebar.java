/*
 * Builds a notice bar dialog: a 64dp tappable strip whose top line is a title text or a stored
 * image, with the message placed below it. Its drawable ids come from a private SharedPreferences
 * file. The static setters write that file and the constructor reads it while building the views,
 * so the setters must run before a bar is built for their ids to show. Tapping the strip dismisses
 * the bar and then calls the listener's positive-button callback. setCancelable decides whether
 * the root layout also dismisses on taps that reach it.
 */
package com.evtaza.SDK.UI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtaza.SDK.Mylog;

public class KitNoticebar extends CommonDialog implements OnClickListener {

	public static String TAG = "KitPopupDialog3";
	protected RelativeLayout layoutMain;
	protected RelativeLayout layoutSub;
	
	/*
	 * Type:: X Title
	 * 
	 * ex:)
	 * 
	 * Mission Completed!                      [X]
	 * 
	 */
	public static final int NOTICE_X_Text = 1;
	
	/*
	 * Type:: Image Title
	 *  
	 * ex:)                                 
	 * MISSION                                COMPLETED
	 *  
	 */
	public static final int NOTICE_IMAGE_Text = 2;
	
	/*
	 * Type:: Text Title
	 *  
	 * ex:)
	 * Mission Completed!!		                COMPLETED
	 *  
	 */
	public static final int NOTICE_TEXT_Text = 3;
	
	/**
	 * View id given to layoutMain; onClick compares against it, so the strip is the only view that
	 * fires the positive callback.
	 */
	private final int mPositiveBtnId = 200;
	private KitDialogListener mKitDialogListener;
	
	
	/**
	 * kitDialogType picks the top element: 3 gives a single-line title TextView, 2 the stored top
	 * image, and any other value the stored common image. The message always sits beneath it. The
	 * listener may be null, in which case a tap on the strip only dismisses.
	 */
	public KitNoticebar(Context context, int kitDialogMask, int kitDialogType, String title, String message, KitDialogListener listener) {
		super(context, kitDialogMask);
		
		// Next, FLAG_FULLSCREEN is cleared on the dialog's own window, leaving the host
		// Activity's window untouched.
		mContext = context;
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/*
		 * RootLayout
		 */
		rootLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams RootLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each margin is 8dp converted to whole pixels by getDip; at density 2.0 that is 16px.
		RootLayoutParam.topMargin = getDip(context, 8);
		RootLayoutParam.bottomMargin = getDip(context, 8);
		RootLayoutParam.leftMargin = getDip(context, 8);
		RootLayoutParam.rightMargin = getDip(context, 8);
		rootLayout.setLayoutParams(RootLayoutParam);
		rootLayout.setFocusableInTouchMode(false);
		
		
		/*
		 * layoutMain
		 */
		layoutMain = new RelativeLayout(mContext);
		layoutMain.setId(mPositiveBtnId);
		// Sending the strip's clicks to this class's onClick makes the whole 64dp area the
		// positive action; the strip consumes the tap, so the root's own listener does not also
		// receive it.
		layoutMain.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutMainParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDip(context, 64));
		layoutMain.setLayoutParams(layoutMainParam);
		
		// A background id of 0, the value returned when setResource was never called, leaves the
		// strip with no background.
		layoutMain.setBackgroundResource(getBackgroundImage(context));
		rootLayout.addView(layoutMain);
		
		
		/*
		 * layoutSub
		 */
		layoutSub = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutSubParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which centres the block vertically inside the 64dp strip.
		layoutSubParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutSub.setLayoutParams(layoutSubParam);
		// 228dp matches the width getImageView gives the image variants, so the block keeps the
		// same minimum width whether the top line is text or image.
		layoutSub.setMinimumWidth(getDip(context, 228));
		layoutMain.addView(layoutSub);
		
		
		// 3 and 2 are the values of NOTICE_TEXT_Text and NOTICE_IMAGE_Text; NOTICE_X_Text and any
		// unknown type fall through to the common image.
		if(kitDialogType == 3) {	/*Text*/
			TextView mTextViewNotiTop = getTextView(title);
			RelativeLayout.LayoutParams mTextViewNotiTopParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each branch gives its top view id 5 (the image branches through getImageView)
			// because the message is anchored below that id.
			mTextViewNotiTop.setId(5);
			mTextViewNotiTop.setSingleLine(true);
			// A title wider than the space is cut to one line ending in an ellipsis; the message
			// below has no such limit.
			mTextViewNotiTop.setEllipsize(TextUtils.TruncateAt.END);
			mTextViewNotiTop.setLayoutParams(mTextViewNotiTopParam);
			layoutSub.addView(mTextViewNotiTop);
		} else if(kitDialogType == 2) {	/*Image*/
			ImageView mImageView = getImageView(getMissionTopImage(mContext), 5);
			layoutSub.addView(mImageView);
		} else {	/*X*/
			ImageView mImageView2 = getImageView(getMissionCommonImage(mContext), 5);
			layoutSub.addView(mImageView2);
		}
		
		
		TextView mTextViewNoticeBottom = getTextView(message);
		RelativeLayout.LayoutParams mTextViewNoticeBottomParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// BELOW 5 stacks the message under whichever top view the chosen branch added.
		mTextViewNoticeBottomParam.addRule(RelativeLayout.BELOW, 5);
		mTextViewNoticeBottom.setLayoutParams(mTextViewNoticeBottomParam);
		layoutSub.addView(mTextViewNoticeBottom);
		
		
		mKitDialogListener = listener;
		setContentView(rootLayout);
		

		// Field initialisers have already run when the constructor body starts, so mCancelable is
		// true here and mDismiss exists. The call comes last because setCancelable dereferences
		// rootLayout, which is built above.
		setCancelable(mCancelable);
	}
	
	/**
	 * Converts dp to whole pixels by truncating the float from applyDimension: 8dp is 16px at
	 * density 2.0 and 10px at density 1.33 (10.64 truncated).
	 */
	private int getDip(Context context, int dip) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
		return pixel;
	}
	
	private int getSp(Context context, int sp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
		return pixel;
	}
	
	private SpannableStringBuilder getStyleText(Context context, String str, int fontSize, String colorCode) {
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new AbsoluteSizeSpan(getSp(context, fontSize)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sb;
	}

	/**
	 * Starts true, so a bar is cancelable unless setCancelable(false) is called.
	 */
	private boolean mCancelable = true;
	
	/**
	 * Besides the dialog's own cancel handling, swaps the root layout's click listener: mDismiss
	 * when cancelable, the no-op mNone otherwise.
	 */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		mCancelable = flag;
		if (mCancelable)
			rootLayout.setOnClickListener(mDismiss);
		else
			rootLayout.setOnClickListener(mNone);
	}
	
	/**
	 * Closes the bar without calling the listener, unlike a tap on the strip.
	 */
	private View.OnClickListener mDismiss = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			
		}
	};
		
	private View.OnClickListener mNone = new View.OnClickListener() {				
		@Override
		public void onClick(View v) 
		{
			
		}
	};
	
	/*
	 * Resource set Start
	 */
	
	private static final String PREF_FILENAME_WRITE = "noticebar";
	/**
	 * Keys in the noticebar preferences file; setResource and setMissionTopImage write them, and
	 * the private getters read them with a default of 0.
	 */
	private static final String pref_backgroundImg = "pref_backgroundImg";
	private static final String pref_missionTopImage = "pref_missionTopImage";
	private static final String pref_missionCommonImg = "pref_missionCommonImg";
	
	/**
	 *  Resource set
	 *
	 * 	pref_backgroundImg		 	: 'Resource id' of Noticebar background image.
	 * 	pref_missionCommonImg 			: 'Resource id' of commonly used image.
	 */
	 public static void setResource(Context context, int backgroundImg, int missionCommonImg) {
	
		// Stores the background and common-image ids in one commit, which writes synchronously
		// before returning. The top image has its own setter, so the image-title type also needs
		// setMissionTopImage. Ids are read only in the constructor, so bars already built keep
		// their old drawables.
		SharedPreferences mPref = context.getSharedPreferences(
				PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = mPref.edit();
		prefsPrivateEditor.putInt(pref_backgroundImg, backgroundImg);
		prefsPrivateEditor.putInt(pref_missionCommonImg, missionCommonImg);
		prefsPrivateEditor.commit();
	}
	 
	 private int getBackgroundImage(Context context) {
			SharedPreferences mPref = context.getSharedPreferences(
					PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
			// Returns 0 when the key was never written.
			int BackGroundImageResourceId = mPref.getInt(pref_backgroundImg, 0);
			return BackGroundImageResourceId;
	}
		
	private int getMissionCommonImage(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
				PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getMissionCommonImageResourceId = mPref.getInt(pref_missionCommonImg, 0);
		return getMissionCommonImageResourceId;
	}
	
	 /**
	  * Only the image-title type (2) reads this id.
	  */
	 public static void setMissionTopImage(Context context, int missionTopImageId) {
			SharedPreferences mPref = context.getSharedPreferences(
					PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = mPref.edit();
			prefsPrivateEditor.putInt(pref_missionTopImage, missionTopImageId);
			prefsPrivateEditor.commit();
	}
	 
	 private int getMissionTopImage(Context context) {
			SharedPreferences mPref = context.getSharedPreferences(
					PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
			int getMissionTopImageId = mPref.getInt(pref_missionTopImage, 0);
			return getMissionTopImageId;
	}
	 
	/*
	 * Resource set END
	 */
	
	
	
	private TextView getTextView(String message) {
		TextView mTextView = new TextView(mContext);
		// The size is in dip rather than sp, so it does not follow the user's font-scale setting.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mTextView.setTextColor(Color.parseColor("#000000"));
		mTextView.setText(message);
		return mTextView;
	}
	
	/**
	 * Creates a 228x20dp image view showing the given drawable id and gives it the passed view id;
	 * callers pass 5 so that the message can be laid out below it.
	 */
	private ImageView getImageView(int missionImage, int topViewId) {
		ImageView mImageView = new ImageView(mContext);
		mImageView.setId(topViewId);
		RelativeLayout.LayoutParams mImageViewParam = new RelativeLayout.LayoutParams(getDip(mContext, 228), getDip(mContext, 20));
		mImageView.setLayoutParams(mImageViewParam);
		mImageView.setImageResource(missionImage);
		return mImageView;
	}
	
	/**
	 * Only the strip's id triggers the action: it dismisses first and then, if a listener was
	 * given, calls clickedPositiveButton.
	 */
	public void onClick(View v) {
		if (v.getId() == mPositiveBtnId){
			dismiss();
			if ( mKitDialogListener != null ) {
				mKitDialogListener.clickedPositiveButton();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only logs the context; the views already exist because the constructor set the content
		// view.
		Mylog.d("Noticebar", "mContext:" + mContext);
	}
	

}
