/*
 * Runs one in-game session through static entry points and shared static flags. Loading is staged:
 * Game_Load is called with frame indices 0, 1, 2, … and returns true only at frame 50. Game_Init
 * then starts a fresh stage or resumes a saved wave, and each frame Game_Input, Game_Proccess and
 * Game_Draw run. Restart, revival and pause are requested through flags that Game_Proccess
 * consumes on a later frame. Mid-wave progress is written to two save files, and every subsystem
 * writes to and reads from one shared buffer in the same fixed order.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TCore;
import engine.app.TSystem;

public class Game_Mng
{
	/**
	 * Set only when Game_Load reaches frame 50. Game_Release does nothing while it is false, and
	 * clears it only when images are released too.
	 */
	public static boolean			m_bLoad = false;
	public static boolean			m_bReStart = false;
	/**
	 * Counts Game_Proccess calls that get through the whole simulation step, not the number of
	 * speed steps. It is zeroed by Game_Init and overwritten when a saved wave is loaded.
	 */
	public static int				m_nGamePlayTime = 0;
	public static boolean			m_bRevival = false;
	public static int				m_nRevival_Kind = 0;
	public static int				m_nRevival_Wave = 0;			// 부활 웨이브
	/**
	 * Set when Game_Init resumes from a saved wave, then read and cleared by
	 * Is_GameSaveWaveReStart.
	 */
	public static boolean			m_bGameSaveWaveReStart = false;
	/**
	 * True while the no-save warning popup (id 94) is pending. While it is set, BossterItem_PopUp
	 * shows nothing; Game_Draw clears it when that popup closes.
	 */
	public static boolean			m_bNoStageSavePopUp = false;
	/**
	 * Armed by Game_Init and cleared after the booster check has run once.
	 */
	public static boolean			m_bBossterPopUp = false;
	
	public static Game_Map			m_clGame_Map = null;
	public static Game_Ingamestory	m_clGame_Ingamestroy = null;
	/**
	 * Set by Game_Stop. Game_Proccess copies it and clears it on entry, so one stop request opens
	 * the config screen at most once.
	 */
	public static boolean			m_bGamePause = false;
	
	public Game_Mng()
	{
	}
	
	/**
	 * Full release: with imgDel true, sound, images and the map are freed as well.
	 */
	public static void Release()
	{
		Game_Release(true);
	}

	public static void Game_Stop()
	{
		m_bGamePause = true;
	}
	
	public static boolean Game_Load(int frm)
	{
		return Game_Load(frm, true);
	}
	
	/**
	 * Each frame index performs one loading step, so the caller can spread loading over several
	 * frames. The method returns true only for frame 50, and false tells the caller to advance to
	 * the next index.
	 */
	public static boolean Game_Load(int frm, boolean imgLoad)
	{
		boolean bLoaded = true;
		switch(frm)
		{
		// Keeps the height at 320 and picks the width from the display aspect ratio. For example,
		// 1920x1080 gives 1.777, above 1.68875, so 568x320. 1280x800 gives 1.6, so 512x320.
		// 1024x768 gives 1.333, so 480x320.
		case 0:
			// 화면 비율에 따라 게임 해상도 결정
			if((float)TCore.DisplayWidth/(float)TCore.DisplayHeight > 1.6887499f)
			{
				GDefine.gnScreenSize_W = 568;
				GDefine.gnScreenSize_H = 320;
			}
			else if((float)TCore.DisplayWidth/(float)TCore.DisplayHeight <= 1.68875f && (float)TCore.DisplayWidth/(float)TCore.DisplayHeight > 1.55f)
			{		
				GDefine.gnScreenSize_W = 512;
				GDefine.gnScreenSize_H = 320;
			}			
			else
			{
				GDefine.gnScreenSize_W = 480;
				GDefine.gnScreenSize_H = 320;
			}
			
			TSystem.Debug("######", "1111");
			
			
			TCore.SetGameSize(0, 0, GDefine.gnScreenSize_W, GDefine.gnScreenSize_H);
			
			// When imgLoad is false, as in ReStart, the existing map and in-game story objects are
			// reused.
			if(imgLoad == true)
			{
				m_clGame_Map = new Game_Map();
				m_clGame_Ingamestroy = new Game_Ingamestory();
			}
			break;
		// Loads the tutorial state, stage quests and item table for the current theme and stage
		// from Game_Data.
		case 1:
			
			Game_Tutorial.Set_Tutorial(Game_Data.Get_Thema(), Game_Data.Get_Stage());
			Game_QuestMng.Load_StageData();
			Game_ItemMng.Load_GamingTableData();
			break;
			
		// Last frame, and the only one that reports loading as finished. It marks the session
		// loaded so Game_Release will act.
		case 50:
			m_bLoad = true;
			return bLoaded;
			
		// Every other index, including 2 to 49, loads the image group with that index. The load is
		// skipped when images are being reused.
		default:
			if(imgLoad)
				Game_ImgMng.Load_Image(frm);
			break;
		}
		
		return false;
	}
	
	public static void Game_Release()
	{
		Game_Release(true);
	}
	
	/**
	 * Frees the per-stage subsystems only when loaded. With imgDel false, images, sound and the
	 * map survive and m_bLoad stays true, so a later full release still runs.
	 */
	public static void Game_Release(boolean imgDel)
	{
		if(m_bLoad)
		{
			// 유닛메니저 해제
			Game_UnitMng.Release_AllUnit();
			// 타워 매니저 해제
			Game_TowerMng.Release_GameTower();
			// 전리품 해제
			Game_DropItemMng.Release_Data();
			// 미사일 해제 
			Missile_Mng.Release_MissileData();
			// 오브젝트 해제
			Game_ObjectMng.Release_Obj();
			// 퀘스트 해제
			Game_Quest.Release();
			// 스테이지 퀘스트 해제	
			Game_QuestMng.Release_StageQuest();
			// 아이템 메니저 해제
			Game_ItemMng.Release_GamingTableData();

			// 튜토리얼 해제
			Game_Tutorial.Release();
			
			if(imgDel == true)
			{
				// 사운드, 이미지 해제 
				Sun_Util.SoundBGMDelete();
				Sun_Util.SoundEffStop();
				Game_ImgMng.Release();
				
				m_clGame_Map = null;
				m_bLoad = false;
			}
		}
		
	}
	
	/**
	 * Requires m_clGame_Map and m_clGame_Ingamestroy to exist, which needs Game_Load frame 0 with
	 * imgLoad true. After a full Game_Release the map is null and this call fails.
	 */
	public static void Game_Init()
	{
		// 배경 이닛
		m_clGame_Map.Init();
		// 유닛 메니저 이닛
		Game_UnitMng.Init();
		// 타워 메니저 이닛
		Game_TowerMng.Init();
		// 타워UI 이닛
		Game_TowerUI.Init();
		// 미사일 메니저 이닛
		Missile_Mng.Init();

		// 아이템 이닛
		Game_ItemMng.Init_GamingGetItem();
		Game_ItemMng.Setting_UseItem();
		// 전리품 (아이템 획득) 이닛
		Game_DropItemMng.Init();
		// 스킬 매니저 이닛
		Game_Skill.Init();
		// 서클 랭크업 메니저
		Game_RankUp.Init();
		// UI 이닛
		Game_UI.Init();
		// 퀘스트 이닛
		Game_Quest.Init();
		// 결과창 데이터 이닛 (경험치, 골드 획득량 등)
		Game_Result.Init(true);
		// 스테이지별 퀘스트 이닛
		Game_QuestMng.Init();
		// 스테이지 관련 셋팅
		Game_Data.Init();
		// 게임화면 자동 스크롤 이닛
		Game_Tile.AutoScroll_Init();
		Game_Tile.AutoScroll_Set();
		m_bGameSaveWaveReStart = false;
		
		int[] nNowWaveSaveData = new int[4];
		m_nGamePlayTime = 0;
		
		// A false result means there is no saved wave, so a fresh stage is built. Otherwise the
		// saved wave is restored.
		if(Manager.Is_NowWaveData(nNowWaveSaveData) == false)
		{
			// 오브젝트 이닛
			Game_ObjectMng.Init();
			// 리치 타워 인덱스 생성
			Game_TowerMng.MakeTowerIdx(Game_Tile.Get_TileXY(Game_Data.nLichPt_X, Game_Data.nLichPt_Y), 12);			
			// 리치 타워 생성
			Game_TowerMng.MakeLich(Game_Tile.Get_TileXY(Game_Data.nLichPt_X, Game_Data.nLichPt_Y));
			// 게임화면 이닛
			m_clGame_Ingamestroy.Init();
			// Stages that keep units are never saved mid-wave, and Save_NowWaveData skips them.
			// Popup 94 warns about this, and the flag holds back the booster popup until the
			// warning is dismissed.
			if(Game_UnitMng.Is_NowStageKeepUnit())
			{
				TPopup.Set(94, TLang.Get("알림"), TLang.Get("해당 스테이지는 게임 도중 저장되지 않으며, 부활을 이용하실 수 없습니다."));
				m_bNoStageSavePopUp = true;
			}
			else
			{
				m_bNoStageSavePopUp = false;
			} 
		}
		else
		{
			// 저장된 게임을 이어서 실행한다.	
			Load_NowWaveData();
			// The saved data is deleted right after loading, so a wave can be resumed only once.
			m_bGameSaveWaveReStart = true;
			
			// 게임화면 이닛
			m_clGame_Ingamestroy.Init();
			// 저장된 데이터를 삭제한다.
			Manager.Delect_NowWaveData();
		}
		
		// 구글 애널리틱스
		GoogleAnalytics.Set_StageStart();
			
		// Re-arms the booster notice for the first frame that reaches BossterItem_PopUp.
		m_bBossterPopUp = true;
		
		m_bReStart = false;
		m_bGamePause = false;
	}
	
	/**
	 * Both multipliers start at 1. Booster 2 adds 1 to both, booster 0 adds 1 to experience and
	 * booster 1 adds 1 to gold. For example, boosters 2 and 0 give experience 3x and gold 2x. The
	 * flag is cleared even when no booster is held, so the check runs once per Game_Init.
	 */
	public static void BossterItem_PopUp()
	{
		if(m_bNoStageSavePopUp == false && m_bBossterPopUp && Game_Tutorial.Get_Tutorial() == false)
		{
			int[] nMultyValue = {1,1};
			
			if(Game_ItemMng.Get_BoosterCnt(2) > 0)
			{
				nMultyValue[0]++;
				nMultyValue[1]++;
			}
				
			if(Game_ItemMng.Get_BoosterCnt(0) > 0)
			{
				nMultyValue[0]++;
			}
				
			if(Game_ItemMng.Get_BoosterCnt(1) > 0)
			{
				nMultyValue[1]++;
			}
				
			if(Game_ItemMng.Get_BoosterCnt(2) > 0 || Game_ItemMng.Get_BoosterCnt(1) > 0 || Game_ItemMng.Get_BoosterCnt(0) > 0)
			{	
				String tem =  String.format(TLang.Get("부스터 아이템을 사용합니다.\n보상 경험치 %d배, 보상 골드 %d배"), nMultyValue[0], nMultyValue[1]);
				TPopup.Set(10, TLang.Get("알림"), tem);
			}
			
			m_bBossterPopUp = false;
		}
	}
	
	/**
	 * Offers input to handlers in priority order, and the first one that claims it ends the chain.
	 * bNotInput sends the tile layer Input_Reset instead of Input, and bTowerUI_Reset clears the
	 * tower buttons. While the tile layer has focus, none of the later handlers see input, and the
	 * tile layer still receives it.
	 */
	public static void Game_Input()
    {
		boolean bNotInput = false;
		boolean bTowerUI_Reset = false; 
		
		if(Game_Tile.Get_AutoScroll() == true || TPopup.IsDraw())
			return;
		
		// 게임화면 처리
		if(m_clGame_Ingamestroy.Input())
			return;
    	
		// 튜토리얼 인풋 
		if(Game_Tutorial.Input())
			bNotInput = true;
     	
		// 퍼즐 게임이 떠있으면 인풋 처리하지 않기 
     	if(Game_Quest.IsExist())
     		return;

     	
     	// The result screen, quest lock, UI lock, rank-up, config, monster book and skill screens
     	// each block map input and reset the tower buttons.
     	if(Game_Result.IsLockUI())
     	{
     		// 결과창이라면 인풋 안되게 
     		bNotInput = true;
     		bTowerUI_Reset = true;
     	}
     	else if(Game_TowerUI.Input0())
		{
			bNotInput = true;
		}
		else if(Game_Quest.IsLockUI())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_UI.IsLockUI())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_RankUp.IsLockUI())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_Config.IsLockUI())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_MonsterBook.IsLockUI())	// 몬스터 도감이 생기면 전부 인풋이 제한됨
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_Tile.Get_Focus())
		{
		}
		else if(Game_UI.IsLockUI())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_Skill.IsLockUI())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_DropItemMng.Input())
		{
			bNotInput = true;
		}
		else if(Game_UnitMng.Input())
		{
			bNotInput = true;
			bTowerUI_Reset = true;
			
			// Selecting a unit drops the object attack target. Selecting an object, a few lines
			// below, drops the unit selection in the same way.
			Game_ObjectMng.Reset_AttackObject();
		}
		else if(Game_ObjectMng.Input())
		{
			Game_UnitMng.Reset_SelectUnit();
			bNotInput = true;
			bTowerUI_Reset = true;
		}
		else if(Game_TowerUI.Input1() != 0) 
		{
			bNotInput = true;
		}
		
		
		if(bTowerUI_Reset)
			Game_TowerUI.Reset_Btn();
		
		// Map scrolling and tile taps happen only when no other handler consumed the input.
		if(bNotInput == false)
		{
			Game_Tile.Input();
		}
		else
		{
			Game_Tile.Input_Reset();
		}
    	
    	
	    return;
	}

	public static void Game_Proccess()
	{
		int nPlayRate = 0;
		// Latches the pause request and clears it now. The latched value is applied near the end,
		// and only on a frame that gets that far.
		boolean bGamePause = m_bGamePause;
		m_bGamePause = false;
		
		if(TPopup.IsDraw())
			return;

		// 자동 스크롤 중
		if(Game_Tile.Get_AutoScroll())
		{
			// During auto-scroll, only towers are updated, at rate 0, and the rest of the
			// simulation waits.
			Game_Tile.AutoScroll_Proccess();
			Game_TowerMng.Proccess(0);
			return;
		}
		
		// 퍼즐 게임 진행 처리
		if(Game_Quest.IsExist())
			return;
		
		if(m_clGame_Ingamestroy.Process())
			return;
		
		Game_Tutorial.Updata();
		
		if(Game_UI.IsPause())
			return;
		
		// The restart runs only if SetReStart was called. Both restart modes are cleared either
		// way, so a declined restart just returns to play.
		if(Game_Result.IsRestartMode() || Game_Config.IsRestartMode())
		{
			if(m_bReStart)
				ReStart();
			
			Game_Result.SetRestartMode(false);
			Game_Config.SetRestartMode(false);
			return;
		}
		
		if(m_bRevival)
		{
			Revival();
			return;
		}
		
		if(Game_RankUp.IsDraw())
			return;

		BossterItem_PopUp();

		// nPlayRate is the number of simulation steps this frame. A rate of 2 runs the loop below
		// twice, and 0 freezes the simulation.
		nPlayRate = Game_UI.GetGameSpeed();

		
		// A tutorial state of 0 stops the frame here, and state 1 freezes the simulation by
		// forcing the rate to 0.
		if(Game_Tutorial.Get_Proccess() != 0)
		{
			if(Game_Tutorial.Get_Proccess() == 1)
				nPlayRate = 0;
			
			
			if(Game_UI.Get_WaveInfo() == false)
				Game_Tutorial.Set_GameState(18);
			
			if(Game_Quest.Proccess())
				return;	
		}
		else
			return;
		
		Game_UI.Proccess();
		Game_TowerUI.Proccess();

		// With the rate at 0, towers and drop items still update once, so tower interaction and
		// pickups keep responding while nothing moves.
		if(nPlayRate == 0)
		{
			// 타워 실행 부문
			Game_TowerMng.Proccess(nPlayRate);
			Game_DropItemMng.Proccess();
		}
		Game_Skill.Proccess0();
		
		boolean bExit = false;
		for(int i=0; i<nPlayRate; i++)
		{
			// 배경 처리
			m_clGame_Map.Proccess();
			Game_Skill.Proccess1();
			Game_TowerMng.Proccess(nPlayRate);
			
			// 투사체 실행
			Missile_Mng.Proccess();
			// 타일 실행
			Game_Tile.Proccess();
			// 오브젝트 처리
			Game_ObjectMng.Proccess();
			// 유닛 처리
			int nRet = Game_UnitMng.Proccess();
			// Unit result 4 always ends the game. Result 2 ends it only when HP is gone or no next
			// wave starts, and result 3 only tries to start the next wave. Because of
			// short-circuiting, Start_NextWave runs only while HP is above 0.
			if(nRet == 2 || nRet == 3 || nRet == 4)
			{
				if(nRet == 4)
				{
					bExit = true;
				}
				else if(Game_Data.Get_HP() <= 0 || !Game_UnitMng.Start_NextWave())
				{
					if(nRet == 2)
						bExit = true;
				}
			}
			
			// 전리품 실행부문
			if(Game_DropItemMng.Proccess())
			{
				if(bExit)
					bExit = false;
			}
		}
		
		// 게임 플레이 타임 누적
		m_nGamePlayTime++;
		
		Game_WaveArrow.Proccess();
		Game_UnitMng.Updata_StealManaAni();
		
		// The latched pause opens the config screen, except during the tutorial.
		if(bGamePause)
		{
			if(!Game_Tutorial.Get_Tutorial())
				Game_Config.Init(true);
		}
		
		if(bExit || Game_Data.Get_HP() <= 0)
			Game_Result.Set();
		
		return;
	}

	/**
	 * Draws back to front, so each later call overlays the earlier ones. Popups and the upgrade
	 * step come last.
	 */
	public static void Game_Draw()
	{
		// 배경
		m_clGame_Map.Draw();
		// 타일 
		Game_Tile.Draw();
		// 유닛
		Game_UnitMng.Draw();
		// 투사체 
		Missile_Mng.Draw();
		// 오브젝트
		Game_ObjectMng.Draw();
		
		// 스킬 이펙트
		Game_Skill.Draw();
		
		// 유닛 데미지
		Game_Tile.Draw_DemageNum();
		
		Game_WaveArrow.Draw();
		
		// 하단 메뉴
		Game_UI.Draw();
		// 타워 UI
		Game_TowerUI.Draw();
		
		Game_UnitMng.Draw_StealManaAni();
		// 퍼즐게임
		Game_Quest.Draw();
		// 서클 랭크업 UI
		Game_RankUp.Draw();
		// 결과창 UI
		Game_Result.Draw();
		// 설정
		Game_Config.Draw();
		// 몬스터 도감
		Game_MonsterBook.Draw();
		// 타워도감
		Game_TowerBook.Draw();
		// 튜토리얼
		Game_Tutorial.Draw();
		
		// 인게임 스토리
		if(Game_Quest.IsExist() == false)
			m_clGame_Ingamestroy.Draw();
		
		// A nonzero result means the popup was answered. Closing popup 94 lets the booster notice
		// appear.
		int Ret = TPopup.Put();
		if(Ret != 0)
		{
			switch(TPopup.GetID())
			{
			case 94 :
				m_bNoStageSavePopUp = false;
				break;
			}

			TPopup.Unset();
		}
		
		Popup_Tower.ProcessUpgrade(true);
	}
	
	public static void SetReStart()
	{
		m_bReStart = true;
	}
	
	
	/**
	 * Releases the stage without images, then runs Game_Load for frames 0 to 50 (51 calls) with
	 * imgLoad false. Only frames 0, 1 and 50 do work, so the map, story object and images are
	 * reused before Game_Init rebuilds the stage.
	 */
	public static void ReStart()
	{
		int i = 0;
		boolean bOut = false;
		// 게임 메니저 해제 
		Game_Mng.Game_Release(false);
		// 게임 메니저 로드 
		while(bOut == false)
		{
			bOut = Game_Mng.Game_Load(i, false);
			i++;
			
			if(bOut)
				break;
		}
		// 게임 메니저 
		Game_Mng.Game_Init();

		Game_UnitMng.Set_GiftBoxWave();
	}
	
	/**
	 * Only raises the flag. The revival itself runs in Game_Proccess.
	 */
	public static void SetRevival(int nKindRevival)
	{
		m_bRevival = true;
	}
	
	/**
	 * Saves the used items, clears units, wave spawn counts and missiles, then restarts play from
	 * the previously played wave. Towers and objects are kept.
	 */
	public static void Revival()
	{
		if(m_bRevival)
		{
			m_bRevival = false;
			
			// 사용한 아이템 저장
			Game_ItemMng.Save_File_UseItem();
			// 모든 유닛 해제
			Game_UnitMng.Release_AllUnit();
			// 웨이브 데이터 정리
			Game_UnitMng.Init_WaveDataMakeCnt();
			// 미사일 해제 
			Missile_Mng.Release_MissileData();
			// 이전 웨이브에서 시작하도록 만듬
			Game_UnitMng.Start_NextWave(false, Game_UnitMng.Get_PlayingPrvWave());
		}
	}
	
	public static int Get_NowGamePlayTime()
	{
		return m_nGamePlayTime;
	}
	
	/**
	 * Writes two files. The first is a 256-byte header holding theme, stage, stage level and wave.
	 * The second is a 32768-byte body holding version 105 and play time, then each subsystem's
	 * block. Each subsystem returns the bytes it wrote, and that count moves nIdx forward.
	 */
	public static void Save_NowWaveData()
	{
		if(Game_UnitMng.Is_NowStageKeepUnit() == false)
		{
			byte []pBuffer0 = new byte[256];
			byte []pBuffer1 = new byte[256*128];
			int nIdx = 0;
			int nVer = 105;
			int nValue = 0;
			
			// 담기 
			nValue = Game_Data.Get_Thema();
			nIdx += Sun_Util.BufferSet_Int(pBuffer0, nIdx, nValue);
			nValue = Game_Data.Get_Stage();
			nIdx += Sun_Util.BufferSet_Int(pBuffer0, nIdx, nValue);
			nValue = Game_Data.Get_StageLv();
			nIdx += Sun_Util.BufferSet_Int(pBuffer0, nIdx, nValue);
			nValue = Game_Data.Get_Wave();
			nIdx += Sun_Util.BufferSet_Int(pBuffer0, nIdx, nValue);
			
			// 쓰기 
			Sun_Util.FileWrite("nowwave0.sav", pBuffer0, 256);
			
			nIdx = 0;
			nIdx += Sun_Util.BufferSet_Int(pBuffer1, nIdx, nVer);
			nIdx += Sun_Util.BufferSet_Int(pBuffer1, nIdx, m_nGamePlayTime);
			
			TSystem.Debug("Save_NowWaveData()", "--------------------------------------");
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 필요한 데이터
			//---------------------------------------------------------------------------------------------------
			// 기본 게임 변수
			nIdx += Game_Data.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 유닛 정보
			nIdx += Game_UnitMng.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 타워 정보
			nIdx += Game_TowerMng.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 서클 정보
			nIdx += Game_RankUp.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 오브젝트 정보
			nIdx += Game_ObjectMng.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 웨이브 결과, 경험치, 단계 . 등.
			nIdx += Game_Result.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 스킬 정보 
			nIdx += Game_Skill.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 아이템 정보
			nIdx += Game_ItemMng.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			// 퀘스트 데이터
			nIdx += Game_QuestMng.Save_NowWaveData(pBuffer1, nIdx);
			TSystem.Debug("Save_NowWaveData()", "Idx = " + nIdx);
			//---------------------------------------------------------------------------------------------------
			TSystem.Debug("Save_NowWaveData()", "--------------------------------------");
			
			Sun_Util.FileWrite("nowwave1.sav", pBuffer1, 256*128);
		}
		
	}
	
	/**
	 * Reads only the body file. The order and sizes must match Save_NowWaveData exactly, or every
	 * later block is read from the wrong offset. The version at offset 0 is skipped, play time is
	 * at offset 4, and subsystem data begins at offset 8. A failed read returns false before any
	 * state changes.
	 */
	public static boolean Load_NowWaveData()
	{
		byte []pBuffer1 = new byte[256*128];
		boolean bRet = false;
		int nIdx = 0;
		
		if(Sun_Util.FileRead("nowwave1.sav", pBuffer1, 256*128) == false)
			return false;
			
		// 버전, 플레이 타임
		Sun_Util.BufferGet_Int(pBuffer1, nIdx);
		nIdx += 4;
		m_nGamePlayTime = Sun_Util.BufferGet_Int(pBuffer1, nIdx); 
		nIdx += 4;
		
		TSystem.Debug("Load_NowWaveData()", "--------------------------------------");
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		
		//---------------------------------------------------------------------------------------------------------------
		// 기본 게임 변수
		nIdx += Game_Data.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 유닛 정보
		nIdx += Game_UnitMng.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 타워 정보
		nIdx += Game_TowerMng.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 서클 정보
		nIdx += Game_RankUp.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 오브젝트 정보
		nIdx += Game_ObjectMng.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 웨이브 결과, 경험치, 단계 . 등.
		nIdx += Game_Result.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 스킬 정보 
		nIdx += Game_Skill.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 아이템 정보
		nIdx += Game_ItemMng.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		// 퀘스트 데이터
		nIdx += Game_QuestMng.Load_NowWaveData(pBuffer1, nIdx);
		TSystem.Debug("Load_NowWaveData()", "Idx = " + nIdx);
		
		bRet = true;
		TSystem.Debug("Load_NowWaveData()", "--------------------------------------");
		
		return bRet;
	}
	
	/**
	 * Read-and-clear: only the first caller after a resume sees true.
	 */
	public static boolean Is_GameSaveWaveReStart()
	{
		boolean Ret = m_bGameSaveWaveReStart;
		
		m_bGameSaveWaveReStart = false;
		
		return Ret;
	}
}
