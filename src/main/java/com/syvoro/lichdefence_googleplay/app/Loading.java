/*
 * Runs the loading screen. Loading_LoadImage parses the tip resource and loads the loading
 * sprites. Loading_Init then picks a random tip, registers its text and creates the banner.
 * Loading_Proccess steps the next manager's load routine frame by frame while Loading_Draw shows
 * the tip and two counter-rotating progress images. Load_GameData spreads the game-data load over
 * frames 0 to 9 and sets gbLoadGameData after the last one, so later calls do nothing.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TBanner;
import engine.app.TSceneManager;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Loading {
	static  boolean 		gbSoundLoad = false;
	static  boolean 		gbLoadGameData = false;
	static int nFrame = 0;
	
	static GImage		m_Img_LoadTipBox=null;
	static GImage		m_Img_LoadTipSimbol=null;
	static GImage		m_Img_LoadTip_Pro0=null;
	static GImage		m_Img_LoadTip_Pro1=null;
	
	static TSprite		m_pSpr_LoadTip = null;
	static	TString		m_tFTPL = null;
	
	static String[]	gcLoadingtip = new String[30];
	static int		gnLoadingtipCnt = 0;
	static int		gnLoadingtipIdx = 0;
	
	static boolean RenderSkip;
	static boolean gbNoImgLoad;
	public static void Loading_Init(){
		// Relies on gnLoadingtipCnt and gcLoadingtip already having been filled by
		// Loading_LoadImage.
		gnLoadingtipIdx = Sun_Util.Random(gnLoadingtipCnt);
		nFrame=0;
		// Releases the previous tip string so that repeated init does not keep the old one.
		if(m_tFTPL != null){m_tFTPL.ClearString();m_tFTPL.Release();m_tFTPL = null;}
		
		m_tFTPL = new TString();
		m_tFTPL.Init("NanumGothicBold.ttf");
		m_tFTPL.AddString(gcLoadingtip[gnLoadingtipIdx]);TSystem.Debug("@@@@@@@@@@@@@@@",gcLoadingtip[gnLoadingtipIdx]);
		m_tFTPL.RegString(512, 14, 8);
		// The banner is created only when it does not already exist.
		if(!TBanner.IsExist())
			TBanner.Init(R.drawable.res_bannerlink, R.drawable.spr_banner, 150, 0);
	}

	/**
	 * Each nFrame value runs one batch of loads. Lond_IDX counts the finished steps so the kill
	 * dialog names the frame and step. For example, a throw inside Game_Data.Load_File reports
	 * "0,2".
	 */
	public static void Load_GameData(int nFrame) {
		if(gbLoadGameData == false){
			int Lond_IDX=0;
			try{
				switch(nFrame){
				case 0:
					Game_LichMng.Load_Data();
					++Lond_IDX;
					Game_Data.Load_Data();
					++Lond_IDX;
					Game_Data.Load_File();
					++Lond_IDX;
					Game_Data.Load_UserDataFile();
					CashEvent.Load_Data();
					CashEvent.Load_File();
					++Lond_IDX;
					GoogleAnalytics.Load_File();
					++Lond_IDX;
					break;
				case 1:
					Game_LichMng.Init();
					++Lond_IDX;
					Game_ItemMng.Load_Enchant();
					++Lond_IDX;
					Game_ItemMng.Load_File_UseItem();
					++Lond_IDX;
					break;
				case 2:
					Game_ItemMng.Set_Inventory();
					++Lond_IDX;
					Game_ItemMng.Release_Inventory();
					++Lond_IDX;
					break;
				case 3:
					Game_SkillMng.Load_Data();
					++Lond_IDX;
					Game_SkillMng.Init();
					++Lond_IDX;
					break;
				case 4:
					Game_TowerResearch.Load_Data();
					++Lond_IDX;
					Game_TowerResearch.Load_File();
					++Lond_IDX;
					break;
				case 5:
					Game_TowerMng.Load_Data();
					++Lond_IDX;
					Game_TowerMng.TowerData_Updata();
					++Lond_IDX;
					break;
				case 6:
					Game_TowerResearch.Proccess();
					++Lond_IDX;
					break;
				case 7:
					Game_UnitMng.Load_Data();
					++Lond_IDX;
					break;
				case 8:
					Game_QuestMng.Load_Date();
					++Lond_IDX;
					Game_QuestMng.Load_File();
					++Lond_IDX;
					break;
				case 9:
					// Loads 104 effects, named snd_eff_0001 through snd_eff_0104, into EFFID_00
					// plus 0 to 103.
					for(int j=0;j<104;++j){
						String tem  = String.format("snd_eff_%04d",j+1);
						Sun_Util.SoundEffLoad(TSound.EFFID_00+j, tem);
					}
					gbLoadGameData = true;
					break;
				}
			}catch(Exception e){LichDefence2.me.MessageAppKILL("오류",nFrame+","+Lond_IDX+"\n"+e.toString());}
		}
	}

	/**
	 * Only sets the flag; no sound is loaded here.
	 */
	public static void Load_Sound() {
		if(gbSoundLoad == false){
			gbSoundLoad = true;
		}
	}
	/**
	 * Reads up to 65536 bytes of the tip resource and splits it on tab, CR and LF.
	 */
	public static void Loading_LoadImage() {
		byte[]	pBuffer = new byte[65536];
		String pfilename = "res_loadingtip";
		String ptoken; 
		String seps = "\t\r\n";
		char[] cseps = seps.toCharArray();
		int[] pIdx = new int[5];
		int e=0;
		
		Sun_Util.ResourceRead(pfilename, pBuffer,65536, 5);
		
		for (ptoken = Sun0_Util.strtok(pBuffer, cseps); ptoken != null; ptoken = Sun0_Util.strtok(null, cseps))
		{
			// E_DUMY ends a record; tokens that follow are ignored until the next E_DATA_0.
			if(ptoken.equals("E_DUMY")){e=0;continue;}

			// E_DATA_0 starts a record. Its first token only bumps gnLoadingtipCnt and its second
			// becomes the tip text. Any further token is logged as an error. gcLoadingtip holds 30
			// tips.
			if(ptoken.equals("E_DATA_0")){e=1;pIdx[0]++;pIdx[1]=pIdx[2]=0;continue;}

			switch(e){
				case 1:
					switch(pIdx[1]){
						case 0:
							gnLoadingtipCnt++;
							break;
						case 1:
							gcLoadingtip[gnLoadingtipCnt-1] = ptoken;
							break;
						default:
							TSystem.Debug("ERR", "ERR : void Loading_LoadImage() - Index Over");
							break;
					}
					pIdx[1]++;
					break;
				}
		}

		// The four images share one sprite and differ only in frame ID.
		m_pSpr_LoadTip = TSpriteSun.Load_Sun("spr_ui_loading");
		m_Img_LoadTipBox = new GImage();
		m_Img_LoadTipBox.ptSpr = m_pSpr_LoadTip;
		m_Img_LoadTipBox.ID = 6;
		m_Img_LoadTipSimbol = new GImage();
		m_Img_LoadTipSimbol.ptSpr = m_pSpr_LoadTip;
		m_Img_LoadTipSimbol.ID = 2;
		m_Img_LoadTip_Pro0 = new GImage();
		m_Img_LoadTip_Pro0.ptSpr = m_pSpr_LoadTip;
		m_Img_LoadTip_Pro0.ID = 5;
		m_Img_LoadTip_Pro1 = new GImage();
		m_Img_LoadTip_Pro1.ptSpr = m_pSpr_LoadTip;
		m_Img_LoadTip_Pro1.ID = 4;
	}

	/**
	 * With RenderSkip set, returns false without loading anything. Otherwise the loop always runs
	 * at least once. With NoImgLoad false it does one load step per call and returns false until
	 * the load reports done. With NoImgLoad true it keeps looping until done. An nNextMng outside
	 * 1 to 10 leaves bOut true and returns true.
	 */
	public static boolean Loading_Proccess(int nNextMng,boolean NoImgLoad) {
		boolean bOut = true;
		gbNoImgLoad = NoImgLoad;

		if(!RenderSkip){
			while (NoImgLoad | bOut)
			{
				switch (nNextMng)
				{
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					Load_Sound();
					bOut = Menu_Mng.Menu_Load(nFrame);
					break;
				case 10:	Load_Sound();bOut = Game_Mng.Game_Load(nFrame);break;
				}
				// nFrame advances only while the load is unfinished, so the next step uses the
				// following frame.
				if (!bOut) { nFrame++; }
				else{
					TSound.Stop();
					switch (nNextMng){
					// The banner is released only when the load leads into the game (10).
					case 10:			TBanner.Release();break;
					}
					break; 
				}
			}
		}else
			return false;
		return bOut;
	}

	public static void Loading_Draw() {
		if(!gbNoImgLoad){
			TSceneManager.Present();
			// Clears the screen to opaque black before the tip is drawn.
			Sun_Util.GFillRect(0, 0, GDefine.gnScreenSize_W, GDefine.gnScreenSize_H,TSystem.RGBAToColor(0,0,0,255));
			TSceneManager.Present();
			m_tFTPL.PutReg(GDefine.gnScreenSize_W/2, GDefine.gnScreenSize_H/2,-1,8,gcLoadingtip[gnLoadingtipIdx]);
			TSceneManager.Present();

			Sun_Util.GImageDraw(m_Img_LoadTipBox, GDefine.gnScreenSize_W/2, GDefine.gnScreenSize_H/2, TSystem.RGBAToColor(255,255,255,255), 1.f, 0.f, false,8);
			TSceneManager.Present();
			m_tFTPL.PutReg(GDefine.gnScreenSize_W/2, GDefine.gnScreenSize_H/2,-1,8,gcLoadingtip[gnLoadingtipIdx]);
			TSceneManager.Present();
			Sun_Util.GImageDraw(m_Img_LoadTipSimbol, GDefine.gnScreenSize_W/2-135, GDefine.gnScreenSize_H/2-40, TSystem.RGBAToColor(255,255,255,255), 1.f, 0.f, false,8);
			
			// Each progress image makes one full turn every 25 frames; at nFrame 5 the angle is 72
			// degrees. The second image spins the opposite way.
			Sun_Util.GImageDraw(m_Img_LoadTip_Pro0,GDefine.gnScreenSize_W-40,GDefine.gnScreenSize_H-40, TSystem.RGBAToColor(255,255,255,255), 1.f, nFrame/25.f*360.f, false ,8);
			Sun_Util.GImageDraw(m_Img_LoadTip_Pro1,GDefine.gnScreenSize_W-40,GDefine.gnScreenSize_H-40, TSystem.RGBAToColor(255,255,255,255), 1.f, -(nFrame/25.f*360.f), false ,8);

		}else{
			Sun_Util.GFillRect(0, 0, GDefine.gnScreenSize_W, GDefine.gnScreenSize_H,TSystem.RGBAToColor(0,0,0,255));
		}
	}
}
