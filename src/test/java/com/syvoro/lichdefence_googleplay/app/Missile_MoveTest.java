package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.app.POINT;
import engine.app.TAni;

import org.junit.Test;

public class Missile_MoveTest {

	private static Missile_Data homing() {
		Missile_Data data = new Missile_Data();
		data.fSpeed = 10.0f;
		data.nTopH = 30;
		data.bArry = true;
		data.bTarget = true;
		return data;
	}

	/**
	 * Moves the target by targetStepX before each frame until the hit is reported, nulls its
	 * position at frame nullAfter, and steps until Proccess returns false. Returns the impact
	 * point seen with Get_Attack, or null.
	 */
	private static POINT fly(Missile_Move move, POINT2 target, int targetStepX, int nullAfter) {
		POINT impact = null;
		for (int frame = 0; frame < 1000; frame++) {
			if (frame == nullAfter)
				target.m_pPt = null;
			if (target.m_pPt != null && impact == null)
				target.m_pPt.x += targetStepX;
			if (!move.Proccess())
				return impact;
			if (impact == null && move.Get_Attack())
				impact = new POINT(move.Get_TagetPt());
		}
		throw new AssertionError("flight never ended");
	}

	@Test
	public void hitsAMovingTargetAtItsPositionBeforeTheFlightEnds() {
		POINT2 target = new POINT2();
		target.m_pPt.Set(200, 100);
		Missile_Move move = new Missile_Move(new POINT(0, 0), new POINT(0, -20), target,
				new POINT(0, -17), homing(), new TAni[4]);

		POINT impact = fly(move, target, 1, -1);

		assertTrue(impact != null);
		assertEquals(target.m_pPt.x, impact.x);
		assertEquals(100 - 17, impact.y);
	}

	@Test
	public void keepsFlyingToTheLastPointWhenTheTargetIsGone() {
		POINT2 target = new POINT2();
		target.m_pPt.Set(300, 0);
		Missile_Move move = new Missile_Move(new POINT(0, 0), new POINT(), target,
				new POINT(5, 0), homing(), new TAni[4]);

		// The target moves to x=303 over three frames, then loses its position.
		POINT impact = fly(move, target, 1, 3);

		assertTrue(impact != null);
		assertEquals(308, impact.x);
		assertEquals(0, impact.y);
		assertFalse(move.Proccess());
	}
}
