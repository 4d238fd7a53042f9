/*
 * Models one enemy unit in a tower-defence stage: its setup from unit and wave data, per-frame
 * state machine, damage and status resolution, skill triggers, movement along a path of map tiles,
 * and drawing. Proccess is the per-frame driver: it resets the speed rate, runs Demage (which
 * first runs Special_Attack), Special_NotAction, Special_Condition and Proccess_UpAir, then
 * dispatches on m_sState to Move, Warp, Special or the death and goal handling, and finally
 * advances the frame counters and copies the fixed-point position into the two POINT2 holders.
 * Hits arrive through Set_Demage as copies queued in m_lstDemage and are resolved on the next
 * Demage call. One Making_Data overload must run before Proccess or any Draw method, and Release
 * undoes the tile registration and the live count.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SIZE;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSound;
import engine.app.TString;
import engine.app.TSystem;

public class Game_Unit
{
	/**
	 * Queue entry for one pending hit: a private Attack_Data copy plus the number of Demage passes
	 * it has survived. A frame count of 0 marks the first pass, where base damage and one-time
	 * probability rolls happen; later passes only tick down the durations stored in the copy's
	 * fValue slots.
	 */
	public static class DemageLst extends SysData
	{
		public Attack_Data	pDemage		= null;
		public int			m_nFrame	= 0;

		public DemageLst(Attack_Data pD)
		{
			super();
			// The copy is what Demage and Special_Attack overwrite (nDemage, fValue, nAttribute),
			// so each entry keeps its own countdowns instead of writing into the caller's object.
			pDemage = new Attack_Data();
			pDemage.Copy(pD);
			m_nFrame = 0;
		}
	};

	/**
	 * Trigger condition IDs, matched against m_pclDefaultData.nCondition_Id for the two skill
	 * slots in Special_Condition and its damage-time companions.
	 */
	public static final int				E_CONDITION_00		= 0;
	public static final int				E_CONDITION_01		= 1;
	public static final int				E_CONDITION_02		= 2;
	public static final int				E_CONDITION_03		= 3;
	public static final int				E_CONDITION_04		= 4;
	public static final int				E_CONDITION_05		= 5;
	public static final int				E_CONDITION_06		= 6;
	public static final int				E_CONDITION_07		= 7;
	public static final int				E_CONDITION_08		= 8;
	public static final int				E_CONDITION_09		= 9;
	public static final int				E_CONDITION_10		= 10;
	public static final int				E_CONDITION_11		= 11;
	public static final int				E_CONDITION_12		= 12;
	public static final int				E_CONDITION_CNT		= 13;

	/**
	 * Ticks per frame for the ice, frost and stone overlay animations; Proccess also runs the
	 * frost effects for twice their frame count to match this.
	 */
	public static final int				FROSTANIDELAY		= 2;

	/**
	 * Positions in m_fPostion are stored in tenths of a pixel; a tile centre is (tile * 34 + 17) *
	 * 10, so tile 2 gives 850, i.e. pixel 85.
	 */
	public static final int				UNIT_PT_MULTY		= 10;

	public static final int				E_DIR_LEFT			= 0;
	public static final int				E_DIR_RIGHT			= 1;
	public static final int				E_DIR_TOP			= 0;
	public static final int				E_DIR_BOTTOM		= 10;

	/**
	 * Death fade length in ticks used when the death animation is shorter than 23 ticks.
	 */
	public static final int				_UNIT_DEAD_FRAME	= 70;

	/**
	 * Unit states; they also index m_ptGAni_Unit and gpcChaAni_Delay, and the GAni action for a
	 * state is the state number, plus 10 while the unit faces up.
	 */
	public static final int				E_ST_MAKE			= 0;
	public static final int				E_ST_MOVE			= 1;
	public static final int				E_ST_WARP			= 2;
	public static final int				E_ST_TULE			= 3;
	public static final int				E_ST_DEAD			= 4;
	public static final int				E_ST_GOAL			= 5;
	public static final int				E_ST_HIT			= 6;
	public static final int				E_ST_SPEL			= 7;
	public static final int				E_ST_STONE			= 8;
	public static final int				E_ST_RELEASE		= 9;
	public static final int				E_ST_MAXCNT			= 10;

	/**
	 * Skill IDs compared against m_pclDefaultData.nSkillId for the two skill slots.
	 */
	public static final int				E_SKILL_00			= 0;
	public static final int				E_SKILL_01			= 1;
	public static final int				E_SKILL_02			= 2;
	public static final int				E_SKILL_03			= 3;
	public static final int				E_SKILL_04			= 4;
	public static final int				E_SKILL_05			= 5;
	public static final int				E_SKILL_06			= 6;
	public static final int				E_SKILL_07			= 7;
	public static final int				E_SKILL_08			= 8;
	public static final int				E_SKILL_09			= 9;
	public static final int				E_SKILL_10			= 10;
	public static final int				E_SKILL_11			= 11;
	public static final int				E_SKILL_12			= 12;
	public static final int				E_SKILL_13			= 13;
	public static final int				E_SKILL_14			= 14;
	public static final int				E_SKILL_15			= 15;

	/**
	 * Status indices into m_bDemage_State and m_fDemage_State and rows of m_ptGAni_Eff; the first
	 * six share their numbering with the effect table passed to Main_MakingData.
	 */
	public static final int				E_DS_ICE			= 0;
	public static final int				E_DS_FROST			= 1;
	public static final int				E_DS_STONE			= 2;
	public static final int				E_DS_SLOWCURSE		= 3;
	public static final int				E_DS_AIR			= 4;
	public static final int				E_DS_POLY			= 5;
	public static final int				E_DS_MAXCNT			= 6;

	/**
	 * Static, so shared by every unit: ticks per animation frame for each state. Main_MakingData
	 * and Changing_Data overwrite the first ten entries with the unit's own delay, so the most
	 * recently built or evolved unit sets the timing for all. A state lasts
	 * GAniGetFullDelayFrame(state GAni) * this value ticks.
	 */
	public static short[]				gpcChaAni_Delay		= { 2, 2, 2, 2, 3, 2, 2, 3, 1, 0, 0, 0, 0 };

	/**
	 * Screen-space point of the tap hit box, recomputed by Input from the attack area.
	 */
	public POINT						tInput_Pt;

	/////////////////////////////////////
	private TAni						m_ptAni_Unit;
	/**
	 * Effect-level animation holder; per-state playback goes through the GAni arrays below.
	 */
	private TAni						m_ptAni_Eff;
	/**
	 * One GAni per state, all pointing at the unit's single loaded animation m_ptAni_Unit and
	 * differing only in action number.
	 */
	private GAni[]						m_ptGAni_Unit		= new GAni[10];
	/**
	 * Alias of the E_ST_MAKE entry, used to draw the still pose under the frost overlay.
	 */
	private GAni						m_ptGAni_DefaultUnit;
	///////////////////
	private GAni[][]					m_ptGAni_Eff		= new GAni[6][4];
	/**
	 * Targeting marker animation shared with the caller; drawn by Draw_Tageting.
	 */
	private GAni						m_ptAni_Tageting;
	/**
	 * Summon-appearance effect, only set by the node-based Making_Data overload.
	 */
	private GAni						m_ptGAni_SummonMake;
	/**
	 * Index 0 is the normal shadow image and index 1 the larger one; Draw_Sadow chooses between
	 * them.
	 */
	private GImage[]					m_pImg_Sadow		= new GImage[2];

	/////////////////////////////////////
	private POINT2						m_ptPostion			= new POINT2();
	/**
	 * Same as m_ptPostion but raised by half the knock-up height; used for HP bar, damage numbers,
	 * speech bubble and attack position.
	 */
	private POINT2						m_ptImgPostion		= new POINT2();
	/**
	 * Knock-up height in pixels; any positive value blocks self-driven movement, makes
	 * Get_MoveType report 1 and Get_DefenceType report 3.
	 */
	private float						m_ftPostionZ		= 0.f;
	public long							m_lHp				= 0;
	public int							m_nMp				= 0;
	public float						m_fMove				= 0.f;
	/**
	 * Per skill slot, true when the slot's trigger condition fired this frame; Special_Condition
	 * consumes and clears it.
	 */
	public boolean[]					m_bSpecail_Condition = new boolean[2];
	/**
	 * Per skill slot, true while the slot's skill is active; most methods here only act on active
	 * slots.
	 */
	public boolean[]					m_bSpecail			= new boolean[2];
	/**
	 * Per-slot runtime counters: [0] is the skill 06/07 timer, [2] the condition counter or roll
	 * result, [3] the frame counter for condition 04 and [4] the frames since the last condition
	 * 10 roll.
	 */
	public int[][]						m_nSp				= new int[2][5];
	public boolean						m_bMove				= false;
	public boolean						m_bBoss				= false;
	public boolean						m_bKeepUnit			= false;
	/**
	 * Remaining distance to the goal in tenths of a pixel; ColTest returns it so callers can rank
	 * units by progress.
	 */
	public float						m_fGoalDist			= 0.f;

	/**
	 * Fixed-point x and y in tenths of a pixel; every movement method writes here and Proccess
	 * derives the pixel holders from it.
	 */
	public float[]						m_fPostion			= new float[2]; //m_ptPostion의 움직임 .
	public boolean						m_bDirection_Left	= false;
	public boolean						m_bDirection_Up		= false;
	public short						m_sState			= 0;
	/**
	 * Status flags rebuilt from the pending-hit queue on every Demage pass; the float array holds
	 * the matching strength (10000-based for ice and slow curse, speed for polymorph, remaining
	 * time for air).
	 */
	public boolean[]					m_bDemage_State		= new boolean[E_DS_MAXCNT];
	public float[]						m_fDemage_State		= new float[E_DS_MAXCNT];
	/**
	 * Index 0 is the freeze-in overlay, index 1 the thaw overlay; each plays once, timed by
	 * m_nFrostFrame.
	 */
	public boolean[]					m_bFrost			= new boolean[2];
	public int[]						m_nFrostFrame		= new int[2];

	/**
	 * Index 0 means rising, index 1 falling; m_nUpAirFrame[0] is the current vertical speed used
	 * by Proccess_UpAir.
	 */
	public boolean[]					m_bUpAir			= new boolean[2];
	public int[]						m_nUpAirFrame		= new int[2];

	/**
	 * Frame counter of the current state; reset on every state change and frozen while frost or
	 * stone is active.
	 */
	public int							m_nFrame			= 0;
	public float						m_fAlpha_char		= 0.f;
	public float						m_fAlpha_eff		= 0.f;
	public float						m_fMoveSpdRate		= 0.f;
	/**
	 * False during the fade-out half of a warp, true during the fade-in half.
	 */
	public boolean						m_bWarp				= false;
	public int							m_nWarpCnt			= 0;
	/**
	 * Set by a gradual Move_Tile step so the following Move call is skipped once and the two do
	 * not both move the unit in one frame.
	 */
	public boolean						m_bMove_Tile		= false;

	/**
	 * Reported by IsAttack; the state handlers set it per frame.
	 */
	public boolean						m_bIsAttack			= false;
	public boolean						m_bDemeage			= false;
	/**
	 * Ticks since the last damaging hit; drives the red flash and the HP bar visibility.
	 */
	public int							m_nDemeageFrame		= 0;
	public boolean						m_bInput_Push		= false;
	/**
	 * Tower picked by Serch_AttackTower for skills 01, 12 and 14; cleared when it stops attacking.
	 */
	public Game_Tower					m_pAttackTower		= null;
	/**
	 * Map tile whose unit list currently holds m_pTileUnit; every move that changes it removes the
	 * entry from the old list first so the unit is listed on exactly one tile.
	 */
	public Game_Tile.MAP_Tile			m_pParentTile		= null;
	/**
	 * Current path node; its m_pNext is the next waypoint and a null m_pNext means the goal.
	 */
	public Game_Tile.CTile_Lode			m_pNode				= null;
	/**
	 * Cursor for skill 10 summons, walking backwards from the current node one node per summon.
	 */
	public Game_Tile.CTile_Lode			m_pExNode			= null;

	/**
	 * Entry placed in tile unit lists; it links back to this unit.
	 */
	public Game_Tile.TILE_UNIT			m_pTileUnit			= null;

	/**
	 * Random phase offset added to effect frame counters so overlays on different units do not
	 * animate in step.
	 */
	public int							m_nRandValue		= 0;
	/**
	 * nOrderID of the attack that took HP below zero, or -1; dividing by 100000 gives the source
	 * category that the reward and quest code tests for 2.
	 */
	public int							m_nDeadID			= 0;
	public int							m_nDeadSubID		= 0;
	/**
	 * 10000-based reward bonus recorded when an attribute 105 hit kills the unit.
	 */
	public int							m_nRewardPer		= 0;
	/**
	 * Item drop handed to Game_DropItemMng on death, then reset to -1.
	 */
	public int[]						m_nDropItem			= new int[2]; //0 - idx , 1 - count

	/**
	 * Unit type data; replaced by the next type on evolution, with pPrvUnit pointing back at the
	 * original.
	 */
	private CUnitData					m_pclDefaultData	= null;
	private CWaveData					m_pclWaveData		= null;
	/**
	 * This unit's own attack, copied from the type data; Serch_SoulTower replaces it with a
	 * zero-damage soul attack.
	 */
	private Attack_Data					m_pclAttack_Data	= null;
	/**
	 * Missile override set by Serch_SoulTower; null means the type's missile data.
	 */
	private Missile_Data				m_pclMissileData	= null;

	/**
	 * Pending hits queued by Set_Demage and resolved in Demage.
	 */
	private SysList						m_lstDemage			= new SysList();
	/**
	 * Spawn index; part of the nOrderID of this unit's attacks and set to -1 once the unit leaves
	 * play.
	 */
	private int							m_nUnitMakeIdx		= 0;
	/**
	 * Set by the node-based Making_Data; affects the goal HP penalty and the shadow choice.
	 */
	private boolean						m_bSummonUnit		= false;
	/**
	 * True while the summon fade-in effect plays during E_ST_MAKE.
	 */
	private boolean						m_bSummonMake		= false;
	/**
	 * Ticks spent in the current skill 10 summon, independent of m_nFrame.
	 */
	private int							m_nSummonFrame		= 0;
	/**
	 * Multiplier on all kill rewards; 1 for wave units, the given rate for summoned ones.
	 */
	private float						m_fSummonRewardRate	= 0.f;

	/**
	 * True while the skill 13 heal animation runs.
	 */
	private boolean						m_bManSheild		= false;
	/**
	 * Index 0 tracks the polymorph-in transition and index 1 the polymorph-out transition, each
	 * timed by m_nPoly_Frame.
	 */
	private boolean[]					m_bPoly_Draw		= new boolean[2];
	private int[]						m_nPoly_Frame		= new int[2];

	/**
	 * Edge detector for skill 11, so the stop and start sounds play once per change.
	 */
	private boolean						m_bMoveStart		= true;

	///////////////////////////////////// 말풍선
	public String						m_pcBkWord			= null;
	/**
	 * Pending speech line (Bk fields) replaces the shown one after it fades out; m_nWordState is 0
	 * hidden, 1 fading in, 2 shown, 3 fading out.
	 */
	public int							m_pnBkWord			= 0;
	public int							m_pnBkWordFontID	= 0;
	public String						m_pcWord			= null;
	public int							m_pnWord			= 0;
	public int							m_pnWordFontID		= 0;
	public int							m_nWordFrame		= 0;
	public int							m_nWordDelayFrame	= 0;
	public int							m_nWordState		= 0;
	/**
	 * Seven sprite pieces that frame the speech bubble.
	 */
	public GImage[]						m_pWordRect			= new GImage[7];

	/////////////////////////////////////
	private SysList						m_lstDemageNumber	= new SysList();

	////////////////////////////////////
	SIZE								tInput_Sz			= new SIZE();
	/**
	 * Pixel draw position reused by Draw on every frame.
	 */
	public POINT						ptDrawPosition		= new POINT();

	//////////////////////////////////////////////////////////////////////////////
	public Game_Unit()
	{
		// The tile entry links back to this unit so code walking tile lists can reach it.
		m_pTileUnit = new Game_Tile.TILE_UNIT();
		m_pTileUnit.pUnit = this;
		/////////////////////////////////////
		m_ptPostion = new POINT2();
		m_ptImgPostion = new POINT2();
		m_ftPostionZ = 0.f;

		m_bMove_Tile = false;

		m_bInput_Push = false;
		m_bSummonMake = false;
		m_bSummonUnit = false;

		// Random phase for effect overlays; see m_nRandValue.
		m_nRandValue = Sun_Util.Random(20);

		m_nUnitMakeIdx = 0;
		// -1 means no killer recorded yet.
		m_nDeadID = -1;
		m_nDeadSubID = -1;
		m_nRewardPer = 0;
		// -1 in both slots means no drop unless Set_DropItem is called.
		m_nDropItem[0] = -1;
		m_nDropItem[1] = -1;

		m_pclMissileData = null;
		m_bMoveStart = true;

		// Builds the speech bubble frame before any Word_Set call can occur.
		Word_Init();
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean IsAttack()
	{
		return m_bIsAttack;
	}

	///////////////////////////////////////////////////////////////////
	public int Get_MakeId()
	{
		return (int)m_nUnitMakeIdx;
	}

	///////////////////////////////////////////////////////////////////
	public int Get_DeadId()
	{
		return (int)m_nDeadID;
	}

	///////////////////////////////////////////////////////////////////
	public int Get_DeadSubId()
	{
		return (int)m_nDeadSubID;
	}

	///////////////////////////////////////////////////////////////////
	public int[] Get_Reward()
	{
		// The wave's reward array: index 0 feeds mana, 1 gold and 2 experience in the death
		// handling of Proccess.
		return m_pclWaveData.nO_Value;
	}

	///////////////////////////////////////////////////////////////////
	public void Set_DropItem(int idx, int nValue)
	{
		m_nDropItem[0] = idx;
		m_nDropItem[1] = nValue;
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean Changing_Data()
	{
		if (m_pclDefaultData.pNextUnit != null) //진화하는 유닛이라면
		{
			int nChange_ID = (int) m_pclDefaultData.nChange_ID;
			// The animation name is the zero-padded ID, e.g. ID 7 gives "ani_uni0007".
			String tem = String.format("ani_uni%04d", (int) nChange_ID);
			TAni pAni = TAniSun.Load_Sun(tem);
			int i = 0;
			for (i = 0; i < 10; i++)
			{
				m_ptGAni_Unit[i].ptAni = pAni;
				if (i == E_ST_MAKE)
					m_ptGAni_DefaultUnit = m_ptGAni_Unit[i];
			}
			for (i = 0; i < E_DS_MAXCNT; i++)
			{
				int j = 0;
				for (j = 0; j < 3; j++)
				{
					// Effect entries are matched by reference before the old animation is deleted
					// so none keeps pointing at it; only the first three columns are checked.
					if (m_ptGAni_Eff[i][j].ptAni == m_ptAni_Unit)
						m_ptGAni_Eff[i][j].ptAni = pAni;
				}
			}
			TAniSun.Delete_Sun(m_ptAni_Unit);
			m_ptAni_Unit = null;
			m_ptAni_Unit = pAni;

			//새로운 데이터
			m_pclDefaultData.pNextUnit.pPrvUnit = (CUnitData) m_pclDefaultData;
			m_pclDefaultData = m_pclDefaultData.pNextUnit;

			CUnitData pUnit = (CUnitData) m_pclDefaultData;
			m_pclAttack_Data = null;
			if (pUnit.pAttack_Use_Data != null)
			{
				m_pclAttack_Data = new Attack_Data();
				m_pclAttack_Data.Copy(pUnit.pAttack_Use_Data);
				// Order ID is 100000 plus the spawn index, e.g. index 42 gives 100042, whose
				// category (ID / 100000) is 1.
				m_pclAttack_Data.nOrderID = (100000 + m_nUnitMakeIdx);
				m_pclAttack_Data.nOrderSubID = m_pclDefaultData.nID;
			}

			for (i = 0; i < 10; i++)
			{
				if (i == E_ST_DEAD)
				{
					// Each of the ten state delays becomes twice the type's nAni_Delay, e.g. 3
					// gives 6 ticks per frame, in the shared static table.
					gpcChaAni_Delay[i] = (short) (pUnit.nAni_Delay * 2);
				}
				else
				{
					gpcChaAni_Delay[i] = (short) (pUnit.nAni_Delay * 2);
				}
			}
			m_lHp = pUnit.lHp;
			m_nMp = pUnit.nMp;
			// Wave speed factor scales the base speed, e.g. base 20 with fMovePer 1.5 gives 30
			// tenths of a pixel per frame.
			m_fMove = pUnit.fMove * m_pclWaveData.fMovePer;

			m_sState = E_ST_MAKE;
			m_fMoveSpdRate = 1.f;
			m_bSpecail_Condition = new boolean[2];
			m_bSpecail = new boolean[2];
			m_nSp = new int[2][5];
			m_nFrame = 0;
			m_bMove = true;
			m_bIsAttack = false;
			m_bMove_Tile = false;

			m_pAttackTower = null;
			m_bDemeage = false;

			m_nDeadID = -1;
			m_nDeadSubID = -1;
			m_nRewardPer = 0;
			m_nDemeageFrame = 0;

			m_fAlpha_char = 255.f;

			return true;
		}
		else
		{
			return false;
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Main_MakingData(CUnitData pptUnitData, GAni[][] pAniUnitEff, GAni ptAni_Tageting)
	{
		CUnitData pUnit = (CUnitData) m_pclDefaultData;
		CWaveData m_pclWaveData = this.m_pclWaveData;
		m_pclAttack_Data = null;
		// Units without an attack use-data keep a null attack, which also makes Attack_UnitHeal
		// return early.
		if (pUnit.pAttack_Use_Data != null) // 사용할 공격데이터.
		{
			m_pclAttack_Data = new Attack_Data();
			m_pclAttack_Data.Copy(pUnit.pAttack_Use_Data);
			m_pclAttack_Data.nOrderID = (100000 + m_nUnitMakeIdx);
			m_pclAttack_Data.nOrderSubID = m_pclDefaultData.nID;
		}

		int i = 0;
		for (i = 0; i < 10; i++)
		{
			if (i == E_ST_DEAD)
			{
				gpcChaAni_Delay[i] = (short) (pUnit.nAni_Delay * 2);
			}
			else
			{
				gpcChaAni_Delay[i] = (short) (pUnit.nAni_Delay * 2);
			}
		}
		m_lHp = pUnit.lHp;
		m_nMp = pUnit.nMp;
		m_fMove = pUnit.fMove * m_pclWaveData.fMovePer;

		m_sState = E_ST_MAKE;
		m_ftPostionZ = 0.f;
		m_fMoveSpdRate = 1.f;
		m_bSpecail_Condition = new boolean[2];
		m_bSpecail = new boolean[2];
		m_nSp = new int[2][5];
		m_bDemage_State = new boolean[E_DS_MAXCNT];
		m_fDemage_State = new float[E_DS_MAXCNT];
		m_bFrost = new boolean[2];
		m_nFrostFrame = new int[2];
		m_nFrame = 0;
		m_bMove = true;
		m_bWarp = false;
		m_bMove_Tile = false;
		m_bIsAttack = false;
		m_pAttackTower = null;
		m_bDemeage = false;
		m_nDeadID = -1;
		m_nDeadSubID = -1;
		m_nRewardPer = 0;
		m_nDemeageFrame = 0;

		String tem = String.format("ani_uni%04d", (int) pptUnitData.nID);
		m_ptAni_Unit = TAniSun.Load_Sun(tem);
		// Each state gets its own GAni whose action equals the state index, so Setting_Direction
		// can add or strip the upward offset of 10.
		for (i = 0; i < 10; i++)
		{
			m_ptGAni_Unit[i] = new GAni();
			m_ptGAni_Unit[i].ptAni = m_ptAni_Unit;
			m_ptGAni_Unit[i].action = i;
			m_ptGAni_Unit[i].frame = 0;

			if (i == E_ST_MAKE)
				m_ptGAni_DefaultUnit = m_ptGAni_Unit[i];
		}

		m_ptAni_Tageting = ptAni_Tageting;
		for (i = 0; i < E_DS_MAXCNT; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				// Null entries of the shared table are left untouched here.
				if (pAniUnitEff[i][j] != null)
				{
					m_ptGAni_Eff[i][j] = new GAni();
					m_ptGAni_Eff[i][j].ptAni = pAniUnitEff[i][j].ptAni;
					m_ptGAni_Eff[i][j].action = pAniUnitEff[i][j].action;
					m_ptGAni_Eff[i][j].frame = pAniUnitEff[i][j].frame;

					// Entries with action 100 or more are redirected to the unit's own animation,
					// using the GAni of the state with the same index as the row; e.g. 104 becomes
					// action 4 of the unit's animation.
					if (pAniUnitEff[i][j].action >= 100) // 유닛과 같은 액션번호로 연결할 이펙트
					{
						m_ptGAni_Eff[i][j].ptAni = m_ptGAni_Unit[i].ptAni;
						m_ptGAni_Eff[i][j].action = (int) (pAniUnitEff[i][j].action % 100);
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Making_Data(Game_Tile.CTile_Lode pNode, CUnitData pptUnitData, CWaveData pptWaveData, int nMake_Idx, TAni pAni_Sp_Eff, GImage[] pImg_Sadow, GAni[][] pAniUnitEff, GAni ptAni_Tageting, float fRewardRate)
	{
		m_pParentTile = pNode.pNode;
		// Registers the unit on the starting tile; Release and the move methods rely on this entry
		// being present.
		m_pParentTile.Get_ListUnit().AddTail(m_pTileUnit);
		m_nUnitMakeIdx = nMake_Idx;
		m_pNode = pNode;
		////////////////////////////////
		m_pclDefaultData = pptUnitData;
		////////////////////////////////
		m_pclWaveData = pptWaveData;
		m_bKeepUnit = false;
		Main_MakingData(pptUnitData, pAniUnitEff, ptAni_Tageting);
		m_ptGAni_SummonMake = new GAni();
		m_ptGAni_SummonMake.ptAni = pAni_Sp_Eff;
		m_ptGAni_SummonMake.action = 0;
		m_ptGAni_SummonMake.frame = 0;

		m_pImg_Sadow[0] = pImg_Sadow[0];
		m_pImg_Sadow[1] = pImg_Sadow[1];

		m_bSummonMake = true;
		m_bSummonUnit = true; // 소환된 유닛
		m_bBoss = false;
		m_fSummonRewardRate = fRewardRate;

		m_fAlpha_char = 255.f;

		m_fPostion[0] = (m_pNode.pNode.GetTX() * 34 + 17) * UNIT_PT_MULTY;
		m_fPostion[1] = (m_pNode.pNode.GetTY() * 34 + 17) * UNIT_PT_MULTY;

		if (m_pNode.bAir == false)
		{
			// 지상 이동이면 남은 타일 수로 총거리를 구한다.
			int idx = 0;
			// Counts this node and every node after it.
			Game_Tile.CTile_Lode pExNode = (Game_Tile.CTile_Lode) pNode;
			while (pExNode != null)
			{
				pExNode = (Game_Tile.CTile_Lode) pExNode.m_pNext;
				idx++;
			}

			// Each remaining step is half of 68 pixels, in tenths: 5 nodes give (5 - 1) * 68 / 2 *
			// 10 = 1360.
			m_fGoalDist = (idx - 1) * 68 / 2 * UNIT_PT_MULTY;
		}
		else
		{
			// Air nodes measure only the straight line to the next node.
			if (m_pNode.m_pNext != null)
			{
				POINT tGold_Pt = new POINT();
				POINT tNow_Pt = new POINT(m_fPostion[0], m_fPostion[1]);

				Game_Tile.MAP_Tile pMap_Node = ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode;
				tGold_Pt.x = (int) ((pMap_Node.GetTX() * 34 + 17.f) * UNIT_PT_MULTY);
				tGold_Pt.y = (int) ((pMap_Node.GetTY() * 34 + 17.f) * UNIT_PT_MULTY);
				m_fGoalDist = Sun_Util.PointToPointLength(tNow_Pt, tGold_Pt);
			}
			else
			{
				// With no next node the goal distance is left as it was.
				TSystem.Debug("ERR", "CGame_Unit.Making_Data(SysList plstLine, CUnitData pptUnitData, CWaveData pptWaveData, int nMake_Idx, TAni pAni_Sp_Eff, GImage pImg_Sadow, GAni pAniUnitEff[][3], GAni ptAni_Tageting) - m_pNode.m_pNext = null");
			}
		}

		m_bDirection_Left = false;
		m_bDirection_Up = false;

		Setting_Direction();
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Making_Data(SysList plstLine, CUnitData pptUnitData, CWaveData pptWaveData, int nMake_Idx, TAni pAni_Sp_Eff, GImage[] pImg_Sadow, GAni[][] pAniUnitEff, GAni ptAni_Tageting)
	{
		m_pParentTile = ((Game_Tile.CTile_Lode) plstLine.m_pHead).pNode;
		m_pParentTile.Get_ListUnit().AddTail(m_pTileUnit);
		m_nUnitMakeIdx = nMake_Idx;
		m_pNode = (Game_Tile.CTile_Lode) (plstLine.m_pHead);
		////////////////////////////////
		m_pclDefaultData = pptUnitData;
		////////////////////////////////
		m_pclWaveData = pptWaveData;
		m_bKeepUnit = m_pclWaveData.bKeepWave;
		Main_MakingData(pptUnitData, pAniUnitEff, ptAni_Tageting);
		m_pImg_Sadow[0] = pImg_Sadow[0];
		m_pImg_Sadow[1] = pImg_Sadow[1];
		m_bSummonMake = false;
		m_fSummonRewardRate = 1.f;

		m_fAlpha_char = 255.f;

		m_fPostion[0] = (m_pNode.pNode.GetTX() * 34 + 17) * UNIT_PT_MULTY;
		m_fPostion[1] = (m_pNode.pNode.GetTY() * 34 + 17) * UNIT_PT_MULTY;

		if (m_pNode.bAir == false)
		{
			// Same formula as the node overload, using the list size, e.g. 10 nodes give 9 * 34 *
			// 10 = 3060.
			m_fGoalDist = (plstLine.m_numData - 1) * 68 / 2 * UNIT_PT_MULTY;
		}
		else
		{
			if (m_pNode.m_pNext != null)
			{
				POINT tGold_Pt = new POINT();
				POINT tNow_Pt = new POINT(m_fPostion[0], m_fPostion[1]);

				Game_Tile.MAP_Tile pNode = ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode;
				tGold_Pt.x = (int) ((pNode.GetTX() * 34 + 17.f) * UNIT_PT_MULTY);
				tGold_Pt.y = (int) ((pNode.GetTY() * 34 + 17.f) * UNIT_PT_MULTY);
				m_fGoalDist = Sun_Util.PointToPointLength(tNow_Pt, tGold_Pt);
			}
			else
			{
				TSystem.Debug("ERR", "CGame_Unit.Making_Data(SysList plstLine, CUnitData pptUnitData, CWaveData pptWaveData, int nMake_Idx, TAni pAni_Sp_Eff, GImage pImg_Sadow, GAni pAniUnitEff[][3], GAni ptAni_Tageting) - m_pNode.m_pNext = null");
			}
		}

		m_bBoss = pptWaveData.bBoss;
		m_bDirection_Left = false;
		m_bDirection_Up = false;

		Setting_Direction();
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Setting_Direction()
	{
		//방향설정
		boolean bkUp = m_bDirection_Up;
		if (m_pParentTile != null && m_pNode.m_pNext != null)
		{
			if (m_pParentTile.GetTX() > ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode.GetTX())
			{
				m_bDirection_Left = true;
			}
			else if (m_pParentTile.GetTX() < ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode.GetTX())
			{
				m_bDirection_Left = false;
			}

			if (m_pParentTile.GetTY() > ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode.GetTY())
			{
				m_bDirection_Up = true;
			}
			else if (m_pParentTile.GetTY() < ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode.GetTY())
			{
				m_bDirection_Up = false;
			}

			int i = 0;
			if (bkUp != m_bDirection_Up)
			{
				if (m_bDirection_Up == true)
				{
					// action % 10 + 10 keeps the state part and adds the upward offset, so
					// repeated calls cannot push it past 19.
					m_ptGAni_DefaultUnit.action = m_ptGAni_DefaultUnit.action % 10 + 10;
					for (i = 0; i < 10; i++)
					{
						m_ptGAni_Unit[i].action = m_ptGAni_Unit[i].action % 10 + 10;
					}

					for (i = 0; i < 3; i++)
					{
						// Negative actions mark stone effects that are left alone.
						if (m_ptGAni_Eff[E_DS_STONE][i].action >= 0)
							m_ptGAni_Eff[E_DS_STONE][i].action = m_ptGAni_Eff[E_DS_STONE][i].action % 10 + 10;
					}
				}
				else
				{
					m_ptGAni_DefaultUnit.action = m_ptGAni_DefaultUnit.action % 10;
					for (i = 0; i < 10; i++)
					{
						m_ptGAni_Unit[i].action = m_ptGAni_Unit[i].action % 10;
					}

					for (i = 0; i < 3; i++)
					{
						if (m_ptGAni_Eff[E_DS_STONE][i].action >= 0)
							m_ptGAni_Eff[E_DS_STONE][i].action = m_ptGAni_Eff[E_DS_STONE][i].action % 10;
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Release()
	{
		if (m_ptPostion != null)
		{
			m_ptPostion.m_pPt = null;
			m_ptPostion = null;
		}
		if (m_ptImgPostion != null)
		{
			m_ptImgPostion.m_pPt = null;
			m_ptImgPostion = null;
		}

		m_pclAttack_Data = null;

		m_pParentTile.Get_ListUnit().Remove(m_pTileUnit); //배치되있던 m_pParentTile의 리스트에서 빼준다.
		m_pTileUnit = null;
		// Evolved units count against the type they started as, matching where the spawn was
		// counted.
		if (m_pclDefaultData.pPrvUnit != null)
		{
			m_pclDefaultData.pPrvUnit.nLiveCnt--;
		}
		else
		{
			m_pclDefaultData.nLiveCnt--;
		}
		TAniSun.Delete_Sun(m_ptAni_Unit);
		m_ptAni_Unit = null;
		DemageLst pDemage = (DemageLst) m_lstDemage.m_pHead;
		while (pDemage != null)
		{
			m_lstDemage.RemoveHead();
			pDemage = (DemageLst) m_lstDemage.m_pHead;
		}

		CDemage_Number pDemageNum = (CDemage_Number) m_lstDemageNumber.m_pHead;
		while (pDemageNum != null)
		{
			m_lstDemageNumber.RemoveHead();
			pDemageNum = (CDemage_Number) m_lstDemageNumber.m_pHead;
		}
	}

	////////////////////////////////////////////////////////////////
	public boolean Get_Shield(Attack_Data pAttackData)
	{
		if (m_bDemage_State[E_DS_POLY] == true)
			return false;

		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == false)
				continue;
			switch ((int) m_pclDefaultData.nSkillId[i])
			{
			case E_SKILL_09:
			{
				for (int j = 0; j < 2; j++)
				{
					switch ((int) m_pclDefaultData.nSp[i][j])
					{
					case 0:
						if (pAttackData.nAttack_Type == 1)
							return true;
						break;
					case 1:
						if (pAttackData.nAttack_Type == 2)
							return true;
						break;
					case 2:
						if (pAttackData.nAttack_Type == 3)
							return true;
						break;
					case 3:
						if (pAttackData.nAttack_Type == 4)
							return true;
						break;
					case 4:
						if (pAttackData.nAttack_Type != 5)
							return true;
						break;
					case 5:
						if (pAttackData.nAttack_Type == 5)
							return true;
						break;
					}
				}
			}
				break;
			}
		}
		return false;
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean Get_DefencePi(Attack_Data pAttackData)
	{
		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == false)
				continue;

			switch ((int) m_pclDefaultData.nSkillId[i])
			{
			case E_SKILL_00:
				if (pAttackData.nAttack_Type == 1)
				{
					return true;
				}
				break;
			}
		}

		return false;
	}

	////////////////////////////////////////////////////////////////
	public boolean Get_Immune(Attack_Data pAttackData)
	{
		if (m_bDemage_State[E_DS_POLY] == true)
			return false;

		if (Get_DefencePi(pAttackData))
			return true;

		if (Get_Shield(pAttackData) == true) //보호막 안에 있다면
			return true;

		if (pAttackData.nSubDemage[0] == Get_DefenceType())
		{
			if (pAttackData.nSubDemage[1] > 0)
				return true;
		}
		return false;
	}

	/**
	 * Resolves every pending hit once per frame. Status flags are cleared first and must be
	 * re-asserted by a live entry, so a status lapses on the frame its entry is removed. Each
	 * entry gets base damage on its first pass, then per-attribute status handling, then is
	 * removed when finished. Afterwards HP is clamped, death is entered, and differences between
	 * the old and new status snapshots start the frost and polymorph transitions.
	 */
	public void Demage()
	{
		// Snapshot of last frame's statuses; the transition checks at the end compare against it.
		boolean[] bDemage_State = new boolean[E_DS_MAXCNT];
		int i = 0;
		for (i = 0; i < E_DS_MAXCNT; i++)
		{
			bDemage_State[i] = m_bDemage_State[i];
			m_bDemage_State[i] = false;
			m_fDemage_State[i] = 0.f;
		}
		long lBkHp = m_lHp;
		boolean bHeal = false;

		// Runs passives first so they can zero a hit or remove its entry before it is applied.
		Special_Attack(); // 데미지가 들어왔을 때 체크해야 하는 패시브들.

		CUnitData pUnit = (CUnitData) m_pclDefaultData;
		CWaveData pWaveData = m_pclWaveData;

		DemageLst pDemage = (DemageLst) m_lstDemage.m_pHead;
		Attack_Data pAttackData = null;
		boolean bDead = false;
		boolean bUnitBoomber = false;

		////////////////////////////////////////////////////
		int nRate = 0;
		int nDemage = 0;
		boolean bNext = false;
		// Bosses halve proc chances, e.g. a 3000 in 10000 chance becomes 1500.
		if (m_bBoss)
			nRate = 2;
		else 
			nRate = 1;
		
		while (pDemage != null)
		{
			DemageLst pReleaseDemage = null;
			pAttackData = (Attack_Data) pDemage.pDemage;
			nDemage = 0;

			// Base damage is computed only on an entry's first pass; later passes only tick
			// statuses, so nDemage stays 0 for them.
			if (pDemage.m_nFrame == 0 && pAttackData.nDemage > 0)
			{
				int nAddDemage = pAttackData.nDemage;
				// nOff picks which 10000-based bonuses apply, e.g. damage 200 with a 1500 bonus
				// adds 30; the result is truncated back to int.
				switch ((int) pAttackData.nOff)
				{
				case 0:
					nAddDemage += pAttackData.nDemage * Game_TowerMng.Get_RevivalDamageBuff() / 10000.f;
					nAddDemage += pAttackData.nDemage * Game_RankUp.Get_TotalValue(2) / 10000.f;

					// Counts hits of this kind across all units; the first one advances the
					// tutorial.
					Game_UnitMng.m_nUnit_TowerAttackCnt++;
					if (Game_UnitMng.m_nUnit_TowerAttackCnt == 1)
						Game_Tutorial.Set_GameState(14);
					break;
				case 2:
					nAddDemage += pAttackData.nDemage * Game_RankUp.Get_Ranking_AddAtk() / 10000.f;
					break;
				case 3:
					nAddDemage += pAttackData.nDemage * Game_RankUp.Get_Ranking_AddMatk() / 10000.f;
					nAddDemage += pAttackData.nDemage * Game_RankUp.Get_TotalValue(1) / 10000.f;
					break;
				}

				// Attribute 13 heals: damage goes negative by the flat amount plus a fraction of
				// max HP, e.g. 50 + 1000 * 0.1 gives -150.
				if (pAttackData.nAttribute == 13) //체력을 회복시키는 경우
				{
					nDemage -= pAttackData.nDemage;
					nDemage -= ((float) m_pclDefaultData.lHp * pAttackData.fDemage_Per);
					bHeal = true;
				}
				else
				{
					// Bonus and reduction against the current defence type are 10000-based on the
					// buffed damage, e.g. 230 with a bonus of 5000 adds 115.
					if (pAttackData.nAddDemage[0] == Get_DefenceType()) //특정 방어 타입의 추가 데미지
					{
						nDemage += nAddDemage * pAttackData.nAddDemage[1] / 10000;
					}

					if (pAttackData.nSubDemage[0] == Get_DefenceType())
					{
						if (m_pclDefaultData.nID == 8 && pAttackData.nSubDemage[0] == 2)
							Sun_Util.SoundEffPlay(TSound.EFFID_69);

						nDemage -= nAddDemage * pAttackData.nSubDemage[1] / 10000;
					}

					nDemage += nAddDemage;
					// Max-HP-proportional part, e.g. 1000 * 0.05 adds 50.
					nDemage += m_pclDefaultData.lHp * pAttackData.fDemage_Per; // 생명력 비례 데미지
				}
			}

			// nOff 1 hits do not feed the damage-based trigger counters.
			if (pAttackData.nOff != 1)
				Special_Condition_Demage(pAttackData, nDemage);

			bNext = false;
			// Bosses drop entries with attributes 3, 104, 106 and 107 at once; damage already
			// computed for the entry still applies below.
			if (m_bBoss)
			{
				// 보스는 이 속성들을 무시한다.
				switch ((int) pAttackData.nAttribute)
				{
				case 3:
				case 104:
				case 106:
				case 107:
				{
					pReleaseDemage = pDemage;
					bNext = true;
				}
					break;
				}
			}

			if (bNext == false)
				switch ((int) pAttackData.nAttribute)
				{
				case 0:
				case 1:
				case 2:
				case 4:
				case 5:
				case 13:
				{
					pReleaseDemage = pDemage;
				}
					break;
				case 3:
				{
					// The first pass turns the slow chance in fValue[0] and the freeze chance in
					// fValue[3] into 10000 or 0, so later passes never reroll; freezing is never
					// rolled for bosses.
					if (pDemage.m_nFrame == 0)
					{
						if (Sun_Util.RadomSun(10000) <= pAttackData.fValue[0] / nRate)
							pAttackData.fValue[0] = 10000;
						else
							pAttackData.fValue[0] = 0;

						if (m_bBoss == false && Sun_Util.RadomSun(10000) <= pAttackData.fValue[3] / nRate)
							pAttackData.fValue[3] = 10000;
						else
							pAttackData.fValue[3] = 0;
					}

					if (pAttackData.fValue[0] > 0) //냉기 공격일경우
					{
						// Across several entries the strongest slow wins, since only a stronger or
						// equal value is stored.
						if (m_fDemage_State[E_DS_ICE] <= pAttackData.fValue[1])
						{
							m_fDemage_State[E_DS_ICE] = pAttackData.fValue[1];
						}
						pAttackData.fValue[2]--; //유지 시간 빼준다.
						m_bDemage_State[E_DS_ICE] = true;
					}

					if (pAttackData.fValue[3] > 0) //얼리는 공격일경우
					{
						pAttackData.fValue[4]--; //유지 시간 빼준다.
						m_bDemage_State[E_DS_FROST] = true;
					}

					// Removed once both the slow and the freeze part are either failed or expired.
					if ((pAttackData.fValue[0] <= 0 || pAttackData.fValue[2] <= 0) && (pAttackData.fValue[3] <= 0 || pAttackData.fValue[4] <= 0))
					{
						pReleaseDemage = pDemage;
					}
				}
					break;
				// Attribute 8 slows without a roll: fValue[0] strength, fValue[1] remaining
				// passes.
				case 8:
				{
					if (m_fDemage_State[E_DS_ICE] <= pAttackData.fValue[0])
					{
						m_fDemage_State[E_DS_ICE] = pAttackData.fValue[0];
						m_bDemage_State[E_DS_ICE] = true;
					}

					pAttackData.fValue[1]--; //유지 시간 빼준다.
					if (pAttackData.fValue[1] <= 0)
					{
						pReleaseDemage = pDemage;
					}
				}
					break;
				case 9:
				{
					// Attribute 9 rolls stone once on the first pass, never for bosses; fValue[1]
					// is the remaining duration.
					if (pDemage.m_nFrame == 0)
					{
						if (m_bBoss == false && Sun_Util.RadomSun(10000) <= pAttackData.fValue[0] / nRate) //확률 판별. 1만분율
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_30);
							pAttackData.fValue[0] = 10000;
						}
						else
							pAttackData.fValue[0] = 0; //확률에 실패하면 확률 0
					}

					if (pAttackData.fValue[0] >= 10000)
					{
						pAttackData.fValue[1]--;
						m_bDemage_State[E_DS_STONE] = true;
					}
					if (pAttackData.fValue[0] <= 0 || pAttackData.fValue[1] <= 0)
					{
						pReleaseDemage = pDemage;
					}
				}
					break;
				// Attribute 104 lifts non-boss units: fValue[0] is both the remaining time and the
				// value compared, and a new lift starts rising at speed 10 unless already rising.
				case 104:
				{
					if (m_bBoss == false)
					{
						if (m_fDemage_State[E_DS_AIR] < pAttackData.fValue[0])
						{
							if (m_bUpAir[0] != true)
							{
								m_bUpAir[0] = true;
								m_nUpAirFrame[0] = 10;
							}

							m_fDemage_State[E_DS_AIR] = pAttackData.fValue[0];
							m_bDemage_State[E_DS_AIR] = true;
						}
					}

					pAttackData.fValue[0]--; //유지 시간 빼준다.
					if (m_bBoss == true || pAttackData.fValue[0] <= 0)
					{
						pReleaseDemage = pDemage;
					}
				}
					break;
				case 105:
				case 108:
				{
					// Attributes 105 and 108 roll once with fValue[0]; the entry is removed after
					// this pass either way.
					if (pDemage.m_nFrame == 0)
					{
						if (Sun_Util.RadomSun(10000) <= pAttackData.fValue[0])
						{
							if (m_bBoss == false && pAttackData.nAttribute == 105)
							{
								// Mana paid on an attribute 105 roll, e.g. reward 100, rate 1, nMp
								// 5000 and fValue[1] 2000 give 100 * 0.5 * 0.2 = 10.
								int nValue = (int) (Get_Reward()[0] * m_fSummonRewardRate * m_pclDefaultData.nMp / 10000.f * pAttackData.fValue[1] / 10000.f);

								Game_UI.Set_ManaAni();

								CMoveScore.Add(1, 0, 3, m_ptPostion.m_pPt.x, m_ptPostion.m_pPt.y, m_nRewardPer * nValue / 10000 + nValue);

								Sun_Util.SoundEffPlay(TSound.EFFID_34);
							}

							//즉사 공격
							if (m_bBoss)
							{
								nDemage *= 10;
							}
							else
							{
								nDemage += m_lHp;
							}
						}
					}
					pReleaseDemage = pDemage;
				}
					break;
				case 106:
				{
					// Only the first attribute 106 entry in a frame stays queued; later ones are
					// removed after this pass.
					if (bUnitBoomber == false) //첫번째 공격일때만 실행
					{
						bUnitBoomber = true;
					}
					else
					{
						pReleaseDemage = pDemage;
					}

					// When this hit would take HP to 0 or below, the entry is rewritten as an
					// attribute 2 area hit and fired as a missile from the unit's position.
					if (bUnitBoomber == true && m_lHp - nDemage <= 0)
					{
						if (pAttackData.fValue[1] != 0)
							pAttackData.nDemage = (int) ((m_pclDefaultData.lHp * 10000.f) / pAttackData.fValue[1]);
						else
							pAttackData.nDemage = (int) m_pclDefaultData.lHp;

						// Radius in pixels from a 10000-based tile fraction, e.g. 20000 gives 68.
						pAttackData.fValue[0] = pAttackData.fValue[0] * 34 / 10000.f;
						pAttackData.nAttribute = 2;
						pAttackData.nDemage_Ani[0] = ((int) pAttackData.fValue[2]);

						pAttackData.nDemage_Ani[1] = ((int) pAttackData.fValue[3]);
						pAttackData.nDemage_Ani_Delay = ((int) pAttackData.fValue[4]);

						Missile_Mng.Make_Missile(m_ptPostion.m_pPt, pAttackData, 0);
						pReleaseDemage = pDemage;
					}
				}
					break;

				case 107:
				{
					// Attribute 107 rolls polymorph once on the first pass for non-boss units; a
					// failed roll removes the entry.
					if (m_bBoss == false && pDemage.m_nFrame == 0)
					{
						if (m_bBoss == false && Sun_Util.RadomSun(10000) < (int) pAttackData.fValue[0])
						{
							pAttackData.fValue[0] = 10000;
						}
						else
						{
							pAttackData.fValue[0] = 0;
							pReleaseDemage = pDemage;
						}
					}

					if (pAttackData.fValue[0] >= 10000)
					{
						pAttackData.fValue[1]--; //유지 시간 빼준다.
						if (pAttackData.fValue[1] > 0) //유지 시간이 남아 있다면
						{
							if (m_fDemage_State[E_DS_POLY] < pAttackData.fValue[1])
							{
								// Polymorph strength becomes the fixed walking speed that Move
								// uses, e.g. 5000 gives 17 tenths of a pixel per frame.
								m_fDemage_State[E_DS_POLY] = pAttackData.fValue[2];
								m_bDemage_State[E_DS_POLY] = true;
							}
						}
					}

					if (m_bBoss == true || pAttackData.fValue[1] <= 0)
					{
						pReleaseDemage = pDemage;
					}
				}
					break;

				case 110:
				{
					// Slow curse keeps the strongest value like ice: fValue[0] strength, fValue[1]
					// remaining passes.
					if (m_fDemage_State[E_DS_SLOWCURSE] <= pAttackData.fValue[0])
					{
						m_fDemage_State[E_DS_SLOWCURSE] = pAttackData.fValue[0];
						m_bDemage_State[E_DS_SLOWCURSE] = true;
					}

					pAttackData.fValue[1]--; //유지 시간 빼준다.
					if (pAttackData.fValue[1] <= 0)
					{
						pReleaseDemage = pDemage;
					}
				}
					break;
				}

			// Heals have negative damage, so this raises HP.
			m_lHp -= nDemage;

			// Only real damage spawns a floating number and restarts the red flash and HP bar
			// timer.
			if (nDemage > 0)
			{
				CDemage_Number pDemageNum = new CDemage_Number();
				pDemageNum.Set(pAttackData.nOff, nDemage);
				m_lstDemageNumber.AddHead(pDemageNum);
				m_bDemeage = true;
				m_nDemeageFrame = 0;
			}

			// The first entry that pushes HP below zero is recorded as the killer; HP of exactly 0
			// still leads to death below but leaves these at -1.
			if (m_lHp < 0 && bDead == false)
			{
				m_nDeadID = (int) pAttackData.nOrderID;
				m_nDeadSubID = (int) pAttackData.nOrderSubID;
				if (pAttackData.nAttribute == 105)
				{
					m_nRewardPer = (int) pAttackData.fValue[1];
				}
				bDead = true;
			}
			// A later heal in the same frame that brings HP back above zero clears the recorded
			// killer.
			if (m_lHp > 0 && bDead)
			{
				m_nDeadID = -1;
				m_nDeadSubID = -1;
				m_nRewardPer = 0;
				bDead = false;
			}

			// The next entry is fetched before removal so the walk survives Remove.
			pDemage.m_nFrame++;
			pDemage = (DemageLst) pDemage.m_pNext;

			if (pReleaseDemage != null)
			{
				m_lstDemage.Remove(pReleaseDemage); //받은 데미지 처리 끝나고 리스트에서 해제
			}
		}

		// Heals cannot exceed max HP.
		if (m_lHp >= m_pclDefaultData.lHp)
			m_lHp = m_pclDefaultData.lHp;

		if (m_lHp <= 0) //체력 없음.
		{
			// Statuses are cleared again, and the snapshot takes the cleared values so the
			// transition checks below do not fire for a dead unit.
			for (i = 0; i < E_DS_MAXCNT; i++)
			{
				bDemage_State[i] = m_bDemage_State[i];
				m_bDemage_State[i] = false;
				m_fDemage_State[i] = 0.f;
			}

			m_bFrost[0] = false;
			m_bFrost[1] = false;
			m_bPoly_Draw[0] = false;
			m_bPoly_Draw[1] = false;
			m_lHp = 0;
			// The dead state and its frame reset happen only once, so the death animation is not
			// restarted by later hits.
			if (m_sState != E_ST_DEAD)
			{
				m_sState = E_ST_DEAD;
				m_nFrame = 0;
			}
		}

		// Frost just began: start the freeze-in overlay.
		if (bDemage_State[E_DS_FROST] == false && m_bDemage_State[E_DS_FROST] == true) //프로스트 입었다
		{
			m_bFrost[0] = true;
			m_nFrostFrame[0] = 0;
		}

		// Frost just ended: start the thaw overlay.
		if (bDemage_State[E_DS_FROST] == true && m_bDemage_State[E_DS_FROST] == false) //프로스트 풀린다.
		{
			m_bFrost[1] = true;
			m_nFrostFrame[1] = 0;
		}

		// This also sets the thaw flag on the same frame the freeze-in overlay starts, since the
		// snapshot had no frost then.
		if (m_bFrost[0] == true && bDemage_State[E_DS_FROST] == false)
		{
			m_bFrost[1] = true;
		}

		if (bDemage_State[E_DS_POLY] == false && m_bDemage_State[E_DS_POLY] == true)
		{
			m_bPoly_Draw[0] = true;
			m_nPoly_Frame[0] = 0;
		}

		if (bDemage_State[E_DS_POLY] == true && m_bDemage_State[E_DS_POLY] == false)
		{
			m_bPoly_Draw[1] = true;
			m_nPoly_Frame[1] = 0;
		}

		// Only indices 1 and 2 (frost and stone) are checked; a new onset of either calls the
		// condition hook once with the last processed attack.
		for (i = 1; i <= 2; i++)
		{
			if (bDemage_State[i] != m_bDemage_State[i])
				if (m_bDemage_State[i] == true)
				{
					Special_Condition_DemageState(pAttackData);
					break;
				}
		}

		long lPerHp = m_pclDefaultData.lHp / 4;
		if (bHeal == false && (m_lHp > lPerHp) && m_lHp > 0 && (lBkHp / lPerHp) != (m_lHp / lPerHp))
		{
			Word_Set(1);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Set_Demage(Attack_Data pMissileData)
	{
		DemageLst pDemage = new DemageLst(pMissileData);
		m_lstDemage.AddTail(pDemage);
	}

	public void Set_Warp()
	{
		Set_Warp(0);
	}

	/**
	 * Only a moving unit can start a warp; selcnt is how many nodes back it lands.
	 */
	public void Set_Warp(int selcnt)
	{
		if (m_sState == E_ST_MOVE)
		{
			m_sState = E_ST_WARP;
			m_nWarpCnt = (int) selcnt;
			m_bWarp = false;
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean Warp()
	{
		Game_Tile.CTile_Lode pNowLode = m_pNode;
		Game_Tile.CTile_Lode pNxtLode = (Game_Tile.CTile_Lode) m_pNode.m_pNext;
		Game_Tile.CTile_Lode pPrvLode = (Game_Tile.CTile_Lode) m_pNode.m_pPrev;

		Game_Tile.MAP_Tile pNowTile = m_pNode.pNode;
		// Captured at call time; during fade-in m_pNode is already the landing node, so the tile
		// state checked at the end is the landing tile's.
		Game_Tile.MAP_Tile pNextTile = ((Game_Tile.CTile_Lode) (m_pNode.m_pNext)).pNode;
		Game_Tile.MAP_Tile pPrvTile = null;
		if (pPrvLode != null)
			pPrvTile = pPrvLode.pNode;

		if (m_bWarp == false)
		{
			m_fAlpha_char -= 25.f;
			if (m_fAlpha_char < 0)
			{
				m_fAlpha_char = 0;
				m_pParentTile.Get_ListUnit().Remove(m_pTileUnit);

				// m_nWarpCnt 만큼 이전 타일로 되돌린다.
				int idx = 0;
				// With a count of 0 the walk is skipped and the unit lands on the next node.
				if (m_nWarpCnt > 0)
				{
					pNxtLode = pNowLode;
					while (pNxtLode != null)
					{
						pNxtLode = (Game_Tile.CTile_Lode) pNxtLode.m_pPrev;
						idx++;
						if (idx >= m_nWarpCnt)
							break;
					}
				}
				m_bWarp = true;
				m_pNode = pNxtLode;
				m_pParentTile = m_pNode.pNode;
				m_pParentTile.Get_ListUnit().AddTail(m_pTileUnit);

				m_fPostion[0] = (m_pParentTile.GetTX() * 34 + 17.f) * UNIT_PT_MULTY;
				m_fPostion[1] = (m_pParentTile.GetTY() * 34 + 17.f) * UNIT_PT_MULTY;

				// One tile of progress in tenths of a pixel (34 * 10) is taken off the goal
				// distance, whatever the warp count.
				m_fGoalDist -= 340.f;
				Setting_Direction();
			}
		}
		else
		{

			m_fAlpha_char += 25.f;
			if (m_fAlpha_char > 255)
			{
				m_fAlpha_char = 255;
				m_sState = E_ST_MOVE;
				switch ((int) pNowTile.GetState())
				{
				case 1:
					m_sState = E_ST_GOAL;
					break;

				case 3:
					m_sState = E_ST_TULE;
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Moves the unit toward a path node. nP 0 jumps there at once, re-anchors ground units on that
	 * node and recomputes the goal distance; a positive nP covers 1/nP of the remaining gap, e.g.
	 * 400 left with nP 4 moves 100, and sets m_bMove_Tile so the next Move is skipped. Afterwards
	 * the tile registration is moved only when both tile coordinates differ from the current tile.
	 */
	public void Move_Tile(int nP, Game_Tile.CTile_Lode pChaneLode)
	{
		POINT tAfter_pt = new POINT();

		tAfter_pt.x = (int) ((pChaneLode.pNode.GetTX() * 34 + 17.f) * UNIT_PT_MULTY);
		tAfter_pt.y = (int) ((pChaneLode.pNode.GetTY() * 34 + 17.f) * UNIT_PT_MULTY);

		if (nP == 0) //즉시
		{
			m_fPostion[0] = tAfter_pt.x;
			m_fPostion[1] = tAfter_pt.y;

			if (m_pNode.bAir == false)
			{
				m_pNode = pChaneLode;

				int nTile_Cnt = 0;
				while (pChaneLode != null)
				{
					pChaneLode = (Game_Tile.CTile_Lode) pChaneLode.m_pNext;
					nTile_Cnt++;
				}
				// Same count as Making_Data: the node itself plus those after it, at 34 pixels
				// each in tenths.
				m_fGoalDist = (nTile_Cnt - 1) * 68 / 2 * UNIT_PT_MULTY;
			}
			else
			{
				if (m_pNode.m_pNext != null)
				{
					POINT tGold_Pt = new POINT();
					POINT tNow_Pt = new POINT(m_fPostion[0], m_fPostion[1]);

					Game_Tile.MAP_Tile pNode = ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode;
					tGold_Pt.x = (int) ((pNode.GetTX() * 34 + 17.f) * UNIT_PT_MULTY);
					tGold_Pt.y = (int) ((pNode.GetTY() * 34 + 17.f) * UNIT_PT_MULTY);
					m_fGoalDist = Sun_Util.PointToPointLength(tNow_Pt, tGold_Pt);
				}
			}

			Setting_Direction();
		}
		else //직선 이동.
		{
			m_fPostion[0] += (tAfter_pt.x - m_fPostion[0]) / nP;
			m_fPostion[1] += (tAfter_pt.y - m_fPostion[1]) / nP;
			m_bMove_Tile = true;
		}

		if (m_pParentTile.GetTX() != (int) (m_fPostion[0] / UNIT_PT_MULTY / 34.f) &&
				m_pParentTile.GetTY() != (int) (m_fPostion[1] / UNIT_PT_MULTY / 34.f))
		{
			// The entry is removed only if it is actually in the list, so a missing entry is not
			// an error here.
			SysData pLode = (SysData) m_pParentTile.Get_ListUnit().m_pHead;
			while (pLode != null)
			{
				if (m_pTileUnit == (Game_Tile.TILE_UNIT) pLode)
				{
					m_pParentTile.Get_ListUnit().Remove(m_pTileUnit); //배치되있던 m_pParentTile의 리스트에서 빼준다.
					break;
				}

				pLode = pLode.m_pNext;
			}

			m_pParentTile = Game_Tile.Get_TileXY((int) (m_fPostion[0] / UNIT_PT_MULTY / 34.f), (int) (m_fPostion[1] / UNIT_PT_MULTY / 34.f));
			m_pParentTile.Get_ListUnit().AddTail(m_pTileUnit);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Move()
	{
		Move(-1.f);
	}

	//////////////////////////////////////////////////////////////////////////////
	// fDist : 이동할 거리, 음수면 유닛의 이동 속도로 계산한다.
	public void Move(float fDist)
	{
		// Skip one frame after a gradual Move_Tile step, which already moved the unit.
		if (m_bMove_Tile == true)
		{
			m_bMove_Tile = false;
			return;
		}

		Game_Tile.MAP_Tile pNowTile = m_pNode.pNode;
		Game_Tile.MAP_Tile pPrevTile = null;
		Game_Tile.MAP_Tile pNextTile = null;
		if (m_pNode.m_pPrev != null)
			pPrevTile = ((Game_Tile.CTile_Lode) m_pNode.m_pPrev).pNode;
		if (m_pNode.m_pNext == null) //다음 타일이 없다.
		{
			m_nFrame = 0;
			m_sState = E_ST_GOAL;
			return;
		}
		else
		{
			pNextTile = ((Game_Tile.CTile_Lode) m_pNode.m_pNext).pNode;
		}

		// Marks the unit as a valid target while walking.
		m_bIsAttack = true;
		//1. 이동거리를 구하자.
		if (fDist < 0)
		{
			if (m_bDemage_State[E_DS_POLY] == true)
			{
				// While polymorphed the stored strength replaces the unit speed and ignores slows.
				fDist = m_fDemage_State[E_DS_POLY] * 34 / 10000.f;
			}
			else
			{
				// Slows multiply, e.g. speed 30 with slow curse 2000 and ice 5000 gives 30 * 0.8 *
				// 0.5 = 12.
				fDist = m_fMove * (1 - m_fDemage_State[E_DS_SLOWCURSE] / 10000.f) * (1 - m_fDemage_State[E_DS_ICE] / 10000.f) * m_fMoveSpdRate;
			}

			// Only checked for self-driven movement; the recursive call passes a positive
			// leftover, so this stop does not apply to it.
			if (m_bDemage_State[E_DS_FROST] == true || m_bDemage_State[E_DS_STONE] == true || m_ftPostionZ > 0) //얼었거나 멈췄거나 공중에 떠 있으면 이동하지 않는다.
			{
				return;
			}
		}

		float[] nextPt = new float[2]; //다음 목적지.
		float[] MovePtXY = new float[2]; //x,y 가는 길까지의 거리.
		float[] absMovePtXY = new float[2]; //x,y 가는 길까지의 거리.
		float sub_dist = 0.f;
		float move_dist = 0;
		float px = 0.f;
		float py = 0.f;
		boolean bChangeTile = false;

		nextPt[0] = (17.f + pNextTile.GetTX() * 34) * UNIT_PT_MULTY;
		nextPt[1] = (17.f + pNextTile.GetTY() * 34) * UNIT_PT_MULTY;

		px = (nextPt[0] - m_fPostion[0]);
		py = (nextPt[1] - m_fPostion[1]);
		MovePtXY[0] = px;
		MovePtXY[1] = py;
		absMovePtXY[0] = Math.abs(nextPt[0] - m_fPostion[0]);
		absMovePtXY[1] = Math.abs(nextPt[1] - m_fPostion[1]);

		sub_dist = (float) (Math.sqrt(MovePtXY[0] * MovePtXY[0] + MovePtXY[1] * MovePtXY[1]));

		// Arriving within the step switches to the next node this frame.
		if (sub_dist <= 0.1f + fDist) // + 0.1f 는 소숫점 오차 보정
		{
			move_dist = sub_dist;
			bChangeTile = true;
		}
		else
			move_dist = fDist;

		// The step is split between x and y in proportion to |dx| and |dy| (their sum is the
		// divisor).
		m_fPostion[0] += MovePtXY[0] * move_dist / (absMovePtXY[0] + absMovePtXY[1]);
		m_fPostion[1] += MovePtXY[1] * move_dist / (absMovePtXY[0] + absMovePtXY[1]);
		fDist -= move_dist;
		m_fGoalDist -= move_dist; // 실제 목적 거리에서 빼준다

		boolean bChangeParentTile = false;
		// Air units re-register on whatever tile their position falls in; ground units only when
		// the position is on the current node's tile.
		if (m_pNode.bAir == true)
		{
			int tile_x = (int) (m_fPostion[0] / UNIT_PT_MULTY / 34.f);
			int tile_y = (int) (m_fPostion[1] / UNIT_PT_MULTY / 34.f);

			pNowTile = Game_Tile.Get_TileXY(tile_x, tile_y);
			if (m_pParentTile.equals(pNowTile) == false)
			{
				bChangeParentTile = true;
			}
		}
		else
		{
			if (pNowTile.GetTX() == (int) (m_fPostion[0] / UNIT_PT_MULTY / 34.f) &&
					pNowTile.GetTY() == (int) (m_fPostion[1] / UNIT_PT_MULTY / 34.f))
			{
				if (m_pParentTile.equals(pNowTile) == false)
				{
					bChangeParentTile = true;
				}
			}
		}

		if (bChangeParentTile == true)
		{
			SysData pLode = (SysData) m_pParentTile.Get_ListUnit().m_pHead;
			while (pLode != null)
			{
				if (m_pTileUnit == (Game_Tile.TILE_UNIT) pLode)
				{
					m_pParentTile.Get_ListUnit().Remove(m_pTileUnit); //배치되있던 m_pParentTile의 리스트에서 빼준다.
					break;
				}
				pLode = pLode.m_pNext;
			}
			m_pParentTile = pNowTile;
			m_pParentTile.Get_ListUnit().AddTail(m_pTileUnit);
		}

		// When both coordinates have left the current tile, the position is reset to that tile's
		// top-left corner in tenths.
		if (pNowTile.GetTX() != (int) (m_fPostion[0] / UNIT_PT_MULTY / 34.f) &&
				pNowTile.GetTY() != (int) (m_fPostion[1] / UNIT_PT_MULTY / 34.f))
		{
			m_fPostion[0] = (pNowTile.GetTX() * 10 * 34);
			m_fPostion[1] = (pNowTile.GetTY() * 10 * 34);
		}

		// 목적지 체크.
		Game_Tile.CTile_Lode pNextLode = (Game_Tile.CTile_Lode) (m_pNode.m_pNext);
		pNowTile = null; // 타일 재활용.

		if (pNextLode != null)
			pNowTile = pNextLode.pNode;
		if (pNowTile != null &&
				pNowTile.GetTX() == (int) (m_fPostion[0] / UNIT_PT_MULTY / 34.f) &&
				pNowTile.GetTY() == (int) (m_fPostion[1] / UNIT_PT_MULTY / 34.f) && nextPt[0] == m_fPostion[0] && nextPt[1] == m_fPostion[1] && !bChangeTile)
		{
			m_bIsAttack = true;
		}

		// Advance along the path; the end of the path or the tile state decides whether walking
		// stops this frame.
		if (bChangeTile) // 다음 타일로 이동
		{
			m_pNode = (Game_Tile.CTile_Lode) (m_pNode.m_pNext);
			pNowTile = m_pNode.pNode;

			if (m_pNode.m_pNext == null)
			{
				m_nFrame = 0;
				m_sState = E_ST_GOAL;
				return;
			}

			// Tile state 1 ends in goal, 3 in E_ST_TULE, and 4 starts a warp that lands on the
			// following node; other states keep walking.
			switch ((int) (pNowTile.GetState()))
			{
			case 1:
				m_nFrame = 0;
				m_sState = E_ST_GOAL;
				return;

			case 3:
				m_nFrame = 0;
				m_sState = E_ST_TULE;
				return;

			case 4:
				Set_Warp();
				return;
			}
		}

		Setting_Direction();

		// 남은 이동거리 이동.
		if (fDist > 0)
		{
			Move(fDist);
		}
	}

	////////////////////////////////////////////////////////////////
	public boolean Get_SKILL_13(Attack_Data pAttackData)
	{
		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == false)
				continue;
			switch ((int) m_pclDefaultData.nSkillId[i])
			{
			case E_SKILL_13:
			{
				if (pAttackData.nOrderID / 100000 == 2)
				{
					return true;
				}
			}
				break;
			}
		}
		return false;
	}

	/**
	 * Passive reactions applied to pending hits before Demage computes damage; runs once per
	 * active slot over the whole queue and skips heals. Depending on the skill it zeroes a hit,
	 * removes an entry, ends a skill or starts a skill-driven timer or spell.
	 */
	public void Special_Attack()
	{
		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == false)
				continue;

			DemageLst pDemage = (DemageLst) m_lstDemage.m_pHead;
			while (pDemage != null)
			{
				DemageLst pRelease = null;
				Attack_Data pAttackData = pDemage.pDemage;
				int nFrame = pDemage.m_nFrame;
				int nDemage = pDemage.pDemage.nDemage;

				if (pAttackData.nAttribute != 13) //체력을 회복시키는 공격은 무시
				{
					boolean bImmun = false;
					switch ((int) m_pclDefaultData.nSkillId[i])
					{
					case E_SKILL_00:
					{
						// Zeroing nDemage on the first pass means Demage computes no base damage
						// for this entry.
						if (nFrame == 0 && pAttackData.nAttack_Type == 1)
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_70);
							pAttackData.nDemage = 0;
						}
					}
						break;
					case E_SKILL_02: //냉기 & 어는 공격 면역
					{
						// Cold and stone attacks are removed and any frost or stone cleared, with
						// the thaw overlay started.
						switch ((int) pAttackData.nAttribute)
						{
						case 3:
						case 9:
						{
							m_fDemage_State[E_DS_FROST] = 0;
							m_fDemage_State[E_DS_STONE] = 0;
							m_bDemage_State[E_DS_FROST] = false;
							m_bDemage_State[E_DS_STONE] = false;
							m_bFrost[1] = true;
							m_nFrostFrame[1] = 0;
							pRelease = pDemage;
						}
							break;
						}
					}
						break;
					case E_SKILL_05:
					{
						// Any damaging hit ends skill 05 and restores normal speed.
						if (nDemage > 0) //맞았을 때
						{
							m_fMoveSpdRate = 1;
							m_bSpecail[i] = false;
							m_sState = E_ST_MOVE;
						}
					}
						break;
					case E_SKILL_06:
					{
						if (m_nSp[i][0] <= 0)
						{
							// Timer seed is base plus two thirds, e.g. 90 gives 150;
							// Special_NotAction counts it down for skill 07.
							m_nSp[i][0] = m_pclDefaultData.nSp[i][0] + (m_pclDefaultData.nSp[i][0] * 2 / 3);
						}
					}
						break;
					case E_SKILL_07:
					{
						if (m_nSp[i][0] <= 0)
						{
							m_nSp[i][0] = m_pclDefaultData.nSp[i][0] + (m_pclDefaultData.nSp[i][0] * 2 / 3);
						}
					}
						break;
					case E_SKILL_09: //공격 타입별 공격 무시.
					{
						// Unlike Get_Shield, only the first code nSp[i][0] is used here; 6 blocks
						// every type.
						switch ((int) m_pclDefaultData.nSp[i][0])
						{
						case 0:
							if (pAttackData.nAttack_Type == 1)
							{
								bImmun = true;
								pRelease = pDemage;
							}
							break;
						case 1:
							if (pAttackData.nAttack_Type == 2)
							{
								bImmun = true;
								pRelease = pDemage;
							}
							break;
						case 2:
							if (pAttackData.nAttack_Type == 3)
							{
								bImmun = true;
								pRelease = pDemage;
							}
							break;
						case 3:
							if (pAttackData.nAttack_Type == 4)
							{
								bImmun = true;
								pRelease = pDemage;
							}
							break;
						case 4:
							if (pAttackData.nAttack_Type != 5)
							{
								bImmun = true;
								pRelease = pDemage;
							}
							break;
						case 5:
							if (pAttackData.nAttack_Type == 5)
							{
								bImmun = true;
								pRelease = pDemage;
							}
							break;
						case 6: //모두 막음
							bImmun = true;
							pRelease = pDemage;
							break;
						}

						if (bImmun == true)
						{
							if (m_pclDefaultData.nID == 15 ||
									m_pclDefaultData.nID == 16 ||
									m_pclDefaultData.nID == 17 ||
									m_pclDefaultData.nID == 38)
							{
								Sun_Util.SoundEffPlay(TSound.EFFID_70);
							}
							if (m_pclDefaultData.nID == 32 ||
									m_pclDefaultData.nID == 33)
							{
								Sun_Util.SoundEffPlay(TSound.EFFID_75);
							}
						}
					}
						break;
					case E_SKILL_13:
						if (nFrame == 0) //처음 한번만 실행
						{
							if (m_pclDefaultData.nID == 40)
								Sun_Util.SoundEffPlay(TSound.EFFID_86);

							// Only attacks of order category 2 start the heal spell, and only if
							// the unit is not already casting.
							if (pAttackData.nOrderID / 100000 % 100 == 2)
							{
								if (m_sState != E_ST_SPEL)
								{
									m_bManSheild = true;

									m_sState = E_ST_SPEL;
									m_nFrame = 0;
									m_bSpecail[i] = true;
								}
							}
						}
						break;
					}
				}

				pDemage = (DemageLst) pDemage.m_pNext;

				// Removal after fetching the next entry keeps the walk valid.
				if (pRelease != null)
					m_lstDemage.Remove(pRelease);
			}
		}
	}

	// return : 스킬 사용중이라 이동하지 않으면 true
	public boolean Special()
	{
		int nFrame = m_nFrame;
		int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Unit[m_sState]) * gpcChaAni_Delay[m_sState];
		boolean bRet = false;
		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == false)
				continue;

			switch ((int) m_pclDefaultData.nSkillId[i])
			{
			case E_SKILL_01:
			case E_SKILL_12:
			case E_SKILL_14:
			{
				AttackTower(i);
				bRet = true;
				if (nFrame == 0) // 처음 사운드 실행.
				{
					switch ((int) m_pclDefaultData.nID)
					{
					case 9:
					case 10:
					case 11:
						Sun_Util.SoundEffPlay(TSound.EFFID_73);
						break;
					case 35:
						Sun_Util.SoundEffPlay(TSound.EFFID_81);
						break;
					case 41:
						Sun_Util.SoundEffPlay(TSound.EFFID_88);
						break;
					}
				}

				if (nFrame >= nMaxFrame)
				{
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
				}

				// Skill 12 attacks like skill 01 but lets the unit keep walking.
				if (m_pclDefaultData.nSkillId[i] == E_SKILL_12)
					bRet = false;
			}
				break;
			case E_SKILL_02:
			{
				bRet = true;
				m_bIsAttack = false;

				if (nFrame >= nMaxFrame)
				{
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
				}
			}
				break;
			case E_SKILL_03: //힐
			{
				bRet = true;
				// The heal fires once, at the exact midpoint tick.
				if (nFrame == nMaxFrame / 2)
				{
					Attack_UnitHeal(i);
				}

				if (nFrame >= nMaxFrame)
				{
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
					else
						m_sState = E_ST_DEAD;
				}
			}
				break;
			case E_SKILL_05:
			{
				// Skill 05 scales speed by a 10000-based rate, e.g. 15000 gives 1.5, and leaves
				// the unit walking.
				m_fMoveSpdRate *= m_pclDefaultData.nSp[i][0] / 10000.f;
			}
				break;
			case E_SKILL_06:
			{
				bRet = true;
				m_bIsAttack = false;
				if (nFrame == nMaxFrame / 2)
				{
					Game_TowerMng.SetLichHold((int) m_pclDefaultData.nSp[i][0]);
				}

				if (nFrame >= nMaxFrame)
				{
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
					else
						m_sState = E_ST_DEAD;
				}
			}
				break;
			case E_SKILL_08:
			{
				bRet = true;
				m_bIsAttack = false;
				if (nFrame == nMaxFrame / 2)
				{
					// Hold radius in pixels from a 10000-based tile fraction, e.g. 20000 gives 68.
					int fDist = ((int) m_pclDefaultData.nSp[i][0] * 68 / 2 / 10000); //0번째 값은 10000분률이다.
					if (m_ptPostion != null)
					{
						Game_TowerMng.SetTowerHold(m_ptPostion.m_pPt, fDist, (int) m_pclDefaultData.nSp[i][1], 0);
					}
				}
				if (nFrame >= nMaxFrame)
				{
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
					else
						m_sState = E_ST_DEAD;
				}
			}
				break;
			case E_SKILL_10: //소환
			{
				bRet = true;

				if (m_nSummonFrame == 0)
					m_pExNode = m_pNode;

				int nSpFrame = (int) m_pclDefaultData.nSp[i][1];
				// The summon count is capped at the spell length by writing the cap into the
				// shared type data.
				if (m_pclDefaultData.nSp[i][1] >= nMaxFrame) //소환 횟수가 최대 프레임보다 크다면.
					m_pclDefaultData.nSp[i][1] = nMaxFrame;

				// Summons are spaced evenly, e.g. 32 ticks and 4 summons spawn at ticks 0, 8, 16
				// and 24, each one node further back along the path.
				if (m_pExNode != null && m_nSummonFrame < nMaxFrame && m_nSummonFrame % (nMaxFrame / m_pclDefaultData.nSp[i][1]) == 0)
				{
					Game_UnitMng.MakeUnit((int) m_pclDefaultData.nSp[i][0], m_pExNode, m_pclWaveData, 0.2f, 0.f);
					m_pExNode = (Game_Tile.CTile_Lode) m_pExNode.m_pPrev;
				}

				m_nSummonFrame++;
				if (m_nFrame >= nMaxFrame) //end
				{
					m_nSummonFrame = 0;
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
				}
			}
				break;
			case E_SKILL_15:
			{
				// Skill 15 only waits nSp[i][0] frames in the spell state.
				if (nFrame >= (int)m_pclDefaultData.nSp[i][0])
				{
					m_nFrame = 0;
					m_bSpecail[i] = false;
					if (m_lHp > 0)
						m_sState = E_ST_MOVE; // 이제 움직이자.
					else
						m_sState = E_ST_DEAD;
				}
				bRet = true;
			}
			break;
			case E_SKILL_13:
			{
				if (m_bManSheild == true)
				{
					bRet = true;
					m_bIsAttack = false;

					if (nFrame == nMaxFrame / 3)
					{
						// Heals a 10000-based share of max HP, e.g. 1000 with 3000 gives 300,
						// clamped to max.
						m_lHp += (m_pclDefaultData.lHp * m_pclDefaultData.nSp[i][0] / 10000);
						if (m_lHp >= m_pclDefaultData.lHp)
							m_lHp = m_pclDefaultData.lHp;
					}

					if (nFrame >= nMaxFrame)
					{
						m_nFrame = 0;
						m_bSpecail[i] = false;
						if (m_lHp > 0)
							m_sState = E_ST_MOVE; // 이제 움직이자.
						else
							m_sState = E_ST_DEAD;
						m_bManSheild = false;
					}
				}
			}
			break;
			}
		}

		return bRet;
	}

	/**
	 * Goal-time skill effects; runs for both slots whether or not they are active, and only skill
	 * 04 acts, taking mana.
	 */
	public void Special_Goal()
	{
		for (int i = 0; i < 2; i++)
		{
			switch ((int) m_pclDefaultData.nSkillId[i])
			{
			case E_SKILL_04: //마나 강탈
			{
				Sun_Util.SoundEffPlay(TSound.EFFID_77);
				Game_Data.Minus_Mana((int) m_pclDefaultData.nSp[i][0]);
				Game_UnitMng.Set_StealManaAni();
			}
				break;
			}
		}
	}

	//이동 속도에 영향을 주는 스킬.
	public void Special_NotAction()
	{
		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == false)
				continue;

			switch ((int) m_pclDefaultData.nSkillId[i])
			{
			case E_SKILL_00:
			{
				m_fMoveSpdRate *= 0.5f;
			}
				break;

			case E_SKILL_07:
			{
				// Stopped while the timer is above two thirds of base, e.g. base 90 and seed 150
				// give 90 stopped frames, then walking until it reaches 0.
				if (m_nSp[i][0] > m_pclDefaultData.nSp[i][0] * 2 / 3)
				{
					m_fMoveSpdRate *= 0.f;
				}

				if (m_nSp[i][0] <= 0)
				{
					m_bSpecail[i] = false;
					m_nSp[i][0] = 0;
				}
				else
				{
					m_nSp[i][0]--;
				}
			}
				break;
			case E_SKILL_11:
			{
				// 지정된 오브젝트가 활성화되어 있는 동안 멈춘다.
				if (Game_ObjectMng.Get_AtiveObject((int) m_pclDefaultData.nSp[i][0], false))
				{
					if (m_bMoveStart)
						Sun_Util.SoundEffPlay(TSound.EFFID_85);
					m_fMoveSpdRate *= 0.f;
					m_bMoveStart = false;
				}
				else
				{
					if (m_bMoveStart == false)
						Sun_Util.SoundEffPlay(TSound.EFFID_84);
					m_bMoveStart = true;
					m_bSpecail[i] = false;
				}
			}
				break;
			}
		}
	}

	/**
	 * Called when frost or stone newly begins; does nothing while any skill is active. Condition
	 * 08 rolls its 10000-based chance in nSp[i][2] to trigger the slot.
	 */
	public void Special_Condition_DemageState(Attack_Data pAttackData)
	{
		CUnitData pUnit = m_pclDefaultData;
		CWaveData pWaveData = m_pclWaveData;

		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == true)
				return;
		}
		for (int i = 0; i < 2; i++)
		{
			switch ((int) m_pclDefaultData.nCondition_Id[i])
			{
			case E_CONDITION_08:
			{
				if (Sun_Util.RadomSun(10000) <= pUnit.nSp[i][2])
				{
					m_bSpecail_Condition[i] = true;
					m_nSp[i][2] = 10000;
				}
			}
				break;
			}
		}
	}

	/**
	 * Called for each pending hit in Demage to feed the damage-based triggers; does nothing while
	 * any skill is active. Condition 06 counts damaging hits, 07 counts nOff 2 hits, 09 resets its
	 * idle counter, and 10 rolls its chance on a damaging nOff 3 hit once more than 45 frames have
	 * passed.
	 */
	public void Special_Condition_Demage(Attack_Data pAttackData, int nDemage)
	{
		CUnitData pUnit = m_pclDefaultData;
		CWaveData pWaveData = m_pclWaveData;

		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i] == true)
				return;
		}

		for (int i = 0; i < 2; i++)
		{
			switch ((int) m_pclDefaultData.nCondition_Id[i])
			{
			case E_CONDITION_06:
			{
				if (nDemage > 0)
					m_nSp[i][2]++;
			}
				break;
			case E_CONDITION_07:
			{
				if (pAttackData.nOff == 2)
					m_nSp[i][2]++;
			}
				break;
			case E_CONDITION_09:
			{
				if (nDemage > 0)
					m_nSp[i][2] = 0;
			}
				break;
			case E_CONDITION_10:
			{
				if (nDemage > 0 && m_nSp[i][4] > 45 && pAttackData.nOff == 3)
				{
					if (Sun_Util.RadomSun(10000) <= pUnit.nSp[i][2])
					{
						m_bSpecail_Condition[i] = true;
						m_nSp[i][2] = 10000;
					}
					m_nSp[i][4] = 0;
				}
			}
				break;
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// 컨디션 처리.
	public void Special_Condition()
	{
		CUnitData pUnit = m_pclDefaultData;
		CWaveData pWave = m_pclWaveData;
		boolean bSpecail = false;
		if (m_bDemage_State[E_DS_POLY] == true)
			bSpecail = true;

		for (int i = 0; i < 2; i++)
		{
			//스킬 사용중이여서 조건을 체크하면 안되는 경우
			if (m_bSpecail[i] == true || bSpecail == true)
				continue;

			switch ((int) m_pclDefaultData.nCondition_Id[i])
			{
			case E_CONDITION_01: //체력 n% 이하 
			{
				// e.g. max 1000 with 3000 triggers at 300 HP or less.
				if (m_lHp <= (float) pUnit.lHp * pUnit.nSp[i][2] / 10000)
				{
					m_bSpecail_Condition[i] = true;
				}
			}
				break;
			case E_CONDITION_02:
			{
				if (m_lHp <= 0)
					m_bSpecail_Condition[i] = true;
			}
				break;
			case E_CONDITION_03:
			{
				m_bSpecail_Condition[i] = true;
			}
				break;
			case E_CONDITION_04: //n 프레임 마다
			{
				m_nSp[i][3]++;
				// Triggers every nSp[i][3] frames, e.g. 120 gives frames 120, 240 and so on; a
				// value of 0 never triggers.
				if (pUnit.nSp[i][3] > 0 && m_nSp[i][3] % pUnit.nSp[i][3] == 0)
				{
					m_bSpecail_Condition[i] = true;
				}
				else
					m_bSpecail_Condition[i] = false;
			}
				break;
			case E_CONDITION_05:
			{
				// Triggers once the wave has this many live units or fewer.
				if (pWave.nUnitLiveCnt <= pUnit.nSp[i][3])
					m_bSpecail_Condition[i] = true;
			}
				break;
			case E_CONDITION_06:
			{
				if (m_nSp[i][2] >= pUnit.nSp[i][2])
				{
					m_bSpecail_Condition[i] = true;
					m_nSp[i][2] = 0;
				}
			}
				break;
			case E_CONDITION_07:
			{
				if (m_nSp[i][2] >= pUnit.nSp[i][2])
				{
					m_bSpecail_Condition[i] = true;
					m_nSp[i][2] = 0;
				}
			}
				break;
			case E_CONDITION_08:
			{
				// Here only the counter is reset; the trigger itself comes from the rolls in the
				// damage hooks.
				if (m_nSp[i][2] <= pUnit.nSp[i][2])
				{
					m_nSp[i][2] = 10000;
				}
			}
				break;
			case E_CONDITION_09:
			{
				// Triggers after nSp[i][2] frames without damage, since damage resets the counter.
				if (m_nSp[i][2] >= pUnit.nSp[i][2])
				{
					m_bSpecail_Condition[i] = true;
					m_nSp[i][2] = 0;
				}
				else
				{
					m_nSp[i][2]++;
				}
			}
				break;
			case E_CONDITION_10:
			{
				m_nSp[i][4]++;
			}
				break;
			case E_CONDITION_11:
			{
				// Triggers on the first frame of the goal state.
				if (m_sState == E_ST_GOAL && m_nFrame == 0)
				{
					m_bSpecail_Condition[i] = true;
				}
			}
				break;
			case E_CONDITION_12:
			{
				if (Game_ObjectMng.Get_AtiveObject((int) pUnit.nSp[i][2], false))
					m_bSpecail_Condition[i] = true;
			}
				break;
			}
		}

		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail_Condition[i] == true)
			{
				if (m_sState == E_ST_GOAL || m_sState == E_ST_MOVE)
				{
					m_bSpecail[i] = true;
					switch ((int) m_pclDefaultData.nSkillId[i])
					{
					case E_SKILL_00:
					{
						switch ((int) m_pclDefaultData.nID)
						{
						case 1:
						case 2:
							Sun_Util.SoundEffPlay(TSound.EFFID_69);
							break;
						}
						m_sState = E_ST_SPEL;
						m_nFrame = 0;
					}
						break;
					case E_SKILL_01:
					case E_SKILL_12:
					case E_SKILL_14:
					{
						// Area attack skills are cancelled when Game_UnitMng reports one already
						// in progress on this tile, or when no tower is in range for the skill's
						// attack option.
						if (Game_UnitMng.Get_Tile_SKIL_01_ing(this, m_pParentTile) == true)
						{
							m_bSpecail[i] = false;
						}
						switch ((int) m_pclDefaultData.nSkillId[i])
						{
						case E_SKILL_01:
							if (Serch_AttackTower(i, 0) == false)
								m_bSpecail[i] = false;
							break;
						case E_SKILL_12:
							if (Serch_AttackTower(i, 1) == false)
								m_bSpecail[i] = false;
							break;
						case E_SKILL_14:
							if (Serch_AttackTower(i, 2) == false)
								m_bSpecail[i] = false;
							break;
						}
						if (m_bSpecail[i] == true)
						{
							m_sState = E_ST_SPEL;
							m_nFrame = 0;
						}
					}
						break;
					case E_SKILL_02:
					{
						switch ((int) m_pclDefaultData.nID)
						{
						case 7:
							Sun_Util.SoundEffPlay(TSound.EFFID_72);
							break;
						}
						m_sState = E_ST_SPEL;
						m_nFrame = 0;
					}
						break;
					case E_SKILL_03:
					case E_SKILL_06:
					case E_SKILL_08:
					case E_SKILL_15:
					{
						switch ((int) m_pclDefaultData.nID)
						{
						case 18:
						case 19:
							Sun_Util.SoundEffPlay(TSound.EFFID_72);
							break;
						case 31:
							Sun_Util.SoundEffPlay(TSound.EFFID_79);
							break;
						}
						m_sState = E_ST_SPEL;
						m_nFrame = 0;
					}
						break;
					case E_SKILL_05:
					{
						switch ((int) m_pclDefaultData.nID)
						{
						case 13:
						case 14:
						case 25:
						case 26:
							Sun_Util.SoundEffPlay(TSound.EFFID_72);
							break;
						case 37:
							// Unit 37 speaks on 3000 of 10000 rolls.
							if (Sun_Util.Random(10000) < 3000)
								Sun_Util.SoundEffPlay(TSound.EFFID_83);
							break;
						}
						m_sState = E_ST_SPEL;
						m_nFrame = 0;
					}
						break;
					case E_SKILL_10:
					{
						switch ((int) m_pclDefaultData.nID)
						{
						case 34:
							Sun_Util.SoundEffPlay(TSound.EFFID_72);
							break;
						case 40:
							Sun_Util.SoundEffPlay(TSound.EFFID_33);
							break;
						case 41:
							Sun_Util.SoundEffPlay(TSound.EFFID_87);
							break;
						}
						m_nSummonFrame = 0;
						m_sState = E_ST_SPEL;
						m_nFrame = 0;
					}
						break;
					}
				}
				m_bSpecail_Condition[i] = false;
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean Input()
	{
		if (m_ptPostion == null)
			return false;
		if (m_ptPostion.m_pPt == null)
			return false;

		boolean bRet = false;
		tInput_Pt = Sun_Util.GetViewPoint(Get_AtkPostion());
		tInput_Sz.cx = m_pclDefaultData.tAtk_Area.Width;
		tInput_Sz.cy = m_pclDefaultData.tAtk_Area.Height;

		if (Sun_Util.Input_MPush(0))
		{
			m_bInput_Push = false;
			if (Sun_Util.Input_Contain(0, tInput_Pt, tInput_Sz))
			{
				m_bInput_Push = true;
			}
		}

		if (Sun_Util.Input_MUp(0))
		{
			if (m_bInput_Push == true || Sun_Util.Input_Contain(0, tInput_Pt, tInput_Sz))
			{
				bRet = true;
			}
			m_bInput_Push = false;
		}

		return bRet;
	}

	//////////////////////////////////////////////////////////////////////////////
	public int Proccess()
	{
		if (m_sState == E_ST_RELEASE)
			return m_sState;

		// Reset before the skill modifiers multiply into it this frame.
		m_fMoveSpdRate = 1.f;
		// Kept so the death and goal branches can still place drops and scores after nulling the
		// holder.
		POINT ptPosion = m_ptPostion.m_pPt;
		Demage();
		Special_NotAction();
		Special_Condition();
		Proccess_UpAir();

		int nFrame = m_nFrame;
		// Length of the current state's animation in ticks.
		int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Unit[m_sState]) * (int) (gpcChaAni_Delay[m_sState]);

		switch ((int) m_sState)
		{
		case E_ST_MAKE:
		{
			m_bIsAttack = false;
			if (m_bSummonMake == true)
			{
				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_SummonMake) * gpcChaAni_Delay[m_sState];
				// Summoned units fade in over the summon effect, e.g. tick 8 of 32 gives alpha
				// 63.75.
				m_fAlpha_char = 255.f * nFrame / nMaxFrame;
			}
			else
				m_fAlpha_char = 255;

			if (nFrame >= nMaxFrame) //end.
			{
				m_bSummonMake = false;
				Word_Set(0);

				m_sState = E_ST_MOVE;
			}
		}
		break;
		case E_ST_MOVE:
		{
			m_fAlpha_char = 255;
			Move();
		}
		break;
		case E_ST_WARP: //워프.
		{
			m_bIsAttack = false;
			Warp();
		}
		break;
		case E_ST_DEAD:
		{
			// Evolving units fade in 35 ticks; short death animations are stretched to 70.
			if (m_pclDefaultData.pNextUnit != null) // 진화 유닛이라 빨리 소멸시키자.
			{
				nMaxFrame = 35;
			}
			else
			{
				if (nMaxFrame < 23)
					nMaxFrame = _UNIT_DEAD_FRAME;
			}

			m_bIsAttack = false;
			// Linear fade, e.g. tick 35 of 70 gives alpha 127.5.
			m_fAlpha_char = 255.f - 255.f * nFrame / nMaxFrame;

			// One death sound per unit, chosen by type and a roll on the second frame.
			if (nFrame == 1)
			{
				int nRand = Sun_Util.Random(10000);
				switch ((int) m_pclDefaultData.nID)
				{
				case 0:
				case 12:
				case 13:
				case 14:
				case 21:
				case 22:
				case 23:
				case 28:
				case 30:
				{
					if (nRand < 2500)
						Sun_Util.SoundEffPlay(TSound.EFFID_57);
					else if (nRand < 5000)
						Sun_Util.SoundEffPlay(TSound.EFFID_58);
					else if (nRand < 7500)
						Sun_Util.SoundEffPlay(TSound.EFFID_94);
					else
						Sun_Util.SoundEffPlay(TSound.EFFID_95);
					break;
				}

				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 18:
				case 32:
				{
					if (nRand < 2500)
						Sun_Util.SoundEffPlay(TSound.EFFID_59);
					else if (nRand < 5000)
						Sun_Util.SoundEffPlay(TSound.EFFID_60);
					else if (nRand < 7500)
						Sun_Util.SoundEffPlay(TSound.EFFID_96);
					else
						Sun_Util.SoundEffPlay(TSound.EFFID_97);
					break;
				}

				case 6:
				case 7:
				case 8:
				case 31:
				case 34:
				case 37:
				{
					if (Sun_Util.RadomSun(10000) < 5000)
						Sun_Util.SoundEffPlay(TSound.EFFID_63);
					else
						Sun_Util.SoundEffPlay(TSound.EFFID_64);
					break;
				}

				case 9:
				case 10:
				case 33:
				{
					if (nRand < 2000)
						Sun_Util.SoundEffPlay(TSound.EFFID_61);
					else if (nRand < 4000)
						Sun_Util.SoundEffPlay(TSound.EFFID_62);
					else if (nRand < 6000)
						Sun_Util.SoundEffPlay(TSound.EFFID_98);
					else if (nRand < 8000)
						Sun_Util.SoundEffPlay(TSound.EFFID_99);
					else
						Sun_Util.SoundEffPlay(TSound.EFFID_100);
					break;
				}

				case 11:
				case 19:
				case 20:
				{
					if (Sun_Util.RadomSun(10000) < 5000)
						Sun_Util.SoundEffPlay(TSound.EFFID_101);
					else
						Sun_Util.SoundEffPlay(TSound.EFFID_102);
					break;
				}

				case 27:
				case 36:
				Sun_Util.SoundEffPlay(TSound.EFFID_65);
					break;

				case 29:
				Sun_Util.SoundEffPlay(TSound.EFFID_78);
					break;

				case 35:
				Sun_Util.SoundEffPlay(TSound.EFFID_53);
					break;

				case 38:
				Sun_Util.SoundEffPlay(TSound.EFFID_76);
					break;

				case 39:
				Sun_Util.SoundEffPlay(TSound.EFFID_66);
					break;

				case 40:
				Sun_Util.SoundEffPlay(TSound.EFFID_67);
					break;

				case 41:
				Sun_Util.SoundEffPlay(TSound.EFFID_68);
					break;
				}

				// Death speech shown for 20 frames, then soul towers in range are credited.
				Word_Set(4, 20);
				Serch_SoulTower();
			}

			if (nFrame >= nMaxFrame)
			{
				Game_DropItemMng.ADD_DropItem(m_pParentTile, ptPosion, (int) m_nDropItem[0], (int) m_nDropItem[1], true);
				m_nDropItem[0] = -1;
				m_nDropItem[1] = -1;
				// Mana reward, e.g. reward 100, rate 1 and nMp 10000 give 100; a category 2 killer
				// adds a fifth (120) plus any m_nRewardPer share.
				int nValue = (int) (Get_Reward()[0] * m_fSummonRewardRate * m_pclDefaultData.nMp / 10000.f);

				if (nValue > 0)
				{
					Game_UI.Set_ManaAni();
					if (m_nDeadID / 100000 == 2)
					{
						CMoveScore.Add(2, 0, 3, (int) ptPosion.x, (int) ptPosion.y, (int) ((nValue / 5) + nValue + (m_nRewardPer * nValue / 10000)));
					}
					else
					{
						CMoveScore.Add(1, 0, 3, (int) ptPosion.x, (int) ptPosion.y, (int) (m_nRewardPer * nValue / 10000 + nValue));
					}
				}
				
				// An evolving unit restarts as its next type here; otherwise the unit is
				// finalised: rewards paid, holders nulled so drawing and hit tests stop, quests
				// counted and wave counts decremented.
				if (Changing_Data() == false)
				{
					Game_Result.Add_Exp((int) (Get_Reward()[2] * m_fSummonRewardRate));
					Game_Result.Add_Gold((int) (Get_Reward()[1] * m_fSummonRewardRate));
					m_nUnitMakeIdx = -1;
					m_ptPostion.m_pPt = null;
					m_ptPostion = null;
					m_ptImgPostion.m_pPt = null;
					m_ptImgPostion = null;

					if (Get_DeadId() / 100000 == 2)
					{
						Game_QuestMng.Add_Data(2);
						Game_QuestMng.Add_Data(3);
					}

					CUnitData pUnitData = null;
					if (m_pclDefaultData.pPrvUnit != null)
					{
						pUnitData = (CUnitData) m_pclDefaultData.pPrvUnit;
					}
					else
						pUnitData = (CUnitData) m_pclDefaultData;

					// Quests are credited to the original type for evolved units.
					Game_QuestMng.Add_Data(11, 1, pUnitData.nID);
					Game_QuestMng.Add_Data(12, 1, pUnitData.nID);

					m_pclWaveData.nUnitLiveCnt--;
					m_pclWaveData.pParantList.nMakeCnt--;

					m_sState = E_ST_RELEASE;
					return E_ST_DEAD;
				}
			}
		}
		break;

		case E_ST_GOAL:
		{
			m_bIsAttack = false;

			// After the goal animation: goal skills, then HP loss for the player (summoned units 2
			// on a non-zero stage level, else 1; wave units the wave's damage).
			if (nFrame >= nMaxFrame)
			{
				Special_Goal();

				if (m_bSummonUnit == true)
				{
					if (Game_Data.Get_StageLv() != 0)
						Game_Data.Minus_HP(2);
					else
						Game_Data.Minus_HP(1);
				}
				else
					Game_Data.Minus_HP(m_pclWaveData.nDemage);

				m_pclWaveData.nUnitLiveCnt--;
				m_pclWaveData.pParantList.nMakeCnt--;

				m_nUnitMakeIdx = -1;
				m_ptPostion.m_pPt = null;
				m_ptPostion = null;
				m_ptImgPostion.m_pPt = null;
				m_ptImgPostion = null;
				m_sState = E_ST_RELEASE;
				return E_ST_GOAL;
			}
		}
		break;
		case E_ST_HIT:
		{
			m_bIsAttack = true;
		}
		break;
		case E_ST_SPEL: //스페셜 공격 하는 중
		{
			m_bIsAttack = true;
			if (nFrame == 1)
			{
				if (m_bSpecail[0])
					Word_Set(2);
				else if (m_bSpecail[1])
					Word_Set(3);
			}

			// When no skill holds the unit in place it keeps walking during the spell state.
			if (Special() == false)
			{
				m_fAlpha_char = 255;

				Move();
			}
		}
		break;
		case E_ST_RELEASE:
		{
			m_bIsAttack = false;
		}
		break;
		}

		// 대미지 숫자 처리.
		CDemage_Number pDemageNum = (CDemage_Number) m_lstDemageNumber.m_pHead;
		CDemage_Number pRelease_DemageNum = null;
		while (pDemageNum != null)
		{
			pRelease_DemageNum = null;
			// Numbers that report they are finished are removed after the next one is fetched.
			if (pDemageNum.Updata(m_ptPostion) == false)
				pRelease_DemageNum = pDemageNum;
			pDemageNum = (CDemage_Number) pDemageNum.m_pNext;

			if (pRelease_DemageNum != null)
			{
				m_lstDemageNumber.Remove(pRelease_DemageNum);
			}
		}

		//말풍선
		Word_Updata();

		for (int i = 0; i < 2; i++)
		{
			if (m_bFrost[i] == true)
			{
				m_nFrostFrame[i]++;
				int nFMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_FROST][i + 1]);
				// Frost overlays last twice their frame count because they are drawn at
				// FROSTANIDELAY ticks per frame.
				if (m_nFrostFrame[i] >= nFMaxFrame * 2)
					m_bFrost[i] = false;
			}
		}

		// Wraps the counter to keep it from overflowing.
		if (m_nFrame > 0x1000000)
			m_nFrame = 0;

		// The frame counter, and with it spells and death timing, pauses while frozen or stoned.
		if (m_bDemage_State[E_DS_FROST] == false && m_bDemage_State[E_DS_STONE] == false)
			m_nFrame++;

		if (m_bDemeage == true)
		{
			m_nDemeageFrame++;
			// Damage flash and HP bar time out after 90 ticks.
			if (m_nDemeageFrame >= 60 + 30)
			{
				m_nDemeageFrame = 0;
				m_bDemeage = false;
			}
		}

		int nPolyMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_POLY][1]);
		int nPolyAnyDelay = 2;

		if (m_bPoly_Draw[0])
		{
			if (m_nPoly_Frame[0] == 2)
			{
				if (m_pclDefaultData.nMoveType == 1)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_47);
				}
				else
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_46);
				}
			}

			// Counts transform-in progress, used by Draw_Unit to switch sprites at the halfway
			// point.
			m_nPoly_Frame[0]++;
		}

		if (m_bPoly_Draw[1])
		{
			m_nPoly_Frame[0]++;
			m_nPoly_Frame[1]++;

			// Once the transform-out overlay has played at 2 ticks per frame, polymorph ends and
			// both transitions reset.
			if (m_nPoly_Frame[1] >= nPolyMaxFrame1 * nPolyAnyDelay)
			{
				m_bDemage_State[E_DS_POLY] = false;
				int i = 0;
				for (i = 0; i < m_bPoly_Draw.length; i++)
				{
					m_bPoly_Draw[i] = false;
				}

				for (i = 0; i < m_nPoly_Frame.length; i++)
				{
					m_nPoly_Frame[i] = 0;
				}
			}
		}

		if (m_ptPostion != null)
		{
			// The int cast applies before the division, e.g. 853.7 becomes 853 and then pixel 85;
			// the image point is raised by half the knock-up height.
			m_ptImgPostion.m_pPt.x = m_ptPostion.m_pPt.x = (int) m_fPostion[0] / UNIT_PT_MULTY;
			m_ptImgPostion.m_pPt.y = m_ptPostion.m_pPt.y = (int) m_fPostion[1] / UNIT_PT_MULTY;
			m_ptImgPostion.m_pPt.y = (int) (m_ptImgPostion.m_pPt.y - m_ftPostionZ / 2.f);
		}

		return m_sState;
	}

	/**
	 * Knock-up height curve. Rising adds the speed and lowers it from 10 to 0 (10 + 9 + ... + 1 =
	 * 55 pixels), then holds while the air status lasts; falling lowers height by a speed that
	 * grows from 0 until the unit lands, where height is clamped to 0.
	 */
	public void Proccess_UpAir()
	{
		if (m_bUpAir[0] == true) // 위로 이동 중
		{
			m_ftPostionZ += m_nUpAirFrame[0];
			m_nUpAirFrame[0]--;
			if (m_nUpAirFrame[0] <= 0)
			{
				m_nUpAirFrame[0] = 0;

				if (m_bDemage_State[E_DS_AIR] == false)
				{
					m_bUpAir[1] = true;
					m_bUpAir[0] = false;
				}
			}
		}

		else if (m_bUpAir[1] == true) // 아래로 이동 중
		{
			m_ftPostionZ -= m_nUpAirFrame[0];
			m_nUpAirFrame[0]++;
			if (m_ftPostionZ <= 0)
			{
				m_ftPostionZ = 0;
				m_bUpAir[1] = false;
			}
		}
	}

	/**
	 * Draws the unit body, choosing between the normal sprite and the polymorph sprite by
	 * transition progress. A boss casting with slot 1 active uses the next state's animation as
	 * its transformed look. The polymorph sprite comes from effect column 2 for move type 1 and
	 * column 1 otherwise; its action gains 1 when facing up.
	 */
	public void Draw_Unit(POINT tPosition, int nFrame, int nColor, int pOption)
	{
		int nState = m_sState;
		if (m_sState == E_ST_SPEL && m_bBoss == true && m_bSpecail[1] == true)
			nState++; //변신한 모양으로

		int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Unit[nState]);

		GAni pGAni_Poly = null;
		if (m_pclDefaultData.nMoveType == 1)
		{
			pGAni_Poly = new GAni();
			pGAni_Poly.ptAni = m_ptGAni_Eff[E_DS_POLY][2].ptAni;
			pGAni_Poly.action = m_ptGAni_Eff[E_DS_POLY][2].action;
			pGAni_Poly.frame = m_ptGAni_Eff[E_DS_POLY][2].frame;
		}
		else
		{
			pGAni_Poly = new GAni();
			pGAni_Poly.ptAni = m_ptGAni_Eff[E_DS_POLY][1].ptAni;
			pGAni_Poly.action = m_ptGAni_Eff[E_DS_POLY][1].action;
			pGAni_Poly.frame = m_ptGAni_Eff[E_DS_POLY][1].frame;
		}

		if (m_bDemage_State[E_DS_POLY])
		{
			if (m_bDirection_Left)
				pOption = 16;

			if (m_bDirection_Up) pGAni_Poly.action++;
		}

		if (m_bDemage_State[E_DS_POLY] == true)
		{
			int nPolyMaxFrame0 = Sun_Util.GAniGetFullDelayFrame(pGAni_Poly);
			int nPolyMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_POLY][0]);
			int nPolyAnyDelay = 2;

			if (m_bPoly_Draw[0])
			{
				// Past half the transform overlay the polymorph sprite replaces the unit.
				if (m_nPoly_Frame[0] > nPolyMaxFrame1 * nPolyAnyDelay / 2) //절반이상 넘어서면 변신 모습
				{
					Sun_Util.GAniDraw(pGAni_Poly, tPosition.x, tPosition.y, (m_nPoly_Frame[0] / nPolyAnyDelay) % nPolyMaxFrame0, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), 1.f, true, pOption);
				}
				else
					Sun_Util.GAniDraw(m_ptGAni_Unit[nState], tPosition.x, tPosition.y, (nFrame / gpcChaAni_Delay[nState]) % nMaxFrame, nColor, 1.f, true, pOption);
			}
		}
		else
		{
			if (m_bPoly_Draw[1])
			{
				int nPolyMaxFrame0 = Sun_Util.GAniGetFullDelayFrame(pGAni_Poly);
				int nPolyMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_POLY][0]);
				int nPolyAnyDelay = 2;

				// Past half the transform-out overlay the normal sprite returns.
				if (m_nPoly_Frame[1] > nPolyMaxFrame1 * nPolyAnyDelay / 2) //절반이상 넘어서면 원래 모습
				{
					Sun_Util.GAniDraw(m_ptGAni_Unit[nState], tPosition.x, tPosition.y, (nFrame / gpcChaAni_Delay[nState]) % nMaxFrame, nColor, 1.f, true, pOption);
				}
				else
					Sun_Util.GAniDraw(pGAni_Poly, tPosition.x, tPosition.y, (m_nPoly_Frame[0] / nPolyAnyDelay) % nPolyMaxFrame0, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), 1.f, true, pOption);
			}
			else
				Sun_Util.GAniDraw(m_ptGAni_Unit[nState], tPosition.x, tPosition.y, (nFrame / gpcChaAni_Delay[nState]) % nMaxFrame, nColor, 1.f, true, pOption);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Draw()
	{
		int nFrame = m_nFrame - 1;
		int nEff_Frame = nFrame;
		int pOption = 0;

		if (m_sState == E_ST_RELEASE)
			return;

		// Pixel position from tenths, raised by half the knock-up height.
		ptDrawPosition.x = (int) (m_fPostion[0] / 10.f);
		ptDrawPosition.y = (int) (m_fPostion[1] / 10.f - m_ftPostionZ / 2);
		POINT tPosition = ptDrawPosition;

		int nCol = TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)); //디폴트 컬러
		// Tint priority: grey fade for a final non-boss death, then blue for frost, red for the
		// first 4 ticks after damage, then grey for slow curse.
		if (m_bBoss == false && m_pclDefaultData.pNextUnit == null && m_sState == E_ST_DEAD)
		{
			// Grey level, e.g. alpha 155 gives 255 - 200 = 55, halved to 27, plus 125 = 152.
			int n = (int) (255.f - ((255.f - m_fAlpha_char) * 2.f));
			if (n <= 0)
				n = 0;
			n /= 2;
			n += 125;
			nCol = TSystem.RGBAToColor(n, n, n, (int) (m_fAlpha_char));
		}
		else if (m_bDemage_State[E_DS_FROST])
		{
			nCol = TSystem.RGBAToColor(130, 130, 255, (int) (m_fAlpha_char));
		}
		else if (m_bDemeage && m_nDemeageFrame < 4)
		{
			nCol = TSystem.RGBAToColor(255, 0, 0, (int) (m_fAlpha_char));
		}
		else if (m_bDemage_State[E_DS_SLOWCURSE])
		{
			nCol = TSystem.RGBAToColor(130, 130, 130, (int) (m_fAlpha_char));
		}

		if (nFrame < 0)
		{
			TSystem.Debug("ERR", "ERR : Frame < 0 , void Game_Unit.Draw()\n");
			nFrame = 0;
		}

		int i = 0;
		int nMaxFrame;

		short s = gpcChaAni_Delay[m_sState];

		// 좌우 반전
		if (m_bDemage_State[E_DS_POLY])
		{
			if (m_bDirection_Left)
				pOption = 16;
		}
		else if (m_bDirection_Up)
		{
			if (m_bDirection_Left)
				pOption = 16;
		}
		else
		{
			if (!m_bDirection_Left)
				pOption = 16;
		}

		// Frozen or stoned units hold their first frame.
		if (m_bDemage_State[E_DS_FROST] || m_bDemage_State[E_DS_STONE])
			nFrame = 0;

		if (m_sState == E_ST_MOVE)
		{
			if (m_bDemage_State[E_DS_ICE])
			{
				nFrame /= 2;
			}

			if (m_bDemage_State[E_DS_FROST])
			{
				nFrame /= 2;
			}

			// When slows and skills leave zero speed the walk animation stops, except air units
			// with a rate of 0.1 or less, which animate at half speed.
			float fSpeed = (1 - m_fDemage_State[E_DS_SLOWCURSE] / 10000.f) * (1 - m_fDemage_State[E_DS_ICE] / 10000.f) * m_fMoveSpdRate;
			if (fSpeed == 0)
			{
				if (m_pclDefaultData.nMoveType == 1) //공중 유닛.
				{
					if (m_fMoveSpdRate <= 0.1f)
						nFrame /= 2;
					else
						nFrame = 0;
				}
				else
					nFrame = 0;
			}

			if (m_ftPostionZ > 0)
				nFrame /= 2; //프레임 느리게
		}

		// Overlay scale from shadow size; sizes below 0.5 are enlarged, e.g. 0.3 gives 0.55 * (0.3
		// + 0.8) = 0.605 instead of 0.321.
		float resize = 1.07f * (float) m_pclDefaultData.fSize_Shadow;
		{
			if (m_pclDefaultData.fSize_Shadow < .5f)
			{
				float bAddRate = .5f - m_pclDefaultData.fSize_Shadow;
				resize = 0.55f * (m_pclDefaultData.fSize_Shadow + 4.f * bAddRate);
			}
		}

		// The body is drawn unless frozen or stoned, with the thaw overlay on top while it plays.
		if (m_bDemage_State[E_DS_FROST] == false && m_bDemage_State[E_DS_STONE] == false)
		{
			if (m_bFrost[1] == true) // 프로스트가 풀릴때
			{
				Draw_Unit(tPosition, nFrame, nCol, pOption);

				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_FROST][2]);
				Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_FROST][2], tPosition.x, tPosition.y + 4, (m_nFrostFrame[1] / FROSTANIDELAY) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), resize, true, pOption);
			}
			else
				Draw_Unit(tPosition, nFrame, nCol, pOption);
		}

		if (m_bDemage_State[E_DS_ICE])
		{
			for (i = 0; i < 3; i++)
			{
				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_ICE][i]);
				Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_ICE][i], tPosition.x, tPosition.y, ((m_nRandValue + nEff_Frame) / FROSTANIDELAY) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), 1.f, true, pOption);
			}
		}

		if (m_bDemage_State[E_DS_FROST])
		{
			// Frozen units show their still pose tinted blue, then the freeze-in overlay or the
			// looping ice block.
			Sun_Util.GAniDraw(m_ptGAni_DefaultUnit, tPosition.x, tPosition.y + 4, TSystem.RGBAToColor(100, 100, 255, (int) (m_fAlpha_char)), 1.f, 0.f, true, pOption);

			if (m_bFrost[0])
			{
				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_FROST][1]);
				Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_FROST][1], tPosition.x, tPosition.y + 4, (m_nFrostFrame[0] / FROSTANIDELAY) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), resize, true, pOption);
			}
			else
			{
				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_FROST][0]);
				Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_FROST][0], tPosition.x, tPosition.y + 4, ((m_nRandValue + nEff_Frame) / FROSTANIDELAY) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), resize, true, pOption);
			}
		}
		else
		{
			if (m_bDemage_State[E_DS_STONE])
			{
				for (i = 0; i < 3; i++)
				{
					nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_STONE][i]);
					TSystem.Debug("MSG", "action : " + m_ptGAni_Eff[E_DS_STONE][i].action + ", MF : " + nMaxFrame + ",F : " + m_ptGAni_Eff[E_DS_STONE][i].frame);
					// Stone layers with empty animations are skipped.
					if (nMaxFrame > 0)
						Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_STONE][i], tPosition.x, tPosition.y, ((m_nRandValue + nEff_Frame) / FROSTANIDELAY) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), 1.f, true, pOption);
				}
			}
		}

		if (m_bSummonMake == true) // 소환 애니
		{
			// Summon overlay is drawn at full opacity regardless of the unit's fade.
			nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_SummonMake) * gpcChaAni_Delay[m_sState];
			Sun_Util.GAniDraw(m_ptGAni_SummonMake, tPosition.x, tPosition.y, (nFrame / gpcChaAni_Delay[m_sState]) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, 255), 1.f, true, pOption);
		}

		if (m_bDemage_State[E_DS_POLY] == true)
		{
			Get_AtkPostion();
			int nPolyMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_POLY][0]);
			int nPolyAnyDelay = 2;

			// Transform smoke plays once over the unit at 2 ticks per frame.
			if (m_bPoly_Draw[0] && m_nPoly_Frame[0] < nPolyMaxFrame1 * nPolyAnyDelay)
			{
				Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_POLY][0], tPosition.x, tPosition.y, (m_nPoly_Frame[0] / nPolyAnyDelay) % nPolyMaxFrame1, TSystem.RGBAToColor(255, 255, 255, 255), 1.f, true, pOption);
			}
		}

		if (m_bPoly_Draw[1])
		{
			Get_AtkPostion();
			int nPolyMaxFrame1 = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Eff[E_DS_POLY][0]);
			int nPolyAnyDelay = 2;

			if (m_nPoly_Frame[1] < nPolyMaxFrame1 * nPolyAnyDelay)
				Sun_Util.GAniDraw(m_ptGAni_Eff[E_DS_POLY][0], tPosition.x, tPosition.y, (m_nPoly_Frame[1] / nPolyAnyDelay) % nPolyMaxFrame1, TSystem.RGBAToColor(255, 255, 255, 255), 1.f, true, pOption);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	public void Draw_DemageNum()
	{
		if (m_ptImgPostion == null)
			return;

		CDemage_Number pDemageNum = (CDemage_Number) m_lstDemageNumber.m_pHead;
		while (pDemageNum != null)
		{
			pDemageNum.Draw(m_ptImgPostion);
			pDemageNum = (CDemage_Number) pDemageNum.m_pNext;
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	public void Draw_HpBox()
	{
		if (m_sState == E_ST_RELEASE)
			return;

		float fSize = (float) m_pclDefaultData.fSize_Shadow;
		// Small units get a larger bar, e.g. 0.3 gives (0.3 + 0.44) * 1.2 = 0.888.
		if (fSize < .5f)
			fSize = (float) (fSize + (.5f - fSize) * 2.2f) * 1.2f;

		// Bar width in pixels, e.g. size 1.0 gives 22.
		int w = (int) (44.f * fSize / 2);

		if ((Game_UnitMng.Get_SelectUnit() != null && Game_UnitMng.Get_SelectUnit().equals(this)) || (m_bDemeage == true && m_lHp > 0 && m_ptPostion != null))
		{
			Sun_Util.GFillRect(m_ptImgPostion.m_pPt.x - 1 - w / 2, m_ptImgPostion.m_pPt.y + 5 - 1,
			 w + 2, 5, TSystem.RGBAToColor(0, 0, 0, (int) (m_fAlpha_char * 2.f / 5.f)), true);
			Sun_Util.GFillRect(m_ptImgPostion.m_pPt.x - w / 2, m_ptImgPostion.m_pPt.y + 5,
			 w, 3, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char)), true);
			// Fill width is proportional to HP, e.g. width 22 and 500 of 1000 HP give 10 pixels.
			Sun_Util.GFillRect(m_ptImgPostion.m_pPt.x + 1 - w / 2, m_ptImgPostion.m_pPt.y + 1 + 5,
			 (int) (((w - 2) * (long) m_lHp) / m_pclDefaultData.lHp), 1,
			 TSystem.RGBAToColor((int) (55), (int) (180), (int) (55), (int) (m_fAlpha_char)), true);
		}
	}

	/**
	 * Draws the targeting marker over the top of the attack area, one marker frame every 4 ticks.
	 */
	public void Draw_Tageting()
	{
		if (m_ptPostion == null || m_ptPostion.m_pPt == null)
			return;
		
		int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Tageting);
		int nFrame = m_nFrame - 1;

		if (nFrame < 0)
			nFrame = 0;

		POINT pt = new POINT(Get_AtkPostion());
		SIZE sz = new SIZE();
		sz.cy = m_pclDefaultData.tAtk_Area.Height;
		
		pt.y -= sz.cy / 2;
		
		Sun_Util.GAniDraw(m_ptAni_Tageting, pt, (nFrame / 4) % nMaxFrame,
		TSystem.RGBAToColor(255, 255, 255, 255), 1.f, 0.f, true);
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Draw_Sadow()
	{
		// Draws the shadow under the ground position, ignoring knock-up height; it is drawn lower
		// when facing up.
		int add_y = 1;

		if (m_ptPostion == null || m_ptPostion.m_pPt == null)
			return;
		if (m_bDirection_Up == true) //위로 가면
			add_y = 3; //그림자 그리는 위치 내리자.

		// Small shadow for non-boss units that are summoned, or whose wave damage is at most 1 on
		// stage level 0 or at most 2 on a positive level; otherwise the large shadow at scale 1 or
		// more.
		if (m_bBoss == false && (m_bSummonUnit == true || ((int)Game_Data.Get_StageLv() != 0 || m_pclWaveData.nDemage <= 1)
		 && ((int)Game_Data.Get_StageLv() <= 0 || m_pclWaveData.nDemage <= 2)))
		{
			Sun_Util.GImageDraw(m_pImg_Sadow[0], m_fPostion[0] / 10.f,
			 m_fPostion[1] / 10.f + add_y, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char / 2)),
			 (float)m_pclDefaultData.fSize_Shadow, 0.f, true, 8);
		}
		else
		{
			float size = (float)m_pclDefaultData.fSize_Shadow;
			if(size < 1.f) size = 1.f;
			Sun_Util.GImageDraw(m_pImg_Sadow[1], m_fPostion[0] / 10.f, 
			 m_fPostion[1] / 10.f + add_y, TSystem.RGBAToColor(255, 255, 255, (int) (m_fAlpha_char / 2)),
			 size, 0.f, true, 8);
		}
	}

	//============================================================================
	public float ColTest(POINT pt, float fD)
	{
		return ColTest(pt, fD, 0.f);
	}

	//============================================================================
	public float ColTest(POINT pt, float fD, float fMinD)
	{
		if (m_sState == E_ST_DEAD || m_sState == E_ST_GOAL)
			return -1;

		if (m_ptPostion == null || m_ptPostion.m_pPt == null)
			return -1;
		float fD_MinDist; //최소 거리.
		POINT tNowPt = new POINT(m_fPostion[0] / 10.f, m_fPostion[1] / 10.f);

		float fUnit_Dist = Sun_Util.PointToPointLength(tNowPt, pt);
		fD_MinDist = fUnit_Dist - 17.f;
		int fGoalDist = (int) m_fGoalDist;
		if (fGoalDist < 0)
			fGoalDist = 0;

		if ((fUnit_Dist < fMinD) || fD_MinDist > fD)
			return -1;
		else
			return fGoalDist;
	}

	//============================================================================
	public boolean ColTest_Line(POINT pt0, POINT pt1, float fD)
	{
		if (m_sState == E_ST_DEAD || m_sState == E_ST_GOAL)
			return false;

		if (m_ptPostion == null || m_ptPostion.m_pPt == null)
			return false;
		float fLength = 0;
		POINT tNowPt = new POINT(m_fPostion[0] / 10.f, m_fPostion[1] / 10.f);

		//기준점과의 거리가 fD 보다 크면 제외.
		fLength = Sun_Util.PointToPointLength(pt0, tNowPt);

		if (fD > 0 && fLength > fD)
			return false;

		float nx = 0.f;
		float ny = 0.f;

		nx = (pt1.x - pt0.x) / Sun_Util.PointToPointLength(pt0, pt1);
		ny = (pt1.y - pt0.y) / Sun_Util.PointToPointLength(pt0, pt1);

		POINT tMovePt = new POINT(nx * fLength + pt0.x, ny * fLength + pt0.y);
		return ColTest(tMovePt, 0.f) >= 0;
	}

	/**
	 * The angle uses sin for x and cos for y, so 0 degrees points toward positive y; the second
	 * point is 100 pixels away.
	 */
	public boolean ColTest_Line(POINT pt0, float rot, float fD)
	{
		float f = 3.1415927f * rot / 180.f;
		POINT pt1 = new POINT((int) (Math.sin(f) * 100.0 + pt0.x), (int) (Math.cos(f) * 100.0 + pt0.y));
		return ColTest_Line(pt0, pt1, fD);
	}

	public float Get_GoalDist()
	{
		return m_fGoalDist;
	}
	///////////////////////////////////////////////////////////////////////////////

	public int Get_MoveType()
	{
		if (m_ftPostionZ > 0)
		{
			return 1;
		}

		return m_pclDefaultData.nMoveType;
	}

	///////////////////////////////////////////////////////////////////////////////
	public int Get_DefenceType()
	{
		int sDefence_Off = 2;

		if (m_ftPostionZ > 0)
			sDefence_Off = 3;
		else if (m_bDemage_State[E_DS_POLY])
			sDefence_Off = 2;
		else if (m_bDemage_State[E_DS_STONE])
			sDefence_Off = 1;
		else
			sDefence_Off = m_pclDefaultData.sDefence_Off;

		return sDefence_Off;
	}

	public SIZE Get_UnitRect()
	{
		SIZE sz = new SIZE(m_pclDefaultData.tAtk_Area.Width, m_pclDefaultData.tAtk_Area.Height);
		return sz;
	}

	/**
	 * Random point inside the attack area around the facing-adjusted offset; it is relative to the
	 * unit and does not include its position.
	 */
	public POINT Get_RandomAddPostion()
	{
		POINT pPt = new POINT();
		pPt.x = (int) (Get_AtkPt().x - m_pclDefaultData.tAtk_Area.Width / 2 + Sun_Util.RadomSun(m_pclDefaultData.tAtk_Area.Width));
		pPt.y = (int) (Get_AtkPt().y - m_pclDefaultData.tAtk_Area.Height / 2 + Sun_Util.RadomSun(m_pclDefaultData.tAtk_Area.Height));
		return pPt;
	}
	///////////////////////////////////////////////////////////////////////////////

	public POINT2 Get_PositionAddress()
	{
		return m_ptPostion;
	}

	///////////////////////////////////////////////////////////////////////////////
	public POINT2 Get_ImgPositionAddress()
	{
		return m_ptImgPostion;
	}

	///////////////////////////////////////////////////////////////////////////////
	public int Get_Position_X()
	{
		// Returns the knock-up height truncated to int.
		return (int) m_ftPostionZ;
	}

	/**
	 * Attack area offset, mirrored in x when facing left.
	 */
	public POINT Get_AtkPt()
	{
		POINT pt = new POINT(m_pclDefaultData.tAtk_Area.Left, m_pclDefaultData.tAtk_Area.Top);
		if (m_bDirection_Left)
			pt.x = -m_pclDefaultData.tAtk_Area.Left;

		return pt;
	}

	/**
	 * Attack area point on screen: the mirrored offset plus the raised image position, which must
	 * still exist.
	 */
	public POINT Get_AtkPostion()
	{
		POINT pt = new POINT(m_pclDefaultData.tAtk_Area.Left, m_pclDefaultData.tAtk_Area.Top);
		if (m_bDirection_Left)
			pt.x = -m_pclDefaultData.tAtk_Area.Left;

		pt.x += m_ptImgPostion.m_pPt.x;
		pt.y += m_ptImgPostion.m_pPt.y;

		return pt;
	}
	///////////////////////////////////////////////////////////////////////////////

	public Attack_Data Get_AttackData()
	{
		return m_pclAttack_Data;
	}

	////////////////////////////////////////////////////////////////
	public Missile_Data Get_MissileData()
	{
		if (m_pclMissileData != null)
			return m_pclMissileData;
		else
			return m_pclDefaultData.pMissileData;
	}

	//////////////////////////////////////////////////////////////////////
	public void Serch_SoulTower()
	{
		if (m_pclDefaultData.pNextUnit == null)
		{
			SysList lstTower = Game_TowerMng.Coltest_SoulTowerList(m_ptPostion.m_pPt, true);
			Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead;
			int[] nEachTowerData = new int[5];
			while (pColTower != null)
			{
				Game_TowerMng.CColtest_TowerList pReleaseTower = pColTower;
				if (pColTower.m_pTower.IsAttack())
				{
					Game_TowerResearch.Get_EachTower(pColTower.m_pTower.Get_TowerID(), nEachTowerData);

					m_pclAttack_Data = null;
					m_pclAttack_Data = new Attack_Data();
					m_pclAttack_Data.Copy(pColTower.m_pTower.Get_AttackData());
					m_pclAttack_Data.name = m_pclDefaultData.cName;
					m_pclAttack_Data.nDemage = 0;
					m_pclAttack_Data.fDemage_Per = 0;
					m_pclAttack_Data.nDemage_Ani[0] = (int) m_pclAttack_Data.fValue[8];
					m_pclAttack_Data.nOrderID = (100000 + m_nUnitMakeIdx);

					int nValue =(int) (Get_Reward()[0] + ((Get_Reward()[0] * nEachTowerData[4]) / 10000));
					m_pclAttack_Data.nAttribute = 10;
					m_pclAttack_Data.fValue[0] = nValue;

					///////////////////////////////////////
					m_pclMissileData = pColTower.m_pTower.Get_MissileData();
					m_pclMissileData.nAni_Action_Idx[0] = (int) m_pclAttack_Data.fValue[7];
					Missile_Mng.Make_Missile(this, pColTower.m_pTower);
				}

				pColTower = (Game_TowerMng.CColtest_TowerList) pColTower.m_pNext;
				// Each list entry is removed after the next one is fetched.
				lstTower.Remove(pReleaseTower);
			}
		}
	}

	//공격할 타워를 고른다.
	public boolean Serch_AttackTower(int idx, int nAttackOption)
	{
		CUnitData pUnit = m_pclDefaultData;
		int Attack_Idx;

		float fDist = pUnit.nSp[idx][1] * 34 / 10000.f;

		SysList lstTower = Game_TowerMng.Coltest_TowerList(m_ptPostion.m_pPt, 0.f, fDist, false, nAttackOption);
		if (lstTower.m_numData > 0) //공격할 타워가 있다면
		{
			int cnt = 0;
			Attack_Idx = Sun_Util.Random(lstTower.m_numData); // 몇개중 무엇을 공격할 지 판별.
			Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead;

			Game_Tower pTower = null;
			while (pColTower != null)
			{
				pTower = (Game_Tower) pColTower.m_pTower;
				pColTower = (Game_TowerMng.CColtest_TowerList) pColTower.m_pNext;

				if (cnt == Attack_Idx)
				{
					m_pAttackTower = pTower;
					break;
				}
				cnt++;
			}

			for (pColTower = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead; pColTower != null;)
			{
				lstTower.RemoveHead();
				pColTower = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead;
			}
		}
		else
		{
			m_pAttackTower = null;
			return false;
		}

		return true;
	}

	/**
	 * Fires one missile at the chosen tower on the tick matching animation frame nSp[idx][2], e.g.
	 * frame 5 with delay 4 fires at tick 20; a target that has stopped attacking is dropped.
	 */
	public void AttackTower( int idx )
	{
		CUnitData pUnit = m_pclDefaultData;
		int i = Sun_Util.GAniGetFullDelayFrame(m_ptGAni_Unit[m_sState])* gpcChaAni_Delay[m_sState];

		if(m_pAttackTower != null && m_pAttackTower.IsAttack() == true)
		{
			if(m_nFrame == (int)pUnit.nSp[idx][2]*gpcChaAni_Delay[m_sState])
			{
				Missile_Mng.Make_Missile(this, m_pAttackTower);
			}
		}
		else
		{
			m_pAttackTower = null;
		}		
	}

	//////////////////////////////////////////////////////////////////////////////
	public void Attack_UnitHeal(int idx)
	{
		if(m_pclAttack_Data == null) return;

		CUnitData pUnit = m_pclDefaultData;
		float fDist = pUnit.nSp[idx][0] * 34 / 10000.f;
		SysList lstUnit = Game_UnitMng.Coltest_UnitList(m_ptPostion.m_pPt, 0.f, fDist, 0, false, true);

		Game_UnitMng.CColtest_UnitList pRangeInUnit = (Game_UnitMng.CColtest_UnitList) lstUnit.m_pHead;
		while (pRangeInUnit != null)
		{
			Game_UnitMng.CColtest_UnitList pReleaseUnit = pRangeInUnit;

			Missile_Mng.Make_Missile(this, pRangeInUnit.m_pUnit);

			pRangeInUnit = (Game_UnitMng.CColtest_UnitList) pRangeInUnit.m_pNext;
			lstUnit.Remove(pReleaseUnit);
		}

		int nHoldTime = (int) pUnit.nSp[idx][1];
		SysList lstTower = Game_TowerMng.Coltest_TowerList(m_ptPostion.m_pPt, 0.f, fDist, false, 0);
		if (lstTower.m_numData <= 0)
		{
			m_pAttackTower = null;
			return;
		}

		Sun_Util.Random(lstTower.m_numData);
		Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList) lstTower.m_pHead;
		while (pColTower != null)
		{
			Game_TowerMng.CColtest_TowerList pReleaseLst = pColTower;
			switch (pColTower.m_pTower.Get_AttackID())
			{
				case 10:
					pColTower.m_pTower.SetHold( nHoldTime, 1);
					break;
				default:
					break;
			}

			pColTower = (Game_TowerMng.CColtest_TowerList) pColTower.m_pNext;
			lstTower.Remove(pReleaseLst);
		}
	}
	////////////////////////////////////////////////////////////////

	public void Get_NowSpelling(int[] pIdx)
	{
		if (E_ST_SPEL != m_sState)
		{
			for (int i = 0; i < 2; i++)
			{
				pIdx[i] = -1;
			}
			return;
		}
		
		for (int i = 0; i < 2; i++)
		{
			if (m_bSpecail[i])
				pIdx[i] = m_pclDefaultData.nSkillId[i];
			else
				pIdx[i] = -1;
		}
	}

	////////////////////////////////////////////////////////////////
	public boolean Get_Keep()
	{
		return m_bKeepUnit;
	}

	////////////////////////////////////////////////////////////////
	public int Get_Demeage()
	{
		return m_pclWaveData.nDemage;
	}

	///////////////////////////////////////////////////////////////////
	public void Word_Init()
	{
		int[] idx = { 0, 1, 2, 3, 5, 6, 4 };

		for (int i = 0; i < 7; i++)
		{
			m_pWordRect[i] = new GImage();
			m_pWordRect[i].ptSpr = Game_UI.Get_UnitWordSprite();
			m_pWordRect[i].ID = idx[i];
		}

		m_pnWord = -1;
		m_pnWordFontID = -1;
		m_pcWord = null;
		m_pnBkWord = -1;
		m_pnBkWordFontID = -1;
		m_pcBkWord = null;
	}

	////////////////////////////////////////////////////////////////
	public void Word_Set(int nWordState)
	{
		Word_Set(nWordState, 60);
	}

	////////////////////////////////////////////////////////////////
	public void Word_Set(int nWordState, int nDelayFrame)
	{
		if (m_nWordState != 0)
		{
			m_pnBkWord = Game_UnitSpeak.Get_WordID(m_pclDefaultData.nID, nWordState);
			m_pnBkWordFontID = Game_UnitSpeak.Get_FontID(m_pclDefaultData.nID, nWordState, m_pnBkWord);
			m_pcBkWord = Game_UnitSpeak.Get_Word(m_pclDefaultData.nID, nWordState, m_pnBkWord);
		}
		else
		{
			m_pcBkWord = null;
			m_pnWord = Game_UnitSpeak.Get_WordID(m_pclDefaultData.nID, nWordState);
			m_pcWord = Game_UnitSpeak.Get_Word(m_pclDefaultData.nID, nWordState, m_pnWord);
			if (m_pcWord != null)
			{
				m_nWordFrame = 0;
				m_nWordState = 1;
			}
		}
		m_nWordDelayFrame = nDelayFrame;
	}

	////////////////////////////////////////////////////////////////
	public void Word_Updata()
	{
		if (m_nWordState == 0)
			return;

		switch ((int) m_nWordState)
		{
			case 1: // 나타나는 중
				if (m_nWordFrame > 4)
				{
					m_nWordState = 2;
					m_nWordFrame = 0;
				}
				break;
			case 2: // 표시 중
				if (m_pcBkWord != null || m_nWordFrame > m_nWordDelayFrame)
				{
					m_nWordState = 3;
					m_nWordFrame = 0;
				}
				break;
			case 3: // 사라지는 중
				if (m_nWordFrame > 4)
				{
					if (m_pcBkWord != null)
					{
						m_nWordState = 1;
						m_nWordFrame = 0;

						m_pnWord = m_pnBkWord;
						m_pnWordFontID = m_pnBkWordFontID;
						m_pcWord = m_pcBkWord;
					}
					else
					{
						m_nWordState = 0;
						m_nWordFrame = 0;
						m_pnWord = -1;
						m_pnWordFontID = -1;
						m_pcWord = null;
					}
					m_pnBkWord = -1;
					m_pnBkWordFontID = -1;
					m_pcBkWord = null;
				}

				break;
		}
		m_nWordFrame++;
	}

	////////////////////////////////////////////////////////////////
	public void Word_Draw()
	{
		if (m_nWordState == 0 || m_ptImgPostion == null)
			return;

		int nAplha = 255;
		int nFrame = m_nWordFrame - 1;
		if (nFrame < 0)
			nFrame = 0;

		switch (m_nWordState)
		{
		case 1:
			// Fade-in alpha, e.g. frame 2 gives 127.
			nAplha = nFrame * 255 / 4;
			break;

		case 2:
			nAplha = 255;
			break;

		case 3:
			nAplha = 255 - (nFrame * 255 / 4);
			break;
		}

		TString pFTGL = Game_UnitSpeak.Get_TString();

		POINT unit_Pt = new POINT(m_ptImgPostion.m_pPt);
		unit_Pt.y -= (m_ftPostionZ + (24));
		int nWordW = pFTGL.GetFrameWidth(m_pcWord);
		int nWordH = pFTGL.GetFrameHeight(m_pcWord);
		int nWordLeft = unit_Pt.x - nWordW / 4 - 2;
		int nWordTop = unit_Pt.y - nWordH / 4 - 1;

		POINT screenPt = Sun_Util.GetViewStartPoint();
		int x = unit_Pt.x, y = unit_Pt.y;
		// The bubble is 8 pixels larger than the text in each direction; the text is drawn
		// relative to the view start.
		Sun_Util.GWordPopup(m_pWordRect, 7, x, y, nWordW + 8, nWordH + 8, nAplha, true, 8);
		pFTGL.PutReg(x - screenPt.x, y - screenPt.y - 1, TSystem.RGBAToColor(0, 0, 0, nAplha), 8, m_pcWord);
	}
};
