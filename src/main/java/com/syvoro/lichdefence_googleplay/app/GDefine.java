/*
 * App-wide constants plus public static fields that any class can read or overwrite, so their
 * runtime values depend on whoever last assigned them.
 */
package com.syvoro.lichdefence_googleplay.app;

public class GDefine {

	public static final int STAGE_MAX_CNT = 20;
	public static final int THEMA_MAX_CNT = 4;
	public static final int STAGE_LV_MAX_CNT = 3;
	public final static int E_SND_MAXCNT = 32;
    public final static int _PERCENT_MAXVALUE = 10000;

//----- VERSION 	 
	public static final int _GAME_VERSION = 105;

	/**
	 * These start at 480 by 320 and may be reassigned at runtime.
	 */
	public static int gnScreenSize_W = 480;
	public static int gnScreenSize_H = 320;
	public static boolean gbSoundBGMPlay = true;
	public static boolean gbSoundEffPlay = true;
	public static boolean gb_SaveFileBad = false;

	/**
	 * 1024 * 32 = 32768 bytes.
	 */
	public static final int _DATAFILEBUFFERSIZE = 1024 * 32;

	public static final int _TOUCHT_CNT = 4;

	/**
	 * Narrowed to float, so only about seven significant digits of the literal survive.
	 */
	public static final float _PI = (float) 3.1415926535897932384626433832795;

	public static int gn_GameAftMng = 1;
	public static int gn_GameNowMng = 1;
	public static int gn_GamePrvMng = 1;

	public static int ACHIEV_0 = 0;
	public static int ACHIEV_1 = 1;
	public static int ACHIEV_2 = 2;
	public static int ACHIEV_3 = 3;
	public static int ACHIEV_4 = 4;
	public static int ACHIEV_5 = 5;

	public static engine.app.TString gs_pStr = new engine.app.TString();
}
