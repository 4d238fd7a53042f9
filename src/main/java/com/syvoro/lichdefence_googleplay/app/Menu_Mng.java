/*
 * Dispatches menu frames to the title screen (1) and the main menu (2), runs tower research
 * processing on every menu frame, and keeps two kinds of unlock progress. Menu unlocks are a
 * counter stored as one byte in unlockmenu.cfg, with popup texts read as title and text line pairs
 * from a raw resource. Tower unlocks are 16 flags stored as 16 bytes in unlocktower.cfg. The Load
 * methods must run before the popup methods, because the popups index the loaded text arrays. Set
 * methods raise the show flags that Open methods check and Close methods clear.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;

import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TSystem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Menu_Mng {

	public static final int		UNLOCK_MENU_SHOP	=	1;
	public static final int		UNLOCK_MENU_SKILL	=	2;
	public static final int		UNLOCK_MENU_TOWER	=	3;
	public static final int		UNLOCK_MENU_LENGTH	=	3;

	/**
	 * Set only when Menu_Main.Load_Data succeeds; Menu_Release just clears it.
	 */
	static boolean m_bLoad = false;
	
	public static boolean Menu_Load(int frm){
		boolean ret = Menu_Main.Load_Data(frm);

		if(ret){
			m_bLoad = true;
		}

		return ret;
	}

	public static void Menu_Release() {
		if(m_bLoad){
			m_bLoad = false;
		}
	}
	
	public static void Menu_Init(int nMng) {
	
	TDraw.Clear();
	
	// Screens 3 to 9 have no case here, so they get only the clear.
	switch (nMng) {

	case 1:
		Menu_Title.Init();
		break;
	case 2:

		Menu_Main.Init();
		break;
	}
	
	return;
	}

	public static void Menu_Input(int nMng) {

		switch (nMng) {
	
		case 1:
			Menu_Title.Input();
			break;
	
		case 2:
			Menu_Main.Input();
			break;
		}
	
		return;
	}

	public static void Menu_Proccess(int nMng) {
	
		switch (nMng) {
	
		case 1:
			Menu_Title.Proccess();
			break;
	
		case 2:
			Menu_Main.Proccess();
			break;
	
		}

		// Runs for every menu screen, including those with no case above.
		Game_TowerResearch.Proccess();
	
		return;
	}

	public static void Menu_Draw(int nMng) {

		TDraw.Clear();

		switch (nMng) {
	
		case 1:
			Menu_Title.Draw();
			break;
	
		case 2:
			Menu_Main.Draw();
			break;
		}
	
		return;

	}

	static int UnlockMenu = 0;
	static boolean ShowUnlockMenuPopup = false;
	static boolean ShowUnlockMenuEffect = false;

	static boolean ShowLevelupSkillEffect = false;

	static String UnlockMenuTitle[] = new String[UNLOCK_MENU_LENGTH];
	static String UnlockMenuText[] = new String[UNLOCK_MENU_LENGTH];

	static boolean ShowUnlockTowerPopup = false;
	static String UnlockTowerTitle[] = new String[16];
	static String UnlockTowerText[] = new String[16];
	public static boolean UnlockTowerData[] = new boolean[16];

	public static void TestUnlockMenu(){
		ShowUnlockMenuPopup = true;
		ShowUnlockMenuEffect = true;
		Menu_Mng.UnlockMenu = 4;
	}

	public static void LoadUnlockMenu(){
		try{
			InputStream InStream = TCore.Context.getResources().openRawResource(R.drawable.unlock_menu);
			BufferedReader fp = new BufferedReader(new InputStreamReader(InStream));
			int i = 0;
			// The resource holds title and text lines in pairs
			while( i < UNLOCK_MENU_LENGTH && (UnlockMenuTitle[i] = fp.readLine()) != null ){
				UnlockMenuText[i] = fp.readLine();
				TSystem.Debug("Menu_Mng::LoadUnlockMenu()", UnlockMenuTitle[i] + ", " + UnlockMenuText[i]);
				++i;
			}
			fp.close();
		}
		catch (Exception e){
			TSystem.Debug("Menu_Mng::LoadUnlockMenu()", "\uc5b8\ub77d \uba54\ub274 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. - " + e.getMessage());
		}

		try{
			FileInputStream fp = TCore.Context.openFileInput("unlockmenu.cfg");
			if(fp == null){ UnlockMenu = 0; }
			else{
				// Only the first byte of the file is read back as the counter.
				UnlockMenu = fp.read();
				fp.close();
			}
		}
		catch(Exception e){
			UnlockMenu = 0;
		}
	}

	public static void SetUnlockMenu(int pUnlockMenu){
		// Advances the counter by one step; the effect flag is raised only up to
		// UNLOCK_MENU_LENGTH, so a fourth call saves 4 with no effect.
		++UnlockMenu;
		if(UnlockMenu <= UNLOCK_MENU_LENGTH)
			ShowUnlockMenuEffect = true;

		try{
			FileOutputStream fp = TCore.Context.openFileOutput("unlockmenu.cfg", Context.MODE_PRIVATE);
			if(fp != null){
				// write keeps only the low 8 bits of the counter.
				fp.write(UnlockMenu);
				fp.close();
			}
		}
		catch(Exception e){}
	}

	public static int GetUnlockMenu(){
		return UnlockMenu;
	}

	public static void OpenUnlockMenuPopup(){
		// Skips when a popup is already open or the country code is not 0.
		if(ShowUnlockMenuPopup == true || TLang.Get_Country() != 0)
			return;
		switch(UnlockMenu){
		case UNLOCK_MENU_SHOP:
		case UNLOCK_MENU_SKILL:
		case UNLOCK_MENU_TOWER:
			// Counter values map to text entries one lower, so UNLOCK_MENU_SKILL (2) shows entry
			// 1.
			TPopup.Set(80, UnlockMenuTitle[UnlockMenu-1], UnlockMenuText[UnlockMenu-1]);
			ShowUnlockMenuPopup = true;
			break;
		}
	}

	public static void CloseUnlockMenuPopup(){
		ShowUnlockMenuPopup = false;
		ShowUnlockMenuEffect = false;
	}

	public static boolean IsUnlockMenuPopup(){
		return ShowUnlockMenuPopup;
	}

	public static boolean IsUnlockMenuEffect(){
		return ShowUnlockMenuEffect;
	}

	public static void UnsetUnlockMenuEffect(){
		ShowUnlockMenuEffect = false;
	}

	public static void LoadUnlockTower(){
		try{
			InputStream InStream = TCore.Context.getResources().openRawResource(R.drawable.unlock_tower);
			BufferedReader fp = new BufferedReader(new InputStreamReader(InStream));
			int i = 0;
			while( (UnlockTowerTitle[i] = fp.readLine()) != null ){
				UnlockTowerText[i] = fp.readLine();
				TSystem.Debug("Menu_Mng::LoadUnlockTower()", UnlockTowerTitle[i] + ", " + UnlockTowerText[i]);
				++i;
			}
			fp.close();
		}
		catch (Exception e){
			TSystem.Debug("Menu_Mng::LoadUnlockMenu()", "\uc5b8\ub77d \ud0c0\uc6cc \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. - " + e.getMessage());
		}

		try{
			FileInputStream fp = TCore.Context.openFileInput("unlocktower.cfg");
			if(fp != null){
				for(int i = 0; i < 16; ++i){
					// Any nonzero byte counts as unlocked.
					if(fp.read() == 0)
						UnlockTowerData[i] = false;
					else
						UnlockTowerData[i] = true;
				}
				fp.close();
				// Returning here keeps the saved flags from being overwritten by the defaults
				// below.
				return;
			}
		}
		catch(Exception e){}

		// No saved state: unlock the towers whose first level needs no condition
		Tower_Data[][] towerDataList = Game_TowerMng.GetTowerDataList();
		// Tower data rows come in groups of three per tower, so rows 0, 3, ..., 21 are the first
		// level of towers 0 to 7; for example, row 6 unlocks tower 2 if its make condition is
		// under 100.
		for(int i = 0; i < 3*8; i+=3){
			if(towerDataList[i][0].cMakeCondition < 100)
				UnlockTowerData[i/3] = true;
		}
	}

	public static void SetUnlockTower(int pIndex){
		// The popup flag is raised only on a fresh unlock, but the whole 16-byte file is rewritten
		// on every call.
		if(UnlockTowerData[pIndex] == false){
			UnlockTowerData[pIndex] = true;
			ShowUnlockTowerPopup = true;
		}

		try{
			FileOutputStream fp = TCore.Context.openFileOutput("unlocktower.cfg", Context.MODE_PRIVATE);
			if(fp != null){
				for(int i = 0; i < 16; ++i){
					if(UnlockTowerData[i] == true)
						fp.write(1);
					else
						fp.write(0);
				}
				fp.close();
				return;
			}
		}
		catch(Exception e){}
	}

	public static boolean IsUnlockTower(int pIndex){
		return UnlockTowerData[pIndex];
	}

	public static void OpenUnlockTowerPopup(int pIndex){
		// Shows the popup only after SetUnlockTower has newly unlocked a tower, and only for an
		// unlocked index.
		if(ShowUnlockTowerPopup == true && UnlockTowerData[pIndex])
			TPopup.Set(80, UnlockTowerTitle[pIndex], UnlockTowerText[pIndex]);
	}

	public static void CloseUnlockTowerPopup(){
		ShowUnlockTowerPopup = false;
	}

	public static boolean IsLevelupSkill(){
		return ShowLevelupSkillEffect;
	}

	public static void SetLevelupSkill(){
		ShowLevelupSkillEffect = true;
	}

	public static void UnsetLevelupSkill(){
		ShowLevelupSkillEffect = false;
	}
}
