package com.syvoro.lichdefence_googleplay.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.net.KitConstant;
import com.evtaza.SDK.net.NetworkChangeReceiver;
import com.syvoro.lichdefence_googleplay.util.GoogleInApp;

import engine.app.JellyConnector;

import java.util.Locale;

/**
 * The main activity: owns the GL view, forwards the lifecycle to TGame and answers the game's
 * requests (dialogs, device ID, network state).
 * Ads, cloud save/sign-in and achievements are outside services and only have plain stand-ins
 * here: ads do nothing, sign-in always fails (so the title goes on) and no cloud data exists.
 */
public class LichDefence2 extends Activity
{
	public static LichDefence2	me				= null;
	public static String		strPhoneNumber	= "";

	// The next new GL surface must (re)initialize; FirstMode makes that a full TGame.Init.
	public static boolean		RestoreMode		= true;
	public static boolean		FirstMode		= true;
	public static boolean		OffMode			= false;

	public int					ScreenWidth;
	public int					ScreenHeight;
	public boolean				InputBoxClosed	= false;

	public KitManager			kit				= null;
	public Handler				pKitHandler;
	public Handler				HandlerMessage;

	ClearGLSurfaceView			glView;
	private ScreenReceiver		screenReceiver;
	private NetworkChangeReceiver networkReceiver;

	private static final String	KIT_APP_KEY		= "lichdefence2";
	private static final String	KIT_SECRET_KEY	= "lichdefence2";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		me = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 0 = Korean, 1 = English
		TLang.Load(Locale.getDefault().getLanguage().equals("ko") ? 0 : 1);

		// Message 0: the device has an ID now, so the mission kit can start.
		pKitHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 0 && kit == null)
				{
					kit = KitManager.getInstance();
					kit.init(LichDefence2.this, KIT_APP_KEY, KIT_SECRET_KEY, strPhoneNumber);
				}
			}
		};
		// Achievements (30000 not signed in, 40000 show, 40001 unlock) are an outside service:
		// the stand-in is never signed in and shows nothing.
		HandlerMessage = new Handler(Looper.getMainLooper());

		CreateGLView();

		screenReceiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, filter);

		networkReceiver = new NetworkChangeReceiver();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		glView.onPause();
		TGame.OnPause();
		if (!FirstMode)
			TGame.ScreenOff();
		if (kit != null)
			KitManager.appOnPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A resumed surface is a new GL context: sprites must be restored.
		if (!FirstMode)
			RestoreMode = true;
		glView.onResume();
		TGame.OnResume();
		if (kit != null)
			KitManager.appOnResume();
	}

	@Override
	protected void onDestroy()
	{
		GoogleInApp.onDestroy();
		unregisterReceiver(screenReceiver);
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (GoogleInApp.onActivityResult(requestCode, resultCode, data))
			return;
		if (requestCode == KitConstant.PICK_FROM_FILE && kit != null)
			kit.onActivityResult(requestCode, resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The game takes the key when a popup, panel or battle is open; otherwise ask to quit.
			if (TGame.IsPossibleBackPress())
				TGame.SetBackPress();
			else
				new AlertDialog.Builder(this)
					.setTitle(TLang.Get("알림"))
					.setMessage(TLang.Get("게임을 종료하시겠습니까?"))
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { finish(); }
					})
					.setNegativeButton("Cancel", null)
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void CreateGLView()
	{
		glView = new ClearGLSurfaceView(this);
		setContentView(glView);
	}

	public void SetScreenSize()
	{
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getRealSize(size);
		ScreenWidth = Math.max(size.x, size.y);
		ScreenHeight = Math.min(size.x, size.y);
	}

	// No code opens a text input box.
	public boolean IsInputBox()
	{
		return false;
	}

	public void HideInputBox()
	{
	}

	public void MessageNormal(final String pTitle, final String pMsg)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				new AlertDialog.Builder(LichDefence2.this).setTitle(pTitle).setMessage(pMsg)
					.setPositiveButton("OK", null).show();
			}
		});
	}

	public void MessageAppKILL(final String pTitle, final String pMsg)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				new AlertDialog.Builder(LichDefence2.this).setTitle(pTitle).setMessage(pMsg).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).show();
			}
		});
	}

	public void MessageAppUpdate(final String pTitle, final String pMsg)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				new AlertDialog.Builder(LichDefence2.this).setTitle(pTitle).setMessage(pMsg).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
							finish();
						}
					}).show();
			}
		});
	}

	// Ads are an outside service: the stand-in shows nothing.
	public void AdView_View()
	{
	}

	public void AdView_UnView()
	{
	}

	public void AdView_FullView()
	{
	}

	public boolean Get_NetworkState()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public void Set_DeviceID(String pID)
	{
		strPhoneNumber = pID;
	}

	/**
	 * Gives the player an ID: the saved one, else one the game server assigns (reply 29100 of a
	 * JellyConnector with an empty ID calls Set_DeviceID and sends pKitHandler message 0). The
	 * title waits until the ID is there.
	 */
	public void ID_Proccess()
	{
		if (strPhoneNumber.equals(""))
			Sun_Util.Load_GamePlayTime(new int[10]);

		if (strPhoneNumber.equals(""))
			new JellyConnector(strPhoneNumber).start();
		else if (kit == null)
			pKitHandler.sendEmptyMessage(0);
	}

	// Cloud save and sign-in are an outside service: the stand-in is never signed in.
	public boolean IsCloudLogin()
	{
		return false;
	}

	public boolean IsCloudLoginFail()
	{
		return true;
	}

	public void RequestCloudLogin()
	{
	}

	public void RequestLoadCloudData(int pKey)
	{
	}

	public boolean IsLoadCloudData(int pKey)
	{
		return true;
	}

	public byte[] GetLoadCloudData(int pKey)
	{
		return null;
	}

	public void RequestSaveCloudData(int pKey, byte[] pData)
	{
	}
}
