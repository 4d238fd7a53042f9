package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each method runs in its own Robolectric sandbox (the configs differ), as a new player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class TutorialTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static Host toTutorialQuestion() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toStagePopup());
		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw() && TPopup.GetID() == 113, 1500));
		return host;
	}

	@Test
	public void yesRunsTheStepsToTheReward() throws Exception
	{
		Host host = toTutorialQuestion();
		int gold = Game_Data.Get_Gold();
		host.tap(Host.YES);
		assertTrue(Game_Tutorial.m_bTutorial);
		// Each note waits for a tap; after the last one the reward (300 gold) is paid.
		for (int i = 0; i < 40 && !(TPopup.IsDraw() && TPopup.GetID() == 10); i++)
		{
			host.frames(20);
			host.tap(284, 160);
		}
		assertEquals(gold + 300, Game_Data.Get_Gold());
		host.frames(15);
		host.tap(Host.OK);
		assertTrue(host.until(() -> !Game_Tutorial.m_bTutorial, 30));
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void noMarksItDone() throws Exception
	{
		Host host = toTutorialQuestion();
		host.tap(Host.NO);
		assertFalse(Game_Tutorial.m_bTutorial);
		assertTrue(host.storyAndQuest());
		// Restarted, the stage does not ask again.
		host.tap(Host.PAUSE);
		host.frames(30);
		host.tap(Host.RESTART);
		host.frames(120);
		assertFalse(TPopup.IsDraw() && TPopup.GetID() == 113);
		assertFalse(Game_Tutorial.m_bTutorial);
	}
}
