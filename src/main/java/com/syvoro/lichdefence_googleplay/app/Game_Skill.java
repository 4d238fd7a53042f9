/*
 * Runs the player's skill slots: it draws each slot button with its cooldown fill, turns taps and
 * drags into an aimed skill, and then plays the chosen skill's effect frame by frame, firing
 * attacks at set frames. Init reads the equipped skills from Game_Data and scales their damage and
 * cooldown by item, attribute and lich bonuses. Each tick, Proccess0 advances the range-circle
 * timer, and Proccess1 fills cooldowns and then calls SkillProccess. Draw paints the icons, then
 * the aiming circle, then the effect animation. All of this shares static state: the selected
 * skill, its slot, the UI flags and two frame counters. Load_Image must run before Init, because
 * Init uses the quake object it creates.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SArea;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TButton;
import engine.app.TCore;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TSystem;

/**
 * All fields and methods are static, so there is one skill bar and every method reads and writes
 * the same state.
 */
public class Game_Skill {
	/**
	 * Capacity of m_RangeInUnitNumList; Proccess_UNITSMASS writes it into m_nRageInUnitCnt[0]
	 * before each unit query.
	 */
	public static final int _SKILLRANGEINUNITMAXCNT		= 64;
	
	public static final int _SKILLRANGE_ANI_MAXFRAME	= 30;
	/**
	 * Count of sub-effects spawned by attribute 109; while it is zero, Draw_SkillEff draws one
	 * animation at m_SkillRangePoint instead.
	 */
	private static int		m_nEffCnt						= 0;
	
	private static CGame_Quake	m_pclQuake					= null;
	/**
	 * Indexed by slot, like m_pSkill and SkillCoolTime; entries stay null for empty slots.
	 */
	private static CSkill_ItemData[] m_clSkillData = new CSkill_ItemData[8];
	private static CSkill_Data[] m_pSkill = new CSkill_Data[8];
	/**
	 * Skill the player picked; it stays set from the button press until the selection is cancelled
	 * or SkillProccess finishes the effect.
	 */
	private static CSkill_Data	m_pSkill_Select 			= null;
	
	/**
	 * Attack payload built on frame 0 of SkillProccess; Range_Attack reads it, so attacks may only
	 * be made while an effect is running.
	 */
	private static Attack_Data m_ptAttackInput		= null;
	private static TAni			m_ptAni					= null;
	private static TSprite		m_ptImg_Range			= null;
	private static GImage[]		m_ImgRange				= new GImage[2];
	/**
	 * Target of the current skill: the screen centre for kind 3, or the release point of the drag
	 * for kind 2.
	 */
	private static POINT m_SkillRangePoint = new POINT();

	private static Game_Tile.CTile_Lode m_pChaneLode = null;
	private static SysList		m_RangeInUnitList		= new SysList();
	private static int[]		m_RangeInUnitNumList		= new int[_SKILLRANGEINUNITMAXCNT];
	/**
	 * One-element array; it is set to the capacity before Coltest_UnitList and read afterwards as
	 * the count handed to Mach_MakeIdx.
	 */
	private static int[] m_nRageInUnitCnt = new int[1];

	
	private static SysList		m_RangeInTowerList		= new SysList();
	
	private static GAni			m_tAni_Eff				= new GAni();
	/**
	 * These three arrays hold up to 50 attribute-109 sub-effects, indexed by 0..m_nEffCnt-1;
	 * SkillProccess reallocates them on frame 0 of each skill.
	 */
	private static boolean[]	m_bEffCntDraw			= new boolean[50];
	private static int[]		m_nEffFrame				= new int[50];
	private static POINT[]		m_tEffCntPt				= new POINT[50];
	
	/**
	 * Reset to false at the start of each Draw_Icon; set once a button has used the touch, so the
	 * field-touch handlers later in the same frame ignore it.
	 */
	private static boolean		bLockUI					= false;
	private static boolean		bSelectSkill			= false;
	private static int			SkillSlot				= 0;
	/**
	 * Pop animation shown when a cooldown completes; SkillZoom grows from 1 to 2 in steps of 0.1.
	 */
	private static boolean[]	bSkillZoomOk			= new boolean[8];
	private static float[]		SkillZoom				= new float[8];
	private static boolean		bRangeDraw				= false;
	private static boolean		bRangeVanish			= false;
	/**
	 * Advanced by Proccess0 each tick; it drives the circle rotation and the 30-frame vanish
	 * animation.
	 */
	private static int			RangeFrame				= 0;
	/**
	 * Counts up to the slot's nUse_Delay; the skill is ready once it is at least nUse_Delay.
	 */
	private static int[]		SkillCoolTime			= new int[8];

	private static boolean		bSkillUseMode			= false;
	/**
	 * Frames elapsed in the running skill effect; the hit timings in SkillProccess compare against
	 * it.
	 */
	private static int			SkillUseFrame			= 0;
	private static TSprite		lpSpriteUI				= null;
	private static TButton[]	clSkillButton			= new TButton[8];
	private static TNumber		clNumberCount			= new TNumber();

	private static SArea		stArea					= new SArea();
	
	/**
	 * Touch position of pointer 0, refreshed in each Draw_Icon and tested against the tower UI.
	 */
	private static POINT		pt						= new POINT();

	
	public static void Draw_Icon() {
		// Flags are taken before input handling so that changes made this frame can start or stop
		// the range sound at the end.
		boolean b_RangeDraw = IsRangeDraw();
		boolean b_RangeVanish = IsRangeVanish();
		
		SetLockUI(false);
		pt.x = (int) TInput.GetX(0);
		pt.y = (int) TInput.GetY(0);
	
		for (int i = 0; i < Game_Data.Get_SkillSlotCnt(); i++) {
			int ButtonFrame;
			// Slot 0 uses background frame 12; the other slots use frame 18.
			if (i == 0)	ButtonFrame = 12;
			else		ButtonFrame = 18; 
						
			// Slots stack down the right edge, 36 px in from it: slot i sits at y = 90 + 48*i, so
			// slot 2 is at y 186.
			int SlotX = TCore.Width - 36;
			int SlotY = i * 48 + 90;
			// Ready branch: a skill is set, its cooldown is full and no skill effect is playing.
			if (m_pSkill[i] != null && SkillCoolTime[i] >= m_pSkill[i].nUse_Delay && IsSkillUseMode() == false) {
				boolean PushButton = false;
				lpSpriteUI.Put(SlotX, SlotY, ButtonFrame, -1, 8);
				
				// Touches over the tower UI are left for that UI.
				if (Game_TowerUI.Contain(pt) == false) {
					if (lpSpriteUI.IsPush()) {
						// Presses count only while no result, config, monster book, quest, rank-up
						// or in-game overlay is showing.
						if (Game_Result.IsExist() == false && Game_Config.IsExist() == false && Game_MonsterBook.IsExist() == false &&
							Game_Quest.IsExist() == false && Game_RankUp.IsExist() == false && Game_Mng.m_clGame_Ingamestroy.Get_Draw() == false)
						{
							// A new skill is selected only when none is already selected and the
							// tower manager allows skills; the press still locks the UI either
							// way.
							if (m_pSkill_Select == null && m_pSkill[i] != null && SkillCoolTime[i] >= m_pSkill[i].nUse_Delay &&
								Game_TowerMng.IsSkillUse())
							{
								m_pSkill_Select = m_pSkill[i];
								SetSelectSkill(true);
								SetSkillSlot(i); 
								RangeFrame = 0;
							}
							
							SetLockUI(true);
							SetRangeDraw(false);
							SetRangeVanish(false);
							
							PushButton = true;
						}
					}
					else if (lpSpriteUI.IsUse()) {
						SetLockUI(true);
						SetRangeDraw(false);
						SetRangeVanish(false);
						
						PushButton = true;
					}
					else if (lpSpriteUI.IsUp()) {
						// Release on a button: kind 2 cancels, because it has to be released on
						// the field to aim, and kind 3 casts at the screen centre if the release
						// lands on the slot that was pressed.
						if (m_pSkill_Select != null)
						{
							switch ((int) m_pSkill_Select.ckind) {
							case 2:
								SetLockUI(true);
								SetSelectSkill(false);
								m_pSkill_Select = null;
								break;
	
							case 3:
								if (GetSkillSlot() == i) {
									m_SkillRangePoint.x = GDefine.gnScreenSize_W / 2;
									m_SkillRangePoint.y = GDefine.gnScreenSize_H / 2;
									RangeFrame = 0;
									SetLockUI(true);
									SetSelectSkill(false);
									Set_SkillStart(GetSkillSlot());
								}
								else {
									SetLockUI(true);
									SetSelectSkill(false);
									m_pSkill_Select = null;
								}
								break;
							}
						}
					}
				}
				
				if (Game_TowerMng.IsSkillUse()) {
					int SkillID = GetSkillID(i);
					if (SkillID >= 0 && SkillCoolTime[i] >= m_pSkill[i].nUse_Delay) {
						// A held button shows its icon at 1.2 scale as press feedback.
						if (PushButton)
							lpSpriteUI.Put(SlotX, SlotY, SkillID + 20, -1, 1.2f, 0, 8);
						else {
							lpSpriteUI.Put(SlotX, SlotY, SkillID + 20, -1, 8);
						}
					}
				}
			}
			else {
				// Cooling-down branch: a greyed background, which still takes the touch so that it
				// does not reach the field.
				lpSpriteUI.Put(SlotX, SlotY, ButtonFrame, TSystem.RGBAToColor(64, 64, 64, 255), 8);
				if (lpSpriteUI.IsUse())
				{
					SetLockUI(true);
					SetRangeDraw(false);
					SetRangeVanish(false);
				}

				if (Game_TowerMng.IsSkillUse()) {
					int SkillID = GetSkillID(i);
					if (SkillID >= 0) {
						stArea.Left		= 0;
						stArea.Top		= 0;
						stArea.Width	= lpSpriteUI.GetFrameRealWidth(SkillID + 20);
						// The fill height grows with the cooldown; for example, with nUse_Delay
						// 300, cooldown 150 and a 40 px frame, the fill is 20 px.
						stArea.Height	= SkillCoolTime[i] * lpSpriteUI.GetFrameRealHeight(SkillID + 20) / m_pSkill[i].nUse_Delay;
						lpSpriteUI.Put(SlotX, SlotY, SkillID + 20, TSystem.RGBAToColor(255, 255, 255, 64), 8);
						// The area is drawn from the top of the icon (SlotY minus half the frame
						// height), and is tinted while another skill is playing.
						if (IsSkillUseMode())	lpSpriteUI.PutArea(SlotX, SlotY - lpSpriteUI.GetFrameHeight(SkillID + 20) / 2f, SkillID + 20, stArea, 0x7f7f7fff, 1);
						else					lpSpriteUI.PutArea(SlotX, SlotY - lpSpriteUI.GetFrameHeight(SkillID + 20) / 2f, SkillID + 20, stArea, -1, 1);
						// A countdown appears only in the last 89 ticks, in units of 5 ticks; for
						// example, 87 ticks left shows 17.
						if (m_pSkill[i].nUse_Delay - SkillCoolTime[i] > 0 && m_pSkill[i].nUse_Delay - SkillCoolTime[i] < 90)
							clNumberCount.Put(SlotX, SlotY, (int) ((m_pSkill[i].nUse_Delay - SkillCoolTime[i]) / 5), 0, -1, 8);
					}
				}
			}
			
			// Drawn last, so the pop overlays the slot icon.
			PutSkillZoom(i);
		}
		
		// Dragging on the field with a kind-2 skill shows the range circle and redraws the
		// selected slot's icon tinted.
		if (IsSelectSkill() && IsLockUI() == false && Game_TowerUI.Contain(pt) == false && TInput.IsUse(0)) {
			switch ((int) m_pSkill_Select.ckind) {
			case 2:
				SetRangeDraw(true);
				lpSpriteUI.Put(TCore.Width - 36, (int) (SkillSlot * 48 + 90), GetSkillID(SkillSlot) + 20, 0xff0000ff, 1f, 0, 8);
				break;
			}
		}
		
		// Release on the field: kind 2 casts at the release point and starts the circle's vanish
		// animation; kind 3 cancels, since it only fires from its button.
		if (IsSelectSkill() && IsLockUI() == false && TInput.IsUp(0) ) {
			switch ((int) m_pSkill_Select.ckind) {
			case 2:
				m_SkillRangePoint = Sun_Util.Input_MGetXY(0, true);
				RangeFrame = 0;
				SetRangeVanish(true);
				SetLockUI(true);
				SetSelectSkill(false);
				
				Set_SkillStart(GetSkillSlot());
				break;
	
			case 3:
				SetLockUI(true);
				SetSelectSkill(false);
				m_pSkill_Select = null;
				break;
			}
		}
		
		// In the tutorial, a selection is dropped on any frame with no touch held or released.
		if (Game_Tutorial.Get_Tutorial() && IsSelectSkill()) {
			if (TInput.IsUse(0) == false && TInput.IsUp(0) == false) {
				SetLockUI(true);
				SetSelectSkill(false);
				SetRangeDraw(false);
				m_pSkill_Select = null;
			}
		}
				
		// The looping range sound follows the circle being shown or hidden.
		if (b_RangeDraw != IsRangeDraw()) {
			if (IsRangeDraw()) {
				Sun_Util.SoundEffPlay(TSound.EFFID_36, true);
			}
			else {
				Sun_Util.SoundEffStop(TSound.EFFID_36);
			}
		}
		
		// Casting also stops the loop, at the moment the vanish animation starts.
		if (b_RangeVanish != IsRangeVanish()) {
			if (IsRangeVanish()) {
				Sun_Util.SoundEffStop(TSound.EFFID_36);
			}
		}
		
		// Leaves the UI locked at frame end while a skill is selected, so anything that reads
		// IsLockUI after this call sees it as busy.
		if (IsSelectSkill()) {
			SetLockUI(true);
		}
	}
	
	public static void Draw_Range() {
		if (IsRangeDraw()) {
			if (IsRangeVanish() == false) {
				POINT pt = Sun_Util.Input_MGetXY(0, true);
				// The sprite is scaled by range/61; for example, a range of 122 draws it at 2x.
				float rate = m_pSkill_Select.nRange / 61f;
				// The two layers turn in opposite directions, layer 0 at a third of the speed; at
				// RangeFrame 90 they are at 30 and -90 degrees.
				Sun_Util.GImageDraw(m_ImgRange[0], pt, TSystem.RGBAToColor(255, 255, 255, 200), rate, RangeFrame * 1/3 % 360, true, 8);
				Sun_Util.GImageDraw(m_ImgRange[1], pt, TSystem.RGBAToColor(255, 255, 255, 200), rate, -RangeFrame % 360, true, 8);
			}
			else {
				// Vanish animation at the cast point, lasting the 30 frames that Proccess0 allows.
				float rate = m_pSkill_Select.nRange / 61f;
				float rate0 = 0;
				float rate1 = 0;

				// rate0 = sin(RangeFrame*pi/60) rises from 0 to 1 by frame 30, which takes these
				// alphas to 0.
				rate0 = (float) (Math.sin((RangeFrame * 3.1415927f / 2) / 30) * 1.0f);
				int n2AniFrame = 4;
				if (RangeFrame > n2AniFrame) {
					// rate1 starts after frame 4 and reaches 0.5 at frame 30 (sin(26*pi/52)*0.5),
					// widening the rings as they fade.
					rate1 = (float) (Math.sin(((RangeFrame - n2AniFrame) * 3.1415927f / 2) / 26) * 0.5f);
				}
				Sun_Util.GImageDraw(m_ImgRange[1], m_SkillRangePoint.x, m_SkillRangePoint.y, TSystem.RGBAToColor(255, 255, 255, (int) ((200f - 200f * (float) rate0) * 0.8f)), rate + rate1, -(int) (RangeFrame - 20f * rate0) % 360, true, 8);
				Sun_Util.GImageDraw(m_ImgRange[1], m_SkillRangePoint.x, m_SkillRangePoint.y, TSystem.RGBAToColor(255, 255, 255, (int) ((200f - 200f * (float) rate0) * 0.5f)), rate + rate1, -(int) (RangeFrame - 40f * rate0) % 360, true, 8);

				// Alpha 200 - 400*rate1 reaches 0 when rate1 reaches 0.5 at frame 30.
				Sun_Util.GImageDraw(m_ImgRange[0], m_SkillRangePoint.x, m_SkillRangePoint.y, TSystem.RGBAToColor(255, 255, 255, (int) (200f - 200f * (float) rate1 * 2)), rate + rate1, RangeFrame * 1/3 % 360, true, 8);
				Sun_Util.GImageDraw(m_ImgRange[1], m_SkillRangePoint.x, m_SkillRangePoint.y, TSystem.RGBAToColor(255, 255, 255, (int) (200f - 200f * (float) rate0)), rate + rate0, -RangeFrame % 360, true, 8);
			}
		}
	}
	
	public static void Draw_SkillEff() {
		if (bSkillUseMode && m_ptAni != null) {
			// Animation length in frames; frame indices wrap modulo it.
			int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff);
			POINT tDrawPt = m_SkillRangePoint;
			
			if (m_nEffCnt == 0) {
				boolean bLocalScreen;
				// Kind 3 passes false as the last draw argument, and every other kind passes true.
				switch (m_pSkill_Select.ckind) {
				case 3:
					bLocalScreen = true;
					break;
				default:
					bLocalScreen = false;
					break;
				}
				
				// The animation frame is SkillUseFrame / cAni_Delay; for example, with delay 2,
				// use frame 7 shows animation frame 3.
				Sun_Util.GAniDraw(m_tAni_Eff, tDrawPt, (SkillUseFrame / m_pSkill_Select.cAni_Delay) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, 255), 1f, 0, !bLocalScreen);
			}
			else {
				// Each live sub-effect plays on its own counter, from its own spawn point.
				for (int i = 0; i < m_nEffCnt; i++) {
					if (m_bEffCntDraw[i]) {
						Sun_Util.GAniDraw(m_tAni_Eff, m_tEffCntPt[i], (m_nEffFrame[i] / m_pSkill_Select.cAni_Delay) % nMaxFrame, TSystem.RGBAToColor(255, 255, 255, 255), 1f, 0, true);
					}
				}
			}
		}
	}
	
	/**
	 * Writes the slot count, then for each slot a flag (1 if a skill is set) followed by its
	 * cooldown as per-mille of nUse_Delay. Returns the bytes written. Storing the ratio keeps a
	 * restored cooldown in proportion even if nUse_Delay differs at load time; for example, 150 of
	 * 300 is saved as 500.
	 */
	public static int Save_NowWaveData(byte[] pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		
		int nCnt = Game_Data.Get_SkillSlotCnt();
		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nCnt);
		for (int i = 0;i < nCnt;i++)
		{
			int nValue;
			if (m_pSkill[i] != null)
			{
				nValue = 1;
				
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nValue);
				
				int nRate = (SkillCoolTime[i] * 1000) / m_pSkill[i].nUse_Delay;
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nRate);
			}
			else
			{
				nValue = 0;
				
				nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nValue);
			}
		}
		
		return nIdx;
	}

	/**
	 * Reads the layout written by Save_NowWaveData, advancing 4 bytes per int, so BufferSet_Int
	 * must write 4 bytes. Init must have filled m_pSkill first. A saved rate for a slot that is
	 * now empty is still consumed but ignored; a rate of 500 with delay 240 restores 120.
	 */
	public static int Load_NowWaveData(byte[] pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		
		Game_Data.Get_SkillSlotCnt();
		
		int nCnt = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);
		nIdx += 4;

		for (int i = 0;i < nCnt;i++)
		{
			int nValue = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);
			nIdx += 4;

			if (nValue != 0)
			{
				int nRate = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);
				nIdx += 4;
				
				if (m_pSkill[i] != null)
					SkillCoolTime[i] = (m_pSkill[i].nUse_Delay * nRate) / 1000;
			}
		}

		return nIdx;
	}

	
	public static void Init() {
		for(int i = 0; i < 8; i++)	m_pSkill[i] = null;
		m_ptAttackInput = null;

		// Empties the list of units gathered by Proccess_UNITSMASS.
		Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
		while (pColUnit != null)
		{
			m_RangeInUnitList.RemoveHead();
			
			pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
		}
		
		if(m_ptAni != null)	{
			TAniSun.Delete_Sun(m_ptAni);
			m_ptAni = null;
		}
		
		for (int i = 0; i < SkillCoolTime.length; i++) {
			SkillCoolTime[i] = 0;
		}
		
		// m_pclQuake is created in Load_Image, which has to run first.
		m_pclQuake.Init();
		
		int nBaseY = GDefine.gnScreenSize_H - 85 - ((Game_Data.Get_SkillSlotCnt() - 1 - 1) * 49);
		for(int i = 0; i < Game_Data.Get_SkillSlotCnt(); i++) {
			// A negative index marks an empty slot.
			int nIdx = Game_Data.Get_UseSkill(i);
			m_clSkillData[i] = null;
			if (nIdx >= 0)
			{
				int nLv = Game_Data.Get_LevelSkill(nIdx);
				
				m_pSkill[i] = null;
				
				// The table is indexed from zero, so the one-based level is passed as nLv - 1.
				m_pSkill[i] = Game_SkillMng.Get_Skill(nIdx, nLv - 1);
				
				m_clSkillData[i] = Game_ItemMng.Get_UseItemDataSkill((int)(m_pSkill[i].cAttribute));
				
				int nSkill_AttiributeDmgPer = Game_SkillMng.Get_Attribute_DMGPer((int) (m_pSkill[i].cAttribute));
				
				// Item and attribute values are in hundredths of a percent (10000 = 100%); for
				// example, lich 0.1 + item 500 + attribute 1000 gives 0.25, and damage 200 becomes
				// 250.
				float fAddDmgPer = Game_LichMng.Get_fMATK_Per() + (m_clSkillData[i].nDemage_Per[1] / 10000f) + (nSkill_AttiributeDmgPer / 10000f);

				// Skill damage bonus from items, attribute and lich attack
				m_pSkill[i].nDemage += m_pSkill[i].nDemage * fAddDmgPer;

				// Skill cooldown reduction from items
				m_pSkill[i].nUse_Delay -= m_pSkill[i].nUse_Delay * m_clSkillData[i].nUse_Delay_Per[1] / 10000f;
			}
			else m_pSkill[i] = null;
		}

		// Clears every selection and effect flag so that a new wave starts idle.
		m_ptAni = null;
		m_pSkill_Select = null;
		RangeFrame = 0;
		SkillUseFrame = 0;
		SetSkillUseMode(false);
		SetSelectSkill(false);
		SetRangeDraw(false);
		SetRangeVanish(false);
		
		for (int i = 0; i < 8; i++) {
			bSkillZoomOk[i] = false;
			SkillZoom[i] = 1;
		}
	}
	
	/**
	 * Per-tick timer for the range circle; Draw_Range animates from RangeFrame.
	 */
	public static void Proccess0() {
		if (IsRangeDraw()) {
			if (IsRangeVanish()) {
				// Ends the vanish after 30 frames, which matches the sine curves in Draw_Range.
				if (RangeFrame > 30) {
					SetRangeVanish(false);
					SetRangeDraw(false);
					RangeFrame = 0;
				}
			}
			else {
				// Aiming is cancelled, with its sound, if the tower manager stops allowing skills
				// mid-drag.
				if (Game_TowerMng.IsSkillUse() == false) {
					Sun_Util.SoundEffStop(TSound.EFFID_36);
					m_pSkill_Select = null;
					bSkillUseMode = false;
					SetSelectSkill(false);
					SetRangeDraw(false);
					SetRangeVanish(false);
					RangeFrame = 0;
				}
			}
		}
		
		RangeFrame++;
		// Wraps the counter so it never overflows.
		if (RangeFrame > 0x1000000) RangeFrame = 0;
	}
	
	/**
	 * Per-tick cooldown fill for every slot, followed by the running skill's effect.
	 */
	public static void Proccess1() {
		for (int i = 0; i < 8; i++) {
			if (m_pSkill[i] != null) {
				int nPrevCoolTime = SkillCoolTime[i];
				SkillCoolTime[i] ++;
				
				if (Game_Tutorial.Get_Tutorial())
				{
					// In the tutorial, cooldowns fill 33 per tick instead of 1.
					SkillCoolTime[i] += 32;
				}
				
				// The pop animation starts only on the tick that crosses the delay, not on every
				// ready tick.
				if (nPrevCoolTime < m_pSkill[i].nUse_Delay && SkillCoolTime[i] >= m_pSkill[i].nUse_Delay) {
					SetSkillZoom(i, true);
				}
				
				// Clamps the cooldown so the fill and the saved ratio never exceed full.
				if (SkillCoolTime[i] > m_pSkill[i].nUse_Delay) {
					SkillCoolTime[i] = (int) m_pSkill[i].nUse_Delay;
				}
			}
		}
		SkillProccess();
	}
	
	public static void Draw() {
		Draw_Icon();
		Draw_Range();
		Draw_SkillEff();
	}
	
	/**
	 * Makes every equipped skill ready at once.
	 */
	public static void Init_SkillCooltime()
	{
		for(int i = 0; i < Game_Data.Get_SkillSlotCnt(); i++)
		{
			if (m_pSkill[i] != null) SkillCoolTime[i] = (int) m_pSkill[i].nUse_Delay;
		}
	}
	
	public static void Load_Image_Eff(int nIdx) {
	}
	
	public static void Load_Image() {
		// One sprite provides both circle layers, as frames 0 and 1.
		m_ptImg_Range	= TSpriteSun.Load_Sun("spr_skillrange");
		m_ImgRange[0]	= new GImage();
		m_ImgRange[0].ptSpr = m_ptImg_Range;
		m_ImgRange[0].ID = 0;
		
		m_ImgRange[1]	= new GImage();
		m_ImgRange[1].ptSpr = m_ptImg_Range;
		m_ImgRange[1].ID = 1;
		
		m_pclQuake = new CGame_Quake();
		
		lpSpriteUI = TSpriteSun.Load_Sun("spr_ui_skill_icon");
		
		clNumberCount.Init(lpSpriteUI, 5, 87, 0);
	}
	
	/**
	 * Frees the sprites, the animation and the quake, and drops the skill references; Load_Image
	 * must run again before reuse.
	 */
	public static void Release() {
		TSpriteSun.Delete_Sun(m_ptImg_Range);
		m_ptImg_Range = null;
		
		TAniSun.Delete_Sun(m_ptAni);
		m_ptAni = null;
		
		m_pclQuake.Release();
		m_pclQuake = null;
		
		TSpriteSun.Delete_Sun(lpSpriteUI);
		lpSpriteUI = null;
		
		for(int i = 0; i < 8; i++)	m_pSkill[i] = null;
		m_ptAttackInput = null;

		Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
		while (pColUnit != null)
		{
			m_RangeInUnitList.RemoveHead();

			pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
		}
		
		if(m_ptAni != null)	{
			TAniSun.Delete_Sun(m_ptAni);
			m_ptAni = null;
		}
	}
	
	/**
	 * m_pSkill_Select must be set. The cooldown restarts and the casting time goes to the tower
	 * manager; SkillProccess waits until that casting ends.
	 */
	public static void Set_SkillStart(int nSlotID) {
		SkillCoolTime[nSlotID] = 0;
		bSkillUseMode = true;
		m_ptAttackInput = null;
		
		SkillUseFrame = 0;
		
		Game_TowerMng.Set_LichSkillCasting(m_pSkill_Select.nCasting_time);
	}
	
	public static void Range_Attack(POINT tPt) {
		Range_Attack(tPt, -1);
	}
	
	/**
	 * A negative fDist skips objects and hits units only. Objects get missile type 3 and units
	 * type 0. Both lists are consumed by RemoveHead.
	 */
	public static void Range_Attack(POINT tPt, int fDist) {
		if( fDist >= 0 )
		{
			SysList lstObject = Game_ObjectMng.Coltest_ObjectList(tPt, 0, fDist, true);
			
			// 오브젝트도 공격 여부 뽑기..
			Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node) lstObject.m_pHead;
			while (pColObject != null) {
				Missile_Mng.Make_Missile(m_ptAttackInput, pColObject.pObj, 3);
				lstObject.RemoveHead();

				pColObject = (Game_ObjectMng.CObj_Node) lstObject.m_pHead;
			}
		}

		SysList lstUnit = Game_UnitMng.Coltest_UnitList(tPt, 0, fDist, m_ptAttackInput.nTower_Attack_Type, true);
		
		Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList) lstUnit.m_pHead;
		while (pColUnit != null) {
			Missile_Mng.Make_Missile(m_ptAttackInput, pColUnit.m_pUnit, 0);
			lstUnit.RemoveHead();

			pColUnit = (Game_UnitMng.CColtest_UnitList) lstUnit.m_pHead;
		}
	}
	
	public static void SkillProccess() {
		// The effect waits for lich casting to end and for the range vanish animation to finish
		// before it starts.
		if(bSkillUseMode && !Game_TowerMng.Get_LichSkillCasting()
				 && !IsRangeDraw())
		{
			int nMaxFrame = 0;
			
			if(SkillUseFrame == 0) {
				// The animation is named by zero-padded skill ID; for example, cID 7 loads
				// "ani_skill0007".
				String aniName = String.format( "ani_skill%04d", m_pSkill_Select.cID );
				TAniSun.Delete_Sun(m_ptAni);
				m_ptAni = null;
				m_ptAni = TAniSun.Load_Sun(aniName);
				
				m_tAni_Eff.ptAni = m_ptAni;
				m_tAni_Eff.action = 0;
				m_tAni_Eff.frame = 0;
				
				m_bEffCntDraw = new boolean[50];
				m_nEffFrame = new int[50];
				m_tEffCntPt = new POINT[50];
				m_nEffCnt = 0;
			}
			
			Attack_Data pAttackData = m_pSkill_Select.pAttackData;
			
			if(SkillUseFrame == 0) {
				m_ptAttackInput			= new Attack_Data();
				// The order ID encodes the slot and the skill; for example, slot 1 with cID 12
				// gives 301012.
				m_ptAttackInput.nOrderID = 300000 + GetSkillSlot() * 1000 + m_pSkill_Select.cID;
				m_ptAttackInput.nOrderSubID = pAttackData.nAttribute;
				m_ptAttackInput.Proccess_Skill(m_pSkill_Select);
				
				Game_QuestMng.Add_Data(5, 1, m_pSkill_Select.cID);
				Game_QuestMng.Add_Data(9, 1, GetSkillSlot() + 1);
			}
	
			// The start sound plays on frame 1, so frame 0 can finish loading first.
			if (SkillUseFrame == 1)	{
				switch (m_pSkill_Select.cID) {
				case 0:		Sun_Util.SoundEffPlay(TSound.EFFID_39);	break;
				case 1:		Sun_Util.SoundEffPlay(TSound.EFFID_40);	break;
				case 2:		Sun_Util.SoundEffPlay(TSound.EFFID_41);	break;
				case 8:		Sun_Util.SoundEffPlay(TSound.EFFID_42);	break;
				case 12:	Sun_Util.SoundEffPlay(TSound.EFFID_44);	break;
				case 14:	Sun_Util.SoundEffPlay(TSound.EFFID_45);	break;
				case 15:	Sun_Util.SoundEffPlay(TSound.EFFID_48);	break;
				case 16:	Sun_Util.SoundEffPlay(TSound.EFFID_49);	break;
				}
			}
			
			switch ((int) m_pSkill_Select.cID) // 하드 코딩.
			{
			case 1:
				// Skill 1 replays its sound three times per animation cycle.
				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
				if ((SkillUseFrame % (nMaxFrame / 3)) == 0)
					Sun_Util.SoundEffPlay(TSound.EFFID_40);
				break;
			}
			
			int nAttribute = pAttackData.nAttribute;
		
			// The attack attribute sets the effect length (nMaxFrame) and its hit frames.
			// Attributes not listed leave nMaxFrame at 0, so the effect ends after its first
			// frame.
			switch (nAttribute) {
			case 100:
				nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
				Proccess_UNITSMASS(SkillUseFrame, nMaxFrame);
				break;
			case 101:
					nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
					// fValue[0] hits per animation, each in the middle of its interval; for
					// example, with nMaxFrame 60 and 3 hits, the interval is 20 and missiles fire
					// at frames 10, 30 and 50.
					int nHitFrame = (int) (nMaxFrame / pAttackData.fValue[0]);
					if((SkillUseFrame % nHitFrame) == (nHitFrame / 2))
						Missile_Mng.Make_Missile(m_SkillRangePoint, m_ptAttackInput, 0);
				break;
			case 104:
					// Length comes from fValue[0]; there is a single area hit on frame 0.
					nMaxFrame = (int) m_pSkill_Select.pAttackData.fValue[0];
					if(SkillUseFrame == 0) {
						Range_Attack(m_SkillRangePoint, m_pSkill_Select.nRange);
					}
				break;
			
			case 105:
					nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
					// For example, a 20-frame animation at delay 3 gives nMaxFrame 60, and the hit
					// lands on frame 45.
					if(SkillUseFrame == nMaxFrame * 3 / 4)
						Range_Attack(m_SkillRangePoint, m_pSkill_Select.nRange);
				break;
			
			case 106:
			case 110:
			case 111:
			case 112:
					nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
					// With nMaxFrame 60, the hit lands on frame 20.
					if(SkillUseFrame == nMaxFrame * 1 / 3)
						Range_Attack(m_SkillRangePoint, m_pSkill_Select.nRange);
				break;
		
			case 107:
			case 108:
					nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
					if(SkillUseFrame == nMaxFrame * 4 / 5)
						Range_Attack(m_SkillRangePoint);
				break;
			case 109:
			{
					// A spawn phase of floor(v0/v1)*v1 frames plus one animation length, so that
					// the last spawn can finish. With v0 = 60 and v1 = 6, spawns come every 10
					// frames, from frame 0 through frame 60.
					nMaxFrame = (int) ((int) (m_pSkill_Select.pAttackData.fValue[0] / m_pSkill_Select.pAttackData.fValue[1]) * m_pSkill_Select.pAttackData.fValue[1] + (Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay));
					if ((nMaxFrame - SkillUseFrame) >= (Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay))
					{
						if(SkillUseFrame % ((int) (m_pSkill_Select.pAttackData.fValue[0] / m_pSkill_Select.pAttackData.fValue[1]))  == 0) {
							// Sub-effect hit radius is 34 * fValue[2] / 10000; spawn points stay
							// within nRange minus half of it, with a floor of 1.
							int nSmallRage = (int) (34 * m_pSkill_Select.pAttackData.fValue[2] / 10000f);
							int nRandRage = m_pSkill_Select.nRange - (nSmallRage / 2);
							if(nRandRage <= 1)	nRandRage = 1;
							
							// A random angle in degrees is converted to radians; x takes sin and y
							// takes cos.
							double dAngle = Sun_Util.RadomSun(360) * 2L * 3.1415927f / 360f;
							double dDist = Sun_Util.RadomSun(nRandRage);
							float fSin = (float) Math.sin(dAngle);
							float fCos = (float) Math.cos(dAngle);
							m_tEffCntPt[m_nEffCnt] = new POINT();
							m_tEffCntPt[m_nEffCnt].x = (int) (m_SkillRangePoint.x + fSin * dDist);
							m_tEffCntPt[m_nEffCnt].y = (int) (m_SkillRangePoint.y + fCos * dDist);
							
							m_bEffCntDraw[m_nEffCnt] = true;
							m_nEffFrame[m_nEffCnt] = 0;
							
							m_nEffCnt++;
						}
					}
					
					
					for (int i = 0; i < m_nEffCnt; i++) {
						int nAniMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
						if (m_bEffCntDraw[i]) {
							if (m_nEffFrame[i] == 1) Sun_Util.SoundEffPlay(TSound.EFFID_43);
							// Each sub-effect hits once, at two thirds of its animation, and stops
							// drawing when the animation ends.
							if ((nAniMaxFrame * 2 / 3) == m_nEffFrame[i])
								Range_Attack(m_tEffCntPt[i], (int) (m_pSkill_Select.pAttackData.fValue[2] * 34f / 10000f));
							
							m_nEffFrame[i]++;
							if( nAniMaxFrame <= m_nEffFrame[i] )
								m_bEffCntDraw[i] = false;
						}
					}
					
			}
				break;
			case 113:
					nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_tAni_Eff) * m_pSkill_Select.cAni_Delay;
					if(SkillUseFrame == nMaxFrame / 2)
						Missile_Mng.Make_Missile(m_SkillRangePoint, m_ptAttackInput, 0);
				break;
			}
			
			// Screen shake starts at 1/8 of the effect; it starts on frame 0 when nMaxFrame is
			// below 8.
			if(SkillUseFrame == (nMaxFrame / 8)) {
				m_pclQuake.Set();
			}
	
			m_pclQuake.Updata();
			SkillUseFrame++;
			// End of the effect: clears the attack, the gathered units and the animation, and
			// deselects, so a new skill can be picked.
			if(SkillUseFrame >= nMaxFrame) {
				m_ptAttackInput = null;
				
				Game_Tutorial.Set_GameState(16);
				
				Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
				while (pColUnit != null)
				{
					m_RangeInUnitList.RemoveHead();

					pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
				}
				
				TAniSun.Delete_Sun(m_ptAni);
				m_ptAni = null;
				m_tAni_Eff.ptAni = null;
				
				m_pSkill_Select = null;
				bSkillUseMode = false;
			}
		}
	}

	/**
	 * Frame 0 gathers the indices of units in range and the nearest tile line. Every frame after
	 * that rebuilds the unit list from those indices and moves each unit along the line over the
	 * frames that remain; units with no position are dropped.
	 */
	public static void Proccess_UNITSMASS(int nSkillFrame, int nMaxFrame)
	{
		if(SkillUseFrame == 0) {
			m_nRageInUnitCnt[0] = _SKILLRANGEINUNITMAXCNT;
						
			Game_UnitMng.Coltest_UnitList(m_RangeInUnitNumList, m_nRageInUnitCnt, m_SkillRangePoint, 0, m_pSkill_Select.nRange, 0);
			m_pChaneLode = Game_Tile.Get_lstNearLine(m_SkillRangePoint, m_pSkill_Select.nRange);
		}
					
		// Damage lands at a third of the effect.
		if(nMaxFrame / 3 == nSkillFrame)
			Missile_Mng.Make_Missile(m_SkillRangePoint, m_ptAttackInput, 0);
					
		if (m_pChaneLode != null) {
			m_RangeInUnitList = Game_UnitMng.Mach_MakeIdx(m_RangeInUnitNumList, m_nRageInUnitCnt[0]);
						
			Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList) m_RangeInUnitList.m_pHead;
			while(pColUnit != null) {
				Game_UnitMng.CColtest_UnitList pReleaseUnit = null;
				Game_Unit pUnit = pColUnit.m_pUnit;
				if(pUnit.Get_PositionAddress() == null) pReleaseUnit = pColUnit;
				else									pUnit.Move_Tile(nMaxFrame - (nSkillFrame + 1), m_pChaneLode);
							
				// The next node is read before the removal so the walk stays valid.
				pColUnit = (Game_UnitMng.CColtest_UnitList) pColUnit.m_pNext;
							
				if(pReleaseUnit != null)
					m_RangeInUnitList.Remove(pReleaseUnit);
			}
		}
	}
	
	public static boolean IsLockUI() {
		return bLockUI;
	}
	
	public static void SetLockUI(boolean pLockUI) {
		bLockUI = pLockUI;
	}

	public static boolean IsSelectSkill() {
		return bSelectSkill;
	}

	public static void SetSelectSkill(boolean pSelectSkill) {
		bSelectSkill = pSelectSkill;
	}
	
	public static int GetSkillSlot() {
		return SkillSlot;
	}
	
	public static int GetSkillID() {
		return (m_pSkill_Select == null ? -1 : (int) m_pSkill_Select.cID);
	}
	
	/**
	 * Returns -1 for an empty slot; callers add 20 to get the icon frame.
	 */
	public static int GetSkillID(int pSlot) {
		return (m_pSkill[pSlot] == null ? -1 : (int) m_pSkill[pSlot].cID);
	}
	
	public static void SetSkillSlot(int pSkillSlot) {
		SkillSlot = pSkillSlot;
	}
	
	public static boolean IsSkillZoom(int pSlot) {
		return bSkillZoomOk[pSlot];
	}

	/**
	 * Restarting sets the scale back to 1.
	 */
	public static void SetSkillZoom(int pSlot, boolean pSkillZoomOk) {
		bSkillZoomOk[pSlot] = pSkillZoomOk;
		if (pSkillZoomOk)	SkillZoom[pSlot] = 1f;
	}
	
	public static void PutSkillZoom(int pSlot) {
		if (IsSkillZoom(pSlot)) {
			// Alpha falls as scale grows; at zoom 1.5 the alpha is 127. The pop lasts about 10
			// frames before it turns itself off.
			lpSpriteUI.Put(TCore.Width - 36, (int) (pSlot * 48 + 90), GetSkillID(pSlot) + 20, TSystem.RGBAToColor(255, 255, 255, (int) (255 - (SkillZoom[pSlot] - 1) * 255)), SkillZoom[pSlot], 0, 8);
			SkillZoom[pSlot] += 0.1f;
			if (SkillZoom[pSlot] > 2f) {
				SetSkillZoom(pSlot, false);
			}
		}
	}
	
	public static boolean IsRangeDraw() {
		return bRangeDraw;
	}
	
	public static void SetRangeDraw(boolean pRangeDraw) {
		bRangeDraw = pRangeDraw;
	}
	
	public static boolean IsRangeVanish() {
		return bRangeVanish;
	}

	public static void SetRangeVanish(boolean pRangeVanish) {
		bRangeVanish = pRangeVanish;
	}
	
	public static boolean IsSkillUseMode() {
		return bSkillUseMode;
	}
	
	public static void SetSkillUseMode(boolean pSkillUseMode) {
		bSkillUseMode = pSkillUseMode;
	}
}
