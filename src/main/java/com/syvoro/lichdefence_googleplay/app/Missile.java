/*
 * Represents one shot as an optional Missile_Move, which carries the projectile toward its target,
 * and a Missile_Attack, which applies the hit. Each constructor picks the pairing for one attacker
 * and target combination, and builds the move part only when the attacker has missile data.
 * Proccess is called once per frame, with Draw after it. When the move part is absent or reports
 * that it has arrived, the attack part is told to strike. The missile reports false once the
 * attack part finishes.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;

public class Missile extends SysData {
	int drawCount = 0;

	private Missile_Move m_pMove = null;
	private Missile_Attack m_pAttack = null;

	// 원거리 유닛 공격
	public Missile(Game_Tower pAtk_Tower,
			Game_Unit pTaget_pUnit, TAni[] ptAni) {
		super();

		// Without missile data the move part stays null, so the first Proccess call strikes at
		// once.
		if (pAtk_Tower
				.Get_MissileData() != null) {
			m_pMove = new Missile_Move(pAtk_Tower
					.Get_AtkPostion(), pAtk_Tower
					.Get_AtkAddPostion(),
					pTaget_pUnit
					.Get_ImgPositionAddress(),
					pTaget_pUnit.Get_AtkPt(),
					pAtk_Tower
							.Get_MissileData(),
					ptAni);
		}

		m_pAttack = new Missile_Attack(
				pAtk_Tower, null, null,
				pTaget_pUnit, null, null, 1,
				0, ptAni);
	}

	// 원거리 유닛 공격
	public Missile(Game_Unit pAtk_pUnit,
			Game_Tower pTaget_Tower, TAni[] ptAni) {
		super();

		// 유닛이 발사할 수 있는 여부 체크
		if (pAtk_pUnit.Get_MissileData() != null) {
			m_pMove = new Missile_Move(pAtk_pUnit
					.Get_AtkPostion(),
					pAtk_pUnit.Get_AtkPt(),
					pTaget_Tower
							.Get_PostionAddress(),
					pTaget_Tower
							.Get_DemeageAddPostion(),
					pAtk_pUnit
							.Get_MissileData(),
					ptAni);
		}

		m_pAttack = new Missile_Attack(null,
				pTaget_Tower, pAtk_pUnit, null,
				null, null, 0, 1, ptAni);
	}

	// 타워가 타워를 공격
	public Missile(Game_Tower pAtk_Tower,
			Game_Tower pTaget_Tower, TAni[] ptAni) {
		// No move part is built here, so the attack begins on the first frame.
		super();

		m_pAttack = new Missile_Attack(
				pAtk_Tower, pTaget_Tower, null,
				null, null, null, 1, 1, ptAni);
	}

	// 유닛이 유닛을 공격
	public Missile(Game_Unit pAtk_pUnit,
			Game_Unit pTaget_pUnit, TAni[] ptAni) {
		super();

		m_pAttack = new Missile_Attack(null,
				null, pAtk_pUnit, pTaget_pUnit,
				null, null, 0, 0, ptAni);
	}

	// 스킬 공격
	public Missile(POINT tAtk_pt,
			Attack_Data pAtkData, int nTaget_Type,
			TAni[] ptAni) {
		super();

		m_pAttack = new Missile_Attack(tAtk_pt,
				pAtkData, nTaget_Type, ptAni);
	}

	public Missile(Game_Tower pAtk_Tower,
			Game_Object pTaget_Object, TAni[] ptAni) {
		super();

		// 발사할 수 있는 여부
		if (pAtk_Tower
				.Get_MissileData() != null) {
			m_pMove = new Missile_Move(pAtk_Tower
					.Get_AtkPostion(), pAtk_Tower
					.Get_AtkAddPostion(),
					pTaget_Object
							.Get_PostionAddress(),
					pTaget_Object.Get_AtkPt(),
					pAtk_Tower
							.Get_MissileData(),
					ptAni);
		}

		m_pAttack = new Missile_Attack(
				pAtk_Tower, pTaget_Object, ptAni);

	}

	public Missile(Attack_Data pAtkData,
			Game_Unit pTaget_Data,
			int nTaget_Type, TAni[] ptAni) {
		super();
		m_pAttack = new Missile_Attack(pAtkData,
				pTaget_Data, nTaget_Type, ptAni);
	}

	public Missile(Attack_Data pAtkData,
			Game_Object pTaget_Data,
			int nTaget_Type, TAni[] ptAni) {
		super();
		m_pAttack = new Missile_Attack(pAtkData,
				pTaget_Data, nTaget_Type, ptAni);
	}

	public void Release() {
		if (m_pMove != null) {
			m_pMove = null;
		}

		if (m_pAttack != null) {
			m_pAttack = null;
		}
	}

	/**
	 * Returns false only when the attack part finishes, and Missile_Mng then removes and releases
	 * this missile.
	 */
	public boolean Proccess() {
		boolean bAttack = false;
		if (m_pMove != null) {
			// A finished move is dropped, which makes the next test true on the same call and
			// triggers the strike.
			if (!m_pMove.Proccess()) {
				m_pMove = null;
			}
		}

		if (m_pMove == null
				|| m_pMove.Get_Attack()) {
			if (m_pMove != null) {
				// Hands the move's final target point to the attack part before it strikes.
				m_pAttack.Add_TagetPt(
						m_pMove.Get_TagetPt());
			}
			bAttack = true;
		}

		if (m_pAttack != null) {
			if (!m_pAttack.Proccess(bAttack)) {
				m_pAttack = null;
				return false;
			}
		}

		return true;
	}

	public void Draw() {
		drawCount++;
		if (m_pMove != null) {
			m_pMove.Draw();
		}

		if (m_pAttack != null)
			m_pAttack.Draw();
	}
}
