/*
 * Builds a reward popup dialog with a framed box holding a trophy image, a three-part styled
 * message, a row of remote icons and a Get Reward button with a timer label beside it. An optional
 * close icon sits over the box and a logo sits below it. Drawable ids come from a private
 * SharedPreferences file that the static setResource writes and the constructor reads, so it must
 * be called before a popup is built. The button dismisses and then calls the listener, and the
 * close icon only dismisses. Taps outside the box dismiss only while the dialog is cancelable.
 */
package com.evtaza.SDK.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.image.KITImageLoader;

public class KitPopupDialog extends CommonDialog implements OnClickListener {
	
	public static String TAG = "KitPopupDialog3";
	protected LinearLayout rootLayout;
	/**
	 * Filled from the button's and close icon's view ids once those views exist; onClick compares
	 * against these two fields.
	 */
	private int mPositiveBtnId = 0;
	private int mCloseBtnId = 0;
	
	private String mContulations;		/* Header(Congratulations!) */
	private String mCompletedMission;	/* Middle(You Completed) */
	private String mMissionName;		/* Body(Mission Name) */
	
	private KitDialogListener mListener;
	private KitDialogListener mKitDialogListener;
	private boolean mCloseVisible;
	
	/**
	 * Fills the icon row's image views from their paths; created with the dialog's context.
	 */
	private KITImageLoader mKITImageLoader;
	protected LinearLayout mLinearLayoutPopupBox;
	protected RelativeLayout layout;

	/**
	 * A null header falls back to Congratulations!, while the other two strings are used as given.
	 * imgPath is a comma-separated list of icon paths and may be null or empty. closeVisible only
	 * hides the close icon; cancelability is set separately.
	 */
	public KitPopupDialog(Context context, int kitDialogMask, KitDialogListener listener, boolean closeVisible,
			String contulations, String completedMission, String missionName, String imgPath) {
		super(context, kitDialogMask);
		
		mKITImageLoader = new KITImageLoader(context);		/* Set image loader */
		mContext = context;									/* Set context */
		
		if(contulations == null ) {
			mContulations = "Congratulations!";
		} else {
			mContulations = contulations;
		}
		
		/*
		 * String Text script
		 */
		mCompletedMission = completedMission;
		mMissionName = missionName;
		
		mListener = listener;
		mCloseVisible= closeVisible;
		
		/*
		 * rootLayout
		 */
		layout = new RelativeLayout(mContext);
		// The root is MATCH_PARENT with 16dp side margins, so taps on its empty area reach the
		// listener that setCancelable installs.
		FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootParam.leftMargin = getDip(16);
		rootParam.rightMargin = getDip(16);
		layout.setLayoutParams(rootParam);
		layout.setFocusableInTouchMode(false);
		
		
		/*
		 * Layout
		 */
		LinearLayout topLinearLayout = new LinearLayout(mContext);
		topLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams topLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topLinearLayout.setLayoutParams(topLinearLayoutParam);
		layout.addView(topLinearLayout);
		
		/*	
		 * RelativeLayout
		 */
		RelativeLayout recRelativeLayoutBox = new RelativeLayout(mContext);
		LinearLayout.LayoutParams recRelativeLayoutBoxParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		recRelativeLayoutBox.setLayoutParams(recRelativeLayoutBoxParam);
		topLinearLayout.addView(recRelativeLayoutBox);
		
		/*
		 * Popup Layout
		 */
		mLinearLayoutPopupBox = new LinearLayout(mContext);
		RelativeLayout.LayoutParams mLinearLayoutPopupBoxParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLinearLayoutPopupBox.setLayoutParams(mLinearLayoutPopupBoxParam);
		mLinearLayoutPopupBox.setOrientation(LinearLayout.VERTICAL);
		mLinearLayoutPopupBox.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// A frame id of 0, the value returned when setResource was never called, leaves the box
		// without a background.
		mLinearLayoutPopupBox.setBackgroundResource(getPopup_frame(context));
		recRelativeLayoutBox.addView(mLinearLayoutPopupBox);
		mLinearLayoutPopupBox.setPadding(getDip(16), getDip(16), getDip(16), getDip(16));
		
		/*
		 * close button
		 */
		ImageView closeImageView = new ImageView(mContext);
		// 43 is the value later stored in mCloseBtnId for onClick.
		closeImageView.setId(43);
		closeImageView.setImageResource(getIco56_x(context));
		RelativeLayout.LayoutParams closeImageViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With no vertical rule the icon sits at the top right of the box container; added after
		// the box, it is drawn over it.
		closeImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImageViewParam.bottomMargin = getDip(4);
		closeImageView.setOnClickListener(this);
		closeImageView.setLayoutParams(closeImageViewParam);
		
		if(mCloseVisible) {
			closeImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the box does not shift when it
			// is hidden; a hidden icon also receives no taps.
			closeImageView.setVisibility(View.INVISIBLE);
		}
		recRelativeLayoutBox.addView(closeImageView);
		mCloseBtnId = closeImageView.getId();		/* Set close button ID */
		
		/*
		 *  KIT Logo
		 */
		ImageView kit_logoImageView = new ImageView(mContext);
		kit_logoImageView.setImageResource(getKit_logo_152((context)));
		LinearLayout.LayoutParams kit_logoImageViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The logo is added to the vertical layout after the box container, so it appears below
		// the box at the right edge.
		kit_logoImageViewParam.gravity = Gravity.RIGHT;
		kit_logoImageView.setLayoutParams(kit_logoImageViewParam);
		
		topLinearLayout.addView(kit_logoImageView);
		
		/*
		 * Center Icon
		 */
		ImageView cupImageView = new ImageView(mContext);
		LinearLayout.LayoutParams cupImageViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cupImageView.setLayoutParams(cupImageViewParam);	
		cupImageView.setImageResource(getImg_trophy(context));
		mLinearLayoutPopupBox.addView(cupImageView);		/* Add image to popup box */
		
		TextView mTextView = new TextView(mContext);		/* Set Text style */
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);		/* Set text size */
		mTextView.setGravity(Gravity.CENTER);		/* set center */
		
		// The newline puts the mission name on its own line and the space separates the completed
		// text from the header. For example, Congratulations!, You Completed and Mission A render
		// as Congratulations! You Completed, with Mission A on the next line.
		mMissionName = "\n" + mMissionName;
		mCompletedMission = " " + mCompletedMission;
		
		LinearLayout.LayoutParams mTextViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(mTextViewParam);
        
		// Each append keeps its own spans: the header and completed text are 18sp in two colors
		// and the mission name is 16sp, all bold.
		mTextView.append(getStyleText(mContulations, 18, "#23abe2"));	/* Text of Contulations. */
		mTextView.append(getStyleText(mCompletedMission, 18, "#2a6488"));	/* Text of Mission completed. */
		mTextView.append(getStyleText(mMissionName, 16, "#000000"));	/* Text of Mission Name. */
		mLinearLayoutPopupBox.addView(mTextView);	/* Add Text view to popup box */
		
		/*
		 *  Icon view
		 */
		LinearLayout iconBoxLinearLayout = new LinearLayout(mContext);
		// The row is 44dp tall and each icon is 36dp, so vertical centring leaves 4dp above and
		// below each icon.
		LinearLayout.LayoutParams iconBoxLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getDip(44));
		iconBoxLinearLayout.setLayoutParams(iconBoxLinearLayoutParam);
		iconBoxLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		iconBoxLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		mLinearLayoutPopupBox.addView(iconBoxLinearLayout);
		
		// With a null or empty imgPath the row stays an empty 44dp band.
		if(imgPath != null && imgPath.length() > 0) {
			
			// String.split drops trailing empty pieces, so a.png,b.png, yields two icons; each
			// piece gets its own 36dp image view.
			String[] arrUrl = imgPath.split(","); 
			
			for(int i = 0; i < arrUrl.length; i++) {		/* Loop img path. */
				
				// Relative pieces are expanded to full URLs before loading; others pass through
				// unchanged.
				String iconPath = parseImagePathInKitHost(arrUrl[i]);
				
				ImageView mImageView = new ImageView(mContext);
				LinearLayout.LayoutParams mImageViewParam = new LinearLayout.LayoutParams(getDip(36), getDip(36));
				mImageView.setLayoutParams(mImageViewParam);	
				iconBoxLinearLayout.addView(mImageView);
				
				// Each view is already in the row when its load is requested, so icons keep list
				// order in the row.
				mKITImageLoader.DisplayImageRemote(iconPath, mImageView);	/* Set image */
				
			}
			
		} 
		
		
		/*
		 *  Button, Timer
		 */
		RelativeLayout buttonBox = new RelativeLayout(mContext);
		LinearLayout.LayoutParams buttonBoxParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonBox.setLayoutParams(buttonBoxParam);
		buttonBox.setPadding(getDip(5), getDip(5), getDip(5), getDip(5));

        Button button = new Button(mContext);
        button.setId(23);		/* button ID */
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setLayoutParams(buttonParam);
        button.setPadding(getDip(20), getDip(8), getDip(20), getDip(8));
        // The size is given in pixels but computed from 16dp, so it follows screen density and
        // ignores the user's font scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDip(16));
        button.setTextColor(Color.parseColor("#ffffff"));
        // An id of 0, as when setResource was never called, leaves the button with no background.
        button.setBackgroundResource(getRounded_background(context));	/* Set background */
        button.setText("Get Reward");
        button.setOnClickListener(this);
        buttonBox.addView(button);
        // Read back after setId(23). The timer's RIGHT_OF rule and onClick both use this value, so
        // it must be set before that rule is built.
        mPositiveBtnId = button.getId();		/* Set button ID */

		// Starts with empty text, so nothing shows beside the button until its text is set.
		mTextViewTime = new TextView(mContext);		/* Set Text style */
		RelativeLayout.LayoutParams mTextViewTimeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mTextViewTimeParam.addRule(RelativeLayout.RIGHT_OF, mPositiveBtnId);		/* Right of the button */
		mTextViewTimeParam.addRule(RelativeLayout.CENTER_VERTICAL);
		mTextViewTimeParam.leftMargin = getDip(5);
		mTextViewTime.setLayoutParams(mTextViewTimeParam);
		mTextViewTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	    mTextViewTime.setTextColor(Color.parseColor("#23abe2"));
	    
		mTextViewTime.setText("");
		buttonBox.addView(mTextViewTime);	/* Add timer text. */
		
		mLinearLayoutPopupBox.addView(buttonBox);
		
		mKitDialogListener = mListener;
		setContentView(layout);
		// The no-op listener makes the box consume its own taps, so taps inside it never reach the
		// root's dismiss listener. Only taps on the root's empty area can close a cancelable
		// popup.
		mLinearLayoutPopupBox.setOnClickListener(mNone);
		
		// Field initialisers ran before the constructor body, so mCancelable is true here. The
		// call comes last because setCancelable sets a listener on layout, which must already
		// exist.
		setCancelable(mCancelable);
	}
	
	/**
	 * Uses mContext, so it only works once the constructor has assigned it; 16dp truncates to 24px
	 * at density 1.5.
	 */
	private int getDip(int dip) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
		return pixel;
	}
	
	/**
	 * Converts sp to whole pixels for AbsoluteSizeSpan, which expects pixels; sp also follows the
	 * font scale, so 18sp is 36px at density 2.0 and scale 1.0.
	 */
	private int getSp(int sp) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
		return pixel;
	}
	
	/**
	 * Applies color, absolute pixel size and bold spans across the whole string. colorCode must be
	 * a form Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
	 */
	private SpannableStringBuilder getStyleText(String str, int fontSize, String colorCode) {
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new AbsoluteSizeSpan(getSp(fontSize)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sb;
	}
	
	private boolean mCancelable = true;
	/**
	 * Records the flag and points layout's listener at mDismiss when cancelable or at the no-op
	 * mNone otherwise.
	 */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		mCancelable = flag;
		if (mCancelable)
			layout.setOnClickListener(mDismiss);
		else
			layout.setOnClickListener(mNone);
	}
	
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
	
	private static final String PREF_FILENAME_WRITE = "KitPopupDialog";
	
	/**
	 * Keys in the KitPopupDialog preferences file; each getter reads one with a default of 0.
	 */
	private static final String pref_kit_money_48 = "pref_kit_money_48";
	private static final String pref_popup_frame = "popup_frame";
	private static final String pref_ico56_x = "pref_ico56_x";
	private static final String pref_kit_logo_152 = "pref_kit_logo_152";
	private static final String pref_img_trophy = "pref_img_trophy";
	private static final String pref_rounded_background = "pref_rounded_background";
	
	
	/**
	 *  Resource set
	 *
	 *	pref_ico56_x 			: Resource id of close button
	 *	pref_popup_frame 		: Resource id of background.
	 *	pref_kit_logo_152 		: Resource id of KIT logo.
	 *	pref_img_trophy 		: Resource id of cup image.
	 *	pref_kit_money_48 		: Resource id of money icon.
	 *	pref_rounded_background : Resource Id of button background.
	 */
	 public static void setResource(Context context, int ico56_x, int popup_frame, int kit_logo_152, int img_trophy,int imgMoney, int roundedBackground) {
		
		// Writes all six ids in one commit, which completes synchronously. Ids are read only in
		// the constructor, so popups already built keep their old drawables.
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = mPref.edit();
		prefsPrivateEditor.putInt(pref_ico56_x, ico56_x);
		prefsPrivateEditor.putInt(pref_popup_frame, popup_frame);
		prefsPrivateEditor.putInt(pref_kit_logo_152, kit_logo_152);
		prefsPrivateEditor.putInt(pref_img_trophy, img_trophy);
		prefsPrivateEditor.putInt(pref_kit_money_48, imgMoney);
		prefsPrivateEditor.putInt(pref_rounded_background, roundedBackground);
		prefsPrivateEditor.commit();
	}
	 
	
	/**
	 * Returns the stored close-icon id, or 0 if setResource was never called; the getters below
	 * follow the same pattern for their own keys.
	 */
	private int getIco56_x(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getX_56Resource = mPref.getInt(pref_ico56_x, 0);
		return getX_56Resource;
	}
		
	private int getPopup_frame(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getPopup_frameResource = mPref.getInt(pref_popup_frame, 0);
		return getPopup_frameResource;
	}
	
	private int getKit_logo_152(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getKit_logo_152Resource = mPref.getInt(pref_kit_logo_152, 0);
		return getKit_logo_152Resource;
	}
	
	private int getImg_trophy(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getImg_trophyResource = mPref.getInt(pref_img_trophy, 0);
		return getImg_trophyResource;
	}
	
	private int getKit_money_48(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getKit_money_48Resource = mPref.getInt(pref_kit_money_48, 0);
		return getKit_money_48Resource;
	}
	 
	private int getRounded_background(Context context) {
		SharedPreferences mPref = context.getSharedPreferences(
		PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
		int getRounded_backgroundResource = mPref.getInt(pref_rounded_background, 0);
		return getRounded_backgroundResource;
	}

	/*
	 * Resource set END
	 */
	
	/*
	 * Image file Parse: relative paths are resolved against the host
	 */
	public String parseImagePathInKitHost(String path) {
		// Any path containing "./" gets the fixed host prefix. Its "./" and "../" segments are
		// dropped, so "./icons/a.png" becomes the host followed by "/icons/a.png".
		// Other paths are returned unchanged.
		if(path.contains("./")) {
			// The pattern removes a ./ or ../ only at the start or right after a slash, so
			// a/../b.png becomes a/b.png and then gets the host and a leading slash. A result that
			// already begins with / gets no second one.
			String rest = path.replaceAll("(^|(?<=/))\\.{1,2}/", "");
			path = "http://console.sdk-host.example" + (rest.startsWith("/") ? rest : "/" + rest);
		}
		return path;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only logs the context; the content view was already set by the constructor.
		Mylog.d("Popup", "mContext:" + mContext);
	}
	
	/*
	 * Id:23  	positive button
	 * Id:43 	close button
	 */
	public void onClick(View v) {
		// The positive id (23) dismisses and then notifies the listener if one was given. The
		// close id (43) only dismisses and makes no callback.
		if (v.getId() == mPositiveBtnId) {
			dismiss();
			if ( mKitDialogListener != null )
				mKitDialogListener.clickedPositiveButton();
		} else if (v.getId() == mCloseBtnId){
			dismiss();
		}
	}

}
