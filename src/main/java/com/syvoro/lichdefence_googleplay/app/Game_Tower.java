/*
 * Models one placed tower, or the lich when the tower data ID is 50, as a frame-driven state
 * machine kept in m_nState. Each Proccess call first applies queued hits from Set_Demage through
 * Demage, then Buff_Proccess rebuilds delay, range and attack data from the base values plus this
 * tick's buffs, then runs the branch for the current state. In the standing state Serch_Updata
 * uses the attack timer and Serch_InRangeUnit to pick targets, and Attack spawns missiles through
 * Missile_Mng. The draw methods read the same frame counters, alpha and direction flags. When
 * Proccess returns 4 or 5, the tower has dropped its position and entered the release state.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSystem;

public class Game_Tower {
    /**
     * These values are the states stored in m_nState, and each one is also the index into the
     * per-state animation arrays, whose entry i starts with action i.
     */
    public static final int TOWER_STE_BUILD = 0;
    public static final int TOWER_STE_STAND = 1;
    public static final int TOWER_STE_ATTACK = 2;
    public static final int TOWER_STE_UPGRADE = 3;
    public static final int TOWER_STE_DESTROY = 4;
    public static final int TOWER_STE_SEL = 5;
    public static final int TOWER_STE_DAMEAGE = 6;
    public static final int TOWER_STE_CASTING = 7;
    public static final int TOWER_STE_SKILL = 8;
    public static final int TOWER_STE_MOVE = 9;
    public static final int TOWER_STE_RELEASE = 10;
    /**
     * The count of 11 matches the length of m_pNowAni, m_pUpAni, m_pLichRobAni and
     * m_pLichWeponeAni, so every state value indexes those arrays directly.
     */
    public static final int TOWER_STE_CNT = 11;
    /**
     * Holds the same 2 that the effect code writes inline: effect animations run for
     * GAniGetFullDelayFrame times 2 ticks and are drawn at frame index counter / 2.
     */
    public static final int _TOWER_EFF_FRAMEDELAY = 2;
    /**
     * Demage resets this every tick and refills it from the queued buff hits, so a buff lasts only
     * while its queue entry does. Buff_Proccess then reads it.
     */
    public BUFF m_clTowerBuff;
    /**
     * Glow strength from 0 to 255, moved 15 per tick toward 255 while a buff is active and toward
     * 0 otherwise.
     */
    public float m_fBuffAlpha;
    /**
     * Buff_Proccess recomputes this every tick as the base attack delay times the speed buff
     * factor. Serch_Updata and the attack state use it.
     */
    public int m_nAttack_Delay;
    /**
     * Number of valid make IDs in m_nInRangeUnitNum. Attack uses it to rebuild the target list
     * after the search list has been emptied.
     */
    public int m_nInRangeUnitCnt;
    /**
     * Destination tile of a lich move. It is set by Set_Move and cleared when Move hands the tile
     * over.
     */
    public Game_Tile.MAP_Tile m_pNextTile;
    /**
     * Data the tower becomes when an upgrade ends. Upgrade sets it from pNextTower.
     */
    public Tower_Data m_pUpTowerData;
    /**
     * Level badge animations, indexed by the current data's nMainLv in Draw.
     */
    public GAni[] m_ptAni_Lv;
    public GAni m_tEff_Destroy;
    public GAni m_tEff_LichRevive;
    public GAni m_tEff_Repiar;
    public GAni m_tEff_Upgrade;
    public TAni m_pTowerEff = null;
    /**
     * Current body animation for each state. For upward-facing arrow towers, Setting_Direction
     * rewrites the action to the +10 variant.
     */
    public GAni[] m_pNowAni = new GAni[11];
    /**
     * Animations of the upgraded tower, held until the midpoint of the upgrade effect, when they
     * replace m_pNowAni and these slots are set to null.
     */
    public GAni[] m_pUpAni = new GAni[11];
    /**
     * Slot 0 is the light smoke shown at or below 60% HP. Slot 1 is the double plume shown at or
     * below 30%.
     */
    public GAni[] m_tEff_Smoke = new GAni[2];
    /**
     * Hold overlay in three phases as Draw_Eff uses them: 0 starts, 1 loops, 2 ends.
     */
    public GAni[] m_pHoldAni = new GAni[3];
    public GAni[] m_pLichHoldAni = new GAni[3];
    /**
     * Scratch list of collision nodes. Serch_InRangeUnit fills it, and it is emptied again before
     * that method returns, so only the make IDs outlive a search.
     */
    public SysList m_lstInRangeUnit = new SysList();
    /**
     * Make IDs of units found in range, capped at 32. Attack turns them back into units through
     * Game_UnitMng.Mach_MakeIdx.
     */
    public int[] m_nInRangeUnitNum = new int[32];
    /**
     * For the lich, body and weapon are two separate animation layers, each indexed by state like
     * m_pNowAni.
     */
    public GAni[] m_pLichRobAni = new GAni[11];
    public GAni[] m_pLichWeponeAni = new GAni[11];
    public int m_nMakeIdx = 0;
    public int m_nHp = 0;
    public int m_nState = 0;
    /**
     * Queue of incoming hits from Set_Demage. Demage walks it once per tick.
     */
    public SysList m_lstDemage = new SysList();
    /**
     * Per-tick debuff flags and strengths. Demage clears both arrays and rebuilds them from the
     * queue on every tick.
     */
    public boolean[] m_bDemage_State = new boolean[6];
    public float[] m_fDemage_State = new float[6];
    /**
     * Draw alpha from 0 to 255. Fades drive both the visuals and the timing of state changes such
     * as sell and destroy.
     */
    public float m_fAlpha = 0.0F;
    /**
     * Tick counter for the current state. Proccess increments it after the state branch, so
     * readers use m_nFrame - 1 to get a first tick of 0.
     */
    public int m_nFrame = 0;
    public int m_nSmokeFrame = 0;
    public int m_nAtckCount = 0;
    /**
     * Attack timer. When the nRate argument of Proccess is non-zero, it counts ticks since the
     * last attack or reset. Serch_Updata and the attack state compare it to the delays.
     */
    public int m_nAtckFrame = 0;
    /**
     * Ticks spent rebuilding in state 0. For the lich it is compared with
     * Game_Data.m_nLichResumeTime, and it is saved with the wave data.
     */
    public int m_nReBuildFrame = 0;
    public boolean m_bMove = false;
    public int m_nMoveFrame = 0;
    /**
     * Pixel center of the tile, tile index * 34 + 17. It is set to null when the tower is
     * released, which the draw methods check first.
     */
    public POINT2 m_ptPostion = new POINT2();
    /**
     * Facing flags, set only for towers whose data has bArrow. Left is set when the target's x is
     * greater than the tower's. Up is set when the target's y is smaller.
     */
    public boolean m_bDirection_Left = false;
    public boolean m_bDirection_Up = false;
    /**
     * Ticks spent standing. At exactly 135 the facing resets, once per stay in the standing state.
     */
    public int m_nStandDelayFrame = 0;
    public boolean m_bUpgradeIng = false;
    public boolean m_bDemeage = false;
    /**
     * Ticks of the damage flash and HP bar after a hit. It is cleared after 90 ticks.
     */
    public int m_nDemeageFrame = 0;
    public boolean m_bRepiarEffDraw = false;
    public int m_nRepiarEffFrame = 0;
    public int m_nMaxAttack_Dist = 0;
    public int m_nMinAttack_Dist = 0;
    public float m_fAtckRangePer = 0.0F;
    /**
     * Game object chosen as a target by Serch_InRangeUnit. Attack checks it against
     * Game_ObjectMng.IsLiveObject before firing.
     */
    Game_Object m_pAttackObj;
    private boolean m_bLichReviveEffDraw = false;
    private int m_nLichReviveEffFrame = 0;
    /**
     * Length of the casting state in ticks, taken from Set_LichSkillCasting.
     */
    private int m_nCastingTime = 0;
    /**
     * Hold timer. While it is positive the tower does not search or attack, and it counts down
     * when the nRate argument of Proccess is non-zero.
     */
    private int m_nHoldTime = 0;
    private int m_nHoldOff = 0;
    private int m_nHoldFrame = 0;
    /**
     * Floating damage numbers. Proccess updates them and removes any whose Updata returns false.
     */
    private SysList m_lstDemageNumber = new SysList();
    int gn_LichRebuildTime = 170;
    /**
     * One-element array used as an out parameter, so BUFF.Proccess can return the range bonus
     * fraction.
     */
    float[] gf_AtckRangerPer = new float[1];
    /**
     * Scratch point reused by Draw_Eff for offset smoke plumes, which avoids allocating on each
     * draw.
     */
    public POINT tDrawPt = new POINT();
    public GAni m_ptEff_Ziggurato;
    public GAni m_ptEff_SkillEff;
    private GImage m_ptImg_Eff_LichHit;
    public Game_Tile.MAP_Tile m_pTile;
    /**
     * Current level data. HP, delays, ranges, sounds and animation speed are all read from here,
     * and it is replaced at the end of an upgrade.
     */
    public Tower_Data m_pTowerData;
    /**
     * Live attack data. Buff_Proccess re-copies it from m_pclDefaultAttack_Data every tick, then
     * applies buffs, so changes made to it last only one tick.
     */
    public Attack_Data m_pclAttack_Data;
    public Attack_Data m_pclDefaultAttack_Data;

    public Game_Tower() {
    }

    /**
     * Builds a normal tower in the build state (state 0) at alpha 0, so that state 0 of Proccess
     * fades it in. The upgrade animations stay without a sheet until Upgrade supplies one.
     */
    public Game_Tower(TAni pTowerAni, TAni pTowerEff, Game_Tile.MAP_Tile pTile, Tower_Data pTowerData, int nMake_Idx, Tower_WaveSaveData pWaveSaveData) {
        this.m_nMakeIdx = nMake_Idx;

        int i;
        for (i = 0; i < 11; ++i) {
            this.m_pUpAni[i] = new GAni();
            this.m_pUpAni[i].ptAni = null;
            this.m_pUpAni[i].action = i;
            this.m_pUpAni[i].frame = 0;
            this.m_pNowAni[i] = new GAni();
            this.m_pNowAni[i].ptAni = pTowerAni;
            this.m_pNowAni[i].action = i;
            this.m_pNowAni[i].frame = 0;
        }

        this.m_ptEff_Ziggurato = null;
        this.m_ptEff_SkillEff = null;
        this.m_ptImg_Eff_LichHit = null;
        this.m_pTile = pTile;
        // Registers the tower on its tile. Release and the release state clear it again with
        // SetTower(null).
        this.m_pTile.SetTower(this);
        this.m_nState = 0;
        this.m_fAlpha = 0.0F;
        this.m_pTowerData = pTowerData;
        this.m_nHp = this.m_pTowerData.nHp;
        this.m_pclAttack_Data = null;
        this.m_pclDefaultAttack_Data = null;
        if (pTowerData.pAttack_Use_Data != null) {
            this.m_pclAttack_Data = new Attack_Data();
            this.m_pclDefaultAttack_Data = new Attack_Data();
            this.m_pclAttack_Data.Copy(pTowerData.pAttack_Use_Data);
            // Order ID is nID * 1000 + make index. For example, tower 3 with make index 7 gets
            // 3007.
            this.m_pclAttack_Data.nOrderID = this.m_pTowerData.nID * 1000 + 0 + this.m_nMakeIdx;
            this.m_pclDefaultAttack_Data.Copy(this.m_pclAttack_Data);
        }

        // Init runs last because it reads m_pTile, m_pTowerData and the attack data set above.
        // With save data present, it also overwrites HP, make index, hold values and buff.
        this.Init(pTowerEff, pTile, pTowerData, nMake_Idx, pWaveSaveData);
    }

    /**
     * Builds the lich from a body sheet (pTowerAni[0]) and a weapon sheet (pTowerAni[1]), plus the
     * ziggurat, skill and hit-flash effects. It starts standing at full alpha instead of building.
     */
    public Game_Tower(TAni[] pTowerAni, TAni pTowerEff, TSprite pImgTowerEff, Game_Tile.MAP_Tile pTile, Tower_Data pTowerData, int nMake_Idx, Tower_WaveSaveData pWaveSaveData) {
        this.m_nMakeIdx = nMake_Idx;

        int i;
        for (i = 0; i < 11; ++i) {
            this.m_pLichRobAni[i] = new GAni();
            this.m_pLichRobAni[i].ptAni = pTowerAni[0];
            this.m_pLichRobAni[i].action = i;
            this.m_pLichRobAni[i].frame = 0;
            this.m_pNowAni[i] = new GAni();
            this.m_pNowAni[i].ptAni = pTowerAni[0];
            this.m_pNowAni[i].action = i;
            this.m_pNowAni[i].frame = 0;
            this.m_pLichWeponeAni[i] = new GAni();
            this.m_pLichWeponeAni[i].ptAni = pTowerAni[1];
            this.m_pLichWeponeAni[i].action = i;
            this.m_pLichWeponeAni[i].frame = 0;
        }

        this.m_ptEff_Ziggurato = new GAni();
        this.m_ptEff_Ziggurato.ptAni = pTowerEff;
        this.m_ptEff_Ziggurato.action = 3;
        this.m_ptEff_Ziggurato.frame = 0;
        this.m_ptEff_SkillEff = new GAni();
        this.m_ptEff_SkillEff.ptAni = pTowerEff;
        this.m_ptEff_SkillEff.action = 12;
        this.m_ptEff_SkillEff.frame = 0;
        this.m_ptImg_Eff_LichHit = new GImage();
        this.m_ptImg_Eff_LichHit.ptSpr = pImgTowerEff;
        this.m_ptImg_Eff_LichHit.ID = 16;
        this.m_pTile = pTile;
        this.m_pTile.SetLich(this);
        this.m_nState = 1;
        this.m_fAlpha = 255.0F;
        this.m_pTowerData = pTowerData;
        this.m_nHp = this.m_pTowerData.nHp;
        this.m_pclAttack_Data = null;
        this.m_pclDefaultAttack_Data = null;
        if (pTowerData.pAttack_Use_Data != null) {
            this.m_pclAttack_Data = new Attack_Data();
            this.m_pclDefaultAttack_Data = new Attack_Data();
            this.m_pclAttack_Data.Copy(pTowerData.pAttack_Use_Data);
            // The lich order IDs are offset by 200000. With nID 50 and make index 4 this gives
            // 200000 + 50000 + 4 = 250004.
            this.m_pclAttack_Data.nOrderID = 200000 + this.m_pTowerData.nID * 1000 + this.m_nMakeIdx;
            this.m_pclDefaultAttack_Data.Copy(this.m_pclAttack_Data);
        }

        this.Init(pTowerEff, pTile, pTowerData, nMake_Idx, pWaveSaveData);
        // Init resets m_nReBuildFrame to 0, so a lich that was saved while rebuilding (state 0)
        // gets its state and rebuild progress restored only after Init has run.
        if (pWaveSaveData != null && pWaveSaveData.m_nState == 0) {
            this.m_nState = pWaveSaveData.m_nState;
            this.m_nReBuildFrame = pWaveSaveData.m_nReBuildFrame;
        }

    }

    public float Get_AttackRagePer() {
        return this.m_fAtckRangePer;
    }

    public int Get_AtkDelay() {
        return this.m_pTowerData.nAttack_Delay;
    }

    public float Get_AtkDist() {
        return this.m_pTowerData.fMaxAttack_Dist;
    }

    public int Get_MainLv() {
        return this.m_pTowerData.nMainLv;
    }

    public int Get_MakeID() {
        return this.m_nMakeIdx;
    }

    public int Get_TowerID() {
        return this.m_pTowerData.nID;
    }

    /**
     * Returns the attribute from the unbuffed default attack data, so buffs applied this tick do
     * not change it.
     */
    public int Get_AttackID() {
        return this.m_pclDefaultAttack_Data.nAttribute;
    }

    /**
     * Drops data and effect references, unregisters from the tile, then empties the in-range list,
     * the hit queue and the damage numbers. The lich (ID 50) is removed with SetLich; other towers
     * are removed with SetTower plus DelLichMove.
     */
    public void Release() {
        this.m_pclDefaultAttack_Data = null;
        this.m_pclAttack_Data = null;
        if (this.m_ptPostion != null) {
            this.m_ptPostion.m_pPt = null;
        }

        this.m_ptPostion = null;
        this.m_ptEff_Ziggurato = null;
        this.m_ptEff_SkillEff = null;
        this.m_ptImg_Eff_LichHit = null;
        if (this.m_pTile != null) {
            if (this.m_pTowerData.nID == 50) {
                this.m_pTile.SetLich((Game_Tower) null);
            } else {
                this.m_pTile.SetTower((Game_Tower) null);
                this.m_pTile.DelLichMove();
            }
        }

        this.Del_InRangeUnit();

        Game_Unit.DemageLst pDemage;
        // Each pass pops the head and re-reads the new head until the list is empty.
        for (pDemage = (Game_Unit.DemageLst) this.m_lstDemage.m_pHead; pDemage != null; pDemage = (Game_Unit.DemageLst) this.m_lstDemage.m_pHead) {
            this.m_lstDemage.RemoveHead();
        }

        for (CDemage_Number pDemageNum = (CDemage_Number) this.m_lstDemageNumber.m_pHead; pDemageNum != null; pDemageNum = (CDemage_Number) this.m_lstDemageNumber.m_pHead) {
            this.m_lstDemageNumber.RemoveHead();
        }

    }

    /**
     * Copies tile coordinates, identity, level, HP, hold state, state and rebuild progress into a
     * Tower_WaveSaveData and lets it write into pBuffer at nIn_Idx. It returns that object's
     * result. The buff is stored by reference, not copied.
     */
    public int Save_NowWaveData(byte[] pBuffer, int nIn_Idx, boolean bLich) {
        int nIdx = 0;
        Tower_WaveSaveData pData = new Tower_WaveSaveData();
        pData.m_clTowerBuff = this.m_clTowerBuff;
        pData.m_nTile_X = this.m_pTile.GetTX();
        pData.m_nTile_Y = this.m_pTile.GetTY();
        pData.m_nMakeIdx = this.m_nMakeIdx;
        pData.m_nHoldOff = this.m_nHoldOff;
        pData.m_nHoldTime = this.m_nHoldTime;
        pData.m_nHp = this.m_nHp;
        pData.m_nTower_ID = this.m_pTowerData.nID;
        pData.m_nTower_Lv = this.m_pTowerData.nLv;
        pData.m_nState = this.m_nState;
        pData.m_nReBuildFrame = this.m_nReBuildFrame;
        return pData.Save_NowWaveData(pBuffer, nIn_Idx + nIdx);
    }

    /**
     * Shared setup for both constructors. It plays the build sound, creates effect animations from
     * the effect sheet (actions 0 destroy, 1 smoke, 2 upgrade, 4 revive, 5 repair), zeroes every
     * counter and places the tower at its tile center. When save data is given, it finally
     * restores buff, make index, HP and hold.
     */
    public void Init(TAni pTowerEff, Game_Tile.MAP_Tile pTile, Tower_Data pTowerData, int nMake_Idx, Tower_WaveSaveData pWaveSaveData) {
        Sun_Util.SoundEffPlay(TSound.EFFID_11);
        this.m_pTowerEff = pTowerEff;

        int i;
        for (i = 0; i < 2; ++i) {
            this.m_tEff_Smoke[i] = new GAni();
            this.m_tEff_Smoke[i].ptAni = this.m_pTowerEff;
            this.m_tEff_Smoke[i].action = 1;
            this.m_tEff_Smoke[i].frame = 0;
        }

        this.m_tEff_Upgrade = new GAni();
        this.m_tEff_Upgrade.ptAni = this.m_pTowerEff;
        this.m_tEff_Upgrade.action = 2;
        this.m_tEff_Upgrade.frame = 0;
        this.m_tEff_Destroy = new GAni();
        this.m_tEff_Destroy.ptAni = this.m_pTowerEff;
        this.m_tEff_Destroy.action = 0;
        this.m_tEff_Destroy.frame = 0;
        this.m_tEff_LichRevive = new GAni();
        this.m_tEff_LichRevive.ptAni = this.m_pTowerEff;
        this.m_tEff_LichRevive.action = 4;
        this.m_tEff_LichRevive.frame = 0;
        this.m_bLichReviveEffDraw = false;
        this.m_nLichReviveEffFrame = 0;
        this.m_tEff_Repiar = new GAni();
        this.m_tEff_Repiar.ptAni = this.m_pTowerEff;
        this.m_tEff_Repiar.action = 5;
        this.m_tEff_Repiar.frame = 0;
        // Hold animations are handed out by Game_TowerMng, which receives this tower, not a sheet.
        Game_TowerMng.Set_HoldAni(this);
        this.m_bRepiarEffDraw = false;
        this.m_nRepiarEffFrame = 0;
        this.m_nFrame = 0;
        this.m_nHoldTime = 0;
        this.m_nHoldFrame = 0;
        this.m_nSmokeFrame = 0;
        this.m_nAtckCount = 0;
        this.m_nAtckFrame = 0;
        this.m_nReBuildFrame = 0;
        // The integer ranges start from the base data. Buff_Proccess recomputes them with the
        // range bonus on every tick.
        this.m_nMaxAttack_Dist = (int) this.m_pTowerData.fMaxAttack_Dist;
        this.m_nMinAttack_Dist = (int) this.m_pTowerData.fMinAttack_Dist;
        this.m_fAtckRangePer = 0.0F;
        this.m_nAttack_Delay = this.m_pTowerData.nAttack_Delay;
        this.m_ptPostion = new POINT2();
        this.m_ptPostion.m_pPt = new POINT();
        // Tile indices become pixel centers with 34-pixel tiles. For example, tile (3, 5) gives
        // (119, 187).
        this.m_ptPostion.m_pPt.x = this.m_pTile.GetTX() * 34 + 17;
        this.m_ptPostion.m_pPt.y = this.m_pTile.GetTY() * 34 + 17;
        this.m_bMove = false;
        this.m_nMoveFrame = 0;
        // Tower ID 12 marks its tile with SetLichMove, passing its attack delay.
        if (pTowerData.nID == 12) {
            this.m_pTile.SetLichMove(pTowerData.nAttack_Delay);
        }

        this.m_fDemage_State = new float[6];
        this.m_bDemage_State = new boolean[6];
        this.m_bDemeage = false;
        this.m_nDemeageFrame = 0;
        this.m_clTowerBuff = new BUFF();
        this.m_clTowerBuff.Reset();
        this.m_fBuffAlpha = 0.0F;
        this.m_nStandDelayFrame = 0;
        this.m_bDirection_Up = false;
        this.m_bDirection_Left = false;
        this.m_pAttackObj = null;
        this.m_ptAni_Lv = null;
        if (pWaveSaveData != null) {
            this.m_clTowerBuff.m_bBuff = pWaveSaveData.m_clTowerBuff.m_bBuff;

            // The eight buff values are copied one by one into the freshly reset buff, so the
            // saved buff object is not shared.
            for (i = 0; i < 8; ++i) {
                this.m_clTowerBuff.m_fV[i] = pWaveSaveData.m_clTowerBuff.m_fV[i];
            }

            this.m_nMakeIdx = pWaveSaveData.m_nMakeIdx;
            this.m_nHp = pWaveSaveData.m_nHp;
            this.m_nHoldTime = pWaveSaveData.m_nHoldTime;
            this.m_nHoldOff = pWaveSaveData.m_nHoldOff;
        }

    }

    /**
     * Actions 6 to 8 of the sheet are the tower hold phases and 9 to 11 the lich-style phases. In
     * each triple, index 0 starts, 1 loops and 2 ends.
     */
    public void Set_HoldAni(TAni pAni) {
        int[] nTowerHoldIdx = new int[]{6, 7, 8};
        int[] nLichHoldIdx = new int[]{9, 10, 11};

        for (int i = 0; i < 3; ++i) {
            this.m_pHoldAni[i] = new GAni();
            this.m_pHoldAni[i].ptAni = pAni;
            this.m_pHoldAni[i].action = nTowerHoldIdx[i];
            this.m_pHoldAni[i].frame = 0;
            this.m_pLichHoldAni[i] = new GAni();
            this.m_pLichHoldAni[i].ptAni = pAni;
            this.m_pLichHoldAni[i].action = nLichHoldIdx[i];
            this.m_pLichHoldAni[i].frame = 0;
        }

    }

    public void Set_LvImage(GAni[] ptAni) {
        this.m_ptAni_Lv = ptAni;
    }

    public Game_Tile.MAP_Tile Get_Tile() {
        return this.m_pTile;
    }

    /**
     * Counts the next-level entries flagged bMake among the first nNextTowerCnt slots of
     * pNextTower.
     */
    public int Get_UpgradeCnt() {
        int cnt = 0;

        for (int i = 0; i < this.m_pTowerData.nNextTowerCnt; ++i) {
            if (this.m_pTowerData.pNextTower[i].bMake) {
                ++cnt;
            }
        }

        return cnt;
    }

    public POINT2 Get_PostionAddress() {
        return this.m_ptPostion;
    }

    /**
     * Returns a new point at the tile center plus the data's tAtk_Pt offset, which
     * Get_AtkAddPostion returns on its own.
     */
    public POINT Get_AtkPostion() {
        POINT pt = new POINT();
        pt.x = this.m_ptPostion.m_pPt.x + this.m_pTowerData.tAtk_Pt.x;
        pt.y = this.m_ptPostion.m_pPt.y + this.m_pTowerData.tAtk_Pt.y;
        return pt;
    }

    public POINT Get_AtkAddPostion() {
        return this.m_pTowerData.tAtk_Pt;
    }

    /**
     * Always returns (0, -17), half a tile above the center.
     */
    public POINT Get_DemeageAddPostion() {
        POINT tPt = new POINT(0, 0);
        tPt.y = (int) ((float) tPt.y - 17.0F);
        return tPt;
    }

    /**
     * Random offset around the center. Towers get -17 plus the random value on each axis, with y
     * lowered by another 8. The lich's y uses the random value times 3, divided by 2 in integer
     * arithmetic, minus 25.5 and minus 17. For example, a value of 5 gives x = -12 and y =
     * (int)(-18.5) - 17 = -35.
     */
    public POINT Get_RandomAddPostion() {
        POINT ptPt = new POINT();
        if (this.m_pTowerData.nID == 50) {
            ptPt.x = (int) (-17.0F + (float) Sun_Util.RadomSun(34));
            ptPt.y = (int) (-25.5F + Sun_Util.RadomSun(34) * 3L / 2L) - 17;
        } else {
            ptPt.x = (int) (-17.0F + (float) Sun_Util.RadomSun(34));
            ptPt.y = (int) (-17.0F + (float) Sun_Util.RadomSun(34)) - 8;
        }

        return ptPt;
    }

    public Missile_Data Get_MissileData() {
        return this.m_pTowerData.pMissileData;
    }

    public Attack_Data Get_AttackData() {
        return this.m_pclAttack_Data;
    }

    /**
     * Starts an upgrade. It loads the new sheet into m_pUpAni, picks pNextTower[idx] as the target
     * data and enters state 3. The switch of animations and data happens later in Proccess.
     */
    public void Upgrade(TAni pAni, int idx) {
        for (int i = 0; i < 11; ++i) {
            this.m_pUpAni[i] = new GAni();
            this.m_pUpAni[i].ptAni = pAni;
            this.m_pUpAni[i].action = i;
            this.m_pUpAni[i].frame = 0;
        }

        this.m_pUpTowerData = this.m_pTowerData.pNextTower[idx];
        this.m_nState = 3;
        this.m_nFrame = 0;
        this.m_nSmokeFrame = 0;
        this.m_fAlpha = 255.0F;
        this.m_nAtckFrame = 0;
    }

    /**
     * Starts selling. State 5 fades alpha from 255 to 0 in Proccess and then pays out
     * Get_SellCost.
     */
    public void Sel() {
        this.m_nFrame = 0;
        this.m_nSmokeFrame = 0;
        this.m_fAlpha = 255.0F;
        this.m_nState = 5;
    }

    /**
     * Rebuilds the per-tick combat values. The delay is scaled by the speed buff, for example 30 *
     * 0.8 = 24. The attack data is restored from the default copy, then BUFF.Proccess adds its
     * changes and writes the range fraction. Both ranges are then multiplied by 1 + fraction, so
     * 100 with 0.2 becomes 120.
     */
    public void Buff_Proccess() {

        this.m_nAttack_Delay = (int) (this.m_pTowerData.nAttack_Delay * this.m_clTowerBuff.Get_SpdBufValue());
        this.m_nMaxAttack_Dist = (int) this.m_pTowerData.fMaxAttack_Dist;
        this.m_nMinAttack_Dist = (int) this.m_pTowerData.fMinAttack_Dist;
        this.m_fAtckRangePer = 0.0F;
        this.gf_AtckRangerPer[0] = this.m_fAtckRangePer;
        if (this.m_pclDefaultAttack_Data != null) {
            this.m_pclAttack_Data.Copy(this.m_pclDefaultAttack_Data);
        }

        this.m_clTowerBuff.Proccess(this.gf_AtckRangerPer, this.m_pclAttack_Data);
        this.m_fAtckRangePer = this.gf_AtckRangerPer[0];
        this.m_nMaxAttack_Dist = (int) ((float) this.m_nMaxAttack_Dist * (this.m_fAtckRangePer + 1.0F));
        this.m_nMinAttack_Dist = (int) ((float) this.m_nMinAttack_Dist * (this.m_fAtckRangePer + 1.0F));
    }

    public int Get_Attack_Delay() {
        return this.m_nAttack_Delay;
    }

    /**
     * Advances the tower by one tick and returns the resulting state. The nRate argument gates the
     * rebuild counter of the lich and the attack and hold timers, so calls with nRate 0 animate
     * without advancing those. Demage runs first so that a fatal hit switches to destroy this same
     * tick. Buff_Proccess runs next so the state branch sees this tick's delay and range.
     */
    public int Proccess(int nRate) {
        // Tick within the attack animation at which the shot is released: attack frame times
        // animation delay.
        int nAttackAniDelay = this.m_pTowerData.nAttack_Frame * this.m_pTowerData.nAni_Delay;
        int nMaxFrame;

        if (this.m_pTowerData.nID == 50) {
            // Length in ticks of the current state's animation. For the lich it is measured on the
            // body layer.
            nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pLichRobAni[this.m_nState]) * this.m_pTowerData.nAni_Delay;
        } else {
            nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pNowAni[this.m_nState]) * this.m_pTowerData.nAni_Delay;
        }

        this.Demage();
        this.Buff_Proccess();
        int nAttack_Delay = this.m_nAttack_Delay;

        int nEffMaxFrame;
        switch (this.m_nState) {
            case 0:
                // The lich rebuild lasts Game_Data.m_nLichResumeTime ticks. During the last
                // nEffMaxFrame ticks the revive effect plays and alpha rises with it. For example,
                // with resume time 600 and a 40-tick effect, alpha climbs from 0 starting at tick
                // 560, and at 600 the lich returns to standing with full HP.
                if (this.m_pTowerData.nID == 50) {
                    nEffMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_LichRevive) * 2;
                    if (nRate != 0) {
                        ++this.m_nReBuildFrame;
                    }

                    if (this.m_nReBuildFrame >= Game_Data.m_nLichResumeTime - nEffMaxFrame) {
                        this.m_fAlpha = 255.0F * (float) this.m_nLichReviveEffFrame / (float) nEffMaxFrame;
                        this.m_bLichReviveEffDraw = true;
                        if (nRate != 0) {
                            ++this.m_nLichReviveEffFrame;
                        }
                    } else {
                        this.m_fAlpha = 0.0F;
                    }

                    if (this.m_fAlpha > 255.0F) {
                        this.m_fAlpha = 255.0F;
                    }

                    if (this.m_nReBuildFrame >= Game_Data.m_nLichResumeTime) {
                        this.m_fAlpha = 255.0F;
                        this.m_nHp = this.m_pTowerData.nHp;
                        this.m_nAttack_Delay = this.m_pTowerData.nAttack_Delay;
                        this.m_nState = 1;
                        this.Reset_Direction();
                        this.m_nStandDelayFrame = 0;
                        this.m_nReBuildFrame = 0;
                        this.m_bLichReviveEffDraw = false;
                        this.m_nLichReviveEffFrame = 0;
                    }
                } else {
                    ++this.m_nReBuildFrame;
                    // This adds a growing step rather than a fixed one. With nMaxFrame 20 the
                    // steps are 12.75, 25.5, 38.25 and so on, so alpha is capped at 255 by tick 6
                    // while the state still lasts all 20 ticks.
                    this.m_fAlpha += 255.0F * (float) this.m_nReBuildFrame / (float) nMaxFrame;
                    if (this.m_fAlpha > 255.0F) {
                        this.m_fAlpha = 255.0F;
                    }

                    if (this.m_nReBuildFrame >= nMaxFrame) {
                        this.m_nState = 1;
                        this.Reset_Direction();
                        this.m_nStandDelayFrame = 0;
                        this.m_nReBuildFrame = 0;
                    }
                }
                break;
            case 1:
                // Searches only when not held, when the timers advance this tick, and when the
                // tower has attack data.
                if (this.m_nHoldTime <= 0 && nRate != 0 && this.m_pTowerData.pAttack_Use_Data != null) {
                    this.Serch_Updata();
                }

                if (this.m_nStandDelayFrame == 135) {
                    this.Reset_Direction();
                }

                ++this.m_nStandDelayFrame;
                // Loops the standing animation by resetting the frame at the end of each cycle.
                if (this.m_nFrame >= nMaxFrame) {
                    this.m_nFrame = 0;
                }
                break;
            case 2:
                this.Attack();
                if (this.m_nFrame >= nMaxFrame) {
                    // At the end of each attack animation, the tower keeps attacking only if the
                    // attack timer has passed the delay counted from the shot tick and targets are
                    // still in range. Otherwise it goes back to standing.
                    if (this.m_nAtckFrame - nAttackAniDelay > nAttack_Delay && this.Serch_InRangeUnit()) {
                        this.m_nAtckFrame = 0;
                    } else {
                        this.m_nState = 1;
                    }

                    this.m_nStandDelayFrame = 0;
                    this.m_nFrame = 0;
                }
                break;
            case 3:
                // The upgrade lasts twice the upgrade effect's frame count. The body animations
                // switch at the midpoint, and the data switches at the end.
                nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_Upgrade) * 2;
                if (this.m_nFrame == 0) {
                    Sun_Util.SoundEffPlay(TSound.EFFID_11);
                    this.Reset_Direction();
                    this.m_nStandDelayFrame = 0;
                }

                // m_nFrame rises by 1 from 0, so the equality hits exactly once. After this the
                // m_pUpAni slots are null until the next Upgrade.
                if (this.m_nFrame == nMaxFrame / 2) {
                    for (int i = 0; i < 11; ++i) {
                        this.m_pNowAni[i] = this.m_pUpAni[i];
                        this.m_pUpAni[i] = null;
                    }
                }

                if (this.m_nFrame >= nMaxFrame) {
                    this.m_pTowerData = this.m_pUpTowerData;
                    this.m_nHp = this.m_pTowerData.nHp;
                    this.m_nAttack_Delay = this.m_pTowerData.nAttack_Delay;
                    this.m_pclAttack_Data = null;
                    this.m_pclDefaultAttack_Data = null;
                    // New attack data is built for the new level with the same order ID scheme as
                    // the constructors, 200000 + nID * 1000 + make index for the lich and nID *
                    // 1000 + make index otherwise.
                    if (this.m_pTowerData.pAttack_Use_Data != null) {
                        this.m_pclAttack_Data = new Attack_Data();
                        this.m_pclDefaultAttack_Data = new Attack_Data();
                        this.m_pclAttack_Data.Copy(this.m_pTowerData.pAttack_Use_Data);
                        if (this.m_pTowerData.nID == 50) {
                            this.m_pclAttack_Data.nOrderID = 200000 + this.m_pTowerData.nID * 1000 + this.m_nMakeIdx;
                        } else {
                            this.m_pclAttack_Data.nOrderID = this.m_pTowerData.nID * 1000 + 0 + this.m_nMakeIdx;
                        }

                        this.m_pclDefaultAttack_Data.Copy(this.m_pclAttack_Data);
                    }

                    // Reaching a level with no next tower reports quest event 15 with the tower ID
                    // + 1.
                    if (this.m_pTowerData.pNextTower[0] == null) {
                        Game_QuestMng.Add_Data(15, 1, this.m_pTowerData.nID + 1);
                    }

                    this.m_nState = 1;
                    this.m_nFrame = 0;
                }
                break;
            case 4:
                nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_Destroy) * 2;
                if (this.m_nFrame == 0) {
                    Sun_Util.SoundEffPlay(TSound.EFFID_12);
                    this.Reset_Direction();
                    this.m_nStandDelayFrame = 0;
                }

                // The frame is pinned to the end, so the check below always passes, and only the
                // alpha fade decides when destruction ends. 255 / 36.42857 gives 7 ticks.
                this.m_nFrame = nMaxFrame;
                this.m_fAlpha -= 36.42857F;
                if (this.m_fAlpha < 0.0F) {
                    this.m_fAlpha = 0.0F;
                }

                if (this.m_nFrame >= nMaxFrame) {
                    this.m_nFrame = nMaxFrame;
                    if (this.m_fAlpha <= 0.0F) {
                        this.m_fAlpha = 0.0F;
                        // The lich keeps its tile and returns to the rebuild state. Other towers
                        // drop their position and enter the release state, and returning 4 tells
                        // the caller the tower was destroyed.
                        if (this.m_pTowerData.nID == 50) {
                            this.m_nFrame = 0;
                            this.m_nState = 0;
                        } else {
                            this.m_ptPostion.m_pPt = null;
                            this.m_ptPostion = null;
                            this.m_nState = 10;
                            return 4;
                        }
                    }
                }
                break;
            case 5:
                if (this.m_nFrame == 0) {
                    this.Reset_Direction();
                    this.m_nStandDelayFrame = 0;
                }

                // The sell fade takes 10 ticks, since 255 / 25.5 = 10. Then the quest event, the
                // mana refund and the mana animation (when the refund is positive) happen once,
                // and returning 5 marks a sold tower.
                this.m_fAlpha -= 25.5F;
                if (this.m_fAlpha < 0.0F) {
                    this.m_fAlpha = 0.0F;
                }

                if (this.m_fAlpha <= 0.0F) {
                    Game_QuestMng.Add_Data(10);
                    this.m_nFrame = 0;
                    int nValue = this.Get_SellCost();
                    Game_Data.Add_Mana(nValue);
                    if (nValue > 0) {
                        Game_UI.Set_ManaAni();
                    }

                    this.m_ptPostion.m_pPt = null;
                    this.m_ptPostion = null;
                    this.m_nState = 10;
                    return 5;
                }
                break;
            default:
                break;
            case 7:
                if (this.m_nFrame == 0) {
                    this.Reset_Direction();
                    this.m_nStandDelayFrame = 0;
                }

                // Casting holds for m_nCastingTime ticks, then plays one full skill animation in
                // state 8 before returning to standing.
                if (this.m_nFrame >= this.m_nCastingTime) {
                    this.m_nState = 8;
                    this.m_nFrame = 0;
                }
                break;
            case 8:
                if (this.m_nFrame == 0) {
                    this.Reset_Direction();
                    this.m_nStandDelayFrame = 0;
                }

                if (this.m_nFrame >= nMaxFrame) {
                    this.m_nState = 1;
                    this.m_nFrame = 0;
                }
                break;
            case 9:
                this.Move();
                break;
            // The release state unregisters from the tile once and sets it to null, so later ticks
            // skip this.
            case 10:
                if (this.m_pTile != null) {
                    this.m_pTile.DelLichMove();
                    this.m_pTile.SetTower((Game_Tower) null);
                }

                this.m_pTile = null;
        }

        // The attack timer and hold counters advance only on rate ticks. The hold time is floored
        // at 0 so hold checks can use <= 0.
        if (nRate != 0) {
            ++this.m_nAtckFrame;
            --this.m_nHoldTime;
            ++this.m_nHoldFrame;
            if (this.m_nHoldTime <= 0) {
                this.m_nHoldTime = 0;
            }
        }

        CDemage_Number pDemageNum_Rel = null;

        // The next node is read before a finished number is removed, so removal does not break the
        // walk. The loop's update step only clears the pending removal.
        for (CDemage_Number pDemageNum = (CDemage_Number) this.m_lstDemageNumber.m_pHead; pDemageNum != null; pDemageNum_Rel = null) {
            if (!pDemageNum.Updata(this.m_ptPostion)) {
                pDemageNum_Rel = pDemageNum;
            }

            pDemageNum = (CDemage_Number) pDemageNum.m_pNext;
            if (pDemageNum_Rel != null) {
                this.m_lstDemageNumber.Remove(pDemageNum_Rel);
            }
        }

        this.m_nFrame++;
        // The frame counters wrap to 0 after 16,777,216 so they stay bounded on long-lived towers.
        if (this.m_nFrame > 16777216) {
            this.m_nFrame = 0;
        }

        this.m_nSmokeFrame++;
        if (this.m_nSmokeFrame > 16777216) {
            this.m_nSmokeFrame = 0;
        }

        // The damage flash, and the HP bar it enables, last 90 ticks after the latest hit, because
        // Demage restarts the count on each hit.
        if (this.m_bDemeage) {
            ++this.m_nDemeageFrame;
            if (this.m_nDemeageFrame >= 90) {
                this.m_nDemeageFrame = 0;
                this.m_bDemeage = false;
            }
        }

        // Fading by 15 per tick takes 17 ticks between 0 and 255.
        if (this.m_clTowerBuff.Get_Buff()) {
            this.m_fBuffAlpha += 15.0F;
            if (this.m_fBuffAlpha >= 255.0F) {
                this.m_fBuffAlpha = 255.0F;
            }
        } else {
            this.m_fBuffAlpha -= 15.0F;
            if (this.m_fBuffAlpha <= 0.0F) {
                this.m_fBuffAlpha = 0.0F;
            }
        }

        // The repair effect plays its sound on its first tick and lasts twice its frame count.
        if (this.m_bRepiarEffDraw) {
            nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_Repiar) * 2;
            if (this.m_nRepiarEffFrame == 0) {
                Sun_Util.SoundEffPlay(TSound.EFFID_14);
            }

            if (this.m_nRepiarEffFrame >= nMaxFrame) {
                this.m_bRepiarEffDraw = false;
                this.m_nRepiarEffFrame = 0;
            } else {
                ++this.m_nRepiarEffFrame;
            }
        }

        return this.m_nState;
    }

    /**
     * Fires one attack tick. It plays the per-tower sounds, applies the shot timing while in state
     * 2, then shoots at the target object first and at the stored in-range units after.
     * Serch_Updata also calls it from the standing state for towers without missile data, and
     * there the state-2 timing gate does not apply.
     */
    public void Attack() {
        int nFrame = this.m_nFrame - 1;
        if (nFrame < 0) {
            nFrame = 0;
        }

        int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pNowAni[this.m_nState]) * this.m_pTowerData.nAni_Delay;

        if (this.m_pTowerData.pMissileData != null) {
            Missile_Data pMissileData = this.m_pTowerData.pMissileData;
            // Precedence makes this (nFrame % nMaxFrame) / nCnt == 0, which is true while the
            // frame within the loop is below nCnt. With nCnt 3 and nMaxFrame 24 it is true on
            // ticks 0, 1 and 2 of each loop.
            if (pMissileData.nCnt > 0 && nMaxFrame > 0 && nFrame % nMaxFrame / pMissileData.nCnt == 0) {
                switch (this.m_pTowerData.nID) {
                    case 11:
                        Sun_Util.SoundEffPlay(TSound.EFFID_26);
                }
            }
        }

        if (nFrame == 0) {
            switch (this.m_pTowerData.nID) {
                case 0:
                case 2:
                    Sun_Util.SoundEffPlay(TSound.EFFID_14);
                    break;
                case 1:
                    Sun_Util.SoundEffPlay(TSound.EFFID_16);
                    break;
                case 3:
                case 5:
                    Sun_Util.SoundEffPlay(TSound.EFFID_17);
                    break;
                case 4:
                    Sun_Util.SoundEffPlay(TSound.EFFID_19);
                    break;
                case 6:
                    Sun_Util.SoundEffPlay(TSound.EFFID_20);
                    break;
                case 7:
                    Sun_Util.SoundEffPlay(TSound.EFFID_22);
                    break;
                case 8:
                case 16:
                    Sun_Util.SoundEffPlay(TSound.EFFID_23);
                    break;
                case 9:
                    Sun_Util.SoundEffPlay(TSound.EFFID_24);
                    break;
                case 10:
                    Sun_Util.SoundEffPlay(TSound.EFFID_25);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                default:
                    break;
                case 15:
                    Sun_Util.SoundEffPlay(TSound.EFFID_27);
                    break;
                case 17:
                    Sun_Util.SoundEffPlay(TSound.EFFID_28);
                    break;
                case 18:
                case 19:
                    Sun_Util.SoundEffPlay(TSound.EFFID_34);
                    break;
                case 20:
                    Sun_Util.SoundEffPlay(TSound.EFFID_35);
                    break;
                case 21:
                    Sun_Util.SoundEffPlay(TSound.EFFID_81);
                    break;
                // The lich's sound comes from its default attack data, and a negative ID means no
                // sound.
                case 50:
                    if (this.m_pTowerData.pAttack_Default_Data.sSoundID[0] >= 0) {
                        Sun_Util.SoundEffPlay(this.m_pTowerData.pAttack_Default_Data.sSoundID[0]);
                    }
            }
        }

        if (this.m_nState == 2) {
            // Towers with nAtkCount > 0 shoot nAtkCount + 1 times per loop at even spacing. For
            // example, nMaxFrame 24 with count 2 fires every 8 ticks, at 0, 8 and 16. Other towers
            // shoot only on the tick given by nAttack_Frame * nAni_Delay.
            if (this.m_pclAttack_Data.nAtkCount > 0) {
                int nAtckFrame = nMaxFrame / (this.m_pclAttack_Data.nAtkCount + 1);
                if (this.m_pclAttack_Data != null && nFrame % nAtckFrame != 0) {
                    return;
                }
            } else if (this.m_pclAttack_Data != null && nFrame != this.m_pTowerData.nAttack_Frame * this.m_pTowerData.nAni_Delay) {
                return;
            }
        }

        // Attribute 11 yields mana on each shot, and it also shoots only if units were found in
        // range.
        if (this.m_pclAttack_Data.nAttribute == 11) {
            this.Attribute_ManaGet();
            if (this.m_nInRangeUnitCnt <= 0) {
                return;
            }
        }

        int nAttack_UnitCnt = 0;
        if (this.m_pTowerData.pMissileData != null) {
            nAttack_UnitCnt = this.m_pTowerData.pMissileData.nCnt;
        }

        // The target object is checked for liveness again, since it may have gone since the
        // search. A single-missile tower, or one without missile data, stops after it. Otherwise
        // it costs one of the missile count.
        if (this.m_pAttackObj != null) {
            this.m_pAttackObj = Game_ObjectMng.IsLiveObject(this.m_pAttackObj);
            if (this.m_pAttackObj != null) {
                Missile_Mng.Make_Missile(this, this.m_pAttackObj);
            }

            if (this.m_pTowerData.pMissileData == null || this.m_pTowerData.pMissileData.nCnt == 1) {
                return;
            }

            --nAttack_UnitCnt;
        }

        if (this.m_nInRangeUnitCnt > 0) {
            // The search list was emptied after the search, so targets are rebuilt from the saved
            // make IDs, and units that have gone meanwhile may drop out.
            this.m_lstInRangeUnit = Game_UnitMng.Mach_MakeIdx(this.m_nInRangeUnitNum, this.m_nInRangeUnitCnt);
            if (this.m_nInRangeUnitCnt > 0) {
                int idx = 0;

                // Shoots at up to nAttack_UnitCnt units in list order. There is no limit when the
                // tower has no missile data or the remaining count is 0 or less.
                for (Game_UnitMng.CColtest_UnitList pSelUnit = (Game_UnitMng.CColtest_UnitList) this.m_lstInRangeUnit.m_pHead; pSelUnit != null && (this.m_pTowerData.pMissileData == null || nAttack_UnitCnt <= 0 || idx < nAttack_UnitCnt); ++idx) {
                    Missile_Mng.Make_Missile(this, pSelUnit.m_pUnit);
                    pSelUnit = (Game_UnitMng.CColtest_UnitList) pSelUnit.m_pNext;
                }

                // Once nAtkCount volleys have been fired, the target list is emptied, and later
                // volleys in this cycle find no units.
                if (this.m_nAtckCount >= this.m_pclAttack_Data.nAtkCount) {
                    this.Del_InRangeUnit();
                }

                ++this.m_nAtckCount;
            }
        }

    }

    /**
     * Faces an arrow tower toward m_pAttackObj. The animation actions are rewritten only when the
     * up flag changes: action % 10 + 10 for up and action % 10 for down, so action 2 becomes 12
     * and back. A target at the same y counts as not up here.
     */
    public void Setting_ObjDirection() {
        if (this.m_pTowerData.bArrow) {
            boolean bkUp = this.m_bDirection_Up;
            POINT2 ptPostion = this.m_pAttackObj.Get_PostionAddress();
            if (ptPostion == null || ptPostion.m_pPt == null) {
                return;
            }

            if (this.m_ptPostion.m_pPt.x < ptPostion.m_pPt.x) {
                this.m_bDirection_Left = true;
            } else if (this.m_ptPostion.m_pPt.x > ptPostion.m_pPt.x) {
                this.m_bDirection_Left = false;
            }

            if (this.m_ptPostion.m_pPt.y > ptPostion.m_pPt.y) {
                this.m_bDirection_Up = true;
            } else if (this.m_ptPostion.m_pPt.y <= ptPostion.m_pPt.y) {
                this.m_bDirection_Up = false;
            }

            int i;
            if (this.m_pTowerData.nID == 50) {
                if (bkUp != this.m_bDirection_Up) {
                    if (this.m_bDirection_Up) {
                        for (i = 0; i < 11; ++i) {
                            this.m_pLichRobAni[i].action = this.m_pLichRobAni[i].action % 10 + 10;
                            this.m_pLichWeponeAni[i].action = this.m_pLichWeponeAni[i].action % 10 + 10;
                        }
                    } else {
                        for (i = 0; i < 11; ++i) {
                            this.m_pLichRobAni[i].action %= 10;
                            this.m_pLichWeponeAni[i].action %= 10;
                        }
                    }
                }
            } else if (bkUp != this.m_bDirection_Up) {
                if (this.m_bDirection_Up) {
                    for (i = 0; i < 11; ++i) {
                        this.m_pNowAni[i].action = this.m_pNowAni[i].action % 10 + 10;
                    }
                } else {
                    for (i = 0; i < 11; ++i) {
                        this.m_pNowAni[i].action %= 10;
                    }
                }
            }

        }
    }

    /**
     * Puts an arrow tower back to the downward actions (action % 10) and clears the up flag. The
     * left flag is kept.
     */
    public void Reset_Direction() {
        if (this.m_pTowerData.bArrow) {
            this.m_bDirection_Up = false;
            int i;
            if (this.m_pTowerData.nID == 50) {
                for (i = 0; i < 11; ++i) {
                    this.m_pLichRobAni[i].action %= 10;
                    this.m_pLichWeponeAni[i].action %= 10;
                }
            } else {
                for (i = 0; i < 11; ++i) {
                    this.m_pNowAni[i].action %= 10;
                }
            }

        }
    }

    /**
     * Same facing rule as Setting_ObjDirection, aimed at the head of m_lstInRangeUnit, so the list
     * must hold at least one node. Unlike the object version, a target at the same y leaves the up
     * flag unchanged.
     */
    public void Setting_Direction() {
        if (this.m_pTowerData.bArrow) {
            Game_UnitMng.CColtest_UnitList pSelUnit = (Game_UnitMng.CColtest_UnitList) this.m_lstInRangeUnit.m_pHead;
            Game_Unit pUnit = pSelUnit.m_pUnit;
            boolean bkUp = this.m_bDirection_Up;
            POINT2 pPt2 = pUnit.Get_PositionAddress();
            if (pPt2 == null || pPt2.m_pPt == null) {
                return;
            }

            POINT pPt = pPt2.m_pPt;
            if (this.m_ptPostion.m_pPt.x < pPt.x) {
                this.m_bDirection_Left = true;
            } else if (this.m_ptPostion.m_pPt.x > pPt.x) {
                this.m_bDirection_Left = false;
            }

            if (this.m_ptPostion.m_pPt.y > pPt.y) {
                this.m_bDirection_Up = true;
            } else if (this.m_ptPostion.m_pPt.y < pPt.y) {
                this.m_bDirection_Up = false;
            }

            int i;
            if (this.m_pTowerData.nID == 50) {
                if (bkUp != this.m_bDirection_Up) {
                    if (this.m_bDirection_Up) {
                        for (i = 0; i < 11; ++i) {
                            this.m_pLichRobAni[i].action = this.m_pLichRobAni[i].action % 10 + 10;
                            this.m_pLichWeponeAni[i].action = this.m_pLichWeponeAni[i].action % 10 + 10;
                        }
                    } else {
                        for (i = 0; i < 11; ++i) {
                            this.m_pLichRobAni[i].action %= 10;
                            this.m_pLichWeponeAni[i].action %= 10;
                        }
                    }
                }
            } else if (bkUp != this.m_bDirection_Up) {
                if (this.m_bDirection_Up) {
                    for (i = 0; i < 11; ++i) {
                        this.m_pNowAni[i].action = this.m_pNowAni[i].action % 10 + 10;
                    }
                } else {
                    for (i = 0; i < 11; ++i) {
                        this.m_pNowAni[i].action %= 10;
                    }
                }
            }

        }
    }

    public boolean Get_Ugradeing() {
        return this.m_nState == 3;
    }

    public int Get_BuyCost() {
        return this.m_pTowerData.nBuyCost;
    }

    /**
     * Refund is half the sell cost scaled by remaining HP, plus research bonus 7 in units of
     * 1/10000. For example, sell cost 100 at 50/100 HP gives 25, and a bonus of 2000 adds 2000 *
     * 25 / 10000 = 5, for 30 in total. All divisions are integer divisions.
     */
    public int Get_SellCost() {
        int nValue;
        if (this.Get_MaxHP() > 0) {
            nValue = this.m_pTowerData.nSellCost * this.Get_HP() / this.Get_MaxHP() / 2;
        } else {
            nValue = this.m_pTowerData.nSellCost / 2;
        }

        int[] nResurce_Value = new int[6];
        Game_TowerResearch.Get_TowerR(7, nResurce_Value);
        return nValue + nResurce_Value[0] * nValue / 10000;
    }

    /**
     * Cost is half the sell cost of the missing HP fraction. For example, sell cost 100 at 30/100
     * HP gives (100 - 30) / 2 = 35, and full HP gives 0.
     */
    public int Get_RepiarCost() {
        int nValue;
        if (this.Get_MaxHP() > 0) {
            nValue = (this.m_pTowerData.nSellCost - this.m_pTowerData.nSellCost * this.Get_HP() / this.Get_MaxHP()) / 2;
        } else {
            nValue = 0;
        }

        return nValue;
    }

    public void Set_Repiar() {
        int nValue = this.Get_RepiarCost();
        // A repair needs a positive cost and enough mana, and it is refused while the tower is
        // being destroyed (state 4).
        if (nValue > 0 && Game_Data.Get_Mana() >= nValue && this.m_nState != 4) {
            Game_Data.Minus_Mana(nValue);
            this.m_nHp = this.Get_MaxHP();
            this.m_bRepiarEffDraw = true;
            this.m_nRepiarEffFrame = 0;
        }
    }

    /**
     * Only a longer hold replaces the current one. The hold animation restarts from its first
     * phase only when no hold was active, so extending a hold does not replay the start.
     */
    public void SetHold(int nTime, int nOff) {
        if (this.m_nHoldTime < nTime) {
            if (this.m_nHoldTime <= 0) {
                this.m_nHoldFrame = 0;
            }

            this.m_nHoldTime = nTime;
            this.m_nHoldOff = nOff;
        }

    }

    /**
     * Applies the hit queue once per tick while HP is above 0. Debuff state and buff are rebuilt
     * from scratch, so each effect lasts while its entry stays queued. Damage is applied only on
     * an entry's first tick. In the skill and move states, entries are dropped with no effect.
     * Afterwards, 0 HP starts destruction, and a mana steal hit sends a non-lich tower into
     * attack.
     */
    public void Demage() {
        if (this.m_nHp > 0) {
            for (int i = 0; i < 6; ++i) {
                this.m_fDemage_State[i] = 0.0F;
                this.m_bDemage_State[i] = false;
            }

            this.m_clTowerBuff.Reset();
            Game_Unit.DemageLst pReleaseDemage = null;
            Game_Unit.DemageLst pDemage = (Game_Unit.DemageLst) this.m_lstDemage.m_pHead;
            boolean bManaSteal = false;

            while (pDemage != null) {
                pReleaseDemage = null;
                Attack_Data pAttackData = pDemage.pDemage;
                int nDemage = 0;
                if (this.m_nState != 9 && this.m_nState != 8) {
                    if (pDemage.m_nFrame == 0) {
                        nDemage += pAttackData.nDemage;
                        this.m_nHp -= nDemage;
                        if (nDemage != 0) {
                            if (this.m_pTowerData.nID == 50) {
                                Game_QuestMng.Add_Data(1);
                            } else {
                                Game_QuestMng.Add_Data(0);
                            }

                            this.m_bDemeage = true;
                            this.m_nDemeageFrame = 0;
                            if (nDemage > 0) {
                                CDemage_Number pDemageNum = new CDemage_Number();
                                pDemageNum.Set(pAttackData.nOff, nDemage);
                                this.m_lstDemageNumber.AddHead(pDemageNum);
                            }
                        }
                    }

                    // Attributes 0, 1, 2, 4 and 5 are one-shot and leave after their first tick.
                    // The timed kinds count down a duration held in their own fValue array. Any
                    // other attribute stays queued with only its first-tick damage.
                    switch (pAttackData.nAttribute) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            pReleaseDemage = pDemage;
                            break;
                        case 3:
                            // Two timed parts. fValue[0] > 0 enables a slow with strength
                            // fValue[1] (the strongest is kept) and duration fValue[2]. fValue[3]
                            // > 0 enables a second effect with duration fValue[4]. The entry
                            // leaves when neither part is still running.
                            if (pAttackData.fValue[0] > 0.0F) {
                                if (this.m_fDemage_State[0] <= pAttackData.fValue[1]) {
                                    this.m_fDemage_State[0] = pAttackData.fValue[1];
                                }

                                --pAttackData.fValue[2];
                                this.m_bDemage_State[0] = true;
                            }

                            if (pAttackData.fValue[3] > 0.0F) {
                                --pAttackData.fValue[4];
                                this.m_bDemage_State[1] = true;
                            }

                            if (pAttackData.fValue[0] <= 0.0F || pAttackData.fValue[2] <= 0.0F) {
                                if (pAttackData.fValue[3] <= 0.0F || pAttackData.fValue[4] <= 0.0F) {
                                    pReleaseDemage = pDemage;
                                }
                            }
                            break;
                        case 6:
                            // Buff slots 0 and 7 (attribute 6), or slot 0 only (attribute 7), for
                            // fValue[7] ticks. Buff_InRangeTower sets that count to the sender's
                            // attack delay.
                            this.m_clTowerBuff.Add(0, pAttackData.fValue[0]);
                            this.m_clTowerBuff.Add(7, pAttackData.fValue[1]);
                            --pAttackData.fValue[7];
                            if (pAttackData.fValue[7] <= 0.0F) {
                                pReleaseDemage = pDemage;
                            }
                            break;
                        case 7:
                            this.m_clTowerBuff.Add(0, pAttackData.fValue[0]);
                            --pAttackData.fValue[7];
                            if (pAttackData.fValue[7] <= 0.0F) {
                                pReleaseDemage = pDemage;
                            }
                            break;
                        case 8:
                            if (this.m_fDemage_State[0] <= pAttackData.fValue[0]) {
                                this.m_fDemage_State[0] = pAttackData.fValue[0];
                            }

                            --pAttackData.fValue[1];
                            if (pAttackData.fValue[1] <= 0.0F) {
                                pReleaseDemage = pDemage;
                            }
                            break;
                        case 9:
                            if (pAttackData.fValue[0] > 0.0F) {
                                --pAttackData.fValue[1];
                                this.m_bDemage_State[2] = true;
                            }

                            if (!(pAttackData.fValue[0] <= 0.0F) && !(pAttackData.fValue[1] <= 0.0F)) {
                                break;
                            }

                            pReleaseDemage = pDemage;
                            break;
                        case 10:
                            // Mana steal pays the hit value times this tower's own fValue[0] in
                            // units of 1/10000, at least 1. For example, 50 with 3000 gives 15. It
                            // uses this tower's attack data, not the hit's.
                            int nValue = (int) (pAttackData.fValue[0] * (this.m_pclAttack_Data.fValue[0] / 10000.0F));
                            if (nValue < 1) {
                                nValue = 1;
                            }

                            Game_Data.Add_Mana(nValue);
                            bManaSteal = true;
                            Game_QuestMng.Add_Data(21, nValue);
                            Game_QuestMng.Add_Data(22, nValue);
                            if (nValue > 0) {
                                Game_UI.Set_ManaAni();
                            }

                            pReleaseDemage = pDemage;
                    }
                } else {
                    pReleaseDemage = pDemage;
                }

                // The entry's tick count rises before the walk moves on, and removal comes after
                // the next node is read, so the iteration stays valid.
                ++pDemage.m_nFrame;
                pDemage = (Game_Unit.DemageLst) pDemage.m_pNext;
                if (pReleaseDemage != null) {
                    this.m_lstDemage.Remove(pReleaseDemage);
                }
            }

            if (this.m_nHp <= 0) {
                this.m_nHp = 0;
                this.m_nState = 4;
                this.m_nFrame = 0;
            } else if (this.m_pTowerData.nID != 50 && bManaSteal && this.m_nState != 2 && this.m_nState != 3 && this.m_nState != 5) {
                this.m_nState = 2;
                this.m_nAtckCount = 0;
                this.m_nFrame = 0;
            }
        }

    }

    /**
     * Draws the lich. The ziggurat base comes first at half speed, then the body and weapon
     * layers, mirrored with option 16 when the facing flags disagree. The layer order flips with
     * the up flag so the right layer is on top. A red hit flash follows for the first 16 ticks of
     * the damage flash.
     */
    public void Draw_Lich() {
        if (this.m_ptPostion != null) {
            int nFrame = this.m_nFrame - 1;
            if (nFrame < 0) {
                nFrame = 0;
            }

            int pOption;
            if (this.m_bDirection_Up) {
                pOption = this.m_bDirection_Left ? 0 : 16;
            } else {
                pOption = this.m_bDirection_Left ? 16 : 0;
            }

            float fRate = 0.9F;
            POINT ptPoint = this.m_ptPostion.m_pPt;
            int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_ptEff_Ziggurato);
            Sun_Util.GAniDraw(this.m_ptEff_Ziggurato, ptPoint, this.m_nFrame / 2 % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), 1.0F, true);
            if (this.m_bDirection_Up) {
                if (this.m_nState == 8) {
                    nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_ptEff_SkillEff);
                    if (nMaxFrame > 0) {
                        Sun_Util.GAniDraw(this.m_ptEff_SkillEff, this.m_ptPostion.m_pPt, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), fRate, true, pOption);
                    }
                }

                nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pLichWeponeAni[this.m_nState]);
                if (nMaxFrame > 0) {
                    Sun_Util.GAniDraw(this.m_pLichWeponeAni[this.m_nState], ptPoint, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), fRate, true, pOption);
                }

                nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pLichRobAni[this.m_nState]);
                if (nMaxFrame > 0) {
                    Sun_Util.GAniDraw(this.m_pLichRobAni[this.m_nState], ptPoint, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), fRate, true, pOption);
                }
            } else {
                int nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_pLichRobAni[this.m_nState]);
                if (nMaxFrame1 > 0) {
                    Sun_Util.GAniDraw(this.m_pLichRobAni[this.m_nState], ptPoint, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame1, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), fRate, true, pOption);
                }

                nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_pLichWeponeAni[this.m_nState]);
                if (nMaxFrame1 > 0) {
                    Sun_Util.GAniDraw(this.m_pLichWeponeAni[this.m_nState], ptPoint, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame1, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), fRate, true, pOption);
                }

                if (this.m_nState == 8) {
                    nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_ptEff_SkillEff);
                    if (nMaxFrame1 > 0) {
                        Sun_Util.GAniDraw(this.m_ptEff_SkillEff, this.m_ptPostion.m_pPt, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame1, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), fRate, true, pOption);
                    }
                }
            }

            if (this.m_bDemeage && this.m_nDemeageFrame - 1 <= 15) {
                int nDFrame = this.m_nDemeageFrame - 1;
                if (nDFrame < 0) {
                    nDFrame = 0;
                }

                // Flash alpha follows half a sine wave over 15 ticks. It is 0 at tick 0, about 220
                // at tick 5, peaks near tick 7 or 8 and returns to 0 at 15.
                int nAlpha = (int) (255.0D * Math.sin((double) ((float) nDFrame * 3.1415927F / 15.0F)));
                // nWRate * 4 equals the screen width divided by the image width, so the flash
                // image is stretched across the full screen width from the origin.
                float nWRate = (float) GDefine.gnScreenSize_W / (Sun_Util.GetNum10Wight(this.m_ptImg_Eff_LichHit).cx * 4.0F);
                Sun_Util.GImageDraw(this.m_ptImg_Eff_LichHit, 0.0F, 0.0F, TSystem.RGBAToColor(255, 255, 255, nAlpha), nWRate * 4.0F, 4.0F, 0.0F);
            }

        }
    }

    /**
     * Draws the tower unless it has been released. The lich uses Draw_Lich. Other towers draw the
     * body, then a reddish glow copy one frame behind at scale 1.07 while buffed, then the level
     * badge and the effects.
     */
    public void Draw() {
        if (this.m_nState != 10 && this.m_ptPostion != null) {
            if (this.m_pTowerData.nID == 50) {
                this.Draw_Lich();
                this.Draw_Eff();
            } else {
                int nFrame = this.m_nFrame - 1;
                POINT ptPoint = this.m_ptPostion.m_pPt;
                if (nFrame < 0) {
                    nFrame = 0;
                }

                int pOption;
                if (this.m_bDirection_Up) {
                    pOption = this.m_bDirection_Left ? 0 : 16;
                } else {
                    pOption = this.m_bDirection_Left ? 16 : 0;
                }

                int nColor = TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha);
                int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pNowAni[this.m_nState]);
                if (nMaxFrame > 0) {
                    Sun_Util.GAniDraw(this.m_pNowAni[this.m_nState], ptPoint, nFrame / this.m_pTowerData.nAni_Delay % nMaxFrame, nColor, 1.0F, true, pOption);
                    if (this.m_fBuffAlpha > 0.0F) {
                        // Glow alpha is at most half the tower's own alpha. For example, buff
                        // alpha 255 and alpha 255 give 127.
                        float fAlpha = this.m_fBuffAlpha * this.m_fAlpha / 255.0F / 2.0F;
                        Sun_Util.GAniDraw(this.m_pNowAni[this.m_nState], ptPoint, (nFrame / this.m_pTowerData.nAni_Delay + nMaxFrame - 1) % nMaxFrame, TSystem.RGBAToColor(255, 155, 155, (int) fAlpha), 1.07F, true, pOption | 256);
                    }
                }

                nColor = TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha);
                if (this.m_ptAni_Lv != null) {
                    float star_rate = 1.0F;
                    if (this.m_fBuffAlpha > 0.0F) {
                        // While buffed, the badge turns redder and grows by up to a third, to 1.33
                        // at full buff alpha.
                        nColor = TSystem.RGBAToColor(255, (int) (255.0F - this.m_fBuffAlpha), (int) (255.0F - this.m_fBuffAlpha), (int) this.m_fAlpha);
                        star_rate = 1.0F + this.m_fBuffAlpha / 255.0F / 3.0F;
                    }

                    Sun_Util.GAniDraw(this.m_ptAni_Lv[this.m_pTowerData.nMainLv], (float) ptPoint.x - 11.333333F, (float) ptPoint.y - 17.894737F, nColor, star_rate, true, pOption);
                }

                this.Draw_Eff();
            }
        }
    }

    /**
     * Bars are 22 pixels wide inside a 26 x 5 frame below the center. A rebuilding lich shows red
     * progress, so 300 of 600 ticks gives 11 pixels. Other cases show green HP only during the
     * damage flash.
     */
    public void Draw_HpBox() {
        if (this.m_nState != 10 && this.m_ptPostion != null) {
            POINT ptPoint = this.m_ptPostion.m_pPt;
            if (this.m_pTowerData.nID == 50 && this.m_nState == 0) {
                Sun_Util.GFillRect(ptPoint.x - 1 - 12, ptPoint.y - 1 + 5, 26, 5, TSystem.RGBAToColor(0, 0, 0, 100), true);
                Sun_Util.GFillRect(ptPoint.x - 12, ptPoint.y + 5, 24, 3, -1, true);
                Sun_Util.GFillRect(ptPoint.x + 1 - 12, ptPoint.y + 1 + 5, this.m_nReBuildFrame * 22 / Game_Data.m_nLichResumeTime, 1, TSystem.RGBAToColor(200, 65, 65, 255), true);
            } else if (this.m_bDemeage) {
                Sun_Util.GFillRect(ptPoint.x - 1 - 12, ptPoint.y - 1 + 5, 26, 5, TSystem.RGBAToColor(0, 0, 0, 100), true);
                Sun_Util.GFillRect(ptPoint.x - 12, ptPoint.y + 5, 24, 3, -1, true);
                Sun_Util.GFillRect(ptPoint.x + 1 - 12, ptPoint.y + 1 + 5, this.m_nHp * 22 / this.m_pTowerData.nHp, 1, TSystem.RGBAToColor(55, 180, 55, 255), true);
            }

        }
    }

    public void Draw_DemageNum() {
        if (this.m_ptPostion != null) {

            for (CDemage_Number pDemageNum = (CDemage_Number) this.m_lstDemageNumber.m_pHead; pDemageNum != null; pDemageNum = (CDemage_Number) pDemageNum.m_pNext) {
                pDemageNum.Draw(this.m_ptPostion);
            }

        }
    }

    public void Draw_Eff() {
        if (this.m_ptPostion != null) {
            POINT ptPoint = this.m_ptPostion.m_pPt;
            int nFrame = this.m_nFrame - 1;
            if (nFrame < 0) {
                nFrame = 0;
            }

            int nMaxFrame;
            // Smoke appears on non-lich towers at 60% HP or less. At 30% or less two plumes are
            // drawn 4 pixels to either side, with the second one shifted by two thirds of the
            // animation so they do not pulse together.
            if (this.m_pTowerData.nID != 50 && this.m_pTowerData.nHp > 0 && (float) this.m_nHp / (float) this.m_pTowerData.nHp <= 0.6F) {
                POINT smAddPt = new POINT(4, 4);
                int nSmokeFrame = this.m_nSmokeFrame - 1;
                if (nSmokeFrame < 0) {
                    nSmokeFrame = 0;
                }

                GAni pEff = this.m_tEff_Smoke[0];
                if ((float) this.m_nHp / this.m_pTowerData.nHp <= 0.3D) {
                    pEff = this.m_tEff_Smoke[1];
                    this.tDrawPt.x = ptPoint.x - smAddPt.x;
                    this.tDrawPt.y = ptPoint.y - smAddPt.y;
                    int nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(pEff);
                    Sun_Util.GAniDraw(pEff, this.tDrawPt, nSmokeFrame / 2 % nMaxFrame1, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), 1.0F, true);
                    this.tDrawPt.x = ptPoint.x + smAddPt.x;
                    this.tDrawPt.y = ptPoint.y + smAddPt.y;
                    Sun_Util.GAniDraw(pEff, this.tDrawPt, (nMaxFrame1 * 2 / 3 + nSmokeFrame) / 2 % nMaxFrame1, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), 1.0F, true);
                } else {
                    nMaxFrame = Sun_Util.GAniGetFullDelayFrame(pEff);
                    Sun_Util.GAniDraw(pEff, ptPoint, nSmokeFrame / 2 % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), 1.0F, true);
                }
            }

            // Hold overlay phases. The start plays for one full animation after the hold begins.
            // The end plays during the last animation-length ticks, running forward as the hold
            // time counts down. The loop plays in between. For example, with animation delay 2 and
            // a 5-frame end animation, hold time 10 shows frame 0 and hold time 2 shows frame 4.
            if (this.m_nHoldTime > 0) {
                int nHoldFrame = this.m_nHoldFrame - 1;
                if (nHoldFrame <= 0) {
                    nHoldFrame = 0;
                }

                int nColor = TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha);
                int nMaxFrame1;
                if (this.m_nHoldOff == 0) {
                    nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_pHoldAni[0]);
                    if (this.m_nHoldFrame < this.m_pTowerData.nAni_Delay * nMaxFrame1) {
                        Sun_Util.GAniDraw(this.m_pHoldAni[0], ptPoint, this.m_nHoldFrame / this.m_pTowerData.nAni_Delay % nMaxFrame1, nColor, 1.0F, true);
                    } else {
                        nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pHoldAni[2]);
                        if (this.m_nHoldTime <= this.m_pTowerData.nAni_Delay * nMaxFrame) {
                            Sun_Util.GAniDraw(this.m_pHoldAni[2], ptPoint, (this.m_pTowerData.nAni_Delay * nMaxFrame - this.m_nHoldTime) / this.m_pTowerData.nAni_Delay % nMaxFrame, nColor, 1.0F, true);
                        } else {
                            nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_pHoldAni[1]);
                            Sun_Util.GAniDraw(this.m_pHoldAni[1], ptPoint, nHoldFrame / this.m_pTowerData.nAni_Delay % nMaxFrame, nColor, 1.0F, true);
                        }
                    }
                } else {
                    // A non-zero hold offset selects the lich-style overlay, drawn at 65% size and
                    // 8 pixels lower on normal towers.
                    POINT pt = new POINT(ptPoint);
                    float rate = 1.0F;
                    if (this.m_pTowerData.nID != 50) {
                        rate = 0.65F;
                        pt.y += 8;
                    }

                    nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_pLichHoldAni[0]);
                    if (this.m_nHoldFrame < this.m_pTowerData.nAni_Delay * nMaxFrame1) {
                        Sun_Util.GAniDraw(this.m_pLichHoldAni[0], pt, this.m_nHoldFrame / this.m_pTowerData.nAni_Delay % nMaxFrame1, nColor, rate, true);
                    } else {
                        nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_pLichHoldAni[2]);
                        if (this.m_nHoldTime <= this.m_pTowerData.nAni_Delay * nMaxFrame1) {
                            Sun_Util.GAniDraw(this.m_pLichHoldAni[2], pt, (this.m_pTowerData.nAni_Delay * nMaxFrame1 - this.m_nHoldTime) / this.m_pTowerData.nAni_Delay % nMaxFrame1, nColor, rate, true);
                        } else {
                            nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_pLichHoldAni[1]);
                            Sun_Util.GAniDraw(this.m_pLichHoldAni[1], pt, nHoldFrame / this.m_pTowerData.nAni_Delay % nMaxFrame1, nColor, rate, true);
                        }
                    }
                }
            }

            if (this.m_bRepiarEffDraw) {
                int nRepFrame = this.m_nRepiarEffFrame - 1;
                if (nRepFrame < 0) {
                    nRepFrame = 0;
                }

                int nMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_Repiar);
                Sun_Util.GAniDraw(this.m_tEff_Repiar, ptPoint, nRepFrame / 2 % nMaxFrame1, TSystem.RGBAToColor(255, 255, 255, (int) this.m_fAlpha), 1.0F, true);
            }

            switch (this.m_nState) {
                case 0:
                case 9:
                    if (this.m_pTowerData.nID == 50) {
                        if (this.m_bLichReviveEffDraw) {
                            nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_LichRevive);
                            Sun_Util.GAniDraw(this.m_tEff_LichRevive, ptPoint, this.m_nLichReviveEffFrame / 2 % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, 255), 1.0F, true);
                        }
                    }
                    break;
                case 1:
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                default:
                    break;
                case 3:
                    if (this.m_pTowerData.nID != 50) {
                        GAni pEff = this.m_tEff_Upgrade;
                        nMaxFrame = Sun_Util.GAniGetFullDelayFrame(pEff);
                        Sun_Util.GAniDraw(pEff, ptPoint, nFrame / 2 % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, 255), 1.0F, true);
                    }
                    break;
                case 4:
                    // The destroy effect is drawn only while alpha is still full.
                    if (this.m_fAlpha >= 255.0F) {
                        nMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_Destroy);
                        Sun_Util.GAniDraw(this.m_tEff_Destroy, ptPoint, nFrame / 2 % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, 255), 1.0F, true);
                    }
            }

        }
    }

    /**
     * Sends buff missiles to nearby towers for buff attributes 6 and 7 and returns true for them.
     * Towers 12 to 14 do nothing unless their tile has a lich. Attribute 7 targets every other
     * non-lich tower within range, and attribute 6 targets only the lich. The query list is
     * drained as it is read.
     */
    public boolean Buff_InRangeTower() {
        boolean z = false;
        if (this.m_pclAttack_Data != null) {
            switch (this.m_pTowerData.nID) {
                case 12:
                case 13:
                case 14:
                    if (this.m_pTile.Get_Lich() == null) {
                        return z;
                    }
                    break;
                default:
                    break;
            }

            SysList lstTower;
            switch (this.m_pclAttack_Data.nAttribute) {
                case 6:
                case 7:
                    // The buff's duration is set to the sender's base attack delay, so it lasts
                    // until about the next broadcast.
                    this.m_pclAttack_Data.fValue[7] = (float) this.m_pTowerData.nAttack_Delay;
                    lstTower = Game_TowerMng.Coltest_TowerList(this.m_ptPostion.m_pPt, 0.0F, (float) this.m_nMaxAttack_Dist, false, 0);

                    for (Game_TowerMng.CColtest_TowerList pTowerColNode = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead; pTowerColNode != null; pTowerColNode = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead) {
                        Game_Tower pTower = pTowerColNode.m_pTower;
                        if (this.m_pclAttack_Data.nAttribute == 7) {
                            if (!pTower.Get_Lich() && this != pTower) {
                                Missile_Mng.Make_Missile(this, pTower);
                            }
                        } else if (this.m_pclAttack_Data.nAttribute == 6 && pTower.Get_Lich()) {
                            Missile_Mng.Make_Missile(this, pTower);
                        }

                        lstTower.RemoveHead();
                    }

                    z = true;
                default:
                    break;
            }
        }
        return z;
    }

    /**
     * Called each standing tick to decide on an attack. At half the base delay, buffs are
     * broadcast, attribute 11 starts attacking, and towers without missile data attack at once.
     * Missile towers enter the attack state early enough that the shot lands when the delay ends.
     * For example, delay 60 and lead 12 start at tick 49. The timer resets after any action or
     * once the base delay has passed, and otherwise the found targets are dropped.
     */
    public void Serch_Updata() {
        int nAttackAniDelay = this.m_pTowerData.nAttack_Frame * this.m_pTowerData.nAni_Delay;
        int nAttack_Delay = this.m_nAttack_Delay;

        // m_nAtckFrame was incremented at the end of the previous tick, so subtracting 1 lines up
        // this tick's count.
        int nAtckFrame = this.m_nAtckFrame - 1;
        boolean bAttack = false;
        if (nAtckFrame < 0) {
            nAtckFrame = 0;
        }

        if (nAtckFrame == this.m_pTowerData.nAttack_Delay / 2) {
            switch (this.m_pclAttack_Data.nAttribute) {
                case 6:
                case 7:
                    this.Buff_InRangeTower();
                    bAttack = true;
                    break;
                case 11:
                    this.m_nState = 2;
                    this.m_nAtckCount = 0;
                    this.m_nFrame = 0;
                    bAttack = true;
                    break;
                default:
                    break;
            }

            if (this.m_pTowerData.pMissileData == null && this.Serch_InRangeUnit()) {
                this.Attack();
                bAttack = true;
            }
        }

        if (this.m_pTowerData.pMissileData != null && nAtckFrame > nAttack_Delay - nAttackAniDelay && this.Serch_InRangeUnit()) {
            this.m_nState = 2;
            this.m_nAtckCount = 0;
            this.m_nFrame = 0;
            bAttack = true;
        }

        if (nAtckFrame > this.m_pTowerData.nAttack_Delay) {
            bAttack = true;
        }

        if (!bAttack) {
            this.Del_InRangeUnit();
        } else {
            this.m_nAtckFrame = 0;
        }

    }

    /**
     * Returns true when there is something to attack. Towers without attack data, or with damage 0
     * and attribute 10, return true without a search. A game object is preferred first. Units
     * within range are found next, with the selected unit moved to the head, and up to 32 of their
     * make IDs are saved before the scratch list is emptied.
     */
    public boolean Serch_InRangeUnit() {
        boolean z = false;

        if (this.m_pclAttack_Data != null && (this.m_pclAttack_Data.nDemage != 0 || this.m_pclAttack_Data.nAttribute != 10)) {

            if (this.m_pclAttack_Data.nDemage == 0 && this.m_pclAttack_Data.nAttribute == 11) {
                return true;
            }

            float fMinD = (float) this.m_nMinAttack_Dist;
            if (this.m_pTowerData.pMissileData != null && this.m_pTowerData.pAttack_Use_Data.nAttribute == 4) {
                // For attribute 4 missile towers, the inner dead zone becomes 34 * fValue[0] *
                // range fraction / 100000000 instead of the buffed minimum range.
                fMinD = 34.0F * this.m_pTowerData.pAttack_Use_Data.fValue[0] * this.m_fAtckRangePer / 100000000.0F;
            }

            this.m_pAttackObj = null;
            Game_Object pObj = Game_ObjectMng.Get_AttackObject();
            // The object target is used only by towers whose data deals damage and whose attack
            // type is not 1. A single-missile tower needs nothing more.
            if (pObj != null && this.m_pTowerData.pAttack_Use_Data.nDemage != 0 && this.m_pTowerData.nAttack_Type != 1)
            {
                if (pObj.ColTest(this.m_ptPostion.m_pPt, (float) this.m_nMaxAttack_Dist, fMinD)) {
                    this.m_pAttackObj = pObj;
                    this.Setting_ObjDirection();
                    if (this.m_pTowerData.pMissileData == null || this.m_pTowerData.pMissileData.nCnt == 1) {
                        return true;
                    }
                }
            }

            this.m_nInRangeUnitCnt = 0;
            SysList lstUnit = Game_UnitMng.Coltest_UnitList(this.m_ptPostion.m_pPt, fMinD, (float) this.m_nMaxAttack_Dist, this.m_pTowerData.nAttack_Type);
            Game_Unit pSelUnit = Game_UnitMng.Get_SelectUnit();
            Game_Unit pIsSelUnit = null;
            // When the selected unit is both in range and found by the query, its node is replaced
            // by a fresh one at the head, so it becomes the first target.
            if (pSelUnit != null && this.m_pTowerData.pAttack_Use_Data.nDemage != 0 && pSelUnit.ColTest(this.m_ptPostion.m_pPt, (float) this.m_nMaxAttack_Dist, fMinD) >= 0.0F)
            {
                for (Game_UnitMng.CColtest_UnitList plst_Unit = (Game_UnitMng.CColtest_UnitList) lstUnit.m_pHead; plst_Unit != null; plst_Unit = (Game_UnitMng.CColtest_UnitList) plst_Unit.m_pNext) {
                    if (plst_Unit.m_pUnit.equals(pSelUnit)) {
                        pIsSelUnit = pSelUnit;
                        lstUnit.Remove(plst_Unit);
                        break;
                    }
                }

                if (pIsSelUnit != null) {
                    Game_UnitMng.CColtest_UnitList plst_Unit = new Game_UnitMng.CColtest_UnitList();
                    plst_Unit.m_pUnit = pSelUnit;
                    lstUnit.AddHead(plst_Unit);
                }
            }

            for (Game_UnitMng.CColtest_UnitList pUnit = (Game_UnitMng.CColtest_UnitList) lstUnit.m_pHead; pUnit != null; pUnit = (Game_UnitMng.CColtest_UnitList) pUnit.m_pNext) {
                if (this.m_nInRangeUnitCnt < 32) {
                    this.m_nInRangeUnitNum[this.m_nInRangeUnitCnt] = pUnit.m_pUnit.Get_MakeId();
                    ++this.m_nInRangeUnitCnt;
                }
            }

            // Facing is set from the head unit before the list is emptied. After that only the
            // saved make IDs remain for Attack.
            this.m_lstInRangeUnit = lstUnit;
            if (this.m_nInRangeUnitCnt > 0) {
                this.Setting_Direction();
                this.Del_InRangeUnit();
                return true;
            } else {
                this.Del_InRangeUnit();
                if (this.m_pAttackObj != null) {
                    return true;
                } else {
                    if (this.m_pclAttack_Data.nAttribute == 11) {
                        z = true;
                    }

                    return z;
                }
            }
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Pops nodes until the list is empty. The list object stays, so later calls see an empty head.
     */
    public void Del_InRangeUnit() {
        for (Game_UnitMng.CColtest_UnitList pSelUnit = (Game_UnitMng.CColtest_UnitList) this.m_lstInRangeUnit.m_pHead; pSelUnit != null; pSelUnit = (Game_UnitMng.CColtest_UnitList) this.m_lstInRangeUnit.m_pHead) {
            this.m_lstInRangeUnit.RemoveHead();
        }

    }

    /**
     * Adds the truncated fValue[0] as mana, and shows the mana animation only when the amount is
     * positive.
     */
    public void Attribute_ManaGet() {
        if (this.m_pclAttack_Data.nAttribute == 11) {
            int nValue = (int) this.m_pclAttack_Data.fValue[0];
            Game_Data.Add_Mana(nValue);
            if (nValue > 0) {
                Game_UI.Set_ManaAni();
            }
        }

    }

    /**
     * Queues a hit at the tail. Demage applies it on the next Proccess.
     */
    public void Set_Demage(Attack_Data pMissileData) {
        Game_Unit.DemageLst pDemage = new Game_Unit.DemageLst(pMissileData);
        this.m_lstDemage.AddTail(pDemage);
    }

    public int Get_HP() {
        return this.m_nHp;
    }

    public int Get_MaxHP() {
        return this.m_pTowerData.nHp;
    }

    public boolean IsChangeAction() {
        return this.m_nState == 2 || this.m_nState == 1;
    }

    public boolean IsAttack() {
        // The tower can attack only while standing or attacking, when its data deals damage, and
        // when it is not held.
        return (this.m_nState == 1 || this.m_nState == 2) && this.m_pTowerData.bIsDemage && this.m_nHoldTime <= 0;
    }

    public boolean IsSoulStealAttack() {
        return (this.m_nState == 2 || this.m_nState == 1) && this.m_pTowerData.bIsDemage && this.m_nHoldTime <= 0;
    }

    public boolean ColTest(POINT pt, float fD) {
        return this.ColTest(pt, fD, 0.0F);
    }

    /**
     * Range test from the tower's center. The distance must be at least fMinD, and the distance
     * minus 34 (one tile) must be at most fD. For example, a point 120 away passes fD 100 because
     * 86 <= 100. Without a position the result is false.
     */
    public boolean ColTest(POINT pt, float fD, float fMinD) {
        boolean z = false;
        if (this.m_ptPostion != null && this.m_ptPostion.m_pPt != null) {
            float fPostionX = (float) this.m_ptPostion.m_pPt.x;
            float fPostionY = (float) this.m_ptPostion.m_pPt.y;
            POINT tNowPt = new POINT(fPostionX, fPostionY);
            float fTower_Dist = Sun_Util.PointToPointLength(tNowPt, pt);
            float fDist = fTower_Dist - 34.0F;
            if (fTower_Dist >= fMinD && fDist <= fD) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Only attribute 10 towers answer. They return the distance minus 17 when it is within max
     * range times fValue[6] / 10000, for example a limit of 50 for 100 and 5000, and -1 otherwise.
     */
    public float ColTest_Soul(POINT pt) {
        float fDist;
        if (this.m_ptPostion == null) {
            fDist = -1.0F;
        } else if (this.m_pclAttack_Data.nAttribute != 10) {
            fDist = -1.0F;
        } else {
            float fPostionX = (float) this.m_ptPostion.m_pPt.x;
            float fPostionY = (float) this.m_ptPostion.m_pPt.y;
            POINT tNowPt = new POINT(fPostionX, fPostionY);
            fDist = Sun_Util.PointToPointLength(tNowPt, pt) - 17.0F;
            if (!(fDist <= (float) this.m_nMaxAttack_Dist * this.m_pclAttack_Data.fValue[6] / 10000.0F)) {
                fDist = -1.0F;
            }
        }
        return fDist;
    }

    /**
     * Only the lich can be moved, and only while standing, attacking or in state 6.
     */
    public boolean Get_Move() {
        return (this.m_nState == 1 || this.m_nState == 2 || this.m_nState == 6) && this.m_pTowerData.nID == 50;
    }

    /**
     * Starts a lich move to pTile. The move lasts at least nMoveFrame ticks and runs in Move
     * during state 9.
     */
    public void Set_Move(Game_Tile.MAP_Tile pTile, int nMoveFrame) {
        this.m_pNextTile = pTile;
        this.m_nFrame = 0;
        this.m_nState = 9;
        this.m_bMove = false;
        this.m_nMoveFrame = nMoveFrame;
        this.m_fAlpha = 255.0F;
        this.Reset_Direction();
        this.m_nStandDelayFrame = 0;
    }

    /**
     * Two phases. First the lich fades out over the revive effect length, reserving the
     * destination on the first tick. Once the effect is done and the move time has passed, it
     * hands tile registration over, moves to the new tile center and flips m_bMove. Then it fades
     * back in over the same length, reports tutorial state 17 and returns to standing.
     */
    public void Move() {
        int nMaxFrame = this.m_nMoveFrame;
        int nEffMaxFrame = Sun_Util.GAniGetFullDelayFrame(this.m_tEff_LichRevive) * 2;
        if (!this.m_bMove) {
            this.m_fAlpha -= 255.0F / nEffMaxFrame;
            if (this.m_fAlpha < 0.0F) {
                this.m_fAlpha = 0.0F;
            }

            if (this.m_nLichReviveEffFrame == 1) {
                Sun_Util.SoundEffPlay(TSound.EFFID_33);
            }

            ++this.m_nLichReviveEffFrame;
            if (this.m_nFrame == 0) {
                this.m_pNextTile.SetVrLich(this);
            }

            if (this.m_nLichReviveEffFrame < nEffMaxFrame) {
                this.m_bLichReviveEffDraw = true;
            } else if (this.m_nFrame >= nMaxFrame) {
                // The old tile must be cleared before the new one is set, and the position is
                // recomputed from the new tile index with 34-pixel tiles.
                this.m_pTile.SetLich((Game_Tower) null);
                this.m_pNextTile.SetLich(this);
                this.m_pTile = this.m_pNextTile;
                this.m_pNextTile = null;
                this.m_bMove = !this.m_bMove;
                this.m_ptPostion.m_pPt.x = this.m_pTile.GetTX() * 34 + 17;
                this.m_ptPostion.m_pPt.y = this.m_pTile.GetTY() * 34 + 17;
                this.m_nLichReviveEffFrame = 0;
                this.m_bLichReviveEffDraw = true;
            } else {
                this.m_bLichReviveEffDraw = false;
            }
        } else {
            this.m_fAlpha += 255.0F / nEffMaxFrame;
            if (this.m_fAlpha > 255.0F) {
                this.m_fAlpha = 255.0F;
            }

            ++this.m_nLichReviveEffFrame;
            if (this.m_nLichReviveEffFrame >= nEffMaxFrame) {
                Game_Tutorial.Set_GameState(17);
                this.m_nState = 1;
                this.m_bMove = false;
                this.m_fAlpha = 255.0F;
                this.m_nFrame = 0;
                this.m_nLichReviveEffFrame = 0;
                this.m_bLichReviveEffDraw = false;
            } else {
                this.m_bLichReviveEffDraw = true;
            }
        }

    }

    /**
     * Casting starts only when IsAttack allows it, so held, busy or non-damaging towers ignore the
     * request.
     */
    public void Set_LichSkillCasting(int nCastingtime) {
        if (this.IsAttack()) {
            this.m_nState = 7;
            this.m_nCastingTime = nCastingtime;
            this.m_nFrame = 0;
        }

    }

    public boolean Get_LichSkillCasting() {
        return this.m_nState == 7;
    }

    public boolean Get_Lich() {
        return this.m_pTowerData.nID == 50;
    }
}
