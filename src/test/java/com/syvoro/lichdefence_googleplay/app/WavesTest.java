package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class WavesTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void nextWaveNowFastForwardWhileHeldAndWaveInfo() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		// The first wave walks the ground line.
		assertTrue(host.until(() -> Game_UnitMng.m_lstPlayUnit.m_numData > 0 && !Game_UI.Get_WaveInfo(), 300));
		assertEquals(0, Game_Data.Get_Wave());

		// Fast forward runs while it is held, and only then.
		host.touch(MotionEvent.ACTION_DOWN, 532, 290);
		host.frames(3);
		assertEquals(4, Game_UI.GetGameSpeed());
		host.touch(MotionEvent.ACTION_UP, 532, 290);
		host.frames(2);
		assertEquals(1, Game_UI.GetGameSpeed());

		// Wave info opens again from its button.
		host.tap(18, 81);
		assertTrue(Game_UI.Get_WaveInfo());
		assertTrue(host.until(() -> !Game_UI.Get_WaveInfo(), 200));

		// Next wave now: the next wave comes while this one is still on the road.
		assertTrue(host.until(() -> {
			host.tap(24, 22);
			return Game_Data.Get_Wave() == 1;
		}, 300));
		assertTrue(Game_UnitMng.m_lstPlayUnit.m_numData > 0);
		assertFalse(Game_Result.IsExist());
	}

	@Test
	public void aWaveHandsItsDropsToDistinctUnits()
	{
		// Three drops among a wave's five units: three different units, each one of the five.
		for (int n = 0; n < 200; n++)
		{
			int[] picked = new int[3];
			new CWaveItemRate().Get_ItemGetIndex(5, picked, 3);
			assertEquals(3, java.util.Arrays.stream(picked).filter(i -> i >= 0 && i < 5).distinct().count());
		}
	}
}
