/*
 * Holds every enemy-unit structure of a stage in static fields and drives units from loaded tables
 * to live, moving objects. Load_Data fills the unit templates in m_tUnitData, Load_Wave fills
 * m_lstWaveData with one CWaveDataList per wave, and Load_UnitEff and Load_Image load the
 * animations and sprites that spawned units share. Start_NextWave selects the current wave list
 * and copies each of its entries into a CUnitData record on m_lstWaveUnitData. Proccess, called
 * once per frame, first lets Make_NowWaveUnit turn due records into Game_Unit nodes on
 * m_lstPlayUnit. It then steps every live unit, retires finished units and records, and reports a
 * UNITMNG_PRC_* status. The collision queries and Input search the same live list, and the frame
 * counters m_nFrame and m_nWaveFrame set spawn timing.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TSystem;

/**
 * Every member is static, so the class works as one shared manager for the current stage, and each
 * load or init call rewrites that shared state instead of making a new instance.
 */
public class Game_UnitMng {

    /**
     * Each steal-mana animation frame is held for this many update ticks. Updata_StealManaAni uses
     * it to stretch the lifetime and Draw_StealManaAni uses it to slow the frame index.
     */
    public static final int _STEALMANANI_DELAY  = 3;
    /**
     * Number of steal-mana slots that can play at once; a request made while all slots are busy is
     * dropped.
     */
    public static final int _STEALMANANI_MAXCNT = 10;
    /**
     * Unit template IDs used as indexes into m_tUnitData; most families take three consecutive
     * IDs, so a family's base ID plus 0, 1 or 2 selects its tier.
     */
    public static final int E_UNIT_FOOTMAN_0    = 0;
    public static final int E_UNIT_FOOTMAN_1    = 1;
    public static final int E_UNIT_FOOTMAN_2    = 2;
    public static final int E_UNIT_DWARF_0      = 3;
    public static final int E_UNIT_DWARF_1      = 4;
    public static final int E_UNIT_DWARF_2      = 5;
    public static final int E_UNIT_BEAR_0       = 6;
    public static final int E_UNIT_BEAR_1       = 7;
    public static final int E_UNIT_BEAR_2       = 8;
    public static final int E_UNIT_ELF_0        = 9;
    public static final int E_UNIT_ELF_1        = 10;
    public static final int E_UNIT_ELF_2        = 11;
    public static final int E_UNIT_PLANE_0      = 12;
    public static final int E_UNIT_PLANE_1      = 13;
    public static final int E_UNIT_PLANE_2      = 14;
    public static final int E_UNIT_SOUL_0       = 15;
    public static final int E_UNIT_SOUL_1       = 16;
    public static final int E_UNIT_SOUL_2       = 17;
    public static final int E_UNIT_CLERIC_0     = 18;
    public static final int E_UNIT_CLERIC_1     = 19;
    public static final int E_UNIT_CLERIC_2     = 20;
    public static final int E_UNIT_THIEF_0      = 21;
    public static final int E_UNIT_THIEF_1      = 22;
    public static final int E_UNIT_THIEF_2      = 23;
    public static final int E_UNIT_GRYPHON_0    = 24;
    public static final int E_UNIT_GRYPHON_1    = 25;
    public static final int E_UNIT_GRYPHON_2    = 26;
    public static final int E_UNIT_OTHER_00     = 27;
    public static final int E_UNIT_OTHER_01     = 28;
    public static final int E_UNIT_OTHER_02     = 29;
    public static final int E_UNIT_OTHER_03     = 30;
    public static final int E_UNIT_OTHER_04     = 31;
    public static final int E_UNIT_OTHER_05     = 32;
    public static final int E_UNIT_OTHER_06     = 33;
    public static final int E_UNIT_OTHER_07     = 34;
    public static final int E_UNIT_OTHER_08     = 35;
    public static final int E_UNIT_OTHER_09     = 36;
    public static final int E_UNIT_OTHER_10     = 37;
    public static final int E_UNIT_SOUL_3       = 38;
    public static final int E_UNIT_BOSS_0       = 39;
    public static final int E_UNIT_BOSS_1       = 40;
    public static final int E_UNIT_BOSS_2       = 41;

    /**
     * Size of m_tUnitData and the bound Start_NextWave checks before it indexes by unit or
     * transformation ID, so every valid ID lies in 0..41.
     */
    public static final int E_UNIT_OFF_MAXCNT = 42;

    /**
     * Status codes from Proccess. Make_NowWaveUnit itself only ever returns MAKING or NOTMAKE, and
     * Proccess upgrades NOTMAKE to the end-of-game codes when the play list is empty.
     */
    public static final int UNITMNG_PRC_MAKING = 0x0000;  //아직 생성중
    public static final int UNITMNG_PRC_NOTMAKE = 0x0001; //생성 안됨
    public static final int UNITMNG_PRC_ALLDEAD = 0x0002; //생성은 다했으나 모두 죽음
    public static final int UNITMNG_PRC_KEEPNONE_ALLDEAD = 0x0003; //킵 유닛만 남음
    public static final int UNITMNG_PRC_KEEPDEAD = 0x0004;  //킵 유닛 죽음 게임 오버

    /**
     * Targeting animation set loaded by Load_Image; m_tAni_Tageting draws through it.
     */
    public static TAni              m_pAni;
    /**
     * Unit-state animation passed to every spawned Game_Unit. Load_Image loads it from the same
     * resource as m_pAni_UnitEff, but it is a separate handle, and Release_WaveDataList deletes
     * each one on its own.
     */
    public static TAni              m_pAni_SpEff;
    public static TAni              m_pAni_Thief;
    public static TAni              m_pAni_UnitEff;
    /**
     * Sprite sheet shared by both entries of m_tImg_Sadow.
     */
    public static TSprite           m_pSpr_Sadow;
    public static GAni              m_tAni_Tageting;
    /**
     * Effect animations indexed by effect ID (0..5) and slot. Load_UnitEff fills only slots 0 to
     * 2, so slot 3 stays null.
     */
    public static GAni[][]          m_tAni_UnitEff = new GAni[6][4];
    public static GImage[]          m_tImg_Sadow = new GImage[2];
    /**
     * Unit templates indexed by unit ID. An entry stays null until Load_Data reads a row with that
     * ID, and later copies read from it.
     */
    public static CUnitData[]       m_tUnitData = new CUnitData[E_UNIT_OFF_MAXCNT];

    public static CWaveData m_pGiftBoxWaveData = null; // < 선물 상자 웨이브 데이터
    public static CGame_GiftBoxData m_clGiftBoxData = null; // < 선물 상자 생성 정보


    /**
     * One CWaveDataList per wave in file order. Each list holds its CWaveData entries plus
     * nMakeCnt, the count the wave still owes before it can end.
     */
    public static SysList m_lstWaveData = new SysList();
    /**
     * Per-wave CUnitData records. Start_NextWave and MakeUnit build them, Make_NowWaveUnit spawns
     * from them, and Proccess retires them once nLiveCnt reaches zero.
     */
    public static SysList m_lstWaveUnitData = new SysList();
    /**
     * Unit selected by tapping. Input toggles it, Draw outlines it, and Proccess clears it when
     * that unit is removed, so it never points at a released unit.
     */
    public static Game_Unit m_pAttack_Unit = null;
    /**
     * Wave list now being played. It is null after Init, which tells Start_NextWave that the next
     * call starts at the head of m_lstWaveData.
     */
    public static CWaveDataList m_pNowWaveData = null;

    /**
     * Live Game_Unit nodes in spawn order. Proccess steps them in this order, and each query walks
     * them in the same order.
     */
    public static SysList m_lstPlayUnit = new SysList();
    /**
     * Sticky game-over flag: Proccess sets it once a keep unit was seen and none survived, and
     * only Init clears it.
     */
    public static boolean m_bKeepUnitDead   = false;
    /**
     * Only reset, saved and restored in this class; it is written as the fifth value of the save
     * block.
     */
    public static int m_nUnit_TowerAttackCnt = 0;
    /**
     * Number of Start_NextWave calls that reached the end and set up a wave; Init resets it.
     */
    public static int m_nNextWaveCallCnt     = 0;
    /**
     * Index of the last finished wave plus one, set in Proccess when a wave list runs out.
     */
    private static int m_nPlayingPrvWave    = 0; // < 이전에 플레이된 웨이브의 최대값
    /**
     * Global frame counter measured against each record's start time for spawning. It advances
     * only while wave info is not auto-showing, and it wraps to 0 past its bound.
     */
    private static int m_nFrame             = 0;

    /**
     * Next make ID; each spawned unit takes the current value and the counter then increments, so
     * IDs are unique per game until Init resets it.
     */
    private static int m_nMake_Cnt = 0;  // < 생성된 유닛 수
    /**
     * Frames since the current wave began; Start_NextWave zeroes it and the tutorial trigger in
     * Proccess compares against it.
     */
    private static int m_nWaveFrame = 0; // < 현재 웨이브 진행 시간
    /**
     * True when any wave row of the stage had its keep flag set to exactly 1; Load_Wave resets it
     * before parsing.
     */
    private static boolean m_bIsNowStageKeepUnit = false; // < 현재 스테이지에 킵캐릭이 존재여부

    // < 스틸 마나 에니메이션
    public static GAni[] m_pAni_StealMana = new GAni[_STEALMANANI_MAXCNT];
    /**
     * Parallel per-slot arrays for steal-mana animations: ticks elapsed and a horizontal offset. A
     * slot is free whenever the GAni at the same index has a null ptAni.
     */
    public static int[] m_pFrame_StealMana = new int[_STEALMANANI_MAXCNT];
    public static int[] m_pPtX_StealMana = new int[_STEALMANANI_MAXCNT];

    /**
     * Parses the unit table into m_tUnitData. The data is a stream of tokens; "E_DATA_0" starts a
     * record whose following tokens are read by column position, and column 0 is the unit ID that
     * picks the array slot. A record's values are written into the template created by its own
     * column 0, so a record must begin with the ID.
     */
    public static void Load_Data(){
        int nDataType;
        nDataType = 0;

        // Fixed read buffer; its size is also passed to ResourceRead as the limit, so the table
        // has to fit in it.
        byte[] pBuffer_L = new byte[32768];

        // 데이터의 분리 기호
        String pCSVLine = new String("\t");
        // Tab, CR and LF are all separators, so row breaks and column breaks both just split
        // tokens and a record is located purely by counting tokens after its marker.
        pCSVLine += '\r';
        pCSVLine += '\n';
        char[] pSepa = pCSVLine.toCharArray();
        String ptoken;

        int[] nIdx = new int[3];
        String filename;
        // Stage level 0 reads the base table; any other level adds a two-digit suffix, e.g. level
        // 3 reads "res_unitoff03".
        int nStageLv = Game_Data.Get_StageLv();
        if(nStageLv == 0)
        {
            filename = new String("res_unitoff");
        }
        else
            filename = String.format("res_unitoff%02d", nStageLv); // < 스테이지 레벨 파일
        Sun_Util.ResourceRead(filename, pBuffer_L, 32768, 5);
        ptoken = Sun0_Util.strtok(pBuffer_L, pSepa);

        // 버퍼링된 데이터를 분석하여 메인 스크립트를 뽑아냅니다.
        while (ptoken != null)
        {
            // "E_DUMY" switches to type 0, which has no case below, so tokens that follow only
            // advance the column counter until the next "E_DATA_0".
            if (ptoken.equals("E_DUMY"))
            {
                nDataType = 0;
            }
            else if (ptoken.equals("E_DATA_0"))
            {
                nDataType = 1;
                // nIdx[0] counts records, nIdx[1] is the column within the current record, and
                // nIdx[2] holds the unit ID read from column 0.
                nIdx[0]++;
                nIdx[1] = 0;
            }
            else
            {
                switch (nDataType)
                {
                    case 1:
                        switch (nIdx[1])
                        {
                            case 0:
                                // The ID must be in 0..41, or the array store throws. A repeated
                                // ID replaces the earlier template because a new CUnitData is
                                // created for it.
                                nIdx[2] = Integer.parseInt(ptoken);
                                m_tUnitData[nIdx[2]] = new CUnitData();
                                m_tUnitData[nIdx[2]].nID = nIdx[2];
                                break;
                            case 1:
                                m_tUnitData[nIdx[2]].cName = ptoken;
                                break;
                            case 2:
                                m_tUnitData[nIdx[2]].lHp   = Integer.parseInt(ptoken);
                                break;
                            case 3:
                                m_tUnitData[nIdx[2]].nMp   = Integer.parseInt(ptoken);
                                break;
                            case 4:
                                m_tUnitData[nIdx[2]].nMoveType = Integer.parseInt(ptoken);
                                break;
                            case 5:
                                // Movement speed is scaled by 34/10000, e.g. 100 in the file gives
                                // 100*34/10000 = 0.34 per frame step.
                                m_tUnitData[nIdx[2]].fMove = (float)(Integer.parseInt(ptoken) * 34) / 10000.0f;
                                break;
                            case 6:
                                m_tUnitData[nIdx[2]].sDefence_Off = (short)Integer.parseInt(ptoken);
                                break;
                            case 7:
                                m_tUnitData[nIdx[2]].nSkillId[0] = Integer.parseInt(ptoken);
                                break;
                            case 8:
                                m_tUnitData[nIdx[2]].nCondition_Id[0] = Integer.parseInt(ptoken);
                                break;
                            case 9:
                                m_tUnitData[nIdx[2]].nSp[0][0] = Integer.parseInt(ptoken);
                                break;
                            case 10:
                                m_tUnitData[nIdx[2]].nSp[0][1] = Integer.parseInt(ptoken);
                                break;
                            case 11:
                                m_tUnitData[nIdx[2]].nSp[0][2] = Integer.parseInt(ptoken);
                                break;
                            case 12:
                                m_tUnitData[nIdx[2]].nSp[0][3] = Integer.parseInt(ptoken);
                                break;
                            case 13:
                                m_tUnitData[nIdx[2]].nSkillId[1] = Integer.parseInt(ptoken);
                                break;
                            case 14:
                                m_tUnitData[nIdx[2]].nCondition_Id[1] = Integer.parseInt(ptoken);
                                break;
                            case 15:
                                m_tUnitData[nIdx[2]].nSp[1][0] = Integer.parseInt(ptoken);
                                break;
                            case 16:
                                m_tUnitData[nIdx[2]].nSp[1][1] = Integer.parseInt(ptoken);
                                break;
                            case 17:
                                m_tUnitData[nIdx[2]].nSp[1][2] = Integer.parseInt(ptoken);
                                break;
                            case 18:
                                m_tUnitData[nIdx[2]].nSp[1][3] = Integer.parseInt(ptoken);
                                break;
                            case 19:
                                m_tUnitData[nIdx[2]].nChange_ID = Integer.parseInt(ptoken);
                                break;
                            case 20:
                                // All four attack-area values are halved with integer division, so
                                // 25 in the file becomes 12 and 1 becomes 0.
                                m_tUnitData[nIdx[2]].tAtk_Area.Left= Integer.parseInt(ptoken)/2;
                                break;
                            case 21:
                                m_tUnitData[nIdx[2]].tAtk_Area.Top = Integer.parseInt(ptoken)/2;
                                break;
                            case 22:
                                m_tUnitData[nIdx[2]].tAtk_Area.Width = Integer.parseInt(ptoken)/2;
                                break;
                            case 23:
                                m_tUnitData[nIdx[2]].tAtk_Area.Height= Integer.parseInt(ptoken)/2;
                                break;
                            case 24:
                                // Shadow size is stored in ten-thousandths, e.g. 5000 becomes 0.5.
                                m_tUnitData[nIdx[2]].fSize_Shadow = Integer.parseInt(ptoken); m_tUnitData[nIdx[2]].fSize_Shadow /= 10000.0f;
                                break;
                            case 25:
                                // One is added to the stored delay, so 0 in the file still yields
                                // a delay of 1.
                                m_tUnitData[nIdx[2]].nAni_Delay = Integer.parseInt(ptoken)+1;
                                break;
                            case 26:
                                m_tUnitData[nIdx[2]].cInfo = ptoken;
                                break;
                            case 27:
                                m_tUnitData[nIdx[2]].sInfo_Num    = (short)Integer.parseInt(ptoken);
                                break;
                            case 28:
                                m_tUnitData[nIdx[2]].sInfo_Size   = (short)Integer.parseInt(ptoken);
                                break;
                            case 29:
                                m_tUnitData[nIdx[2]].sInfo_Speed  = (short)Integer.parseInt(ptoken);
                                break;
                            case 30:
                                m_tUnitData[nIdx[2]].sInfo_Hp     = (short)Integer.parseInt(ptoken);
                                break;
                            case 31:
                                m_tUnitData[nIdx[2]].sInfo_Info   = ptoken;
                                break;
                            case 32:
                                m_tUnitData[nIdx[2]].sInfo_Tower[0]  = (short)Integer.parseInt(ptoken);
                                break;
                            case 33:
                                m_tUnitData[nIdx[2]].sInfo_Tower[1]  = (short)Integer.parseInt(ptoken);
                                break;
                            case 34:
                                m_tUnitData[nIdx[2]].sInfo_Tower[2]  = (short)Integer.parseInt(ptoken);
                                break;
                            default:
                                // Columns after 34 are not stored; they only log and still advance
                                // the column counter.
                                TSystem.Debug("ERR", "ERR : void Game_UnitMng.Load_Data() - Index Over\n");
                        } // 데이터 항목으로 분기합니다.
                        break;
                } // 1차 분기입니다.

                // Runs for every non-marker token, even under type 0, so column positions always
                // count from the last marker.
                nIdx[1]++;
            } // 데이터 타입 분기입니다.
            // 다음 토큰을 가져옵니다.
            ptoken = Sun0_Util.strtok(null, pSepa);
        } // 최상위 루프입니다.
    }

    /**
     * Parses the wave table for the current theme, stage and level. "E_DATA_0" rows become
     * CWaveData entries grouped into per-wave lists, the "E_DATA_1" row defines the gift-box entry
     * and its spawn chance, and "E_DATA_2" sets the starting mana and the lich position.
     * Set_GiftBoxWave runs once parsing ends, because picking the gift-box wave needs the final
     * wave count.
     */
    public static void Load_Wave() {
        int i, nDataType;
        i = nDataType = 0;

        int nValue     = 0;
        byte[] pBuffer_L = new byte[65536];

        // 데이터의 분리 기호
        String pCSVLine = new String("\t");
        pCSVLine += '\r';
        pCSVLine += '\n';
        char[] pSepa = pCSVLine.toCharArray();
        String ptoken;

        int[] nIdx = new int[5];

        int nGameThema = Game_Data.Get_Thema();
        int nGameStage = Game_Data.Get_Stage();
        int nGameSTageLv = Game_Data.Get_StageLv();
        // Theme and stage are stored 1-based and level as is, e.g. theme 0, stage 2, level 1 reads
        // "wave_010301".
        String filename = String.format("wave_%02d%02d%02d",nGameThema+1, nGameStage+1,nGameSTageLv);
        Sun_Util.ResourceRead(filename, pBuffer_L, 65536, 4);
        ptoken		= Sun0_Util.strtok(pBuffer_L, pSepa);

        CWaveDataList   pListWave = null; // < 웨이브 리스트
        CWaveData       pWaveData = null; // < 웨이브 데이터
        int             nWave_Idx = 0; //  < 웨이브 카운트
        int             nWave_InIdx = 0;   // < 웨이브 데이터 카운트
        CWaveItemRate   pItemDrap = null;  // < 아이템 드랍
        int[] nResurce_Value = new int[6];

        // 버퍼링된 데이터를 분석하여 메인 스크립트를 뽑아냅니다.
        m_lstWaveData.RemoveAll();

        // Cleared together with the wave list so a reload reflects only the new file.
        m_bIsNowStageKeepUnit = false;

        // 토큰이 NULL일 때 까지 검색합니다.
        while(ptoken != null)
        {
            // 최상위 루프입니다.
            // 토큰이 초기화일 경우 초기화 시킵니다.
            if(ptoken.equals("E_DUMY"))
            {
                // Type 0 leaves following tokens unmatched until the next section marker; each
                // marker below resets the column counters so field positions restart at 0.
                nDataType	= 0;
            } // 토큰이 데이터일 경우 데이터를 등록합니다.
            else if(ptoken.equals("E_DATA_0"))
            {
                nDataType = 1;
                nIdx[0]++;
                nIdx[1] = 0;
                nIdx[2] = 0;
            }
            // 선물 상자 웨이브 정보
            else if (ptoken.equals("E_DATA_1"))
            {
                nDataType = 2;
                nIdx[0]++;
                nIdx[1] = 0;
                nIdx[2] = 0;
            }
            // 마나 및 리치 위치 정보
            else if (ptoken.equals("E_DATA_2"))
            {
                nDataType = 3;
                nIdx[0]++;
                nIdx[1] = 0;
                nIdx[2] = 0;
            }
            // 토큰 데이터 타입에 따라 분기합니다.
            else
            {
                // 데이터 타입 분기입니다.
                switch(nDataType)
                {
                    // 웨이브 데이터
                    case 1:
                    {
                        switch (nIdx[1])
                        {
                            case 0:
                                // Column 0 is the wave number and is copied to every entry of that
                                // wave.
                                nWave_Idx = Integer.parseInt(ptoken);
                                break;

                            case 1:
                                nWave_InIdx = Integer.parseInt(ptoken);

                                // An in-wave index of 0 opens a new wave list and appends it, and
                                // other indexes join the most recent one. Rows must therefore be
                                // grouped by wave with index 0 first, because pListWave starts
                                // null.
                                if (nWave_InIdx == 0) {
                                    pListWave = new CWaveDataList();
                                    pListWave.nMakeCnt = 0;
                                    pListWave.lstWaveData.RemoveAll();
                                    m_lstWaveData.AddTail(pListWave);
                                }


                                pWaveData = new CWaveData();
                                pWaveData.pParantList = pListWave;
                                pListWave.lstWaveData.AddTail(pWaveData);


                                pWaveData.nWave_Idx = nWave_Idx;
                                pWaveData.nWave_InIdx = nWave_InIdx;
                                break;

                            case 2:
                                pWaveData.strUnitName = ptoken;
                                break;
                            case 3:
                                pWaveData.nUnitID = Integer.parseInt(ptoken);
                                break;

                            case 4:
                                // Any nonzero value marks a boss entry, while the keep flag below
                                // is set only by exactly 1.
                                if (Integer.parseInt(ptoken)!=0) {
                                    pWaveData.bBoss = true;
                                }
                                else
                                    pWaveData.bBoss = false;
                                break;

                            case 5:
                                if( Integer.parseInt(ptoken)==1 )
                                {
                                    pWaveData.bKeepWave = true;
                                    m_bIsNowStageKeepUnit = true;
                                }
                                else
                                {
                                    pWaveData.bKeepWave = false;
                                }
                                break;

                            case 6:
                                // HP and speed multipliers are stored as ten-thousandths above
                                // 1.0, e.g. 2500 gives 1.25 and -2000 gives 0.8.
                                pWaveData.fHPPer = 1.0f + Integer.parseInt(ptoken) / 10000.0f;
                                break;

                            case 7:
                                pWaveData.fMovePer = 1.0f + Integer.parseInt(ptoken) / 10000.0f;
                                break;

                            // 오프 벨류
                            case 8:
                            case 9:
                            case 10:
                                // Columns 8 to 10 fill nO_Value[0..2] by subtracting 8 from the
                                // column.
                                pWaveData.nO_Value[nIdx[1]-8] = Integer.parseInt(ptoken);
                                break;

                            case 11:
                                // Per-entry reward value; Add_PrvWaveReward sums these across a
                                // wave list.
                                pWaveData.nR_Value = Integer.parseInt(ptoken);
                                break;

                            case 12:
                                // A positive drop-box rate creates the drop table. Otherwise
                                // pItemDrap stays null and columns 13 to 23 of this row are read
                                // but ignored; resetting it here keeps one row's table from
                                // receiving the next row's values.
                                nValue = Integer.parseInt(ptoken);
                                pWaveData.pItemDrap = null;
                                pItemDrap = null;
                                if( nValue >0 )
                                {
                                    pWaveData.pItemDrap = new CWaveItemRate();
                                    pItemDrap = pWaveData.pItemDrap;
                                    pItemDrap.m_nDrapBoxRate = Integer.parseInt(ptoken);
                                }
                                break;

                            case 13:
                                if( pItemDrap != null )
                                    pItemDrap.m_nCnt = Integer.parseInt(ptoken);
                                break;

                            case 14:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[0] = Integer.parseInt(ptoken);
                                break;

                            case 15:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[0] = Integer.parseInt(ptoken);
                                break;

                            case 16:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[1] = Integer.parseInt(ptoken);
                                break;

                            case 17:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[1] = Integer.parseInt(ptoken);
                                break;

                            case 18:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[2] = Integer.parseInt(ptoken);
                                break;

                            case 19:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[2] = Integer.parseInt(ptoken);
                                break;

                            case 20:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[3] = Integer.parseInt(ptoken);
                                break;

                            case 21:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[3] = Integer.parseInt(ptoken);
                                break;

                            case 22:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[4] = Integer.parseInt(ptoken);
                                break;

                            case 23:
                                if( pItemDrap != null ) {
                                    pItemDrap.m_nDropItemValue[4] = Integer.parseInt(ptoken);
                                    // The total rate is rebuilt only when the last item value
                                    // arrives, as the sum of the five rates, e.g. 10+20+30+0+40 =
                                    // 100.
                                    pItemDrap.m_nTotalRate=0;
                                    for(i=0;i<5;i++)
                                        pItemDrap.m_nTotalRate+=pItemDrap.m_nDropItemRate[i];
                                }
                                break;

                            case 24:
                                pWaveData.nMake_Time = Integer.parseInt(ptoken); // < 유닛 출현 대기 시간
                                break;

                            case 25:
                                pWaveData.nGap_Time = Integer.parseInt(ptoken); // < 유닛 출현 간격 시간
                                break;

                            case 26:
                                // 데미지에 따른 넘버링
                                pWaveData.nDemage  = Integer.parseInt(ptoken);
                                break;

                            case 27:
                                // The live count starts full and the make count at zero, and the
                                // list's nMakeCnt accumulates so it equals the sum of unit counts
                                // of its entries.
                                pWaveData.nUnitCnt = Integer.parseInt(ptoken);
                                pWaveData.nUnitMakeCnt = 0;// < 만들어진 유닛 수 카운트
                                pWaveData.nUnitLiveCnt = pWaveData.nUnitCnt;
                                pListWave.nMakeCnt += pWaveData.nUnitCnt;

                                break;

                            case 28:
                                // 시작 지점
                                nValue   = Integer.parseInt(ptoken);
                                // Start line index; Start_NextWave converts it to a tile line, and
                                // Set_GiftBoxWave only borrows lines below 10.
                                pWaveData.nStartLine = nValue;
                                break;

                            default:
                                TSystem.Debug("ERR", "ERR : void Game_UnitMng.Load_Wave() E_DATAFILETYPE.E_DATA_0 - Index Over\n");
                                break;
                        }

                        nIdx[1]++;
                        break;
                    }

                    // 선물 상자 웨이브 데이터
                    case 2:
                    {
                        switch (nIdx[1])
                        {
                            //Id
                            case 0:
                                // The index is parsed so a non-numeric token still throws, but its
                                // value is discarded. Each "E_DATA_1" record replaces the gift-box
                                // entry with a fresh one whose timing and rewards start at zero.
                                Integer.parseInt(ptoken); // < 인덱스 값은 사용하지 않음
                                m_pGiftBoxWaveData = new CWaveData();
                                m_pGiftBoxWaveData.bKeepWave = false;
                                m_pGiftBoxWaveData.bBoss = false;
                                m_pGiftBoxWaveData.nO_Value[0] = 0;
                                m_pGiftBoxWaveData.nO_Value[1] = 0;
                                m_pGiftBoxWaveData.nO_Value[2] = 0;
                                m_pGiftBoxWaveData.nR_Value = 0;
                                m_pGiftBoxWaveData.nMake_Time = 0;
                                m_pGiftBoxWaveData.nGap_Time = 0;
                                m_pGiftBoxWaveData.nDemage = 0;
                                break;
                            case 1:
                                m_pGiftBoxWaveData.strUnitName = ptoken;
                                break;
                            case 2:
                                m_pGiftBoxWaveData.nUnitID = Integer.parseInt(ptoken);
                                break;
                            case 3:
                                // Same ten-thousandths scaling as normal entries; Set_GiftBoxWave
                                // later multiplies the HP factor by the chosen wave's number.
                                m_pGiftBoxWaveData.fHPPer = 1.0f + Integer.parseInt(ptoken) / 10000.0f;
                                break;
                            case 4:
                                m_pGiftBoxWaveData.fMovePer= 1.0f + Integer.parseInt(ptoken) / 10000.0f;
                                break;
                            case 5:
                                nValue = Integer.parseInt(ptoken);
                                m_pGiftBoxWaveData.pItemDrap = null;
                                pItemDrap = null;
                                if( nValue >0 )
                                {
                                    m_pGiftBoxWaveData.pItemDrap = new CWaveItemRate();
                                    pItemDrap = m_pGiftBoxWaveData.pItemDrap;
                                    pItemDrap.m_nDrapBoxRate = Integer.parseInt(ptoken);
                                }
                                break;
                            case 6:
                                if( pItemDrap != null )
                                    pItemDrap.m_nCnt = Integer.parseInt(ptoken);
                                break;
                            case 7:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[0] = Integer.parseInt(ptoken);
                                break;
                            case 8:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[0] = Integer.parseInt(ptoken);
                                break;
                            case 9:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[1] = Integer.parseInt(ptoken);
                                break;
                            case 10:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[1] = Integer.parseInt(ptoken);
                                break;
                            case 11:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[2] = Integer.parseInt(ptoken);
                                break;
                            case 12:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[2] = Integer.parseInt(ptoken);
                                break;
                            case 13:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[3] = Integer.parseInt(ptoken);
                                break;
                            case 14:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemValue[3] = Integer.parseInt(ptoken);
                                break;
                            case 15:
                                if( pItemDrap != null )
                                    pItemDrap.m_nDropItemRate[4] = Integer.parseInt(ptoken);
                                break;
                            case 16:
                                if( pItemDrap != null )
                                {
                                    pItemDrap.m_nDropItemValue[4] = Integer.parseInt(ptoken);
                                    pItemDrap.m_nTotalRate=0;
                                    for(i=0;i<5;i++)
                                        pItemDrap.m_nTotalRate+=pItemDrap.m_nDropItemRate[i];
                                }
                                break;
                            case 17:
                                // Unit count for the gift box; it is added to a wave list's
                                // nMakeCnt only when Set_GiftBoxWave places the entry.
                                m_pGiftBoxWaveData.nUnitCnt = Integer.parseInt(ptoken);
                                m_pGiftBoxWaveData.nUnitMakeCnt = 0;// < 만들어진 유닛 수 카운트

                                m_pGiftBoxWaveData.nUnitLiveCnt = m_pGiftBoxWaveData.nUnitCnt;
                                break;
                            case 18:
                            {
                                // The gift-box settings object exists only once this column is
                                // read. Set_GiftBoxWave, the save functions and Start_NextWave all
                                // dereference it, so the table needs a complete "E_DATA_1" record.
                                m_clGiftBoxData = new CGame_GiftBoxData();
                                m_clGiftBoxData.m_nMakeRand = Integer.parseInt(ptoken);
                            }
                            break;
                            default:
                                TSystem.Debug("ERR", "ERR : void Game_UnitMng.Load_Wave() E_DATAFILETYPE.E_DATA_1 - Index Over\n");
                                break;
                        }
                        nIdx[1]++;
                        break;
                    }

                    // 시작 마나와 리치 위치
                    case 3:
                    {
                        switch (nIdx[1])
                        {
                            case 0:
                            {
                                nValue = Integer.parseInt(ptoken);
                                // 타워의 연구 수치를 참조합니다.
                                Game_TowerResearch.Get_TowerR(6, nResurce_Value);
                                // Starting mana is raised by the research value in ten-thousandths
                                // with integer math, e.g. 200 with research 1500 gives 200 +
                                // 200*1500/10000 = 230.
                                nValue = nValue + (nValue * nResurce_Value[0] / 10000);
                                Game_Data.Init_Mana(nValue);
                            }
                            break;
                            case 1:
                            {
                                nValue = Integer.parseInt(ptoken);
                                Game_Data.Set_LichPostion_X(nValue);
                            }
                            break;
                            case 2:
                            {
                                nValue = Integer.parseInt(ptoken);
                                Game_Data.Set_LichPostion_Y(nValue);
                            }
                            break;
                        }
                        nIdx[1]++;
                        break;
                    }

                }
            }
            // strtok is called with null after the first call, which continues the same buffer.
            ptoken = Sun0_Util.strtok(null, pSepa);
        }

        // Rolls and places the gift-box entry into one wave list, with bInit true so earlier
        // gift-box state is reset.
        Set_GiftBoxWave(); // < 박스 정보 사용시
    }

    /**
     * Reads the unit effect table: column 1 is an effect ID in 0..5, and columns 2 to 4 give the
     * animation actions for slots 0 to 2. Every created entry then shares one loaded animation
     * set.
     */
    public static void Load_UnitEff()
    {
        int i, j, nDataType;
        i = j = nDataType	= 0;
        byte[] pBuffer_L = new byte[65536];
        String pName = new String("res_uniteff");

        // 데이터의 분리 기호
        String pCSVLine = new String("\t");
        pCSVLine += '\r';
        pCSVLine += '\n';
        char[] pSepa = pCSVLine.toCharArray();
        String          ptoken;

        int[] nIdx = new int[5];
        Sun_Util.ResourceRead(pName, pBuffer_L, 65536, 5);
        ptoken		= Sun0_Util.strtok(pBuffer_L, pSepa);

        int     nID = 0; // < 유닛 ID

        // Recreating the grid drops entries from an earlier load, so only IDs present in this file
        // have animations.
        m_tAni_UnitEff = new GAni[6][4];

        // 버퍼링된 데이터를 분석하여 메인 스크립트를 뽑아냅니다.
        // 토큰이 NULL일 때 까지 검색합니다.
        while(ptoken != null)
        {
            // 최상위 루프입니다.
            // 토큰이 초기화일 경우 초기화 시킵니다.
            if(ptoken.equals("E_DUMY"))
            {
                nDataType	= 0;
            } // 토큰이 데이터일 경우 데이터를 등록합니다.
            else if(ptoken.equals("E_DATA_0"))
            {
                nDataType = 1;
                nIdx[0]++;
                nIdx[1] = 0;
                nIdx[2] = 0;
            }
            // 토큰 데이터 타입에 따라 분기합니다.
            else
            {
                // 데이터 타입 분기입니다.
                switch(nDataType)
                {
                    case 1:
                    {
                        switch (nIdx[1])
                        {
                            case 0:
                            {
                            }
                            break;
                            case 1:
                            {
                                // The ID must come before its action columns, since columns 2 to 4
                                // write into m_tAni_UnitEff[nID] and an ID above 5 throws.
                                nID = Integer.parseInt(ptoken);
                            }
                            break;

                            case 2:
                            {
                                m_tAni_UnitEff[nID][0] = new GAni();
                                m_tAni_UnitEff[nID][0].action = Integer.parseInt(ptoken);
                                m_tAni_UnitEff[nID][0].frame  = 0;
                            }
                            break;

                            case 3:
                            {
                                m_tAni_UnitEff[nID][1] = new GAni();
                                m_tAni_UnitEff[nID][1].action = Integer.parseInt(ptoken);
                                m_tAni_UnitEff[nID][1].frame  = 0;
                            }
                            break;

                            case 4:
                            {
                                m_tAni_UnitEff[nID][2] = new GAni();
                                m_tAni_UnitEff[nID][2].action = Integer.parseInt(ptoken);
                                m_tAni_UnitEff[nID][2].frame  = 0;
                            }
                            break;
                            default:
                                TSystem.Debug("ERR", "ERR : void Game_UnitMng.Load_UnitEff() - Index Over\n");
                        } // 기타 항목 분기입니다.
                        nIdx[1]++;
                        break;
                    }
                } // 1차 분기입니다.
            } // 데이터 타입 분기입니다.
            ptoken = Sun0_Util.strtok(null, pSepa);
        } // 최상위 루프입니다.

        // The animation set is loaded after parsing and attached below to every non-null entry of
        // slots 0 to 2.
        m_pAni_UnitEff = TAniSun.Load_Sun("ani_unit_state");

        for(i=0;i<6;i++)
        {
            for(j=0;j<3;j++)
            {
                if( m_tAni_UnitEff[i][j]!=null ) m_tAni_UnitEff[i][j].ptAni = m_pAni_UnitEff;
            }
        }
    }

    public static void Load_Image()
    {
        // The targeting GAni uses m_pAni; both shadow images point into m_pSpr_Sadow and differ
        // only by sprite ID.
        m_pAni_SpEff 	= TAniSun.Load_Sun("ani_unit_state");
        m_pAni 			= TAniSun.Load_Sun("ani_targeting");
        m_pAni_Thief	= TAniSun.Load_Sun("ani_unitskill0017");

        m_pSpr_Sadow		= TSpriteSun.Load_Sun("spr_ui_ingame");
        m_tAni_Tageting = new GAni();
        m_tAni_Tageting.ptAni   = m_pAni;
        m_tAni_Tageting.action = 0;
        m_tAni_Tageting.frame  = 0;

        m_tImg_Sadow[0] = new GImage();
        m_tImg_Sadow[0].ptSpr = m_pSpr_Sadow;m_tImg_Sadow[0].ID = 91;
        m_tImg_Sadow[1] = new GImage();
        m_tImg_Sadow[1].ptSpr = m_pSpr_Sadow;m_tImg_Sadow[1].ID = 14;
    }

    /**
     * Recomputes each wave list's nMakeCnt as the sum of its entries' nUnitCnt. That discards the
     * changes MakeUnit and the gift-box skip make during play, and counts the gift-box entry if it
     * is currently attached to a list.
     */
    public static void Init_WaveDataMakeCnt()
    {
        CWaveData pWave; // < 해당 웨이브
        CWaveDataList pWaveDataList = (CWaveDataList)m_lstWaveData.m_pHead; // < 웨이브 리스트 루트
        while( pWaveDataList != null )
        {
            pWave = (CWaveData)pWaveDataList.lstWaveData.m_pHead;
            pWaveDataList.nMakeCnt = 0;
            while( pWave != null )
            {
                pWaveDataList.nMakeCnt += pWave.nUnitCnt;
                pWave = (CWaveData)pWave.m_pNext;
            }

            pWaveDataList = (CWaveDataList)pWaveDataList.m_pNext;
        }
    }

    /**
     * Removes all live units (calling Release on each), drops every per-wave unit record, and then
     * detaches the gift-box entry from whichever wave list holds it, so a later Set_GiftBoxWave
     * can place it again without a duplicate.
     */
    public static void Release_AllUnit()
    {
        CNode_GameUnit          pGameUnitNode;

        CWaveDataList pWaveDataList; // < 웨이브 리스트 루트
        CNode_UnitData          pWaveUnitDataLode;
        CWaveDataList bkData0;
        CWaveData pWave, bkData1;


        // < 플레이 유닛 데이터 삭제
        pGameUnitNode = (CNode_GameUnit)m_lstPlayUnit.m_pHead;
        while( pGameUnitNode != null )
        {
            // The head is removed before Release and read again each pass, so the loop ends
            // exactly when the list is empty.
            m_lstPlayUnit.RemoveHead();
            pGameUnitNode.Release();
            pGameUnitNode = (CNode_GameUnit)m_lstPlayUnit.m_pHead;
        }
        m_lstPlayUnit.RemoveAll();

        // < 웨이브 유닛 데이터 삭제
        pWaveUnitDataLode = (CNode_UnitData) m_lstWaveUnitData.m_pHead;
        while (pWaveUnitDataLode != null) {
            m_lstWaveUnitData.RemoveHead();
            pWaveUnitDataLode = (CNode_UnitData) m_lstWaveUnitData.m_pHead;

        }

        // < 선물 상자 웨이브 데이터를 웨이브 리스트에서 제거
        if (m_pGiftBoxWaveData != null)
        {
            pWaveDataList = (CWaveDataList) m_lstWaveData.m_pHead; // < 웨이브 리스트 루트
            while (pWaveDataList != null) {
                // The next pointer is saved before anything is removed, because removal may unlink
                // the current node.
                bkData0 = pWaveDataList;
                pWaveDataList = (CWaveDataList) pWaveDataList.m_pNext;


                pWave = (CWaveData) bkData0.lstWaveData.m_pHead;
                while (pWave != null) {
                    bkData1 = pWave;
                    pWave = (CWaveData) pWave.m_pNext;
                    if (m_pGiftBoxWaveData == bkData1)
                        bkData0.lstWaveData.Remove(m_pGiftBoxWaveData);
                }
            }
        }
    }

    /**
     * Full teardown after Release_AllUnit: empties every wave list and the wave list itself,
     * forgets the gift-box entry, and deletes the loaded animations and the shadow sprite.
     * Load_Wave, Load_UnitEff and Load_Image must run again before units can be spawned.
     */
    public static void Release_WaveDataList()
    {
        int i, j;
        CWaveData pWaveData; // < 해당 웨이브
        CWaveDataList pWaveDataList; // < 웨이브 리스트 루트

        CWaveData bkData1;
        CWaveDataList bkData0;

        Release_AllUnit();

        // < 웨이브 리스트를 돌면서 삭제 합니다.
        j = 0;
        pWaveDataList = (CWaveDataList)m_lstWaveData.m_pHead;
        while( pWaveDataList != null )
        {
            // The next list is fetched before the current one is removed, so unlinking does not
            // cut the walk short.
            bkData0 = pWaveDataList;
            pWaveDataList = (CWaveDataList)pWaveDataList.m_pNext;
            m_lstWaveData.Remove( bkData0 );


            pWaveData = (CWaveData)bkData0.lstWaveData.m_pHead;
            i=0;
            while( pWaveData != null )
            {
                bkData1 = pWaveData;
                pWaveData = (CWaveData)pWaveData.m_pNext;
                bkData0.lstWaveData.Remove( bkData1 );

                if( m_pGiftBoxWaveData == pWaveData )
                {
                    m_pGiftBoxWaveData = null;
                }
                i++;
            }

            bkData0.lstWaveData.RemoveAll();

            j++;
        }
        // Cleared unconditionally, so the gift-box entry is gone whatever the loop found;
        // Load_Wave creates it again.
        m_pGiftBoxWaveData = null;

        m_lstWaveData.RemoveAll();

        // Each handle is set to null after deletion so no later draw or spawn reaches a deleted
        // resource through these fields.
        TAniSun.Delete_Sun(m_pAni_SpEff);
        m_pAni_SpEff = null;
        TAniSun.Delete_Sun(m_pAni);
        m_pAni = null;
        TAniSun.Delete_Sun(m_pAni_UnitEff);
        m_pAni_UnitEff = null;
        TAniSun.Delete_Sun(m_pAni_Thief);
        m_pAni_Thief = null;

        TSpriteSun.Delete_Sun(m_pSpr_Sadow);
        m_pSpr_Sadow = null;
    }

    // < 현재 플레이 리스트만 삭제하기
    public static void Release_NowPlayWaveDataList()
    {
        // Releases only the live units; wave unit records, wave lists and loaded resources stay,
        // unlike Release_AllUnit.
        CNode_GameUnit      pGameUnitNode;
        pGameUnitNode = (CNode_GameUnit)m_lstPlayUnit.m_pHead;
        while( pGameUnitNode != null )
        {
            m_lstPlayUnit.RemoveHead();
            pGameUnitNode.Release();
            pGameUnitNode = (CNode_GameUnit)m_lstPlayUnit.m_pHead;
        }
        m_lstPlayUnit.RemoveAll();
    }

    /**
     * Resets per-game counters and the wave cursor, and restores each entry's live and make counts
     * plus each list's nMakeCnt, so wave data loaded once can be replayed. The maximum wave is the
     * number of wave lists.
     */
    public static void Init()
    {
        m_bKeepUnitDead = false;
        Game_Data.Set_MaxWave(m_lstWaveData.m_numData);

        CWaveDataList pWaveData;

        m_nFrame = 0;
        // A null cursor together with wave 0 is how Start_NextWave recognises the first start.
        m_pNowWaveData = null;
        Game_Data.Set_Wave(0);
        m_nPlayingPrvWave = 0;
        m_nMake_Cnt = 0;
        m_nUnit_TowerAttackCnt = 0;
        m_nNextWaveCallCnt = 0;

        pWaveData = (CWaveDataList)m_lstWaveData.m_pHead;
        while( pWaveData != null )
        {
            CWaveDataList set3 = pWaveData;
            CWaveData pWave = (CWaveData)pWaveData.lstWaveData.m_pHead; // < 해당 웨이브

            set3.nMakeCnt = 0;

            while( pWave != null )
            {
                // Every entry returns to a full live count with nothing made, matching what
                // Load_Wave produced.
                pWave.nUnitLiveCnt = pWave.nUnitCnt;
                pWave.nUnitMakeCnt = 0;
                set3.nMakeCnt += pWave.nUnitCnt;
                pWave = (CWaveData)pWave.m_pNext;
            }
            pWaveData = (CWaveDataList)pWaveData.m_pNext;
        }

        // Clears every steal-mana slot so animations from a previous game do not carry over.
        Init_StealManaAni(); // < 스틸 에니메이션 초기화
    }


    public static boolean Is_NowStageKeepUnit()
    {
        return m_bIsNowStageKeepUnit;
    }


    // < 현재 웨이브에 대한 데이터 버퍼에 적재
    public static int Save_NowWaveData(byte[] pBuffer, int nIn_Idx)
    {
        // Writes six ints in a fixed order: previous wave, frame, make count, wave frame, tower
        // attack count and the gift-box made flag. Load_NowWaveData reads them back at offsets 0,
        // 4, 8, 12, 16 and 20, so the order here must match.
        int nIdx = 0;

        // < 이전에 플레이시 현재 웨이브 값
        nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nPlayingPrvWave);

        // < 현재 웨이브의 프레임 타임 값
        nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nFrame);

        // < 현재 웨이브의 유닛 생성 카운트
        nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nMake_Cnt);

        // < 현재 웨이브 진행 시간
        nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nWaveFrame);

        // 일반 유닛에 대한 타워 공격 카운트를 Save한다.
        nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, m_nUnit_TowerAttackCnt);


        // < 박스 웨이브 적재 여부
        int nValue = 0;
        // The made flag is stored as 1 or 0, so a resumed game knows the gift box was already
        // used.
        if( m_clGiftBoxData.m_bMake == true )
        {
            nValue = 1;
        }
        nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx+nIdx, nValue);



        // Size of the block written, which callers use to advance their own buffer offset.
        return nIdx;

    }

    public static int Load_NowWaveData(byte[] pBuffer, int nIn_Idx)
    {
        int nIdx = 0, nValue=0;

        // < 이전에 플레이시 현재 웨이브 값
        m_nPlayingPrvWave = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+nIdx);
        // Each value is read at a fixed offset from nIn_Idx while nIdx counts 4 per value, so the
        // method always returns 24.
        nIdx += 4;

        // < 현재 웨이브의 프레임 타임 값
        m_nFrame = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+4);
        nIdx += 4;

        // < 현재 웨이브의 유닛 생성 카운트
        m_nMake_Cnt = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+4*2);
        nIdx += 4;

        // < 현재 웨이브 진행 시간
        m_nWaveFrame = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+4*3);
        nIdx += 4;

        m_nUnit_TowerAttackCnt = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+4*4);
        nIdx += 4;

        // < 박스 웨이브 적재 여부
        nValue = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx+4*5);
        nIdx += 4;

        // The gift-box data is reset and only m_bMake is restored. Set_GiftBoxWave with bInit
        // false then returns at once when the box was made; otherwise it resets again and re-rolls
        // the placement.
        m_clGiftBoxData.Init();
        if( nValue == 1 )
        {
            m_clGiftBoxData.m_bMake = true;
        }
        else
        {
            m_clGiftBoxData.m_bMake = false;
        }

        Set_GiftBoxWave(0, false, false);

        return nIdx;

    }


    /**
     * Advances to the next wave without paying a reward for the previous one.
     */
    public static boolean Start_NextWave()
    {
        return Start_NextWave(false);
    }

    /**
     * A wave of -1 selects the normal advance path.
     */
    public static boolean Start_NextWave(boolean bReward) {
        return Start_NextWave(bReward, -1);
    }


    /**
     * Sets up a wave and returns true, or returns false when there is no wave to start. A negative
     * nWave picks the list to play: the head on first start, the saved wave when a saved game
     * resumes, otherwise the list after the current one. A non-negative nWave skips that step and
     * rebuilds the current list under the wave number already in Game_Data.
     */
    public static boolean Start_NextWave(boolean bReward, int nWave)
    {
        int i, l;

        // While the rank-up screen draws, nothing is set up but true is returned, so callers treat
        // it like a started wave.
        if( Game_RankUp.IsDraw() )
            return true;

        // The wave number in Game_Data is stored in 0-based form, and this method writes it back
        // further down once the list is known.
        int nGameWave = Game_Data.Get_Wave();
        if( nWave < 0 )
        {
            // < 게임이 처음 시작이냐
            if( nGameWave == 0 && Game_UnitMng.m_pNowWaveData == null )
            {
                // First start after Init: the head list is wave 0.
                Game_UnitMng.m_pNowWaveData = (CWaveDataList)m_lstWaveData.m_pHead;
                nGameWave = 0;

            }
            else if( (Game_Mng.Is_GameSaveWaveReStart()==true) && Game_Data.Get_Wave() < (Game_Data.Get_MaxWave()-1)) // < 웨이브 이어서 시작 했느냐
            {
                // Resume path: walks to the list at the saved index, e.g. saved wave 3 of 10
                // selects the fourth list. It runs only before the last wave, and an index past
                // the end leaves the cursor unchanged.
                CWaveDataList   pWaveData;
                pWaveData = (CWaveDataList)m_lstWaveData.m_pHead;
                i = 0;
                // < 해당 웨이브가 나오도록 스캔
                while( pWaveData != null )
                {
                    if( i == nGameWave )
                    {
                        Game_UnitMng.m_pNowWaveData = pWaveData;
                        nGameWave = i;
                        break;
                    }


                    pWaveData = (CWaveDataList)pWaveData.m_pNext;
                    i++;
                }
            }
            else
            {
                // A null cursor here means the game never started a wave, so there is nothing to
                // advance from.
                if (Game_UnitMng.m_pNowWaveData == null) {
                    return false;
                }

                Game_UnitMng.m_pNowWaveData = (CWaveDataList)Game_UnitMng.m_pNowWaveData.m_pNext;

                nGameWave++;
            }

            // < 모든 웨이브가 끝났으면 리턴
            if( Game_UnitMng.m_pNowWaveData == null ) return false;

            // A cursor that ran past the last list makes the method return false before this
            // point, without touching Game_Data. When bReward is true, the list before the new one
            // pays its reward; the head list has no predecessor and pays nothing.
            if( bReward == true )
            {
                // < 이전 웨이브 보상
                if( Game_UnitMng.m_pNowWaveData.m_pPrev != null )

                    Add_PrvWaveReward((CWaveDataList)Game_UnitMng.m_pNowWaveData.m_pPrev);
            }
        }


        // The next-wave prompt is cleared before this wave's info is built.
        Game_UI.ReleaseNextWave();

        // 다음 웨이브 정보를 현재 웨이브 정보로 교체
        Game_Data.Set_Wave(nGameWave);

        // Up to 10 distinct unit types and 10 start points are gathered for the UI; -1 marks an
        // unused start-point slot.
        int[] idx = new int[10];
        String[] pName = new String[10];
        String[] pInfo = new String[10];
        int[] nStartPointIdx = new int[10];
        int nStartPointCnt = 0;
        nStartPointIdx[0] = -1;
        nStartPointIdx[1] = -1;
        nStartPointIdx[2] = -1;
        nStartPointIdx[3] = -1;
        nStartPointIdx[4] = -1;
        nStartPointIdx[5] = -1;
        nStartPointIdx[6] = -1;
        nStartPointIdx[7] = -1;
        nStartPointIdx[8] = -1;
        nStartPointIdx[9] = -1;
        int[] nBoss = new int[10];
        boolean bBossSnd = false;
        boolean[] bAir = new boolean[10];
        int[] nType = new int[10];
        int make_cnt = 0;

        CWaveData pWave;
        boolean bToo;
        int nChange_Id = 0; // < 변신될 유닛 ID
        CUnitData       pChangeUnit   = null; // < 변신 후 유닛 데이터
        CUnitData       pUnit         = null; // < 유닛 생성시
        CNode_UnitData pUnitDataLode = null;
        boolean bInDataStartPoint;

        // Each entry of the wave becomes one CUnitData record on m_lstWaveUnitData; records from
        // earlier waves already on that list stay and keep spawning.
        pWave = (CWaveData) Game_UnitMng.m_pNowWaveData.lstWaveData.m_pHead;
        Game_UnitSpeak.Release_WordFont();

        if( Game_Tutorial.Get_Tutorial() == false && Game_QuestMng.IsQuest(3) == true &&
                Game_Data.Get_Wave() == 0 )
        {
            TSystem.Debug("### 돌발퀘스트", "돌발퀘스트 발생!!!!");
            Game_Quest.Set(3);
        }

        // < 해당 웨이브 정보 등록
        while (pWave != null) {

            // < 선물 상자 웨이브는 한 번만 생성
            if (m_pGiftBoxWaveData.equals(pWave) == true)
            {
                // The gift-box entry spawns only once per game. If it was already made, earlier or
                // in a restored save, its count is taken off nMakeCnt so the wave can still end,
                // and the entry is skipped; otherwise it is marked as made now.
                if (m_clGiftBoxData.m_bMake) {
                    m_pNowWaveData.nMakeCnt = m_pNowWaveData.nMakeCnt - m_pGiftBoxWaveData.nUnitCnt;
                    pWave = (CWaveData)pWave.m_pNext;
                    continue;
                }

                m_clGiftBoxData.m_bMake = true;
            }

            // 랜덤 아이템 생성
            if (Game_Tutorial.Get_Tutorial() == false && pWave.pItemDrap != null && pWave.pItemDrap.Get_Item() == true) {
                // Outside the tutorial, when the drop table's Get_Item() returns true,
                // Proccess_GetIdx receives the unit count. Make_NowWaveUnit later asks Get_MachIdx
                // for each spawned index.
                pWave.pItemDrap.Proccess_GetIdx(pWave.nUnitCnt);
            }

            // Counters are reset so replaying a wave spawns all of its units again.
            pWave.nUnitMakeCnt = 0;
            pWave.nUnitLiveCnt = pWave.nUnitCnt;

            // < 등록
            pChangeUnit = null;
            // A negative transformation ID means none. An ID of 42 or more logs and breaks out of
            // the loop, so the entries after it in this wave are not registered.
            nChange_Id = m_tUnitData[pWave.nUnitID].nChange_ID;
            if( nChange_Id >= 0 ) {
                if (nChange_Id >= E_UNIT_OFF_MAXCNT) {
                    TSystem.Debug("ERR", String.format("boolean Game_UnitMng.Start_NextWave(boolean bReward) : nChange_Id OverIdx (%d)\n", nChange_Id));
                    break;
                }
                pChangeUnit = new CUnitData(m_tUnitData[nChange_Id], pWave, m_nFrame);
            }
            if( pWave.nUnitID >= E_UNIT_OFF_MAXCNT ) {
                TSystem.Debug("ERR", String.format("boolean Game_UnitMng.Start_NextWave(boolean bReward) : pWave.nUnitID OverIdx (%d)\n", pWave.nUnitID));
                break;
            }
            // The template is copied together with the entry and the current m_nFrame.
            // Make_NowWaveUnit measures each record's make and gap times from its nStart_Time.
            pUnit = new CUnitData(m_tUnitData[pWave.nUnitID], pWave, m_nFrame);

            // < 변신 유닛 연결
            pUnitDataLode = new CNode_UnitData();
            pUnitDataLode.pUnitData = pUnit;
            if( pChangeUnit != null )
            {
                // pNextUnit links the record to the template of the unit it transforms into.
                pUnit.pNextUnit = pChangeUnit;
            }
            else {
                pUnit.pNextUnit = null;
            }


            // < 웨이브 유닛 추가
            m_lstWaveUnitData.AddTail(pUnitDataLode);

            // < 선물 상자 웨이브이면 UI쪽으로 정보를 넘기지 않음
            if (m_pGiftBoxWaveData.equals(pWave)==false ) {
                // < 현재 웨이브의 시작 지점 정보 등록
                int nStartPointEx = Game_Tile.Get_lstLineIdx(pWave.nStartLine);
                bInDataStartPoint = false;
                for (l = 0; l < nStartPointCnt; l++) {
                    if (nStartPointIdx[l] == nStartPointEx) {
                        bInDataStartPoint = true;
                        break;
                    }
                }
                if (bInDataStartPoint == false) {
                    nStartPointIdx[nStartPointCnt] = nStartPointEx;
                    nStartPointCnt++;
                }

                // < 이미 등록된 데이터냐 ?
                bToo = false;
                // Unit types are also listed once each. The check compares template IDs, so two
                // entries of the same unit on different lines appear once in the UI.
                for (l = 0; l < make_cnt; l++) {
                    if (idx[l] == pUnit.nID) {
                        bToo = true;
                        break;
                    }
                }

                if (bToo == false) {
                    // < 아이디
                    if (make_cnt < 10) {
                        // Warning level: with stage level above 0 a damage value of 4 or more
                        // gives 1, at level 0 a value of 2 or more gives 1, and a boss entry
                        // always gives 2. For example, level 0 with nDemage 3 gives 1.
                        nBoss[make_cnt] = 0;
                        if (Game_Data.Get_StageLv() > 0) {
                            if (pWave.nDemage >= 4)
                                nBoss[make_cnt] = 1;
                        } else {
                            if (pWave.nDemage >= 2)
                                nBoss[make_cnt] = 1;
                        }
                        if (pWave.bBoss)
                            nBoss[make_cnt] = 2;

                        if (nBoss[make_cnt] > 0)
                            bBossSnd = true;
                        if (pWave.nStartLine >= 10) {
                        }

                        // Air units are those with move type 1; other entries keep the default
                        // false.
                        if (pUnit.nMoveType == 1)
                            bAir[make_cnt] = true;
                        idx[make_cnt] = pUnit.nID;
                        pInfo[make_cnt] = pUnit.cInfo;
                        pName[make_cnt] = pUnit.cName;
                        nType[make_cnt] = pUnit.sDefence_Off;
                        // < 다음 웨이브 설명서 폰트 만들기
                        Game_UnitSpeak.Set_WordFont(pUnit.nID);
                    }
                    // The counter grows for every new type, even past 10 when nothing more is
                    // stored, and that count is what InitWaveInfo receives.
                    make_cnt++;
                }
            }
            pWave = (CWaveData)pWave.m_pNext;
        }

        Game_UnitSpeak.Complet_WordFont();

        // 호출된 웨이브 수를 Count한다.
        m_nNextWaveCallCnt ++;

        // < 현재 진행 시간 초기화
        m_nWaveFrame = 0;

        // < UI 잡음
        Game_UI.InitWaveInfo(idx, pName, pInfo, nType, make_cnt, nBoss, bAir);
        // The same deduplicated start points drive both the wave arrows and the tile arrow
        // drawing.
        Game_WaveArrow.Set_StartPoint(nStartPointIdx, nStartPointCnt);

        // < 화살표 그리기
        Game_Tile.Set_ArrowDraw(nStartPointIdx, nStartPointCnt);

        Game_Mng.m_clGame_Ingamestroy.Set(nGameWave);

        // < 보스이면 게임 브금 교체 !!!
        if( bBossSnd )
        {
            // Any entry with a warning level above 0 switches to the boss music. Otherwise themes
            // 0 to 2 each have their own track, and any other theme leaves the current music
            // playing.
            Sun_Util.SoundBGMLoad("snd_bgm_boss");
            Sun_Util.SoundBGMPlay(true);
        }
        else
        {
            switch (Game_Data.Get_Thema()) {
                case 0:
                    Sun_Util.SoundBGMLoad("snd_bgm_meadow");
                    Sun_Util.SoundBGMPlay(true);
                    break;
                case 1:
                    Sun_Util.SoundBGMLoad("snd_bgm_desert");
                    Sun_Util.SoundBGMPlay(true);
                    break;
                case 2:
                    Sun_Util.SoundBGMLoad("snd_bgm_lava");
                    Sun_Util.SoundBGMPlay(true);
                    break;
            }
        }

        return true;
    }

    public static int Get_NextWaveCallCnt() {
        return m_nNextWaveCallCnt;
    }

    public static void MakeUnit(int idx, Game_Tile.CTile_Lode pNode, float fHpRate, float fRewardRate)
    {
        CWaveData pWave; // < 해당 웨이브

        // < 웨이브 유닛 데이터 리스트의 첫 데이터를 기준으로 생성
        CNode_UnitData          pUnitDataNode;
        CUnitData               pUnitData;
        // Spawns one extra unit of template idx at once on pNode. It borrows the wave entry of the
        // first record on m_lstWaveUnitData, so at least one record must exist. The new record
        // gets its own copy of that entry with one unit.
        pUnitDataNode = (CNode_UnitData) m_lstWaveUnitData.m_pHead;
        pUnitData     = pUnitDataNode.pUnitData;

        // < 웨이브 정보 설정
        pWave = new CWaveData(pUnitData.pWaveData);
        // The copied entry loses its drop table so this extra unit does not take part in the
        // wave's item schedule.
        pWave.pItemDrap = null; // < 아이템 관련 삭제
        pUnitData = new CUnitData(m_tUnitData[idx], pWave, m_nFrame);

        pUnitDataNode = new CNode_UnitData();
        pUnitDataNode.pUnitData = pUnitData;
        pUnitData.nLiveCnt = 1;

        // HP is the template's HP times fHpRate, truncated, e.g. 200 * 1.5 gives 300.
        pUnitData.lHp = (long)((float)m_tUnitData[idx].lHp * fHpRate);

        // < 새로 추가
        m_lstWaveUnitData.AddTail(pUnitDataNode);

        // Make count equals unit count, so Make_NowWaveUnit sees nothing left to spawn for this
        // record, and raising the parent list's nMakeCnt keeps the wave from ending early.
        pWave.nUnitCnt = 1; // < 최대값
        pWave.nUnitMakeCnt = 1;
        pWave.pParantList.nMakeCnt++;
        CNode_GameUnit          pGameUnitNode;
        Game_Unit               pUnit;
        pUnit = new Game_Unit();
        // The unit takes the current make ID, and the counter advances for the next spawn.
        pUnit.Making_Data(pNode, pUnitData, pWave, m_nMake_Cnt++, m_pAni_SpEff, m_tImg_Sadow, m_tAni_UnitEff, m_tAni_Tageting, fRewardRate);
        pGameUnitNode = new CNode_GameUnit();pGameUnitNode.pGameUnit = pUnit;
        m_lstPlayUnit.AddTail(pGameUnitNode);
    }

// < pptWaveData 웨이브에 idx 유닛을 추가 생성
    public static void MakeUnit(int idx, Game_Tile.CTile_Lode pNode, CWaveData pptWaveData, float fHpRate, float fRewardRate)
    {
        // < 먼저 같은 웨이브의 동일 유닛 데이터가 있는지 검색
        CNode_UnitData          pUnitDataNode;
        // Spawns one extra unit of template idx on pNode, attached to the given wave entry. It
        // reuses the record that already pairs that entry with that unit ID and adds one to its
        // live count; otherwise it creates a record.
        CUnitData               pUnitData;
        pUnitDataNode = (CNode_UnitData) m_lstWaveUnitData.m_pHead;
        pUnitData = null;
        while( pUnitDataNode != null )
        {
            pUnitData = pUnitDataNode.pUnitData;
            // Wave entries are compared with equals, and the template ID must match too, so two
            // unit types in one entry keep separate records.
            if( pUnitData.pWaveData.equals(pptWaveData) == true && idx == pUnitData.nID )
                break;

            pUnitDataNode = (CNode_UnitData)pUnitDataNode.m_pNext;
            pUnitData = null;
        }

        //해당 웨이브에  동일 유닛 데이터가 없다면 새로 생성
        if( pUnitData == null )
        {
            // < 웨이브 정보 설정
            pUnitData = new CUnitData(m_tUnitData[idx], pptWaveData, m_nFrame);

            // A new record starts with one live unit and HP scaled by fHpRate. A reused record
            // keeps the HP it already has, so fHpRate has no effect on that path.
            pUnitDataNode = new CNode_UnitData();
            pUnitDataNode.pUnitData = pUnitData;
            pUnitData.nLiveCnt = 1;

            pUnitData.lHp = (long)((float)pUnitData.lHp * fHpRate);

            // < 새로 추가
            m_lstWaveUnitData.AddTail(pUnitDataNode);
        }
        else
        {
            pUnitData.nLiveCnt++;
        }

        // The parent list's make count rises for each extra unit, which holds off the wave end
        // that Proccess detects.
        pptWaveData.pParantList.nMakeCnt++;
        CNode_GameUnit          pGameUnitNode;
        Game_Unit               pUnit;
        pUnit = new Game_Unit();
        pUnit.Making_Data(pNode, pUnitData, pptWaveData, m_nMake_Cnt++, m_pAni_SpEff, m_tImg_Sadow, m_tAni_UnitEff, m_tAni_Tageting, fRewardRate);
        pGameUnitNode = new CNode_GameUnit();pGameUnitNode.pGameUnit = pUnit;
        m_lstPlayUnit.AddTail(pGameUnitNode);
    }

    public static Game_Unit Get_SelectUnit()
    {
        return m_pAttack_Unit;
    }

    public static void Reset_SelectUnit()
    {
        m_pAttack_Unit = null;
    }

    public static boolean Input()
    {
        boolean bRet = false;
        CNode_GameUnit      pPlayGameUnitNode;
        Game_Unit           pPlayUnit;

        // Offers the touch to live units in spawn order and stops at the first unit whose Input
        // returns true. That unit becomes selected, or is deselected if it was already selected.
        // Returns true when a unit took the touch.
        pPlayGameUnitNode = (CNode_GameUnit) m_lstPlayUnit.m_pHead;
        while( pPlayGameUnitNode !=null )
        {
            pPlayUnit = pPlayGameUnitNode.pGameUnit;
            if( pPlayUnit.Input() == true )
            {
                if( m_pAttack_Unit == pPlayUnit )
                    m_pAttack_Unit = null;
                else
                    m_pAttack_Unit = pPlayUnit;
                bRet = true;
                break;
            }
            pPlayGameUnitNode = (CNode_GameUnit)pPlayGameUnitNode.m_pNext;
        }
        return bRet;
    }

    public static int Make_NowWaveUnit()
    {
        int nResult = UNITMNG_PRC_NOTMAKE;
        boolean bMake;
        bMake = false;
        int nMakeing_Frame;

        boolean bToo = true;

        CWaveData pWave;    // < 해당 웨이브

        CNode_GameUnit          pGameUnitNode;
        Game_Unit               pUnit;

        CNode_UnitData          pUnitDataNode;
        CUnitData               pUnitData;


        // Checks every record on m_lstWaveUnitData each frame, so records from earlier waves with
        // units still owed keep spawning alongside the current wave.
        pUnitDataNode = (CNode_UnitData)m_lstWaveUnitData.m_pHead;
        while( pUnitDataNode != null )
        {
            pUnitData = pUnitDataNode.pUnitData;
            pWave     = pUnitData.pWaveData;

            // < 아직 만들어야 할 유닛이 남았느냐?
            if( pWave.nUnitMakeCnt < pWave.nUnitCnt )
            {
                // Elapsed frames since the record's start time; nothing spawns until this reaches
                // the entry's make time.
                nMakeing_Frame = m_nFrame - pUnitData.nStart_Time;
                // < 유닛 생성 지정 시간 초과냐
                if( nMakeing_Frame >= pWave.nMake_Time )
                {
                    // < 유닛 생성 시간 간격에 따른 출력
                    if( pWave.nGap_Time == 0 ||( nMakeing_Frame % pWave.nGap_Time == 0	 ) )
                    {
                        // < 유닛 생성
                        pUnit = new Game_Unit();
                        // A zero gap spawns on every frame past the make time. Otherwise a unit
                        // spawns only when the elapsed count is a multiple of the gap, measured
                        // from the start and not from the make time. For example, make 35 with gap
                        // 10 spawns first at 40, then 50 and 60; a record spawns at most one unit
                        // per frame.
                        pGameUnitNode = new CNode_GameUnit();pGameUnitNode.pGameUnit = pUnit;

                        // The unit appears at the tile line of the entry's start line and takes
                        // the next make ID.
                        pUnit.Making_Data(Game_Tile.Get_lstLine(pWave.nStartLine), pUnitData, pWave, m_nMake_Cnt++, m_pAni_SpEff, m_tImg_Sadow, m_tAni_UnitEff, m_tAni_Tageting);
                        // < 아이템 체킹
                        if( pWave.pItemDrap != null && pWave.pItemDrap.Get_MachIdx(pWave.nUnitMakeCnt) == true )
                        {
                            // When this spawn index matches a planned drop, the item is fetched,
                            // the index cleared, and the item attached only if its value is not
                            // negative.
                            int[] nItemIdx = new int[1];
                            int[] nItemValue = new int[1];
                            pWave.pItemDrap.Get_Item( nItemIdx, nItemValue );
                            pWave.pItemDrap.Reset_Idx(pWave.nUnitMakeCnt);
                            if( nItemValue[0] >=0 )
                            {
                                pUnit.Set_DropItem(nItemIdx[0], nItemValue[0]);
                            }
                        }


                        m_lstPlayUnit.AddTail(pGameUnitNode);

                        pWave.nUnitMakeCnt++;

                        // < 유닛이 생성되었다
                        bMake = true;

                    }
                }

                // < 만들어 질 유닛이 남아 있다
                if( pWave.nUnitMakeCnt < pWave.nUnitCnt )
                {
                    // bToo stays true only if no record still owes units after this pass.
                    bToo = false;
                }

                // MAKING is reported whenever any record still owed units when it was checked,
                // even if that record just finished.
                nResult = UNITMNG_PRC_MAKING;
            }

            pUnitDataNode =  (CNode_UnitData)pUnitDataNode.m_pNext;
        }

        // < 모든 유닛이 생성되었고 다음 웨이브가 있으면 다음 웨이브 UI 표시
        if( bMake == true && bToo == true && Game_Tutorial.Get_Tutorial() == false && m_pNowWaveData != null && m_pNowWaveData.m_pNext != null )
        {
            // The next-wave prompt appears on the frame the last owed unit spawns, outside the
            // tutorial and only when another wave list follows.
            Game_UI.InitNextWave();
            Game_UI.ReleaseWaveInfo();
        }


        return nResult;
    }


    public static int Proccess()
    {
        // Per-frame driver: spawns due units, steps every live unit, removes those whose Proccess
        // returns 9, counts deaths by ID for quests, and retires records with no living units. It
        // detects the end of a wave when a retired record's list owes nothing, then derives the
        // status and advances the frame counters.
        int nResult = Make_NowWaveUnit();

        int i;
        boolean bRelease;

        CNode_GameUnit      pGameUnitNode, pReleaseUnit;
        Game_Unit           pPlayUnit;

        CNode_UnitData      pUnitDataNode;
        CUnitData           pUnitData;

        CNode_UnitData      pReleaseUnitData;
        CWaveData           pWave;

        boolean bKeepUnit = false; // < 킵 유닛이 있는지 여부 체크
        boolean bWaveEnd; // < 웨이브 종료
        int nLiveUnit = 0; // < 살아 있는 유닛 수
        int nWaveIdx; // < 웨이브 종료시 저장할 웨이브값
        int[][] nDeadID = new int[10][2];
        int nDeadIDCnt  = 0;
        boolean bDeadIDIs;
        boolean bOriData;


        // < 플레이 유닛 삭제 검사 및 한 프레임 돌리기
        pGameUnitNode = (CNode_GameUnit) m_lstPlayUnit.m_pHead;

        // pKeppUnit remembers a live keep unit whose Get_Demeage() is 100 or more. bKeepDead
        // starts true and any live keep unit clears it.
        Game_Unit pKeppUnit = null;
        boolean bKeepDead = true;

        while( pGameUnitNode != null )
        {
            pPlayUnit = pGameUnitNode.pGameUnit;

            bRelease = false;
            // < 최종 상태에 대한 검사 부분
            switch ( pPlayUnit.Proccess( ) ) {
                // Unit Proccess result 9 removes the unit. A removed keep unit still marks that
                // keep units exist, and a removed selected unit clears the selection.
                case 9: {
                    bRelease = true;
                    // < 현재 유닛이 킵이냐 검사
                    if( pPlayUnit.Get_Keep() )
                    {
                        bKeepUnit = true;
                    }
                    if( m_pAttack_Unit == pGameUnitNode.pGameUnit )
                    {
                        Reset_SelectUnit();
                    }
                }
                break;



                default:
                    // < 현재 유닛이 킵이냐 검사
                    if( pPlayUnit.Get_Keep() )
                    {
                        if( pPlayUnit.Get_Demeage() >= 100 )
                        {
                            pKeppUnit = pPlayUnit;
                        }
                        bKeepUnit = true;
                        // < 살아있는 킵유닛이 있다면 UNITMNG_PRC_KEEPDEAD 상황은 없음
                        bKeepDead = false;
                    }
                    break;
            }

            // The next node is taken before the current one may be removed, so removal does not
            // break the walk.
            pReleaseUnit = pGameUnitNode;
            pGameUnitNode = (CNode_GameUnit)pGameUnitNode.m_pNext;


            // < 유닛 삭제
            if( bRelease == true )
            {

                // < 죽은 유닛 ID값이 있는지 체크
                if( pReleaseUnit.pGameUnit.Get_DeadId()>=0 )
                {
                    // Deaths are tallied per dead ID with a count, up to 10 distinct IDs per
                    // frame; further distinct IDs in the same frame are not counted.
                    bDeadIDIs = false;
                    for( i=0;i<nDeadIDCnt;i++ )
                    {
                        if( nDeadID[i][0] == pReleaseUnit.pGameUnit.Get_DeadId() )
                        {
                            nDeadID[i][1]++;
                            bDeadIDIs = true;
                            break;
                        }
                    }
                    if( bDeadIDIs == false )
                    {
                        if( nDeadIDCnt < 10 )
                        {
                            nDeadID[nDeadIDCnt][0] = pReleaseUnit.pGameUnit.Get_DeadId();
                            nDeadID[nDeadIDCnt][1]++;
                            nDeadIDCnt++;
                        }
                    }
                }

                m_lstPlayUnit.Remove(pReleaseUnit);
                pReleaseUnit.Release();
            }
            else
            {
                // < 현재 유닛의 킵검사
                if( pPlayUnit.Get_Keep() )
                {
                    // A surviving keep unit does not count as a live unit, so a frame with only
                    // keep units left reports nLiveUnit 0.
                    bKeepUnit = true;
                }
                else
                nLiveUnit++;


            }
        }

        // Keep units were seen this frame but none survived, so the sticky game-over flag is set.
        if( bKeepUnit && bKeepDead )
        {
            m_bKeepUnitDead = true;
        }

        if( nDeadIDCnt>0 )
        {
            for( i=0;i<nDeadIDCnt;i++ )
            {
                // IDs in the 400000 range count toward quest 24, e.g. 412000/100000 = 4. Quest 4
                // is reset and then given the count once per tallied ID.
                if( (int)(nDeadID[i][0]/100000) == 4 )
                {
                    Game_QuestMng.Add_Data(24, nDeadID[i][1]);

                }


                TSystem.Debug("LOGMGS", "nDeadID["+i+"][0]:"+nDeadID[i][0] + ", nDeadID["+i+"][1]:"+nDeadID[i][1]);
                Game_QuestMng.Reset_Data(4);
                Game_QuestMng.Add_Data(4, nDeadID[i][1]);
            }
        }

        // Retires records whose live count has dropped to zero; the next node is fetched before
        // removal.
        pUnitDataNode = (CNode_UnitData)m_lstWaveUnitData.m_pHead;
        bWaveEnd = false;
        nWaveIdx = 0;
        while( pUnitDataNode != null )
        {
            pUnitData = pUnitDataNode.pUnitData;
            pReleaseUnitData = null;



            // < 살아 있는 유닛이 없냐?
            if( pUnitData.nLiveCnt <=0 )
            {
                pReleaseUnitData = pUnitDataNode;
            }


            pUnitDataNode = (CNode_UnitData)pUnitDataNode.m_pNext;


            // < 유닛 리스트 삭제
            if( pReleaseUnitData != null )
            {
                // < 웨이브의 생성할 유닛이 없으면 웨이브 종료
                if( pReleaseUnitData.pUnitData.pWaveData.pParantList.nMakeCnt <= 0 &&
                    bWaveEnd == false )
                {
                    // The first retired record whose wave list owes no more units marks the end of
                    // that wave and supplies its wave number.
                    nWaveIdx = pReleaseUnitData.pUnitData.pWaveData.nWave_Idx;
                    bWaveEnd = true;
                }

                // < 리스트 삭제
                m_lstWaveUnitData.Remove(pReleaseUnitData);

                // < 부모 리스트에 존재하는 원본 데이터인지 검색
                if( pReleaseUnitData.pUnitData.pWaveData.pParantList != null )
                {
                    // Only records whose wave entry is not one of its parent list's entries, such
                    // as the copies made by MakeUnit, have their entry and unit data references
                    // dropped.
                    pWave = (CWaveData)pReleaseUnitData.pUnitData.pWaveData.pParantList.lstWaveData.m_pHead;
                    bOriData = false;
                    while( pWave != null )
                    {
                        if( pReleaseUnitData.pUnitData.pWaveData.equals(pWave) == true )
                        {
                            bOriData = true;
                        }
                        pWave = (CWaveData)pWave.m_pNext;
                    }
                    // Original entries stay referenced by their wave list, so Init can reset them
                    // for a replay.
                    if( bOriData == false )
                    {
                        pReleaseUnitData.pUnitData.pWaveData = null;

                        pReleaseUnitData.pUnitData = null;
                    }
                }


                // < 연결 해제
                if( pReleaseUnitData.m_pNext != null )
                {
                    pReleaseUnitData.m_pNext = null;
                }

            }
        }

        // The saved progress becomes the finished wave plus one, e.g. wave 4 ending stores 5, and
        // the rank-up check receives the finished wave's number.
        if (bWaveEnd == true) {
            m_nPlayingPrvWave = nWaveIdx + 1;
            Game_RankUp.Set(nWaveIdx);
        }




        // Keep-unit death takes priority. Otherwise, when no other units live and nothing is owed:
        // with keep units present the result is KEEPNONE_ALLDEAD, raised to ALLDEAD when a keep
        // unit with Get_Demeage() of 100 or more survives. Without keep units it is ALLDEAD only
        // once all records are retired.
        if (m_bKeepUnitDead == true)
            nResult = UNITMNG_PRC_KEEPDEAD;
        else {
            // < 유닛도 없고 웨이브 리스트도 비였다면 게임의 종료를 예측해야 한다.
            if (nLiveUnit == 0 && nResult == UNITMNG_PRC_NOTMAKE) {
                if (bKeepUnit == true) {
                    nResult = UNITMNG_PRC_KEEPNONE_ALLDEAD;
                    if (pKeppUnit != null) {
                        nResult = UNITMNG_PRC_ALLDEAD;
                    }
                } else {
                    if (m_lstWaveUnitData.m_numData <= 0)
                        nResult = UNITMNG_PRC_ALLDEAD;
                }
            }
        }

        // < 웨이브 정보 자동실행인가
        if( Game_UI.IsAutoWaveInfo() == false )
        {
            // Both counters stop while wave info is auto-showing, which pauses spawn timing as
            // well. The tutorial step fires on the exact frame the wave time equals its stored
            // value.
            m_nFrame++;
            m_nWaveFrame++;

            if (m_nWaveFrame == Game_Tutorial.Get_GameStateValue())
                Game_Tutorial.Set_GameState(15);
        }

        // < 프레임
        if( m_nFrame > 16777216 )
        {
            // The counter restarts at 0 once it passes this bound.
            m_nFrame = 0;
        }


        return nResult;
    }

    public static void Draw()
    {
        // < 클릭된 유닛의 정보를 그려줍니다.

        if( m_pAttack_Unit != null )
        {
            // Only the selected unit gets the targeting overlay; units draw themselves elsewhere.
            m_pAttack_Unit.Draw_Tageting();
        }
    }

    /**
     * Variant that returns only units for which IsAttack() is true.
     */
    public static SysList Mach_MakeIdx(int[] nCol_Idx, int nCnt) {
        return Mach_MakeIdx(nCol_Idx, nCnt, false);
    }

    /**
     * Collects the live units whose make IDs appear in the first nCnt entries of nCol_Idx, in the
     * order of those entries. An ID listed twice yields the unit twice. bNotAttack includes units
     * for which IsAttack() is false.
     */
    public static SysList Mach_MakeIdx(int[] nCol_Idx, int nCnt, boolean bNotAttack)
    {
        int i;

        SysList clList = new SysList();


        CColtest_UnitList pListNode;
        CNode_GameUnit      pPlayGameUnitNode;
        Game_Unit           pPlayUnit;

        for( i=0;i<nCnt;i++ )
        {
            pPlayGameUnitNode = (CNode_GameUnit)m_lstPlayUnit.m_pHead;
            // < 해당 유닛 검색
            while( pPlayGameUnitNode != null )
            {
                pPlayUnit = pPlayGameUnitNode.pGameUnit;
                if( bNotAttack == true || pPlayUnit.IsAttack() == true )
                {
                    if( nCol_Idx[i] == pPlayUnit.Get_MakeId() )
                    {
                        // < 리스트 추가
                        pListNode = new CColtest_UnitList();
                        pListNode.m_pUnit = pPlayUnit;
                        clList.AddTail(pListNode);
                    }
                }
                pPlayGameUnitNode = (CNode_GameUnit)pPlayGameUnitNode.m_pNext;
            }
        }
        return clList;
    }

    /**
     * Variant that excludes units for which IsAttack() is false.
     */
    public static void Coltest_UnitList(int[] nCol_Idx, int[] nCnt, POINT pt, float fMinD, float fD, int nAttackType) {
        Coltest_UnitList(nCol_Idx, nCnt, pt, fMinD, fD, nAttackType, false);
    }

    /**
     * On entry nCnt[0] is the capacity of nCol_Idx; on return it is the number of make IDs
     * written, taken from the front of the range query. For example, capacity 3 with 5 hits writes
     * the 3 nearest to their goal, and capacity 0 writes nothing.
     */
    public static void Coltest_UnitList(int[] nCol_Idx, int[] nCnt, POINT pt, float fMinD, float fD, int nAttackType, boolean bNotAttack)
    {
        int nCol_Cnt;
        nCol_Cnt = 0;
        SysList clMinColList;
        CColtest_UnitList pMinUnit;
        Game_Unit pPlayUnit;

        // With bNotAttack true the query returns unsorted hits, so the IDs then follow spawn order
        // instead of goal distance.
        clMinColList = Coltest_UnitList(pt, fMinD, fD, nAttackType, false, bNotAttack);

        pMinUnit = (Game_UnitMng.CColtest_UnitList)clMinColList.m_pHead;
        nCol_Cnt = nCnt[0];
        nCnt[0] = 0;
        while( pMinUnit != null )
        {
            // < 리스트 갱신
            if( nCol_Cnt == nCnt[0] )
            {
                nCnt[0] = nCol_Cnt;
                break;
            }

            pPlayUnit = pMinUnit.m_pUnit;
            nCol_Idx[nCnt[0]] = pPlayUnit.Get_MakeId();
            nCnt[0]++;
            clMinColList.RemoveHead();
            pMinUnit = (Game_UnitMng.CColtest_UnitList)clMinColList.m_pHead;
        }
    }

    /**
     * Range query without random offsets and limited to attackable units.
     */
    public static SysList Coltest_UnitList(POINT pt, float fMinD, float fD, int nAttackType) {
        return Coltest_UnitList(pt, fMinD, fD, nAttackType, false);
    }

    public static SysList Coltest_UnitList(POINT pt, float fMinD, float fD, int nAttackType, boolean bADDPt)
{
	return Coltest_UnitList(pt,fMinD,fD,nAttackType,bADDPt, false);
}

    /**
     * Finds live units hit within fD of pt and returns them sorted by ascending remaining goal
     * distance. The sort is skipped when fD is negative or bNotAttack is true. A null point yields
     * an empty list.
     */
    public static SysList Coltest_UnitList(POINT pt, float fMinD, float fD, int nAttackType, boolean bADDPt, boolean bNotAttack)
{
	SysList clAllColList = new SysList(); // < 충돌한 모든 유닛

	SysList clMinColList = new SysList(); // < 남은 거리 순으로 정렬된 유닛

	CNode_GameUnit			pPlayGameUnitNode;
	Game_Unit		 	pPlayUnit;
	CColtest_UnitList		pColUnit;
	CColtest_UnitList		pColListUnit;
	CColtest_UnitList		pMinUnit;
	float					fLen;
	float					nRet;
	if( pt == null )
	{
		clAllColList.RemoveAll();
		return clAllColList;
	}
	// < 충돌 유닛 검색
	pPlayGameUnitNode = (CNode_GameUnit) m_lstPlayUnit.m_pHead;
	while( pPlayGameUnitNode != null )
	{
		pPlayUnit = pPlayGameUnitNode.pGameUnit;
		// Attack type 0 takes every unit, 1 only move type 1 and 2 only move type 0, so other move
		// types match only type 0.
		if( (bNotAttack == true || pPlayUnit.IsAttack() == true) &&

		// < 0: 전방위, 1: 공중 유닛만, 2: 지상 유닛만
		(nAttackType == 0
			|| (pPlayUnit.Get_MoveType() == 0 && nAttackType == 2)
			|| (pPlayUnit.Get_MoveType() == 1 && nAttackType == 1))

		)
		{
			// < 거리가 안됬냐?
			fLen = 0.0f;
			// ColTest returns a negative length on a miss. A negative fD skips the test, so every
			// unit that passes the filters counts as a hit.
			if( fD >= 0.0f ) fLen = pPlayUnit.ColTest(pt, fD, fMinD);
			if( fLen >= 0.0f )
			{
				pColUnit = new CColtest_UnitList();pColUnit.m_pUnit = pPlayUnit;
				clAllColList.AddTail(pColUnit);


			}
		}
		pPlayGameUnitNode = (CNode_GameUnit) pPlayGameUnitNode.m_pNext;
	}

	if( fD < 0.0f || bNotAttack == true )
	{
		return clAllColList;
	}

	// < 남은 거리가 가장 짧은 순으로 정렬
	pMinUnit = null;
	// Selection sort: each pass scans the remaining hits for the smallest Get_GoalDist(), below
	// the start value of 1000000, and moves it to the result list. Ties keep the earlier unit
	// because the comparison is strict.
	pColListUnit= (Game_UnitMng.CColtest_UnitList) clAllColList.m_pHead;
	while( pColListUnit != null )
	{
		nRet =1000000.0f;
		while( pColListUnit != null )
		{
			pPlayUnit = pColListUnit.m_pUnit;

			// < 남은거리 비교
			if( pPlayUnit.Get_GoalDist() < nRet )
			{
				pMinUnit = pColListUnit;
				nRet = pPlayUnit.Get_GoalDist();
			}
			pColListUnit = (Game_UnitMng.CColtest_UnitList) pColListUnit.m_pNext;
		}

		clAllColList.Remove(pMinUnit);
		// Every sorted hit gets a random offset here, whatever bADDPt says.
		pMinUnit.m_pAddPt = pMinUnit.m_pUnit.Get_RandomAddPostion();
		clMinColList.AddTail(pMinUnit);
		pColListUnit= (Game_UnitMng.CColtest_UnitList) clAllColList.m_pHead;
	}

	clAllColList = clMinColList;

	return clAllColList;
	}

	/**
	 * Variant that excludes units for which IsAttack() is false.
	 */
	public static void Coltest_UnitList_Line(int[] nCol_Idx, int[] nCnt, POINT pt0, POINT pt1, float fD, int nAttackType) {
		Coltest_UnitList_Line(nCol_Idx, nCnt, pt0, pt1, fD, nAttackType, false);
	}

    /**
     * Same capacity protocol as the range version. nCnt[0] goes in as the array size and comes out
     * as the number of make IDs written. The line query does not sort, so the IDs follow spawn
     * order.
     */
    public static void Coltest_UnitList_Line(int[] nCol_Idx, int[] nCnt, POINT pt0, POINT pt1, float fD, int nAttackType, boolean bNotAttack)
    {
        int nCol_Cnt;
        nCol_Cnt = 0;
        SysList                 clMinColList;
        CColtest_UnitList   pMinUnit;
        Game_Unit           pPlayUnit;

        clMinColList = Coltest_UnitList_Line(pt0, pt1, fD, nAttackType, false, bNotAttack);



        pMinUnit = (Game_UnitMng.CColtest_UnitList)clMinColList.m_pHead;
        nCol_Cnt = nCnt[0];
        nCnt[0]  = 0;
        while( pMinUnit !=null )
        {
            // < 리스트 갱신
            if( nCol_Cnt == nCnt[0] )
            {
                nCnt[0] = nCol_Cnt;
                break;
            }

            pPlayUnit = pMinUnit.m_pUnit;
            nCol_Idx[nCnt[0]] = pPlayUnit.Get_MakeId();
            nCnt[0]++;
            clMinColList.RemoveHead();
            pMinUnit = (Game_UnitMng.CColtest_UnitList)clMinColList.m_pHead;
        }
    }

    /**
     * Line query that includes only units for which IsAttack() is true.
     */
    public static SysList Coltest_UnitList_Line(POINT pt0, POINT pt1, float fD, int nAttackType, boolean bADDPt) {
        return Coltest_UnitList_Line(pt0, pt1, fD, nAttackType, bADDPt, false);
    }

    /**
     * Returns live units whose ColTest_Line against the segment pt0 to pt1 with width fD succeeds,
     * in spawn order. A random offset is attached only when bADDPt is true, and a null endpoint
     * yields an empty list.
     */
    public static SysList Coltest_UnitList_Line(POINT pt0, POINT pt1, float fD, int nAttackType, boolean bADDPt, boolean bNotAttack)
{
	SysList clAllColList; // < 충돌한 모든 유닛
	SysList clMinColList;

	CNode_GameUnit			pPlayGameUnitNode;
	Game_Unit		 	pPlayUnit;
	CColtest_UnitList		pColUnit;

	clAllColList = new SysList();
	clMinColList = new SysList();
	if( pt0 == null || pt1 == null )
	{
		clAllColList.RemoveAll();
		return clAllColList;
	}
	// < 선분과 충돌하는 유닛 검색
	pPlayGameUnitNode = (CNode_GameUnit)m_lstPlayUnit.m_pHead;
	while( pPlayGameUnitNode != null )
	{
		pPlayUnit = pPlayGameUnitNode.pGameUnit;
		if( (bNotAttack == true || pPlayUnit.IsAttack() == true) && pPlayUnit.ColTest_Line(pt0, pt1, fD) == true )
		{
			pColUnit = new CColtest_UnitList();pColUnit.m_pUnit = pPlayUnit;
			if( bADDPt == true )
			pColUnit.m_pAddPt = pPlayUnit.Get_RandomAddPostion();
			clAllColList.AddTail(pColUnit);

		}
		pPlayGameUnitNode = (CNode_GameUnit)pPlayGameUnitNode.m_pNext;
	}
	return clAllColList;
}

    /**
     * Stores the missile data on template id, which must be loaded and in 0..41.
     */
    public static void Add_MissileData(int id, Missile_Data pData) {
        m_tUnitData[id].pMissileData = pData;
    }

    /**
     * Forces the tower attack type to 0 and sets both the default and the in-use attack data to
     * this same object, so a change made through one is seen through the other until
     * pAttack_Use_Data is reassigned.
     */
    public static void Add_AttackData(int id, Attack_Data pAttack_Data) {
        pAttack_Data.nTower_Attack_Type = 0;
        m_tUnitData[id].pAttack_Default_Data = pAttack_Data;

        m_tUnitData[id].pAttack_Use_Data = m_tUnitData[id].pAttack_Default_Data;
    }

    // < 타일 위의 다른 유닛이 1번 또는 14번 주문을 시전 중인지 검사
    public static boolean Get_Tile_SKIL_01_ing(Game_Unit pUnit, Game_Tile.MAP_Tile pTile) {
        // Walks the units on pTile, skipping pUnit by equals, and returns true at the first unit
        // whose current spells include 1 or 14. An empty tile, or one holding only pUnit, returns
        // false.
        int i;

        SysList ptUnitList;
        Game_Tile.TILE_UNIT pUnitLode;
        int[] SpellIdx = new int[2];

        ptUnitList = pTile.Get_ListUnit();
        pUnitLode = (Game_Tile.TILE_UNIT) ptUnitList.m_pHead;
        while (pUnitLode != null) {
            if (pUnit.equals(pUnitLode.pUnit) == false) {

                pUnitLode.pUnit.Get_NowSpelling(SpellIdx);
                for (i = 0; i < 2; i++) {
                    switch (SpellIdx[i]) {
                        case 1:
                        case 14:
                            return true;
                    }
                }

            }
            pUnitLode = (Game_Tile.TILE_UNIT)pUnitLode.m_pNext;
        }

        return false;
    }


    /**
     * No bounds check: nIdx must name a loaded template in 0..41.
     */
    public static String Get_UnitName(int nIdx) {
        return m_tUnitData[nIdx].cName;
    }


    // < 이전 웨이브의 진행한 웨이브 카운트 값 (게임 저장용)
    public static int Get_PlayingPrvWave() {
        // Holds the last finished wave plus one as set by Proccess, or the restored save value.
        return m_nPlayingPrvWave;
    }






    /**
     * Result node of the collision queries. It holds the hit unit, an offset point set by the
     * sorted range query or by the line query with bADDPt, and result flags that this class only
     * initialises to false.
     */
    public static class CColtest_UnitList extends SysData
    {
        public POINT           	m_pAddPt;
        public Game_Unit      	m_pUnit	    = null;
        public boolean			m_bMiss 	= false;
        public boolean			m_bCritial 	= false;
        public boolean			m_bBlock 	= false;
        public boolean			m_bConsume 	= false;
        public boolean			m_bImmune 	= false;

        /**
         * A fresh POINT is made per node, so callers that modify one hit's offset do not affect
         * another.
         */
        public CColtest_UnitList()
        {
            m_pAddPt  	= new POINT();
            m_pUnit	  	= null;
            m_bMiss 	 = false;
            m_bBlock 	 = false;
            m_bConsume 	 = false;
            m_bCritial 	 = false;
            m_bImmune    = false;
        }
    }

    /**
     * Pays mana for a finished wave list: the sum of its entries' reward values times the ratio of
     * live units to total units. For example, reward 100 with 5 of 20 units live pays 100*5/20 =
     * 25. A null list pays 0.
     */
    public static void Add_PrvWaveReward(CWaveDataList pWaveDataList)
    {
        // < 이전 웨이브의 보상치 체크
        int nAllMakeCnt = 0; // < 몬스터 전체 생성 개체수
        int nLiveCnt = 0; // < 살아 남은 개체수
        float fRate = 1.0f;
        int nValue  = 0;

        CWaveData pData;

        if( pWaveDataList != null )
        {
            pData = (CWaveData)pWaveDataList.lstWaveData.m_pHead;
            while( pData != null )
            {
                nValue += pData.nR_Value;
                nAllMakeCnt += pData.nUnitCnt;
                nLiveCnt    += pData.nUnitLiveCnt;

                pData = (CWaveData)pData.m_pNext;
            }

            // If the list has no units the ratio is 0/0, a float NaN, which Java's int cast turns
            // into 0 mana.
            fRate = (float)nLiveCnt/(float)nAllMakeCnt;
        }

        // < 보상치는 유닛 전체 비율에 따라서 된다.
        Game_Data.Add_Mana((int)((float)nValue*fRate));

        // The mana animation plays whenever the summed reward is positive, even when the payout
        // rounds to 0.
        if( nValue > 0 )
        {
            Game_UI.Set_ManaAni();
        }
    }

    // < 선물 상자 웨이브 관련 함수
    public static void Set_GiftBoxWave() {
        // Default call: resets the gift-box data and rolls a fresh placement.
        Set_GiftBoxWave(0, false);
    }

    /**
     * Variant that always resets the gift-box data before rolling.
     */
    public static void Set_GiftBoxWave(int nLoopCnt, boolean bAnotherWave) {
        Set_GiftBoxWave(nLoopCnt, bAnotherWave, true);
    }

    /**
     * Places the gift-box entry into one wave list. With bInit false it does nothing when the box
     * was already made; otherwise the data is reset first. Outside the tutorial it places the
     * entry when bAnotherWave forces it or when RadomSun(10000) is below the stored chance.
     */
    public static void Set_GiftBoxWave(int nLoopCnt, boolean bAnotherWave, boolean bInit)
    {
        CWaveData pWaveData;
        int nWave = 0;
        int nExV, nLine_Cnt;

        // < 초기화 및 데이터 로드 할 것이냐?
        if( bInit == true )
        {
            m_clGiftBoxData.Init();
        }
        else
        {
            // < 이미 생성되었으면 재추첨하지 않음
            if( m_clGiftBoxData.m_bMake == true ) return;
            m_clGiftBoxData.Init();
        }


        if( Game_Tutorial.Get_Tutorial() == false )
        {
            if( bAnotherWave || Sun_Util.RadomSun(10000) < m_clGiftBoxData.m_nMakeRand )
            {
                int[] nLine = new int[256];

                // < 전체 웨이브의 앞 1/3 이후에서 랜덤 웨이브 선택
                nExV = (int) (m_lstWaveData.m_numData / 3);
                // The wave is drawn from the first wave after the first third up to the end, e.g.
                // 12 waves gives nExV 4 and a wave of 4 plus RadomSun(8).
                m_clGiftBoxData.m_nWave = (int) (nExV + (Sun_Util.RadomSun(m_lstWaveData.m_numData - nExV)));
                int nMaxTime = 0;
                CWaveDataList pWaveDataList = (CWaveDataList) m_lstWaveData.m_pHead;
                while (pWaveDataList != null) {
                    // < 해당 웨이브
                    if (nWave == m_clGiftBoxData.m_nWave) {
                        // Within the chosen wave, the spawn delay is the largest make time plus
                        // gap times (count+1) over its entries, e.g. 60 + 20*(5+1) = 180, and
                        // start lines below 10 are collected.
                        pWaveData = (CWaveData) pWaveDataList.lstWaveData.m_pHead;
                        nLine_Cnt = 0;
                        while (pWaveData != null) {
                            int nMakeTime = 0;

                            nMakeTime += pWaveData.nMake_Time;
                            nMakeTime += pWaveData.nGap_Time * (pWaveData.nUnitCnt + 1);
                            if( nMaxTime < nMakeTime )
                            {
                                nMaxTime = nMakeTime;
                            }

                            if( nLine_Cnt < 256 && pWaveData.nStartLine < 10 )
                            {
                                nLine[nLine_Cnt] = pWaveData.nStartLine;
                                nLine_Cnt++;
                            }

                            pWaveData = (CWaveData) pWaveData.m_pNext;


                        }

                        // A wave with no usable start line triggers another forced draw, up to 10
                        // attempts counting this one. The retry resets the data again through the
                        // two-argument overload.
                        if( nLine_Cnt <=0 )
                        {
                            // < 시작 지점이 등록되지 않을 경우 다른 웨이브로 넘어간다.
                            if( nLoopCnt+1 < 10 )
                            Set_GiftBoxWave(nLoopCnt+1, true);

                            return;
                        }



                        // HP grows with the wave number, e.g. wave 5 multiplies the HP factor by
                        // 6. The in-wave index holds the number of collected lines, and the gap is
                        // 0 so the one entry spawns all its units together.
                        m_pGiftBoxWaveData.fHPPer *= (float)(nWave + 1);
                        m_pGiftBoxWaveData.nWave_Idx = nWave;
                        m_pGiftBoxWaveData.nWave_InIdx = nLine_Cnt;
                        m_pGiftBoxWaveData.pParantList = pWaveDataList;
                        m_pGiftBoxWaveData.nMake_Time = nMaxTime;
                        m_pGiftBoxWaveData.nGap_Time = 0;


                        // < 라인 정보 갱신

                        if( nLine_Cnt > 0 )
                        {
                            // One of the collected start lines is chosen at random; the else
                            // branch is never reached after the return above.
                            m_pGiftBoxWaveData.nStartLine = nLine[Sun_Util.Random(nLine_Cnt)];
                        }
                        else
                        {
                            m_pGiftBoxWaveData.nStartLine = 0;
                        }


                        // Appending the entry and raising nMakeCnt makes the wave owe these units
                        // like any other entry; Start_NextWave takes the count back if the box was
                        // already made.
                        pWaveDataList.lstWaveData.AddTail(m_pGiftBoxWaveData);

                        pWaveDataList.nMakeCnt += m_pGiftBoxWaveData.nUnitCnt;

                        break;
                    }
                    nWave++;
                    pWaveDataList = (CWaveDataList) pWaveDataList.m_pNext;
                }
            }
        }
    }

    /**
     * Gives every slot a new GAni and replaces both per-slot arrays, which discards any steal-mana
     * animation still running.
     */
    public static void Init_StealManaAni()
    {
        int i;
        for( i=0;i<_STEALMANANI_MAXCNT;i++ )
        {
            m_pAni_StealMana[i] = new GAni();
        }

        m_pFrame_StealMana = new int[_STEALMANANI_MAXCNT];
        m_pPtX_StealMana   = new int[_STEALMANANI_MAXCNT];
    }

    /**
     * Claims the first free slot, where ptAni is null, for a new steal-mana animation and stops.
     * When all slots are busy the request is dropped.
     */
    public static void Set_StealManaAni()
    {
        int i;
        // < 비어 있는 슬롯에 스틸 마나 에니메이션 등록
        for( i=0;i<_STEALMANANI_MAXCNT;i++ )
        {
            if( m_pAni_StealMana[i].ptAni != null ) continue;
            m_pAni_StealMana[i].ptAni = m_pAni_Thief;
            m_pAni_StealMana[i].action = 0;
            m_pAni_StealMana[i].frame  = 0;
            m_pFrame_StealMana[i] = 0;
            // The offset is multiplied by 12 pixels at draw time, e.g. 3 places the animation 36
            // pixels right of the screen centre.
            m_pPtX_StealMana[i] = Sun_Util.Random(13) - 6;
            break;
        }
    }

    /**
     * Advances each active slot by one tick and frees it after the animation's full frame count
     * times _STEALMANANI_DELAY ticks, e.g. 8 frames last 24 ticks.
     */
    public static void Updata_StealManaAni()
    {
        int i;

        for( i=0;i<_STEALMANANI_MAXCNT;i++ )
        {
            if( m_pAni_StealMana[i].ptAni != null )
            {
                int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_pAni_StealMana[i])*_STEALMANANI_DELAY;
                m_pFrame_StealMana[i]++;
                // < 시간이 지났다면 해제
                if( m_pFrame_StealMana[i] >= nMaxFrame )
                {
                    m_pAni_StealMana[i].ptAni = null;
                }
            }
        }
    }

    /**
     * Draws each active slot near the bottom of the screen at seven-eighths of its height, centred
     * horizontally plus the slot's offset.
     */
    public static void Draw_StealManaAni()
    {
        int i;
        int nFrame;

        for( i=0;i<_STEALMANANI_MAXCNT;i++ )
        {
            if( m_pAni_StealMana[i].ptAni != null )
            {
                int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_pAni_StealMana[i]);
                // The frame index is (ticks-1)/3 wrapped by the frame count, e.g. tick 7 gives 2.
                // Java's truncating division maps tick 0 to 0, and the guard clamps any negative
                // result to 0.
                nFrame = (m_pFrame_StealMana[i]-1)/_STEALMANANI_DELAY;

                nFrame = nFrame%nMaxFrame;
                if( nFrame < 0 ) nFrame = 0;
                Sun_Util.GAniDraw(m_pAni_StealMana[i], GDefine.gnScreenSize_W/2 + m_pPtX_StealMana[i]*12, ((GDefine.gnScreenSize_H*7)/8), nFrame, -1, 1.0f);
            }
        }
    }
}
