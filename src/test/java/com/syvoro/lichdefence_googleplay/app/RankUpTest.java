/*
 * Plays stage 1-1 to its rank-up bonus. While the bonus choice is open, the play clock must not
 * advance. One tapped bonus must add exactly one pick, close the choice, restart the clock and
 * leave the battle running.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class RankUpTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static int picks()
	{
		// Reads the private per-ability counts by reflection. Their sum is the total number of
		// bonuses taken.
		return Arrays.stream((int[]) Host.field(Game_RankUp.class, "m_nAbilityCnt")).sum();
	}

	@Test
	public void atItsWaveTheGamePausesAndATappedBonusApplies() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		// Stage 1-1 offers its bonuses when wave index 2 has ended.
		assertTrue(host.nextWave());
		assertTrue(host.nextWave());
		assertTrue(host.until(() -> Game_RankUp.IsExist(), 2500));
		assertEquals(2, Game_Data.Get_Wave());
		int time = Game_Mng.Get_NowGamePlayTime();
		host.frames(30);
		// Thirty frames with the choice open leave the clock where it was, so the game is paused.
		assertEquals(time, Game_Mng.Get_NowGamePlayTime());
		assertEquals(0, picks());

		host.tap(284, 192);
		assertTrue(host.until(() -> !Game_RankUp.IsExist(), 10));
		assertEquals(1, picks());
		host.frames(10);
		assertTrue(Game_Mng.Get_NowGamePlayTime() > time);
		assertFalse(Game_Result.IsExist());
	}
}
