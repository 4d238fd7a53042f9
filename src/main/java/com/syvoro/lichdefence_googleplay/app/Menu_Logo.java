/*
 * Runs one frame through Manager: sound effects, input, processing, then drawing unless the engine
 * sets RenderSkip; Menu_Logo always returns 0.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;

public class Menu_Logo {

	public static boolean bLageImage = true;
	public static float   rate = 1f ;

	public static void Menu_InitLogo(){
		Manager.G_Init();
	}

	public static int Menu_Logo() {
		int				Ret;
		Ret	=	0;
		
		Sun_Util.UpdataSoundEff();

		Manager.G_Input();
		Manager.G_Proccess();
		if( !TCore.RenderSkip)
			Manager.G_Draw();

		return (Ret);
	}

	public static void Menu_ReleaseLogo(){

	}


}
