/*
 * Keeps the tower definitions and every placed tower of a match in static state. Load_Data parses
 * the tab-separated tower table into per-ID, per-level records and links them into upgrade trees.
 * TowerData_Updata then copies those records into a game table with unlock checks and research
 * bonuses, and fills the build-menu rows; missile and attack data are attached afterwards through
 * the Add_ methods. MakeLich and MakeTower create Game_Tower objects from the game table and
 * append them to one shared list. Proccess ticks that list each frame, the collision queries scan
 * it, and the wave save and load routines walk it in list order; tower animations load lazily per
 * ID and Release_Image frees them.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.util.Log;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TSystem;

public class Game_TowerMng {
	/**
	 * Offsets double as tower IDs: MakeTower compares a record's nID against them, and they index
	 * gpTowerAniFile and the 24-row data tables. The table file writes them one-based in the
	 * hundreds, so ID 3 appears as a 4xx code.
	 */
	public static final int TWR_OFF_ARROW0		= 0;	// 화살탑 Lv1
	public static final int TWR_OFF_ARROW1		= 1;	// 화살탑 Lv2
	public static final int TWR_OFF_ARROW2		= 2;	// 화살탑 Lv3
	public static final int TWR_OFF_SUNKEN0		= 3;	// 함정탑 Lv1
	public static final int TWR_OFF_SUNKEN1		= 4;	// 함정탑 Lv2
	public static final int TWR_OFF_SUNKEN2		= 5;	// 함정탑 Lv3
	public static final int TWR_OFF_MAGIC0		= 6;	// 마법탑 Lv1
	public static final int TWR_OFF_MAGIC1		= 7;	// 마법탑 Lv2
	public static final int TWR_OFF_MAGIC2		= 8;	// 마법탑 Lv3
	public static final int TWR_OFF_AIR0		= 9;	// 포격탑 Lv1
	public static final int TWR_OFF_AIR1		= 10;	// 포격탑 Lv2
	public static final int TWR_OFF_AIR2		= 11;	// 포격탑 Lv3
	public static final int TWR_OFF_ZIGGURAT0	= 12;	// 지구라트 Lv1
	public static final int TWR_OFF_ZIGGURAT1	= 13;	// 지구라트 Lv2
	public static final int TWR_OFF_ZIGGURAT2	= 14;	// 지구라트 Lv3
	public static final int TWR_OFF_SLOW0		= 15;	// 슬로우탑 Lv1
	public static final int TWR_OFF_SLOW1		= 16;	// 슬로우탑 Lv2
	public static final int TWR_OFF_SLOW2		= 17;	// 슬로우탑 Lv3
	public static final int TWR_OFF_SOUL0		= 18;	// 소울타워 Lv1
	public static final int TWR_OFF_SOUL1		= 19;	// 소울타워 Lv2
	public static final int TWR_OFF_SOUL2		= 20;	// 소울타워 Lv3
	public static final int TWR_OFF_LONG0		= 21;	// 볼캐노 Lv1
	public static final int TWR_OFF_LONG2		= 22;	// 볼캐노 Lv2
	public static final int TWR_OFF_LONG3		= 23;	// 볼캐노 Lv3
	public static final int TWR_OFF_MAXCNT      = 24;
	/**
	 * The lich's record is recognised when its decoded ID plus one equals this value, that is a
	 * 50xx code, and it is kept outside the per-ID tables.
	 */
	public static final int TWR_OFF_LICH  = 50;	

	/**
	 * Slots of m_pAni_Lich: MakeLich loads the avatar robe into slot 0 and the equipped weapon
	 * into slot 1.
	 */
	public static final int LICH_ANI_ROBE		= 0;
	public static final int LICH_ANI_WEAPON		= 1;
	
	public static final int LICH_ANI_MAXCNT		= 2;

	/**
	 * One animation file per tower ID, indexed by nID in MakeTower, MakeTowerIdx and UpgradeTower,
	 * so its order must follow the ID constants.
	 */
	private static final String gpTowerAniFile[]       = { "ani_twe0000", "ani_twe0100", "ani_twe0200", "ani_twe0300", "ani_twe0400",		
															"ani_twe0500", "ani_twe0600", "ani_twe0700", "ani_twe0800", "ani_twe0900",
															"ani_twe1000", "ani_twe1100", "ani_twe1200", "ani_twe1300", "ani_twe1400",
															"ani_twe1500", "ani_twe1600", "ani_twe1700", "ani_twe1800", "ani_twe1900",
															"ani_twe2000", "ani_twe2100", "ani_twe2200", "ani_twe2300", };
	private static final String gpLichAniFile             = "ani_twe5000";
	
	/**
	 * Reads a build-menu row: column 0 is the root record and columns 1 to 3 are its branch
	 * upgrades as filled by TowerData_Updata; unfilled columns hold null.
	 */
	public static Tower_Data  Get_TowerTreeData(int idx, int tree_idx) {return m_pTowerTreeData[idx][tree_idx];};
	public static Tower_Data  Get_LichDefaultData() {return m_pDefaultLich;};
	public static Tower_Data  Get_LichData() {return m_pLich;};
	public static void        Set_LichData(Tower_Data clLichData) { m_pLich = clLichData;	};

	/**
	 * Number of filled rows in m_pTowerTreeData, reset and recounted by each TowerData_Updata
	 * call.
	 */
	private static int 				m_nTowerOffCnt;
	/**
	 * Build-menu rows, one per unlocked root tower, with room for 16 rows; column 0 is the root
	 * and columns 1 to 3 its branches.
	 */
	private static Tower_Data[][] 	m_pTowerTreeData 	= new Tower_Data[16][4];  //기본,1,2,3
	/**
	 * Per ID, how many records in the table name a record of this ID as their previous tower,
	 * counted during Load_Data.
	 */
	private static int        		m_nTowerTreeCnt[]	= new int        [TWR_OFF_MAXCNT];
	/**
	 * Records straight from the table file, indexed by ID and level; slots the file does not fill
	 * stay null.
	 */
	private static Tower_Data[][]	m_pTowerDefaultData = new Tower_Data[TWR_OFF_MAXCNT][10];
	/**
	 * Copies of the default records with research bonuses applied, rebuilt by TowerData_Updata;
	 * placed towers take their data from here.
	 */
	private static Tower_Data[][] 	m_pTowerGameData 	= new Tower_Data[TWR_OFF_MAXCNT][10];
	
	/**
	 * State-effect animation loaded by Load_Image and handed to every tower and to Set_HoldAni.
	 */
	private static TAni                  		m_pAni_Eff;
	private static Tower_Data 					m_pDefaultLich;
	private static Tower_Data 					m_pLich;
	/**
	 * Every live tower, the lich included, in creation order; save, load and the per-frame loop
	 * all follow this order.
	 */
	private static SysList						m_lstTower = new SysList();
	/**
	 * Per-ID tower animations, loaded on the first build or upgrade to that ID and shared by every
	 * tower of it.
	 */
	private static TAni[]                 		m_pAni              = new TAni[TWR_OFF_MAXCNT];
	private static TAni[]						m_pAni_Lich			= new TAni[LICH_ANI_MAXCNT];
	private static TSprite						m_pSpr_Eff;
	
	/**
	 * The lich's tower, which is also in m_lstTower; the methods below that use it without a null
	 * check need MakeLich to have run first.
	 */
	private static Game_Tower					m_pLichTower;

	/**
	 * Ten level badges built by Load_Image, one per frame of action 3 of the UI animation; each
	 * new tower receives the whole array.
	 */
	private static GAni[]					 	m_tAni_Lv = new GAni[10];
	
	private static TAni                       	m_pAni_Ui;
	public static TSprite					  	m_pSpr_BuffIcon = null;
	public static GImage						m_ImgBuffIcon = null;
	
	
	/**
	 * Result entry of the collision queries: the tower hit and, when requested, an offset point
	 * taken from that tower.
	 */
	public static class CColtest_TowerList extends SysData
	{
		public Game_Tower 	m_pTower = null;
		public POINT		m_pAddPt = null;		
	}

	/**
	 * Live non-lich towers, raised by MakeTower and MakeTowerIdx and lowered when Proccess drops a
	 * tower.
	 */
	private static int                        	m_nMakeTower_Cnt;
	/**
	 * Running ID handed to each new tower and then increased; towers rebuilt from a save do not
	 * advance it, because the saved value is restored instead.
	 */
	private static int                        	m_nMakeTower_ID;
	
	/**
	 * Slot 0 holds the revival damage bonus and slot 1 its remaining ticks; both go into wave
	 * saves.
	 */
	public static int                         	m_nRevivalDamageBuffer[] = new int[2];

	/**
	 * Resets the per-match counters and forgets the lich. It does not touch the tower list;
	 * Release_GameTower is the call that empties it.
	 */
	public static void    Init()
	{
		m_pLichTower = null;
		for(int i=0; i<TWR_OFF_MAXCNT; ++i)
		{
			m_nMakeTreeTowerCnt[i] 	= 0;
		}
		m_nMakeTower_Cnt 		= 0;
		m_nMakeTower_ID  		= 0;
		m_nRevivalDamageBuffer[0] = 0;
		m_nRevivalDamageBuffer[1] = 0;
	}

	/**
	 * Per tower ID, how many towers of that ID were built this match; a zero makes MakeTower fire
	 * the first-build quest event.
	 */
	private static int          	m_nMakeTreeTowerCnt[] = new int[TWR_OFF_MAXCNT];
	
	/**
	 * Writes the wave state at nIn_Idx and returns the number of bytes used. The layout is two
	 * buff ints, the lich, the list size, every non-lich tower in list order, 24 per-ID build
	 * counts, the live count and the next make ID. Load_NowWaveData reads the same order, so both
	 * must change together, and m_pLichTower must be set.
	 */
	public static int     		Save_NowWaveData(byte[] pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		for(int i=0; i<m_nRevivalDamageBuffer.length; ++i)
		{
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nRevivalDamageBuffer[i]);
		}
		nIdx += m_pLichTower.Save_NowWaveData(pBuffer, nIn_Idx+nIdx, true);
		// The count includes the lich, which is why the loader builds one tower fewer than it
		// reads.
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_lstTower.m_numData);
		
		CNode_GameTower pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
		while(pNodeGameTower != null)
		{
			Game_Tower pTower = pNodeGameTower.pGameTower;
			if(pTower.Get_Lich() == false)
				nIdx += pTower.Save_NowWaveData(pBuffer, nIn_Idx+nIdx, false);
			pNodeGameTower = (CNode_GameTower)pNodeGameTower.m_pNext;
		}
		
		for(int i=0; i<TWR_OFF_MAXCNT; ++i)
		{
			nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nMakeTreeTowerCnt[i]);
		}		
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nMakeTower_Cnt);
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nMakeTower_ID);

		return nIdx;
	}
    /**
     * Rebuilds saved towers by replaying them through MakeLich and MakeTower. Those calls receive
     * save data, so they skip quest events and counters, which are then overwritten by the saved
     * counts. Each int read advances by 4 bytes, so the layout holds only while BufferSet_Int
     * writes 4 bytes per int. One Tower_WaveSaveData object is reused for every record.
     */
    public static int           Load_NowWaveData(byte[] pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		Tower_WaveSaveData pData = new Tower_WaveSaveData();

		{
			for(int i=0; i<m_nRevivalDamageBuffer.length; ++i)
			{
				m_nRevivalDamageBuffer[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx);
				nIdx += 4;
			}
		}
		// The lich record comes first in the buffer and must be built before the tower loop reads
		// on.
		nIdx += pData.Load_NowWaveData(pBuffer, nIn_Idx+nIdx);
		MakeLich(pData);
		
		int nTowerCnt = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx);
		nIdx += 4;
		
		// 저장된 타워 수에는 리치가 포함되어 있다
		for(int i=0; i<nTowerCnt-1; ++i)
		{
			nIdx += pData.Load_NowWaveData(pBuffer, nIn_Idx+nIdx);
			MakeTower(pData);
		}
		for(int i=0; i<m_nMakeTreeTowerCnt.length; ++i)
		{
			m_nMakeTreeTowerCnt[i] = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx);
			nIdx += 4;
		}
		m_nMakeTower_Cnt = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx);
		nIdx += 4;
		m_nMakeTower_ID = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx);
		nIdx += 4;

		return nIdx;
	}

	/**
	 * Frees the placed towers, then drops the missile and attack links held by the game-table
	 * records; the records themselves stay for reuse.
	 */
	public static void        Release()
	{
    	//Tower Release
    	Release_GameTower();
    	
    	//Data Release
		for(int i = 0; i < TWR_OFF_MAXCNT; i++)
		{
			for(int m=0; m<10; ++m)
			{
				if(m_pTowerGameData[i][m] == null)	continue;

		    	m_pTowerGameData[i][m].pMissileData				= null;
				m_pTowerGameData[i][m].pAttack_Default_Data		= null;
		    	m_pTowerGameData[i][m].pMissileData				= null;
				m_pTowerGameData[i][m].pAttack_Default_Data		= null;
		
			}
		}
		
	}

	/**
	 * Frees every tower, lich, effect, UI and buff-icon animation or sprite and nulls the fields,
	 * so the lazy loaders in MakeTower and UpgradeTower load them again on next use.
	 */
	public static void        Release_Image()
    { 
    	for(int i=0; i<TWR_OFF_MAXCNT; i++)
    	{
			TAniSun.Delete_Sun(m_pAni[i]);
			m_pAni[i] = null;
    	}
    	
    	for(int i=0; i<LICH_ANI_MAXCNT; ++i)
    	{
    		TAniSun.Delete_Sun(m_pAni_Lich[i]);
    		m_pAni_Lich[i] = null;
    	}
    	

    	TSpriteSun.Delete_Sun(m_pSpr_Eff);
    	m_pSpr_Eff = null;
        TAniSun.Delete_Sun(m_pAni_Eff);
        m_pAni_Eff = null;

        TAniSun.Delete_Sun(m_pAni_Ui);
        m_pAni_Ui = null;

    	// Buff Icon
    	TSpriteSun.Delete_Sun(m_pSpr_BuffIcon);
    	m_pSpr_BuffIcon = null;
    	
    }

	/**
	 * Unlinks the head before releasing its tower and rereads the head on each pass, so the loop
	 * ends once the list is empty.
	 */
	public static void    	Release_GameTower()
	{
		CNode_GameTower pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
		
		while(pNodeGameTower != null)
		{
			m_lstTower.RemoveHead();
			pNodeGameTower.pGameTower.Release();
			pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
		}
		
		m_lstTower.RemoveAll();
	}

	/**
	 * Ticks every tower once. The next node is fetched before a finished tower's node is removed,
	 * so removal never breaks the walk, and each removal lowers the live count. The revival buff
	 * then loses one tick per call.
	 */
	public static void		Proccess(int nRate)
	{
		CNode_GameTower pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
		while(pNodeGameTower != null)
		{
			Game_Tower pTower = pNodeGameTower.pGameTower;
			CNode_GameTower pReleaseTower = null;
			// 반환값이 10이면 리스트에서 제거한다
			if(pTower.Proccess(nRate) == 10)
				pReleaseTower = pNodeGameTower;
			pNodeGameTower = (CNode_GameTower)pNodeGameTower.m_pNext;
			if(pReleaseTower != null)
			{
				m_lstTower.Remove(pReleaseTower);
				m_nMakeTower_Cnt--;
			}
		}
		Proccess_RevivalDamageBuff();
	}

	public static void		Set_HoldAni(Game_Tower pTower)
	{
		pTower.Set_HoldAni(m_pAni_Eff);
	}

	/**
	 * Must run before any tower is built, since the badge array and effect animation are handed to
	 * each new tower.
	 */
	public static void      Load_Image()
    { 
        m_pAni_Eff  = TAniSun.Load_Sun("ani_tower_state");
        m_pAni_Ui  = TAniSun.Load_Sun("ani_game_ui");
        
        m_pSpr_BuffIcon = TSpriteSun.Load_Sun("spr_ui_game");
               
        // Badge i shows frame i of action 3, giving ten level images.
        for(int i=0; i<10; i++)
        {
        	m_tAni_Lv[i] = new GAni();
    		m_tAni_Lv[i].ptAni      = m_pAni_Ui;
	    	m_tAni_Lv[i].action     = 3;
	    	m_tAni_Lv[i].frame      = i;
        }
        m_ImgBuffIcon = new GImage();
        m_ImgBuffIcon.ptSpr = m_pSpr_BuffIcon;
        // Selects image 86 of the game UI sprite as the revival-buff icon drawn by
        // Draw_RevivalDamageBuffer.
        m_ImgBuffIcon.ID 	= 86;
    }

	/**
	 * Parses the "tower_default" resource, read into a 64 KB buffer, as tokens split on tab, CR or
	 * LF. An "E_DATA_0" token opens a record and the next 22 tokens fill its fields in order; the
	 * last field stores the record and links it into the upgrade tree. Levels of an ID must appear
	 * in ascending order, and a branch's previous tower must appear before the branch, because
	 * linking reads those slots.
	 */
	public static void        Load_Data()
    {
        byte[] pBuffer      = new byte[65536];
        String filename     = "tower_default";
        
        char[] seps         = new String("\t\r\n").toCharArray();
        String ptoken       = null;
        int[]  pIdx         = new int[5];

        int    nID          = 0;
        int    nLV          = 0;
        
        Tower_Data pTowerD 	= null;
        
        int nSection        = 0;
        Sun_Util.ResourceRead(filename, pBuffer, 65536, 5);
        
        int prvTowerID = 0;
        ptoken = Sun0_Util.strtok(pBuffer, seps);

        while(ptoken != null)
        {
            // 구조를 읽을때까지 기다린다
            if(ptoken.equals("E_DUMY"))
            {
                // Tokens after this marker fall into section 0, which the switch below ignores.
                nSection                = 0;
            }
            else if(ptoken.equals("E_DATA_0"))
            {
                // Opening a record counts it in pIdx[0] and resets the field index, so the next
                // token is read as the name.
                nSection                = 1;
                pIdx[nSection - 1]++;
                pIdx[nSection]          = 0; // 구조 초기화
                pIdx[nSection + 1]		= 0;
            }
            else
            {
                // Only section 1 is parsed; sections 2 to 4 have no handling.
                switch(nSection)
                {
                case 1:
                {
                    // pIdx[1] is the field number within the current record. Ranges in fields 3
                    // and 4 are scaled by 34/10000 with the integer multiplication done before the
                    // float division: 1500 becomes 51000/10000 = 5.1.
                    switch(pIdx[nSection])
                    {
                        // 타워 이름
	                    case 0:     
	                    	{	                    	
	                    		// A new record starts at the name field, so every later field
	                    		// writes into this object.
	                    		pTowerD = new Tower_Data();
	                    		pTowerD.tower_name = ptoken; 
	                    	}
	                    	break;
	                    // 탑 ID, Lv
	                    case 1:	                    	
	                    	{
	                    		// The code packs ID and level one-based: 302 gives ID 302/100-1 =
	                    		// 2 and level 302%100-1 = 1.
	                    		nID = Integer.parseInt(ptoken)/100-1;
	                    		nLV = Integer.parseInt(ptoken)%100-1;
	                    		pTowerD.nID = nID;
	                    		pTowerD.nLv = nLV;
	                    	}
	                    	break;
	                    // HP
	                    case 2:
                    	{	         	                        
	                        pTowerD.nHp = Integer.parseInt(ptoken);
                    	}
	                    	break;
                        // 최대 사정거리            	            
                        case 3:     pTowerD.fMaxAttack_Dist = (float)(Integer.parseInt(ptoken)*34/10000.0f);   break;
                        // 최소 사정거리               
                        case 4:     pTowerD.fMinAttack_Dist = (float)(Integer.parseInt(ptoken)*34/10000.0f);   break;
                        // 공격 딜레이                    
                        case 5:     pTowerD.nAttack_Delay   = Integer.parseInt(ptoken);                     break;
                        // 공격 프레임                                    
                        case 6:     pTowerD.nAttack_Frame   = Integer.parseInt(ptoken);                                     break;
                        // 공격타입
                        case 7:     pTowerD.nAttack_Type    = Integer.parseInt(ptoken);                                     break;
                        // 애니메이션 속도                         
                        case 8:     pTowerD.nAni_Delay      = Integer.parseInt(ptoken);                                     break;
                        // 데미지가 있는가?                         
                        case 9:     
                        	{
                            	// Any non-zero value marks the tower as dealing damage; field 12
                            	// treats its arrow flag the same way.
                            	if(Integer.parseInt(ptoken) == 0) 	  pTowerD.bIsDemage = false;
                            	else									pTowerD.bIsDemage = true;
                        	}
                        	break;
                        // 공격 위치 X                    
                        case 10:    pTowerD.tAtk_Pt.x		= Integer.parseInt(ptoken);                                     break;
                        // 공격 위치 Y                           
                        case 11:    pTowerD.tAtk_Pt.y		= Integer.parseInt(ptoken);                                     break;
                        // 화살모양있는가?                        
                        case 12:   
                        	{
                        		if(Integer.parseInt(ptoken) == 0) 	pTowerD.bArrow 	= false;
                        		else 								pTowerD.bArrow 	= true;
                        	}
                        	break;
                        // 이전 타워가 무엇이냐                               
                        case 13:    prvTowerID        	= Integer.parseInt(ptoken);                                 break;
                        // 타워 구입비                        
                        case 14:  	
                        	{
                        		// Sell cost starts equal to the buy cost; field 21 adds the
                        		// predecessor's sell cost, so it accumulates the price paid along
                        		// the upgrade path.
                        		pTowerD.nBuyCost 		= Integer.parseInt(ptoken);
                        		pTowerD.nSellCost 		= pTowerD.nBuyCost;
                        	}
                        	break;
                        // 타워 정보                            
                        case 15:    pTowerD.cinfo 			= ptoken;                                             break;                        
                        // 생성 조건
                        case 16:    
                        	{
                        		// Every record starts locked; TowerData_Updata decides from this
                        		// condition whether it can be built.
                        		pTowerD.cMakeCondition 	= (short)Integer.parseInt(ptoken);
                        		pTowerD.bMake			= false;
                        	}
                        	break;                        
                        case 17:    pTowerD.sInfo_Attack	= (short)Integer.parseInt(ptoken);                         break;                            
                        // 타워 정보                                
                        case 18:    pTowerD.sInfo_AtkSpd	= (short)Integer.parseInt(ptoken);                         break;                            
                        // 타워 정보                            
                        case 19:    pTowerD.sInfo_Range		= (short)Integer.parseInt(ptoken);                         break;                            
                        // 타워 정보                    
                        case 20:    pTowerD.sInfo_ATKType 	= (short)Integer.parseInt(ptoken);                         break;                            
                        // 타워 정보                        
                        case 21:
                        	{
                        		// Field 21 is the last one, so the record is complete here and can
                        		// be stored and linked.
                        		pTowerD.sInfo_Info = ptoken; 
                        		// A lich code stores the record as the live lich with its ID
                        		// forced to 50, plus a separate default record built from it.
                        		if(nID + 1 == TWR_OFF_LICH)
                        		{
                        			m_pLich 				= pTowerD; 
                        			m_pLich.nID 		= TWR_OFF_LICH;
                        			
                        			m_pDefaultLich = new Tower_Data(m_pLich, 0);
                        		}
                        		else
	                        	{
                        			// Indexing by decoded ID and level assumes the hundreds part
                        			// lies between 1 and 24 and the level part between 1 and 10.
                        			m_pTowerDefaultData[nID][nLV] 	= pTowerD; 
		                            
	                        		// Level links: with level 1 costing 100 and level 2 costing
	                        		// 150, level 2 sells for an accumulated 250, and its main
	                        		// level is one above level 1.
	                        		if(nLV > 0)		
		                        	{
		                        		m_pTowerDefaultData[nID][nLV].pPrvTower				= m_pTowerDefaultData[nID][nLV-1];
		                        		m_pTowerDefaultData[nID][nLV-1].pNextTower[0]		= m_pTowerDefaultData[nID][nLV];
		                        		m_pTowerDefaultData[nID][nLV].nSellCost 			+= m_pTowerDefaultData[nID][nLV-1].nSellCost;
		                        		m_pTowerDefaultData[nID][nLV].nMainLv     			= m_pTowerDefaultData[nID][nLV-1].nMainLv +1;
		                        	}
		            				// The branch count for this ID restarts at its base level, so
		            				// records that name it as previous tower must come after it.
		            				if(nLV == 0)		m_nTowerTreeCnt[nID]        = 0;
                            		
		            				// A non-zero previous-tower code links this record as a
		            				// branch, decoded like field 1: 305 means ID 2, level 4. The
		            				// parent is marked bMain, its ID's branch count rises, and
		            				// this record takes the parent's first free of three next
		            				// slots, adding the parent's sell cost and taking its main
		            				// level plus one. A fourth branch finds no free slot.
		            				if(prvTowerID > 0)	
		                            {
		            					//이전 타워 연결
		                            	m_pTowerDefaultData[nID][nLV].pPrvTower   				= m_pTowerDefaultData[prvTowerID/100-1][prvTowerID%100-1];            	
		                            	m_pTowerDefaultData[prvTowerID/100-1][prvTowerID%100-1].bMain 	= true;
		                            	m_nTowerTreeCnt[prvTowerID/100-1]++;      
		                                          
		                                for(int i=0; i<3; i++)	//3개의 분기 돈다
		                                {
		                                    if(m_pTowerDefaultData[prvTowerID/100-1][prvTowerID%100-1].pNextTower[i] == null)
		                                    {
		                                    	m_pTowerDefaultData[prvTowerID/100-1][prvTowerID%100-1].pNextTower[i] = m_pTowerDefaultData[nID][nLV];
		                                    	m_pTowerDefaultData[nID][nLV].nSellCost += m_pTowerDefaultData[prvTowerID/100-1][prvTowerID%100-1].nSellCost;
		                                    	m_pTowerDefaultData[nID][nLV].nMainLv = m_pTowerDefaultData[prvTowerID/100-1][prvTowerID%100-1].nMainLv +1;
		                                    	break;
		                                    }
		                                }
		                            }
		                            // The successor count goes to the level below when there is
		                            // one, otherwise to the branch parent.
		                            if(nLV > 0)	
		                            {
		                            	m_pTowerDefaultData[nID][nLV-1].nNextTowerCnt++;
		                            }
		            				else if(nLV == 0 && m_pTowerDefaultData[nID][nLV].pPrvTower != null)
		            				{
		            					m_pTowerDefaultData[nID][nLV].pPrvTower.nNextTowerCnt++;
		            				}
	                            }	                        	
                        	}
                            break;                            
                    }
                    // Advanced for every token in section 1, including any past field 21, which
                    // the switch ignores.
                    pIdx[nSection]++; 
                }
                break;

                case 2:
                    break;

                case 3:
                    break;

                case 4:
                    break;
                }
            }
            // A null buffer continues tokenizing from where the previous call stopped, as the C
            // function does.
            ptoken = Sun0_Util.strtok(null, seps);
        }

    }
	
	/**
	 * Rebuilds the game table and build-menu rows from the default records; call it after
	 * Load_Data. Its results depend on stage progress and research at the time of the call.
	 */
	public static void TowerData_Updata()
	{
        m_nTowerOffCnt = 0;
        
        int[] nEachTowerData = new int[5];
		
		for(int i=0; i<TWR_OFF_MAXCNT; ++i)
		{
			for(int m=0; m<10; ++m){
				if(m_pTowerDefaultData[i][m] == null)	continue;

				//Make Condition Chack -------------------------------------------------------------------------
				if(m_pTowerDefaultData[i][m].cMakeCondition < 0)
				{
					// 무조껀
					m_pTowerDefaultData[i][m].bMake = true;
				}
				else if(m_pTowerDefaultData[i][m].cMakeCondition >= 100)
				{
					// A condition of 100 or more encodes a stage one-based: 203 checks
					// Get_StageOpen(1, 0, 2). Values from 0 to 99 leave the record locked. The
					// unlock is written to the default record, and nothing here sets it back to
					// false.
					int nT = m_pTowerDefaultData[i][m].cMakeCondition / 100 - 1;
					int nS = m_pTowerDefaultData[i][m].cMakeCondition % 100 - 1;
					
					if(Game_Data.Get_StageOpen(nT, 0, nS))
					{
						//열린다.
						m_pTowerDefaultData[i][m].bMake = true;
					}
				}
				
				//Game Data 업데이트
		    		m_pTowerGameData	[i][m] = new Tower_Data(m_pTowerDefaultData[i][m], 0);
		    		
		    		//연구 보너스 적용 (사정거리, 공격 딜레이)
		    		for( int k=0; k<nEachTowerData.length; ++k )
		    		{
		    			// Cleared before each query so that values from the previous ID cannot
		    			// carry over into a slot the query leaves unwritten.
		    			nEachTowerData[k] = 0;
		    		}
		    		Game_TowerResearch.Get_EachTower(i, nEachTowerData);
		    		// Slot 3 raises range and slot 2 shortens attack delay, both in hundredths of
		    		// a percent: range 5.1 with 1000 becomes 5.61, and delay 30 with 500 loses
		    		// 30*500/10000 = 1, truncated by integer division.
		    		m_pTowerGameData   	[i][m].fMaxAttack_Dist		+= (m_pTowerGameData[i][m].fMaxAttack_Dist*nEachTowerData[3])/10000.0f;
		    		m_pTowerGameData   	[i][m].nAttack_Delay		-= (m_pTowerGameData[i][m].nAttack_Delay*nEachTowerData[2])/10000;
		    		
					if(m_pTowerGameData[i][m].nID +1 == TWR_OFF_LICH)
					{
						m_pDefaultLich = m_pTowerGameData[i][m];
						m_pLich = m_pTowerGameData[i][m];
					}
									
					//트리 데이터 갱신
					if(m_pTowerGameData[i][m].bMake == true && m_pTowerGameData[i][m].pPrvTower == null)
					{
						// An unlocked record with no previous tower opens a new menu row holding
						// the ID's level 0 record; only base records lack a previous tower.
						m_pTowerTreeData	[m_nTowerOffCnt][0] = m_pTowerGameData[i][0];
						m_nTowerOffCnt++;
					}

					//포인터 갱신 해주고
					if(m_pTowerGameData[i][m].pNextTower[1] != null && m_nTowerOffCnt > 0
							&& m_pTowerTreeData[m_nTowerOffCnt - 1][0] == m_pTowerGameData[i][0])
					{
						// When a record of the ID in the newest row has a second branch, its three
						// next slots become columns 1 to 3 of that row; a record with a single
						// successor never fills them.
						for(int k=0; k<3; ++k)
						{
							m_pTowerTreeData	[m_nTowerOffCnt - 1][k + 1] = m_pTowerGameData[i][m].pNextTower[k];
						}
					}
			}
		}

		//Game Data 업데이트 포인터 수정
		for(int i=0; i<TWR_OFF_MAXCNT; ++i)
		{
			// Whatever successor links the copies carry are replaced here: each slot points to the
			// game record at the ID and level named by the default record's slot, so upgrades lead
			// to bonus-applied records.
			for(int m=0; m<10; ++m){
				for(int k=0; k<3; ++k)
				{
					if(m_pTowerDefaultData[i][m] == null)
					{
						if(m_pTowerGameData[i][m] != null)
							m_pTowerGameData[i][m].pNextTower[k] = null;
					}
					else if(m_pTowerDefaultData[i][m].pNextTower[k] != null)
					{
						int nID = m_pTowerDefaultData[i][m].pNextTower[k].nID;
						int nLV = m_pTowerDefaultData[i][m].pNextTower[k].nLv;					
						m_pTowerGameData   	[i][m].pNextTower[k] = m_pTowerGameData[nID][nLV];
					}
					else 
						m_pTowerGameData   	[i][m].pNextTower[k] = null;
				}
			}
		}

	}
	
	public static Tower_Data[][]   	GetTowerDataList()			{return m_pTowerDefaultData;               };
	/**
	 * Call after TowerData_Updata, which creates the game records this writes into.
	 */
	public static void    	Add_MissileData(int id, int lv, Missile_Data  pData) 	
	{
		m_pTowerGameData   	[id][lv].pMissileData   			= pData;
	};
	
	public static void    	Add_LichMissileData(Missile_Data  pData)	
	{
		m_pLich.pMissileData   			= pData;
	};
	
	public static void    	Add_Lich_Default_MissileData(Missile_Data  pData)	
	{
		m_pDefaultLich.pMissileData   	= pData;
	};
	
	public static void    	Add_AttackData(int id, int lv, Attack_Data	pAttack_Data) 			
	{
		// The attack data takes the tower's attack type, and one object serves as both default and
		// in-use data, so a change to one shows in the other.
		pAttack_Data.nTower_Attack_Type     = m_pTowerGameData   	[id][lv].nAttack_Type;
		m_pTowerGameData   	[id][lv].pAttack_Default_Data   	= pAttack_Data;
		m_pTowerGameData   	[id][lv].pAttack_Use_Data   		= m_pTowerGameData   	[id][lv].pAttack_Default_Data;
	};
	
	public static void    	Add_LichAttackData(Attack_Data pAttack_Data)		
	{ 
		// The lich gets two separate copies, so bonuses added to the use data, as MakeLich does
		// for weapon damage, leave the default damage intact.
		m_pLich.pAttack_Default_Data  	= new Attack_Data();
		m_pLich.pAttack_Default_Data.Copy(pAttack_Data);
		m_pLich.pAttack_Use_Data   		= new Attack_Data();
		m_pLich.pAttack_Use_Data.Copy(pAttack_Data);
	};
	
	public static void    	Add_Lich_Default_AttackData(Attack_Data pAttack_Data)	
	{ 
		// Same separate copies for the default lich record.
		m_pDefaultLich.pAttack_Default_Data  	= new Attack_Data();
		m_pDefaultLich.pAttack_Default_Data.Copy(pAttack_Data);
		m_pDefaultLich.pAttack_Use_Data     		= new Attack_Data();
		m_pDefaultLich.pAttack_Use_Data.Copy(pAttack_Data);
	};
	
	/**
	 * Holds every tower within distance fD of pt whose action can change at the moment, passing
	 * nTime and nOff through; a null point does nothing.
	 */
	public static void		SetTowerHold(POINT pt, float fD, int nTime, int nOff)
	{
		// 예외처리...
		if(pt == null) return;

		CNode_GameTower   pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
		while(pNodeGameTower != null)
		{
            Game_Tower pBuildTower = pNodeGameTower.pGameTower;
            if( pBuildTower.IsChangeAction() && pBuildTower.ColTest(pt,fD) )
            {
            	pBuildTower.SetHold(nTime, nOff);
            }
            pNodeGameTower = (CNode_GameTower)pNodeGameTower.m_pNext;
		}               
		return;		
	}
	
	/**
	 * Builds a level 0 tower from game record [Idx][0] and counts it like a new build, but fires
	 * no quest events; it does nothing if the animation fails to load.
	 */
	public static void		MakeTowerIdx(Game_Tile.MAP_Tile pTile, int Idx)
	{
		int nID = m_pTowerGameData[Idx][0].nID;
		if(m_pAni[nID] == null) m_pAni[nID] = TAniSun.Load_Sun(gpTowerAniFile[nID]);
		if(m_pAni[nID] == null) return;
		
		Game_Tower pTower = new Game_Tower(m_pAni[nID], m_pAni_Eff, pTile, m_pTowerGameData[Idx][0], m_nMakeTower_ID, null);
		pTower.Set_LvImage(m_tAni_Lv);
		
        CNode_GameTower pNodeGameTower = new CNode_GameTower();
        pNodeGameTower.pGameTower = pTower;
        m_lstTower.AddTail(pNodeGameTower); 
        m_nMakeTower_Cnt++;
        m_nMakeTower_ID++;
	}
	public static void		MakeTower(Tower_WaveSaveData pData)
	{
		Game_Tile.MAP_Tile pTile = Game_Tile.Get_TileXY(pData.m_nTile_X, pData.m_nTile_Y);
		MakeTower(pTile, 0, pData);
	}
	public static void      MakeTower(Game_Tile.MAP_Tile pTile, int nTowerOff)
	{
		MakeTower(pTile, nTowerOff, null);
	}
	/**
	 * nTowerOff selects a build-menu row whose root gives the ID, at level 0; save data overrides
	 * both ID and level. The animation loads on first use, and a failed load returns silently
	 * without a tower.
	 */
	public static void      MakeTower(Game_Tile.MAP_Tile pTile, int nTowerOff, Tower_WaveSaveData pData)
	{
		int nID		= m_pTowerTreeData[nTowerOff][0].nID;
		int nLv		= 0;
		int nFrame	= m_nMakeTower_ID;

		if(pData != null)
		{
			nID		= pData.m_nTower_ID;
			nLv		= pData.m_nTower_Lv;
		}
		if(m_pAni[nID] == null) m_pAni[nID] = TAniSun.Load_Sun(gpTowerAniFile[nID]);
		if(m_pAni[nID] == null) return;

		Game_Tower pTower = new Game_Tower(m_pAni[nID], m_pAni_Eff, pTile, m_pTowerGameData[nID][nLv], m_nMakeTower_ID, pData);
		pTower.Set_LvImage(m_tAni_Lv);

        CNode_GameTower pNodeGameTower = new CNode_GameTower();
        pNodeGameTower.pGameTower = pTower;
        m_lstTower.AddTail(pNodeGameTower);

        // Only new builds report quests and advance the counters; loading restores the counters
        // from the save.
        if(pData == null)
        {
        	// Event 6 fires on the first build of this ID in the match, since the count is raised
        	// only afterwards.
        	if(m_nMakeTreeTowerCnt[nID] <= 0)
        		Game_QuestMng.Add_Data(6);
	        // 지구라트 타워 지음
            if(nID  == TWR_OFF_ZIGGURAT0)
            {
            	Game_QuestMng.Add_Data(28);
            }
            // 소울 타워 지음
            if(nID == TWR_OFF_SOUL0)
            {
            	Game_QuestMng.Add_Data(23, 1, -1, false);
            }
            // 새로운 타워를 지음
            m_nMakeTreeTowerCnt[nID]++;

            int nCnt = 0;
            for(int i=0; i<TWR_OFF_MAXCNT; ++i)
            {
            	if(m_nMakeTreeTowerCnt[i] > 0) nCnt++;
            }
        	Game_QuestMng.Add_Data(7);
        	Game_QuestMng.Add_Data(17, 1, nID+1);
            m_nMakeTower_Cnt++;
            m_nMakeTower_ID++;
        }
        
	}

	/**
	 * Places the lich on the tile stored in the save record.
	 */
	public static void      MakeLich(Tower_WaveSaveData pData)
	{
		Game_Tile.MAP_Tile pTile = Game_Tile.Get_TileXY(pData.m_nTile_X, pData.m_nTile_Y);
		MakeLich(pTile, pData);
	}
	public static void      MakeLich(Game_Tile.MAP_Tile pTile)
	{
		MakeLich(pTile, null);
	}

	/**
	 * Picks robe and weapon animations from the items in equipment slots 0 and 4, replacing
	 * whatever was loaded, then builds the lich tower, stores it as m_pLichTower and appends it to
	 * the list. Fresh placements also check the rarity of the items in slots 0 to 3 for quest
	 * events and take a make ID.
	 */
	public static void      MakeLich(Game_Tile.MAP_Tile pTile, Tower_WaveSaveData pData)
	{
		// With no weapon the lich uses weapon animation 0 of kind 1; with no avatar item, avatar
		// 0.
		int nWeapon_Idx  	= 0;
		int nWeapon_Kind 	= 1;
		int nAvata_Idx 		= 0;
		
        String ptem;

        if(Game_ItemMng.Get_UseEquipItem(0) != null)
        {
        	nWeapon_Idx  	= Game_ItemMng.Get_UseEquipItem(0).m_pBaseData.Ani_Idx;
        	nWeapon_Kind 	= Game_ItemMng.Get_UseEquipItem(0).m_pBaseData.sKind;
        }
        if(Game_ItemMng.Get_UseEquipItem(4) != null)
        	nAvata_Idx 	= Game_ItemMng.Get_UseEquipItem(4).m_pBaseData.sID;

        {
			// Weapon kinds 0 and 1 use robe variant 0, other kinds variant 1: avatar 12 with kind
			// 2 loads "ani_ava0121", and weapon 7 of kind 1 loads "ani_weapon0071".
			if(nWeapon_Kind == 0 || nWeapon_Kind == 1)
			{
 	        	ptem = String.format("ani_ava%03d%d", nAvata_Idx, 0);	        	
			}
			else
 	        	ptem = String.format("ani_ava%03d%d", nAvata_Idx, 1);
			// The old animation is freed before loading, so repeated calls, such as one per wave
			// load, do not keep earlier ones.
			TAniSun.Delete_Sun(m_pAni_Lich[LICH_ANI_ROBE]);
			m_pAni_Lich[LICH_ANI_ROBE] = null;
 	        m_pAni_Lich[LICH_ANI_ROBE] = TAniSun.Load_Sun(ptem);
 	        ptem = String.format("ani_weapon%03d%d", nWeapon_Idx, nWeapon_Kind);
 	        TAniSun.Delete_Sun(m_pAni_Lich[LICH_ANI_WEAPON]);
			m_pAni_Lich[LICH_ANI_WEAPON] = null;
 	        m_pAni_Lich[LICH_ANI_WEAPON] = TAniSun.Load_Sun(ptem);
		}
 		
 		Game_Data.Set_LichRevivalTimePer(Game_LichMng.Get_View_LichRevivalTime());
        	        
        TSpriteSun.Delete_Sun(m_pSpr_Eff);
    	m_pSpr_Eff	= null;	
		m_pSpr_Eff = TSpriteSun.Load_Sun("spr_ui_game");

		// 무기 종류에 따른 데미지 보너스
        m_pLich.pAttack_Use_Data.nDemage += (m_pLich.pAttack_Default_Data.nDemage*Game_SkillMng.Get_Weapon_DMGPer(nWeapon_Kind))/10000;
		Game_Tower pTower = new Game_Tower(m_pAni_Lich, m_pAni_Eff, m_pSpr_Eff, pTile, m_pLich, m_nMakeTower_ID, pData);
		
		m_pLichTower = pTower;
        CNode_GameTower pNodeGameTower = new CNode_GameTower();
        pNodeGameTower.pGameTower = pTower;
        m_lstTower.AddTail(pNodeGameTower); 

        if(pData == null)
        {
	        // Event 25 needs items in slots 0 to 3 that all have rarity 1 or more; event 26 needs
	        // each of those slots empty or below rarity 1.
	        if(Game_ItemMng.Get_UseEquipItem(0) != null
	        		&& Game_ItemMng.Get_UseEquipItem(0).m_pBaseData.cRareLv >= 1 
	        		&& Game_ItemMng.Get_UseEquipItem(1) != null 
	        		&& Game_ItemMng.Get_UseEquipItem(1).m_pBaseData.cRareLv >= 1 
	        		&& Game_ItemMng.Get_UseEquipItem(2) != null 
	        		&& Game_ItemMng.Get_UseEquipItem(2).m_pBaseData.cRareLv >= 1 
	        		&& Game_ItemMng.Get_UseEquipItem(3) != null 
	        		&& Game_ItemMng.Get_UseEquipItem(3).m_pBaseData.cRareLv >= 1)
	        {
	        	Game_QuestMng.Add_Data(25);
	        }
	        else if((Game_ItemMng.Get_UseEquipItem(0) == null || Game_ItemMng.Get_UseEquipItem(0) != null  && (Game_ItemMng.Get_UseEquipItem(0).m_pBaseData.cRareLv <= 0))
	        	&& (Game_ItemMng.Get_UseEquipItem(1) == null|| Game_ItemMng.Get_UseEquipItem(1) != null  && (Game_ItemMng.Get_UseEquipItem(1).m_pBaseData.cRareLv <= 0))
	        	&& (Game_ItemMng.Get_UseEquipItem(2) == null|| Game_ItemMng.Get_UseEquipItem(2) != null  && (Game_ItemMng.Get_UseEquipItem(2).m_pBaseData.cRareLv <= 0))
	        	&& (Game_ItemMng.Get_UseEquipItem(3) == null|| Game_ItemMng.Get_UseEquipItem(3) != null  && (Game_ItemMng.Get_UseEquipItem(3).m_pBaseData.cRareLv <= 0)))
	        {
	        	Game_QuestMng.Add_Data(26);
	        }
	        // The lich takes a make ID but is not counted among live towers.
	        m_nMakeTower_ID++;
        }
	}
	
	/**
	 * Switches the tower on pTile to branch idx of its current record and returns true on success.
	 * It returns false when the tile has no tower, the tower cannot change action now, the branch
	 * is empty, or the target animation fails to load; the last two cases also write a debug
	 * message.
	 */
	public static boolean      UpgradeTower(Game_Tile.MAP_Tile pTile,int idx)
	{
		// 예외처리...
		if(pTile.Get_Tower() == null) return false;

		boolean bRet = false;
		Game_Tower pTower = pTile.Get_Tower();

		if(pTower == null 
		|| pTower.IsChangeAction() == false)
		{
			return bRet;
		}
		
		if(pTower.m_pTowerData.pNextTower[idx] == null)	
		{
			TSystem.Debug("ERR", "ERR - void Game_TowerMng.UpgradeTower(Game_Tile.MAP_Tile pTile, int idx), m_pUpTowerData = null\n");
			
			return bRet;
		}

		int nID	= pTower.m_pTowerData.pNextTower[idx].nID;
		if(m_pAni[nID] == null) m_pAni[nID] = TAniSun.Load_Sun(gpTowerAniFile[nID]);
		if(m_pAni[nID] != null)
		{
			pTower.Upgrade(m_pAni[nID], idx);
			bRet = true;
			// 분기 업그레이드 시 퀘스트 갱신
            if( pTower.m_pTowerData.nNextTowerCnt >= 2 )
            {
            	Game_QuestMng.Add_Data(17, 1, nID+1);
            }			
		}
		else 
		{
			TSystem.Debug("ERR", String.format("ERR : void Game_TowerMng.UpgradeTower(Game_Tile.MAP_Tile pTile, int idx), m_pAni[nID] == null, %d, %s\n", nID, gpTowerAniFile[nID]));
		}
		return bRet;
	}

	public static int            Get_TowerOffCnt(){return m_nTowerOffCnt;};
	public static int            Get_TowerTreeCnt(int idx){return m_nTowerTreeCnt[idx];};
	public static boolean        Get_TowerMake(int idx, int tree_idx){return m_pTowerTreeData[idx][tree_idx].bMake;};

	public static int  			Get_TowerBuyCost(int idx, int tree_idx){return m_pTowerTreeData[idx][tree_idx].nBuyCost;};
	public static int        	Get_TowerID(int idx, int tree_idx){return m_pTowerTreeData[idx][tree_idx].nID;};	
	/**
	 * Half the accumulated sell cost: a path costing 100 then 150 sells for 250/2 = 125.
	 */
	public static int        	Get_TowerSellValue(int id, int lv){return (m_pTowerGameData[id][lv].nSellCost/2);};
	
	/**
	 * Does nothing for an empty slot.
	 */
	public static void          Set_TowerMake(int id, int lv, boolean bMake){
		if(m_pTowerGameData[id][lv] != null)
			m_pTowerGameData[id][lv].bMake = bMake;
	};

	/**
	 * Lists soul-steal towers whose soul test against pt returns a positive distance. With
	 * bMinTower false every hit is listed; with true only the nearest is, ties going to the later
	 * tower since the test uses <=. Each entry carries the tower's attack offset point, and a null
	 * point yields an empty list.
	 */
	static public SysList      Coltest_SoulTowerList(POINT pt, boolean bMinTower)
	{	
		SysList clAllColList = new SysList();
		// A hit farther than 100000 is never picked as nearest.
		float fMinDist = 100000.0f;
		// 예외처리...
		if(pt == null){clAllColList.RemoveAll();	return clAllColList;}
		
		float fDist = 0.0f;
		CNode_GameTower   pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
		Game_Tower pMinTower = null;
		while(pNodeGameTower != null)
		{
            Game_Tower pBuildTower = pNodeGameTower.pGameTower;
            if(	pBuildTower.IsSoulStealAttack() )
            {
				fDist = pBuildTower.ColTest_Soul(pt);
				if(fDist > 0)
				{
					if(!bMinTower)
					{
						CColtest_TowerList pColTower = new CColtest_TowerList();
						pColTower.m_pTower = pBuildTower;
						pColTower.m_pAddPt = new POINT();
						pColTower.m_pAddPt = pBuildTower.Get_AtkAddPostion();
						clAllColList.AddTail(pColTower);						
					}
					else if(fDist <= fMinDist)
					{
						fMinDist = fDist;
						pMinTower = pBuildTower;
					}
				}
            }

            pNodeGameTower = (CNode_GameTower)pNodeGameTower.m_pNext;
		}
		
		if(bMinTower && pMinTower != null)
		{
			CColtest_TowerList pColTower = new CColtest_TowerList();
			pColTower.m_pTower = pMinTower;
			pColTower.m_pAddPt = new POINT();
			pColTower.m_pAddPt = pMinTower.Get_AtkAddPostion();
			clAllColList.AddTail(pColTower);
			pMinTower = null;
		}

		return clAllColList;
	}
	
    /**
     * Lists attacking towers that pass ColTest against pt with range fD and minimum fMinD.
     * nAttackOption 1 skips the lich, 2 keeps only the lich, and any other value keeps all. bAddPt
     * adds a random offset point to each entry; otherwise m_pAddPt stays null.
     */
    static public SysList      Coltest_TowerList(POINT pt, float fMinD, float fD, boolean bAddPt, int nAttackOption)
    {
        SysList clAllColList = new SysList();

        // 예외처리...
        if(pt == null){clAllColList.RemoveAll();	return clAllColList;}
        
        CNode_GameTower   pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
        while(pNodeGameTower != null)
        {
            Game_Tower pBuildTower = pNodeGameTower.pGameTower;
            
            // The next node is read before the filter so that continue still advances the walk.
            pNodeGameTower = (CNode_GameTower)pNodeGameTower.m_pNext;
            
            // 1 : 리치 제외, 2 : 리치만
            switch(nAttackOption) {
            	case 1 : { if(pBuildTower.Get_Lich() == true)	continue; }	break;
            	case 2 : { if(pBuildTower.Get_Lich() == false)	continue; }	break;
            }
            
            if(	pBuildTower.IsAttack()
                	&& pBuildTower.ColTest(pt, fD, fMinD) 
                )
            {
            	CColtest_TowerList pColTower = new CColtest_TowerList();
            	pColTower.m_pTower = pBuildTower;
            	
            	if(bAddPt)
            		pColTower.m_pAddPt = pBuildTower.Get_RandomAddPostion();
    			clAllColList.AddTail(pColTower);               
            }
        }

        return clAllColList;
    }
    
    
    /**
     * False until a lich has been placed.
     */
    public static boolean Get_MoveLich()
    {
    	if (m_pLichTower == null)
    		return false;
    	else 
    	return m_pLichTower.Get_Move();
    }
    
    /**
     * Needs a placed lich; does nothing unless it can attack, and takes the move time from the
     * tile it stands on.
     */
    public static void Move_Lich(Game_Tile.MAP_Tile pTile)
    {
    	if(m_pLichTower.IsAttack() == true)
    	{
	    	int nTime = m_pLichTower.Get_Tile().GetLichMoveTime();
	    	m_pLichTower.Set_Move(pTile, nTime);
    	}
    }
    
    /**
     * Needs a placed lich.
     */
    public static void Set_LichSkillCasting(int nCastingtime)
    {
    	m_pLichTower.Set_LichSkillCasting(nCastingtime);
    }
    
    public static boolean Get_LichSkillCasting()
    {
    	if (m_pLichTower == null)
    		return false;
    	else 
    		return m_pLichTower.Get_LichSkillCasting();
    }
    
    /**
     * Skills count as usable exactly while the lich can attack; with no lich they are not.
     */
    public static boolean IsSkillUse()
    {
    	if (m_pLichTower == null)
    		return false;
    	else 
    		return m_pLichTower.IsAttack();
    }
    
    public static int Get_LichHP()
    {
    	if (m_pLichTower == null)
    		return 0;
    	else 
    		return m_pLichTower.Get_HP();    	
    }
    public static int Get_LichMaxHP()
    {
    	if (m_pLichTower == null)
    		return 0;
    	else 
    		return m_pLichTower.Get_MaxHP();    	
    }
    
    /**
     * Holds the lich with option 1; with no lich there is no effect.
     */
    public static void SetLichHold(int nTime)
    {
		if(m_pLichTower != null)
			m_pLichTower.SetHold(nTime, 1);
    }

    /**
     * Counts non-lich towers with a make ID above 0 whose main level equals nUpgrade; a tower
     * given make ID 0 is never counted.
     */
    public static int Get_UpgradeTowerCnt(int nUpgrade)
    {
    	int nCnt = 0;
		CNode_GameTower   pNodeGameTower = (CNode_GameTower)m_lstTower.m_pHead;
        while(pNodeGameTower != null)
        {
            Game_Tower pTower = pNodeGameTower.pGameTower;
            pNodeGameTower = (CNode_GameTower)pNodeGameTower.m_pNext;
            if(	pTower.Get_Lich() == false
            		&& pTower.Get_MakeID() > 0)
            {
            	if(nUpgrade == pTower.Get_MainLv())
            		nCnt++;
            }
        }
		return nCnt;
    }

    /**
     * Name from the level 0 default record of that ID.
     */
    public static String Get_TowerName(int id)
    {
    	return m_pTowerDefaultData[id][0].tower_name;
    }
    
	/**
	 * Takes the bonus from nData[1] and starts a 5400-tick timer; a new call restarts the timer.
	 */
	public static void Set_RevivalDamagBuff(int[] nData)
	{
		m_nRevivalDamageBuffer[0] = nData[1];
		m_nRevivalDamageBuffer[1] = 5400;
	}

	/**
	 * Called once per Proccess; returns false once the timer has reached 0, which it never goes
	 * below.
	 */
	public static boolean Proccess_RevivalDamageBuff()
	{
		boolean bRet = true;
		if(m_nRevivalDamageBuffer[1] <= 0)
		{
			bRet = false;
		}
		else
		{
			m_nRevivalDamageBuffer[1] -= 1;
		}
		return bRet;
	}
	
	/**
	 * Returns the bonus only while ticks remain.
	 */
	public static int  Get_RevivalDamageBuff()
	{
		return (m_nRevivalDamageBuffer[1] > 0) ? m_nRevivalDamageBuffer[0] : 0;
	}
	
	/**
	 * Draws the buff icon at x from pt and y 32 and returns 1, or returns 0 without drawing once
	 * the buff has run out, letting the caller know whether the slot was used.
	 */
	public static int   Draw_RevivalDamageBuffer(POINT pt)
	{
		int px = (int)pt.x;
		
		if(m_nRevivalDamageBuffer[1] <= 0)
		{
			return 0;
		}
		else
		{
 			int nGame_Frame = m_nRevivalDamageBuffer[1];
 			int nRGBA = TSystem.RGBAToColor(255, 255, 255, 255);

			// 남은 시간이 적으면 아이콘을 깜빡인다 (알파 15~255)
			if(nGame_Frame < 450 && nGame_Frame >= 0)
			{
				// Alpha swings 135 plus or minus 120 with a period of 10 ticks: at 449 ticks left,
				// sin(π/5) ≈ 0.588 gives about 205.
				int nAlpha = (int)(135.0 + 120.0 * Math.sin((450 - nGame_Frame) * 3.1415927f / 5.0f));
				nRGBA = TSystem.RGBAToColor(255, 255, 255, nAlpha);
			}
			
			Sun_Util.GImageDraw(m_ImgBuffIcon, px, 32.0f, nRGBA, 1.0f, 0.0f, false, 0);
		}

		return 1;
	}

	/**
	 * True when the level 0 game record of all 24 IDs is buildable, logging each locked one; needs
	 * TowerData_Updata to have filled every level 0 slot.
	 */
	public static boolean		Is_AllOpenTower()
	{
		boolean bRet = true;
		for(int i=0; i<TWR_OFF_MAXCNT; ++i)
		{
			if(m_pTowerGameData[i][0].bMake == false) 
			{
				Log.e("ERR", "TOWER_NOMAKE : " + i);
				bRet = false;
			}
		}
		
		return bRet;
	}
}
