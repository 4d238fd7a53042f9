/*
 * Shows a web page inside a translucent full-screen dialog, framed by a rounded background with a
 * loading spinner and a close button, and links the page's JavaScript to native code. The
 * constructor builds the whole view tree on the UI thread, and showKitWebview then loads a URL and
 * shows the dialog. Pages call JSInterface methods to close the dialog, request device info, pick
 * media, list screenshots and upload images. Native results go back by loading javascript: URLs
 * that call page functions. The activity's requested orientation is recorded at construction,
 * switched to portrait after each page load, and restored when the dialog closes.
 */
package com.evtaza.SDK.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.Utils;
import com.evtaza.SDK.image.LocalFileContentProvider;
import com.evtaza.SDK.net.KitUploadAndSaveManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class KitWebview extends LinearLayout {

	/**
	 * Stays null until the constructor's posted runnable has run; showKitWebview checks for that,
	 * while the other methods use it directly.
	 */
	private WebView kitWebView;
	Activity theActivity;
	Context theContext;
	/**
	 * The dialog owns the visible layout tree; this LinearLayout itself never receives children.
	 */
	private Dialog popupDialog;
	private ProgressBar loadingPB;
	String requestUrl;
	String infoParams;
	boolean viewFlag = false;
	/**
	 * Synchronized because entries are added on the UI thread but read by imageUpload, which the
	 * WebView calls on its JavaScript bridge thread.
	 */
	private final Set<String> offeredImagePaths = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * A path passes if it was handed to the page exactly as given, or if its canonical parent is
	 * the canonical capture directory; for example capture/a.jpg passes, while capture/sub/a.jpg
	 * and capture/../a.jpg do not.
	 */
	private boolean isOfferedImagePath(String path) {
		if (offeredImagePaths.contains(path)) {
			return true;
		}
		try {
			File captureDirectory = new File(Utils.getExternalDataDirectory(theContext) + "/capture").getCanonicalFile();
			File file = new File(path).getCanonicalFile();
			// Canonicalizing both sides resolves ".." and symlinks before the parent comparison,
			// and any IOException rejects the path.
			return captureDirectory.equals(file.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

    // customized resources (resource ids stored through setResource)
    private static final String PREF_FILENAME_WRITE = "kit_webview";

    private static final String pref_closeBtnImg = "pref_closeBtnImg";
    private static final String pref_rounded_webview = "pref_rounded_webview";

    /**
     * Stores two drawable resource ids for the close button and the frame; they must be set before
     * a KitWebview is constructed, because the constructor reads them while building its layout.
     */
    public static void setResource(Context context, int closeBtnImg, int rounded_background) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(pref_closeBtnImg, closeBtnImg);
        editor.putInt(pref_rounded_webview, rounded_background);

        editor.commit();
    }
    /**
     * Returns 0 when setResource was never called.
     */
    private int getCloseBtnImage(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
        int ret = pref.getInt(pref_closeBtnImg, 0);

        return ret;
    }

    private int getRounded_background(Context context){
        Mylog.e("getBack","getBack");
        SharedPreferences pref = context.getSharedPreferences(PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
        int ret = pref.getInt(pref_rounded_webview, 0);
        return ret;
    }

	/**
	 * Builds no WebView or dialog, so showKitWebview only logs a warning on an instance made this
	 * way.
	 */
	public KitWebview(Context context) {
		super(context);
	}
	
	/**
	 * Only landscape or portrait is recorded; any other requested orientation, such as sensor
	 * landscape, is recorded as portrait.
	 */
	int orignalOrientation;
	
	@SuppressLint("SetJavaScriptEnabled")
	public KitWebview(Context context, Activity _activity) {
		super(context);
        theActivity = _activity;
        theContext = context;
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so the fields may still be null when the constructor returns.
        theActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (theActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        orignalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    else
                        orignalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    //모달 창과 비슷
                    popupDialog = new Dialog(theActivity, android.R.style.Theme_Translucent_NoTitleBar);
                    // Resizing lets the dialog shrink when the soft keyboard opens, which keeps
                    // page input fields visible.
                    popupDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

                    // Restores the orientation however the dialog closes; the close paths restore
                    // it first, so this check then finds nothing to change.
                    popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (orignalOrientation != theActivity.getRequestedOrientation()) {
                                theActivity.setRequestedOrientation(orignalOrientation);
                            }
                        }
                    });

                    FrameLayout kitWebViewLayout = new FrameLayout(theContext);

                    kitWebView = new WebView(theContext);

                    kitWebView.setVerticalScrollBarEnabled(false);
                    kitWebView.setHorizontalScrollBarEnabled(false);
                    FrameLayout mWebViewLayout = new FrameLayout(theContext);

                    mWebViewLayout.setBackgroundResource(getRounded_background(theContext));
                    // The 4-pixel inset keeps the WebView inside the edge of the rounded
                    // background.
                    mWebViewLayout.setPadding(4, 4, 4, 4);
                    FrameLayout.LayoutParams mWebViewLL = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    mWebViewLL.gravity = Gravity.NO_GRAVITY;
                    mWebViewLayout.addView(kitWebView, mWebViewLL);


                    FrameLayout.LayoutParams kitWebViewLL = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // Each side gets 3.75% of the screen width; for example, a 1080-pixel-wide
                    // screen gives (int) 40.5 = 40 pixels.
                    int margin = (int) (theContext.getResources().getDisplayMetrics().widthPixels * 0.0375);
                    kitWebViewLL.setMargins(margin, margin, margin, margin);
                    kitWebViewLL.gravity = Gravity.NO_GRAVITY;
                    kitWebViewLayout.addView(mWebViewLayout, kitWebViewLL);

                    loadingPB = new ProgressBar(theContext, null, android.R.attr.progressBarStyleLarge);
                    LinearLayout pframe = new LinearLayout(theContext);
                    pframe.setGravity(Gravity.CENTER);
                    pframe.setBackgroundColor(Color.TRANSPARENT);
                    pframe.addView(loadingPB, new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));

                    // Added after the web frame, so the centered spinner is drawn on top of the
                    // page.
                    kitWebViewLayout.addView(pframe, new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    ImageButton closeBtn = new ImageButton(theContext);
                    closeBtn.setImageResource(getCloseBtnImage(theContext));
                    closeBtn.setBackgroundColor(Color.TRANSPARENT);
                    FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
                    // Negative top and right margins shift the button 10 pixels up and to the
                    // right of its corner position.
                    closeBtnParams.setMargins(0, -10, -10, 0);
                    closeBtn.setLayoutParams(closeBtnParams);
                    kitWebViewLayout.addView(closeBtn);

                    // The orientation is requested back first, then a 700 ms wait passes before
                    // the dialog is dismissed.
                    closeBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Mylog.d("closeBtn", "onClick");
                            if (orignalOrientation != theActivity.getRequestedOrientation()) {
                                Mylog.d("Webview", "change orientation to original direction");
                                theActivity.setRequestedOrientation(orignalOrientation);
                            }
                            try {
                                Thread.sleep(700);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            popupDialog.dismiss();
                        }
                    });
                    kitWebViewLayout.setBackgroundColor(Color.DKGRAY);
                    popupDialog.setContentView(kitWebViewLayout);
                    kitWebView.setWebChromeClient(new WebChromeClient(){
                        @Override
                        public void onCloseWindow(WebView window) {
                            Mylog.d("Kit", "Webview trying to close");
                            super.onCloseWindow(window);
                        }

                        @Override
                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            Mylog.d("Kit", "onCreateWindow");
                            // Returning false creates no new window for window.open or
                            // target=_blank requests, even though multiple windows are enabled
                            // below.
                            return false;
                        }
                    });

                    kitWebView.setWebViewClient(new MyWebViewClient());
                    // The page reaches the JSInterface methods as window.KitAndroidInterface.
                    kitWebView.addJavascriptInterface(new JSInterface(), "KitAndroidInterface");

                    WebSettings kitWebSettings = kitWebView.getSettings();

                    kitWebSettings.setJavaScriptEnabled(true);
                    kitWebSettings.setDomStorageEnabled(true);
                    kitWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                    // Pages may load files and content URIs, such as the provider-prefixed image
                    // paths, but file URLs may not read other files or origins on API 16 and
                    // later, where these setters exist.
                    kitWebSettings.setAllowFileAccess(true);
                    if (Build.VERSION.SDK_INT >= 16) {
                        kitWebSettings.setAllowFileAccessFromFileURLs(false);
                        kitWebSettings.setAllowUniversalAccessFromFileURLs(false);
                    }
                    kitWebSettings.setAllowContentAccess(true);

                    kitWebSettings.setAppCacheEnabled(false);

                    kitWebSettings.setBuiltInZoomControls(false);
                    kitWebSettings.setSupportZoom(false);
                    kitWebSettings.setSupportMultipleWindows(true);
                    Mylog.d("KitWebView", "webview created");



                } catch (Exception e) {
                    // A failure here is only printed, which can leave kitWebView or popupDialog
                    // null.
                    e.printStackTrace();
                }
            }
        });

	}

	/**
	 * Uses kitWebView directly, so it must run after setup has finished and on the UI thread.
	 */
	public void clearKitWebview(){
		kitWebView.clearHistory();
		kitWebView.clearView();
	}

	public void showKitWebview(String url) {
		if(kitWebView != null && kitWebView instanceof WebView){
			// Kept in a field because the posted runnable reads it when it runs.
			requestUrl = url;
			Mylog.d("KitWebview-show",url.toString());
			theActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						kitWebView.loadUrl(requestUrl);
						// A new listener is set on each show; returning false leaves the key event
						// unconsumed.
						kitWebView.setOnKeyListener(new OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								// Only key-down is handled, so one back press triggers the page
								// handler once rather than on both down and up.
								if(event.getAction() == KeyEvent.ACTION_DOWN){
									switch(keyCode)
									{
										case KeyEvent.KEYCODE_BACK:
											Mylog.d("KitWebView", "back KeyListener");
											backBtnPressedInWebview();
											break;
									}
								}
								return false;
							}});
						if(popupDialog != null){
							Mylog.d("KitWebview-show","popup show");
							popupDialog.show();
						}else{
							Mylog.d("KitWebview-show","popup is null");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			Mylog.w("KitWebview-show","webview is null");
		}
	}

	public WebView getTheWebView(){
		return kitWebView;
	}

	private boolean isIntentCallable(Intent intent) {
		List<ResolveInfo> list =
				theContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// True when at least one activity matches with MATCH_DEFAULT_ONLY.
		if (list.size() > 0) {
			return true;
		}
		return false;
	}

	public void backBtnPressedInWebview() {
		Mylog.d("KitWebview", "backBtnPressedInWebview");
		// The page decides what back means: goBackOrClose if the page defines it, otherwise
		// closeWebView.
		kitWebView.loadUrl("javascript:if(typeof goBackOrClose==='function'){goBackOrClose();}else{closeWebView();}");
	}

	public void putDefaultDeviceInfoFromSDK(String _infoParams){
		Mylog.d("KitWebview", "putDefaultDeviceInfoFromSDK");
		infoParams = _infoParams;
		theActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The parameters are placed inside single quotes in the script string.
				kitWebView.loadUrl("javascript:putDefaultDeviceInfoFromSDK('"+ infoParams + "');");
			}
		});
	}

	/**
	 * The WebView calls these methods on its bridge thread rather than the UI thread, which is why
	 * most of them post their work through runOnUiThread.
	 */
	public class JSInterface {

		JSInterface() {
			Mylog.d("Kit-JS", "this class also supports API 17 above.");
		}

		/**
		 * These fields carry values from bridge calls into the runnables posted to the UI thread.
		 */
		String _infoStr;
		String _uploadPath;
		String _imageIdx;

		@JavascriptInterface
		public void closeView() {
			Mylog.d("Kit-JS", "Close view");
			if (orignalOrientation != theActivity.getRequestedOrientation()) {
				Mylog.d("Webview", "change orientation to original direction");
				theActivity.setRequestedOrientation(orignalOrientation);
			}
			try {
				Thread.sleep(700);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			popupDialog.dismiss();

		}

		@JavascriptInterface
		public void getDeviceInfo() {

			Mylog.d("Kit-JS", "getDeviceInfo");

			String infoStr = "";

			// The device info comes from the kit manager's factory; putDefaultDeviceInfoFromSDK
			// then posts once more before it calls into the page.
			_infoStr = KitManager.kitInfoFactory.getDeviceInfo();

			Mylog.i("Kit-JS:getDeviceInfo", infoStr);
			theActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					putDefaultDeviceInfoFromSDK(_infoStr);
				}
			});

		}

		@JavascriptInterface
		public void getGallery() {
			getGallery("image");
		}


		@JavascriptInterface
		public void getGallery(String type) {

			Intent intent = new Intent();
			// Any type other than "video" picks images.
			if(type.equals("video")){
				intent.setType("video/*");
			}else {
				intent.setType("image/*");
			}

			intent.setAction(android.content.Intent.ACTION_GET_CONTENT);

			// The chosen item returns to the activity's onActivityResult under request code 130,
			// not to this class.
			theActivity.startActivityForResult(intent, 130);

		}

		@JavascriptInterface
		public void getScreenshotPaths() {
			theActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Mylog.d("KitWebView", "getScreenshotPaths");
					ArrayList<String> shotPathsList = new ArrayList<String>();
					File captureDirectory = new File(Utils.getExternalDataDirectory(theContext) + "/capture");
					// Creating the directory makes listing it yield an empty array; a null result
					// is still turned into an empty array below.
					if (!captureDirectory.exists()) {
						captureDirectory.mkdirs();
					}
					Mylog.d("KitWebView", captureDirectory.getAbsolutePath());
					File[] captureFiles = captureDirectory.listFiles();
					if (captureFiles == null) {
						captureFiles = new File[0];
					}
					for (File f : captureFiles) {
						if (f.isFile()) {
							String fileName = f.getName();
							// The extension is the text after the last dot, lowercased, so "A.JPG"
							// passes; for a name with no dot, index -1 + 1 = 0 takes the whole
							// name.
							String ext = fileName.substring(fileName.lastIndexOf(".") + 1,
									fileName.length()).toLowerCase(Locale.ENGLISH);
							if ( ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg")) {
								// Recording the path lets a later imageUpload for this file pass
								// isOfferedImagePath.
								offeredImagePaths.add(f.getAbsolutePath());
								shotPathsList.add(LocalFileContentProvider.URI_PREFIX + f.getAbsolutePath());
							}
						}
					}
					String shotPathsStr = shotPathsList.toString();
					// The list's toString gives "[a, b]"; dropping the brackets and the spaces
					// after commas yields "a,b", and an empty list yields "".
					String shotPathsStrComma = shotPathsStr.substring(1, shotPathsStr.length() - 1).replace(", ", ",");
					returnScreenshotPaths(shotPathsStrComma);
				}
			});
		}

		@JavascriptInterface
		public void imageUpload(String imageIdx,String imageContentPath){
			// Both null and the literal string "undefined" count as no path.
			if(imageContentPath != null && !imageContentPath.equals("undefined")){
				Mylog.i("KitWebview-imageUpload", imageContentPath);

				// Removes the first occurrence of the provider prefix to get back the file system
				// path the page was given.
				String imageLocalPath = imageContentPath.replaceFirst(LocalFileContentProvider.URI_PREFIX, "");
				Mylog.i("KitWebview-imageUpload",imageLocalPath);
				_imageIdx = imageIdx;
				_uploadPath = "";
				try {
					// The upload runs synchronously on the bridge thread; for a rejected path
					// _uploadPath stays "", and the page still gets the callback with an empty
					// path.
					if (isOfferedImagePath(imageLocalPath)) {
						KitUploadAndSaveManager manager = new KitUploadAndSaveManager();
						_uploadPath = manager.multiPartUpload(imageLocalPath);
					} else {
						Mylog.i("KitWebview-imageUpload", "path not offered to web");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Copied into finals so the runnable sends this call's values even if a later call
				// overwrites the fields first.
				final String uploadedIdx = _imageIdx;
				final String uploadedPath = _uploadPath;
				theActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						returnWebImageURLToWeb(uploadedIdx, uploadedPath);
					}
				});
			}else{
				Mylog.i("KitWebview-imageUpload","null parameter");
			}

		}

		@JavascriptInterface
		public void setRecentRoomKey(){
			Mylog.i("KitWebview-setRecentRoomKey","null");

			SharedPreferences prefs =  theContext.getSharedPreferences("gameparty_prefs.xml", Context.MODE_PRIVATE);
			// With no argument the stored key is removed; the overload below stores the given key
			// instead.
			prefs.edit().remove("RoomKey").commit();

		}

		@JavascriptInterface
		public void setRecentRoomKey(String roomKey){
			Mylog.i("KitWebview-setRecentRoomKey", roomKey);

			SharedPreferences prefs =  theContext.getSharedPreferences("gameparty_prefs.xml", Context.MODE_PRIVATE);
			prefs.edit().putString("RoomKey", roomKey).commit();

		}

	}

	/**
	 * Recording the path first lets imageUpload accept it later; like the other return methods, it
	 * calls loadUrl directly, so it must run on the UI thread.
	 */
	public void returnLocalImageURLToWeb(String localPath) {
		offeredImagePaths.add(localPath);
		kitWebView.loadUrl("javascript:returnImagePath('" + LocalFileContentProvider.URI_PREFIX + localPath + "');");
	}

	public void returnWebImageURLToWeb(String imageID, String webPath) {
		kitWebView.loadUrl("javascript:imgUploadedCB('" + imageID + "', '" + webPath + "');");
	}

	public void returnScreenshotPaths(String shotPaths) {
		kitWebView.loadUrl("javascript:returnScreenshotPaths('" + shotPaths + "');");
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Mylog.i("Kit","page started");
			// The spinner shows at each page start and hides in onPageFinished.
			loadingPB.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Mylog.d("kit-urlLoading",url.toString());
			// These four schemes go to an external app through ACTION_VIEW, and the page shows an
			// alert when no app can handle them; every other URL loads in this same view, and true
			// is always returned.
			if(url.startsWith("kakaolink:") || url.startsWith("market:") || url.startsWith("line:") || url.startsWith("sms:")){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if(isIntentCallable(intent)){
					theActivity.startActivity(intent);
				}else{
					Mylog.d("kit-urlLoading","Not callable intent");
					theActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							kitWebView.loadUrl("javascript:alert('Not supported app');");
						}
					});
				}
			}else{
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Mylog.d("Kit", "onPageFinished url: " + url);
			loadingPB.setVisibility(View.GONE);
			// After every page load, an activity that started in landscape is switched to portrait
			// until a close path restores it.
			if(orignalOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				theActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Flushes cookies set by the page to persistent storage.
			CookieSyncManager.getInstance().sync();
			super.onPageFinished(view, url);
		}

	}

}
