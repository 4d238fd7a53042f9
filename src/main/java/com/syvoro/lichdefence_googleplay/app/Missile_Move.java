package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;

/**
 * Flight phase of a missile, from the launch point to the target. Missile drops it when Proccess
 * returns false and then runs the attack. Get_Attack turns true on the arrival frame, one frame
 * before Proccess returns false, so Missile can pass the impact point to Missile_Attack.
 *
 * With nAni_Keep > 0 nothing flies: the animation is kept for nAni_Keep frames, at the launch
 * point turned toward the target (beam, bArry) or on the target, and the hit comes on nAtk_Frame.
 */
class Missile_Move {

	/** Degrees per frame for a spinning (bRot) missile. */
	private static final float	ROT_STEP		= 20.0f;

	private Missile_Data	m_pclMissileData = null;

	private POINT2			m_pTaget = null;		// 목표 위치 주소 (없어질 수 있음)
	private POINT			m_ptTagetAdd = null;	// 목표 보정값 (공유, 수정 금지)

	private POINT			m_ptStartPt = null;		// 발사 위치
	private POINT			m_ptNowPt = null;		// 현재 위치 (지면)
	private POINT			m_ptTagetPt = null;		// 마지막으로 알려진 목표 위치

	/**
	 * From nAni_Action_Idx: [0] launch effect at the launch point, [1] the missile itself.
	 * nAni_Action_Idx[2] is not used by the flight.
	 */
	private GAni[]			m_ptAni = new GAni[2];

	private int				m_nFrame = 0;
	private float			m_fRot = 0.0f;			// 진행 방향 (도)
	private float			m_fZ = 0.0f;			// 포물선 높이
	private boolean			m_bAttack = false;

	public Missile_Move(POINT ptStart, POINT ptStartAdd, POINT2 pTaget, POINT ptTagetAdd, Missile_Data pMissileData, TAni[] ptAni)
	{
		m_pclMissileData = pMissileData;
		m_pTaget = pTaget;
		m_ptTagetAdd = ptTagetAdd;

		m_ptStartPt = new POINT(ptStart);
		if (ptStartAdd != null)
		{
			m_ptStartPt.x += ptStartAdd.x;
			m_ptStartPt.y += ptStartAdd.y;
		}
		m_ptNowPt = new POINT(m_ptStartPt);

		// Without a live target at launch, the missile lands where it starts.
		m_ptTagetPt = new POINT(m_ptStartPt);
		Update_TagetPt(true);

		for (int i = 0; i < m_ptAni.length; i++)
		{
			// Action codes of 32 and above come from ptAni[1] with 32 subtracted, lower ones from
			// ptAni[0]. A negative code draws nothing.
			m_ptAni[i] = new GAni();
			if (m_pclMissileData.nAni_Action_Idx[i] >= 32)
			{
				m_ptAni[i].ptAni = ptAni[1];
				m_ptAni[i].action = m_pclMissileData.nAni_Action_Idx[i] - 32;
			}
			else
			{
				m_ptAni[i].ptAni = ptAni[0];
				m_ptAni[i].action = m_pclMissileData.nAni_Action_Idx[i];
			}
		}
	}

	/**
	 * Aims at the target plus its offset while it exists. Only a homing missile (bTarget) follows
	 * it after launch; otherwise, or once the target is gone, the last point is kept.
	 */
	private void Update_TagetPt(boolean bFirst)
	{
		if (!bFirst && !m_pclMissileData.bTarget)
			return;
		if (m_pTaget == null || m_pTaget.m_pPt == null)
			return;

		m_ptTagetPt.x = m_pTaget.m_pPt.x;
		m_ptTagetPt.y = m_pTaget.m_pPt.y;
		if (m_ptTagetAdd != null)
		{
			m_ptTagetPt.x += m_ptTagetAdd.x;
			m_ptTagetPt.y += m_ptTagetAdd.y;
		}
	}

	/**
	 * Distance for this frame. A positive nTime fixes the flight to nTime frames; otherwise fSpeed
	 * is used, and a speed of 0 or less arrives at once.
	 */
	private float Get_Speed()
	{
		float fLength = Sun_Util.PointToPointLength(m_ptNowPt, m_ptTagetPt);

		if (m_pclMissileData.nTime > 0)
		{
			int nLeft = m_pclMissileData.nTime - m_nFrame;
			if (nLeft <= 1)
				return fLength;
			return fLength / nLeft;
		}

		if (m_pclMissileData.fSpeed <= 0)
			return fLength;
		return m_pclMissileData.fSpeed;
	}

	/**
	 * Arc height for flight progress t (0 to 1): nTopH at the middle, 0 at both ends.
	 */
	private float Get_Z(float t)
	{
		return 4.0f * m_pclMissileData.nTopH * t * (1.0f - t);
	}

	/**
	 * Returns false once the flight is over.
	 */
	public boolean Proccess()
	{
		if (m_pclMissileData.nAni_Keep > 0)
			return Proccess_Keep();

		// The hit was reported on the arrival frame; the flight ends on the next one.
		if (m_bAttack)
			return false;

		Update_TagetPt(false);

		float fSpeed = Get_Speed();
		float fFullFrame = m_nFrame + Sun_Util.GetTimeLenght(m_ptNowPt, m_ptTagetPt, fSpeed);
		float t = (fFullFrame > 0) ? (m_nFrame / fFullFrame) : 0.0f;

		// pfZ turns the remaining vector into the slope of the arc, so the sprite follows the
		// curve it is drawn on.
		float[] pfZ = null;
		if (m_pclMissileData.nTopH != 0)
		{
			pfZ = new float[1];
			pfZ[0] = 4.0f * m_pclMissileData.nTopH * (1.0f - 2.0f * t) * (1.0f - t);
		}

		float[] fRot = new float[1];
		float[] fLength = new float[1];
		// On arrival GetPointMove returns m_ptTagetPt itself, so the result is copied.
		m_ptNowPt = new POINT(Sun_Util.GetPointMove(m_ptNowPt, m_ptTagetPt, fSpeed, pfZ, m_pclMissileData.bArry, fRot, fLength));
		if (m_pclMissileData.bArry)
			m_fRot = fRot[0];

		m_nFrame++;

		if (fLength[0] <= 0.0f)
		{
			m_ptNowPt = new POINT(m_ptTagetPt);
			m_fZ = 0.0f;
			m_bAttack = true;
		}
		else
		{
			t = m_nFrame / (m_nFrame + Sun_Util.GetTimeLenght(m_ptNowPt, m_ptTagetPt, fSpeed));
			m_fZ = Get_Z(t);
		}

		return true;
	}

	/**
	 * Kept animation or beam: lasts nAni_Keep frames and hits from nAtk_Frame on, which is
	 * clamped into the kept frames so the hit always comes before the end.
	 */
	private boolean Proccess_Keep()
	{
		if (m_nFrame >= m_pclMissileData.nAni_Keep)
			return false;

		Update_TagetPt(false);

		float[] fRot = new float[1];
		Sun_Util.GetPointMove(m_ptStartPt, m_ptTagetPt, 0.0f, null, m_pclMissileData.bArry, fRot, null);
		if (m_pclMissileData.bArry)
			m_fRot = fRot[0];

		int nAtk_Frame = m_pclMissileData.nAtk_Frame;
		if (nAtk_Frame > m_pclMissileData.nAni_Keep - 1)
			nAtk_Frame = m_pclMissileData.nAni_Keep - 1;
		if (m_nFrame >= nAtk_Frame)
			m_bAttack = true;

		m_nFrame++;
		return true;
	}

	public boolean Get_Attack()
	{
		return m_bAttack;
	}

	public POINT Get_TagetPt()
	{
		return m_ptTagetPt;
	}

	public void Draw()
	{
		// Proccess has already counted the current frame.
		int nFrame = m_nFrame - 1;
		if (nFrame < 0)
			nFrame = 0;
		int nDelay = m_pclMissileData.nAni_Delay + 1;

		// 발사 이펙트 (한 번)
		int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni[0]);
		if (nMaxFrame > 0 && nFrame < nMaxFrame * nDelay)
			Sun_Util.GAniDraw(m_ptAni[0], m_ptStartPt, nFrame / nDelay, -1, 1.0f, 0.0f, true);

		// 미사일 (반복)
		nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni[1]);
		if (nMaxFrame <= 0)
			nMaxFrame = 1;
		int nAniFrame = (nFrame / nDelay) % nMaxFrame;

		float fX = m_ptNowPt.x;
		float fY = m_ptNowPt.y - m_fZ;
		if (m_pclMissileData.nAni_Keep > 0)
		{
			// A beam starts at the launch point; any other kept animation sits on the target.
			POINT pt = m_pclMissileData.bArry ? m_ptStartPt : m_ptTagetPt;
			fX = pt.x;
			fY = pt.y;
		}

		if (m_pclMissileData.bArry || m_pclMissileData.bRot)
		{
			float fDegree = 0.0f;
			if (m_pclMissileData.bArry)
				fDegree += m_fRot;
			if (m_pclMissileData.bRot)
				fDegree += nFrame * ROT_STEP;
			Sun_Util.GAniDraw(m_ptAni[1], fX, fY, nAniFrame, -1, 1.0f, fDegree, true);
		}
		else
		{
			// An unturned missile is mirrored (16) when it flies to the left.
			int nMirror = (m_ptTagetPt.x < m_ptStartPt.x) ? 16 : 0;
			Sun_Util.GAniDrawAngle(m_ptAni[1], fX, fY, nAniFrame, -1, 1.0f, true, nMirror);
		}
	}
}
