/*
 * Opens the quest list from the stage popup, then from inside a battle, and checks each open and
 * close.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class StageQuestsTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void questListOpensFromTheStagePopupAndTheBattleButton() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toStagePopup());
		host.tap(113, 237);
		assertTrue(host.until(() -> Game_Quest.IsExist(), 30));
		// Quest 0 is expected to be listed already.
		assertTrue(Game_QuestMng.IsQuest(0));
		host.frames(15);
		host.tap(440, 50);
		assertTrue(host.until(() -> !Game_Quest.IsExist(), 30));

		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw(), 1500));
		// Declines the tutorial question so the battle goes on to its story and quest.
		host.tap(Host.NO);
		assertTrue(host.storyAndQuest());
		host.tap(25, 298);
		assertTrue(host.until(() -> Game_Quest.IsExist(), 30));
		host.frames(15);
		host.tap(Host.QUESTS_CLOSE);
		assertTrue(host.until(() -> !Game_Quest.IsExist(), 30));
		// Closing the list must not leave the pause menu open.
		assertFalse(Game_Config.IsExist());
	}
}
