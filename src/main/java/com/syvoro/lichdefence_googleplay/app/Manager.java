/*
 * Runs a screen state machine keyed on GDefine.gn_GameNowMng: 0 is the loading screen, 1 to 9 are
 * menu screens run by Menu_Mng, and 10 is the game run by Game_Mng. Each frame the caller runs
 * G_Input, G_Proccess and G_Draw. G_Chang only records a requested screen, and G_ChangPrc at the
 * end of G_Draw applies it, so a switch never happens partway through a frame. Switches that need
 * loading set the current screen to 0, release the previous screen, and let Loading run until it
 * reports completion, which makes the target screen current.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;

public class Manager {

	/**
	 * True when the last switch went through the loading screen; G_Release frees the previous
	 * screen only while this is set.
	 */
	private static boolean  	gb_GameMngLoad				= true;
	private static boolean  	gb_GameMngNoImgLoad			= false;

	private static boolean	  	gb_GameChangMng 			= false;

	private static boolean	  	gb_GameBackMng				= false;

	/**
	 * Set from Loading_Proccess while in state 0; G_ChangPrc waits for it before entering the
	 * target screen.
	 */
	private static boolean   	gb_GameLoadComplet			= false;

	public static void G_Load() {

		// Only the tenth value of the saved play time data is used.
		int gstn_tmp[] = new int[10];
		if(Sun_Util.Load_GamePlayTime(gstn_tmp)){
			Sun_Util.gn_GamePlayTime 	= gstn_tmp[9];
		}

		Loading.Loading_LoadImage();

		return;
	}
	
	public static void G_Release() {
	
		if(gb_GameMngLoad){
			switch(GDefine.gn_GamePrvMng){

				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					Menu_Mng.Menu_Release();
				break;
	
				case 10:
					Game_Mng.Game_Release();
				break;
			}
		}

		return;
	}

	public static void G_Init() {

		switch (GDefine.gn_GameNowMng) {

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
            // On an 800x480 display, menus get a 640x360 game area shifted 20 units to the left.
            if(TCore.DisplayWidth == 800 && TCore.DisplayHeight == 480){
                TCore.SetGameSize(-20, 0, 640, 360);
            }
            else{
				TCore.SetGameSize(0, 0, 640, 360);
			}

				Menu_Mng.Menu_Init(GDefine.gn_GameNowMng);
				break;

			case 10:
				Game_Mng.Game_Init();
				break;
		}
		

		return;
	}
	
	public static void G_Input() {
		
		Sun_Util.Input_Proccess();
		
		switch (GDefine.gn_GameNowMng) {

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
					Menu_Mng.Menu_Input(GDefine.gn_GameNowMng);
			break;

			case 10:
					Game_Mng.Game_Input();
			break;
		}
		
		return;
	}
	
	public static void G_Proccess() {
		
		switch (GDefine.gn_GameNowMng) {
	
		// 0 is the loading screen shown between managers
		case 0:
			gb_GameLoadComplet = Loading.Loading_Proccess(GDefine.gn_GameAftMng, gb_GameMngNoImgLoad);
			break;

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
				Menu_Mng.Menu_Proccess(GDefine.gn_GameNowMng);
			break;
			
		case 10:
				Game_Mng.Game_Proccess();
			break;
		}

		Sun_Util.gn_GamePlayTimeGap++;
		// Play time advances once every 15 process calls, so 45 calls add 3.
		if (Sun_Util.gn_GamePlayTimeGap >= 15) {
			Sun_Util.gn_GamePlayTimeGap = 0;
			Sun_Util.gn_GamePlayTime++;
		}
	}
		
	public static void G_Draw() {
		
		switch (GDefine.gn_GameNowMng) {

			case 0:
				Loading.Loading_Draw();
			break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
					Menu_Mng.Menu_Draw(GDefine.gn_GameNowMng);
			break;

			case 10:
					Game_Mng.Game_Draw();
			break;
		}

		G_ChangPrc();

		return;
	}

	public static int Get_Mng() {

		return GDefine.gn_GameNowMng ;
	}
	
	public static void G_Chang(int nManager) {

		G_Chang(nManager, false);

		return;
	}

	public static void G_Chang(int nManager, boolean bBack) {

		gb_GameChangMng		= true;
		GDefine.gn_GameAftMng		= nManager;
		gb_GameBackMng		= bBack;

		return;
	}

	public static void G_ChangPrc() {

		// With no pending request, only a finished load is acted on, moving from screen 0 to the
		// target screen.
		if(!gb_GameChangMng) {
			if (GDefine.gn_GameNowMng == 0 && gb_GameLoadComplet){

				TGame.MENU = 1000;

				GDefine.gn_GameNowMng = GDefine.gn_GameAftMng;
				gb_GameLoadComplet = false;
			}
			return;
		}

		Loading.Loading_Init();

		TGame.MENU = 1000;

		gb_GameMngLoad				= true;

		// Remembered so that G_Release knows whether to free the menu or the game.
		GDefine.gn_GamePrvMng = GDefine.gn_GameNowMng;
		gb_GameMngNoImgLoad			= false;

		switch (GDefine.gn_GameAftMng) {

			case 1:

				gb_GameMngLoad = false;
				GDefine.gn_GameNowMng = GDefine.gn_GameAftMng;

			break;

			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:

				// Leaving the game or the first screen goes through the loading screen
				if (GDefine.gn_GameNowMng == 10 || GDefine.gn_GameNowMng == 1){

					GDefine.gn_GameNowMng = 0;
					G_Release();

				}
				else{

					if(GDefine.gn_GameNowMng == 10){

					}
					else{

						gb_GameMngLoad = false;
						GDefine.gn_GameNowMng = GDefine.gn_GameAftMng;

					}
				}

			break;

			case 10:
	
					// Reentering the game while already in it skips loading; coming from any other
					// screen loads first.
					if(GDefine.gn_GameAftMng == GDefine.gn_GameNowMng){

						gb_GameMngLoad = false;
						GDefine.gn_GameNowMng = GDefine.gn_GameAftMng;
					}
					else{

						GDefine.gn_GameNowMng = 0;
						G_Release();
					}

			break;
		}
		
		gb_GameChangMng = false;

		return;
	}

	public static boolean Is_NowWaveData( int[] pOut_Data ) {
		
		byte buffer[] = new byte[256];
		int idx = 0;
		int tmpdata;
		boolean ret = false;

		// Reads four ints at byte offsets 0, 4, 8 and 12 into pOut_Data, which needs a length of
		// at least 4; if the read fails, the array is untouched and false is returned.
		if(Sun_Util.FileRead("nowwave0.sav", buffer, 256)) {
			tmpdata = Sun_Util.BufferGet_Int(buffer, idx);
			idx += 4;

			pOut_Data[0] = tmpdata;

			tmpdata = Sun_Util.BufferGet_Int(buffer, idx);
			idx += 4;

			pOut_Data[1] = tmpdata;

			tmpdata = Sun_Util.BufferGet_Int(buffer, idx);
			idx += 4;

			pOut_Data[2] = tmpdata;

			tmpdata = Sun_Util.BufferGet_Int(buffer, idx);
			idx += 4;

			pOut_Data[3] = tmpdata;

			ret = true;
		}
		
		return (ret);
	}

	public static void Delect_NowWaveData() {
		
		TCore.Context.deleteFile("nowwave0.sav");
		TCore.Context.deleteFile("nowwave1.sav");

		
		return;
	}
}
