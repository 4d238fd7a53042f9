/*
 * Loads quest definitions and per-stage quest assignments from tab-separated resources. It tracks
 * progress for the current stage's three quest slots plus one randomly chosen unexpected quest,
 * and persists that progress. Load_Date fills the definition table and the 4x20x3x3 stage table.
 * Init then points the three active slots at the current stage's entries, so progress counted
 * through Add_Data lands in the shared table that Save_File and Load_File write and read.
 * Load_StageData picks the unexpected quest, Result_Quest evaluates a slot at mission end, and
 * Set_FontDraw must run before Draw. Throughout, slot index 0 to 2 means a stage quest and index 3
 * means the unexpected quest.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TString;
import engine.app.TSystem;

public class Game_QuestMng {

	// {{Enum	
	public static final int EQUEST_REWARD_NONE			= 0;
	public static final int EQUEST_REWARD_EXP			= 1;
	public static final int EQUEST_REWARD_GOLD			= 2;
	public static final int EQUEST_REWARD_JELLY			= 3;
	public static final int EQUEST_REWARD_ITEM			= 4;
	public static final int EQUEST_REWARD_ITEM_AVA		= 5;
	public static final int EQUEST_REWARD_MAXCNT		= 6;
	// }}Enum

	// {{Define
	public static final int _STAGE_EACH_MAXCNT			= 3;		// 스테이지 별로 담겨있는 퀘스트 개수
	// }}Define

	// {{Struct	
	public static class CGame_QusetData {	// 퀘스트 정보 구조체
		
		/**
		 * Index into m_pclQuestInfo; Add_Data and Reset_Data select slots by matching this id
		 * against their quest kind argument.
		 */
		public int m_nID;			// 퀘스트 아이디
		public String m_cNameText;	// 퀘스트 텍스트
		public String m_cInfoText;	// 퀘스트 텍스트
		/**
		 * Which format argument position (0 or 1) receives m_nValue[0] and m_nValue[1] in
		 * Set_FontDraw; a negative entry leaves that value out of the text.
		 */
		public int[] m_nValueIdx = new int[2];	// 퀘스트 수치 출력위치
		/**
		 * Selects how Set_FontDraw renders m_nValue[1]: 0 skill name, 1 tower name, 3 unit name, 2
		 * and 4 a plain number; a negative kind formats only the target count.
		 */
		public int m_nKind;			// 퀘스트 종류
		public boolean m_bKeep;		// 게임중 퀘스트 세이브 한다.
		/**
		 * 0 is a normal count-up quest; 1 and 2 select the two alternative rules in Process, and
		 * any nonzero value inverts the test in IsChangeComplet.
		 */
		public int m_nSub;			// 실패시에도 체크한다
		/**
		 * Compared with the outcome passed to Process; a normal quest only latches when the two
		 * agree.
		 */
		public boolean m_bMissionSuccess;		// 미션시 성공하면 TRUE, 실패하면 FALSE
	};
	
	/**
	 * Runtime state of one quest placed in a stage slot or drawn as the unexpected quest; the
	 * definition is shared by reference, the counters belong to this object.
	 */
	public static class CStage_Quest {	// 스테이지 퀘스트
		
		public CGame_QusetData m_pclQuest = null;	// 퀘스트 정보 
		public int m_nQuestID = 0;					// 퀘스트 아이디
		/**
		 * Weight used by the weighted draw in Load_StageData; only meaningful for unexpected-quest
		 * candidates.
		 */
		public int m_nUnexpectedPer;				// 돌발 퀘스트 확률
		public int m_nRewardKind;					// 퀘스트 보상 종류
		/**
		 * m_nValue[0] is the target count shown as the denominator; m_nValue[1] is the qualifier
		 * Add_Data matches exactly and Add_DataSub compares with greater-than.
		 */
		public int[] m_nValue = new int[2];			// 퀘스트 기본 값(보상 달성 목표)
		public int[] m_nData = new int[2];			// 퀘스트 수행시 들어가는 값
		public int[] m_nReward = new int[2];		// 퀘스트 보상
		public boolean m_bComplet;					// 퀘스트 최종 달성 여부 - 보상까지 다 받음
		/**
		 * For sub quests (m_nSub nonzero) a true value means the quest is lost, since
		 * IsChangeComplet then reports false.
		 */
		public boolean m_bVkComplet;				// 퀘스트 달성 여부 - IsChangeComplet이 변화했는지 체크
		
		/**
		 * Called by Init at stage start, so keep quests carry their counter and flag across
		 * attempts while others start fresh; a null definition leaves everything as is.
		 */
		public void Init_Data() {
			
			// 유지 안하는 경우
			if(m_pclQuest != null && m_pclQuest.m_bKeep == false) {
				m_nData[0] = 0;
				m_nData[1] = 0;
				m_bVkComplet = false;
			}
		}

		public void Reset_Data() {
			m_nData[0] = 0;
			m_nData[1] = 0;
		}
		
		public boolean Get_Complet() {
			return m_bComplet ;
		}
		
		/**
		 * Counts only qualifiers below m_nValue[1]: with m_nValue[1]=5, nData1 of 0 to 4 adds
		 * nData0 and 5 does not. A negative nData1 always counts. The guard lets a latched normal
		 * quest stop counting while sub quests keep counting.
		 */
		public void Add_DataSub(int nData0, int nData1) {
			// 서브 미션이면서
			// 이미 실패한 상태에서 이후 체크는 의미가 없음.
			if(m_pclQuest != null && (m_pclQuest.m_nSub != 0 || m_bVkComplet == false)) {
				
				if(nData1 < 0) {
					m_nData[0] += nData0;
				}
				else if(m_nValue[1] > nData1) {
					m_nData[0] += nData0;					
				}
			}
		}
		
		/**
		 * Exact-match variant: with m_nValue[1]=7 only nData1 of 7, or a negative nData1, adds
		 * nData0 to the counter.
		 */
		public void Add_Data(int nData0, int nData1) {
			// 서브 미션이면서
			// 이미 실패한 상태에서 이후 체크는 의미가 없음.
			if(m_pclQuest != null && (m_pclQuest.m_nSub != 0 || m_bVkComplet == false)) {
				if(nData1 < 0) {
					m_nData[0] += nData0;
				}
				else if(m_nValue[1] == nData1) {
					m_nData[0] += nData0;					
				}
			}
		}
		
		/**
		 * Recomputes m_bVkComplet from the counter, the target and the mission outcome. Add_Data
		 * calls it with false after every update, and Result_Quest calls it with the real outcome.
		 */
		public void Process(boolean bMissionSuccess) {
			// 서브 미션이면서
			// 이미 실패한 상태에서 이후 체크는 의미가 없음.
			if(m_pclQuest != null && (m_pclQuest.m_nSub != 0 || m_bVkComplet == false)) {
				// Example for sub 1: target 3, counter 1, definition expects true, outcome false;
				// the outcomes differ, so the flag becomes true and IsChangeComplet reports false.
				if(m_pclQuest.m_nSub == 1) {
					if(m_nValue[0] <= m_nData[0]) {
						m_bVkComplet = true;
					}
					else {
						if(bMissionSuccess == m_pclQuest.m_bMissionSuccess) {
							m_bVkComplet = false;
						}
						else {
							m_bVkComplet = true;
						}
					}
				}
				else if(m_pclQuest.m_nSub == 2) {
					if(m_nValue[0] >= m_nData[0]) {
						if(bMissionSuccess == m_pclQuest.m_bMissionSuccess) {
							m_bVkComplet = false;
						}
						else {
							m_bVkComplet = true;
						}
					}
					else {
						m_bVkComplet = true;
					}
				}
				else {
					if(m_nValue[0] <= m_nData[0]) {
						if(bMissionSuccess == m_pclQuest.m_bMissionSuccess) {
							m_bVkComplet = true;
						}
					}
				}
			}
		}
		
		public void Set_Complet() {
			m_bComplet = true;
		}
		
		/**
		 * Reports whether the quest currently earns its reward: sub quests while the flag is
		 * false, normal quests once it is true. Either way the answer is false after m_bComplet is
		 * set, which is what makes Result_Quest with bIsComplet report only once.
		 */
		public boolean IsChangeComplet() {
			boolean bRet = false;
			if(m_pclQuest != null) {
				if(m_pclQuest.m_nSub != 0) {
					if(m_bVkComplet == false && m_bComplet == false) {
						bRet = true;
					}
					else {
						bRet = false;
					}
				}
				else {
					if(m_bVkComplet == true && m_bComplet == false) {
						bRet = true;
					}
					else {
						bRet = false;
					}
				}
			}
			return bRet;
		}
	 	
		/**
		 * Writes 12 ints in a fixed order: definition id, two targets, two counters, two flags as
		 * 0/1, weight, reward kind and two rewards. It returns the bytes written. Load_NowWaveData
		 * must read the same order. m_pclQuest must be non-null; the static caller checks that.
		 */
		public int Save_NowWaveData(byte[] pBuffer, int nIn_Idx) {
			 int nIdx = 0;

			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_pclQuest.m_nID);
			for(int i=0; i<m_nValue.length; i++) {
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nValue[i]);				
			}
			for(int i=0; i<m_nData.length; i++) {
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nData[i]);
			}
			int bValue = (m_bVkComplet != false) ? 1 : 0; 
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, bValue);
			bValue = (m_bComplet != false) ? 1 : 0; 
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, bValue);
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nUnexpectedPer);
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nRewardKind);

			for(int i=0; i<m_nReward.length; i++) {
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nReward[i]);				
			}
			
			return nIdx;
		}
		
		/**
		 * Reads back the Save_NowWaveData order, advancing 4 bytes per int. The stored id goes
		 * into m_nQuestID and m_pclQuest is left untouched, so the caller must link the definition
		 * if needed.
		 */
		public int Load_NowWaveData(byte[] pBuffer, int nIn_Idx) {
			int nIdx = 0;

			m_nQuestID = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			for(int i=0; i<m_nValue.length; i++) {
				m_nValue[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;		
			}
			for(int i=0; i<m_nData.length; i++) {
				m_nData[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			}
			int bValue = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			if(bValue != 0){
				m_bVkComplet = true;
			}
			else {
				m_bVkComplet = false;				
			}
			bValue = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			if(bValue != 0){
				m_bComplet = true;
			}
			else {
				m_bComplet = false;				
			}
			m_nUnexpectedPer = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			m_nRewardKind = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;

			for(int i=0; i<m_nReward.length; i++) {
				m_nReward[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			}
			
			return nIdx;
		}
	}
	// }}Struct

	// {{Variable
	public static CGame_QusetData[] m_pclQuestInfo = new CGame_QusetData[29]; // 퀘스트 정보 
	/**
	 * Indexed [theme][stage][level][slot], matching Load_Date's record fields and Save_File's
	 * header; combinations absent from the resource stay null.
	 */
	public static CStage_Quest[][][][] m_pclAllStageQuest = new CStage_Quest[4][20][3][_STAGE_EACH_MAXCNT]; // 모든 스테이지 퀘스트
	/**
	 * Active slots for the current stage; these alias entries of m_pclAllStageQuest and are set by
	 * Init.
	 */
	public static CStage_Quest[] m_pclStageQuest = new CStage_Quest[3];
	public static CStage_Quest m_pclUnexpectedQuest; // 돌발 퀘스트
	// }}Variable

	// {{ Function
	// {{Save, Load
	
	// 퀘스트 정보를 읽어옴
	public static void Load_Date() {

		byte[] pBuffer = new byte[65536];
		String filename = "res_quest_default";
		// Tab, CR and LF all separate tokens, so each field of the resource is read as one token.
		String text = "\t\r\n";
		char[] seps = new String(text).toCharArray();
		int[] pIdx = new int[5];

		// 초기화
		int nSection = 0;

		Sun_Util.ResourceRead(filename, pBuffer, 65536, 5);
		String ptoken = Sun0_Util.strtok(pBuffer, seps);

		// 각 퀘스트에 대한 정보값을 읽어오기 위한 플래그
		int nThema = 0;
		int nStage = 0;
		int nLv = 0;
		int nNum;
		CGame_QusetData pQuestData = null;	// 퀘스트 정보 
		CStage_Quest pStageQuest = null;			// 스테이지 퀘스트 
		while (ptoken != null)
		{
			// E_DUMY suspends field parsing until the next marker. E_DATA_0 starts a quest
			// definition record and E_DATA_1 a stage quest record. Each marker resets the field
			// counter pIdx[1], so every record is preceded by its own marker.
			if (ptoken.equals("E_DUMY"))
			{
				nSection = 0;
			}
			else if (ptoken.equals("E_DATA_0"))
			{
				nSection = 1;
				pIdx[0]++;

				// 초기화
				pIdx[1] = 0;
				pIdx[2] = 0;
			}
			else if (ptoken.equals("E_DATA_1"))
			{
				nSection = 2;
				pIdx[0]++;

				// 초기화
				pIdx[1] = 0;
				pIdx[2] = 0;
			}
			else 
			{
				switch(nSection)
				{
				case 1:	// E_DATA_0
					switch(pIdx[1])
					{
					case 0:
						// The definition id doubles as the array index, so it must lie in 0 to 28.
						nNum = Integer.parseInt(ptoken);
						// 퀘스트 정보를 생성
						pQuestData = new CGame_QusetData();
						m_pclQuestInfo[nNum] = pQuestData; 
						pQuestData.m_nID = nNum;
						break;
					case 1:
						pQuestData.m_cNameText = ptoken;
						break;
					case 2:
						pQuestData.m_cInfoText = ptoken;
						break;
					case 3:
						pQuestData.m_nValueIdx[0] = Integer.parseInt(ptoken);
						break;
					case 4:
						pQuestData.m_nValueIdx[1] = Integer.parseInt(ptoken);
						break;
					case 5:
						pQuestData.m_nKind = Integer.parseInt(ptoken);
						break;
					case 6:
						if(Integer.parseInt(ptoken) == 0) {
							pQuestData.m_bKeep = false;
						}
						else {
							pQuestData.m_bKeep = true;
						}
						break;
					case 7:
						pQuestData.m_nSub = Integer.parseInt(ptoken);
						break;
					case 8:
						if(Integer.parseInt(ptoken) == 0) {
							pQuestData.m_bMissionSuccess = false;
						}
						else {
							pQuestData.m_bMissionSuccess = true;
						}
						break;
					// Fields beyond the expected count are logged and ignored; the counter keeps
					// rising until the next marker.
					default:
						TSystem.Debug("ERR", "ERR : void Load_Date() E_DATAFILETYPE.E_DATA_0 - Index Over\n");
						break;
					}
					pIdx[1]++;
					break;
				case 2:	// E_DATA_1
					switch(pIdx[1])
					{
					case 0:
						// Theme, stage, level and slot must stay within 0-3, 0-19, 0-2 and 0-2 to
						// fit m_pclAllStageQuest.
						nThema = Integer.parseInt(ptoken);
						break;
					case 1:
						nStage = Integer.parseInt(ptoken);
						break;
					case 2:
						nLv = Integer.parseInt(ptoken);
						break;
					case 3:
						nNum = Integer.parseInt(ptoken);
						// 퀘스트 정보를 생성
						m_pclAllStageQuest[nThema][nStage][nLv][nNum] = new CStage_Quest();
						pStageQuest = m_pclAllStageQuest[nThema][nStage][nLv][nNum];
						break;
					case 4:
						nNum = Integer.parseInt(ptoken);
						// A negative index leaves the slot without a definition. The referenced
						// definition must appear earlier in the file; otherwise the entry read
						// here is still null.
						if(nNum >= 0) {
							pStageQuest.m_pclQuest = m_pclQuestInfo[nNum];
						}
						else {
							pStageQuest.m_pclQuest = null;
						}
						break;
					case 5:
						pStageQuest.m_nValue[0] = Integer.parseInt(ptoken);
						break;
					case 6:
						pStageQuest.m_nValue[1] = Integer.parseInt(ptoken);
						break;
					case 7:
						pStageQuest.m_nRewardKind = Integer.parseInt(ptoken);
						break;
					case 8:
						pStageQuest.m_nReward[0] = Integer.parseInt(ptoken);
						break;
					case 9:
						pStageQuest.m_nReward[1] = Integer.parseInt(ptoken);
						break;
					default:
						TSystem.Debug("ERR", "ERR : void Load_Date() E_DATAFILETYPE.E_DATA_1 - Index Over\n");
						break;
					}
					pIdx[1]++;
					break;
				}
			}
			ptoken = Sun0_Util.strtok(null, seps);
		}
	}
	
	// 스테이지 퀘스트 정보를 읽어와 돌발 퀘스트 세팅
	public static void Load_StageData() {
		
		int nGameThema = Game_Data.Get_Thema();
		int nGameStage = Game_Data.Get_Stage();
		int nGameSTageLv = Game_Data.Get_StageLv();

		byte[] pBuffer = new byte[65536];
		String text = "\t\r\n";
		char[] seps = new String(text).toCharArray();
		int[] pIdx = new int[5];
		int nSection = 0;
		// Theme and stage are written one-based and level as is, e.g. theme 0, stage 4, level 2
		// give "res_qst010502".
		String filename = String.format("res_qst%02d%02d%02d", nGameThema + 1, nGameStage + 1, nGameSTageLv);
		
		// Without the file, m_pclUnexpectedQuest keeps whatever value it had before this call.
		if (Sun_Util.ResourceRead(filename, pBuffer, 65536, 5) == false)
			return;

		String ptoken = Sun0_Util.strtok(pBuffer, seps);
		int nID;
		// At most 16 candidates are kept; later records are dropped by the nID check below.
		CStage_Quest[] tUnexpectedQ = new CStage_Quest[16];
		CStage_Quest ptQuest = null;
		for(int i=0; i<16; i++) {
			// 퀘스트 정보를 생성
			tUnexpectedQ[i] = new CStage_Quest();
		}
		int nCnt = 0;
		while (ptoken != null)
		{
			if (ptoken.equals("E_DUMY"))
			{
				nSection = 0;
			}
			else if (ptoken.equals("E_DATA_0"))
			{
				nSection = 1;
				pIdx[0]++;

				// 초기화
				pIdx[1] = 0;
				pIdx[2] = 0;
			}
			else 
			{
				switch(nSection)
				{
				case 1:	// E_DATA_0
					// The record index comes from the marker count, so the first E_DATA_0 record
					// fills candidate 0.
					nID = pIdx[0] - 1;
					if(nID >= 16) break;
					switch(pIdx[1])
					{
					case 0:
						int nQID = Integer.parseInt(ptoken);
						ptQuest = tUnexpectedQ[nID];
						if(nQID >= 0) {
							ptQuest.m_pclQuest = m_pclQuestInfo[nQID];
						}
						else {
							ptQuest.m_pclQuest = null;
						}
						// Only records whose first field was read are counted, and only the first
						// nCnt candidates join the draw.
						nCnt++;
						break;
					// The second field of each record is skipped.
					case 1:
						break;
					case 2:
						ptQuest.m_nValue[0] = Integer.parseInt(ptoken);
						break;
					case 3:
						ptQuest.m_nValue[1] = Integer.parseInt(ptoken);
						break;
					case 4:
						ptQuest.m_nRewardKind = Integer.parseInt(ptoken);
						break;
					case 5:
						ptQuest.m_nReward[0] = Integer.parseInt(ptoken);
						break;
					case 6:
						ptQuest.m_nReward[1] = Integer.parseInt(ptoken);
						break;
					case 7:
						ptQuest.m_nUnexpectedPer = Integer.parseInt(ptoken);
						break;
					default:
						break;
					}
					pIdx[1]++;
					break;
				}
			}

			ptoken = Sun0_Util.strtok(null, seps);
		}
		
		// 돌발 퀘스트 셋팅 - 이번 미션 중 발생할 돌발 퀘스트를 받아옴
		m_pclUnexpectedQuest = null;
		if(Game_Tutorial.Get_Tutorial() == false) {
			int nAllRand = 0;
			for(int i=0; i<nCnt; i++) {
				nAllRand += tUnexpectedQ[i].m_nUnexpectedPer;
			}
			// Weighted draw: with weights 30 and 70, subtracting 30 reaches zero or below when the
			// draw is 30 or less, picking the first candidate; larger draws fall through to the
			// second. If no running value reaches zero, no quest is chosen.
			nAllRand = Sun_Util.Random(nAllRand);
			for(int i=0; i<nCnt; i++) {
				nAllRand -= tUnexpectedQ[i].m_nUnexpectedPer;
				if(nAllRand <= 0) {
					m_pclUnexpectedQuest = tUnexpectedQ[i];
					break;
				}
			}
			if(m_pclUnexpectedQuest != null && m_pclUnexpectedQuest.m_pclQuest == null) {
				// 돌발 퀘미션이 아닌걸로 처리됨.
				// 확률값은 포함되어야 함
				m_pclUnexpectedQuest = null;
			}
		}
	}

	// 퀘스트 진행한 값을 해당 파일에 저장
	public static void Save_File() {

		// The layout is five header ints (version 105, then 4, 20, 3 and 3) followed by two ints
		// per slot in theme-stage-level-slot order. 720 slots give 1445 ints, 5780 bytes at 4
		// bytes each.
		byte[] pBuffer = new byte[32768];
		int nIdx = 0;
		int nValue;
		int nVer = 105;
		int nThemaCnt = 4;
		int nStageCnt = 20;
		int nStageLvCnt = 3;
		int nEackCnt = _STAGE_EACH_MAXCNT;
		
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nVer);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nThemaCnt);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nStageCnt);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nStageLvCnt);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nEackCnt);

		for(int i=0; i<nThemaCnt; i++) {
			for(int j=0; j<nStageCnt; j++) {
				for(int k=0; k<nStageLvCnt; k++) {
					for(int nEach=0; nEach<nEackCnt; nEach++) {
						CStage_Quest pQuest = m_pclAllStageQuest[i][j][k][nEach];
						// Empty slots still write two zeros so every slot keeps a fixed position
						// for Load_File.
						if(pQuest  == null) {
							nValue = 0;
							nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nValue);
							nValue = 0;
							nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nValue);
						}
						else {
							nValue = (pQuest.m_bComplet != false) ? 1 : 0; 
							nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nValue);

							nValue = 0;
							// A quest that is not kept saves 0 as its progress, matching
							// Init_Data, which clears it at stage start anyway.
							if(pQuest.m_pclQuest != null && pQuest.m_pclQuest.m_bKeep != false) {
								// 유지되는 퀘스트만 값 호출
								nValue = pQuest.m_nData[0];
							}
							nIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx, nValue);							
						}
					}
				}
			}
		}
		
		Sun_Util.FileWrite("quest.sav", pBuffer, nIdx);
	}
	
	// 퀘스트 진행한 값을 해당 파일에 불러오기
	public static void Load_File() {

		byte[] pBuffer = new byte[32768];
		int nIdx = 0;
		int nValue;
		int nThemaCnt;
		int nStageCnt;
		int nStageLvCnt;
		int nEackCnt;

		// Without a save file the table keeps the state built by Load_Date.
		if(Sun_Util.FileRead("quest.sav", pBuffer, 32768) == false) {
			// 파일이 없다.
			return;
		}
		
		// The first word, the version, is read and not used.
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
		
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
		nThemaCnt = nValue;
		
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
		nStageCnt = nValue;
		
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
		nStageLvCnt = nValue;
		
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
		nEackCnt = nValue;
		
		// Loop bounds come from the file header. Slots must already exist from Load_Date to
		// receive values; a null slot still consumes its two ints.
		for(int i=0; i<nThemaCnt; i++) {
			for(int j=0; j<nStageCnt; j++) {
				for(int k=0; k<nStageLvCnt; k++) {
					for(int nEach=0; nEach<nEackCnt; nEach++) {
						int nComplet = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
						int nValueN = Sun_Util.BufferGet_Int(pBuffer, nIdx); nIdx += 4;
						CStage_Quest pQuest = m_pclAllStageQuest[i][j][k][nEach];
						if(pQuest != null) {
							if(nComplet == 1) {
								pQuest.m_bComplet = true;
							}
							else {
								pQuest.m_bComplet = false;
							}
							pQuest.m_nData[0] = nValueN;
						}
					}
				}
			}
		}
	}
	
	// 세이브 파일에 현재 wave 정보 추가
	public static int Save_NowWaveData(byte[] pBuffer, int nIn_Idx) {

		// Writes a presence int per stage slot, 1 followed by that slot's 12-int record or 0
		// alone, then the same for the unexpected quest. It returns the total bytes so the caller
		// can keep appending. Only slots with a linked definition get a record.
		int nIdx = 0;
		int nValue;
		
		for(int i = 0; i < _STAGE_EACH_MAXCNT; i++) {
			if(m_pclStageQuest[i] != null && m_pclStageQuest[i].m_pclQuest != null) {
				nValue = 1;
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nValue);
				nIdx += m_pclStageQuest[i].Save_NowWaveData(pBuffer, nIn_Idx + nIdx);
			}
			else {
				nValue = 0;
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nValue);
			}
		}
		if(m_pclUnexpectedQuest != null) {
			nValue = 1;
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nValue);
			nIdx += m_pclUnexpectedQuest.Save_NowWaveData(pBuffer, nIn_Idx + nIdx);
		}
		else {
			nValue = 0;
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nValue);
		}
		
		return nIdx;
	}
	
	// 세이브 파일에 현재 wave 정보 처리
	public static int Load_NowWaveData(byte[] pBuffer, int nIn_Idx) {

		int nIdx = 0;
		int nValue;
		
		for(int i = 0; i < _STAGE_EACH_MAXCNT; i++) {
			nValue = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
			if(nValue != 0) {
				// The record is loaded into the existing slot object, so Init must already have
				// set m_pclStageQuest for the same stage. Process(false) then re-derives the flag
				// from the loaded counters.
				nIdx += m_pclStageQuest[i].Load_NowWaveData(pBuffer, nIn_Idx + nIdx);
				m_pclStageQuest[i].Process(false);
			}
		}
		nValue = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx); nIdx += 4;
		if(nValue != 0) {
			// The unexpected quest is recreated and linked through its stored id, because the
			// record carries an id rather than a reference.
			m_pclUnexpectedQuest = new CStage_Quest();
			nIdx += m_pclUnexpectedQuest.Load_NowWaveData(pBuffer, nIn_Idx + nIdx);
			m_pclUnexpectedQuest.m_pclQuest = m_pclQuestInfo[m_pclUnexpectedQuest.m_nQuestID];
			m_pclUnexpectedQuest.Process(false);
		}
		
		return nIdx;
	}

	// 스테이지 시작 시 퀘스트 변수 초기화
	public static void Init() {
		// 현재 스테이지 설정
		int nThema = Game_Data.Get_Thema();
		int nStage = Game_Data.Get_Stage();
		int nStageLv = Game_Data.Get_StageLv();
		
		// The slots alias the table entries, so counters updated during play are exactly what
		// Save_File later writes.
		for(int i=0; i<_STAGE_EACH_MAXCNT; i++) {
			m_pclStageQuest[i] = m_pclAllStageQuest[nThema][nStage][nStageLv][i];
			// 유지되지 않는 설정은 초기화
			if(m_pclStageQuest[i] != null)
				m_pclStageQuest[i].Init_Data();
		}
	}

	// 퀘스트 변수 삭제
	public static void Release() {
		// Clears definitions, the unexpected quest and the font strings. m_pclStageQuest and
		// m_pclAllStageQuest still hold their entries and the definition references inside them.
		Release_StageQuest();
		for(int i=0; i<29; i++) {
			m_pclQuestInfo[i] = null;
		}
		Release_FontDraw();
	}
	
	// 퀘스트 개별 변수 삭제
	public static void Release_StageQuest() {

		m_pclUnexpectedQuest = null;
	}
	
	// 해당 퀘스트 값 초기화
	public static void Reset_Data(int nQuest_kind) {
		// Zeroes the counters of every active stage slot whose definition id matches; the
		// unexpected quest is not touched.
		for(int i=0; i<_STAGE_EACH_MAXCNT; i++) {
			if(m_pclStageQuest[i] != null && 
				m_pclStageQuest[i].m_pclQuest != null &&
				m_pclStageQuest[i].m_pclQuest.m_nID == nQuest_kind) {
				
				m_pclStageQuest[i].Reset_Data();
			}
		}
	}
	
	// 해당 퀘스트에 값 누적
	public static void Add_Data(int nQuest_kind) {
		// Default: add one with qualifier -1, which every slot counts regardless of m_nValue[1].
		Add_Data(nQuest_kind, 1, -1, false);
	}
	// 해당 퀘스트에 값 누적
	public static void Add_Data(int nQuest_kind, int nAdd_Data0) {
		Add_Data(nQuest_kind, nAdd_Data0, -1, false);
	}
	public static void Add_Data(int nQuest_kind, int nAdd_Data0, int nAdd_Data1) {
		Add_Data(nQuest_kind, nAdd_Data0, nAdd_Data1, false);
	}
	public static void Add_Data(int nQuest_kind, int nAdd_Data0, int nAdd_Data1, boolean bSub) {
		CStage_Quest pclStageQuest;
		CGame_QusetData pclQuest;
		// Updates every active slot with the given definition id, then the unexpected quest.
		// Because Process runs with false here, a normal quest expecting a successful mission
		// cannot latch yet; that waits for Result_Quest with the real outcome.
		for(int i=0; i<_STAGE_EACH_MAXCNT; i++) {
			pclStageQuest = m_pclStageQuest[i];
			if(pclStageQuest != null) {
				pclQuest = pclStageQuest.m_pclQuest;
				if(pclQuest != null && pclQuest.m_nID == nQuest_kind) {
					if(bSub != false) {
						pclStageQuest.Add_DataSub(nAdd_Data0, nAdd_Data1);
					}
					else {
						pclStageQuest.Add_Data(nAdd_Data0, nAdd_Data1);
					}
					pclStageQuest.Process(false);
				}
			}
		}
		if(m_pclUnexpectedQuest != null) {
			pclQuest = m_pclUnexpectedQuest.m_pclQuest;
			if(pclQuest != null && nQuest_kind == pclQuest.m_nID) {
				if(bSub != false) {
					m_pclUnexpectedQuest.Add_DataSub(nAdd_Data0, nAdd_Data1);
				}
				else {
					m_pclUnexpectedQuest.Add_Data(nAdd_Data0, nAdd_Data1);
				}
				m_pclUnexpectedQuest.Process(false);
			}
		}
	}
	
	// 퀘스트인지 아닌지 체크
	public static boolean IsQuest(int idx) {
		// Valid indices are 0 to 3: 0 to 2 are stage slots and 3 is the unexpected quest.
		if(idx < 0 || idx > _STAGE_EACH_MAXCNT) {
			return false;
		}
		if(idx < _STAGE_EACH_MAXCNT) {
			if(m_pclStageQuest[idx] != null) {
				return true;			
			}
		}
		else if(idx <= _STAGE_EACH_MAXCNT) {
			if(m_pclUnexpectedQuest != null) {
				return true;			
			}
		}
		
		return false;
	}
	
	// 해당 퀘스트 결과값 받기
	// 완료 상태가 다른 경우는 TRUE, 같다면 FALSE        
	public static boolean Result_Quest(int idx) {
		return Result_Quest(idx, false, false);
	}
	public static boolean Result_Quest(int idx, boolean bMissionSuccess) {
		return Result_Quest(idx, bMissionSuccess, false);
	}
	public static boolean Result_Quest(int idx, boolean bMissionSuccess, boolean bIsComplet) {
		// Evaluates the slot with the real outcome, then asks IsChangeComplet. With bIsComplet
		// true, a positive answer sets m_bComplet so later calls return false. An index above 3 or
		// an empty slot gives false.
		if(idx < 0) return false;
		boolean bRet = false;
		CStage_Quest pQuest = null;
		if(idx < _STAGE_EACH_MAXCNT) {
			if(m_pclStageQuest[idx] == null) return false;
			pQuest = m_pclStageQuest[idx];
			m_pclStageQuest[idx].Process(bMissionSuccess);
			bRet = m_pclStageQuest[idx].IsChangeComplet();
		}
		else if(idx <= _STAGE_EACH_MAXCNT) {
			if(m_pclUnexpectedQuest == null) return false;
			pQuest = m_pclUnexpectedQuest;
			m_pclUnexpectedQuest.Process(bMissionSuccess);
			bRet = m_pclUnexpectedQuest.IsChangeComplet();
		}                              
		else return false;
		
		// 이전 완료값과 현재의 값이 다른 경우에만 유효함.
		if(bRet != false && bIsComplet != false && pQuest != null) {
			pQuest.m_bComplet = true;
		}
		
		return bRet;
	}

	// 해당 퀘스트 완료 여부
	public static boolean Get_ResultQuest(int idx) {
		// Returns the stored completion flag without re-evaluating progress.
		boolean bRet = false;
		if(idx < 0) return bRet;
		if(idx < _STAGE_EACH_MAXCNT) {
			if(m_pclStageQuest[idx] == null) return bRet;
			bRet = m_pclStageQuest[idx].Get_Complet();
		}
		else if(idx <= _STAGE_EACH_MAXCNT) {
			if(m_pclUnexpectedQuest == null) return bRet;
			bRet = m_pclUnexpectedQuest.Get_Complet();
		}                              
		return bRet;
	}
	
	// 퀘스트의 보상 정보를 받아옴
	public static void Reward_Quest(int idx, int []pnKind, int []pnValue) {
		// pnKind needs one element and pnValue two. On an early return pnValue[1] keeps whatever
		// the caller passed.
		pnKind[0] = EQUEST_REWARD_NONE;
		pnValue[0] = 0;
		if(idx < 0 || idx > _STAGE_EACH_MAXCNT) {
			return;
		}
		CStage_Quest pclStageQuest = null;
		if(idx < _STAGE_EACH_MAXCNT) {
			if(m_pclStageQuest[idx] == null) return;
			pclStageQuest = m_pclStageQuest[idx];
		}
		else if(idx <= _STAGE_EACH_MAXCNT) {
			if(m_pclUnexpectedQuest == null) return;
			pclStageQuest = m_pclUnexpectedQuest;
		}                              
		else return;

		pnKind[0] = pclStageQuest.m_nRewardKind;
		pnValue[0] = pclStageQuest.m_nReward[0];
		pnValue[1] = pclStageQuest.m_nReward[1];		
	}

	public static void Release_FontDraw() {

		if(pFTGL != null) pFTGL.Release();
		pFTGL = null;
	}

	private static TString pFTGL = null;
	/**
	 * Registers string ids 0 to 3 for names and 10 to 13 for descriptions, with id 3 for the
	 * unexpected quest. Call it after Init and Load_StageData, and again when counters change,
	 * since the descriptions embed progress.
	 */
	public static void Set_FontDraw(int w, int nSize, int option) {
		
		pFTGL = new TString();
		pFTGL.Init("NanumGothicBold.ttf");
		
		for(int i=0; i<=_STAGE_EACH_MAXCNT; i++) {			
			CGame_QusetData pclQuest = null;
			String ptem;
			CStage_Quest pclStageQuest;
			if(i < _STAGE_EACH_MAXCNT) {
				if(m_pclStageQuest[i] == null) {
					ptem = TLang.Get("퀘스트가 없습니다.");
					pFTGL.AddString(i, ptem);
					pFTGL.AddString(i + 10, ptem);
					continue;
				}
				if(m_pclStageQuest[i].m_pclQuest == null) {
					ptem = TLang.Get("퀘스트가 없습니다.");
					pFTGL.AddString(i, ptem);
					pFTGL.AddString(i + 10, ptem);
					continue;
				}
				pclQuest = m_pclStageQuest[i].m_pclQuest;
				pclStageQuest = m_pclStageQuest[i];
			}
			else if(i > _STAGE_EACH_MAXCNT) {
				ptem = TLang.Get("퀘스트가 없습니다.");
				pFTGL.AddString(i, ptem);
				pFTGL.AddString(i + 10, ptem);
				continue;
			}
			else {
				if(m_pclUnexpectedQuest == null) {
					ptem = TLang.Get("돌발 퀘스트가 없습니다.");
					pFTGL.AddString(i, ptem);
					pFTGL.AddString(i + 10, ptem);
					continue;
				}
				if(m_pclUnexpectedQuest.m_pclQuest == null) {
					ptem = TLang.Get("돌발 퀘스트가 없습니다.");
					pFTGL.AddString(i, ptem);
					pFTGL.AddString(i + 10, ptem);
					continue;
				}
				pclQuest = m_pclUnexpectedQuest.m_pclQuest;
				pclStageQuest = m_pclUnexpectedQuest;
			}			
			
			// 이름
			ptem = pclQuest.m_cNameText;
			pFTGL.AddString(i, ptem);

			// 내용
			ptem = "";
			// m_nValueIdx chooses each value's argument position, so the definition text can place
			// the target and the qualifier in either order.
			String[] pAddTem = {"", ""};
			if(pclQuest.m_nKind >= 0) {
				if(pclQuest.m_nValueIdx[0] >= 0) {
					pAddTem[pclQuest.m_nValueIdx[0]] = ""+pclStageQuest.m_nValue[0];
				}
				if(pclQuest.m_nValueIdx[1] >= 0) {
					switch(pclQuest.m_nKind) {
					case 0:	// 스킬
						pAddTem[pclQuest.m_nValueIdx[1]] = "'"+Game_SkillMng.Get_SkillName(pclStageQuest.m_nValue[1])+"'";
						break;
					case 1:	// 타워
						// The tower qualifier is stored one-based, hence the minus one before the
						// name lookup.
						pAddTem[pclQuest.m_nValueIdx[1]] = "'"+Game_TowerMng.Get_TowerName(pclStageQuest.m_nValue[1] - 1) +"'";
						break;
					case 2:
						pAddTem[pclQuest.m_nValueIdx[1]] = ""+pclStageQuest.m_nValue[1];
						break;
					case 3:	// 유닛
						pAddTem[pclQuest.m_nValueIdx[1]] = "'"+Game_UnitMng.Get_UnitName(pclStageQuest.m_nValue[1])+"'";
						break;
					case 4:
						pAddTem[pclQuest.m_nValueIdx[1]] = ""+pclStageQuest.m_nValue[1];
						break;
					}
				}
				TSystem.Debug("0##############", pAddTem[0]+", "+pAddTem[1]);
				if(pAddTem[0] == null) {
					pAddTem[0] = "";
					TSystem.Debug("1#############", ""+i);
				}
				if(pAddTem[1] == null) {
					pAddTem[1] = "";
					TSystem.Debug("2#############", ""+i);
				}
				if(pclQuest.m_nValueIdx[0] >= 0 && pclQuest.m_nValueIdx[1] >= 0) {
					// Example: m_nValueIdx {0,1}, target 5 and kind 1 give the arguments "5" and
					// the quoted tower name, in that order.
					ptem = String.format(pclQuest.m_cInfoText, pAddTem[0], pAddTem[1]);
				}
				else if(pclQuest.m_nValueIdx[0] < 0 && pclQuest.m_nValueIdx[1] < 0) {
					ptem = String.format(pclQuest.m_cInfoText, pclQuest.m_cInfoText);
				}
				else if(pclQuest.m_nValueIdx[0] >= 0) {
					ptem = String.format(pclQuest.m_cInfoText, pAddTem[pclQuest.m_nValueIdx[0]]);
				}
				else if(pclQuest.m_nValueIdx[1] >= 0) {
					ptem = String.format(pclQuest.m_cInfoText, pAddTem[pclQuest.m_nValueIdx[1]]);
				}
				if(pclStageQuest.m_bComplet != false) {
					ptem = String.format(TLang.Get("%s(완료)"), ptem);			
				}
				else {
					// Appends progress such as "(2/5)" for counter 2 and target 5; completed
					// quests get the localized completion suffix instead.
					ptem = String.format("%s(%d/%d)", ptem, pclStageQuest.m_nData[0], pclStageQuest.m_nValue[0]);
				}
			}
			else {
				// A negative kind formats only the target count into the text.
				pAddTem[0] = String.format("%d",  pclStageQuest.m_nValue[0]);
				ptem = String.format(pclQuest.m_cInfoText, pAddTem[0]);
				if(pclStageQuest.m_bComplet != false) {
					ptem = String.format(TLang.Get("%s(완료)"), ptem);			
				}
				else {
					ptem = String.format("%s(%d/%d)", ptem, pclStageQuest.m_nData[0], pclStageQuest.m_nValue[0]);
				}
			}
			pFTGL.AddString(i + 10, ptem);
		}
		pFTGL.RegString(w, nSize, option);
	}
	
	public static void Draw(int idx, POINT pt, boolean bName, int color, int option) {
		Draw(idx, pt.x, pt.y, bName, color, option);
	}
	
	public static void Draw(int idx, int x, int y, boolean bName, int color, int option) {
		// bName picks the name id idx or the description id idx+10. Nothing is drawn before
		// Set_FontDraw or after Release_FontDraw.
		if(pFTGL != null) {
			if(bName != false) {
				pFTGL.PutReg(x, y, color, 1.0f, 0.0f, option, idx);
			}
			else {
				pFTGL.PutReg(x, y, color, 1.0f, 0.0f, option, idx + 10);				
			}
		}
	}
	// }}
	// }}Function
}
