package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class StartStageTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void stageIconStartPlaysStoryOneThenLoadsTheBattle() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toLobby());
		assertEquals(1, Menu_Main.LoadStory());
		boolean[] storyPlayed = new boolean[1];
		host.back();
		host.tap(564, 47);
		host.frames(60);
		host.tap(320, 222);
		host.frames(60);
		host.tap(583, 274);
		assertEquals("stage", Host.panel());
		host.frames(60);
		host.tap(467, 323);
		assertTrue(host.until(() -> (storyPlayed[0] |= Story1.IsExist()) && GDefine.gn_GameNowMng == 10
				&& TPopup.IsDraw() && TPopup.GetID() == 113, 1500));
		// The battle asks about the tutorial. The first stage's prologue played once and is not offered again.
		assertTrue(storyPlayed[0]);
		assertFalse(Menu_Main.LoadStory() == 1);
		assertEquals(1, Game_Data.Get_Thema() + 1);
		// No tutorial: the battle runs with the stage's start mana and the lich at its tile.
		host.tap(334, 200);
		host.frames(30);
		assertFalse(TPopup.IsDraw());
		assertEquals(200, Game_Data.Get_Mana());
		assertEquals("12:0,50:0", Host.towers());
	}
}
